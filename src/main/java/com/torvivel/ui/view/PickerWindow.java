/*
 * Static helpers that inflate a picker layout, show it in a full-screen PopupWindow over a partly
 * transparent dark background anchored to view, and return the window. Each picker method fills
 * one or more PickerView columns from the same list, each with a preselected value and a select
 * listener. Cancel dismisses the window, while OK only runs the caller's listener, so closing
 * after OK is up to the caller through the returned window. showSingleChoose instead fills two or
 * three text buttons from a list, last entry first. context must be an Activity, since each method
 * casts it to reach the layout inflater.
 */
package com.torvivel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.view.PickerView.OnSelectListener;

import java.util.List;

public class PickerWindow {

	/***
	 * 单列选择
	 * @param context
	 * @param view
	 * @param title 标题
	 * @param slist 数据集
	 * @param select 默认选中的值
	 * @param OnSelectListener 选择Listener
	 * @param click 确定Listener
	 * @return
	 */
	public static PopupWindow showPickerView(final Context context, View view, final String title, List<String> slist, String select, OnSelectListener OnSelectListener, OnClickListener click) {
		// The cast throws ClassCastException for any context that isn't an Activity, such as the
		// application context.
		View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.pupwindow_picker, null, false);
		final Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
		final Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
		final TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
		final PickerView pv_list = (PickerView) recommendView.findViewById(R.id.pv_list);
		// MATCH_PARENT on both sides makes the popup cover the screen, and the ARGB color
		// 0xB0000000 is partly transparent black, so it dims what lies beneath.
		final PopupWindow popupwindow = new PopupWindow(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
		popupwindow.setBackgroundDrawable(colorDrawable);
		// The window is shown before the title and data are filled, so those are set on content
		// that is already visible.
		popupwindow.showAtLocation(view, Gravity.FILL_HORIZONTAL
				| Gravity.FILL_VERTICAL, 0, 0);
		tv_title.setText(title);
		pv_list.setData(slist);
		pv_list.setSelected(select);
		pv_list.setOnSelectListener(OnSelectListener);
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		// OK doesn't dismiss; the caller's listener must close the returned window if it should
		// go.
		bt_ok.setOnClickListener(click);
		return popupwindow;
	}

