/*
 * Loads the trip screen with one request that returns both the order list and the recommended
 * list. onSuccess turns each non-empty array into a list plus an adapter for the view. initData
 * takes the city code from shared preferences, and refreshTripList simply repeats the same
 * request. The parsed lists are kept in fields so the two click handlers can map a tapped position
 * back to an item and start the matching detail activity.
 */
package com.torvivel.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TripOrderListInFo;
import com.torvivel.entity.TripsuggestListInFo;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.activity.order.TravelOrderDetailsActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.adapter.TripListAdapter;
import com.torvivel.ui.adapter.TripRecomMendListAdapter;
import com.torvivel.ui.fragment.ITripFView;
import com.torvivel.utils.GsonUtil;
import com.torvivel.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:行程p层
 *
 */

public class TripPresenter extends BasePresenter implements ITripPresenter {

	private Context context;
	private String pageNum;
	private String pageSize;
	/**
	 * Action id passed to TangApis and matched in onSuccess. This presenter issues only this one
	 * request.
	 */
	private final int ACTIOON = 1000;

	private ITripFView iTripFView;
	private String cityCode;
	private String national;
	private String houseCount;
	private String higoCount;
	private String activityCount;

	private List<TripOrderListInFo> orderListInFos;// 订单
	private List<TripsuggestListInFo> suggestListInFos;// 推荐

	public TripPresenter(Context context, ITripFView iTripFView) {
		this.context = context;
		this.iTripFView = iTripFView;

	}

	@Override
	public void initData() {
		// Reads the stored city code before the first request, falling back to the given default
		// when none has been saved.
		cityCode = TangoApplication.preferences.getString("citycode_java", "");
		getTripList();
	}

	@Override
	public void refreshTripList() {
		getTripList();
	}

	@Override
	public void getTripList() {
		iTripFView.showLoading();
		TangApis.getTripList(pageNum, pageSize, national, cityCode, houseCount, higoCount,activityCount,ACTIOON, this);
	}

	@Override
	public void onSuccess(int action, JSONObject value) {
		super.onSuccess(action, value);
		// Loading is hidden for every success, before the action is checked.
		iTripFView.disLoading();
		switch (action) {
			case ACTIOON:
				try {
					// getJSONArray throws JSONException for a missing key. A missing "data"
					// therefore also skips the orderList parsing below.
					if (value.getJSONObject("data").optJSONArray("suggestList") != null
							&& value.getJSONObject("data").optJSONArray("suggestList").length() > 0) {
						// suggestList is read with optJSONArray, so a missing or empty array just
						// skips this block and keeps any earlier recommendations.
						Gson gson = new Gson();
						suggestListInFos = gson.fromJson(value.getJSONObject("data").getJSONArray("suggestList").toString(), new TypeToken<List<TripsuggestListInFo>>() {
						}.getType());

						iTripFView.setRecomMendAdapter(new TripRecomMendListAdapter(suggestListInFos));
					}
					// Unlike suggestList, orderList is read with getJSONArray, so a missing key
					// throws and lands in the catch. An empty array leaves orderListInFos and the
					// trip adapter from an earlier response in place.
					if (value.getJSONObject("data").getJSONArray("orderList") != null
							&& value.getJSONObject("data").getJSONArray("orderList").length() > 0) {
						orderListInFos = GsonUtil.parseJsonToList(value.getJSONObject("data").getJSONArray("orderList").toString(),
								new TypeToken<List<TripOrderListInFo>>() {
								}.getType());

						iTripFView.setTripAdapter(new TripListAdapter(orderListInFos));
					}
				} catch (JSONException e) {
					// Parse errors are only logged. The raw response is still logged below, and
					// the view keeps whatever it already showed.
					LogUtils.e("wxf", "行程:" + e.toString());
				}
				LogUtils.e("wxf", value.toString());
				break;
		}
	}

	@Override
	public void onLinkedFailed(int action) {
		super.onLinkedFailed(action);
		// Both failure callbacks only hide loading and log, so the lists and adapters keep their
		// previous contents.
		iTripFView.disLoading();
		LogUtils.e("wxf", "网络请求错误");
	}

	@Override
	public void onFaile(int action, String msg) {
		super.onFaile(action, msg);
		iTripFView.disLoading();
		LogUtils.e("wxf", "网络请求完成");
	}

	@Override
	public void onItemClick_trip(int postion) {
		// postion must index the list the trip adapter was built from. Type "0" opens tenant
		// details, while "1" and "2" both open the travel order screen with type extras "3" and
		// "2" respectively. Any other type does nothing.
		if (orderListInFos.get(postion).getType().equals("0")) {
			Intent intent = new Intent(context, TenantDetailsActivity.class);
			intent.putExtra("tenant_orderId", orderListInFos.get(postion).getId());
			context.startActivity(intent);
		} else if (orderListInFos.get(postion).getType().equals("1")) {
			Intent intent = new Intent(context, TravelOrderDetailsActivity.class);
			intent.putExtra("type", "3");
			intent.putExtra("id", orderListInFos.get(postion).getId());
			context.startActivity(intent);

		} else if (orderListInFos.get(postion).getType().equals("2")) {
			Intent intent = new Intent(context, TravelOrderDetailsActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("id", orderListInFos.get(postion).getId());
			context.startActivity(intent);
		}
	}

	@Override
	public void onItemClick_recommend(int postion) {
		// Recommendations use the same kind of mapping: "0" opens house details, while "1" and "2"
		// both open travel details and differ only in the from extra. getType() must not be null,
		// since equals is called on it.
		if (suggestListInFos.get(postion).getType().equals("0")) {
			Intent intent = new Intent(context, HouseSearchDetailsActivity.class);
			intent.putExtra("houseId", suggestListInFos.get(postion).getId());
			context.startActivity(intent);
		} else if (suggestListInFos.get(postion).getType().equals("1")) {
			Intent intent = new Intent(context, TravelDetailsActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("Id", suggestListInFos.get(postion).getId());
			context.startActivity(intent);
		} else if (suggestListInFos.get(postion).getType().equals("2")) {
			Intent intent = new Intent(context, TravelDetailsActivity.class);
			intent.putExtra("from", 2);
			intent.putExtra("Id", suggestListInFos.get(postion).getId());
			context.startActivity(intent);
		}

	}
}
