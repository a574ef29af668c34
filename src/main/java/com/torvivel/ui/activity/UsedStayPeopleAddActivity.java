/*
 * Shows a form for adding a frequent guest, or, when a guest record is passed in, shows that guest
 * read-only with a delete button. onCreate reads the intent, fixes the mode in used_stay, binds
 * the views, fills in or defaults the fields, and builds the data for the year/month/day wheels.
 * Sex and document type are picked from dialogs at the bottom of the screen, and the birth date
 * from a popup of three linked wheels. Those choices land in the text fields and in certInt,
 * sexInt and the mCurrent*Name strings. Saving checks the fields and posts them to the add
 * endpoint, while deleting asks for confirmation and posts the record id. Either request closes
 * the screen when the server's returnCode is 0.
 */
package com.torvivel.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UserStayPeople;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.WheelView.OnWheelChangedListener;
import com.torvivel.ui.view.WheelView.WheelView;
import com.torvivel.ui.view.WheelView.adapter.ArrayWheelAdapter;
import com.torvivel.entity.Birthday;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述： 常入住人添加界面
 */
public class UsedStayPeopleAddActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Extra key under which the serialized UserStayPeople record is passed.
     */
    public static final String USED_STAY = "USED_STAY";
    /**
     * Extra key of the int mode flag; only the value 1 makes getIntentData read the record.
     */
    public static final String USED_STAY_DEL_OK = "USED_STAY_DEL_OK";

    private int used_stay = -1;//1:查看并删除入住人 0:添加入住人
    /**
     * Guest being viewed; null in add mode, and setTitle derives the final mode from it.
     */
    private UserStayPeople datatt = null;

    private int certInt = -1;//证件类型1,身份证 2,军官证 3 护照
    private int sexInt = -1;//性别 0:男;1:女

    private LinearLayout lin_sex;
    private LinearLayout lin_birth;
    private LinearLayout lin_idstype;
    private Button btn_save;

    private TextView tv_detail;

    private EditText edit_name;//姓名
    private TextView edit_sex;//性别
    private TextView edit_birth;//出生日期
    private TextView edit_idstype;//证件类型
    private EditText edit_idsnum;//证件号码
    private EditText edit_help;//拉取键盘位置

    private ImageView img_sex;
    private ImageView img_birth;
    private ImageView img_idstype;

    /**
     * Kept in fields so the choice and cancel buttons handled in onClick can dismiss whichever
     * dialog is open.
     */
    private Dialog dialog;
    private Dialog dialogCert;

    private WheelView mViewYear;
    private WheelView mViewMonth;
    private WheelView mViewDay;
    private Button mBtnConfirm;
    /**
     * Wheel layout inflated once in initView and shown by every birth-date popup, so the wheels
     * keep their position between openings.
     */
    private View view;
    /**
     * Year labels, newest first, filled by setAddressDate.
     */
    protected String[] mYearDatas;
    /**
     * Month labels for each year label.
     */
    protected Map<String, String[]> mMonthDatasMap = new HashMap<String, String[]>();
    /**
     * Day labels keyed by the year label followed by the month label.
     */
    protected Map<String, String[]> mDayDatasMap = new HashMap<String, String[]>();
    /**
     * Current wheel selection, kept up to date by updateMonths, updateDays and onChanged, and
     * joined into the birth text on confirm.
     */
    protected String mCurrentYearName;
    protected String mCurrentMonthName;
    protected String mCurrentDayName = "";

    private String uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getIntentData must run before setTitle, which decides the mode from
        // datatt, and initView must bind the views before getInitValue fills them and before
        // setAddressDate gives the wheels their adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_stay_people_add);
        getIntentData();
        setTitle();
        initView();
        getInitValue();
        setAddressDate();
    }

    /**
     * description:得到传递过来的数据
     */
    private void getIntentData() {
        // Gives -1 when the extra is missing, so only an explicit 1 leads to reading the record.
        used_stay = getIntent().getIntExtra(USED_STAY_DEL_OK, -1);
        if (used_stay == 1) {
            // getSerializable gives null when the USED_STAY extra is absent, which leaves datatt
            // null and the screen in add mode.
            datatt = (UserStayPeople) getIntent().getExtras().getSerializable(USED_STAY);
        }
    }

    /**
     * description:设置标题
     */
    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        // The mode is reset from datatt rather than from the passed flag, so a flag of 1 without a
        // record still yields the add form, and used_stay ends up only 0 or 1.
        if (datatt != null) {
            used_stay = 1;
            setTitleStr("入住人信息");
        } else {
            used_stay = 0;
            setTitleStr("添加入住人");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Gives an empty string when no uid is stored; the add request sends it as is.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");

        // The wheel layout is inflated off-screen here and only shown later inside the popup from
        // showBirthDialog.
        view = View.inflate(this, R.layout.register_two_data, null);
        mViewYear = (WheelView) view.findViewById(R.id.id_reg_province);
        mViewMonth = (WheelView) view.findViewById(R.id.id_reg_city);
        mViewDay = (WheelView) view.findViewById(R.id.id_reg_district);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_reg_confirm);

        tv_detail = (TextView) findViewById(R.id.tv_detail);

        btn_save = (Button) findViewById(R.id.btn_save);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_sex = (TextView) findViewById(R.id.edit_sex);
        edit_birth = (TextView) findViewById(R.id.edit_birth);
        edit_idstype = (TextView) findViewById(R.id.edit_idstype);
        edit_idsnum = (EditText) findViewById(R.id.edit_idsnum);
        edit_help = (EditText) findViewById(R.id.edit_help);

        img_sex = (ImageView) findViewById(R.id.img_sex);
        img_birth = (ImageView) findViewById(R.id.img_birth);
        img_idstype = (ImageView) findViewById(R.id.img_idstype);

        lin_sex = (LinearLayout) findViewById(R.id.lin_sex);
        lin_birth = (LinearLayout) findViewById(R.id.lin_birth);
        lin_idstype = (LinearLayout) findViewById(R.id.lin_idstype);

        // The rows take the clicks, not the text views; onClick ignores these rows in view mode.
        lin_sex.setOnClickListener(this);
        lin_birth.setOnClickListener(this);
        lin_idstype.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void getInitValue() {
        if (datatt != null) {
            tv_detail.setText("身份信息已验证成功，不可更改，您的证件号码梨果不会泄露给房东");
            edit_name.setText(datatt.getUname());
            // A sex other than 0 or 1, or a type outside 1 to 3, leaves that field blank.
            if (datatt.getSex() == 0) {
                edit_sex.setText("男");
            } else if (datatt.getSex() == 1) {
                edit_sex.setText("女");
            }
            // The birthday is stored as a numeric string; Long.parseLong throws
            // NumberFormatException if it is not a number.
            edit_birth.setText(DateUtils.getStringDate1(Long.parseLong(datatt.getBirthday())));
            if (datatt.getType() == 1) {
                edit_idstype.setText("身份证");
            } else if (datatt.getType() == 2) {
                edit_idstype.setText("军官证");
            } else if (datatt.getType() == 3) {
                edit_idstype.setText("护照");
            }
            edit_idsnum.setText(datatt.getNumber());
            btn_save.setBackgroundResource(R.drawable.shape_round_bg_red);
            btn_save.setText("删除");
            // Name and number are locked and the arrow icons hidden, which matches onClick opening
            // no picker in view mode.
            edit_name.setEnabled(false);
            edit_idsnum.setEnabled(false);
            img_sex.setVisibility(View.GONE);
            img_birth.setVisibility(View.GONE);
            img_idstype.setVisibility(View.GONE);
        } else {
            // Add mode starts with 身份证 selected, so certInt is 1 until the user picks another
            // type.
            edit_idstype.setText("身份证");
            certInt = 1;
        }
    }

    /**
     * 初始化出生日期数据
     */
    private void setAddressDate() {
        // Starting labels for the selection; setUpData overwrites them from the wheels' actual
        // positions.
        mCurrentYearName = "2016年";
        mCurrentMonthName = "01月";
        mCurrentDayName = "01日";
        // 100 years counting down from 2016: index 0 is "2016年" and index 99 is "1917年".
        mYearDatas = new String[100];
        for (int i = 0; i < mYearDatas.length; i++) {
            int y = 2016 - i;
            mYearDatas[i] = y + "年";
            for (int j = 0; j < 12; j++) {
                int m = j + 1;
                if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
                    mDayDatasMap.put(mYearDatas[i] + Birthday.months[j], Birthday.days31);
                } else if (m == 2) {
                    // Every fourth year gets 29 days in February; across 1917 to 2016 this matches
                    // the calendar, since 2000 is divisible by 400. Example: 2016 gives days29,
                    // 2015 gives days28.
                    if (y % 4 == 0) {
                        mDayDatasMap.put(mYearDatas[i] + Birthday.months[j], Birthday.days29);
                    } else {
                        mDayDatasMap.put(mYearDatas[i] + Birthday.months[j], Birthday.days28);
                    }
                } else {
                    mDayDatasMap.put(mYearDatas[i] + Birthday.months[j], Birthday.days30);
                }
                // Every year shares the same month array.
                mMonthDatasMap.put(mYearDatas[i], Birthday.months);
            }
        }
        setUpData();
    }

    /**
     * 设置配置信息
     */
    private void setUpData() {
        // Only the year wheel gets its adapter here; the month and day wheels get theirs in
        // updateMonths and updateDays.
        mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, mYearDatas));
        mViewYear.setVisibleItems(7);
        mViewMonth.setVisibleItems(7);
        mViewDay.setVisibleItems(7);
        // updateMonths already ends by calling updateDays, so the next line repeats the same day
        // setup.
        updateMonths();
        updateDays();
    }

    /**
     * 更新日滚轮
     */
    private void updateDays() {
        // Reads the month wheel position and relies on mCurrentYearName having been set by
        // updateMonths first.
        int pCurrent = mViewMonth.getCurrentItem();
        // Example: year "2015年" at month index 1 looks up the key "2015年" plus months[1], which
        // holds days28.
        mCurrentMonthName = (mMonthDatasMap.get(mCurrentYearName))[pCurrent];
        String areas[] = mDayDatasMap.get(mCurrentYearName + mCurrentMonthName);
        // The fallback keeps the adapter from receiving null when no key matches.
        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        // Each rebuild resets the day to the first entry, so changing the year or the month always
        // selects day one.
        mViewDay.setCurrentItem(0);

        int pDistrict = mViewDay.getCurrentItem();
        mCurrentDayName = (mDayDatasMap.get(mCurrentYearName + mCurrentMonthName))[pDistrict];
    }

    /**
     * 更新月滚轮
     */
    private void updateMonths() {
        int pCurrent = mViewYear.getCurrentItem();
        // The year wheel index 0 to 99 maps straight into mYearDatas.
        mCurrentYearName = mYearDatas[pCurrent];
        String cities[] = mMonthDatasMap.get(mCurrentYearName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // The month returns to its first entry whenever the year changes, and the cascade into
        // updateDays then resets the day too.
        mViewMonth.setCurrentItem(0);
        updateDays();
    }

    /**
     * 展示性别选择框
     */
    private void showDialogSex() {

        // Reuses a photo-choice layout: bt_take_photo becomes 男 and bt_image becomes 女, and
        // onClick maps those ids to sexInt 0 and 1.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        // 为按钮绑定点击事件监听器
        Button bt_boy = (Button) view.findViewById(R.id.bt_take_photo);
        Button bt_girl = (Button) view.findViewById(R.id.bt_image);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        bt_boy.setOnClickListener(this);
        bt_girl.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);

        bt_boy.setText("男");
        bt_girl.setText("女");

        // A new Dialog is built on each opening and replaces the field value; onClick dismisses
        // whichever instance the field holds.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // Setting y to the display height, with full width and wrapped height, places the dialog
        // at the bottom edge.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 展示证件类型选择框
     */
    private void showCertDialog() {

        // The choice buttons route to onClick, which sets edit_idstype and certInt to 1, 2 or 3
        // and dismisses this dialog.
        View view = getLayoutInflater().inflate(R.layout.cert_choose_dialog, null);
        // 为按钮绑定点击事件监听器
        Button bt_shen = (Button) view.findViewById(R.id.bt_shen);
        Button bt_jun = (Button) view.findViewById(R.id.bt_jun);
        Button bt_hu = (Button) view.findViewById(R.id.bt_hu);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        bt_shen.setOnClickListener(this);
        bt_jun.setOnClickListener(this);
        bt_hu.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);

        dialogCert = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogCert.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialogCert.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogCert.onWindowAttributesChanged(lp);
        dialogCert.setCanceledOnTouchOutside(true);
        dialogCert.show();
    }

    /**
     * 展示出生日期的选择框
     */
    private void showBirthDialog(View v) {
        //初始化pupopwindow
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // A background drawable is set so the focusable popup can be dismissed by touching outside
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        // Listeners are registered on each opening; onChanged uses them to keep the month and day
        // lists in step with the year and month.
        mViewYear.addChangingListener(this);
        mViewMonth.addChangingListener(this);
        mViewDay.addChangingListener(this);

        mBtnConfirm.setOnClickListener(this);
        UIUtils.hideSoftInput(this);
        // This replaces the listener set just above, so confirm only closes the popup and writes
        // the joined labels, year then month then day. The save path later parses that text with
        // DateUtils.getLongFormCnYMD, so the format must stay parseable there.
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                edit_birth.setText(mCurrentYearName + mCurrentMonthName + mCurrentDayName);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_save://添加

                // Add mode: all five fields must be non-empty, the name must pass
                // MoblieUtils.isChinese, and the number must pass the check for the chosen
                // certInt. The first failure shows a toast and nothing is sent.
                if (used_stay == 0) {
                    if (!StringUtils.isEmpty(edit_name.getText().toString().trim()) && !StringUtils.isEmpty(edit_sex.getText().toString().trim())
                            && !StringUtils.isEmpty(edit_birth.getText().toString().trim()) && !StringUtils.isEmpty(edit_idstype.getText().toString().trim())
                            && !StringUtils.isEmpty(edit_idsnum.getText().toString().trim())) {
                        if (MoblieUtils.isChinese(edit_name.getText().toString().trim())) {

                            if (certInt == 1) {
                                if (MoblieUtils.isIDCard(edit_idsnum.getText().toString().trim())) {//身份证
                                    RequestXutilsAddCustomer();
                                } else {
                                    Toast.makeText(UsedStayPeopleAddActivity.this, "身份证格式不正确!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (certInt == 2) {//军官证
                                if (edit_idsnum.getText().toString().trim().length() > 0 && MoblieUtils.isJunguanCard(edit_idsnum.getText().toString().trim())) {
                                    RequestXutilsAddCustomer();
                                } else {
                                    Toast.makeText(UsedStayPeopleAddActivity.this, "军官证格式不正确!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (certInt == 3) {//护照
                                if (MoblieUtils.isHuzhao(edit_idsnum.getText().toString().trim())) {
                                    RequestXutilsAddCustomer();
                                } else {
                                    Toast.makeText(UsedStayPeopleAddActivity.this, "护照格式不正确!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(UsedStayPeopleAddActivity.this, "姓名输入异常!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(UsedStayPeopleAddActivity.this, "请完善信息!", Toast.LENGTH_SHORT).show();
                    }
                } else if (used_stay == 1) {//删除功能
                    // Delete mode asks for confirmation first; only 是 sends the delete request.
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("是否删除该入住人信息");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestXutilsDelCustomer();
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

                break;
            case R.id.lin_sex:
                // Pickers open only in add mode, so fields in view mode cannot change.
                if (used_stay == 0) {
                    showDialogSex();
                    // Focus moves to the helper field edit_help once the picker is open.
                    edit_help.requestFocus();
                }
                break;
            case R.id.lin_birth:
                if (used_stay == 0) {
                    showBirthDialog(v);
                    edit_help.requestFocus();
                }
                break;
            case R.id.lin_idstype:
                if (used_stay == 0) {
                    showCertDialog();
                    edit_help.requestFocus();
                }
                break;
            case R.id.bt_shen://身份证
                edit_idstype.setText("身份证");
                certInt = 1;
                if (dialogCert != null) {
                    dialogCert.dismiss();
                }
                break;
            case R.id.bt_jun://军官证
                edit_idstype.setText("军官证");
                certInt = 2;
                if (dialogCert != null) {
                    dialogCert.dismiss();
                }
                break;
            case R.id.bt_hu://护照
                edit_idstype.setText("护照");
                certInt = 3;
                if (dialogCert != null) {
                    dialogCert.dismiss();
                }
                break;
            // bt_cancle is shared by both dialogs, so whichever one is held gets dismissed.
            case R.id.bt_cancle:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogCert != null) {
                    dialogCert.dismiss();
                }
                break;
            // Back button in the title bar, which setTitle registered with this listener.
            case R.id.bt_left://返回
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.bt_take_photo://男 0
                edit_sex.setText("男");
                sexInt = 0;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.bt_image://女 1
                edit_sex.setText("女");
                sexInt = 1;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * wheel中的监听,点选改变时执行
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A year change rebuilds the months and days, and a month change rebuilds the days; a day
        // change only records the label at the new index.
        if (wheel == mViewYear) {
            updateMonths();
        } else if (wheel == mViewMonth) {
            updateDays();
        } else if (wheel == mViewDay) {
            mCurrentDayName = (mDayDatasMap.get(mCurrentYearName + mCurrentMonthName))[newValue];
        }
    }

    /**
     * description:增加常住人 接口
     * <p/>
     * uid	用户uid
     * uname	用户姓名
     * number	证件号码
     * type	证件类型1,身份证 2,军官证 3 护照
     * sex	性别 0:男;1:女
     * birthday	生日 ( 时间戳)
     */
    private void RequestXutilsAddCustomer() {
        // The loading dialog opened here is closed in onFinished and again in onSuccess.
        UIUtils.dialogLoad(this, "数据加载中...");
        RequestParams params = new RequestParams("https://api.travel.example/user/user/addcustomer");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("uname", edit_name.getText().toString().trim());
        params.addBodyParameter("number", edit_idsnum.getText().toString().trim());
        params.addBodyParameter("type", String.valueOf(certInt));
        params.addBodyParameter("sex", String.valueOf(sexInt));
        // The birth text is parsed back to a time value and divided by 1000 before it is sent as
        // the birthday timestamp.
        params.addBodyParameter("birthday", String.valueOf((DateUtils.getLongFormCnYMD(edit_birth.getText().toString().trim()) / 1000)));
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(UsedStayPeopleAddActivity.this, "服务器请求异常!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String result) {
                UIUtils.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects {"error":{"returnCode":int,"returnUserMessage":string}}; a missing
                    // key raises JSONException and falls through to the generic toast.
                    int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
                    String resMsg = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    // returnCode 0 means success and closes the screen with the slide-out
                    // animation; any other code shows the server's message and keeps the form
                    // open.
                    if (resCode == 0) {
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        Toast.makeText(UsedStayPeopleAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UsedStayPeopleAddActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UsedStayPeopleAddActivity.this, "服务器请求异常!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * description:删除常住人 接口
     * id	常住人id
     */
    private void RequestXutilsDelCustomer() {
        UIUtils.dialogLoad(this, "数据加载中...");
        RequestParams params = new RequestParams("https://api.travel.example/user/user/deletecustomer");
        // Only the record id is sent; datatt is non-null here because the delete branch runs only
        // in view mode.
        params.addBodyParameter("id", datatt.getId());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(UsedStayPeopleAddActivity.this, "服务器请求异常!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String result) {
                UIUtils.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
                    String resMsg = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (resCode == 0) {
                        // Success closes the screen without the custom transition used on the
                        // other exits.
                        finish();
                        Toast.makeText(UsedStayPeopleAddActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UsedStayPeopleAddActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UsedStayPeopleAddActivity.this, "服务器请求异常!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-out animation, and the key still goes on to the default
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

}
