/*
 * Lets the user submit real-name verification: a name, an ID card number and a cropped photo of
 * the card, which is uploaded to Qiniu before the verification request goes out. On creation the
 * presenter is asked whether the user is already verified, and realService() shows either the
 * stored number or the entry form. The photo path runs from the chooser dialog through the camera
 * or gallery, then through the system crop screen, into onActivityResult, which saves the crop to
 * savaExactBack and previews it. Committing validates the form and asks for an upload token;
 * gainToken() starts the upload, its completion handler submits the verification, and
 * authentication() writes the result to the local user record and closes the screen. The static
 * imageUri, tempUri and tempFile carry file locations from each launched intent to its result.
 */
package com.torvivel.ui.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.personal.PersonalAginTokenPresenter;
import com.torvivel.presenter.personal.PersonalRealServicePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.ImageTools;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 认证界面
 *
 */
public class PersonalRealServiceActivity extends BaseActivity implements View.OnClickListener,
        IPersonalAginTokenView, IPersonalRealServiceView {
    /** 拍照 */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /** 从相册得到照片 */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /** 描述符 */
    private static final String IMAGE_TYPE = "image/*";
    /** 照片剪切 */
    private static final int BG_REQUEST_CUT = 3;
    /** 拍照保存 */
    private static Uri imageUri;
    /** 剪切保存的uri */
    private static Uri tempUri;
    /** 剪切保存的file */
    private static File tempFile;
    /** 上下文 */
    private Context context;
    /** 提交 */
    private Button bt_commit;
    /** 卡 */
    private ImageView iv_card;
    /** 照片选择对话框 */
    private Dialog dialog;
    /** 身份证 */
    private EditText et_identity;
    /** 插入数据库 ,建立照片存储**/
    private UserInfoDB userInfoDB;
    /**
     * First row of the local user table, loaded in setData; it stays null if that lookup fails,
     * and authentication() checks for that before each use.
     */
    private UserInfo personal;
    /**
     * Created once in setData, so getTimeInMillis() later returns the time captured then, not the
     * time of the upload.
     */
    private Calendar calendar;
    /** 本地图片路径 */
    private String savaExactBack;
    /** 七牛token */
    private String qiniuToken;
    /**
     * Login uid from preferences, "0" when absent; it is sent both with the verification status
     * query and with the submission.
     */
    private String uid;
    /** 提交认证 */
    private PersonalRealServicePresenter personalRealServicePresenter;
    /** 获取七牛token */
    private PersonalAginTokenPresenter personalAginTokenPresenter;
    /** 名字 */
    private EditText et_userName;
    /** 已认证卡号 */
    private TextView tv_identity;
    /**
     * Entry form shown when the user is not yet verified; realService() toggles it against
     * ll_success.
     */
    private LinearLayout ll_serviceNot;
    private LinearLayout ll_success;
    /**
     * Millisecond value that qiNiuUpload embeds in the photo key.
     */
    private long date;
    /** 照片名字 */
    private String key;

    /**
     * setView must run before setLisetener and setData, because both use the views it looks up,
     * and so do the presenter callbacks that setData triggers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_service);
        context = this;
        setTitle();
        setView();
        setLisetener();
        setData();
    }

    /**
     * The presenters are nulled after release, so an upload that completes after destruction finds
     * personalRealServicePresenter null and skips the submission.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (personalAginTokenPresenter != null) {
            personalAginTokenPresenter.onDestroy();
            personalAginTokenPresenter = null;
        }
        if (personalRealServicePresenter != null) {
            personalRealServicePresenter.onDestroy();
            personalRealServicePresenter = null;
        }
    }

    /**
     * 标题
     */
    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalRealServiceActivity.this.finish();
            }
        });
        showTitleLine();
        setTitleStr(getResources().getString(R.string.real_service));
    }

    private void setView() {
        bt_commit = (Button) findViewById(R.id.bt_real_service);
        iv_card = (ImageView) findViewById(R.id.iv_notservice_phone);
        et_identity = (EditText) findViewById(R.id.et_notservice_identity);
        et_userName = (EditText) findViewById(R.id.et_notservice_userName);
        tv_identity = (TextView) findViewById(R.id.tv_notservice_identity);
        ll_serviceNot = (LinearLayout) findViewById(R.id.ll_real_none);
        ll_success = (LinearLayout) findViewById(R.id.ll_real_text);
    }

    /**
     * 初始化数据库, 调接口.
     */
    private void setData() {
        // If the user table is empty, get(0) throws and the exception is swallowed, leaving
        // personal null while uid keeps the value already read; the presenters below are still
        // created.
        try {
            uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
            calendar = Calendar.getInstance();
            userInfoDB = new UserInfoDB(this);
            personal = userInfoDB.getUserList().get(0);
        } catch (Exception e) {
        }
        personalRealServicePresenter = new PersonalRealServicePresenter(this);
        // The answer arrives through realService(), which picks the layout to show.
        personalRealServicePresenter.isRealService(uid);
        personalAginTokenPresenter = new PersonalAginTokenPresenter(this, this);
    }

    private void setLisetener() {
        bt_commit.setOnClickListener(this);
        iv_card.setOnClickListener(this);
    }

    /**
     * Handles both the screen's buttons and the chooser dialog's buttons, because showDialog
     * registers this same listener on the dialog views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notservice_phone: // 上传图片
                showDialog(); // 弹出选择器.
                break;
            case R.id.bt_real_service: // 提交照片
                // Checks run in order: name, ID number, photo, then ID format. Empty name and
                // empty ID share one message, and a token is requested only when all four pass.
                if (TextUtils.isEmpty(et_userName.getText().toString().trim())) {
                    ToastUtils.showShort(this, getResources().getString(R.string.real_name_text));
                } else if (TextUtils.isEmpty(et_identity.getText().toString().trim())) {
                    ToastUtils.showShort(this, getResources().getString(R.string.real_name_text));
                } else if (TextUtils.isEmpty(savaExactBack)) {
                    ToastUtils
                            .showShort(this, getResources().getString(R.string.real_card_picture));
                } else if (!MoblieUtils.isIDCard(et_identity.getText().toString().trim())) {
                    ToastUtils.showShort(this, getResources().getString(R.string.real_card_text));
                } else {
                    personalAginTokenPresenter.gettoken(); // 上传图片. 提交认证.
                }
                break;
            case R.id.bt_cancle: // 取消
                if (null != dialog) {
                    dialog.dismiss();
                }
                break;
            case R.id.bt_take_photo: // 拍照
                // Camera and gallery both ask for storage permission first; the denial runnable
                // does nothing, so a refusal just leaves the dialog open.
                requestPermission(BG_REQUEST_CUT, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new Runnable() {
                            @Override
                            public void run() {
                                // The camera writes to a file on external storage, so it is not
                                // launched without an SD card.
                                if (ImageTools.checkSDCardAvailable()) {
                                    doTakePhoto();
                                } else {
                                    ToastUtils.showShort(PersonalRealServiceActivity.this,
                                            getResources().getString(R.string.real_sd_no));
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                break;
            case R.id.bt_image: // 相册
                requestPermission(BG_REQUEST_CUT, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new Runnable() {
                            @Override
                            public void run() {
                                doPickPhotoFromGallery();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                break;
        }
    }

    /**
     * 拍照获取图片
     */
    private void doTakePhoto() {
        // createUri also replaces tempFile, which onActivityResult reads to find the captured
        // image and check its rotation.
        imageUri = createUri(); // 创建一个uri.
        // 启动拍照,并保存到临时文件
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 生成一个文件, 返回一个uri. 用作文件存储.
     */
    private Uri createUri() {
        // Each call replaces the shared tempFile, so after startPhotoHead runs, tempFile points at
        // the crop output rather than the camera capture.
        tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
        return Uri.fromFile(tempFile);
    }

    // 请求Gallery程序
    private void doPickPhotoFromGallery() {
        // The picked image comes back as data.getData() under PHOTO_REQUEST_GALLERY and goes to
        // the crop step.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 裁剪上传的背景图
     *
     * @param uri
     */
    private void startPhotoHead(Uri uri) {
        // The crop is fixed at 7:4 with a 350x200 output, the same ratio. Because return-data is
        // false, the result is read from tempUri in the BG_REQUEST_CUT branch rather than from the
        // result intent.
        Intent innerIntent = new Intent("com.android.camera.action.CROP"); // 调用剪裁命令
        innerIntent.setDataAndType(uri, IMAGE_TYPE);
        innerIntent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        innerIntent.putExtra("aspectX", 7); // 裁剪比例7:4
        innerIntent.putExtra("aspectY", 4);
        innerIntent.putExtra("outputX", 350); // 输出图片大小
        innerIntent.putExtra("outputY", 200);
        innerIntent.putExtra("scale", true);//去黑边
        innerIntent.putExtra("scaleUpIfNeeded", true);//去黑边
        innerIntent.putExtra("return-data", false);
        innerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        innerIntent.putExtra("noFaceDetection", true); // no face detection
        tempUri = createUri();
        innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        innerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(innerIntent, BG_REQUEST_CUT);
    }

    /**
     * 弹出照片选择器.
     */
    private void showDialog() {
        // The dialog buttons share this activity's onClick, and a successful result from any
        // launched intent dismisses the dialog in onActivityResult.
        View view = this.getLayoutInflater().inflate(R.layout.dialog_photo_choose, null);
        Button bt_take_photo = (Button) view.findViewById(R.id.bt_take_photo);
        Button bt_image = (Button) view.findViewById(R.id.bt_image);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        // 监听
        bt_take_photo.setOnClickListener(this);
        bt_image.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);
        // 构造窗体
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, leaving the dialog open and any
        // earlier photo in place.
        if (resultCode == Activity.RESULT_OK) {
            if (null != dialog) {
                dialog.dismiss();
            }
            switch (requestCode) {
                case PHOTO_REQUEST_CAREMA: // 拍到照片时
                    // Here tempFile is still the capture file made in doTakePhoto, since no crop
                    // has been started yet.
                    if (imageUri != null) {
                        // 判断拍照角度.
                        int bitmapDegree = ImageTools.getBitmapDegree(tempFile.getAbsolutePath());
                        // For a reported angle such as 90, the decoded image is rotated by 90,
                        // written as JPEG at quality 100 to a new temp file, and imageUri is
                        // switched to it. If saving fails, the unrotated capture is cropped
                        // instead.
                        if (bitmapDegree != 0) { // 不在0度,进行旋转
                            boolean isSaved = false;
                            // 旋转对应的角度
                            Bitmap bitmap = ImageTools.rotateBitmapByDegree(BitmapFactory.decodeFile(tempFile.getAbsolutePath()), bitmapDegree);
                            File rotatedTempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
                            File file = new File(rotatedTempFile.getAbsolutePath());
                            try {
                                FileOutputStream fos = new FileOutputStream(file);
                                try {
                                    isSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                } finally {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // 覆盖掉之前的uri,
                            if (isSaved) {
                                imageUri = Uri.fromFile(file);
                            }
                        }
                        // startPhotoHead calls createUri again, so tempFile and tempUri now name
                        // the crop output file.
                        startPhotoHead(imageUri);
                    }
                    break;
                case PHOTO_REQUEST_GALLERY: // gallery返回照片时
                    if (null != data) {
                        Uri gallery_uri = data.getData();
                        if (gallery_uri != null) {
                            startPhotoHead(gallery_uri);
                        }
                    }
                    break;
                case BG_REQUEST_CUT: // 剪切拍照图片
                    try {
                        // 保存到Temp并返回file
                        InputStream in = getContentResolver().openInputStream(tempUri);
                        File saveFile;
                        try {
                            saveFile = ImageTools.savaExactFile(
                                    BitmapFactory.decodeStream(in), "/Maxtp/Image/Temp/");
                        } finally {
                            in.close();
                        }
                        if (saveFile == null) {
                            break;
                        }
                        // This path is what the commit check requires and what qiNiuUpload sends.
                        savaExactBack = saveFile.getAbsolutePath();
                        Drawable d = BitmapDrawable.createFromPath(saveFile.getAbsolutePath());
                        LogUtils.e("==dd:" + savaExactBack);
                        iv_card.setBackgroundDrawable(d);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // 提交返回
    @Override
    public void authentication(boolean isSuceess) {
        // Only non-empty fields overwrite the cached user, and RESULT_OK tells the caller
        // the verification succeeded.
        if (isSuceess) {
            // A false result does nothing, so the form stays open for another try. key holds the
            // uploaded photo name set in qiNiuUpload.
            if (personal != null && !TextUtils.isEmpty(et_identity.getText().toString().trim())) {
                personal.setNumber(et_identity.getText().toString().trim());
            }
            if (personal != null && !TextUtils.isEmpty(key)) {
                personal.setNumberpic(key);
            }
            if (personal != null && !TextUtils.isEmpty(et_userName.getText().toString().trim())) {
                personal.setName(et_userName.getText().toString().trim());
            }
            if (personal != null) {
                userInfoDB.updateUser(personal); // 认证成功后,更新数据库.
            }
            setResult(RESULT_OK); // 成功返回
            finish();
        }
    }

    // 初始化返回
    @Override
    public void realService(String number) {
        // A non-empty number means the user is already verified: the number is shown and the form
        // is hidden. A null or empty number shows the form.
        if (!TextUtils.isEmpty(number)) {
            ll_success.setVisibility(View.VISIBLE);
            ll_serviceNot.setVisibility(View.GONE);
            tv_identity.setText(number);
        } else {
            ll_serviceNot.setVisibility(View.VISIBLE);
            ll_success.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingAnim() {
        showLoading();
    }

    @Override
    public void disLoadingAnim() {
        disLoading();
    }

    /**
     * Only the message is shown; errorCode is not used.
     */
    @Override
    public void error(String errorMsg, int errorCode) {
        ToastUtils.showShort(this, errorMsg);
    }

    @Override
    public void gainToken(String token) {
        // An empty token ends the submit flow with a failure toast, and nothing is uploaded.
        if (!TextUtils.isEmpty(token)) {
            qiniuToken = token;
            qiNiuUpload(); // 上传图片
        } else {
            ToastUtils.showShort(this, getResources().getString(R.string.real_fault));
        }
    }

    /**
     * The key is "identity_" plus the millisecond value, then nameRandom(), then ".png". For a
     * time of 1000 it begins "identity_1000". The key is kept in the field so authentication() can
     * store it on the user.
     */
    private void qiNiuUpload() {
        UploadManager uploadManager = new UploadManager();
        date = this.calendar.getTimeInMillis(); // 拿到当前时间
        key = "identity_" + date + UIUtils.nameRandom() + ".png";
        uploadManager.put(savaExactBack, key, qiniuToken, new UpCompletionHandler() {
            // 完成上传时所触发的方法,
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The handler's own key parameter shadows the field, so the submission reads
                // PersonalRealServiceActivity.this.key. A failed upload only shows a toast, and no
                // verification is sent.
                if (info.isOK()) {
                    if (personalRealServicePresenter != null) {
                        personalRealServicePresenter.authentication(et_userName.getText().toString().trim(), et_identity.getText().toString().trim(),
                                PersonalRealServiceActivity.this.key, "0", uid); // 提交认证
                    }
                } else {
                    ToastUtils.showShort(PersonalRealServiceActivity.this, getResources().getString(R.string.real_fault));
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            // 监听上传进度
            @Override
            public void progress(String key, double percent) {

            }
        }, null));
    }

}
