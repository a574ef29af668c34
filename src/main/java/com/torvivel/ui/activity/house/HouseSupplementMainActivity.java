/*
 * Shows an editing hub for one listing: it loads the listing detail and image list through the
 * presenter, marks each section as done or not done, and controls when the listing can be
 * submitted. The presenter calls back into setHouseInfoDetail and setHouseImgList. Both run
 * checkHouseProgress, which writes five completion flags onto houseModel, and then changeBtText
 * and changeBtStatus, which read those flags, so that order must be kept. Each section row opens
 * an editor that is passed the whole houseModel. Edits show up because onResume requests the
 * detail again, while coming back from the photo screen requests the image list again.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.HouseTypeUtils;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementMainPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.h5.H5Activity;
import com.torvivel.ui.adapter.HouseImgListViewPagerAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 房源信息编辑页
 */
public class HouseSupplementMainActivity extends BaseActivity implements IHouseSupplementMainView, View.OnClickListener {

    /**
     * Request codes for startActivityForResult. Only CODE_HOUSE_IMG is handled in
     * onActivityResult; the other screens rely on onResume reloading the detail.
     */
    public static final int CODE_HOUSE_INFO = 1001;
    public static final int CODE_HOUSE_FALICTION = 1002;
    public static final int CODE_HOUSE_DESC = 1003;
    public static final int CODE_HOUSE_PRICE = 1004;
    public static final int CODE_HOUSE_NOTICE = 1005;
    public static final int CODE_HOUSE_TYPE = 1006;
    public static final int CODE_HOUSE_ADRESS = 1007;
    public static final int CODE_HOUSE_PAY_AFTER = 1008;
    public static final int CODE_HOUSE_IMG = 1009;

