/*
 * Drives the personal tab: a header with avatar and nickname, shortcut rows that open the account
 * screens, and a drop-down for switching between the landlord and tenant sides. onCreateView binds
 * the title bar and then the body, and builds a PersonalPresenter with this fragment as its view;
 * onResume asks that presenter to reload, and setData paints the user it reports. onClick is the
 * single listener for every row, the title controls and the popup items, and sends visitors
 * without a login to the login screen first. The chosen side is kept in shared preferences under
 * "identity" and handed to the host activity through OnPersonalClickLister.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.PersonalPresenter;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.message.MessageActivity;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.activity.personal.HouseKeepingActivity;
import com.torvivel.ui.activity.personal.PersonalCouponActivity;
import com.torvivel.ui.activity.personal.PersonalDataActivity;
import com.torvivel.ui.activity.personal.PersonalMyCollectionActivity;
import com.torvivel.ui.activity.personal.PersonalRealServiceActivity;
import com.torvivel.ui.activity.personal.PersonalSettingActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.activity.travel.TravelMyMasterActivity;
import com.torvivel.ui.mInterface.OnPersonalClickLister;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.SharedPreferencesUtil;
import com.torvivel.utils.UIUtils;

public class PersonalFragment extends BaseFragment implements IPersonalFView, View.OnClickListener {

    /**
     * Root of the inflated layout; setTitle and initView both look their views up in it, so it
     * must be set before either runs.
     */
    private View view;
    /**
     * The host activity, captured in onCreateView; used for the presenter, the preferences and for
     * starting the drop-down's screens.
     */
    private Context context;
    private RelativeLayout re_realService, re_collect, re_contactUs, re_setting, re_check_person, re_message;
    private LinearLayout ll_coupon, ll_order, ll_handover, ll_landlord, ll_houseKepping, ll_expert;
    private ImageView iv_face, iv_message, iv_right;
    private TextView tv_nickName, tv_title, tv_right, tv_red_point, tv_identity;
    private PersonalPresenter personalPresenter;
    private RelativeLayout re_title;
    /**
     * Rebuilt each time the side-switch drop-down opens; null until the first opening.
     */
    private PopupWindow popupwindow;
    /**
     * Screen width in pixels, read in initView; a third of it sizes the drop-down and offsets it.
     */
    private int width;


    private SharedPreferencesUtil preferencesUtil;
    /**
     * Side read from preferences when the drop-down is built: 1 (also the default when nothing is
     * stored) or any other value; the switch item flips it.
     */
    private int identity;
    private OnPersonalClickLister onPersonalClickLister;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root's own layout_ attributes from XML are not applied against
        // the container.
        view = inflater.inflate(R.layout.fragment_personal, null);
        context = getActivity();
        // initView creates the presenter that onResume uses; onCreateView always runs before
        // onResume, so it exists by then.
        setTitle();
        initView();
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hide/show transactions call this, not the first display, so the badge follows the
        // shared MainActivity.count each time the tab comes back into view.
        if (!hidden) {
            //界面显示出来了
            if (MainActivity.count > 0) {
                tv_red_point.setVisibility(View.VISIBLE);
            } else {
                //关闭红点
                tv_red_point.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the shared title bar: a transparent background, a whitish title, and on the right the
     * tenant label with the handover icon. Its handover row opens the side-switch drop-down, and
     * re_message opens the messages.
     */
    private void setTitle() {
        re_message = (RelativeLayout) view.findViewById(R.id.re_message);
        re_message.setOnClickListener(this);
        re_title = (RelativeLayout) view.findViewById(R.id.re_title);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        tv_red_point = (TextView) view.findViewById(R.id.tv_red_point);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);

        ll_handover = (LinearLayout) view.findViewById(R.id.ll_tenant_handover);
        ll_handover.setOnClickListener(this);


        re_title.setBackgroundResource(R.color.transparent);
        iv_message.setImageResource(R.mipmap.my_message);
        tv_title.setText(getResources().getString(R.string.mine));
        tv_title.setTextColor(getResources().getColor(R.color.bg_white_tran2));
        tv_right.setText(getResources().getString(R.string.my_tenant));
        tv_right.setTextColor(getResources().getColor(R.color.bg_white_tran2));
        iv_right.setImageResource(R.mipmap.my_handover);


    }

    private void initView() {
        // Stored for initmPopupWindowView, which needs it to size and place the drop-down.
        width = UIUtils.getScreenWidth(getActivity());


        tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
        iv_face = (ImageView) view.findViewById(R.id.iv_face);
        re_realService = (RelativeLayout) view.findViewById(R.id.re_realService);
        re_collect = (RelativeLayout) view.findViewById(R.id.re_collect);
        ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        re_contactUs = (RelativeLayout) view.findViewById(R.id.re_contactUs);
        re_check_person = (RelativeLayout) view.findViewById(R.id.re_check_person);
        re_setting = (RelativeLayout) view.findViewById(R.id.re_tenant_setting);
        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);
        //监听
        re_collect.setOnClickListener(this);
        re_realService.setOnClickListener(this);
        re_contactUs.setOnClickListener(this);
        re_check_person.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        re_setting.setOnClickListener(this);
        iv_face.setOnClickListener(this);


        // The presenter gets this fragment as its IPersonalFView and is reused by every onResume.
        personalPresenter = new PersonalPresenter(context, this);

        // Only saveInt goes through this instance; reads use the static
        // SharedPreferencesUtil.getInt.
        preferencesUtil = new SharedPreferencesUtil();
    }

    /**
     * Keeps the host as the listener that the side switch in onClick calls with the new side; the
     * cast requires the host to implement OnPersonalClickLister.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.onPersonalClickLister = (OnPersonalClickLister) activity;
        } catch (Exception e) {
        }
    }


    /**
     * Fills the header from the user the presenter reports; a null user leaves the header as it
     * was. An empty avatar URL falls back to the default face, and an empty nickname falls back to
     * the placeholder string. A non-empty avatar is loaded as a circle through a new PicassoUtils.
     */
    @Override
    public void setData(UserInfo userInfo) {
        PicassoUtils picassoUtils = new PicassoUtils(getActivity());
        if (userInfo != null) {
            LogUtils.e("====userInfo" + userInfo.toString());
            String faceUrl = userInfo.getAvatar();
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                picassoUtils.disPlayCircular(faceUrl, iv_face);
            } else {
                iv_face.setImageResource(R.mipmap.ic_touxiang);
            }
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                tv_nickName.setText(userInfo.getNickname());
            } else {
                tv_nickName.setText(getResources().getString(R.string.nickname));
            }
        }
    }


    /**
     * Only the result code is compared; the request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logged out in PersonalDataActivity: no user is stored, so the tab shows none (no nickname, the default face).
        if (resultCode == PersonalDataActivity.SETTING_CODE) {
            tv_nickName.setText("");
            iv_face.setImageResource(R.mipmap.ic_touxiang);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header is refreshed each time the fragment returns to the
        // foreground, not only once after creation.
        personalPresenter.initData();
    }

    /**
     * Builds a fresh drop-down on each opening, so its side label matches the currently stored
     * identity. The three rows report to this fragment's onClick.
     */
    public void initmPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getActivity().getLayoutInflater().inflate(
                R.layout.activite_mine_sort, null, false);


        ll_landlord = (LinearLayout) customView.findViewById(R.id.ll_mine_landlord);
        ll_houseKepping = (LinearLayout) customView.findViewById(R.id.ll_mine_housekepping);
        ll_expert = (LinearLayout) customView.findViewById(R.id.ll_mine_expert);

        tv_identity = (TextView) customView.findViewById(R.id.tv_identity);
        // Must run after tv_identity is bound, since it writes the label into it.
        identity();

        ll_landlord.setOnClickListener(this);
        ll_houseKepping.setOnClickListener(this);
        ll_expert.setOnClickListener(this);

        // 创建PopupWindow实例,宽度为屏幕三分之一,高度自适应
        popupwindow = new PopupWindow(customView, width / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup takes key focus, so the back key closes it.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // While the popup is showing, touches that reach its root layout and not one of its
        // clickable rows are consumed here and go no further; once it is dismissed, returning
        // false lets them pass.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Reads the stored side, 1 when the key is absent, and labels the switch item my_landlord for
     * 1 and my_tenant for any other value. Example: an absent key gives 1, the label reads
     * my_landlord, and a later tap on the item stores 2.
     */
    private void identity() {
        identity = SharedPreferencesUtil.getInt(context, "identity", 1);
        if(identity == 1){
            tv_identity.setText(getResources().getString(R.string.my_landlord));
        }else{
            tv_identity.setText(getResources().getString(R.string.my_tenant));
        }
    }

    @Override
    public void onClick(View v) {
        // 未登录: 先去登录, as the other tabs' login prompts lead (no user is stored to show or edit);
        // contact-us and the side switch need no user
        int id = v.getId();
        // Three ids pass without a login: contact-us and the two side-switch controls. Every other
        // control, including messages and the housekeeping and expert rows, goes to the login
        // screen and returns without acting.
        if (!TangoApplication.hasLoginAuth() && id != R.id.re_contactUs && id != R.id.ll_tenant_handover && id != R.id.ll_mine_landlord) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return;
        }
        switch (v.getId()) {
            // Flips the side using the value cached when the drop-down was built, stores it and
            // tells the host. 1 becomes 2 and the host gets home(2); any other value becomes 1
            // with home(1). The popup is dismissed first.
            case R.id.ll_mine_landlord:
                if (popupwindow != null && popupwindow.isShowing())
                    popupwindow.dismiss();
                if(identity == 1){
                    preferencesUtil.saveInt(context, "identity", 2);
                    onPersonalClickLister.home(2);
                }else{
                    preferencesUtil.saveInt(context, "identity", 1);
                    onPersonalClickLister.home(1);
                }
                break;
            case R.id.ll_mine_housekepping:
                // context is the host activity, so no new-task flag is needed; the drop-down is
                // closed after the launch.
                Intent intent = new Intent(context, HouseKeepingActivity.class);
                context.startActivity(intent);
                if (popupwindow != null && popupwindow.isShowing())
                    popupwindow.dismiss();
                break;
            case R.id.ll_mine_expert:
                Intent mast = new Intent(context, TravelMyMasterActivity.class);
                context.startActivity(mast);
                if (popupwindow != null && popupwindow.isShowing())
                    popupwindow.dismiss();
                break;
            case R.id.iv_face:
                //进入个人资料界面
                Intent faceIntent = new Intent(getActivity(), PersonalDataActivity.class);
                // Started on the host activity: MainActivity hands the result on to onActivityResult here.
                getActivity().startActivityForResult(faceIntent,0);
                break;

            case R.id.re_realService:
                //实名认证
                Intent realService = new Intent(getActivity(), PersonalRealServiceActivity.class);
                getActivity().startActivity(realService);
                break;
            case R.id.re_message:
                Intent message = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(message);
                break;
            case R.id.ll_tenant_handover:
                // Acts as a toggle: an open drop-down is closed; otherwise a new one is built and
                // shown below the row, shifted right by a third of the screen. Example: on a
                // 1080-pixel-wide screen the popup is 360 pixels wide, and its left edge sits 360
                // pixels right of the row's left edge.
                if (popupwindow != null && popupwindow.isShowing())
                    popupwindow.dismiss();
                else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(ll_handover, width / 3, 0);
                }
                break;
            case R.id.ll_coupon:
                //优惠券
                Intent coupon = new Intent(getActivity(), PersonalCouponActivity.class);
                getActivity().startActivity(coupon);
                break;
            case R.id.ll_order:
                //我的订单
                Intent order = new Intent(getActivity(), TenantOrderTotalActivity.class);
                getActivity().startActivity(order);
                break;
            case R.id.re_collect:
                //收藏
                Intent collection = new Intent(getActivity(), PersonalMyCollectionActivity.class);
                getActivity().startActivity(collection);
                break;
            case R.id.re_check_person:
                Intent checkPerson = new Intent(getActivity(), PersonalStayPeopleActivity.class);
                checkPerson.putExtra("CHECK_USED",0);
                getActivity().startActivity(checkPerson);
                break;
            // Asks first, then places the call directly with ACTION_CALL, which Android only
            // permits when the app holds the CALL_PHONE permission; the cancel button only closes
            // the dialog.
            case R.id.re_contactUs:
                //联系我们
                showDialog(R.string.my_contactUs, R.string.landlord_tel, R.string.landlord_tel_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is closed before the call screen starts.
                                dialog.cancel();
                                //拔打电话号码
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                getActivity().startActivity(intent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case R.id.re_tenant_setting:
                //设置
                Intent setting = new Intent(getActivity(), PersonalSettingActivity.class);
                getActivity().startActivity(setting);
                break;
        }
    }
}
