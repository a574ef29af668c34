/*
 * Loads and edits a house's normal and weekend prices and pushes the updated HouseListBean to the
 * view. initData asks the server for the weekend price. The OkHttp callback parses the reply on a
 * background thread and posts the result to a Handler, which writes it to the model and refreshes
 * the view on that Handler's thread. updateModel applies prices the user entered directly. Both
 * paths write to the same houseModel, so whichever runs last decides its weekend values.
 */
package com.torvivel.presenter.house;

import android.os.Handler;
import android.os.Message;

import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseListBean;
import com.torvivel.ui.activity.house.IHousePriceTypeView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousePriceTypePresenter implements IHousePriceTypePresenter {
    private IHousePriceTypeView iHousePriceTypeView;
    private HouseListBean houseModel;
    public static final int NORMAL_CODE = 10001;
    public static final int WEEKEND_CODE = 10002;
    public static final int VOLUME_CODE = 10003;
    /**
     * Message codes posted from the HTTP callback to handler; handler acts only on SUCCESS, and a
     * DEFEATED message leaves the model and view as they are.
     */
    private final int SUCCESS = 1001;
    private final int DEFEATED = 1002;

    public HousePriceTypePresenter(HouseListBean houseModel, IHousePriceTypeView iHousePriceTypeView) {
        this.houseModel = houseModel;
        this.iHousePriceTypeView = iHousePriceTypeView;
    }

    @Override
    public void initData() {
        if (houseModel != null) {
            getWeekendPrice(houseModel.getHouseId());
        }
    }

    @Override
    public void updateModel(String normalPrice,
            String weekendPrice,
            ArrayList<Integer> weekend) {
        if (houseModel != null) {
            // An empty input keeps the current value. The weekend days are replaced only together
            // with a non-empty weekend price, so an empty weekend price keeps the old day list.
            if (!StringUtils.isEmpty(normalPrice)) {
                houseModel.setPrice(normalPrice);
            }
            if (!StringUtils.isEmpty(weekendPrice)) {
                houseModel.setWeekendPrice(weekendPrice);
                houseModel.setWeekend(weekend);
            }
            iHousePriceTypeView.refreshPrice(houseModel);
        }
    }

    @Override
    public void getWeekendPrice(String houseId) {
        LogUtils.i("id==" + houseId);
        // The request id comes from houseModel; the houseId argument appears only in the log line
        // above.
        TangApis.getHouseWeekendPrice(houseModel.getHouseId(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The network error is routed through handler; the model is not touched from the
                // OkHttp thread.
                handler.sendEmptyMessage(DEFEATED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ArrayList<Object> list = new ArrayList<>();
                ArrayList<Integer> weekendList = new ArrayList<>();
                try {
                    // string() reads the whole body; a body that is not JSON throws JSONException
                    // and is reported as DEFEATED.
                    JSONObject object = new JSONObject(response.body().string());
                    LogUtils.i("11333311=" + object.toString());
                    if (object.getInt("code") == 0) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Every entry adds its "weekday" to the day list, but only the first
                        // entry's "price" is kept; e.g. data
                        // [{weekday:5,price:"300"},{weekday:6,price:"300"}] yields ["300", [5,
                        // 6]].
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int entry = 0; entry < jsonArray.length(); entry++) {
                                weekendList.add(jsonArray.getJSONObject(entry).getInt("weekday"));
                            }
                            list.add(jsonArray.getJSONObject(0).getString("price"));
                            list.add(weekendList);
                        }
                        // An empty data array still posts SUCCESS with an empty list, which
                        // refreshes the view without changing the model.
                        Message msg = handler.obtainMessage(SUCCESS);
                        msg.obj = list;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(DEFEATED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DEFEATED);
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * presenter, and the view is refreshed on that thread.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:

                    ArrayList<Object> list = (ArrayList<Object>) msg.obj;
                    // Index 0 holds the price string and index 1 the day list, in the order
                    // onResponse adds them.
                    if (list != null && list.size() > 0) {
                        houseModel.setWeekendPrice((String) list.get(0));
                        houseModel.setWeekend((ArrayList<Integer>) list.get(1));
                    }
                    iHousePriceTypeView.refreshPrice(houseModel);
                    break;
            }
        }
    };
}
