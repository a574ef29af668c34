/*
 * Handles server replies for the normal-price screen; a failed request stops the view's loading
 * indicator and shows a toast.
 */
package com.torvivel.presenter.house;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementNormalPriceView;
import com.torvivel.utils.ToastUtil;

import org.json.JSONObject;

public class HouseSupplementNormalPricePresenter extends BasePresenter implements
		IHouseSupplementNormalPricePresenter {
	private IHouseSupplementNormalPriceView iHouseSupplementNormalPriceView;

	private Context context;

	public HouseSupplementNormalPricePresenter(
			IHouseSupplementNormalPriceView iHouseSupplementNormalPriceView) {
		this.iHouseSupplementNormalPriceView = iHouseSupplementNormalPriceView;
		// Application context, used only to load the no-network string.
		this.context = TangoApplication.getContext();
	}

	@Override
	public void submit(String price) {
	}

	@Override
	public void onSuccess(int action, JSONObject obj) {
		// Success is left entirely to BasePresenter.
		super.onSuccess(action, obj);
	}

	@Override
	public void onFaile(int action, String msg) {
		super.onFaile(action, msg);
		iHouseSupplementNormalPriceView.stopLoading();
		// Shows the server's message as it was given.
		ToastUtil.showToast(msg);
	}

	@Override
	public void onLinkedFailed(int action) {
		super.onLinkedFailed(action);
		iHouseSupplementNormalPriceView.stopLoading();
		// A connection failure shows the no-network string, not a server message.
		ToastUtil.showToast(context.getString(R.string.net_not));
	}
}
