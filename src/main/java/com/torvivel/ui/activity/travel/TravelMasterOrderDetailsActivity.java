/*
 * Shows one local-activity order to the host who offers it, and lets them confirm or reject it,
 * agree to or refuse a refund, or call the order's contact. onCreate binds the views, reads oid
 * and type from the launching Intent and asks TravelMasterOrderDetailsPresenter for the order. The
 * presenter answers through setData, which fills the views and picks the available actions from
 * the order state code. Confirm and refund choices go back through the presenter with a flag: "1"
 * from the bottom button and "0" from the title-bar action. The presenter is also given this
 * activity's handler, and a message with what 11 makes the activity request the same order again.
 */
package com.torvivel.ui.activity.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelMasterOrderDetailsInfo;
import com.torvivel.entity.UsersInfo;
import com.torvivel.presenter.travel.TravelMasterOrderDetailsPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.TangoTipsDialog;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;

import java.util.List;

/**
 * 达人当地活动订单详情
 *
 */
public class TravelMasterOrderDetailsActivity extends BaseActivity implements View.OnClickListener, ITravelMasterOrderDetailsView {
    private TextView tv_travelorderdetails_id, tv_travelorderdetails_time, tv_travelorderdetails_date, tv_travelorderdetails_state, tv_travelorderdetails_phone,
            tv_travelorderdetails_copewith, tv_travelorderdetails_name, tv_travelorder_anmu, tv_travelorderdetails_pay, tv_travelorderdetails_processingtime,
            cancelRight, tv_travel_order_title;
    private ImageView iv_travelorderdetails_phone,iv_travel_order_pric;
    /**
     * Order id and order kind from the Intent extras, held for every presenter call. A type of "2"
     * selects the headcount-only layout; any other value shows adult and child counts plus one row
     * per traveller.
     */
    private String oid, type;
    /**
     * The last non-null order passed to setData. onClick reads its phone and state, so it stays
     * null until the presenter has delivered a result.
     */
    private TravelMasterOrderDetailsInfo travelMasterOrderDetailsInfo;
    private LinearLayout ll_add, processingtime;
    private RelativeLayout rl_isshow;
    /**
     * Created in initData and released and nulled in onDestroy; the dialog callbacks and the
     * handler call it while the activity is alive.
     */
    private TravelMasterOrderDetailsPresenter travelMasterOrderDetailsPresonal;
    private PicassoUtils picassoUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelmasterorderdetails);
        initView();
        initData();
    }

    private void initView() {
        rl_isshow = (RelativeLayout) findViewById(R.id.rl_isshow);
        tv_travelorderdetails_id = (TextView) findViewById(R.id.tv_travelorderdetails_id);
        tv_travelorderdetails_time = (TextView) findViewById(R.id.tv_travelorderdetails_time);
        tv_travelorderdetails_state = (TextView) findViewById(R.id.tv_travelorderdetails_state);
        tv_travel_order_title = (TextView) findViewById(R.id.tv_travel_order_title);
        iv_travel_order_pric = (ImageView) findViewById(R.id.iv_travel_order_pric);
        tv_travelorderdetails_date = (TextView) findViewById(R.id.tv_travelorderdetails_date);
        tv_travelorder_anmu = (TextView) findViewById(R.id.tv_travelorder_anmu);
        tv_travelorderdetails_name = (TextView) findViewById(R.id.tv_travelorderdetails_name);
        tv_travelorderdetails_phone = (TextView) findViewById(R.id.tv_travelorderdetails_phone);
        iv_travelorderdetails_phone = (ImageView) findViewById(R.id.iv_travelorderdetails_phone);
        processingtime = (LinearLayout) findViewById(R.id.processingtime);
        tv_travelorderdetails_processingtime = (TextView) findViewById(R.id.tv_travelorderdetails_processingtime);
        // Only the phone icon gets its click listener here; the bottom button gets this listener
        // in setData, and only for states "31" and "51".
        iv_travelorderdetails_phone.setOnClickListener(this);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        tv_travelorderdetails_copewith = (TextView) findViewById(R.id.tv_travelorderdetails_copewith);
        tv_travelorderdetails_pay = (TextView) findViewById(R.id.tv_travelorderdetails_pay);
        // The right-hand title text view (id tv_right). setData hides it for finished states, and
        // onClick compares its text to choose the dialog wording.
        cancelRight = (TextView) findViewById(R.id.tv_right);

    }

    private void initData() {
        setTitleStr(getResources().getString(R.string.landlord_order_details));
        showTitleLine();
        // Both extras are read as strings; if one is missing the value is null and is passed to
        // the presenter as is.
        oid = getIntent().getStringExtra("oid");
        type = getIntent().getStringExtra("type");
        travelMasterOrderDetailsPresonal = new TravelMasterOrderDetailsPresenter(this, TravelMasterOrderDetailsActivity.this);
        // The handler is set before the first request so that a later message with what 11 can
        // trigger the reload.
        travelMasterOrderDetailsPresonal.setHandler(handler);
        travelMasterOrderDetailsPresonal.getTravelMasterOrderDetails(oid, type);
        picassoUtils = new PicassoUtils(this);
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills the screen from one order. For a null order nothing changes and rl_isshow stays as the
     * layout left it. All of the work runs inside one try, so a failure such as Long.parseLong on
     * a non-numeric date is logged and shown as a toast. Any views set before the failure keep
     * their new values.
     */
    @Override
    public void setData(TravelMasterOrderDetailsInfo travelMasterOrderDetailsInfo) {
        try {
            if (travelMasterOrderDetailsInfo != null) {
                String orderstate = travelMasterOrderDetailsInfo.getOrderState();
                rl_isshow.setVisibility(View.VISIBLE);
                this.travelMasterOrderDetailsInfo = travelMasterOrderDetailsInfo;

                // For example, with type "2" and anum 3 the text is "3" followed by the people
                // string. Other types show the adult and child counts and the traveller rows
                // below.
                if (type.equals("2")) {
                    tv_travelorder_anmu.setText(travelMasterOrderDetailsInfo.getAnum() + "  " + getResources().getString(R.string.people));
                } else {
                    tv_travelorder_anmu.setText(getResources().getString(R.string.adult) + "    " + travelMasterOrderDetailsInfo.getAnum() + "   "
                            + getResources().getString(R.string.children) + "  " + travelMasterOrderDetailsInfo.getChildnum());
                    List<UsersInfo> usersInfos = travelMasterOrderDetailsInfo.getUserInfos();
                    // Old rows are removed first, so a repeated setData call (for example, the
                    // reload after message 11) does not add duplicate traveller rows.
                    ll_add.removeAllViews();
                    for (int i = 0; i < usersInfos.size(); i++) {
                        View view = View.inflate(TravelMasterOrderDetailsActivity.this, R.layout.item_travel_people, null);
                        TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_item_phone = (TextView) view.findViewById(R.id.tv_item_phone);
                        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);

                        // Traveller labels are numbered from 1, so the first row reads the
                        // travel-information string followed by "1：".
                        tv_item_name.setText(getResources().getString(R.string.travelinformations) + (i + 1) + "：");
                        tv_name.setText(usersInfos.get(i).getName());
                        tv_phone.setText(usersInfos.get(i).getIdcard());
                        // The ID-type code picks the label shown next to the ID number: "0", "2"
                        // and "1" each map to their own string. Any other code leaves the label
                        // from item_travel_people.
                        if (usersInfos.get(i).getType().equals("0")) {
                            tv_item_phone.setText(getResources().getString(R.string.add_id_id));
                        } else if (usersInfos.get(i).getType().equals("2")) {
                            tv_item_phone.setText(getResources().getString(R.string.add_card_id));
                        } else if (usersInfos.get(i).getType().equals("1")) {
                            tv_item_phone.setText(getResources().getString(R.string.add_passport_id));
                        }
                        ll_add.addView(view);
                    }
                }

                tv_travelorderdetails_id.setText(travelMasterOrderDetailsInfo.getOrderNo());
                // Schedule, activity and confirm dates arrive as numeric strings. They are parsed
                // with Long.parseLong and formatted by DateUtils.
                tv_travelorderdetails_time.setText(DateUtils.getDateLines(Long.parseLong(travelMasterOrderDetailsInfo.getScheduleDate())));
                tv_travel_order_title.setText(travelMasterOrderDetailsInfo.getTravelName());
                picassoUtils.disPlay(travelMasterOrderDetailsInfo.getTitlePic(), iv_travel_order_pric);
                tv_travelorderdetails_date.setText(getResources().getString(R.string.experiencedate) + DateUtils.getStringDate1(Long.parseLong(travelMasterOrderDetailsInfo.getActivityDate())));
                // The confirm time is written only when it is non-empty; otherwise the field keeps
                // its previous text.
                if (!StringUtils.isEmpty(travelMasterOrderDetailsInfo.getConfirmTime())) {
                    tv_travelorderdetails_processingtime.setText(DateUtils.getDateLines(Long.parseLong(travelMasterOrderDetailsInfo.getConfirmTime())));
                }
                tv_travelorderdetails_name.setText(travelMasterOrderDetailsInfo.getContacts());
                tv_travelorderdetails_phone.setText(travelMasterOrderDetailsInfo.getMobilePhone());
                tv_travelorderdetails_copewith.setText("¥ " + travelMasterOrderDetailsInfo.getTotal());
                String temp = "";
                // The processing-time row is visible by default and is hidden only for states "31"
                // and "51", which have no confirmation yet.
                processingtime.setVisibility(View.VISIBLE);
                // Maps each known state code to a status string. An unknown code leaves temp
                // empty, so the status view shows blank text.
                if (orderstate.equals("11")) {
                    temp = getResources().getString(R.string.tobepaid);
                } else if (orderstate.equals("21")) {
                    temp = getResources().getString(R.string.tenant_had_pay);
                } else if (orderstate.equals("31")) {
                    temp = getResources().getString(R.string.landlord_affirm);
                    processingtime.setVisibility(View.GONE);
                } else if (orderstate.equals("32")) {
                    temp = getResources().getString(R.string.alreadyconfirmed);
                } else if (orderstate.equals("51")) {
                    temp = getResources().getString(R.string.pendingrefund);
                    processingtime.setVisibility(View.GONE);
                } else if (orderstate.equals("52")) {
                    temp = getResources().getString(R.string.landlord_refund);
                } else if (orderstate.equals("3")) {
                    temp = getResources().getString(R.string.tenant_canceled);
                } else if (orderstate.equals("50")) {
                    temp = getResources().getString(R.string.house_supplement_finish);
                } else if (orderstate.equals("53")) {
                    temp = getResources().getString(R.string.landlord_refunded);
                } else if (orderstate.equals("54")) {
                    temp = getResources().getString(R.string.refundfailed);
                }
                tv_travelorderdetails_state.setText(temp);
                // For state "31", the bottom button confirms the order. The title-bar action opens
                // a tips dialog whose confirm calls torderconfirm(oid, "0").
                if (orderstate.equals("31")) {
                    tv_travelorderdetails_pay.setVisibility(View.VISIBLE);
                    tv_travelorderdetails_pay.setText(getResources().getString(R.string.order_info_ok));
                    tv_travelorderdetails_pay.setOnClickListener(this);
                    showRightWithText(getResources().getString(R.string.tenant_cancel_order), new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            TangoTipsDialog tangoTipsDialog = new TangoTipsDialog(TravelMasterOrderDetailsActivity.this);
                            tangoTipsDialog.setListenerForDialog(new TangoTipsDialog.dialogEventListener() {
                                @Override
                                public void sureOnClick() {
                                    travelMasterOrderDetailsPresonal.torderconfirm(oid, "0");
                                }
                            });
                            tangoTipsDialog.show();
                        }
                    });
                } else if (orderstate.equals("51")) {
                    tv_travelorderdetails_pay.setVisibility(View.VISIBLE);
                    tv_travelorderdetails_pay.setText(getResources().getString(R.string.agreerefund));
                    tv_travelorderdetails_pay.setOnClickListener(this);
                    showRightWithText(getResources().getString(R.string.refundrejected), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TangoTipsDialog tangoTipsDialog = new TangoTipsDialog(TravelMasterOrderDetailsActivity.this);
                            tangoTipsDialog.setContentInformation(getResources().getString(R.string.is_bo_tui_money));
                            tangoTipsDialog.setListenerForDialog(new TangoTipsDialog.dialogEventListener() {
                                @Override
                                public void sureOnClick() {
                                    travelMasterOrderDetailsPresonal.torderrefundconfirm(oid, "0");
                                }
                            });
                            tangoTipsDialog.show();
                        }
                    });
                }
                // For these states no action remains, so both the bottom button and the title-bar
                // text view are hidden.
                if (orderstate.equals("52") || orderstate.equals("32") || orderstate.equals("53") || orderstate.equals("54")) {
                    tv_travelorderdetails_pay.setVisibility(View.GONE);
                    cancelRight.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUtils.e("TravelMasterOrderDetails", "当地活动订单异常" + e.toString());
            ToastUtil.showToast(getResources().getString(R.string.exception));
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the phone icon and the bottom action button. The button is wired only for states
        // "31" and "51".
        switch (v.getId()) {
            case R.id.iv_travelorderdetails_phone:
                // An empty phone string skips the dialog entirely.
                if (!travelMasterOrderDetailsInfo.getMobilePhone().equals("")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(TravelMasterOrderDetailsActivity.this);
                    builder.setMessage(travelMasterOrderDetailsInfo.getMobilePhone());
                    builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The CALL action dials straight away rather than opening the dialer,
                            // which needs the CALL_PHONE permission on Android.
                            Intent phoneIntent = new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + travelMasterOrderDetailsInfo.getMobilePhone()));
                            startActivity(phoneIntent);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.tv_travelorderdetails_pay:
                TangoTipsDialog tangoTipsDialog = new TangoTipsDialog(TravelMasterOrderDetailsActivity.this);
                // The confirmation wording is chosen by comparing the title-bar text to a fixed
                // literal.
                if (!cancelRight.getText().toString().equals("取消订单")) {
                    tangoTipsDialog.setContentInformation(getResources().getString(R.string.is_agree_tui_money));
                } else {
                    tangoTipsDialog.setContentInformation(getResources().getString(R.string.is_sure_money));
                }
                tangoTipsDialog.setListenerForDialog(new TangoTipsDialog.dialogEventListener() {
                    @Override
                    public void sureOnClick() {
                        // The state is read again when the user confirms. For either order type,
                        // state "31" calls torderconfirm(oid, "1") and state "51" calls
                        // torderrefundconfirm(oid, "1"); any other state does nothing.
                        if (type.equals("2")) {
                            if (travelMasterOrderDetailsInfo.getOrderState().equals("31")) {
                                travelMasterOrderDetailsPresonal.torderconfirm(oid, "1");
                            } else if (travelMasterOrderDetailsInfo.getOrderState().equals("51")) {
                                travelMasterOrderDetailsPresonal.torderrefundconfirm(oid, "1");
                            }
                        } else {
                            if (travelMasterOrderDetailsInfo.getOrderState().equals("31")) {
                                travelMasterOrderDetailsPresonal.torderconfirm(oid, "1");
                            } else if (travelMasterOrderDetailsInfo.getOrderState().equals("51")) {
                                travelMasterOrderDetailsPresonal.torderrefundconfirm(oid, "1");
                            }
                        }
                    }
                });
                tangoTipsDialog.show();

                break;
        }
    }


    /**
     * Built on the main thread's Looper when the activity is created. A message with what 11
     * re-requests the same order, so setData runs again with fresh data; all other message codes
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    travelMasterOrderDetailsPresonal.getTravelMasterOrderDetails(oid, type);
                    break;
            }
        }
    };


    /**
     * Presenter callbacks that show and hide the loading indicator from BaseActivity around each
     * request.
     */
    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter once and nulls the reference, so a second call does nothing.
        if (travelMasterOrderDetailsPresonal != null) {
            travelMasterOrderDetailsPresonal.onDestroy();
            travelMasterOrderDetailsPresonal = null;
        }
    }
}