    private TextView tv_house_info_statu;
    private TextView tv_house_facilities_statu;
    private TextView tv_house_desc_statu;
    private TextView tv_house_price_statu;
    private TextView tv_house_img_statu;
    private TextView tv_house_type_content;
    private TextView tv_house_address_content;
    private TextView tv_no_pass;
    private TextView tv_no_pass_more;
    private ViewPager vp_house_img;
    private RelativeLayout ll_house_no_img;
    private RelativeLayout ll_house_no_pass;
    private Button bt_house_handle;
    private ImageView iv_agreement_check;
    private TextView tv_right;
    private LinearLayout ll_root_view;
    /**
     * Starts as an empty HouseInfo so that preview, editors and changeBtStatus have an object to
     * read before the first detail response. setHouseInfoDetail later replaces it with the loaded
     * one.
     */
    private HouseInfo houseModel = new HouseInfo();
    private String uid;
    /**
     * The agreement box starts checked. Together with the five completion flags, it decides
     * isCanSubmit in changeBtStatus.
     */
    private boolean isAgreement = true;
    /**
     * Derived state, rewritten on every changeBtStatus call, that the submit button reads. It
     * stays false until a detail or image response has been processed.
     */
    private boolean isCanSubmit = false;
    private HouseSupplementMainPresenter presenter;
    private HouseImgListViewPagerAdapter imgPagerAdapter;
    private String houseId = "";
    /**
     * Holds the rejection text from setNoPass, and the "more" link shows it in a dialog. It can
     * become null, which TextUtils.isEmpty treats the same as empty.
     */
    private String reason = "";
    private HouseTypeUtils houseTypeUtils;
    /**
     * The latest list from the presenter. Its size drives the photo completion check, and it is
     * passed to the upload screen.
     */
    private List<HouseImg> houseImgs;
    /**
     * Makes sure the tips popup is shown at most once for each activity instance, even though
     * onResume loads the detail again on every return.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView looks up views. initView must run before
        // initData, because presenter callbacks write into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_main);
        initIntent();
        setTitle();
        initView();
        initData();
    }

    private void initIntent() {
        // This is null when the launching intent has no "houseId" extra. In that case neither
        // initData nor onResume sends a request.
        houseId = getIntent().getStringExtra("houseId");
    }

    private void initData() {
        houseTypeUtils = new HouseTypeUtils(TangoApplication.getContext());
        houseId = getIntent().getStringExtra("houseId");
        // The logged-in member id from shared preferences. If no one is logged in it is null, and
        // no detail or image request is made.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", null);
        presenter = new HouseSupplementMainPresenter(this, this);
        // Both ids must be present. Only the detail request is repeated in onResume, so on first
        // launch the detail is requested twice: here and again when onResume runs right after.
        if (houseId != null && uid != null) {
            presenter.getHouseDetail(houseId, uid, "1");
            presenter.getHouseImageList(houseId);
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_supplement_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The preview uses houseModel's id rather than the intent's, so before the detail arrives
        // it is whatever the empty HouseInfo returns. "isShowBtn" false asks the detail screen to
        // hide its button.
        showRightWithText(getString(R.string.house_preview), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HouseSupplementMainActivity.this, HouseSearchDetailsActivity.class);
                intent.putExtra("houseId", houseModel.getHouseId());
                intent.putExtra("isShowBtn", false);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // tv_right is looked up inside the title bar container, because the preview text view
        // lives in that included title layout.
        tv_right = (TextView) findViewById(R.id.HouseSupplementMainTitle).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        findViewById(R.id.rl_img_house).setOnClickListener(this);
        findViewById(R.id.rl_house_info).setOnClickListener(this);
        findViewById(R.id.rl_house_desc).setOnClickListener(this);
        findViewById(R.id.rl_house_price).setOnClickListener(this);
        findViewById(R.id.rl_house_type).setOnClickListener(this);
        findViewById(R.id.rl_house_address).setOnClickListener(this);
        findViewById(R.id.rl_house_facilities).setOnClickListener(this);
        findViewById(R.id.tv_house_agreement_guize).setOnClickListener(this);
        findViewById(R.id.bt_house_delete).setOnClickListener(this);

        ll_house_no_pass = (RelativeLayout) findViewById(R.id.ll_house_no_pass);
        vp_house_img = (ViewPager) findViewById(R.id.vp_house_img);
        ll_house_no_img = (RelativeLayout) findViewById(R.id.rl_house_img_null);
        tv_house_info_statu = (TextView) findViewById(R.id.tv_house_info_statu);
        tv_house_facilities_statu = (TextView) findViewById(R.id.tv_house_facilities_statu);
        tv_house_desc_statu = (TextView) findViewById(R.id.tv_house_desc_statu);
        tv_house_price_statu = (TextView) findViewById(R.id.tv_house_price_statu);
        tv_house_img_statu = (TextView) findViewById(R.id.tv_house_img_statu);
        tv_house_type_content = (TextView) findViewById(R.id.tv_house_type_content);
        tv_house_address_content = (TextView) findViewById(R.id.tv_house_address_content);
        tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
        tv_no_pass_more = (TextView) findViewById(R.id.tv_no_pass_more);
        // Only the views given listeners here, plus the photo area, reach onClick. Each case in
        // the switch below matches one of these ids.
        tv_no_pass_more.setOnClickListener(this);
        bt_house_handle = (Button) findViewById(R.id.bt_house_handle);
        bt_house_handle.setOnClickListener(this);
        iv_agreement_check = (ImageView) findViewById(R.id.iv_agreement_check);
        iv_agreement_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The empty-photo panel and the photo row share one branch, so both open the upload
            // screen.
            case R.id.rl_house_img_null:
            case R.id.rl_img_house://照片
                toImgUpActivity();
                break;
            case R.id.rl_house_desc://描述
                Intent descIntent = new Intent(this, HouseSupplementDescActivity.class);
                // Every editor gets the full current model under "houseInfo", not just its own
                // section. Its result is not read here; the changes appear when onResume fetches
                // the detail again.
                descIntent.putExtra("houseInfo", houseModel);
                startActivityForResult(descIntent, CODE_HOUSE_DESC);
                break;
            case R.id.rl_house_type://房源类型
                Intent typeIntent = new Intent(this, HouseSupplementTypeActivity.class);
                typeIntent.putExtra("houseInfo", houseModel);
                startActivityForResult(typeIntent, CODE_HOUSE_TYPE);
                break;
            case R.id.tv_no_pass_more:
                // The dialog only opens when a non-empty reason has been received through
                // setNoPass; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(reason)) {
                    showDialog(reason, R.string.i_see, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, R.color.color_default);
                }
                break;
            case R.id.rl_house_info://房源信息
                Intent infoIntent = new Intent(this, HouseSupplementInfoActivity.class);
                infoIntent.putExtra("houseInfo", houseModel);
                startActivityForResult(infoIntent, CODE_HOUSE_INFO);
                break;
            case R.id.rl_house_facilities://配套设施
                Intent facInfoIntent = new Intent(this, HouseSupplementFacilityActivity.class);
                facInfoIntent.putExtra("houseInfo", houseModel);
                startActivityForResult(facInfoIntent, CODE_HOUSE_FALICTION);
                break;
            case R.id.rl_house_price://价格设置
                Intent priceIntent = new Intent(this, HouseSupplementPriceRuleActivity.class);
                priceIntent.putExtra("houseInfo", houseModel);
                startActivityForResult(priceIntent, CODE_HOUSE_PRICE);
                break;
            case R.id.rl_house_address://地址
                Intent adressIntent = new Intent(this, HouseSupplementAddressListActivity.class);
                adressIntent.putExtra("houseInfo", houseModel);
                startActivityForResult(adressIntent, CODE_HOUSE_ADRESS);
                break;
            case R.id.iv_agreement_check://选择框
                // Flips the checkbox state, then changeBtStatus redraws the check image and
                // recomputes isCanSubmit. Unchecking therefore disables submit even when every
                // section is complete.
                if (isAgreement) {
                    isAgreement = false;
                    changeBtStatus();
                } else {
                    isAgreement = true;
                    changeBtStatus();
                }
                break;
            case R.id.tv_house_agreement_guize://房东规则
                Intent h5Intent = new Intent(this, H5Activity.class);
                h5Intent.putExtra("h5url", "http://api.example:9090/api/templates/html/uploadHouseForChina.html");
                h5Intent.putExtra("titleString", "房东规则");
                // Opens the landlord rules page in the in-app web view. H5_TAG_HOST is the tag
                // this activity passes for that page.
                h5Intent.putExtra("tag_web", H5Activity.H5_TAG_HOST);
                startActivity(h5Intent);
                break;
            case R.id.bt_house_delete://删除房源
                // Deletion runs only from the positive button of a confirm dialog; the negative
                // button just closes it. The listing id comes from the loaded model.
                showDialog(R.string.house_main_delete, R.string.house_supplement_delete, R.string.register_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        presenter.deleteHouse(houseModel.getHouseId());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                break;
            case R.id.bt_house_handle:
                // The agreement is checked first. With the box unchecked, the agreement toast
                // appears even if sections are also unfinished. With the box checked but, say,
                // photos incomplete, isCanSubmit is false and the "incomplete" toast appears.
                if (isAgreement) {
                    if (isCanSubmit) {
                        presenter.submitHouseInfo(houseModel.getHouseId());
                    } else {
                        ToastUtils.showLong(this, "还有信息没填写完整哦");
                    }
                } else {
                    ToastUtils.showLong(this, "请阅读并勾选房东协议");
                }
                break;
        }
    }

    @Override
    public void toImgUpActivity() {
        Intent intent = new Intent(this, HouseSupplementUpLoadPicActivity.class);
        Bundle bundle = new Bundle();
        // The current image list is passed as a Serializable extra so the upload screen starts
        // with the images already loaded. If no list has arrived yet, the extra is null.
        bundle.putSerializable("housepiclist", (Serializable) houseImgs);
        intent.putExtras(bundle);
        // Uses the houseId from the intent. On return, onActivityResult reloads images using
        // houseModel's id.
        intent.putExtra("houseId", houseId);
        startActivityForResult(intent, CODE_HOUSE_IMG);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setNoPass(String reasonStr) {
        // The rejection panel becomes visible even when reasonStr is null. Only the label text is
        // skipped in that case, so it keeps its layout default.
        ll_house_no_pass.setVisibility(View.VISIBLE);
        reason = reasonStr;
        if (reason != null) {
            tv_no_pass.setText(reason);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After the upload screen closes, for any result code, the image list is requested
            // again, which leads back into setHouseImgList and rechecks photo completion.
            case CODE_HOUSE_IMG:
                presenter.getHouseImageList(houseModel.getHouseId());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return from an editor, so the section labels and submit state reflect
        // edits saved by those screens.
        if (houseId != null && uid != null) {
            presenter.getHouseDetail(houseId, uid, "1");
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfoDetail) {
        // The presenter's result replaces the model outright; a null result keeps the current
        // model and skips every view update below.
        if (houseInfoDetail != null) {
            houseModel = houseInfoDetail;
            // When the state is "6", a second request fetches the rejection reason, which arrives
            // through setNoPass.
            if (TextUtils.equals(houseModel.getState(), "6")) {
                presenter.getNoPassReson(houseModel.getHouseId());
            }
            // Builds the type label from the room mode plus the room type text from
            // HouseTypeUtils. Mode "1" uses the whole-house string, "2" the single-room string,
            // and any other value, null included, the bed string.
            if (TextUtils.equals(houseModel.getHouseResourceType().getRoommode(), "1")) {
                tv_house_type_content.setText(getResources().getString(R.string.house_whole) + " / " + houseTypeUtils.houseType(houseModel.getHouseResourceType().getRoomtype()));
            } else if (TextUtils.equals(houseModel.getHouseResourceType().getRoommode(), "2")) {
                tv_house_type_content.setText(getResources().getString(R.string.house_single) + " / " + houseTypeUtils.houseType(houseModel.getHouseResourceType().getRoomtype()));
            } else {
                tv_house_type_content.setText(getResources().getString(R.string.house_bed) + " / " + houseTypeUtils.houseType(houseModel.getHouseResourceType().getRoomtype()));
            }
            tv_house_address_content.setText(houseInfoDetail.getHouseResourceAddr().getVagueAddr());
            // Recomputes the completion flags on the new model first. The server copy is replaced,
            // so the flags must be set again before changeBtStatus reads them.
            checkHouseProgress();
            changeBtText(houseModel.getState());
            changeBtStatus();
            hideLoadAnim();
            // The tips popup appears only for states "3" or "1", and only the first time, since
            // showDialog clears isShow.
            if (!TextUtils.isEmpty(houseModel.getState()) && (TextUtils.equals(houseModel.getState(), "3")
                    || TextUtils.equals(houseModel.getState(), "1")) && isShow) {
                showDialog();
            }
        }
    }

    private void showDialog() {
        // The root layout is looked up here because showAtLocation needs a view attached to this
        // window as its anchor.
        ll_root_view = (LinearLayout) findViewById(R.id.ll_root_view);
        View popupView = getLayoutInflater().inflate(R.layout.popupwindow_tips, null);
        // The last argument makes the popup focusable, so it takes key and touch events while it
        // is shown.
        final PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置触摸焦点，实现点击菜单窗口外消失菜单窗口，也可设置其他背景图片
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Gives the popup a background drawable made from a null bitmap. Together with the
        // outside-touchable flag, this lets a tap outside the window close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        Button mButton = (Button) popupView.findViewById(R.id.bt_know);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation(ll_root_view, Gravity.CENTER, 0, 0);
        // Cleared after showing, so later detail reloads from onResume do not open the popup
        // again.
        isShow = false;
    }

    @Override
    public void changeBtText(String status) {
        // For states "1", "3" and "5", the submit button and all five completion labels are
        // hidden. Any other value, including null, shows them.
        if (TextUtils.equals(status, "1") || TextUtils.equals(status, "3") || TextUtils.equals(status, "5")) {
            bt_house_handle.setVisibility(View.GONE);
            tv_house_img_statu.setVisibility(View.GONE);
            tv_house_info_statu.setVisibility(View.GONE);
            tv_house_desc_statu.setVisibility(View.GONE);
            tv_house_facilities_statu.setVisibility(View.GONE);
            tv_house_price_statu.setVisibility(View.GONE);
        } else {
            bt_house_handle.setVisibility(View.VISIBLE);
            tv_house_img_statu.setVisibility(View.VISIBLE);
            tv_house_info_statu.setVisibility(View.VISIBLE);
            tv_house_desc_statu.setVisibility(View.VISIBLE);
            tv_house_facilities_statu.setVisibility(View.VISIBLE);
            tv_house_price_statu.setVisibility(View.VISIBLE);
        }
        // The preview text in the title bar is hidden only for states "0" and "2"; every other
        // state, null included, shows it.
        if (TextUtils.equals(status, "0") || TextUtils.equals(status, "2")) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeBtStatus() {
        // The check image always follows isAgreement, so this method is also used to redraw the
        // box after it is toggled.
        if (isAgreement) {
            iv_agreement_check.setImageResource(R.mipmap.ic_arrow);
        } else {
            iv_agreement_check.setImageResource(R.mipmap.ic_arrow_not);
        }
        // Each completion flag is a string compared with "1", so null or "0" counts as incomplete.
        // For example, five photos plus every other section done with the box checked gives the
        // green button and isCanSubmit true; four photos gives the white button and false.
        if (TextUtils.equals(houseModel.isHousePriceFinish(), "1") && TextUtils.equals(houseModel.isHouseFalictFinish(), "1") && TextUtils.equals(houseModel.isHouseDescFinish(), "1")
                && TextUtils.equals(houseModel.isHouseImgFinish(), "1") && TextUtils.equals(houseModel.isHouseInfoFinish(), "1") && isAgreement) {
            bt_house_handle.setBackgroundResource(R.drawable.green_btn_select);
            bt_house_handle.setTextColor(getResources().getColor(R.color.bg_white));
            isCanSubmit = true;
        } else {
            bt_house_handle.setBackgroundResource(R.drawable.white_btn_select);
            bt_house_handle.setTextColor(getResources().getColor(R.color.color_default));
            isCanSubmit = false;
        }
    }

    @Override
    public void setHouseImgList(List<HouseImg> houseImgList) {
        // Stored before anything else, because checkHouseProgress and toImgUpActivity read this
        // field rather than the parameter.
        houseImgs = houseImgList;
        // A null or empty list hides the pager and shows the placeholder panel.
        if (houseImgList == null || houseImgList.size() < 1) {
            vp_house_img.setVisibility(View.GONE);
            ll_house_no_img.setVisibility(View.VISIBLE);
        } else {
            vp_house_img.setVisibility(View.VISIBLE);
            ll_house_no_img.setVisibility(View.GONE);
        }
        // The adapter is created once. Later responses hand it the new list through setData, so
        // the pager keeps the same adapter.
        if (imgPagerAdapter == null) {
            imgPagerAdapter = new HouseImgListViewPagerAdapter(this, houseImgs, this);
            vp_house_img.setAdapter(imgPagerAdapter);
        } else {
            imgPagerAdapter.setData(houseImgs);
        }
        // Resets the pager to the first image, because the list may have shrunk or been reordered.
        vp_house_img.setCurrentItem(0);
        // The same recompute sequence as in setHouseInfoDetail, because the photo count alone can
        // change the photo flag and with it isCanSubmit.
        checkHouseProgress();
        changeBtText(houseModel.getState());
        changeBtStatus();
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    /**
     * Judges each section from houseModel's fields and the image list, writes a finished or undone
     * label with its colour, and stores a "1" or "0" flag on houseModel for changeBtStatus.
     */
    private void checkHouseProgress() {
        LogUtils.e("imgs == " + (houseImgs != null ? houseImgs.size() : 0));
        // Photos count as done only with more than four images. For example, 4 images give undone
        // and 5 give finished.
        if (houseImgs != null && houseImgs.size() > 4) {
            tv_house_img_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_img_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHouseImgFinish("1");
        } else {
            tv_house_img_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_img_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHouseImgFinish("0");
        }
        // Room info is done when room count, room size, number of same-type rooms, max guests and
        // guest count are non-empty and parse to at least 1, office, balcony, kitchen and bath
        // counts are non-empty, and there is at least one bed. For example, a room size of "0.5"
        // fails and "1" passes.
        if (houseModel.getHouseInfo() != null && houseModel.getHouseInfo().getRoomType() != null && !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getRoomnum()) && !(Double.parseDouble(houseModel.getHouseInfo().getRoomType().getRoomnum()) < 1)
                && !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getOfficenum()) && !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getBalconynum()) && !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getKitchenum()) && !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getBathnum()) && !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomsize())
                && !(Double.parseDouble(houseModel.getHouseInfo().getRoomsize()) < 1) && !TextUtils.isEmpty(houseModel.getHouseInfo().getSameTypeNum()) && !(Double.parseDouble(houseModel.getHouseInfo().getSameTypeNum()) < 1)
                && houseModel.getHouseInfo().getHouseBeds() != null && houseModel.getHouseInfo().getHouseBeds().size() >= 1 && !TextUtils.isEmpty(houseModel.getHouseInfo().getMaxguestNum()) && !(Double.parseDouble(houseModel.getHouseInfo().getMaxguestNum()) < 1)
                && !TextUtils.isEmpty(houseModel.getHouseInfo().getGuestNum()) && !(Double.parseDouble(houseModel.getHouseInfo().getGuestNum()) < 1)) {
            tv_house_info_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_info_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHouseInfoFinish("1");
        } else {
            tv_house_info_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_info_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHouseInfoFinish("0");
        }
        // The description is done when both the title and the introduction are non-empty.
        if (houseModel.getHouseResourceInfo() != null && !TextUtils.isEmpty(houseModel.getHouseResourceInfo().getTitle()) && !TextUtils.isEmpty(houseModel.getHouseResourceInfo().getIntroduce())) {
            tv_house_desc_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_desc_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHouseDescFinish("1");
        } else {
            tv_house_desc_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_desc_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHouseDescFinish("0");
        }
        // Pricing is done when the price, deal and check-in rule objects all exist. The day price,
        // max days and min days must parse to at least 1, and the deposit, refund rule, sex and
        // welcome fields must be non-empty.
        if (houseModel.getPriceRule() != null && houseModel.getDealRule() != null && houseModel.getInhomeRule() != null && !TextUtils.isEmpty(houseModel.getPriceRule().getDayPrice()) && !(Double.parseDouble(houseModel.getPriceRule().getDayPrice()) < 1)
                && !TextUtils.isEmpty(houseModel.getPriceRule().getDeposit()) && !TextUtils.isEmpty(houseModel.getDealRule().getRefundRule()) && !TextUtils.isEmpty(houseModel.getInhomeRule().getMaxday()) && !TextUtils.isEmpty(houseModel.getInhomeRule().getMinday())
                && !(Double.parseDouble(houseModel.getInhomeRule().getMaxday()) < 1) && !(Double.parseDouble(houseModel.getInhomeRule().getMinday()) < 1) && !TextUtils.isEmpty(houseModel.getInhomeRule().getSex()) && !TextUtils.isEmpty(houseModel.getInhomeRule().isIsWelcome())) {
            tv_house_price_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_price_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHousePriceFinish("1");
        } else {
            tv_house_price_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_price_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHousePriceFinish("0");
        }
        // Facilities count as done once the facility array has at least one entry. A null or empty
        // array gives undone.
        if (houseModel.getMatingFacility() != null && houseModel.getMatingFacility().length >= 1) {
            tv_house_facilities_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_facilities_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHouseFalictFinish("1");
        } else {
            tv_house_facilities_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_facilities_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHouseFalictFinish("0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
