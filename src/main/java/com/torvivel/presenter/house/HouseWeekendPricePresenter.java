/*
 * Keeps the set of weekday numbers that get the weekend price for one house, and sends that set
 * with a price to the server. initData seeds weekendIds from the house bean. setWeekend opens a
 * day picker with this presenter as its ISetWeekend listener, and weekend() replaces the set when
 * the picker reports back. upWeekendPrice posts the request, and its OkHttp callback only sends
 * SUCCESS or DEFEATED to the Handler, so view calls happen on the Handler's thread and not on the
 * network thread.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseListBean;
import com.torvivel.ui.activity.house.IHouseWeekendPriceView;
import com.torvivel.ui.mInterface.ISetWeekend;
import com.torvivel.ui.view.PopupWindows;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseWeekendPricePresenter implements IHouseWeekendPricePresenter, ISetWeekend {

    private IHouseWeekendPriceView iHouseWeekendPriceView;
    private PopupWindow popupWindow;
    /**
     * Day numbers 0 (Sunday) to 6 (Saturday), as dealWeekend reads them. The request, the picker
     * and the SUCCESS handler all share this list, and initData and weekend() reassign it.
     */
    ArrayList<Integer> weekendIds = new ArrayList<>();
    private final int SUCCESS = 10001;
    private final int DEFEATED = 10002;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the presenter, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case SUCCESS:
                    iHouseWeekendPriceView.stopLoading();
                    // weekendIds is read when the message is handled, not when the request was
                    // sent, so a set changed by weekend() in between is the one reported.
                    iHouseWeekendPriceView.updateSuccess(weekendIds);
                    break;
                case DEFEATED:
                    iHouseWeekendPriceView.stopLoading();
                    iHouseWeekendPriceView.showError();
                    break;
            }
        }
    };

    public HouseWeekendPricePresenter(IHouseWeekendPriceView iHouseWeekendPriceView) {
        this.iHouseWeekendPriceView = iHouseWeekendPriceView;
    }

    @Override
    public void initData(HouseListBean houseModel) {
        // If the bean or its weekend list is null, the initial empty list stays in place.
        if (houseModel != null && houseModel.getWeekend() != null) {
            // The bean's own list object is stored here, not a copy.
            weekendIds = houseModel.getWeekend();
        }
    }

    @Override
    public void upWeekendPrice(String houseId, String price) {
        // A network failure, a non-zero code or unparsable JSON each post DEFEATED. Every posted
        // message also calls stopLoading.
        iHouseWeekendPriceView.startLoading();
        TangApis.setHouseWeekendPrice(houseId, weekendIds, price, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(DEFEATED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Only a code of 0 counts as success. A missing or non-integer code throws
                    // JSONException and goes to DEFEATED.
                    if (jsonObject.getInt("code") == 0) {
                        handler.sendEmptyMessage(SUCCESS);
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

    @Override
    public void setWeekend(Context context, View v) {
        // The listener is registered before the popup opens, so the choice made in the popup comes
        // back through weekend(). The popup receives the current weekendIds.
        PopupWindows.setWeekend(this);
        popupWindow = PopupWindows.setWeekend(context, v, weekendIds);
    }

    @Override
    public String dealWeekend(ArrayList<Integer> list) {
        String str_weekend = "";
        if (list != null && list.size() >= 1) {
            // Days are scanned in fixed order from 0 to 6, so the label always runs Sunday to
            // Saturday whatever the list order. A duplicate shows once, and values outside 0 to 6
            // are ignored. Example: [6, 1, 6] builds "周一、周六、" and is then trimmed to "周一、周六".
            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0:
                        if (list.indexOf(0) != -1) {
                            str_weekend = str_weekend + "周日、";
                        }
                        break;
                    case 1:
                        if (list.indexOf(1) != -1) {
                            str_weekend = str_weekend + "周一、";
                        }
                        break;
                    case 2:
                        if (list.indexOf(2) != -1) {
                            str_weekend = str_weekend + "周二、";
                        }
                        break;
                    case 3:
                        if (list.indexOf(3) != -1) {
                            str_weekend = str_weekend + "周三、";
                        }
                        break;
                    case 4:
                        if (list.indexOf(4) != -1) {
                            str_weekend = str_weekend + "周四、";
                        }
                        break;
                    case 5:
                        if (list.indexOf(5) != -1) {
                            str_weekend = str_weekend + "周五、";
                        }
                        break;
                    case 6:
                        if (list.indexOf(6) != -1) {
                            str_weekend = str_weekend + "周六、";
                        }
                        break;
                }
            }
            // This drops the trailing "、". If no day matched, for example with [9], the result
            // stays "".
            if (str_weekend.length() > 1) {
                str_weekend = str_weekend.substring(0, str_weekend.length() - 1);
            }
        }
        return str_weekend;
    }

    @Override
    public void weekend(ArrayList<Integer> list) {
        // Clearing empties the list object held before, which after initData is the bean's own
        // list. The clone then keeps later changes to the picker's list out of weekendIds.
        if (weekendIds != null) {
            weekendIds.clear();
        }
        weekendIds = (ArrayList<Integer>) list.clone();
        iHouseWeekendPriceView.refreshWeekendSet(weekendIds);
    }
}
