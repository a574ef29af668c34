/*
 * Shows an order's price breakdown. It reads a serializable list of TenantDetail.OrderDatePrices
 * from the launching Intent and binds it to a ListView through the inner PriceDetailAdapter, one
 * row per entry with a date and an amount. The "total" string extra is shown both as a plain "¥"
 * price and after a resource label parsed as HTML. onCreate runs setView before setData because
 * setData writes into the views setView finds. Any exception inside setData is caught and dropped,
 * so steps after the failing one are not carried out.
 */
package com.torvivel.ui.activity.order;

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
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 帮住订单价格详情页面
 */
public class TenantOrderPriceDetailActivity extends BaseActivity {

    /**
     * 上下文
     */
    private Context context;
    private TextView tv_price, tv_priceTotal;
    private ListView listview;
    private String total;

    /**
     * Replaced in setData by the Intent extra, which can be null; the adapter's getCount guards
     * against that.
     */
    private List<TenantDetail.OrderDatePrices> list = new ArrayList<>();
    private String payAmount;

    /**
     * 程序Create方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_order_pricedetail);
        context = this;
        setTitle();
        setView();
        setData();
    }

    /**
     * 设置Title
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.tenant_price_details));

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        showTitleLine();
    }


    private void setData() {
        try {
            // getSerializableExtra returns null when the extra is missing, and in that case no
            // adapter is attached and the list stays blank.
            list = (List<TenantDetail.OrderDatePrices>) getIntent().getSerializableExtra("orderDatePrices");
            if (list != null) {
                LogUtils.e("====" + list.toString());
                listview.setAdapter(new PriceDetailAdapter());
                listview.deferNotifyDataSetChanged();
            }
            payAmount = getIntent().getStringExtra("payAmount");
            total = getIntent().getStringExtra("total");
            tv_price.setText("¥" + total);
            // The label resource and the total are concatenated first, and the whole string is
            // then parsed by Html.fromHtml, so any tags in the label are rendered as markup.
            tv_priceTotal.setText(Html.fromHtml(getResources().getString(R.string.tenant_total) + total));
        } catch (Exception e) {

        }

    }

    /**
     * 设置View
     */
    private void setView() {
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_priceTotal = (TextView) findViewById(R.id.tv_pricedetail_total);
        listview = (ListView) findViewById(R.id.lv_pricedetail);
    }


    /**
     * Reads the outer list field directly rather than a copy, so every call sees whatever list
     * setData assigned.
     */
    class PriceDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when the list is null, so the ListView draws no rows and never calls
            // getView.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds check; the ListView only asks for positions below getCount.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids of their own, so the position is used.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; the holder stored in the
            // tag saves repeated findViewById calls on reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_tenant_price_detail, viewGroup, false);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // hotelDate is a string that Long.parseLong must read as a decimal integer before
            // DateUtils.getStringDate1 formats it; a null or empty value shows a blank date.
            if (!TextUtils.isEmpty(list.get(i).getHotelDate())) {
                long time = Long.parseLong(list.get(i).getHotelDate());
                holder.tv_date.setText(DateUtils.getStringDate1(time));
            } else {
                holder.tv_date.setText("");
            }
            // Always sets the text, so a recycled row never keeps the previous row's amount.
            holder.tv_price.setText("¥" + list.get(i).getMoney());
            return view;
        }

    }

    /**
     * Caches a row's two TextViews in the view tag.
     */
    class ViewHolder {
        TextView tv_date, tv_price;
    }
}