	/***
	 * 户型选择
	 * @param context
	 * @param view
	 * @param title 标题
	 * @param slist 数据集
	 * @param sel_shi ~ sel_yang 各列默认选中的值
	 * @param onsel_shi ~ onsel_yang 各列选择Listener
	 * @param click 确定Listener
	 * @return
	 */
	public static PopupWindow showHouseTypePickerView(final Context context, View view, final String title, List<String> slist, String sel_shi, String sel_ting, String sel_wei, String sel_chu, String sel_yang,
													  OnSelectListener onsel_shi,
													  OnSelectListener onsel_ting,
													  OnSelectListener onsel_wei,
													  OnSelectListener onsel_chu,
													  OnSelectListener onsel_yang,
													  OnClickListener click) {
		View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.pupwindow_housetypepicker, null, false);
		final Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
		final Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
		final TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
		final PickerView pv_shi = (PickerView) recommendView.findViewById(R.id.pv_shi);
		final PickerView pv_ting = (PickerView) recommendView.findViewById(R.id.pv_ting);
		final PickerView pv_wei = (PickerView) recommendView.findViewById(R.id.pv_wei);
		final PickerView pv_chu = (PickerView) recommendView.findViewById(R.id.pv_chu);
		final PickerView pv_yang = (PickerView) recommendView.findViewById(R.id.pv_yang);
		final PopupWindow popupwindow = new PopupWindow(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
		popupwindow.setBackgroundDrawable(colorDrawable);
		popupwindow.showAtLocation(view, Gravity.FILL_HORIZONTAL
				| Gravity.FILL_VERTICAL, 0, 0);
		tv_title.setText(title);
		// All five columns take the same slist, so they offer the same choices and differ only in
		// preselected value and listener.
		pv_shi.setData(slist);
		pv_shi.setSelected(sel_shi);
		pv_shi.setOnSelectListener(onsel_shi);
		pv_ting.setData(slist);
		pv_ting.setSelected(sel_ting);
		pv_ting.setOnSelectListener(onsel_ting);
		pv_wei.setData(slist);
		pv_wei.setSelected(sel_wei);
		pv_wei.setOnSelectListener(onsel_wei);
		pv_chu.setData(slist);
		pv_chu.setSelected(sel_chu);
		pv_chu.setOnSelectListener(onsel_chu);
		pv_yang.setData(slist);
		pv_yang.setSelected(sel_yang);
		pv_yang.setOnSelectListener(onsel_yang);

		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		// As in the other pickers, OK leaves the window open unless click dismisses it.
		bt_ok.setOnClickListener(click);
		return popupwindow;
	}
	/***
	 * 床型尺寸选择（宽、长、数量）
	 * @param context
	 * @param view
	 * @param title 标题
	 * @param slist 数据集
	 * @param str_wide ~ str_count 各列默认选中的值
	 * @param onSel_wide ~ onSel_count 各列选择Listener
	 * @param click 确定Listener
	 * @return
	 */
	public static PopupWindow showHouseSizePickerView(final Context context, View view, final String title, List<String> slist, String str_wide, String str_long, String str_count,
													  OnSelectListener onSel_wide,
													  OnSelectListener onSel_long,
													  OnSelectListener onSel_count,
													  OnClickListener click) {
		View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.pupwindow_bedsizepicker, null, false);
		final Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
		final Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
		final TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
		final PickerView pv_wide = (PickerView) recommendView.findViewById(R.id.pv_wide);
		final PickerView pv_long = (PickerView) recommendView.findViewById(R.id.pv_long);
		final PickerView pv_count = (PickerView) recommendView.findViewById(R.id.pv_count);
		final PopupWindow popupwindow = new PopupWindow(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
		popupwindow.setBackgroundDrawable(colorDrawable);
		popupwindow.showAtLocation(view, Gravity.FILL_HORIZONTAL
				| Gravity.FILL_VERTICAL, 0, 0);
		tv_title.setText(title);
		// pv_wide, pv_long and pv_count all take the same slist, so the three columns choose from
		// the same values.
		pv_wide.setData(slist);
		pv_wide.setSelected(str_wide);
		pv_wide.setOnSelectListener(onSel_wide);
		pv_long.setData(slist);
		pv_long.setSelected(str_long);
		pv_long.setOnSelectListener(onSel_long);
		pv_count.setData(slist);
		pv_count.setSelected(str_count);
		pv_count.setOnSelectListener(onSel_count);

		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		bt_ok.setOnClickListener(click);
		return popupwindow;
	}

	/***
	 * 两项或三项按钮选择弹出框
	 * @param context
	 * @return
	 */
	public static PopupWindow showSingleChoose(final Context context, View view, final List<String> list, OnClickListener click01, OnClickListener click02, OnClickListener click03) {
		View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_three_button, null, false);
		TextView tv_01 = (TextView) recommendView.findViewById(R.id.tv_01);
		TextView tv_02 = (TextView) recommendView.findViewById(R.id.tv_02);
		TextView tv_03 = (TextView) recommendView.findViewById(R.id.tv_03);
		// Entries fill the buttons in reverse. With two entries tv_01 gets list[1], tv_02 gets
		// list[0] and tv_03 is hidden; any other size reads indexes 2, 1 and 0, so it needs at
		// least three and ignores the rest.
		if (list.size() == 2) {
			tv_01.setText(list.get(1));
			tv_02.setText(list.get(0));
			tv_03.setVisibility(View.GONE);
		} else {
			tv_01.setText(list.get(2));
			tv_02.setText(list.get(1));
			tv_03.setText(list.get(0));
		}
		// Unlike the pickers, this popup has no cancel button of its own; each of the three
		// listeners decides whether to dismiss.
		final PopupWindow popupwindow = new PopupWindow( recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
		popupwindow.setBackgroundDrawable(colorDrawable);
		popupwindow.showAtLocation(view, Gravity.FILL_HORIZONTAL| Gravity.FILL_VERTICAL, 0, 0);
		tv_01.setOnClickListener(click01);
		tv_02.setOnClickListener(click02);
		// click03 is set even when tv_03 is GONE, and a GONE view gets no taps.
		tv_03.setOnClickListener(click03);
		return popupwindow;
	}
}
