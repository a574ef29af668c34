/*
 * Handles photos for a house listing: fetching an upload token, pushing local images to Qiniu
 * storage, and registering them with the app server. The reply to getQiNiuToken is handed to the
 * view. uploadPicToQiNiu takes a token and the image list and uploads each pending image on a pool
 * thread. Start, success with the storage key, and failure are each reported by list position on
 * the main thread. The other calls go to the app server and share one progress dialog that every
 * reply path hides; onDestroy drops the view and shuts the pool.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseImg;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementUploadPicView;
import com.torvivel.utils.ImageUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：房源照片信息的p类
 */
public class HouseSupplementUploadPicPresenter extends BasePresenter
        implements IHouseSupplementUploadPicPresenter{

    private IHouseSupplementUploadPicView iUploadPicView;

    private Context context;

    /**
     * Created lazily by the first upload and reused by later ones until onDestroy clears it.
     */
    private UploadManager uploadManager;

    private ExecutorService fixedThreadPool;

    private static final int CODE_UPLOAD_IMG = 1005;
    private static final int CODE_DELETE_IMG = 1006;
    private static final int CODE_SET_FIRST_IMG = 1007;
    private static final int CODE_QI_NIU_OK = 1008;

    public HouseSupplementUploadPicPresenter(Context context, IHouseSupplementUploadPicView iHouseSupplementUploadPicView){
        iUploadPicView = iHouseSupplementUploadPicView;
        this.context = context;
    }

    @Override
    public void getQiNiuToken() {
        TangApis.getQiNiuKey(CODE_QI_NIU_OK,this);
    }

    @Override
    public void uploadPicToQiNiu(final String token, List<HouseImg> list) {
        // The pool of five threads is made once and reused by later calls. Only images with a local path and no URL are
        // uploaded, so images already uploaded are skipped on a retry.
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(5);
        }
        for (int i = 0; i < list.size(); i++) {
            // Each task captures its position in the given list, so the view's callbacks name the
            // right image even though uploads finish in any order.
            final int index = i;
            final HouseImg info = list.get(i);
            if (info.getLocalPath() != null && info.getImgUrl() == null) {
                fixedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        upload(token, info.getLocalPath(), index);
                    }
                });
            }
        }
    }

    private void upload(final String token, String path, final int index) {
        UploadManager manager = uploadManager;
        if (manager == null) {
            manager = new UploadManager();
            uploadManager = manager;
        }

        // The file is decoded to a bitmap and re-encoded as PNG bytes before upload, whatever its
        // original format.
        Bitmap bitmap = ImageUtils.getBitmap(path);
        String str = StringUtils.getFourRandom();
        Long time = System.currentTimeMillis();
        // The key joins house_, the current time in milliseconds and the string from
        // StringUtils.getFourRandom, so two images started in the same millisecond can still get
        // different keys.
        final String key = "house_" + time + str + ".png";
        // The progress handler is empty, so no percentage reaches the view; it only learns of
        // start, success and failure.
        UploadOptions opt = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String progressKey, double percent) {

                    }
                }, null);
        // AsyncRun hands this to the main thread, so the view is told the upload has started
        // before put is called; the null check covers a presenter already destroyed.
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                if (iUploadPicView != null) { iUploadPicView.updateStatus(index); }
            }
        });

        manager.put(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String completedKey, ResponseInfo info, JSONObject response) {
                // A successful response must carry a key field; that stored key, not the local
                // path, is what the view receives. A response without it is reported as a failure,
                // the same as a failed request.
                if (info.isOK()) {
                    String fileKey = null;
                    try {
                        fileKey = response.getString("key");
                        final String finalFileKey = fileKey;
                        AsyncRun.run(new Runnable() {
                            @Override
                            public void run() {
                                if (iUploadPicView != null) { iUploadPicView.finishUpdata(index, finalFileKey); }
                                LogUtils.e("成功第" + index + "张");

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AsyncRun.run(new Runnable() {
                            @Override
                            public void run() {
                                if (iUploadPicView != null) { iUploadPicView.failedUpdata(index); }
                                LogUtils.e("失败第" + index + "张");
                            }
                        });
                    }
                } else {
                    AsyncRun.run(new Runnable() {
                        @Override
                        public void run() {
                            if (iUploadPicView != null) { iUploadPicView.failedUpdata(index); }
                            LogUtils.e("失败第" + index + "张");
                        }
                    });
                }
            }
        }, opt);
    }

    /**
     * Sends the uploaded image list for the given house to the app server; success shows a toast
     * and closes the screen through the view.
     */
    @Override
    public void uploadHouseImg(List<HouseImg> sendurlList, int houseId) {
        iUploadPicView.showProgressDialog();
        TangApis.uploadHouseImg(sendurlList,houseId,CODE_UPLOAD_IMG,this);
    }

    @Override
    public void deleteHouseImg(String imgId) {
        iUploadPicView.showProgressDialog();
        TangApis.deleteHouseImg(imgId,CODE_DELETE_IMG,this);
    }

    @Override
    public void setFirstImg(String imgId) {
        iUploadPicView.showProgressDialog();
        TangApis.setFirstImg(imgId,CODE_SET_FIRST_IMG,this);
    }

    @Override
    public void onSuccess(int actionId, JSONObject value) {
        super.onSuccess(actionId, value);
        iUploadPicView.hideProgressDialog();
        switch (actionId){
            case CODE_UPLOAD_IMG:
                ToastUtils.showShort(context,context.getString(R.string.house_up_load_pic_success));
                iUploadPicView.finishActivity();
                break;
            case CODE_DELETE_IMG:
                ToastUtils.showShort(context,context.getString(R.string.house_delete_pic_success));
                iUploadPicView.imgDelSuccess();
                break;
            case CODE_SET_FIRST_IMG:
                ToastUtils.showShort(context,context.getString(R.string.house_first_pic_success));
                break;
            // The token comes from the data string and is passed to the view; uploadPicToQiNiu
            // takes such a token. This reply also hides the dialog even though getQiNiuToken does
            // not show one.
            case CODE_QI_NIU_OK:
                String token = value.optString("data");
                iUploadPicView.getQiNiuKeyAfter(token);
                break;
        }
    }

    @Override
    public void onFaile(int actionId, String msg) {
        super.onFaile(actionId, msg);
        ToastUtils.showShort(context,msg);
        iUploadPicView.hideProgressDialog();
    }

    @Override
    public void onLinkedFailed(int actionId) {
        super.onLinkedFailed(actionId);
        iUploadPicView.hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(context != null){
            context = null;
        }
        if(iUploadPicView != null){
            iUploadPicView = null;
        }
        if(uploadManager !=null){
            uploadManager = null;
        }

        if(fixedThreadPool != null){
            // shutdown lets queued and running uploads finish but accepts no new tasks.
            fixedThreadPool.shutdown();
            fixedThreadPool = null;
        }
    }
}
