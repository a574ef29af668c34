/*
 * Uploads the house collected during the publishing steps and reports the new house id back to the
 * view. upload reads the stored uid and sends the model's fields along with an OkHttp Callback.
 * Callback outcomes are not passed to the view directly; they are posted as a Message to handler,
 * which calls the view on the thread that created this presenter. A response code of "0" yields
 * SUCCESS carrying the houseId string. Any other code, a JSON parse error or a network failure
 * yields FAILED carrying a message.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.house.IHouseStepTwoDetailAddressView;
import com.torvivel.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseStepTwoDetailAddressPresenter implements IHouseStepTwoDetailAddressPresenter {

    private IHouseStepTwoDetailAddressView iHouseStepTwoDetailAddressView;
    private Context context;

    public HouseStepTwoDetailAddressPresenter(IHouseStepTwoDetailAddressView iHouseStepTwoDetailAddressView, Context context) {
        this.iHouseStepTwoDetailAddressView = iHouseStepTwoDetailAddressView;
        this.context = context;
    }

    private static final int SUCCESS = 100;
    private static final int FAILED = 101;

    @Override
    public void upload(HouseModel houseModel) {
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", null);

        // roommode is an int on the model and is sent as its decimal string, so 2 becomes "2".
        TangApis.addHouseInfo(uid, "" + houseModel.getRoommode(),
                houseModel.getRoomtype(),
                houseModel.getLongitude(),
                houseModel.getLatitude(),
                houseModel.getVagueAddr(),
                houseModel.getBiotope(),
                houseModel.getDoornum(),
                houseModel.getCity(),
                houseModel.getArea(),
                new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in full as a string, once, and logged before it is
                        // parsed.
                        String json = response.body().string();
                        LogUtils.e("sxf", "json:" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if ("0".equals(jsonObject.optString("code"))) {
                                Message message = handler.obtainMessage();
                                message.what = SUCCESS;
                                // The id is taken as a string from the "data" object and is parsed
                                // to an int only in handleMessage.
                                message.obj = jsonObject.optJSONObject("data").optString("houseId");
                                handler.sendMessage(message);
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = FAILED;
                                // On a non-zero code, the server's "msg" text is what the view
                                // receives as the error.
                                message.obj = jsonObject.optString("msg");
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message message = handler.obtainMessage();
                            message.what = FAILED;
                            message.obj = e.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handler.obtainMessage();
                        message.what = FAILED;
                        message.obj = e.getMessage();
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 数据返回
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler created without arguments uses the looper of the thread that constructs
            // it, so the view methods below run on that thread.
            switch (msg.what) {
                case SUCCESS:
                    LogUtils.e("ret:" + (String) msg.obj);
                    // SUCCESS passes an empty message and the parsed id; FAILED below passes -1 in
                    // place of an id.
                    iHouseStepTwoDetailAddressView.onSuccess(true, "", Integer.parseInt((String) msg.obj));
                    break;
                case FAILED:
                    LogUtils.e("err:" + (String) msg.obj);
                    iHouseStepTwoDetailAddressView.onSuccess(false, (String) msg.obj, -1);
                    break;
            }
        }
    };
}
