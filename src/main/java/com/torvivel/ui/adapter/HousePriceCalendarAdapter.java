/*
 * Binds a list of CalendarInfo day cells to a grid whose sticky month headers come from each
 * cell's month number. getView picks each cell's look from its fields in a fixed order: padding
 * cell, start or end flag, then selected, not on sale, zero count, special price or plain, and a
 * past-date pass overrides colours last. Each price is formatted with the US locale and parsed
 * again with fixed '.' and ',' symbols, and the parsed Number is what is shown. setData swaps in a
 * new list, and the start flag's cancel icon reports to the view callback.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.ui.activity.house.IHouseVolumePriceView;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class HousePriceCalendarAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private Context context;
	/**
	 * Holds the row being bound; getView reassigns it on every call, so it is only meaningful
	 * during a bind.
	 */
	private CalendarInfo calendarInfo;
	private ArrayList<CalendarInfo> calendarInfos;
	private IHouseVolumePriceView iHouseVolumePriceView;
	/**
	 * Text appended to the available count, picked once from the type passed to the four-argument
	 * constructor.
	 */
	private String unit;
	/**
	 * Formats with the US locale. The result is re-parsed by df, which has the same fixed '.' and ','
	 * symbols.
	 */
	NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
	/**
	 * Parses with '.' as decimal and ',' as grouping separator, set explicitly so the device's
	 * default locale does not change how formatted prices are read back.
	 */
	DecimalFormat df = null;
	/**
	 * Last parsed price, shared by all getView calls, so each bind overwrites it before it is
	 * shown.
	 */
	Number number = null;

	public HousePriceCalendarAdapter(Context context, ArrayList<CalendarInfo> calendarInfos) {
		this.calendarInfos = calendarInfos;
		this.context = context;
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		dfs.setGroupingSeparator(',');
		dfs.setMonetaryDecimalSeparator('.');
		df = new DecimalFormat("###,###.##", dfs);
	}

	public HousePriceCalendarAdapter(Context context, ArrayList<CalendarInfo> calendarInfos, IHouseVolumePriceView iHouseVolumePriceView, String type) {
		this.calendarInfos = calendarInfos;
		this.iHouseVolumePriceView = iHouseVolumePriceView;
		this.context = context;
		// Types "1", "2" and "3" each select a label; any other value, including null, which
		// TextUtils.equals accepts, falls back to the same label as "1".
		if (TextUtils.equals(type, "1")) {
			unit = "套";
		} else if (TextUtils.equals(type, "2")) {
			unit = "间";
		} else if (TextUtils.equals(type, "3")) {
			unit = "位";
		} else {
			unit = "套";
		}
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		dfs.setGroupingSeparator(',');
		dfs.setMonetaryDecimalSeparator('.');
		df = new DecimalFormat("###,###.##", dfs);
	}

	/**
	 * Keeps the passed list itself rather than a copy; notifyDataSetChanged makes the grid rebind
	 * every visible cell and header.
	 */
	public void setData(ArrayList<CalendarInfo> calendarInfos) {
		this.calendarInfos = calendarInfos;
		notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int position) {
		// Cells with equal month numbers share one header id, so consecutive days of a month are
		// grouped under a single sticky header.
		return calendarInfos.get(position).getMonth();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Inflates a new header on every call; convertView is not reused here.
		View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_month, null);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_month);
		tv_date.setText(calendarInfos.get(position).getDate());
		return view;
	}

	@Override
	public int getCount() {
		return calendarInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated cell and kept in the tag, so recycled cells skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_day_book, null);
			viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.ll_calendar = (LinearLayout) convertView.findViewById(R.id.ll_calendar);
			viewHolder.ll_date_flag = (RelativeLayout) convertView.findViewById(R.id.ll_date_flag);
			viewHolder.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
			viewHolder.iv_cancel = (ImageView) convertView.findViewById(R.id.iv_cancel);
			viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//确定日历的完整性
		calendarInfo = calendarInfos.get(position);
		// A day of -1 marks a filler cell; count and flag become INVISIBLE rather than GONE, so
		// they still take up layout space.
		if (calendarInfo.getDay() == -1) {
			viewHolder.ll_calendar.setVisibility(View.GONE);
			viewHolder.tv_day.setVisibility(View.GONE);
			viewHolder.tv_price.setVisibility(View.GONE);
			viewHolder.tv_count.setVisibility(View.INVISIBLE);
			viewHolder.ll_date_flag.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.ll_calendar.setVisibility(View.VISIBLE);
			viewHolder.tv_day.setVisibility(View.VISIBLE);
			viewHolder.tv_price.setVisibility(View.VISIBLE);
			viewHolder.tv_count.setVisibility(View.VISIBLE);
			//起始时间旗帜标示
			if (calendarInfo.getTempBookCode() == 1) {
				viewHolder.ll_date_flag.setVisibility(View.VISIBLE);
				viewHolder.tv_flag.setText("开始");
				//清除功能
				viewHolder.iv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						iHouseVolumePriceView.clearFlag();
					}
				});
			} else if (calendarInfo.getTempBookCode() == 2) {
				//结束旗帜
				viewHolder.tv_flag.setText("结束");
				viewHolder.ll_date_flag.setVisibility(View.VISIBLE);
				// The end flag gets an empty listener so a recycled cell that showed a start flag
				// no longer clears the flag when tapped.
				viewHolder.iv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			} else {
				viewHolder.ll_date_flag.setVisibility(View.INVISIBLE);
			}
			try {
				// For example, 1234.5 formats as "1,234.5" and parses back to 1234.5, while 300.0
				// formats as "300" and parses to a Long, shown as "300"; the US format keeps at
				// most three fraction digits.
				number = df.parse("" + numberFormat.format(calendarInfo.getPrice()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//判定是否是选中日期
			if (calendarInfo.getBookCode() == 2) {
				viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_housecalendar_select);
				viewHolder.tv_day.setText("" + calendarInfo.getDay());
				viewHolder.tv_price.setText("¥" + number.toString());
				viewHolder.tv_count.setText(calendarInfo.getCount() + unit);
				viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.bg_white));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.bg_white));
				viewHolder.tv_count.setTextColor(context.getResources().getColor(R.color.bg_white));
			} else if (!calendarInfo.isSell()) {
				//是否停售
				viewHolder.ll_calendar.setBackgroundColor(context.getResources().getColor(R.color.color_aid_yellow));
				viewHolder.tv_day.setText("" + calendarInfo.getDay());
				viewHolder.tv_price.setText("¥" + number.toString());
				viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.bg_white));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.bg_white));
				viewHolder.tv_count.setText("停售");
				viewHolder.tv_count.setTextColor(context.getResources().getColor(R.color.bg_white));
			} else if (calendarInfo.getCount() == 0) {//房源数判定
				//可用套数
				viewHolder.ll_calendar.setBackgroundColor(context.getResources().getColor(R.color.color_aid_yellow));
				viewHolder.tv_day.setText("" + calendarInfo.getDay());
				viewHolder.tv_price.setText("¥" + number.toString());
				viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.bg_white));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.bg_white));
				viewHolder.tv_count.setText("售罄");
				viewHolder.tv_count.setTextColor(context.getResources().getColor(R.color.bg_white));
			} else {
				//房源信息
				//是否是特价
				if (calendarInfo.isSpecialPrice()) {
					viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_housecalendar_select);
					viewHolder.tv_count.setTextColor(context.getResources().getColor(R.color.bg_white));
					viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.bg_white));
					viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.bg_white));
				} else {
					viewHolder.ll_calendar.setBackgroundDrawable(null);
					viewHolder.tv_count.setTextColor(context.getResources().getColor(R.color.color_text));
					viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.color_text));
					viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_text));
				}
				viewHolder.tv_day.setText("" + calendarInfo.getDay());
				try {
					number = df.parse("" + numberFormat.format(calendarInfo.getPrice()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				viewHolder.tv_price.setText("¥" + number.toString());
				viewHolder.tv_count.setText(calendarInfo.getCount() + unit);
			}
		}
		//判定是否是过期日期
		if (calendarInfo.isPast()) {
			viewHolder.tv_count.setText(calendarInfo.getCount() + unit);
			viewHolder.tv_count.setTextColor(context.getResources().getColor(R.color.color_tip));
			viewHolder.ll_date_flag.setVisibility(View.INVISIBLE);
			viewHolder.ll_calendar.setBackgroundDrawable(null);
			viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.color_tip));
			viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_tip));
		}
		return convertView;
	}


	/**
	 * Caches one cell's child views; fields are filled when the cell is first inflated.
	 */
	class ViewHolder {
		private TextView tv_day;
		private TextView tv_price;
		private TextView tv_flag;
		private LinearLayout ll_calendar;
		private RelativeLayout ll_date_flag;
		private ImageView iv_cancel;
		private TextView tv_count;
	}
}
