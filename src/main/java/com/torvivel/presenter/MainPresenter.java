/*
 * Runs the main screen's update check, popup request and APK download. initData sends the
 * installed version code to the server. A reply asking for an optional (type 1) or forced (type 2)
 * update passes the URL to the view, and every other outcome, errors included, requests the popup
 * images instead. downloadApp streams the APK to external storage and reports progress through a
 * second Handler that this class owns besides the one in BasePresenter; onDestroy clears both.
 */
package com.torvivel.presenter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HomePopupImgs;
import com.torvivel.ui.activity.IMainView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainPresenter extends BasePresenter implements IMainPresenter {
    private IMainView iMainView;
    private Context context;

    private final int HomePopupImgAction = 10001;//请求弹窗图
    private final int VersionCodeAction = 20001;//检查更新

    /**
     * Message codes for this class's own handler, separate from the base class's 1000 to 1002 and
     * from the request action codes above.
     */
    private final int successDownLoad = 30001;
    private final int successDownLoadProgress = 30002;
    private final int errorDownLoad = 30003;
    private final int failureDownLoad = 30004;

    public MainPresenter(IMainView iMainView, Context context) {
        this.iMainView = iMainView;
        this.context = context;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case HomePopupImgAction:
                try {
                    Gson gson = new Gson();
                    // data is read as text and mapped by Gson. A null result skips the popup, and
                    // a parse error is only logged.
                    HomePopupImgs homePopupImgs = gson.fromJson(value.getString("data"), HomePopupImgs.class);
                    if (homePopupImgs != null) {
                        iMainView.popupImgs(homePopupImgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case VersionCodeAction:
                try {
                    JSONObject dataJsonObject = value.getJSONObject("data");
                    boolean flag = dataJsonObject.getBoolean("flag");
                    int type = dataJsonObject.getInt("type");
                    String url = dataJsonObject.getString("url");
                    // Flag false, or flag true with a type other than 1 or 2, falls through to the
                    // popup request, and a missing field throws and ends there too. Example:
                    // {flag:true,type:2,url:u} calls updateForceTG(u) and no popup is requested.
                    if (flag) {
                        if (type == 1) {
                            iMainView.updateTG(url);
                        } else if (type == 2) {
                            iMainView.updateForceTG(url);
                        } else {
                            getPopupImg();
                        }
                    } else {
                        getPopupImg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getPopupImg();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        switch (action) {
            // Only the version check has a fallback; a failed popup request is ignored.
            case VersionCodeAction:
                getPopupImg();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        switch (action) {
            case VersionCodeAction:
                getPopupImg();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this class's own handler; super.onDestroy has already cleared the private one in
        // BasePresenter.
        this.handler.removeCallbacksAndMessages(null);
        this.iMainView = null;
        this.context = null;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after onDestroy are dropped here.
            if (iMainView == null) {
                return;
            }
            switch (msg.what) {
                case successDownLoad:
                    iMainView.downloadSuccess();
                    break;
                case successDownLoadProgress:
                    int totalNum = msg.arg1;
                    // obj carries the bytes written so far as a boxed Integer and arg1 the total,
                    // which is -1 when the response gives no length.
                    int currentNum = (int) msg.obj;
                    iMainView.downloadProgress(currentNum, totalNum);
                    break;
                case errorDownLoad:
                    //网络状态判断
                    boolean netConn = UIUtils.isNetWorkConnected(TangoApplication.getContext());
                    if (!netConn) {
                        ToastUtils.showShort(TangoApplication.getContext(), "无法连接网络，请检查网络设置后重试");
                    } else {
                        ToastUtils.showShort(TangoApplication.getContext(), "网络状态不稳定，请检查网络设置后重试");
                    }
                    break;
                case failureDownLoad:
                    //网络状态判断
                    boolean netConnFailure = UIUtils.isNetWorkConnected(TangoApplication.getContext());
                    if (!netConnFailure) {
                        ToastUtils.showShort(TangoApplication.getContext(), "无法连接网络，请检查网络设置后重试");
                    } else {
                        ToastUtils.showShort(TangoApplication.getContext(), "网络状态不稳定，请检查网络设置后重试");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initData() {
        checkVersion();
    }

    @Override
    public void getPopupImg() {
        TangApis.getHomePopupImg(HomePopupImgAction, this);
    }

    @Override
    public void checkVersion() {
        String versionCode = TangoApplication.getVersionCode(context);
        TangApis.checkVersion(versionCode, VersionCodeAction, this);
    }

    @Override
    public void downloadApp(String url) {
        TangApis.downloadApp(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain(handler, failureDownLoad);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                makeRootDirectory(Environment.getExternalStorageDirectory() + "/tangolvju/");

                File file = null;
                try {
                    file = new File(Environment.getExternalStorageDirectory() + "/tangolvju/", "tangolvjuapp.apk");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    long total = response.body().contentLength();
                    long current = 0;
                    is = response.body().byteStream();
                    // The body stream is already open at this point. A non-2xx status is raised as
                    // IOException, so it is reported as errorDownLoad and the stream is still
                    // closed in finally.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // If the directory could not be made, this throws FileNotFoundException, an
                    // IOException, which also ends in errorDownLoad.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        // Posts one progress message per read, and each read returns at most 2048
                        // bytes. Example: a 5000-byte body read as 2048, 2048 and 904 bytes posts
                        // 2048/5000, 4096/5000 and 5000/5000, then successDownLoad.
                        Message message = Message.obtain(handler, successDownLoadProgress);
                        message.arg1 = (int) total;
                        message.obj = (int) current;
                        handler.sendMessage(message);
                    }
                    fos.flush();

                    Message message = Message.obtain(handler, successDownLoad);
                    handler.sendMessage(message);
                } catch (IOException e) {
                    LogUtils.i("dev", e.getMessage());
                    Message message = Message.obtain(handler, errorDownLoad);
                    handler.sendMessage(message);
                } finally {
                    // Closing errors are ignored because the outcome message has already been
                    // posted.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {

                    }
                }
            }
        });
    }

    /**
     * mkdir creates only the last element of filePath, not missing parents. Exceptions are
     * swallowed, so a failure shows up when the file is opened.
     */
    private void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }
}
