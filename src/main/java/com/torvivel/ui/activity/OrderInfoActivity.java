/*
 * Shows the confirmation screen for a house booking handed over by the previous screen, prices it
 * as nightly price times nights, and creates the order on the server. onCreate must call
 * getIntentData and getUserInfo before setValue, because setValue reads houseInfo and personal. A
 * user with no stored ID number first types a name and ID and picks or shoots a photo, which is
 * cropped into a local file. Pressing commit then fetches an upload token, uploads that file with
 * the Qiniu UploadManager, posts the identity data and merges the reply into the stored user.
 * Pressing pay posts the order and, on return code 0, opens the payment screen with the returned
 * order number.
 */
package com.torvivel.ui.activity;

import android.Manifest;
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
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.UploadPhoneToken;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.order.OrderInfoPayActivity;
import com.torvivel.utils.ImageTools;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.UploadUtil;
import com.torvivel.util.XUtilsImageLoader;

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

/**
 * 订单确认页面
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used as the context for every toast and the loading
     * dialog.
     */
    private Context context;
    // 从预定页面接收到的对象
    private HouseInfo houseInfo;
    /**
     * Number of nights; getIntentData defaults it to 1 when the extra is absent, and every price
     * shown or sent is multiplied by it.
     */
    private int days;
    /**
     * Shown on the card as given; setValue also shows it with its first two characters dropped,
     * and it is sent unchanged as in_time.
     */
    private String inDate;
    private String outDate;
    // 实名认证上传图片成功相应数据
    private boolean isRealSevice = false;
    // 本地图片临时数据
    private static Uri tempUri;
    /**
     * The file most recently made by createUri; the camera branch of onActivityResult reads its
     * path, so it must still be the camera's file when that result arrives, and startPhotoHead
     * then replaces it with the crop target.
     */
    private static File tempFile;
    /*
     * 拍照上传标志
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /*
     * 相册上传标志
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /*
     * 裁剪图片标志
     */
    private static final int BG_REQUEST_CUT = 3;
    /**
     * Photo-source chooser built by showDialog; it is dismissed by its cancel button or by any
     * RESULT_OK return in onActivityResult.
     */
    private Dialog dialog;
    /**
     * Hidden for users who already have a stored ID number and shown for the rest.
     */
    private LinearLayout linear;
    // 身份证图片
    private ImageView idCard;
    private ImageView shili;
    private TextView tv_payment;
    /**
     * Read from preferences in setValue, defaulting to "0"; it goes into the upload key and the
     * authUser request.
     */
    private String uid;
    // 在线付款布局文件
    private LinearLayout line_pay;
    // 实名认证提交按钮
    private Button commit;
    // 网络图片加载类
    private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();
    /**
     * Captured once in setValue, so the timestamp in the upload key is the time the screen was set
     * up, not the time of the upload.
     */
    private Calendar calendar;
    private DbManager.DaoConfig daoConfig;
    /**
     * Kept in a field so that UploadName can write the updated user back after a successful
     * verification.
     */
    private DbManager dbManager;
    // 登录为null为未登录
    private UserInfo personal;
    /**
     * Object key chosen in qiNiuUpload; UploadName builds number_pic from it, so it must be set
     * before UploadName runs.
     */
    private String key;
    /**
     * Filled by UploadPhone from the token reply and then passed to the upload in qiNiuUpload.
     */
    private String qiniuToken;
    /**
     * Absolute path of the last cropped and saved photo; commit refuses to start the upload while
     * it is empty, and qiNiuUpload uploads this file.
     */
    private String savaExactBack;
    private static final String IMAGE_TYPE = "image/*";
    private UploadUtil uploadUtil;
    // token
    private String token;
    /**
     * Views of the house summary card, filled once in setValue from houseInfo.
     */
    private ImageView order_house_image;
    private TextView order_house_name;
    private TextView order_house_addr;
    private TextView order_house_size;
    private TextView order_house_price;
    private TextView order_house_date;
    private TextView order_house_days;
    // 真实姓名
    private EditText order_user_name;
    // 身份证号码
    private EditText order_user_idCard;
    // 完成实名制上传的话，则会重新将字段改为如下
    private TextView order_name;
    private TextView order_idCard;
    /**
     * Fee breakdown views; setValue fills the total and online amounts with the same price times
     * nights and the offline amount with 0.
     */
    private TextView order_time;
    private TextView order_price;
    private TextView order_days;
    private TextView order_allPrice;
    private TextView order_onlinePrice;
    private TextView order_offlinePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The five setup calls run in this order because setValue dereferences houseInfo and reads
        // personal, which the first two calls load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfo);
        context = OrderInfoActivity.this;
        getIntentData();
        getUserInfo();
        setTitle();
        initView();
        setValue();
    }

    /**
     * 获取上层页面的intent
     */
    private void getIntentData() {
        // If the extras bundle or any extra is missing, the exception is only logged and the
        // remaining fields keep their defaults, so houseInfo can be left null.
        try {
            houseInfo = (HouseInfo) getIntent().getExtras().getSerializable("houseInfo");
            days = getIntent().getIntExtra("days", 1);
            inDate = getIntent().getStringExtra("inDate");
            outDate = getIntent().getStringExtra("outDate");
        } catch (Exception e) {
            Log.e("taggg", "接收数据出错");
        }
    }

    /**
     * 获取本地用户信息
     */
    private void getUserInfo() {
        // Only the first UserInfo row is read; when the table is empty, personal stays null and
        // the screen acts as if no one is logged in.
        daoConfig = DBUtils.getDaoConfig();
        dbManager = x.getDb(daoConfig);
        try {
            personal = dbManager.findFirst(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置标题栏
     */
    private void setTitle() {
        setTitleStr("确认订单");
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back sets a static field on MainActivity before starting it, then finishes this
                // screen so it does not stay on the back stack.
                Intent intent = new Intent(OrderInfoActivity.this, MainActivity.class);
                MainActivity.MESSAGE_EXIT_LOGIN = 10003;
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //订单小卡片
        order_house_image = (ImageView) findViewById(R.id.order_house_image);
        order_house_name = (TextView) findViewById(R.id.order_house_name);
        order_house_addr = (TextView) findViewById(R.id.order_house_address);
        order_house_size = (TextView) findViewById(R.id.order_house_size);
        order_house_price = (TextView) findViewById(R.id.order_house_price);
        order_house_date = (TextView) findViewById(R.id.order_house_date);
        order_house_days = (TextView) findViewById(R.id.order_house_days);

        //非实名制
        order_user_name = (EditText) findViewById(R.id.et_notservice_userName);
        order_user_idCard = (EditText) findViewById(R.id.et_notservice_identity);
        //实名制
        order_name = (TextView) findViewById(R.id.tv_notservice_userName);
        order_idCard = (TextView) findViewById(R.id.tv_notservice_identity);
        //费用
        order_time = (TextView) findViewById(R.id.order_time);
        order_price = (TextView) findViewById(R.id.order_price);
        order_days = (TextView) findViewById(R.id.order_days);
        order_allPrice = (TextView) findViewById(R.id.order_allPrice);
        order_onlinePrice = (TextView) findViewById(R.id.order_onlinePrice);
        order_offlinePrice = (TextView) findViewById(R.id.order_offlinePrice);
        //实付款
        tv_payment = (TextView) findViewById(R.id.tv_payment);

        line_pay = (LinearLayout) findViewById(R.id.line_pay);
        linear = (LinearLayout) findViewById(R.id.linear2);
        idCard = (ImageView) findViewById(R.id.iv_notservice_phone);
        commit = (Button) findViewById(R.id.bt_order_realService);

        // Pay does nothing when no user is loaded. A user with a stored ID number orders at once
        // with the stored number and name. Any other user must first have completed verification
        // on this screen.
        line_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personal != null) {
                    // 如若为实名认证用户则直接提交接口
                    if (!TextUtils.isEmpty(personal.getNumber())) {
                        getOrderNum(personal.getUid(), houseInfo.getHouse_id(), houseInfo.getUid(), inDate, outDate, personal.getNumber(), personal.getName());
                    } else {
                        if (isRealSevice) {
                            // Uses the typed name and ID number, which is only allowed once
                            // UploadName has set isRealSevice after a successful verification
                            // reply.
                            getOrderNum(personal.getUid(), houseInfo.getHouse_id(), houseInfo.getUid(), inDate, outDate, order_user_idCard.getText().toString().trim(),
                                    order_user_name.getText().toString().trim());
                        } else {
                            Toast.makeText(context, "请先进行实名认证", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Both views route to the activity-wide onClick switch, which also handles the chooser
        // dialog's buttons.
        commit.setOnClickListener(this);
        idCard.setOnClickListener(this);


    }

    /**
     * 初始化数据和设置页面
     */
    private void setValue() {
        // Both values default to "0" when the login keys are absent from preferences.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
        token = TangoApplication.preferences.getString("Member_Login_Token", "0");
        calendar = Calendar.getInstance();
        xUtilsImageLoader.disPlay(order_house_image, houseInfo.getTitle_pic(), true);
        order_house_name.setText(houseInfo.getTitle());
        order_house_addr.setText(houseInfo.getCity() + "/" + houseInfo.getArea());
        order_house_size.setText(houseInfo.getApartments_shi() + "室" + houseInfo.getApartments_ting() + "厅");
        order_house_price.setText("¥" + houseInfo.getPrice());
        order_house_date.setText("入住时间  " + inDate + "  离店时间 " + outDate);
        order_house_days.setText("共" + days + "间夜");
        try {
            // Drops the first two characters; a two-character value leaves empty text, and a
            // shorter one throws and the catch shows empty text.
            order_time.setText(String.valueOf(inDate).substring(2));
        } catch (Exception e) {
            order_time.setText("");
        }
        order_price.setText("¥" + houseInfo.getPrice());
        order_days.setText(String.valueOf(days));
        // The price must parse as an int, for example price "300" and 3 nights give "¥900"; the
        // same product is shown as the online amount and the payment amount and is sent again in
        // doIntent.
        order_allPrice.setText("¥" + String.valueOf(Integer.parseInt(houseInfo.getPrice()) * days));
        order_onlinePrice.setText("¥" + String.valueOf(Integer.parseInt(houseInfo.getPrice()) * days));
        order_offlinePrice.setText("0");
        tv_payment.setText("¥" + String.valueOf(Integer.parseInt(houseInfo.getPrice()) * days));
        // 判断是否为实名制用户。
        if (personal != null) {
            if (!StringUtils.isEmpty(personal.getNumber())) {
                // Verified user: the typed-input fields, the photo area and the commit button are
                // hidden, and the stored name and ID are shown read-only.
                linear.setVisibility(View.GONE);
                order_name.setVisibility(View.VISIBLE);
                order_idCard.setVisibility(View.VISIBLE);
                order_user_name.setVisibility(View.GONE);
                order_user_idCard.setVisibility(View.GONE);
                commit.setVisibility(View.GONE);
                order_name.setText(personal.getName());
                order_idCard.setText(personal.getNumber());
            } else {
                // Unverified user: the editable name and ID fields, the photo area and the commit
                // button are shown in place of the read-only labels.
                linear.setVisibility(View.VISIBLE);
                order_name.setVisibility(View.GONE);
                order_idCard.setVisibility(View.GONE);
                commit.setVisibility(View.VISIBLE);
                order_user_name.setVisibility(View.VISIBLE);
                order_user_idCard.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 向支付页面传送intent
     *
     * @param orderNum
     */
    private void doIntent(String orderNum) {
        // Passes the order number from getOrderNum plus the house title, id and dates; the amount
        // is recomputed as price times nights, matching the total shown on this screen.
        Intent intent = new Intent(OrderInfoActivity.this, OrderInfoPayActivity.class);
        intent.putExtra("order_house_name", houseInfo.getTitle());
        intent.putExtra("order_num", orderNum);
        intent.putExtra("order_price", String.valueOf(Integer.parseInt(houseInfo.getPrice()) * days));
        intent.putExtra("house_id", houseInfo.getHouse_id());
        intent.putExtra("in_time", inDate);
        intent.putExtra("out_time", outDate);
        startActivity(intent);
    }

    /**
     * 获取订单号
     */
    private void getOrderNum(String order_uid, String house_id, String house_uid, String in_time, String out_time, String number, String name) {
        // Posts the order fields as a form body; the reply is read by the callback below, and only
        // a reply with return code 0 leads to the payment screen.
        RequestParams params = new RequestParams("http://api.travel-app.example/order/add/index");
        params.addBodyParameter("order_uid", order_uid);
        params.addBodyParameter("house_id", house_id);
        params.addBodyParameter("house_uid", house_uid);
        params.addBodyParameter("in_time", in_time);
        params.addBodyParameter("out_time", out_time);
        params.addBodyParameter("number", number);
        params.addBodyParameter("name", name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("taggg", "数据 - onSuccess");
                // 关闭dialog
                UIUtils.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A return code other than 0 ends quietly, with no toast and no navigation; a
                    // missing key or malformed JSON is caught and only logged.
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");
                    if (code == 0) {
                        JSONObject orderNumObj = jsonObject.getJSONObject("data");
                        String order_num = orderNumObj.getString("order_num");
                        doIntent(order_num);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("taggg", "数据 - onError");
                // A network or server failure shows a toast and leaves the user on this screen to
                // try again.
                Toast.makeText(context, "提交订单失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                // 关闭dialog
                UIUtils.closeDialog();
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles clicks from this screen's photo view and commit button and from the buttons
        // inside the chooser dialog, all registered with this listener.
        switch (v.getId()) {
            case R.id.iv_notservice_phone:
                showDialog();
                break;

            case R.id.bt_order_realService:

                // Verification starts only when both the trimmed name and the trimmed ID number
                // are non-empty and a cropped photo has been saved; otherwise a toast says which
                // part is missing.
                if (!TextUtils.isEmpty(order_user_name.getText().toString().trim()) && !TextUtils.isEmpty(order_user_idCard.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(savaExactBack)) {
                        UploadPhone();
                    } else {
                        // 上传手持身份证
                        Toast.makeText(context, "请上传身份证图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请填写姓名和身份证号", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.bt_cancle:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;

            case R.id.bt_take_photo:
                // The first Runnable opens the camera when external storage is reported available
                // and otherwise shows a toast; the second Runnable does nothing.
                requestPermission(BG_REQUEST_CUT, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {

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
                requestPermission(BG_REQUEST_CUT, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {

                    @Override
                    public void run() {
                        // Opens the gallery picker; its result comes back to onActivityResult as
                        // PHOTO_REQUEST_GALLERY.
                        doPickPhotoFromGallery();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;

            default:
                break;
        }

    }

    private static Uri imageUri;

    /**
     * 拍照获取图片
     */
    private void doTakePhoto() {
        // The camera writes the full-size image to the new temp file behind imageUri, and
        // onActivityResult later reads that file through tempFile.
        imageUri = createUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 创建一个uri
     *
     * @return
     */
    private Uri createUri() {
        // Each call creates a new temp file under this directory, replaces tempFile and returns a
        // file URI for it.
        tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
        return Uri.fromFile(tempFile);
    }

    /**
     * 从图片文件夹中选择图片
     */
    private void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void startPhotoHead(Uri uri) {
        // Requests a 7:4 crop scaled to 350 by 200, a matching ratio since 350/200 = 7/4, written
        // as JPEG to a file instead of being returned as intent data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置要剪切的图片资源和类型
        intent.setDataAndType(uri, IMAGE_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 7);
        intent.putExtra("aspectY", 4);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // 输出裁剪的文件
        tempUri = createUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, BG_REQUEST_CUT);

    }

    /**
     * 调用原生对话框
     */
    private void showDialog() {
        // Builds a full-width chooser whose three buttons all call back into onClick; the camera
        // and gallery buttons both request storage permission first.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button bt_take_photo = (Button) view.findViewById(R.id.bt_take_photo);
        Button bt_image = (Button) view.findViewById(R.id.bt_image);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        bt_take_photo.setOnClickListener(this);
        bt_image.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Width is set to match the parent so the buttons span the screen, and the edited
        // attributes are applied through onWindowAttributesChanged.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 先获取七牛的上传token
     */
    private void UploadPhone() {
        // The loading dialog opened here stays up through the token, upload and authUser steps;
        // each failure path closes it, and on success UploadName's onFinished closes it.
        UIUtils.dialogLoad(context, "正在上传");
        RequestParams params = new RequestParams("http://api.travel-app.example/deploy/qiniu/GetToken");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // An empty reply closes the loading dialog without a toast; a reply code other
                // than 0 or an empty token closes it and shows a failure toast.
                if (!TextUtils.isEmpty(result)) {
                    UploadPhoneToken u = gson.fromJson(result, UploadPhoneToken.class);
                    if (u.getError().getReturnCode() == 0) {
                        qiniuToken = u.getData().getToken();
                        if (!TextUtils.isEmpty(qiniuToken)) {
                            LogUtil.logE("qiniuToken received");
                            // The upload starts only after the token is stored, because
                            // qiNiuUpload reads it from the field.
                            qiNiuUpload();
                        } else {
                            Toast.makeText(context, "提交认证失败", Toast.LENGTH_SHORT).show();
                            UIUtils.closeDialog();
                        }
                    } else {
                        Toast.makeText(context, "提交认证失败", Toast.LENGTH_SHORT).show();
                        UIUtils.closeDialog();
                    }
                } else {
                    UIUtils.closeDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtils.closeDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                UIUtils.closeDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上传身份证图片到七牛
     */
    private void qiNiuUpload() {
        // Key format is identity_, uid, underscore, time in milliseconds, then .png; for example
        // uid "42" and time 1000 give "identity_42_1000.png".
        UploadManager uploadManager = new UploadManager();//七牛上传对象
        LogUtil.logE("==上传222");
        long date = calendar.getTimeInMillis();
        key = "identity_" + uid + "_" + date + ".png";
        // Uploads the saved crop file under that key with the token; the completion handler runs
        // UploadName only when the response reports success.
        uploadManager.put(savaExactBack, key, qiniuToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        LogUtil.logE("==上传2" + info.isOK());
                        if (info.isOK()) {
                            UploadName();
                        } else {
                            UIUtils.closeDialog();
                            Toast.makeText(context, "提交认证失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                LogUtil.logE("===== " + percent);
                            }
                        }, null));
    }

    /**
     * 实名认证上传资料
     */
    private void UploadName() {
        // Posts uid, typed ID number, name, login token and an image address formed from the
        // uploaded key, so it must run after a successful upload.
        RequestParams params = new RequestParams("https://api.travel-app.example/user/user/authUser");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("number", order_user_idCard.getText().toString().trim());
        params.addBodyParameter("number_pic", "http://img.travel-app.example/" + key);
        params.addBodyParameter("name", order_user_name.getText().toString().trim());
        params.addBodyParameter("token", token);
        LogUtil.logE("===d" + uid + "===d2" + order_user_idCard.getText().toString().trim() + "===d3" + key + "===d4"
                + order_user_name.getText().toString().trim());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.logE("=====dddd====" + result.toString());
                // Starts empty, so the toast at the end shows empty text if parsing fails before
                // the server message is read.
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");
                    message = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        LogUtil.logE("=====dddd22====" + result.toString());
                        JSONObject userJsonObject = jsonObject.getJSONObject("data");
                        // The flag is set before the user data is parsed, so pay can proceed with
                        // the typed name and ID even if the merge below throws.
                        isRealSevice = true;
                        Gson gson = new Gson();
                        UserInfo personalupdate = gson.fromJson(userJsonObject.toString(), UserInfo.class);
                        // 对表格中存在的字段更新
                        if (personalupdate != null) {
                            if (!TextUtils.isEmpty(personalupdate.getNumber())) {
                                personal.setNumber(personalupdate.getNumber());
                            }
                            if (!TextUtils.isEmpty(personalupdate.getNumberpic())) {
                                personal.setNumberpic(personalupdate.getNumberpic());
                            }
                            if (!TextUtils.isEmpty(personalupdate.getName())) {
                                personal.setName(personalupdate.getName());
                            }
                            dbManager.update(personal);
                        }
                    }
                } catch (Exception e) {
                    Log.e("taggg", "数据异常");
                }
                // Shown for every parsed or unparsed success reply, with whatever message was
                // read.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the loading dialog opened in UploadPhone, whatever the outcome of this
                // request.
                UIUtils.closeDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, leaving the chooser dialog open; any
        // OK result dismisses it before dispatching on the request code.
        if (resultCode == RESULT_OK) {
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (requestCode) {

                case PHOTO_REQUEST_CAREMA:
                    if (imageUri != null) {
                        // The rotation is read from the camera file; when it is non-zero the image
                        // is decoded, rotated, saved as JPEG at quality 100 into a new temp file,
                        // and imageUri moves there only if compression succeeded.
                        int bitmapDegree = ImageTools.getBitmapDegree(tempFile.getAbsolutePath());
                        if (bitmapDegree != 0) {
                            Bitmap rotateBitmapByDegree = ImageTools.rotateBitmapByDegree(BitmapFactory.decodeFile(tempFile.getAbsolutePath()), bitmapDegree);
                            File fileTemp = ImageTools.createTempFile("/Maxtp/Image/Temp/");
                            FileOutputStream fos = null;
                            File file = new File(fileTemp.getAbsolutePath());
                            boolean compress = false;
                            try {
                                fos = new FileOutputStream(file);
                                compress = rotateBitmapByDegree.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
                            if (compress) {
                                imageUri = Uri.fromFile(file);
                            }
                        }
                        // Either the original camera file or its rotated copy is sent to the crop
                        // step.
                        startPhotoHead(imageUri);
                    }
                    break;

                case PHOTO_REQUEST_GALLERY:
                    // A gallery result with no intent or no data URI is skipped without a crop.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            startPhotoHead(uri);
                        }
                    }
                    break;

                case BG_REQUEST_CUT: {
                    try {
                        // Reads the crop output back through tempUri and closes the stream even if
                        // decoding throws.
                        InputStream in = getContentResolver().openInputStream(tempUri);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }
                        // The decoded crop is saved again under the temp directory; if saving
                        // returns null the branch ends and any earlier saved path is kept.
                        File file = ImageTools.savaExactFile(bitmap, "/Maxtp/Image/Temp/");
                        if (file == null) {
                            break;
                        }
                        // This path is what the commit check requires and what qiNiuUpload
                        // uploads.
                        savaExactBack = file.getAbsolutePath();
                        Drawable d = BitmapDrawable.createFromPath(file.getAbsolutePath());
                        LogUtil.logE("==dd:" + savaExactBack);
                        // Shows the saved crop as the background of the ID photo view, as a
                        // preview of what will be uploaded.
                        idCard.setBackgroundDrawable(d);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
