/*
 * Handles a house owner's sale settings: changing a listing's online state, deleting a house, and
 * showing a full-screen notice popup. Both server calls put the view into its loading state and
 * report back through the shared onSuccess, onFaile and onLinkedFailed callbacks, each of which
 * stops loading. The view is told of success only when the response code is "0".
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSellSettingView;
import com.torvivel.utils.ToastUtils;

import org.json.JSONObject;

public class HouseSellSettingPresenter extends BasePresenter implements IHouseSellSettingPresenter {

    private IHouseSellSettingView iHouseSellSettingView;
    private Context context;

    public HouseSellSettingPresenter(IHouseSellSettingView iHouseSellSettingView, Context context) {
        this.iHouseSellSettingView = iHouseSellSettingView;
        this.context = context;
    }

    /**
     * 弹窗
     */
    public void setDialog() {

        // The context must be an Activity, because the popup is anchored to that Activity's window
        // decor view further down.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_popupwindow, null);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(context.getString(R.string.sell_setting_dialog_title));
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(context.getString(R.string.sell_setting_dialog_content));
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is read only when the button is clicked, and by then the assignment
                // below has run.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view);
        // Touches outside the popup do not close it, and it fills the whole window, so the OK
        // button is what dismisses it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private PopupWindow popupWindow;

    @Override
    public void sellSetting(HouseModel houseModel, String online) {
        iHouseSellSettingView.loading();
        TangApis.sellSetting(houseModel.getHouseId(), online, SUCCESS, this);
    }

    @Override
    public void houseDelete(String houseId) {
        iHouseSellSettingView.loading();
        TangApis.houseDelete(houseId, SUCCESS, this);
    }

    /**
     * sellSetting and houseDelete both pass this same action code, so the callbacks below cannot
     * tell which request finished; the view's onSuccess(true) can mean either one.
     */
    private int SUCCESS = 10;

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);

        iHouseSellSettingView.stopLoading();

        // Any other code only stops the loading state; the view is not told that the request did
        // not succeed.
        if (TextUtils.equals("0", value.optString("code"))) {
            iHouseSellSettingView.onSuccess(true);
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);

        iHouseSellSettingView.stopLoading();

        // The message received by onFaile is shown to the user as a long toast.
        ToastUtils.showLong(context, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);

        iHouseSellSettingView.stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
