/*
 * Builds a screen for adding a frequent guest, or for showing an existing guest read-only with a
 * delete button. onCreate runs a fixed order: read the intent, pick the mode and title, bind views
 * and the presenter, fill the fields, then build the birthday wheels. Sex and ID type are picked
 * in bottom dialogs, and the birthday in a popup of three linked wheels (year, month, day) that
 * share the current selection fields. Saving checks the input and hands a PersonalListBean to the
 * presenter, which reports back through the view callbacks at the end of the class.
 */
package com.torvivel.ui.activity.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.Birthday;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.presenter.personal.PersonalStayPeopleAddPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.WheelView.OnWheelChangedListener;
import com.torvivel.ui.view.WheelView.WheelView;
import com.torvivel.ui.view.WheelView.adapter.ArrayWheelAdapter;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class PersonalStayPeopleAddActivity extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener, IPersonalStayPeopleAddView {
    /**
     * Intent key for the int mode flag; a value of 1 means an existing guest is also passed under
     * USED_STAY.
     */
    public static final String USED_STAY_DEL_OK = "USED_STAY_DEL_OK";
    public static final String USED_STAY = "USED_STAY";
    /**
     * Mode flag: 0 means add and 1 means view/delete; it starts at -1 until setTitle sets it.
     */
    private int used_stay = -1;
    private EditText edit_name;
    private TextView edit_sex;
    private TextView edit_birth;
    private TextView edit_idstype;
    private EditText edit_idsnum;
    private EditText edit_help;
    private Button btn_save;
    private ImageView img_birth;
    private ImageView img_idstype;
    private ImageView img_sex;
    private LinearLayout lin_birth;
    private LinearLayout lin_idstype;
    private LinearLayout lin_sex;
    private Dialog dialog;
    private Dialog dialogCert;
    /**
     * ID type code sent to the server: 0 ID card, 2 the add_card type, 1 passport; the same codes
     * are decoded in getInitValue.
     */
    private int certInt = -1;
    /**
     * Sex code: 0 boy, 1 girl; it stays -1 if the sex dialog is never used.
     */
    private int sexInt = -1;
    /**
     * Guest passed in for view/delete mode; null in add mode.
     */
    private PersonalListBean datatt = null;
    private String uid;
    private TextView tv_detail;
    private PersonalStayPeopleAddPresenter peopleAddPresenter;

    private WheelView mViewYear;
    private WheelView mViewMonth;
    private WheelView mViewDay;
    protected String[] mYearDatas;
    protected String mCurrentYearName;
    protected String mCurrentMonthName;
    protected String mCurrentDayName = "";
    /**
     * Maps a year label (such as "2017年") to its month labels.
     */
    protected Map<String, String[]> mMonthDatasMap = new HashMap<String, String[]>();
    /**
     * Maps a year label joined with a month label to that month's day labels, so February of a
     * leap year gets its own day list.
     */
    protected Map<String, String[]> mDayDatasMap = new HashMap<String, String[]>();

    /**
     * Birthday picker layout, inflated once in initView and reused as the content of every
     * birthday popup.
     */
    private View view;
    private Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_stay_people_add);
        // Must run before setTitle, which decides the mode from datatt.
        getIntentData();
        setTitle();
        initView();
        getInitValue();
        setAddressDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (peopleAddPresenter != null) {
            peopleAddPresenter.onDestroy();
            peopleAddPresenter = null;
        }
    }

    /**
     * 接收数据
     */
    private void getIntentData() {
        // The bean is read only when the flag is 1, so a caller that passes the bean without the
        // flag gets add mode.
        used_stay = getIntent().getIntExtra(USED_STAY_DEL_OK, -1);
        if (used_stay == 1) {
            datatt = (PersonalListBean) getIntent().getExtras().getSerializable(USED_STAY);
        }
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, this);
        showTitleLine();
        // The mode is decided again from whether a bean arrived: a flag of 1 with no serializable
        // extra still falls back to add mode (0).
        if (datatt != null) {
            used_stay = 1;
            setTitleStr(getResources().getString(R.string.add_info));
        } else {
            used_stay = 0;
            setTitleStr(getResources().getString(R.string.add_people));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Owner id attached to each new guest; it is empty when no login uid is stored.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        view = View.inflate(this, R.layout.personal_date, null);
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

        lin_sex.setOnClickListener(this);
        lin_birth.setOnClickListener(this);
        lin_idstype.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // The presenter gets this activity both as the context and as the view that receives
        // results.
        peopleAddPresenter = new PersonalStayPeopleAddPresenter(this, this);
    }

    /**
     * 获取跳转过来的数据并显示
     */
    private void getInitValue() {
        // View/delete mode: show the stored values, turn the button into a red delete button, and
        // lock the fields; sex, birth and ID-type clicks are also ignored later because used_stay
        // is 1.
        if (datatt != null) {

            tv_detail.setText(getResources().getString(R.string.add_content));
            edit_name.setText(datatt.getGuestName());

            if (datatt.getGuestSex() == 0) {
                edit_sex.setText(getResources().getString(R.string.add_boy));
            } else if (datatt.getGuestSex() == 1) {
                edit_sex.setText(getResources().getString(R.string.add_girl));
            }
            // The birthday is stored as a millisecond string; a non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            edit_birth.setText(DateUtils.getStringDate(Long.parseLong(datatt.getGuestBirthday())));
            if (datatt.getGuestCardType() == 0) {
                edit_idstype.setText(getResources().getString(R.string.add_id));
            } else if (datatt.getGuestCardType() == 2) {
                edit_idstype.setText(getResources().getString(R.string.add_card));
            } else if (datatt.getGuestCardType() == 1) {
                edit_idstype.setText(getResources().getString(R.string.add_passport));
            }
            edit_idsnum.setText(datatt.getGuestCardNum());
            btn_save.setBackgroundResource(R.drawable.shape_round_bg_red);
            btn_save.setText(getResources().getString(R.string.delete));
            edit_name.setEnabled(false);
            edit_idsnum.setEnabled(false);
            img_sex.setVisibility(View.GONE);
            img_birth.setVisibility(View.GONE);
            img_idstype.setVisibility(View.GONE);
        } else {
            // Add mode starts on the ID card type, so certInt is set to 0 to match the text shown.
            edit_idstype.setText(getResources().getString(R.string.add_id));
            certInt = 0;
        }
    }

    /**
     * 生成生日选择器的年、月、日数据（2017 年往前 100 年）
     */
    private void setAddressDate() {
        // The first selection is January 1 of 2017, the top entry of the year wheel.
        mCurrentYearName = "2017年";
        mCurrentMonthName = "01月";
        mCurrentDayName = "01日";
        mYearDatas = new String[100];
        // Index i gives year 2017 - i, so the 100 entries run from 2017 down to 1918, newest
        // first.
        for (int i = 0; i < 100; i++) {
            mYearDatas[i] = (2017 - i) + "年";
            for (int j = 0; j < 12; j++) {
                if (j + 1 == 1 || j + 1 == 3 || j + 1 == 5 || j + 1 == 7 || j + 1 == 8
                        || j + 1 == 10 || j + 1 == 12) {
                    mDayDatasMap.put(mYearDatas[i] + Birthday.months[j], Birthday.days31);

                } else if (j + 1 == 2) {
                    // Every year divisible by 4 gets 29 days in February: for i = 1 the year is
                    // 2016 and 2016 % 4 == 0, so the "2016年" February key gets days29, while 2017
                    // gets days28.
                    if ((2017 - i) % 4 == 0) {
                        mDayDatasMap.put(mYearDatas[i] + Birthday.months[j], Birthday.days29);
                    } else
                        mDayDatasMap.put(mYearDatas[i] + Birthday.months[j], Birthday.days28);
                } else {
                    mDayDatasMap.put(mYearDatas[i] + Birthday.months[j], Birthday.days30);
                    // Runs inside the 30-day branch, so the month list is stored for each year
                    // once its first 30-day month is reached.
                    mMonthDatasMap.put(mYearDatas[i], Birthday.months);
                }
            }

        }
        setUpData();
    }

    /**
     * Only the year wheel gets an adapter here; updateMonths then fills the month wheel and sets
     * mCurrentYearName, which updateDays needs.
     */
    private void setUpData() {
        mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, mYearDatas));
        mViewYear.setVisibleItems(7);
        mViewMonth.setVisibleItems(7);
        mViewDay.setVisibleItems(7);
        updateMonths();
        updateDays();
    }

    /**
     * Reads the selected month index, finds the days for the current year plus that month, refills
     * the day wheel and resets it to the first day.
     */
    private void updateDays() {
        int pCurrent = mViewMonth.getCurrentItem();
        mCurrentMonthName = mMonthDatasMap.get(mCurrentYearName)[pCurrent];
        String areas[] = mDayDatasMap.get(mCurrentYearName + mCurrentMonthName);

        // With no entry for the key, the wheel shows a single blank item instead of being left
        // without data.
        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDay.setCurrentItem(0);
        int pDistrict = mViewDay.getCurrentItem();
        // Records the first day label as the current day, since the wheel was just reset to index
        // 0.
        mCurrentDayName = (mDayDatasMap.get(mCurrentYearName + mCurrentMonthName))[pDistrict];
    }

    /**
     * Reads the selected year, refills the month wheel, resets it to the first month, then
     * refreshes the days, so a new year always snaps month and day back to the first entries.
     */
    private void updateMonths() {
        int pCurrent = mViewYear.getCurrentItem();
        mCurrentYearName = mYearDatas[pCurrent];
        String cities[] = mMonthDatasMap.get(mCurrentYearName);

        if (cities == null) {
            cities = new String[]{""};
        }
        mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewMonth.setCurrentItem(0);
        updateDays();

    }

    /**
     * 选择性别dialog
     */
    private void showDialogSex() {
        // Reuses the photo-choose layout: its first two buttons are relabeled as boy and girl, and
        // onClick treats their ids as the sex choice.
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_choose, null);
        Button bt_boy = (Button) view.findViewById(R.id.bt_take_photo);
        Button bt_girl = (Button) view.findViewById(R.id.bt_image);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        bt_boy.setOnClickListener(this);
        bt_girl.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);
        bt_boy.setText(getResources().getString(R.string.add_boy));
        bt_girl.setText(getResources().getString(R.string.add_girl));
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.x = 0;
        // Moves the window down by the full display height so the dialog shows at the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 选择证件dialog
     */
    private void showCertDialog() {
        // Each opening inflates a new layout and replaces dialogCert, so onClick always dismisses
        // the newest dialog.
        View view = getLayoutInflater().inflate(R.layout.cert_choose_dialog, null);
        Button bt_shen = (Button) view.findViewById(R.id.bt_shen);
        Button bt_jun = (Button) view.findViewById(R.id.bt_jun);
        Button bt_hu = (Button) view.findViewById(R.id.bt_hu);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        bt_shen.setOnClickListener(this);
        bt_jun.setOnClickListener(this);
        bt_hu.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);
        dialogCert = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogCert.setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialogCert.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialogCert.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialogCert.setCanceledOnTouchOutside(true);
        dialogCert.show();
    }

    /**
     * 选择生日dialog
     */
    private void showBirthDialog(View v) {
        // The popup reuses the shared birthday layout, so the wheels keep their last position
        // between openings; the final true makes the popup focusable.
        final PopupWindow mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                true);
        mPopupWindow.setTouchable(true);
        // A background drawable lets the popup respond to outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // 添加change事件
        mViewYear.addChangingListener(this);
        // 添加change事件
        mViewMonth.addChangingListener(this);
        // 添加change事件
        mViewDay.addChangingListener(this);
        // 添加onclick事件
        mBtnConfirm.setOnClickListener(this);
        // Hides the keyboard so it does not cover the wheels.
        UIUtils.hideSoftInput(this);
        // A View keeps only one click listener, so this one replaces the activity listener set
        // just above and writes the current year, month and day labels, such as "2016年" plus month
        // and day labels, into the birthday field.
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
            case R.id.btn_save:
                // Add mode checks in this order: all five fields filled, the name passes
                // isChinese, and, only for ID type 0, the number passes isIDCard; types 2 and 1
                // are submitted with no number check.
                if (used_stay == 0) {//添加常用旅客
                    if (!StringUtils.isEmpty(edit_name.getText().toString().trim())
                            && !StringUtils.isEmpty(edit_sex.getText().toString().trim())
                            && !StringUtils.isEmpty(edit_birth.getText().toString().trim())
                            && !StringUtils.isEmpty(edit_idstype.getText().toString().trim())
                            && !StringUtils.isEmpty(edit_idsnum.getText().toString().trim())) {
                        if (MoblieUtils.isChinese(edit_name.getText().toString().trim())) {
                            if (certInt == 0) {
                                if (MoblieUtils.isIDCard(edit_idsnum.getText().toString().trim())) {
                                    RequestXutilsAddCustomer();
                                } else
                                    ToastUtils.showShort(this, getResources().getString(R.string.add_id_no));
                            } else if (certInt == 2) {
                                RequestXutilsAddCustomer();
                            } else if (certInt == 1) {
                                RequestXutilsAddCustomer();
                            }
                        } else {
                            ToastUtils.showShort(this, getResources().getString(R.string.add_name_no));
                        }
                    } else {
                        ToastUtils.showShort(this, getResources().getString(R.string.add_perfect));
                    }
                } else if (used_stay == 1) {//删除常用旅客
                    // Delete mode asks for confirmation first; only the confirm button calls the
                    // presenter with the guest id.
                    showDialog(R.string.add_delete_info, R.string.personal_affirm, R.string.personal_close,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    peopleAddPresenter.detelePereson(datatt.getId());
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.lin_sex:
                // Sex, birth and ID-type pickers open only in add mode; in view mode these rows do
                // nothing.
                if (used_stay == 0) {
                    showDialogSex();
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
            case R.id.bt_shen:
                edit_idstype.setText(getResources().getString(R.string.add_id));
                certInt = 0;
                if (dialogCert != null) {
                    dialogCert.dismiss();
                }
                break;
            case R.id.bt_jun:
                edit_idstype.setText(getResources().getString(R.string.add_card));
                certInt = 2;
                if (dialogCert != null) {
                    dialogCert.dismiss();
                }
                break;
            case R.id.bt_hu:
                edit_idstype.setText(getResources().getString(R.string.add_passport));
                certInt = 1;
                if (dialogCert != null) {
                    dialogCert.dismiss();
                }
                break;
            // The cancel id is shared by the sex and ID-type dialogs, so both are dismissed if
            // they exist.
            case R.id.bt_cancle:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogCert != null) {
                    dialogCert.dismiss();
                }
                break;
            // The back button in the title bar closes with the same slide animation as the
            // hardware back key.
            case R.id.tv_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.bt_take_photo:
                edit_sex.setText(getResources().getString(R.string.add_boy));
                sexInt = 0;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.bt_image:
                edit_sex.setText(getResources().getString(R.string.add_girl));
                sexInt = 1;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * 添加客户
     */
    private void RequestXutilsAddCustomer() {
        // Builds the request from the screen: the birthday text is turned back into a long by
        // DateUtils and stored as a string, the reverse of getInitValue's parse.
        PersonalListBean listBean = new PersonalListBean();
        listBean.setGuestBirthday(String.valueOf(DateUtils.getLongFormCnYMD(edit_birth.getText().toString()
                .trim())));
        // Sends -1 if no sex was chosen in the dialog.
        listBean.setGuestSex(sexInt);
        listBean.setGuestCardType(certInt);
        listBean.setGuestName(edit_name.getText().toString().trim());
        listBean.setUid(uid);
        listBean.setGuestCardNum(edit_idsnum.getText().toString().trim());
        peopleAddPresenter.addPereson(listBean);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewYear) {
            updateMonths();
        } else if (wheel == mViewMonth) {
            updateDays();
        } else if (wheel == mViewDay) {
            // newValue is the day wheel's new index into the current year and month's day list.
            mCurrentDayName = (mDayDatasMap.get(mCurrentYearName + mCurrentMonthName))[newValue];
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the slide animation, and the event is still passed to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(String msg) {
        ToastUtil.showToast(msg);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        ToastUtils.showShort(this, errorMsg);
    }
}
