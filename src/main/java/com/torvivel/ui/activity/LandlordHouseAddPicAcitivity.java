/*
 * Lets the user build a list of up to 15 house pictures, mixing already-uploaded ones passed in by
 * URL with new ones from the gallery or camera, and returns the final key list to the calling
 * screen. Every grid entry is a map whose "type" is 0 (a URL string from the intent) or 1 (JPEG
 * bytes made on the device); bitmapList and keyList are shared with the grid adapter. Tapping the
 * done button counts the type 1 entries, fetches an upload token, and sends each new image to
 * Qiniu under a generated key. When every upload succeeds, the comma-joined key list is posted to
 * the server and the response is handed back with setResult. The counters mSelectNum, picUploadNum
 * and uploadFailCount decide when all uploads have finished.
 */
package com.torvivel.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UploadPhoneToken;
import com.torvivel.ui.adapter.LandlordAddPicAdapter;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.ImageUtils;
import com.torvivel.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One onClick handles the grid's add tile, the title bar's left and right buttons, and the three
 * buttons of the photo chooser dialog, switching on view id; onItemClick handles taps on grid
 * cells.
 */
public class LandlordHouseAddPicAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gv_add_pic;
    private RelativeLayout rl_add_pic;
    private LandlordAddPicAdapter addAdapter;
    /**
     * Extras ending in GET are read from the starting intent; PICARRAY, PICLIST and RETURN_IMGNUM
     * are written into the result intent after the server accepts the list.
     */
    public static final String PICARRAY = "PICARRAY";
    public static final String PICLIST = "PICLIST";
    public static final String PICARRAYGET = "PICARRAYGET";
    public static final String PICLISTGET = "PICLISTGET";
    public static final String RETURN_IMGNUM = "RETURN_IMGNUM";
    private Dialog dialog;
    /**
     * Cap on pictures; the gallery picker is allowed maxNum minus the current count, so 9 existing
     * pictures leave room for 6 more.
     */
    private int maxNum = 15;

    /**
     * Request codes that tell gallery results apart from camera results in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 0;
    private static final int REQUEST_TAKE = 1;
    /**
     * Paths of picked images: a gallery result replaces the whole list, while a camera result
     * appends the fixed capture path.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Number of type 1 entries counted when done is tapped; uploads are finished once picUploadNum
     * reaches it.
     */
    private int mSelectNum = 0;
    /**
     * Background thread that turns gallery picks into JPEG bytes; onPause and onDestroy interrupt
     * it and drop the reference.
     */
    private Thread thread;
    /**
     * Entries shown in the grid, in display order; for type 0 the "url" value is a String, for
     * type 1 it is a byte[] from Bitmap2Bytes.
     */
    private List<Map<String, Object>> bitmapList = new ArrayList<Map<String, Object>>();

    /**
     * Upload token from the token request; it is also sent with the final key list, and keeps its
     * last value between rounds.
     */
    private String token;
    /**
     * picUploadNum counts successful uploads in the current round, and uploadFailCount counts
     * failed ones; both are reset before a new round.
     */
    private int picUploadNum = 0;
    private int uploadFailCount = 0;
    /**
     * Storage keys of all pictures, first taken from the intent, then extended by uploadQiNiu, and
     * finally joined and posted by uploadName.
     */
    private ArrayList<String> keyList = new ArrayList<String>();
    /**
     * Keys generated in the latest upload round; the next done tap removes them from keyList so a
     * retry does not post keys from an abandoned round twice.
     */
    private ArrayList<String> uploadKeys = new ArrayList<String>();
    /**
     * Set when pictures are added here; together with the adapter's own flag, it decides whether
     * leaving asks for confirmation.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_add_pic);
        setTitle();
        // initView must run before getIntentData, because getIntentData pushes the incoming
        // entries into the adapter that initView creates.
        initView();
        getIntentData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void setTitle() {

        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr("添加图片");
    }

    private void initView() {
        gv_add_pic = (GridView) findViewById(R.id.gv_add_pic);
        rl_add_pic = (RelativeLayout) findViewById(R.id.rl_add_pic);
        addAdapter = new LandlordAddPicAdapter(this, bitmapList, keyList);
        gv_add_pic.setAdapter(addAdapter);
        gv_add_pic.setOnItemClickListener(this);
        rl_add_pic.setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String picURLGet = intent.getStringExtra(PICLISTGET);
        // The adapter was built with the initial empty keyList, so the list read here only reaches
        // it through the setKeyList call below.
        keyList = intent.getStringArrayListExtra(PICARRAYGET);
        // The URL extra is one comma-separated string; for example "a.jpg,b.jpg" becomes two type
        // 0 entries. The done button appears only when at least one URL came in.
        if (picURLGet != null && picURLGet.length() > 0) {
            List<String> list = CommonUtils.CommaSplite(picURLGet);
            Log.i("jz", picURLGet + " picURLGet");
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", 0);
                map.put("url", list.get(i));
                bitmapList.add(map);
            }
            addAdapter.setList(bitmapList);
            addAdapter.setKeyList(keyList);
            setRightButton(true);
        }

    }

    /**
     * Passing false only blanks the text; the click listener is still attached.
     */
    public void setRightButton(boolean isEnable) {
        if (isEnable) {
            showRightButtonWithText("完成", this);
        } else {
            showRightButtonWithText("", this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_pic://点击选择图片
                // More than 14 entries means all 15 slots are full, so the chooser is not opened.
                if (bitmapList.size() > 14) {
                    Toast.makeText(LandlordHouseAddPicAcitivity.this, "最多15张图片", Toast.LENGTH_LONG).show();
                    return;
                }
                showDialog();
                break;
            // Cancel button of the chooser dialog created in showDialog.
            case R.id.bt_cancle:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.bt_left:
                // The adapter reports its own changes, such as removed pictures; any change from
                // either source makes leaving ask for confirmation instead of finishing at once.
                if (addAdapter.getIsModify()) {
                    isModify = true;
                }
                if (!isModify) {
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(LandlordHouseAddPicAcitivity.this);
                    builder.setMessage("退出将无法保存，是否退出");
                    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.bt_right:
                // Start a fresh round: reset counters and take the list back from the adapter,
                // since the user may have removed items in the grid.
                mSelectNum = 0;
                uploadFailCount = 0;
                bitmapList = addAdapter.getList();
                keyList = addAdapter.getKeyList();
                // Drop keys from the previous, failed round before new keys are generated.
                keyList.removeAll(uploadKeys);
                uploadKeys.clear();
                // Count new pictures; for example 3 URL entries plus 2 camera or gallery entries
                // give mSelectNum 2, so two uploads must succeed before the names are posted.
                for (int i = 0; i < bitmapList.size(); i++) {
                    if ((Integer.parseInt(bitmapList.get(i).get("type").toString())) == 1) {
                        mSelectNum = mSelectNum + 1;
                    }
                }
                // Uploads need a token and a network connection; with no new pictures, the current
                // key list is posted directly with whatever token is already held.
                if (mSelectNum > 0) {
                    if (CommonUtils.isNetWorkConnected(LandlordHouseAddPicAcitivity.this)) {
                        RequestXutilsToken();
                    } else {
                        Toast.makeText(LandlordHouseAddPicAcitivity.this, "请检查网络!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Logged-in user id from the application preferences, with an empty string
                    // when none is stored.
                    String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
                    uploadName(uid);
                }
                break;
            case R.id.bt_take_photo:
                // requestPermission from the base class receives the storage permission and two
                // Runnables; the first opens the camera, the second does nothing.
                requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        doTakePhoto();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                break;
            case R.id.bt_image:

                requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        choseImageFromGallery();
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(LandlordHouseAddPicAcitivity.this, BigImageActivity.class);
        if ((Integer.parseInt(bitmapList.get(position).get("type").toString()) == 1)) {
            intent.putExtra("BIGBITMAP", (byte[]) bitmapList.get(position).get("url"));
            intent.putExtra("BIGFLAG", "1");
        } else if ((Integer.parseInt(bitmapList.get(position).get("type").toString()) == 0)) {
            intent.putExtra("BIGURL", bitmapList.get(position).get("url").toString());
            intent.putExtra("BIGFLAG", "0");
        }
        startActivity(intent);
    }

    //调用多选照片库
    private void choseImageFromGallery() {
        // Opens the multi-image picker without its camera tile, limited to the free slots, with
        // the result returned under REQUEST_IMAGE.
        if (bitmapList != null) {
            if (bitmapList.size() >= 15) {
                Toast.makeText(LandlordHouseAddPicAcitivity.this, "最多15张图片", Toast.LENGTH_LONG).show();
            } else {
                // 启动多选图片库
                Intent intent = new Intent(LandlordHouseAddPicAcitivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                // 最大可选择图片数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum - bitmapList.size());
                // 选择模式
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        } else {
            // 启动多选图片库
            Intent intent = new Intent(LandlordHouseAddPicAcitivity.this, MultiImageSelectorActivity.class);
            // 是否显示拍摄图片
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
            // 最大可选择图片数量
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
            // 选择模式
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
            startActivityForResult(intent, REQUEST_IMAGE);

        }
    }

    /**
     * The camera writes every capture to the same image.jpg in the external storage root, so each
     * photo overwrites the last and is read back as soon as the result arrives.
     */
    private void doTakePhoto() {
        if (bitmapList != null) {
            if (bitmapList.size() >= 15) {
                Toast.makeText(LandlordHouseAddPicAcitivity.this, "最多15张图片", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri
                        .fromFile(new File(
                                Environment.getExternalStorageDirectory(),
                                "image.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_TAKE);
            }
        } else {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri = Uri
                    .fromFile(new File(
                            Environment.getExternalStorageDirectory(),
                            "image.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_TAKE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Close the chooser dialog whatever the outcome, since the user has already left it for
        // the picker or camera.
        if (null != dialog) {
            dialog.dismiss();
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                isModify = true;
                // Every picked path is decoded and compressed off the main thread while a loading
                // dialog is shown.
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    UIUtils.dialogLoad(LandlordHouseAddPicAcitivity.this, "图片加载中...");
                    thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Results go into a local list first, so bitmapList is only touched on
                            // the main thread inside the posted Runnable.
                            final List<Map<String, Object>> loadList = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < mSelectPath.size(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("type", 1);
                                map.put("url", Bitmap2Bytes(ImageUtils.getBitmap(mSelectPath.get(i))));
                                loadList.add(map);
                            }
                            // The handler was created with the activity on the main thread, so the
                            // posted block and the message it sends both run there, in that order.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bitmapList.addAll(loadList);
                                    if (bitmapList != null && bitmapList.size() > 0) {
                                        handler.sendMessage(new Message());
                                    }
                                }
                            });
                            // Runs right after posting, so the loading dialog may close before the
                            // grid refresh has run.
                            UIUtils.closeDialog();
                        }
                    });

                    thread.start();

                }
            } else if (requestCode == REQUEST_TAKE) {
                isModify = true;
                // The capture is read back from external storage and compressed on the main
                // thread.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String imgth = Environment.getExternalStorageDirectory() + "/image.jpg";
                    // Appends here, unlike the gallery branch, which replaces the list.
                    mSelectPath.add(imgth);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 1);
                    map.put("url", Bitmap2Bytes(ImageUtils.getBitmap(imgth)));
                    bitmapList.add(map);
                    if (bitmapList != null && bitmapList.size() > 0) {
                        handler.sendMessage(new Message());
                    }
                } else {
                    Toast.makeText(LandlordHouseAddPicAcitivity.this, "没有sd卡", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Any message refreshes the grid from bitmapList and shows the done button; the message
     * contents are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            addAdapter.setList(bitmapList);
            setRightButton(true);
            return false;
        }
    });

    @SuppressLint("NewApi")
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        return baos.toByteArray();
    }

    /**
     * Builds the bottom chooser with camera, gallery and cancel buttons, all routed to this
     * activity's onClick; the dialog is stored so cancel and onActivityResult can dismiss it.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);


        Button bt_take_photo = (Button) view.findViewById(R.id.bt_take_photo);
        Button bt_image = (Button) view.findViewById(R.id.bt_image);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);

        // 设置监听
        bt_take_photo.setOnClickListener(LandlordHouseAddPicAcitivity.this);
        bt_image.setOnClickListener(LandlordHouseAddPicAcitivity.this);
        bt_cancle.setOnClickListener(LandlordHouseAddPicAcitivity.this);

        // 设置控件的属性
        dialog = new Dialog(LandlordHouseAddPicAcitivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Full width, content height, and a y offset equal to the screen height set where the
        // chooser window is placed.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置对话框的大小
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows the "uploading" loading dialog, which stays open until an error or the final post
     * closes it; on a network error it closes with a server error toast.
     */
    private void RequestXutilsToken() {
        UIUtils.dialogLoad(LandlordHouseAddPicAcitivity.this, "正在上传");
        RequestParams params = new RequestParams("http://api.landlord.example/deploy/qiniu/GetToken");
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                UIUtils.closeDialog();
                Toast.makeText(LandlordHouseAddPicAcitivity.this, "服务器异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The response is parsed into UploadPhoneToken; a returnCode of 0 and a non-empty
                // token are both needed before any upload starts.
                if (!TextUtils.isEmpty(result)) {
                    UploadPhoneToken u = gson.fromJson(result, UploadPhoneToken.class);
                    int errorCode = u.getError().getReturnCode();

                    if (errorCode == 0) {
                        token = u.getData().getToken();
                        if (!TextUtils.isEmpty(token)) {
                            // Uploads are started together, one per type 1 index; each completion
                            // callback updates the shared counters.
                            picUploadNum = 0;
                            for (int i = 0; i < bitmapList.size(); i++) {
                                if ((Integer.parseInt(bitmapList.get(i).get("type").toString())) == 1) {
                                    uploadQiNiu(i);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Uploads one entry's bytes with the Qiniu SDK. The key joins "house_", the user id, the
     * current milliseconds and the index; for example, user 42 at 1000 ms with index 3 gives
     * "house_42_1000_3.png".
     */
    private void uploadQiNiu(int i) {
        Log.i("jz", "qiniu " + i);
        UploadManager uploadManager = new UploadManager();
        Calendar cal = Calendar.getInstance();//使用日历类
        long houseData = cal.getTimeInMillis();
        final String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        // 加上序号，避免同一毫秒内上传的多张图片使用相同的key
        String key = "house_" + uid + "_" + houseData + "_" + i + ".png";
        // The key is recorded before the upload finishes, so keyList follows loop order rather
        // than completion order.
        keyList.add(key);
        uploadKeys.add(key);
        uploadManager.put((byte[]) bitmapList.get(i).get("url"), key, token,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Success increments picUploadNum; the names are posted once, when the
                        // count reaches mSelectNum and no failure has occurred. With two uploads,
                        // the second success (count 2) triggers uploadName.
                        if (info.isOK()) {
                            picUploadNum++;
                            if ((uploadFailCount == 0) && (picUploadNum == mSelectNum)) {
                                uploadName(uid);
                            }
                        } else {
                            // One failure stops the round: later successes can no longer reach
                            // uploadName, and the user must tap done again, which resets the
                            // counters.
                            uploadFailCount++;
                            UIUtils.closeDialog();
                            Toast.makeText(LandlordHouseAddPicAcitivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key,
                                                 double percent) {

                            }
                        }, null));
    }

    /**
     * Posts the key list with type "house", the user id and the token. On returnCode 0 it returns
     * the keys, data.img and data.img_num to the caller and finishes.
     */
    private void uploadName(String uid) {
        RequestParams params = new RequestParams("https://api.landlord.example/house/house/Uploadimg");
        params.addBodyParameter("type", "house");
        params.addBodyParameter("uid", uid);
        String house = "";
        // Joins keys with commas and no trailing separator: [k1, k2, k3] becomes "k1,k2,k3", and
        // an empty list becomes "".
        for (int i = 0; i < keyList.size(); i++) {
            if (i == 0) {
                house = (house + keyList.get(i));
            } else {
                house = house + "," + keyList.get(i);
            }
        }
        params.addBodyParameter("house", house);
        params.addBodyParameter("token", token);

        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                UIUtils.closeDialog();
                Toast.makeText(LandlordHouseAddPicAcitivity.this, "服务器异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // The loading dialog is closed before parsing, so it also closes when the response
                // reports a failure.
                UIUtils.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "error" or "data" object or field throws, and the catch below
                    // shows the same failure toast as a non-zero code.
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");

                    if (code == 0) {
                        Toast.makeText(LandlordHouseAddPicAcitivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                        String picURL = jsonObject.getJSONObject("data").getString("img");
                        String img_num = jsonObject.getJSONObject("data").getString("img_num");
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(PICARRAY, keyList);
                        intent.putExtra(PICLIST, picURL);
                        intent.putExtra(RETURN_IMGNUM, img_num);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    } else {
                        Toast.makeText(LandlordHouseAddPicAcitivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(LandlordHouseAddPicAcitivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (addAdapter.getIsModify()) {
                isModify = true;
            }
            if (!isModify) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            } else {
                CustomDialog.Builder builder = new CustomDialog.Builder(LandlordHouseAddPicAcitivity.this);
                builder.setMessage("退出将无法保存，是否退出");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
            // Returning true consumes the back key, so the default handling cannot finish the
            // activity without the confirmation; other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
