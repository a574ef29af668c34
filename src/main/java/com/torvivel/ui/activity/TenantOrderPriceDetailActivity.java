/*
 * Shows a cost breakdown passed in through the Intent: a serializable list of per-day prices in a
 * ListView, plus the paid amount and the total as strings. onCreate runs setTitle, then setView,
 * then setData, since setData needs the views that setView binds. PriceDetailAdapter is an inner
 * class and reads the activity's list field directly, so whatever list setData stores is what the
 * rows show.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TenantDetail;
import com.torvivel.utils.DateUtils;
import com.torvivel.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TenantOrderPriceDetailActivity extends BaseActivity {

	private Context context;

	private ListView listview;
	private TextView tv_price;
	private TextView tv_priceTotal;

	private String payAmount, total;
	/**
	 * Starts as an empty list but is replaced by the Intent extra in setData, which may set it to
	 * null.
	 */
	private List<TenantDetail.PriceDetails> list = new ArrayList<TenantDetail.PriceDetails>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenant_order_pricedetail);
		context = this;
		
		setTitle();
		setView();
		
		setData();

	}

	private void setTitle() {
		setTitleStr("费用明细");
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showTitleLine();
	}

	//为Textview设置数据
	private void setData() {
		try {
			// The cast is unchecked; a missing extra gives null, and then no adapter is set.
			list = (List<TenantDetail.PriceDetails>) getIntent().getSerializableExtra("orderDatePrices");
			if (list != null) {
				LogUtil.logE("====" + list.toString());
				listview.setAdapter(new PriceDetailAdapter());
				listview.deferNotifyDataSetChanged();
			}
			// Any exception thrown above jumps to the empty catch, so the amount and total texts
			// are then left unset.
			payAmount = getIntent().getStringExtra("payAmount");
			total = getIntent().getStringExtra("total");
			tv_price.setText("¥" + payAmount);
			// Only the label is wrapped in a font tag for its grey colour; the amount follows in
			// the default text colour.
			tv_priceTotal
					.setText(Html.fromHtml("<font color=\"#505050\">总额：</font>" + "¥" + total));
		} catch (Exception e) {
		}
	}

	//初始化TextView控件
	private void setView() {
		tv_price=(TextView) this.findViewById(R.id.tv_price);
		tv_priceTotal=(TextView) this.findViewById(R.id.tv_pricedetail_total);
		listview=(ListView) this.findViewById(R.id.lv_pricedetail);
	}
	
	// 自定义列表适配器
	class PriceDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Guards against a null list so the adapter reports no rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when none is offered, and its views
			// are cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_tenant_price_detail, parent, false);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// date_time must be a numeric string, because Long.parseLong throws on anything else
			// and nothing here catches it; empty values leave the recycled date text as it was.
			if (!TextUtils.isEmpty(list.get(position).getDate_time())) {
				long time = Long.parseLong(list.get(position).getDate_time());
				holder.tv_date.setText(DateUtils.getStringDate1(time));
			}
			holder.tv_price.setText("¥" + list.get(position).getPrice());

			return convertView;
		}
	}

	/**
	 * Holds one row's two TextViews so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_date, tv_price;
		
	}
}
