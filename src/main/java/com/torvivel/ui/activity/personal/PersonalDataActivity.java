/*
 * Shows the signed-in user's profile, read from the local user database, and lets the user edit
 * and save it. The title bar's right-hand label acts as the mode switch: clicks on profile rows
 * only take effect while it shows the finish literal, and pressing it in that state sends the
 * edited fields through PersonalDataPresenter. A new avatar goes from the camera or gallery
 * through the system crop into a saved file. That file is uploaded to Qiniu only after
 * PersonalAginTokenPresenter hands back a token through gainToken, and the presenter callbacks
 * write their results into the cached UserInfo and the database. Birthdays are picked in a
 * three-wheel popup built from precomputed year, month and day tables.
 */
package com.torvivel.ui.activity.personal;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.Birthday;
import com.torvivel.entity.UserInfo;
import com.torvivel.jPush.JPushUtil;
import com.torvivel.presenter.personal.PersonalAginTokenPresenter;
import com.torvivel.presenter.personal.PersonalDataPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.WheelView.OnWheelChangedListener;
import com.torvivel.ui.view.WheelView.WheelView;
import com.torvivel.ui.view.WheelView.adapter.ArrayWheelAdapter;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.ImageTools;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.SharedPreferencesUtil;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息页面
 * 可以查看和修改个人信息
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener,IPersonalAginTokenView, IPersonalDataView {
    /**
     * Confirm button inside the birthday popup. Its click listener is replaced on every popup
     * opening.
     */
    private Button mBtnConfirm;
    /**
     * Year, month and day labels currently selected on the wheels. The birthday confirm button
     * concatenates them into tv_date, and the three also form the lookup keys into mDayDatasMap.
     */
    protected String mCurrentYearName;
    protected String mCurrentMonthName;
    protected String mCurrentDayName = "";
    /**
     * Maps a year label to its month labels, and a year+month label pair to that month's day
     * labels. Both are filled once in setAddressDate.
     */
    protected Map<String, String[]> mMonthDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDayDatasMap = new HashMap<String, String[]>();
    /**
     * One hundred year labels, counting down from 2017, shown by the year wheel.
     */
    protected String[] mYearDatas;
    /**
     * Popup content holding the three wheels. It is inflated once in initView and reused by every
     * birthday PopupWindow.
     */
    private View view;
    private TextView tv_date;
    private String uid;

    private PersonalDataPresenter personalDataPresenter;
    private PersonalAginTokenPresenter personalAginTokenPresenter;
    private WheelView mViewYear;
    private WheelView mViewMonth;
    private WheelView mViewDay;


    /**
     * Request codes for the camera, gallery and crop results. onActivityResult dispatches on them
     * alongside REAL_SERVICE.
     */
    private final static int PHOTO_REQUEST_CAREMA = 1;
    /* 请求码 相册 */
    private final static int PHOTO_REQUEST_GALLERY = 2;
    /*请求码 头像*/
    private static final int HEAD_REQUEST_CUT = 3;
    private final static String IMAGE_TYPE = "image/*";

    private TextView tv_edit;
    /**
     * Cached profile loaded from the first database row. It stays null if that load throws, and it
     * is the object the presenter callbacks update and persist.
     */
    private UserInfo personal;
    private RelativeLayout re_upPassword;
    private EditText et_userName, et_occupation, et_aboutUs;
    private TextView tv_exit, tv_sex, tv_realService;
    private RelativeLayout re_realService, re_birthday, re_sex, re_occupation, re_face;

    private Dialog dialog;
    private ImageView iv_headPortrait;

    //上传头像
    private PicassoUtils picassoUtils;
    /**
     * Upload key for the avatar, together with the millisecond timestamp used to build it in
     * gainToken.
     */
    private String faceImg;
    private long faceData;
    /**
     * savaExactFace holds the path of the saved, unrounded crop. A non-empty value means an avatar
     * is waiting for upload, and updatePictureSuccess clears it.
     */
    private String qiniuToken, savaExactFace;
    /**
     * These are static, so they outlive this instance. tempFile is reassigned by every createUri
     * call, so the camera branch must read it before startPhotoHead runs createUri again.
     */
    private static File tempFile;
    private static Uri tempUri;
    private static Uri imageUri;
    /**
     * Shared chooser-dialog mode: false means the avatar source picker, true means the gender
     * picker. It tells the two button handlers in onClick which action to take.
     */
    private boolean boo = false;

    private UserInfoDB userInfoDB;
    /**
     * REAL_SERVICE is the request code for the verification screen. SETTING_CODE is the result
     * code returned to the caller after logout.
     */
    public static final int REAL_SERVICE = 1000;
    public static final int SETTING_CODE = 1345;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_total);
        context = this;
        // initView must come first because it inflates the wheel views that setAddressDate fills.
        // setAddressDate must finish before any wheel callback can run.
        initView();
        setListener();
        setAddressDate();
        initData();
        setTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is released and nulled here. The Qiniu completion handler checks for null
        // before using personalDataPresenter, so a callback that arrives after destruction does
        // nothing.
        if (personalAginTokenPresenter != null) {
            personalAginTokenPresenter.onDestroy();
            personalAginTokenPresenter = null;
        }
        if (personalDataPresenter != null) {
            personalDataPresenter.onDestroy();
            personalDataPresenter = null;
        }
    }

    /**
     * 设置标题栏
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.my_personal));
        showTitleLine();
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightWithText(getResources().getString(R.string.my_compile), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener();
            }
        });
    }

    /**
     * Builds the birthday tables. Each year label is joined with each month label to form a key
     * for that month's day array: 31 days for months 1, 3, 5, 7, 8, 10 and 12, 30 for the rest,
     * and for February 29 when the year is divisible by 4 and 28 otherwise. For example, index k=1
     * gives 2016, which gets days29.
     */
    private void setAddressDate() {
        mCurrentYearName ="2017年";
        mCurrentMonthName = "01月";
        mCurrentDayName = "01日";
        mYearDatas = new String[100];
        for(int k=0;k<100;k++){
            mYearDatas[k] = (2017-k)+"年";
            for(int i=0;i<12;i++){
                if(i+1==1||i+1==3||i+1==5||i+1==7||i+1==8||i+1==10||i+1==12){
                    mDayDatasMap.put(mYearDatas[k]+Birthday.months[i],Birthday.days31);
                }else if(i+1==2){
                    if ((2017-k)%4==0){
                        mDayDatasMap.put(mYearDatas[k]+Birthday.months[i],Birthday.days29);
                    }else {
                        mDayDatasMap.put(mYearDatas[k]+Birthday.months[i],Birthday.days28);
                    }

                }else {
                    mDayDatasMap.put(mYearDatas[k]+Birthday.months[i],Birthday.days30);
                    // A year's month list is only stored from the 30-day branch. That branch runs
                    // for April, June, September and November in every year, so every year in
                    // mYearDatas ends up with an entry.
                    mMonthDatasMap.put(mYearDatas[k],Birthday.months);
                }
            }
        }
        setUpData();
    }

    /**
     * updateMonths runs before updateDays because it sets mCurrentYearName, which updateDays needs
     * as part of its key.
     */
    private void setUpData() {
        mViewYear.setViewAdapter(new ArrayWheelAdapter<>(this, mYearDatas));
        mViewYear.setVisibleItems(7);
        mViewMonth.setVisibleItems(7);
        mViewDay.setVisibleItems(7);
        updateMonths();
        updateDays();
    }

    /**
     * Cascades a change downward: a new year rebuilds the months, which rebuilds the days, and a
     * new month rebuilds the days. A day change only records the chosen label, read by index from
     * the current year+month array.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewYear) {
            updateMonths();
        } else if (wheel == mViewMonth) {
            updateDays();
        } else if (wheel == mViewDay) {
            mCurrentDayName = mDayDatasMap.get(mCurrentYearName + mCurrentMonthName)[newValue];
        }
    }

    /**
     * Reads the month label at the month wheel's position, then loads the matching day array into
     * the day wheel and resets it to the first item. As a result mCurrentDayName always becomes
     * the first day label after a year or month change.
     */
    private void updateDays() {
        int pCurrent = mViewMonth.getCurrentItem();
        mCurrentMonthName = mMonthDatasMap.get(mCurrentYearName)[pCurrent];
        String[] areas = mDayDatasMap.get(mCurrentYearName + mCurrentMonthName);

        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDay.setViewAdapter(new ArrayWheelAdapter<>(this, areas));
        mViewDay.setCurrentItem(0);
        int pDistrict = mViewDay.getCurrentItem();
        mCurrentDayName= (mDayDatasMap.get(mCurrentYearName + mCurrentMonthName))[pDistrict];
        Log.i("jz",mCurrentDayName);
    }

    /**
     * Takes the year label at the year wheel's position, loads that year's months, resets the
     * month wheel to index 0 and chains into updateDays. The single blank entry only covers a year
     * with no month list.
     */
    private void updateMonths() {
        int pCurrent = mViewYear.getCurrentItem();
        mCurrentYearName = mYearDatas[pCurrent];
        String[] cities = mMonthDatasMap.get(mCurrentYearName);

        if (cities == null) {
            cities = new String[]{""};
        }
        mViewMonth.setViewAdapter(new ArrayWheelAdapter<>(this, cities));
        mViewMonth.setCurrentItem(0);
        updateDays();
    }

    private void initView() {
        tv_edit = (TextView) findViewById(R.id.tv_right);
        tv_edit.setText(getResources().getString(R.string.my_compile));

        tv_realService = (TextView) findViewById(R.id.tv_realService);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_occupation = (EditText) findViewById(R.id.et_occupation);
        et_aboutUs = (EditText) findViewById(R.id.et_aboutUs_text);

        iv_headPortrait = (ImageView) findViewById(R.id.iv_headPortrait);
        tv_date = (TextView) findViewById(R.id.edit_et_date);

        re_birthday = (RelativeLayout) findViewById(R.id.re_birthday);
        re_sex = (RelativeLayout) findViewById(R.id.re_myorder_sex);
        re_occupation = (RelativeLayout) findViewById(R.id.re_occupation);
        re_face = (RelativeLayout) findViewById(R.id.re_myorder_headPortrait);
        re_realService = (RelativeLayout) findViewById(R.id.re_realService);

        re_upPassword = (RelativeLayout) findViewById(R.id.re_upPassword);
        tv_exit = (TextView) findViewById(R.id.tv_exit);

        view = View.inflate(this, R.layout.personal_date, null);
        mViewYear = (WheelView) view.findViewById(R.id.id_reg_province);
        mViewMonth = (WheelView) view.findViewById(R.id.id_reg_city);
        mViewDay = (WheelView) view.findViewById(R.id.id_reg_district);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_reg_confirm);
    }

    private void initData() {

        // The stored login uid is used for every profile, picture and verification request. It
        // falls back to "0" when no value is stored.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");

        picassoUtils = new PicassoUtils(this);
        // 取得数据
        userInfoDB = new UserInfoDB(this);
        // The profile is the first row of the user table. An empty table throws here and is
        // caught, which leaves personal null and the fields unfilled.
        try {
            personal = userInfoDB.getUserList().get(0);
            if (personal != null) {
                setData();
                setPicture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        personalAginTokenPresenter = new PersonalAginTokenPresenter(this, this);
        personalDataPresenter = new PersonalDataPresenter(this, this);
        // Asks whether the account is verified. The answer arrives later through isRealService.
        personalDataPresenter.isRealService(uid);
    }


    /**
     * Draws the stored avatar URL as a 40dp circle, or the default image when no URL is set.
     */
    private void setPicture() {
        if (!TextUtils.isEmpty(personal.getAvatar())) {
            picassoUtils.disPlayCircular(personal.getAvatar(), iv_headPortrait,
                    UIUtils.dip2px(40), UIUtils.dip2px(40));
        } else {
            iv_headPortrait.setImageResource(R.mipmap.ic_touxiang);
        }
    }

    /**
     * Fills the labels from the cached profile. Gender "0" and "1" map to the two label strings
     * and any other value shows the select hint. The birthday is stored as a number string that
     * DateUtils formats for display. An empty field shows a hint instead of text, so the hint is
     * not read back as text by UpLoad.
     */
    private void setData() {
        if (!TextUtils.isEmpty(personal.getGender())) {
            int i = Integer.parseInt(personal.getGender());
            if (i == 0) {
                tv_sex.setText(getResources().getString(R.string.add_boy));
            } else if (i == 1) {
                tv_sex.setText(getResources().getString(R.string.add_girl));
            } else {
                tv_sex.setHint(getResources().getString(R.string.my_select));
            }
        } else {
            tv_sex.setHint(getResources().getString(R.string.my_select));
        }

        if (TextUtils.isEmpty(personal.getBirthday())) {
            tv_date.setHint(getResources().getString(R.string.my_select));
        } else {
            tv_date.setText(DateUtils.getStringDate(Long.parseLong(personal.getBirthday())));
        }

        if (!TextUtils.isEmpty(personal.getAboutMe())) {
            et_aboutUs.setText(personal.getAboutMe());
        } else {
            et_aboutUs.setHint(getResources().getString(R.string.my_no));
        }

        if (!TextUtils.isEmpty(personal.getNickname())) {
            et_userName.setText(personal.getNickname());
        } else {
            et_userName.setHint(getResources().getString(R.string.my_nickName));
        }

        if (!TextUtils.isEmpty(personal.getProfession())) {
            et_occupation.setText(personal.getProfession());
        } else {
            et_occupation.setHint(getResources().getString(R.string.my_write));
        }
    }

    private void setListener() {
        re_birthday.setOnClickListener(this);
        re_occupation.setOnClickListener(this);
        re_sex.setOnClickListener(this);
        re_face.setOnClickListener(this);
        re_realService.setOnClickListener(this);
        re_upPassword.setOnClickListener(this);

        tv_exit.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        iv_headPortrait.setOnClickListener(this);
    }

    /**
     * Results are only handled on RESULT_OK. A cancelled camera, gallery, crop or verification
     * screen changes nothing, and the chooser dialog stays open in that case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:
                    //从相册返回的数据
                    if (data != null) {
                        //得到图片的全路径
                        Uri gallery_uri = data.getData();
                        if (gallery_uri != null) {
                            startPhotoHead(gallery_uri);
                        }
                    }
                    break;

                case PHOTO_REQUEST_CAREMA:
                    // tempFile is the file that doTakePhoto passed as the camera output. If the
                    // EXIF rotation is non-zero, the photo is decoded, rotated, rewritten as JPEG
                    // at quality 100 into a new temp file, and imageUri is pointed at that file.
                    // If the write fails, the original unrotated file is cropped instead.
                    File temp1 = tempFile;
                    if (imageUri != null) {
                        //当选择的图片方向和系统方向不同是旋转
                        int degree = ImageTools.getBitmapDegree(temp1.getAbsolutePath());
                        if (degree != 0) {
                            //得到照相后图像的bitmap
                            Bitmap photo = BitmapFactory.decodeFile(temp1.getAbsolutePath());
                            Bitmap planeBitmap = ImageTools.rotateBitmapByDegree(photo, degree);
                            File path2 = ImageTools.createTempFile("/Maxtp/Image/Temp/");
                            File file2 = new File(path2.getAbsolutePath());
                            boolean bool = false;
                            try {
                                FileOutputStream out = new FileOutputStream(file2);
                                try {
                                    bool = planeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } finally {
                                    out.close();
                                }
                            } catch (IOException e) {
                                bool = false;
                                e.printStackTrace();
                            }
                            if (bool) {
                                imageUri = Uri.fromFile(file2);
                            }
                        }
                        startPhotoHead(imageUri);
                    }
                    break;

                // The crop tool wrote its result to tempUri. An unrounded copy is saved first and
                // its path recorded for the upload on the next save. The circular version is only
                // used for display, and if the copy cannot be saved the preview is left unchanged.
                case HEAD_REQUEST_CUT:
                    try {
                        //圆角头像
                        InputStream in = getContentResolver().openInputStream(tempUri);
                        Bitmap photo = BitmapFactory.decodeStream(in);
                        in.close();
                        // 保存原图
                        File file_exact = ImageTools.savaExactFile(photo, "/Maxtp/Image/Temp/BG");
                        if (file_exact == null) {
                            break;
                        }
                        savaExactFace = file_exact.getAbsolutePath();

                        ImageTools tools = new ImageTools();
                        photo = tools.toRoundBitmap(photo);
                        iv_headPortrait.setImageBitmap(photo);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // Only a RESULT_OK return from the verification screen marks the account as
                // certified here.
                case REAL_SERVICE:
                    tv_realService.setText(getResources().getString(R.string.certified));
                    break;

            }
        }

    }


    /**
     * 保存 ==>上传
     */
    private void editListener() {
        // The mode is decided by the label text, so R.string.my_compile has to render exactly as
        // this literal for edit mode to start. Entering edit mode enables the three text fields
        // and reloads every label from personal. A gender other than 0 or 1 leaves the sex label
        // as it was.
        if ("编辑".equals(tv_edit.getText().toString().trim())) {
            et_occupation.setEnabled(true);
            et_aboutUs.setEnabled(true);
            et_userName.setEnabled(true);
            tv_edit.setText(getResources().getString(R.string.my_finish));
            if (!TextUtils.isEmpty(personal.getGender())) {
                int i = Integer.parseInt(personal.getGender());
                if (i == 0) {
                    tv_sex.setText(getResources().getString(R.string.add_boy));
                } else if (i == 1) {
                    tv_sex.setText(getResources().getString(R.string.add_girl));
                }
            } else {
                tv_sex.setHint(getResources().getString(R.string.my_select));
            }

            if (!TextUtils.isEmpty(personal.getBirthday())) {
                tv_date.setText(DateUtils.getStringDate(Long.parseLong(personal.getBirthday())));
            } else {
                tv_date.setHint(getResources().getString(R.string.my_select));
            }

            if (!TextUtils.isEmpty(personal.getAboutMe())) {
                et_aboutUs.setText(personal.getAboutMe());
            } else {
                et_aboutUs.setHint(getResources().getString(R.string.my_no));
            }

            if (!TextUtils.isEmpty(personal.getNickname())) {
                et_userName.setText(personal.getNickname());
            } else {
                et_userName.setHint(getResources().getString(R.string.my_nickName));
            }

            if (!TextUtils.isEmpty(personal.getProfession())) {
                et_occupation.setText(personal.getProfession());
            } else {
                et_occupation.setHint(getResources().getString(R.string.my_write));
            }
        } else {
            // Saving needs a non-blank nickname. With a pending cropped avatar, a token request is
            // fired before the profile upload starts, and the avatar upload itself continues
            // asynchronously in gainToken. Either way the fields are locked and the label goes
            // back to edit mode.
            String nickName = et_userName.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil.showToast(context.getResources().getString(R.string.input_nickname));
            } else {
                if (!TextUtils.isEmpty(savaExactFace)){
                    updateText();
                    personalAginTokenPresenter.gettoken();
                    UpLoad();
                }else {
                    updateText();
                    UpLoad();
                }
            }
        }
    }


    /**
     * Builds a fresh UserInfo from the visible fields. The birthday is sent only when tv_date has
     * text. That text is parsed by DateUtils.getLongFormCnYMD, so it must stay in the format
     * produced by getStringDate or by the wheel label concatenation.
     */
    private void UpLoad() {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNickname(et_userName.getText().toString().trim());
        user.setAboutMe(et_aboutUs.getText().toString().trim());
        if (!TextUtils.isEmpty(tv_date.getText().toString().trim())) {
            long dataInt = DateUtils.getLongFormCnYMD(tv_date.getText().toString().trim());
            user.setBirthday(String.valueOf(dataInt));
        }
        // Any label other than the two literals, including an unset one, leaves the gender unset
        // on the outgoing object.
        int sexInt = -1;
        if (tv_sex.getText().toString().trim().equals("男")) {
            sexInt = 0;
        } else if (tv_sex.getText().toString().trim().equals("女")) {
            sexInt = 1;
        }
        if (sexInt != -1) {
            user.setGender(String.valueOf(sexInt));
        }
        user.setProfession(et_occupation.getText().toString().trim());

        personalDataPresenter.updatePersonal(user);
    }

    private void LoadPictureFailu() {
        ToastUtils.showShort(this, getResources().getString(R.string.my_fault));
    }

    /**
     * 七牛存储
     */
    private void qiNiuUpload(String filePath, final String fileName, final String type) {
        //创建上传对象
        UploadManager uploadManager = new UploadManager();
        LogUtils.e("==上传222");
        uploadManager.put(filePath, fileName, qiniuToken,
                new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        LogUtils.e("==上传2" + info.isOK());
                        if (info.isOK()) {
                            if (personalDataPresenter != null) {
                                personalDataPresenter.updatePicture(uid, "http://img.avatar-cdn.example/" + fileName);
                            }
                        } else {
                            LoadPictureFailu();
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    public void progress(String key, double percent) {
                    }
                }, null));
    }

    @Override
    public void onClick(View v) {
        // Row clicks and chooser-button clicks only act while the edit label shows the finish
        // literal. The exit handler in the second switch runs in either mode.
        if ("完成".equals(tv_edit.getText().toString().trim())) {
            switch (v.getId()) {
                case R.id.re_myorder_headPortrait:
                // The avatar and gender choosers share one layout and button ids. boo records
                // which one is open, so the two button cases below can tell a gender pick from a
                // photo action.
                case R.id.iv_headPortrait:
                    boo = false;
                    showDialog();
                    break;
                case R.id.re_myorder_sex:
                    boo = true;
                    showDialogSex();
                    break;
                case R.id.re_birthday:
                    // A new PopupWindow is built on every click around the shared wheel view, and
                    // the wheel listeners are attached each time. The anonymous confirm listener,
                    // set after this one, is the listener that stays. It writes year+month+day
                    // labels into tv_date, and that text is sent on save.
                    final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopupWindow.setTouchable(true);
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    mPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
                    mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    mViewYear.addChangingListener(this);
                    mViewMonth.addChangingListener(this);
                    mViewDay.addChangingListener(this);
                    mBtnConfirm.setOnClickListener(this);
                    UIUtils.hideSoftInput(this);
                    mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupWindow.dismiss();
                            tv_date.setText(mCurrentYearName + mCurrentMonthName + mCurrentDayName);
                        }
                    });
                    break;
                case R.id.re_realService:
                    Intent intent = new Intent(this, PersonalRealServiceActivity.class);
                    startActivityForResult(intent, REAL_SERVICE);
                    break;
                case R.id.re_upPassword:
                    intent = new Intent(context, PersonalUpPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.bt_cancle:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                //拍照
                case R.id.bt_take_photo:
                    // Both the gender and the photo paths pass through the storage permission
                    // request with code 3. In gender mode this button sets the first gender label
                    // and closes the dialog. In photo mode it takes a picture if external storage
                    // is available, and otherwise shows a toast.
                    requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (boo) {
                                        tv_sex.setText(getResources().getString(R.string.add_boy));
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        if (ImageTools.checkSDCardAvailable()) {
                                            PersonalDataActivity.this.doTakePhoto();
                                        } else {
                                            ToastUtils.showShort(context, getResources().getString(R.string.real_sd_no));
                                        }
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                    break;
                // In gender mode this sets the second gender label. In photo mode it opens the
                // gallery picker. A denied permission runs the empty second Runnable.
                case R.id.bt_image:
                    requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (boo) {
                                        tv_sex.setText(getResources().getString(R.string.add_girl));
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        PersonalDataActivity.this.doPickPhotoFromGallery();
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                    break;
            }

        }
        // On confirm, logout clears the stored uid and token, deletes the local user table, and
        // starts the chat client logout with every callback ignored. It also resets the stored
        // identity to 1, clears the push alias, and returns SETTING_CODE to the caller before
        // finishing.
        switch (v.getId()) {
            case R.id.tv_exit:
                showDialog(R.string.login_exit, R.string.personal_affirm, R.string.personal_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor edit = TangoApplication.preferences.edit();
                        edit.putString("Member_Login_Uid", "");
                        edit.putString("Member_Login_Token", "");
                        edit.commit();
                        UserInfoDB userInfoDB = new UserInfoDB(PersonalDataActivity.this);
                        userInfoDB.delete();
                        dialog.dismiss();
                        EMClient.getInstance().logout(true, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                            }
                        });
                        SharedPreferencesUtil.saveInt(context, "identity", 1);
                        //删除极光推送映射
                        JPushUtil.setAlias(PersonalDataActivity.this, "");
                        setResult(SETTING_CODE);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Reuses the photo chooser layout and relabels its buttons with the two gender strings and
     * cancel. Setting y to the display height, with full width, places the dialog along the bottom
     * of the screen. The new dialog replaces the one stored in the shared field, which
     * onActivityResult and the button handlers dismiss.
     */
    private void showDialogSex() {
        View v = getLayoutInflater().inflate(R.layout.dialog_photo_choose, null);
        Button bt_take_photo = (Button) v.findViewById(R.id.bt_take_photo);
        Button bt_image = (Button) v.findViewById(R.id.bt_image);
        Button bt_cancle = (Button) v.findViewById(R.id.bt_cancle);
        //添加监听事件
        bt_take_photo.setOnClickListener(this);
        bt_image.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);

        bt_take_photo.setText(getResources().getString(R.string.add_boy));
        bt_image.setText(getResources().getString(R.string.add_girl));
        bt_cancle.setText(getResources().getString(R.string.cancel));
        //显示dialog
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(v, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        //设置触摸dialog外围是否关闭
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The camera writes into a fresh temp file. createUri stores that file in tempFile, which the
     * PHOTO_REQUEST_CAREMA branch reads back.
     */
    private void doTakePhoto() {
        imageUri = createUri();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }


    private Uri createUri() {
        tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
        return Uri.fromFile(tempFile);
    }


    /**
     * The picked image's URI comes back in the result intent's data and is passed on to cropping.
     */
    private void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Requests a 1:1, 500x500 JPEG crop. return-data is false, so the image is not returned in the
     * intent; it is written to tempUri, a new temp file made by createUri, which HEAD_REQUEST_CUT
     * then reads.
     */
    private void startPhotoHead(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //uri：需要裁图的图片uri，IMAGE_TYPE：类型
        intent.setDataAndType(uri, IMAGE_TYPE);

        //是否可裁剪
        intent.putExtra("crop", "true");
        //设置比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        //是否保留比例缩放图像
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //是否返回bitmap对象
        intent.putExtra("return-data", false);
        //输出图像格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        tempUri = createUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        //设置输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, HEAD_REQUEST_CUT);
    }

    private void showDialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog_photo_choose, null);
        Button bt_take_photo = (Button) v.findViewById(R.id.bt_take_photo);
        Button bt_image = (Button) v.findViewById(R.id.bt_image);
        Button bt_cancle = (Button) v.findViewById(R.id.bt_cancle);

        //添加监听事件
        bt_take_photo.setOnClickListener(this);
        bt_image.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);

        //显示dialog
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(v, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        //设置触摸dialog外围是否关闭
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void gainToken(String token) {
        qiniuToken = token;
        faceData = System.currentTimeMillis();
        faceImg = "face_" + faceData + UIUtils.nameRandom() + ".png";
        qiNiuUpload(savaExactFace, faceImg, "face");
    }


    @Override
    public void updateSuccess(UserInfo personal) {
        if (personal != null) {
            if (!TextUtils.isEmpty(personal.getGender())) {
                this.personal.setGender(personal.getGender());
            }
            if (!TextUtils.isEmpty(personal.getBirthday())) {
                this.personal.setBirthday(personal.getBirthday());
            }

            if (!TextUtils.isEmpty(personal.getProfession())) {
                this.personal.setProfession(personal.getProfession());
            } else {
                this.personal.setProfession("");
            }
            if (!TextUtils.isEmpty(personal.getAboutMe())) {
                this.personal.setAboutMe(personal.getAboutMe());
            } else {
                this.personal.setAboutMe("");
            }
            if (!TextUtils.isEmpty(personal.getNickname())) {
                this.personal.setNickname(personal.getNickname());
            } else {
                this.personal.setNickname("");
            }

            if (!TextUtils.isEmpty(personal.getAge())) {
                this.personal.setAge(personal.getAge());
            }
            setData();
            userInfoDB.updateUser(this.personal);
        }
    }

    @Override
    public void updatePictureSuccess(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            this.personal.setAvatar(avatar);
            setPicture();
            userInfoDB.updateUser(this.personal);
            savaExactFace = "";
        }
    }

    @Override
    public void isRealService(boolean isService) {
        if (isService) {
            tv_realService.setText(getResources().getString(R.string.certified));
        } else {
            tv_realService.setText(getResources().getString(R.string.unverified));
        }
    }

    /**
     * Leaves edit mode: restores the edit label that the mode checks rely on and disables the
     * three text fields.
     */
    private void updateText() {
        tv_edit.setText(getResources().getString(R.string.my_compile));
        et_occupation.setEnabled(false);
        et_aboutUs.setEnabled(false);
        et_userName.setEnabled(false);
    }

    @Override
    public void showLoadingAnim() {
        showLoading();
    }

    @Override
    public void disLoadingAnim() {
        disLoading();
    }

    @Override
    public void error(String msg, int code) {
        ToastUtils.showShort(this, msg);
    }
}
