/*
 * Shows houses as list cards in one of two modes fixed by flag: 0 for search results, where taps
 * open details from HouseSearchMainActivity with the presenter's dates, and otherwise from
 * PersonalMyCollectionActivity with a one-day stay starting now. In mode 1 a long press opens a
 * centred, dimming popup; confirming removes the card locally and then sends an uncollect request
 * with the stored uid. The network callback posts the outcome to a handler that shows a toast, and
 * onDestroy drops any such pending messages.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.utils.LogUtil;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseSearchMainPresenter;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.house.HouseSearchMainActivity;
import com.torvivel.ui.activity.personal.PersonalMyCollectionActivity;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class HouseSearchListAdapter extends BaseAdapter {

	private List<HouseModel> houseModels = new ArrayList<>();
	private Context context;
	private PicassoUtils picassoUtils;
	private int width;
	/**
	 * Mode chosen at construction and never changed, so views hidden for one mode never need to be
	 * shown again.
	 */
	private int flag = -1;
	/**
	 * Row being bound, reassigned on every getView call.
	 */
	private HouseModel houseModel;
	/**
	 * Read once from preferences at construction; an empty string is used when the key is missing.
	 */
	private String uid;
	/**
	 * What codes for the handler; both are compile-time constants, which lets them serve as switch
	 * case labels.
	 */
	private final int successUnCollection = 10001;
	private final int errorUnCollection = 10002;

	public HouseSearchListAdapter(Context context, List<HouseModel> houseItemModels, int flag) {
		this.context = context;
		this.houseModels = houseItemModels;
		this.flag = flag;
		picassoUtils = new PicassoUtils(context);
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		// The context must be an Activity here, and the click handlers later cast it to the
		// specific activity of the mode.
		width = UIUtils.getScreenWidth((Activity) context);
	}
	
	/**
	 * Removes every queued toast message so none is handled after the owning screen is gone.
	 */
	public void onDestroy(){
		handler.removeCallbacksAndMessages(null);
	}

	public void setData(List<HouseModel> houseItemModels) {
		houseModels = houseItemModels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return houseModels == null ? 0 : houseModels.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);
			viewHolder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
			viewHolder.house_photo = (ImageView) convertView.findViewById(R.id.house_photo);
			viewHolder.house_collect = (ImageView) convertView.findViewById(R.id.house_collect);
			viewHolder.house_price = (TextView) convertView.findViewById(R.id.house_price);
			viewHolder.house_name = (TextView) convertView.findViewById(R.id.house_name);
			viewHolder.house_condition = (TextView) convertView.findViewById(R.id.house_condition);
			viewHolder.house_ratingBar = (RatingBar) convertView.findViewById(R.id.house_ratingBar);
			viewHolder.house_evaluate = (TextView) convertView.findViewById(R.id.house_evaluate);
			viewHolder.img_instant = (ImageView) convertView.findViewById(R.id.img_instant);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		houseModel = houseModels.get(position);
		// The photo spans the screen width at a 4:3 ratio, for example 1080 px wide gives 810 px
		// high.
		ViewGroup.LayoutParams lp = viewHolder.house_photo.getLayoutParams();
		lp.width = width;
		lp.height = width * 3 / 4;
		viewHolder.house_photo.setLayoutParams(lp);
		picassoUtils.disPlay("http://img.travel.example/" + houseModel.getCoverImg(), viewHolder.house_photo);
		if (flag == 0) {
			if (!houseModel.isCollection()) {
				viewHolder.house_collect.setBackgroundResource(R.mipmap.img_house_uncollect);
			} else {
				viewHolder.house_collect.setBackgroundResource(R.mipmap.img_house_collect);
			}
		} else {
			viewHolder.house_collect.setVisibility(View.GONE);
		}
		viewHolder.house_price.setText(Html.fromHtml("¥" + houseModel.getPrice() + "<small><small> 起</small></small>"));
		viewHolder.house_name.setText(houseModel.getTitle());
		//是否支持实时预定
		if (houseModel.isRealtime()) {
			viewHolder.img_instant.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_instant.setVisibility(View.INVISIBLE);
		}
		viewHolder.house_ratingBar.setRating(houseModel.getAvgLevel());
		String sexLimit = "";
		// Empty or "0" means no restriction, "1" and "2" restrict by sex, and any other code
		// leaves the label empty between the slashes.
		if (StringUtils.isEmpty(houseModel.getSex()) || houseModel.getSex().equals("0")) {
			sexLimit = "男女不限";
		} else if (houseModel.getSex().equals("1")) {
			sexLimit = "限男";
		} else if (houseModel.getSex().equals("2")) {
			sexLimit = "限女";
		}
		viewHolder.house_condition.setText(houseModel.getRoomnum() + "室" +
				houseModel.getOfficenum() + "厅/" +
				sexLimit + "/" +
				houseModel.getMaxguest() + "人");
		viewHolder.house_evaluate.setText(houseModel.getCommentCount() + "条评论");

		// The listener is replaced on every bind and reads the list at click time using the
		// position captured when the cell was bound.
		viewHolder.parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, HouseSearchDetailsActivity.class);
				intent.putExtra("houseId", houseModels.get(position).getHouseId());
				// Search mode passes the presenter's static stay dates; the other mode passes now
				// and now plus 86,400,000 ms as strings with days set to 1.
				if (flag == 0) {
					intent.putExtra("startData", HouseSearchMainPresenter.startData);
					intent.putExtra("endData", HouseSearchMainPresenter.endData);
					intent.putExtra("days", HouseSearchMainPresenter.days);
					((HouseSearchMainActivity) context).startActivityForResult(intent, 0);
					((HouseSearchMainActivity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else {
					intent.putExtra("startData", "" + System.currentTimeMillis());
					intent.putExtra("endData", "" + (System.currentTimeMillis() + 24 * 60 * 60 * 1000));
					intent.putExtra("days", 1);
					((PersonalMyCollectionActivity) context).startActivityForResult(intent, 0);
				}
			}
		});

		// Only mode 1 gets a long-press listener; returning true consumes the press.
		if (flag == 1) {
			viewHolder.parent.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					houseUnCollect(houseModels.get(position).getHouseId(), position);
					// Returning true consumes the press, so lifting the finger does not also
					// fire the click listener.
					return true;
				}
			});
		}

		return convertView;
	}


	/**
	 * 取消收藏
	 *
	 * @param houseId
	 * @param position
	 */
	private void houseUnCollect(final String houseId, final int position) {
		// The popup is focusable, and the non-null background lets outside touches and the back
		// key dismiss it.
		View view = View.inflate(context, R.layout.popupwindow_uncollect, null);
		TextView tv_uncollect = (TextView) view.findViewById(R.id.tv_uncollect);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Centred over the activity's view with id parent, and the window is dimmed to 0.2 alpha
		// until the dismiss listener restores full opacity.
		popupWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.parent), Gravity.CENTER, 0, 0);
		backgroundAlpha(0.2f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		tv_uncollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Uses the position captured at the long press; the card is removed and the list
				// refreshed before the request is sent, whatever its result.
				houseModels.remove(position);
				notifyDataSetChanged();
				getUnCollection(houseId);
			}
		});
	}

	/**
	 * Sets the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0~1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * 取消收藏
	 *
	 * @param houseId
	 */
	private void getUnCollection(String houseId) {
		TangApis.getUnCollection(uid, houseId, 1, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Runs on OkHttp's background thread, so any UI work is handed to the handler
				// instead of done here.
				String res = response.body().string();
				if (!StringUtils.isEmpty(res)) {
					try {
						//数据解析转换处理
						JSONObject jsonObject = new JSONObject(res);
						// Code 0 queues the success toast and any other code the error toast; a
						// missing "code" or "msg" throws, is caught below and only logged, so no
						// toast appears.
						int code = jsonObject.getInt("code");
						String message = jsonObject.getString("msg");
						if (code == 0) {
							Message message1 = handler.obtainMessage(successUnCollection);
							message1.obj = jsonObject;
							handler.sendMessage(message1);
						} else {
							Message message1 = handler.obtainMessage(errorUnCollection);
							message1.obj = jsonObject;
							handler.sendMessage(message1);
						}
					} catch (Exception e) {
						LogUtil.e("taggg", "数据异常");
					}
				}
			}
		});
	}

	public class ViewHolder {
		RelativeLayout parent;
		ImageView img_instant;
		ImageView house_photo;
		ImageView house_collect;
		TextView house_price;
		TextView house_name;
		TextView house_condition;
		RatingBar house_ratingBar;
		TextView house_evaluate;
	}

	/**
	 * The no-argument Handler uses the looper of the thread that builds the adapter, so toasts
	 * appear on that thread, normally the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case successUnCollection:
					ToastUtils.showShort(context, context.getResources().getString(R.string.success_uncollection));
					break;
				case errorUnCollection:
					ToastUtils.showShort(context, context.getResources().getString(R.string.error_uncollection));
					break;
				default:
					break;
			}
		}
	};
}
