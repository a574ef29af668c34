/*
 * Sends a house's new normal price through TangApis and reports success or failure to
 * IHouseNormalPriceView. The OkHttp callback only posts SUCCESS or DEFEATED to handler, so loading
 * is stopped and the result shown on the thread that created the presenter.
 */
package com.torvivel.presenter.house;

import android.os.Handler;
import android.os.Message;

import com.torvivel.api.TangApis;
import com.torvivel.ui.activity.house.IHouseNormalPriceView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseNormalPricePresenter implements IHouseNormalPricePresenter {

    private IHouseNormalPriceView iHouseNormalPriceView;

    private final int SUCCESS = 10001;
    private final int DEFEATED = 10002;

    /**
     * Created with the presenter; the no-argument Handler uses the constructing thread's Looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    iHouseNormalPriceView.stopLoading();
                    iHouseNormalPriceView.updateSuccess();
                    break;
                case DEFEATED:
                    iHouseNormalPriceView.stopLoading();
                    iHouseNormalPriceView.showError();
                    break;
            }
        }
    };

    public HouseNormalPricePresenter(IHouseNormalPriceView iHouseNormalPriceView) {
        this.iHouseNormalPriceView = iHouseNormalPriceView;
    }

    @Override
    public void updateNormalPrice(String houseId, String price) {
        // Each outcome posted below reaches a handler branch that calls stopLoading, which ends
        // this loading state.
        iHouseNormalPriceView.startLoading();
        TangApis.setHouseNormalPrice(houseId, price, new okhttp3.Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(DEFEATED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Only a code of 0 counts as success. Any other code, a body that is not JSON,
                    // or a body without code goes to DEFEATED, the same as a network failure.
                    if(jsonObject.getInt("code") == 0){
                        handler.sendEmptyMessage(SUCCESS);
                    }else{
                        handler.sendEmptyMessage(DEFEATED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DEFEATED);
                }
            }
        });
    }
}
