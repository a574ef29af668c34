/*
 * Drives a screen that shows either a travel note (from 3) or a travel impression (from 4).
 * initData reads the item id and kind from the Intent, points the view at that item's details
 * page, starts a details request and shows a loading animation. Each OkHttp callback only posts a
 * Message to the handler, so reply parsing and the view updates that follow a reply run in
 * handleMessage. The like and collection actions flip the icon and a flag at once and then call
 * the server, and a failure from any request reruns initData, up to five times. onDestory must be
 * called when the screen goes away, so that later replies are dropped.
 */
package com.torvivel.presenter.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelImpressionDetailsInfo;
import com.torvivel.entity.TravelNoteDetailsInfo;
import com.torvivel.ui.activity.travel.ITravelBrowseView;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.SharedUtil;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelBrowsePresenter implements ITravelBrowsePresenter {

    private Context context;
    /**
     * Receives every view update; onDestory sets it to null together with context, and from then
     * on handleMessage returns early.
     */
    private ITravelBrowseView ITravelBrowseView;

    // 获取的value
    private Intent intent;
    /**
     * Only handed to SharedUtil.share in eventshard.
     */
    private View view;

    // 用户ID
    private String uid;
    // 游记和印象ID
    private String id;

    /**
     * Message what codes sent to the handler, each matched by one case in handleMessage; the
     * values only need to differ from each other.
     */
    private final int failureCode = 10001;
    private final int travelNote = 10002;
    private final int travelImpression = 10003;
    private final int addSupport = 10004;
    private final int cancelSupport = 1005;
    private final int collection = 10006;
    private final int unCollection = 10007;

    /**
     * Created up front and filled in place by the parse methods, so eventshard reads the share
     * fields of the last parsed reply, or those of a fresh object if no reply has been parsed yet.
     */
    private TravelNoteDetailsInfo travelNoteDetailsInfo = new TravelNoteDetailsInfo();
    private TravelImpressionDetailsInfo travelImpressionDetailsInfo = new TravelImpressionDetailsInfo();

    /**
     * Current collect and like state: loaded from the server reply in setTravelNote, then flipped
     * by eventCollection and eventFabulous before their requests finish.
     */
    private boolean isCollection;
    private boolean isFabulous;
    /**
     * The int extra "from" turned into a string: "3" selects the note endpoints and type 8, "4"
     * the impression endpoints and type 7, and a missing extra gives "-1", which matches neither.
     */
    private String from;

    /**
     * Replaced on every initData run and dismissed either by setTravelNote or by the failure case.
     */
    private LoadingAnim loadingAnim;

    public TravelBrowsePresenter(Context context, ITravelBrowseView ITravelBrowseView, Intent intent, View view) {
        this.context = context;
        this.ITravelBrowseView = ITravelBrowseView;
        this.intent = intent;
        this.view = view;
    }

    @Override
    public void initData() {

        // Read here for the details request; the like and collection actions read it again, so a
        // login made after this call is picked up.
        uid = TangoApplication.getUID();

        from = String.valueOf(intent.getIntExtra("from", -1));
        id = intent.getStringExtra("Id");

        // Any value other than "3" or "4" sets no URL and starts no request, though the animation
        // below is still shown.
        if (from.equals("3")) {

            ITravelBrowseView.setloadUrl("http://service.example:9090/api/travelnote/details?noteId=" + id);

            getTravelerView(id);

        } else if (from.equals("4")) {

            ITravelBrowseView.setloadUrl("http://service.example:9090/api/travelimpress/details?impressId=" + id);

            getTravelImpression(id);

        }

        loadingAnim = new LoadingAnim(context, context.getResources().getString(R.string.msg_onloading), R.anim.loading_animation);
        loadingAnim.show();
    }

    /**
     * Counts handled failures across every request and is never reset. Example: failures one to
     * five see num 0 to 4 and rerun initData; the sixth sees 5 and calls nonetwork.
     */
    private int num = 0;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the presenter; the OkHttp callbacks post here instead of touching the view from
     * their own thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after onDestory finds no screen to show it on.
            if (context == null) {
                return;
            }
            switch (msg.what) {

                case failureCode:
                    Toast.makeText(context, context.getResources().getString(R.string.onfailure_msg), Toast.LENGTH_SHORT).show();
                    loadingAnim.dismiss();
                    // 失败时最多重试5次
                    if (num < 5) {
                        // Reruns the whole load, which shows a new animation and sends a fresh
                        // details request. A failed like or collect call also lands here, and the
                        // fresh reply then resets the icons and flags from the server.
                        initData();
                        num++;
                    } else {
                        ITravelBrowseView.nonetwork();
                    }
                    break;
                case travelNote:
                    // obj is the raw body string attached in getTravelerView.
                    analysisTravelNoteData((String) msg.obj);
                    break;

                case travelImpression:

                    analysisTravelImpressionData((String) msg.obj);
                    break;
                case addSupport:

                    ToastUtil.showToast(context.getResources().getString(R.string.Thumb_up_success));

                    break;

                case cancelSupport:

                    ToastUtil.showToast(context.getResources().getString(R.string.Cancel_Thumb_up));

                    break;

                case collection:

                    ToastUtil.showToast(context.getResources().getString(R.string.Collection_Of_Success));

                    break;

                case unCollection:

                    ToastUtil.showToast(context.getResources().getString(R.string.Cancel_Of_Success));
                    break;
            }
        }
    };

    /**
     * 获取印象详情
     *
     * @param id
     */
    private void getTravelImpression(String id) {

        // The body is read on OkHttp's callback thread and passed as msg.obj, while parsing waits
        // for the handler.
        TangApis.getTravelImpressionDetails(id, uid, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                Message message = handler.obtainMessage(travelImpression);
                message.obj = res;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * 获取游记详情
     *
     * @param id
     */
    private void getTravelerView(String id) {

        // Same flow as getTravelImpression, but tagged travelNote so handleMessage routes the body
        // to analysisTravelNoteData.
        TangApis.getTravelReviewDetails(id, uid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                Message message = handler.obtainMessage(travelNote);
                message.obj = res;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * 解析印象详情数据
     *
     * @param obj
     */
    private void analysisTravelImpressionData(String obj) {

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(obj);

            // getInt throws JSONException when "code" is missing or not a number, which sends the
            // reply to the catch below.
            int code = jsonObject.getInt("code");

            // Only code 0 updates state. Any other code leaves the loading animation showing and
            // the icons unchanged; a JSONException is handled as a failed request.
            if (code == 0) {

                JSONObject dataObject = jsonObject.getJSONObject("data");

                // Keys are read in order. A missing key throws, which keeps the fields already set,
                // skips setTravelNote and is handled as a failed request.
                travelImpressionDetailsInfo.setCollect(dataObject.getBoolean("collect"));
                travelImpressionDetailsInfo.setSupport(dataObject.getBoolean("support"));
                travelImpressionDetailsInfo.setShareDes(dataObject.getString("shareDes"));
                travelImpressionDetailsInfo.setShareName(dataObject.getString("shareName"));
                travelImpressionDetailsInfo.setSharePic(dataObject.getString("sharePic"));

                // Reached only after every key was read, so the icons and flags never take values
                // from a reply that failed midway.
                setTravelNote();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that can't be read goes the way of a failed request.
            handler.sendEmptyMessage(failureCode);
        }
    }

    /**
     * 解析游记数据
     *
     * @param obj
     */
    private void analysisTravelNoteData(String obj) {

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(obj);

            int code = jsonObject.getInt("code");
            // A nonzero code here skips setTravelNote, so the animation stays up and the flags
            // keep their previous values.
            if (code == 0) {

                // Same rules as the impression parse: only code 0 is applied, and a missing key
                // aborts after partial updates and is handled as a failed request.
                JSONObject dataObject = jsonObject.getJSONObject("data");

                travelNoteDetailsInfo.setCollect(dataObject.getBoolean("collect"));
                travelNoteDetailsInfo.setSupport(dataObject.getBoolean("support"));
                travelNoteDetailsInfo.setShareDes(dataObject.getString("shareDes"));
                travelNoteDetailsInfo.setSharePic(dataObject.getString("sharePic"));
                travelNoteDetailsInfo.setShareName(dataObject.getString("shareName"));

                // Reached only after every key was read.
                setTravelNote();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that can't be read goes the way of a failed request.
            handler.sendEmptyMessage(failureCode);
        }

    }


    /**
     * 设置游记状态
     */
    private void setTravelNote() {

        // 游记
        if (from.equals("3")) {

            // The flag is stored before the icon is chosen, so the next eventCollection toggles
            // from the server's state; false and true each map to one of the two icons that
            // eventCollection also uses.
            isCollection = travelNoteDetailsInfo.isCollect();
            if (!travelNoteDetailsInfo.isCollect()) {
                ITravelBrowseView.setCollection(R.mipmap.img_collectionn);
            } else {
                ITravelBrowseView.setCollection(R.mipmap.img_collectiony);
            }

            isFabulous = travelNoteDetailsInfo.isSupport();
            if (!travelNoteDetailsInfo.isSupport()) {
                ITravelBrowseView.setFabulous(R.mipmap.img_fabulous_n);
            } else {
                ITravelBrowseView.setFabulous(R.mipmap.img_fabulousy);
            }

            // On this path the animation closes only once a parsed reply arrives.
            loadingAnim.dismiss();

        } else if (from.equals("4")) {
            // 印象

            isCollection = travelImpressionDetailsInfo.isCollect();
            if (!travelImpressionDetailsInfo.isCollect()) {
                ITravelBrowseView.setCollection(R.mipmap.img_collectionn);
            } else {
                ITravelBrowseView.setCollection(R.mipmap.img_collectiony);
            }

            isFabulous = travelImpressionDetailsInfo.isSupport();
            if (!travelImpressionDetailsInfo.isSupport()) {
                ITravelBrowseView.setFabulous(R.mipmap.img_fabulous_n);
            } else {
                ITravelBrowseView.setFabulous(R.mipmap.img_fabulousy);
            }

            loadingAnim.dismiss();
        }

        // Runs for both kinds once the icons are set, and only after a parsed reply.
        ITravelBrowseView.setisshow();

    }

    /**
     * 点赞
     */
    @Override
    public void eventFabulous() {

        // With no network a tap only shows a toast; neither the icon nor the flag changes.
        if (!UIUtils.isNetWorkConnected(TangoApplication.getContext())) {
            ToastUtils.showShort(TangoApplication.getContext(), "无法连接网络，请检查网络设置后重试");
        } else {

            if (TangoApplication.hasLoginAuth()) {
                uid = TangoApplication.getUID();

                if (!isFabulous) {// 未点赞
                    // The icon changes before the request so the tap shows at once.
                    ITravelBrowseView.setFabulous(R.mipmap.img_fabulousy);

                    addSupport();
                } else {// 取消点赞

                    ITravelBrowseView.setFabulous(R.mipmap.img_fabulous_n);

                    cancelSupport();
                }

                // Flips whatever the server later answers; if the request fails, the failure case
                // reruns initData, which reloads the real state.
                isFabulous = !isFabulous;
            } else {
                // 跳转登录
                Intent intent = new Intent(context, UserLoginActivity.class);
                // Without login the tap opens the login screen and leaves the icon and the flag as
                // they were.
                context.startActivity(intent);
            }
        }
    }

    /**
     * 取消点赞
     */
    private void cancelSupport() {

        // type is 8 for a note and 7 for an impression, and it stays 0 when from matches neither;
        // here it is sent as a string.
        int type = 0;

        if (from.equals("3")) {
            type = 8;
        } else if (from.equals("4")) {
            type = 7;
        }

        TangApis.cancelSupport(uid, id, String.valueOf(type), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();

                LogUtils.e("TravelBrowsePresenter", "取消点赞返回数据" + res);
                // Counts as done only when TravelDetailsPresenter.isRecorded accepts the response
                // and body; otherwise it is handled as failureCode, including the retry.
                Message message = handler.obtainMessage(TravelDetailsPresenter.isRecorded(response, res) ? cancelSupport : failureCode);
                message.obj = res;
                handler.sendMessage(message);

            }
        });

    }

    /**
     * 添加点赞
     */
    private void addSupport() {

        // Same type rule as cancelSupport.
        int type = 0;

        if (from.equals("3")) {
            type = 8;
        } else if (from.equals("4")) {
            type = 7;
        }

        TangApis.addSupport(uid, id, String.valueOf(type), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                LogUtils.e("TravelBrowsePresenter", "添加点赞返回数据" + res);
                // A rejected reply goes through failureCode, which reruns initData and brings back
                // the server's like state.
                Message message = handler.obtainMessage(TravelDetailsPresenter.isRecorded(response, res) ? addSupport : failureCode);
                message.obj = res;
                handler.sendMessage(message);

            }
        });

    }

    /**
     * 收藏
     */
    @Override
    public void eventCollection() {

        // Same order of checks as eventFabulous: network first, then login, and only then the
        // optimistic toggle.
        if (!UIUtils.isNetWorkConnected(TangoApplication.getContext())) {

            ToastUtils.showShort(TangoApplication.getContext(), "无法连接网络，请检查网络设置后重试");

        } else {

            // 登录状态
            if (TangoApplication.hasLoginAuth()) {

                uid = TangoApplication.getUID();

                // 未收藏
                if (!isCollection) {

                    // The icon changes before the request, and the flag below flips without
                    // waiting for the reply.
                    ITravelBrowseView.setCollection(R.mipmap.img_collectiony);

                    collection();

                } else {// 取消收藏

                    ITravelBrowseView.setCollection(R.mipmap.img_collectionn);

                    unCollection();

                }

                isCollection = !isCollection;

            } else {
                // 跳转登录
                Intent intent = new Intent(context, UserLoginActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 取消收藏
     */
    private void unCollection() {

        // Same 8 or 7 type rule, but the collection calls take it as an int.
        int type = 0;

        if (from.equals("3")) {
            type = 8;
        } else if (from.equals("4")) {
            type = 7;
        }
        TangApis.getUnCollection(uid, id, type, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                // Only a reply that TravelDetailsPresenter.isRecorded accepts shows the cancel
                // toast; any other is handled as a failure.
                Message message = handler.obtainMessage(TravelDetailsPresenter.isRecorded(response, res) ? unCollection : failureCode);
                message.obj = res;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * 收藏
     */
    private void collection() {

        int type = 0;

        if (from.equals("3")) {
            type = 8;
        } else if (from.equals("4")) {
            type = 7;
        }

        TangApis.getCollection(uid, id, type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();

                // Same rule: a rejected reply goes through failureCode and its retry.
                Message message = handler.obtainMessage(TravelDetailsPresenter.isRecorded(response, res) ? collection : failureCode);
                message.obj = res;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * 分享
     */
    @Override
    public void eventshard() {

        // 判断是否有网
        if (!UIUtils.isNetWorkConnected(TangoApplication.getContext())) {
            // Offline taps only show a toast and share nothing.
            ToastUtils.showShort(TangoApplication.getContext(), "无法连接网络，请检查网络设置后重试");
        } else {

            if (from.equals("3")) {

                // context must be an Activity, or the cast throws ClassCastException; the link
                // shared is the same details URL that initData loaded for a note.
                SharedUtil sharedUtil = new SharedUtil((Activity) context,
                        travelNoteDetailsInfo.getShareName(),
                        travelNoteDetailsInfo.getShareDes(),
                        "http://service.example:9090/api/travelnote/details?noteId=" + id,
                        travelNoteDetailsInfo.getSharePic());

                sharedUtil.share(view);
            } else if (from.equals("4")) {

                // Share fields come from the last parsed impression reply, and the link matches
                // the URL that initData loaded.
                SharedUtil sharedUtil = new SharedUtil((Activity) context,
                        travelImpressionDetailsInfo.getShareName(),
                        travelImpressionDetailsInfo.getShareDes(),
                        "http://service.example:9090/api/travelimpress/details?impressId=" + id,
                        travelImpressionDetailsInfo.getSharePic());

                // When from is neither "3" nor "4", no branch runs and nothing is shared.
                sharedUtil.share(view);
            }
        }
    }

    public void onDestory() {
        // Passing null removes every pending message and callback. Replies still in flight can
        // post after this, and handleMessage drops them once context is null.
        handler.removeCallbacksAndMessages(null);
        // Guards repeat calls; after the first call, context and the view are already null.
        if (context != null) {
            context = null;
            ITravelBrowseView = null;
        }
    }
}
