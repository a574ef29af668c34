/*
 * Identity verification screen: shows the stored ID number if the local user record already has
 * one, otherwise a form for name, ID number and an ID card photo. The photo comes from the camera
 * or gallery via a bottom dialog, is rotated if needed, cropped to 7:4 and saved, and its path is
 * kept in savaExactBack. Submitting runs a three-step chain: fetch an upload token, upload the
 * image to Qiniu under a generated key, then post the name, number and image URL to the auth
 * endpoint. On success the local UserInfo row is updated and the screen closes; the loading dialog
 * stays open across all three steps.
 */
package com.torvivel.ui.activity;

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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.UploadPhoneToken;
import com.torvivel.entity.UserInfo;
import com.torvivel.utils.ImageTools;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
实名认证页面
 */
public class RealServiceActivity extends BaseActivity implements View.OnClickListener {

    private EditText userName, identity;
    private Button commit, rePhone;
    private LinearLayout serviceNot;
    private TextView number;
    private RelativeLayout success;
    private ImageView idCard;
    /**
     * Read from shared preferences in setData; both fall back to "0" when the user has not logged
     * in.
     */
    private String uid, token;
    private DbManager dbManager;
    private DbManager.DaoConfig daoConfig;
    /**
     * Replaced in setData by the first UserInfo row in the database; the fields merged from the
     * server reply are written back through this object.
     */
    private UserInfo personal = new UserInfo();
    // 用来标识请求照相功能的activity
    private static final int PHOTO_REQUEST_CAREMA = 1;
    // 用来标识请求gallery的activity
    private static final int PHOTO_REQUEST_GALLERY = 2;
    // 用来标识请求裁剪图片后的activity
    private static final int BG_REQUEST_CUT = 3;
    /**
     * Static, so shared by every instance: imageUri is where the camera writes its photo, tempUri
     * is where the cropper writes its output, and tempFile is the file behind the most recent
     * createUri call.
     */
    private static Uri tempUri, imageUri;
    private static final String IMAGE_TYPE = "image/*";
    private static File tempFile;
    /**
     * Absolute path of the saved cropped image; it stays null until a crop is saved, and the
     * submit handler refuses to upload while it is empty.
     */
    private String savaExactBack;
    private Dialog dialog;
    private Context context;
    private Calendar calendar;
    /**
     * Upload token from the server and the object key used for the Qiniu upload; key is reused in
     * UploadName to build the picture URL.
     */
    private String qiniuToken, key;
    private long date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_service);
        context = this;
        setTitle();
        setView();
        setLisetener();
        setData();
    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr("认证服务");

    }

    private void setView() {
        rePhone = (Button) findViewById(R.id.bt_service_replace);
        success = (RelativeLayout) findViewById(R.id.re_service_success);
        serviceNot = (LinearLayout) findViewById(R.id.re_service_not);
        commit = (Button) findViewById(R.id.bt_real_service);
        number = (TextView) findViewById(R.id.tv_service_phone);
        idCard = (ImageView) findViewById(R.id.iv_notservice_phone);
        identity = (EditText) findViewById(R.id.et_notservice_identity);
        userName = (EditText) findViewById(R.id.et_notservice_userName);

    }

    private void setData() {
        // The same defaults are sent to the auth endpoint as-is if the preferences hold no login.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
        token = TangoApplication.preferences.getString("Member_Login_Token", "0");
        calendar = Calendar.getInstance();
        daoConfig = DBUtils.getDaoConfig();
        dbManager = x.getDb(daoConfig);
        try {
            // findFirst returns the first stored user row or null; when null, neither branch runs
            // and the panels keep their layout visibility.
            personal = dbManager.findFirst(UserInfo.class);
            if (personal != null) {
                // A non-empty ID number means the user is already verified, so the verified panel
                // with the number replaces the form and the submit button is hidden.
                if (!StringUtils.isEmpty(personal.getNumber())) {
                    success.setVisibility(View.VISIBLE);
                    serviceNot.setVisibility(View.GONE);
                    number.setText(personal.getNumber());
                    commit.setVisibility(View.GONE);
                } else {
                    success.setVisibility(View.GONE);
                    serviceNot.setVisibility(View.VISIBLE);
                    commit.setVisibility(View.VISIBLE);
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private void setLisetener() {
        // The activity itself is the listener; showDialog also registers it on the dialog buttons,
        // so one onClick serves both.
        rePhone.setOnClickListener(this);
        commit.setOnClickListener(this);
        idCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The dialog's three buttons and the screen's own views share this switch, told apart by
        // view id.
        switch (view.getId()) {
            case R.id.iv_notservice_phone:
                showDialog();
                break;
            case R.id.bt_cancle:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.bt_take_photo:
                // The camera is launched only after the storage permission callback runs and
                // storage is available; the denied callback does nothing.
                requestPermission(BG_REQUEST_CUT, "android.permission.WRITE_EXTERNAL_STORAGE", new Runnable() {
                    @Override
                    public void run() {
                        if (ImageTools.checkSDCardAvailable()) {
                            doTakePhoto();
                        } else {
                            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                break;
            case R.id.bt_image:
                requestPermission(BG_REQUEST_CUT, "android.permission.WRITE_EXTERNAL_STORAGE", new Runnable() {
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

            case R.id.bt_service_replace:

                // Shows the form again so a verified user can submit a new ID; the stored number
                // is not cleared here.
                success.setVisibility(View.GONE);
                serviceNot.setVisibility(View.VISIBLE);
                commit.setVisibility(View.VISIBLE);

                break;
            case R.id.bt_real_service:

                // Checks run in order: name and ID number filled, photo cropped and saved, then ID
                // number format; only when all pass does the upload chain start.
                if (!TextUtils.isEmpty(userName.getText().toString().trim()) && !TextUtils.isEmpty(identity.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(savaExactBack)) {
                        if (MoblieUtils.isIDCard(identity.getText().toString().trim())) {
                            // 上传图片
                            UploadPhone();
                        } else {
                            Toast.makeText(context, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "请上传身份证图片", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "请填写姓名和身份证号", Toast.LENGTH_SHORT).show();
                }


                break;
        }

    }

    private void doTakePhoto() {
        // The camera writes the full photo to this file URI; onActivityResult reads it back
        // through tempFile.
        imageUri = createUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

    }

    private Uri createUri() {
        // Each call creates a new temp file and overwrites tempFile, so the camera photo must be
        // read before startPhotoHead calls this again for the crop output.
        tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
        return Uri.fromFile(tempFile);
    }

    /**
     * 从相册获取
     */
    private void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    private void startPhotoHead(Uri uri) {

        // Crop output goes to a new file rather than back into the intent, because return-data is
        // false and EXTRA_OUTPUT points to tempUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // A 7:4 aspect matches the 350x200 output size (350 / 200 = 1.75 = 7 / 4), so the crop box
        // and the scaled result keep the same shape.
        intent.putExtra("aspectX", 7);
        intent.putExtra("aspectY", 4);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        tempUri = createUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        startActivityForResult(intent, BG_REQUEST_CUT);


    }

    private void showDialog() {

        // Inflates the photo source chooser; its take-photo, gallery and cancel buttons route back
        // to onClick.
        View view = (View) getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button btnTakePhoto = (Button) view.findViewById(R.id.bt_take_photo);
        Button btnChoosePhoto = (Button) view.findViewById(R.id.bt_image);
        Button btnCancel = (Button) view.findViewById(R.id.bt_cancle);


        btnTakePhoto.setOnClickListener(this);
        btnChoosePhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);

        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the window to the bottom edge, where it
        // shows as a full-width bottom sheet.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the changed position and size to the dialog window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void UploadPhone() {


        // This dialog stays open through the token request, the upload and the auth request; each
        // failure branch and UploadName's onFinished close it.
        UIUtils.dialogLoad(context, "正在上传...");

        // 获取七牛Token
        RequestParams params = new RequestParams("http://api.app.example/deploy/qiniu/GetToken");

        // First step of the chain: fetch a Qiniu upload token before any image data is sent.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                UIUtils.closeDialog();
            }

            // Left empty on purpose, since the dialog must stay open while the chain continues
            // into qiNiuUpload.
            @Override
            public void onFinished() {


            }

            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();

                if (!TextUtils.isEmpty(result)) {

                    // Parsed with Gson into UploadPhoneToken; a returnCode of 0 and a non-empty
                    // token are both needed to continue, and every other outcome closes the dialog
                    // and shows the same failure toast.
                    UploadPhoneToken u = gson.fromJson(result, UploadPhoneToken.class);
                    if (u.getError().getReturnCode() == 0) {
                        qiniuToken = u.getData().getToken();
                        if (!TextUtils.isEmpty(qiniuToken)) {
                            qiNiuUpload();
                        } else {
                            UIUtils.closeDialog();
                            Toast.makeText(context, "提交认证失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        UIUtils.closeDialog();
                        Toast.makeText(context, "提交认证失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    UIUtils.closeDialog();
                    Toast.makeText(context, "提交认证失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void qiNiuUpload() {
        UploadManager uploadManager = new UploadManager();
        // The key combines the user id and the current time in milliseconds, e.g. uid 42 at time T
        // gives identity_42_T.png, so uploads by the same user get different keys.
        date = System.currentTimeMillis();
        key = "identity_" + uid + "_" + date + ".png";

        // Uploads the local file at savaExactBack under that key with the fetched token; the
        // progress handler only logs the percentage.
        uploadManager.put(savaExactBack, key, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtil.logE("==上传2" + info.isOK());
                if (info.isOK()) {
                    // The upload succeeded, so the last step posts the identity data that points
                    // at the uploaded image.
                    UploadName();
                } else {
                    UIUtils.closeDialog();
                    Toast.makeText(context, "提交认证失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtil.logE("===== " + percent);

            }
        }, null));
    }

    private void UploadName() {
        RequestParams params = new RequestParams("https://api.app.example/user/user/authUser");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("number", identity.getText().toString().trim());
        // The picture URL is the image host base plus the same key used for the upload, so it
        // refers to the file just stored.
        params.addBodyParameter("number_pic", "http://img.app.example/" + key);
        params.addBodyParameter("name", userName.getText().toString().trim());
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "提交认证失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the loading dialog from UploadPhone is
                // closed here whichever way the request ends.
                UIUtils.closeDialog();

            }

            @Override
            public void onSuccess(String result) {

                LogUtil.logE("=====dddd11====" + result.toString());
                // The toast below shows the server's returnUserMessage for both success and
                // failure codes; only a parse or database exception replaces it with a fixed
                // failure text.
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject errorObject = jsonObject.getJSONObject("error");
                    int returnCode = errorObject.getInt("returnCode");
                    message = errorObject.getString("returnUserMessage");
                    if (returnCode == 0) {
                        LogUtil.logE("=====dddd22====" + result.toString());
                        JSONObject userJsonObject = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        UserInfo personalupdate = gson.fromJson(userJsonObject.toString(), UserInfo.class);
                        //修改数据库内容
                        if (!TextUtils.isEmpty(personalupdate.getNumber())) {
                            personal.setNumber(personalupdate.getNumber());
                        }
                        if (!TextUtils.isEmpty(personalupdate.getNumberpic())) {
                            // The picture field stores the locally built URL from key, not the
                            // value the server returned.
                            personal.setNumberpic("http://img.app.example/" + key);
                        }
                        if (!TextUtils.isEmpty(personalupdate.getName())) {
                            personal.setName(personalupdate.getName());
                        }


                        // Updates the existing row by primary key and then reads it back only to
                        // log it.
                        dbManager.update(personal);// 按主键更新
                        UserInfo u = dbManager.findFirst(UserInfo.class);
                        LogUtil.logE("===修改之后的" + u.toString());
                        finish();
                    }
                } catch (Exception e) {
                    // 异常
                    Log.e("taggg", "数据异常");
                    message = "提交认证失败";
                }

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks, captures and crops are ignored, leaving savaExactBack as it
        // was.
        if (resultCode == RESULT_OK) {


            // The chooser dialog is dismissed once a source activity returns a result.
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (requestCode) {

                case PHOTO_REQUEST_GALLERY:

                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            startPhotoHead(uri);
                        }
                    }
                    break;

                case PHOTO_REQUEST_CAREMA:
                    if (imageUri != null) {
                        // 解决一些手机拍下的照片反转
                        int degree = ImageTools.getBitmapDegree(tempFile.getAbsolutePath());
                        if (degree != 0) {
                            // 旋转图片
                            Bitmap bmp = ImageTools.rotateBitmapByDegree(
                                    BitmapFactory.decodeFile(tempFile.getAbsolutePath()), degree);
                            // The rotated bitmap is saved as a full-quality JPEG in a new temp
                            // file rather than overwriting the original.
                            File new_file = ImageTools.createTempFile("/Maxtp/Image/Temp/");
                            FileOutputStream fos = null;
                            boolean ifsave = false;
                            try {
                                fos = new FileOutputStream(new File(new_file
                                        .getAbsolutePath()));
                                ifsave = bmp.compress(Bitmap.CompressFormat.JPEG,
                                        100, fos);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // imageUri is switched to the rotated copy only if compress reported
                            // success; otherwise the unrotated photo goes to the cropper.
                            if (ifsave) {
                                imageUri = Uri.fromFile(new_file);
                            }
                        }
                        startPhotoHead(imageUri);
                    }
                    break;
                case BG_REQUEST_CUT:
                    try {
                        // 保存剪切后的图片
                        InputStream in = getContentResolver().openInputStream(tempUri);
                        Bitmap mBitmap;
                        try {
                            mBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The decoded crop is saved once more through ImageTools; if that returns
                        // null, the previous path and preview stay unchanged.
                        File file = ImageTools.savaExactFile(mBitmap,
                                "/Maxtp/Image/Temp/");
                        if (file == null) {
                            break;
                        }
                        // Setting this path is what lets the submit button's photo check pass.
                        savaExactBack = file.getAbsolutePath();

                        Drawable d = BitmapDrawable.createFromPath(file.getAbsolutePath());
                        LogUtil.logE("==dd:" + savaExactBack);
                        // Shows the cropped image as the background of the ID card view as a
                        // preview of what will be uploaded.
                        idCard.setBackgroundDrawable(d);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }


    }
}
