/*
 * Loads and shows the details of one travel item, picked by the launching Intent's "from" extra: 1
 * for a theme route and 2 for a local activity. initData reads the id, date and user id, points
 * the view at the matching details page, starts a request and shows a loading animation. Every
 * network callback posts a Message to the shared Handler, which parses the JSON and fills the view
 * on the Handler's thread, and handles a failure with one reload. The parsed
 * TravelSubjectLineDetailsInfo feeds the share and purchase actions, while isCollect holds the
 * favorite state that eventCollection toggles.
 */
package com.torvivel.presenter.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelSubjectLineDetailsInfo;
import com.torvivel.ui.activity.travel.ITravelDetailsView;
import com.torvivel.ui.activity.travel.TravelHigoOrderActivity;
import com.torvivel.ui.activity.travel.TravelLocalActivityOrderActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.SharedUtil;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelDetailsPresenter implements ITravelDetailsPresenter {
    private Context context;
    private ITravelDetailsView iTravelDetailsView;
    private String id, uid, date;
    private TravelSubjectLineDetailsInfo travelsubjectlinedetailsinfo;
    /**
     * Selects the item kind from the Intent: 1 is a theme route and 2 is a local activity. Any
     * other value, including the default -1, starts no request.
     */
    private int from;
    private Intent intent;
    /**
     * Message codes read by the Handler switch. Each network callback posts exactly one of these
     * codes.
     */
    private final int failureCode = 10001;
    private final int travelSubjectLineDetails = 10002;//主题线路详情网络请求
    private final int travelLocalActivityDetails = 10003;//本地活动详情
    private final int getCollection = 10004;
    private final int getUnCollection = 10005;
    private LoadingAnim loadingAnim1;
    /**
     * Replaced by the server's value when details arrive, and flipped by eventCollection on each
     * tap.
     */
    private boolean isCollect = true;
    /**
     * Counts reloads after a failure. The first failureCode message reruns initData and raises
     * this to 1; any later failure calls nonetwork instead.
     */
    private int num = 0;// 防止网络加载数据失败重复加载

    public TravelDetailsPresenter(Context context, ITravelDetailsView iTravelDetailsView, Intent intent) {
        this.context = context;
        this.iTravelDetailsView = iTravelDetailsView;
        this.intent = intent;
    }

    @Override
    public void initData() {

        // Yields -1 when the extra is absent, so neither branch below runs.
        from = intent.getIntExtra("from", -1);
        id = intent.getStringExtra("Id");
        date = intent.getStringExtra("date");
        // The user id is read again on every initData call, including the reload after a failure.
        uid = TangoApplication.getUID();
        if (from == 1) {
            iTravelDetailsView.setloadUrl("http://api.travel.example:9090/api/higo/details?actId=" + id);
            getTravelSubject(id);

        } else if (from == 2) {
            iTravelDetailsView.setloadUrl("http://api.travel.example:9090/api/activity/details?actId=" + id);
            getTraveLocalActivity(id);
        }
        // A reload through initData builds and shows a new animation. Every outcome of the details
        // request dismisses whichever animation is current.
        loadingAnim1 = new LoadingAnim(context, context.getResources().getString(R.string.loadding), R.anim.loading_animation);
        loadingAnim1.show();
    }

    /**
     * Runs only after a code-0 details response has been parsed, and dismisses the loading
     * animation first.
     */
    private void setTravelSubject() {
        loadingAnim1.dismiss();
        try {
            if (travelsubjectlinedetailsinfo != null) {

                isCollect = travelsubjectlinedetailsinfo.isCollect();

                // The remaining-count label is shown only for a stock from 1 to 9. For example "5"
                // shows it, while "0" or "12" leave it as it is. A stock that is not a number
                // throws here, and the catch below skips every later view update.
                if (!StringUtils.isEmpty(travelsubjectlinedetailsinfo.getStock()) && Integer.parseInt(travelsubjectlinedetailsinfo.getStock()) <= 9 && Integer.parseInt(travelsubjectlinedetailsinfo.getStock()) > 0) {
                    iTravelDetailsView.setRemainingShow(0);
                    iTravelDetailsView.setResidueNumber(context.getResources().getString(R.string.remaining) + travelsubjectlinedetailsinfo.getStock() + context.getResources().getString(R.string.wei));
                }
                // With no date, the default price is shown and setbackground is called. With a
                // date, the adult price is shown instead.
                if (StringUtils.isEmpty(travelsubjectlinedetailsinfo.getDate())) {
                    iTravelDetailsView.setbackground();
                    iTravelDetailsView.setPrice(context.getResources().getString(R.string.char_rnb) + travelsubjectlinedetailsinfo.getDefaultPrice());
                } else {
                    iTravelDetailsView.setPrice(context.getResources().getString(R.string.char_rnb) + travelsubjectlinedetailsinfo.getAdultPrice());
                }
                if (travelsubjectlinedetailsinfo.isCollect()) {
                    iTravelDetailsView.setCollectionDrawable(R.mipmap.img_collectiony);
                } else {
                    iTravelDetailsView.setCollectionDrawable(R.mipmap.img_collectionn);
                }
                if (from == 1) {

                }

                // Reached only when the info is non-null and nothing above has thrown.
                iTravelDetailsView.setisshow();
                Log.e("wxf", "http://api.travel.example:9090/api/higo/details?actId=" + id);
            }
        } catch (Exception e) {
            LogUtils.e("wxf", "主题线路详情页异常" + e.toString());
        }
    }

    /**
     * Sends id, uid and date. A transport failure posts failureCode, and any HTTP response posts
     * its body, whatever the status, for the Handler to judge.
     */
    private void getTravelSubject(String id) {
        TangApis.getTravelSubjectLineDetails(id, uid, date, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string here, on the callback, so the Handler receives
                // plain text in msg.obj.
                String res = response.body().string();
                LogUtils.e("wxf", "主题线路详情" + res);
                Message message = handler.obtainMessage(travelSubjectLineDetails);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Same flow as getTravelSubject, but with its own message code. This API takes date before
     * uid.
     */
    private void getTraveLocalActivity(String id) {
        TangApis.getTravelLocalActivityDetails(id, date, uid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("wxf", "主题线路详情" + res);
                Message message = handler.obtainMessage(travelLocalActivityDetails);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Expects {"code":0,"data":{...}}. A non-zero code dismisses the loading animation and toasts.
     * A JSONException is printed and then handled like a non-zero code.
     */
    private void analysisTravelsubjectLineDetailsData(Object obj) {
        try {
            // msg.obj always holds the response body string posted by the two detail callbacks.
            JSONObject jsonObject = new JSONObject((String) obj);
            if (jsonObject.getInt("code") == 0) {
                Gson gson = new Gson();
                // Both item kinds are parsed into the same TravelSubjectLineDetailsInfo type.
                travelsubjectlinedetailsinfo = gson.fromJson(jsonObject.getString("data"), TravelSubjectLineDetailsInfo.class);
                setTravelSubject();
            } else {
                loadingAnim1.dismiss();
                Toast.makeText(context, "网络信号差", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingAnim1.dismiss();
            Toast.makeText(context, "网络信号差", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only for a 2xx HTTP status whose body parses as JSON with code 0. For example,
     * 200 with code 1 gives false, 500 gives false without parsing, and a non-JSON body gives
     * false.
     */
    static boolean isRecorded(Response response, String res) {
        if (!response.isSuccessful()) {
            return false;
        }
        try {
            return new JSONObject(res).getInt("code") == 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the presenter, and
     * the callbacks reach the view only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case failureCode:
                    loadingAnim1.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.onfailure_msg), Toast.LENGTH_SHORT).show();
                    // This branch also takes failed favorite requests, so such a failure reloads
                    // the details too and uses up the one retry.
                    if (num < 1) {
                        initData();
                        num++;
                    } else {
                        iTravelDetailsView.nonetwork();
                    }
                    break;
                case travelSubjectLineDetails:
                    analysisTravelsubjectLineDetailsData(msg.obj);
                    break;
                // Local-activity details go through the same parser as theme routes.
                case travelLocalActivityDetails:
                    analysisTravelsubjectLineDetailsData(msg.obj);
                    break;
                case getCollection:
                    Toast.makeText(context, context.getResources().getString(R.string.success_collection), Toast.LENGTH_SHORT).show();
                    break;
                case getUnCollection:
                    Toast.makeText(context, context.getResources().getString(R.string.Cancel_Of_Success), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击收藏按钮
     */
    @Override
    public void eventCollection() {
        // When offline, a toast is shown and both the icon and isCollect stay unchanged.
        if (!UIUtils.isNetWorkConnected(TangoApplication.getContext())) {
            ToastUtils.showShort(TangoApplication.getContext(), "无法连接网络，请检查网络设置后重试");
        } else {

            if (TangoApplication.hasLoginAuth()) {
                // The user id is refreshed because the user may have logged in after initData ran.
                uid = TangoApplication.getUID();
                // The icon is switched and the request sent before any reply. isCollect is flipped
                // right away and is not tied to the request's outcome.
                if (!isCollect) {
                    iTravelDetailsView.setCollectionDrawable(R.mipmap.img_collectiony);
                    getCollection();
                } else {
                    iTravelDetailsView.setCollectionDrawable(R.mipmap.img_collectionn);
                    getUnCollection();
                }
                isCollect = !isCollect;
            } else {
                Intent intent = new Intent(context, UserLoginActivity.class);
                context.startActivity(intent);
            }

        }
    }

    /**
     * 分享
     */
    @Override
    public void eventShart(View v) {
        if (!UIUtils.isNetWorkConnected(TangoApplication.getContext())) {
            ToastUtils.showShort(TangoApplication.getContext(), "无法连接网络，请检查网络设置后重试");
        } else {

            // Reads share fields from travelsubjectlinedetailsinfo, so it relies on a successful
            // details response. The link is built from that info's tid, not from the Intent id.
            if (from == 1) {
                SharedUtil sharedUtil = new SharedUtil((Activity) context, travelsubjectlinedetailsinfo.getShareName(), travelsubjectlinedetailsinfo.getShareDes(), "http://api.travel.example:9090/api/higo/details?actId=" + travelsubjectlinedetailsinfo.getTid(), travelsubjectlinedetailsinfo.getSharePic());
                sharedUtil.share(v);
            } else if (from == 2) {
                SharedUtil sharedUtil = new SharedUtil((Activity) context, travelsubjectlinedetailsinfo.getShareName(), travelsubjectlinedetailsinfo.getShareDes(), "http://api.travel.example:9090/api/activity/details?actId=" + travelsubjectlinedetailsinfo.getTid(), travelsubjectlinedetailsinfo.getSharePic());
                sharedUtil.share(v);
            }
        }
    }

    /**
     * 购买
     */
    @Override
    public void eventPurchase() {
        // Opens login when not authorized. Otherwise the whole details object goes as a
        // Serializable under "DATA" to the order screen for this item kind.
        if (from == 1) {
            if (!TangoApplication.hasLoginAuth()) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, TravelHigoOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", travelsubjectlinedetailsinfo);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else if (from == 2) {
            if (!TangoApplication.hasLoginAuth()) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, TravelLocalActivityOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", travelsubjectlinedetailsinfo);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Maps the item kind to the favorite type: from 1 gives 3, from 2 gives 2, and anything else
     * gives 0. It uses the Intent id together with the refreshed uid.
     */
    public void getCollection() {
        int type = 0;
        if (from == 1) {
            type = 3;
        } else if (from == 2) {
            type = 2;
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
                LogUtils.e("wxf", "点击收藏返回的数据" + res);
                // Only a successful HTTP response with code 0 leads to the success Toast; anything
                // else goes to the failureCode branch.
                Message message = handler.obtainMessage(isRecorded(response, res) ? getCollection : failureCode);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Same type mapping and flow as getCollection, but it removes the favorite and posts
     * getUnCollection when isRecorded is true.
     */
    public void getUnCollection() {
        int type = 0;
        if (from == 1) {
            type = 3;
        } else if (from == 2) {
            type = 2;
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
                LogUtils.e("wxf", "取消收藏返回的数据" + res);
                Message message = handler.obtainMessage(isRecorded(response, res) ? getUnCollection : failureCode);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }
}
