/*
 * Builds full-screen popup dialogs over an activity: one-, three- and five-column pickers, a two-
 * or three-option chooser and a weekday multi-select. Each show method inflates a layout through
 * the context cast to Activity and wraps it in a match-parent PopupWindow with a dimming
 * background. It shows the window over the anchor's window at once, then fills its views and wires
 * the buttons, and returns the window so the caller can dismiss it. Static state links calls:
 * setList feeds the five-column picker when it gets a null list, the region picker publishes its
 * columns in pv_01..pv_03, and the weekday popup reports selectId through the listener set by
 * setWeekend(ISetWeekend).
 */
package com.torvivel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.house.HouseSupplementInfoActivity;
import com.torvivel.ui.mInterface.ISetWeekend;
import com.torvivel.ui.view.PickerView.OnSelectListener;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindows{
	/**
	 * Hold the three pickers of the most recent showRegionPickerView popup; each call overwrites
	 * them, so they only ever reach the newest region popup's columns.
	 */
	public static PickerView pv_01,pv_02,pv_03;
	/**
	 * Fallback columns for showHouseTypePickerView when its list is null; they start empty until
	 * setList replaces all five with the caller's own list objects.
	 */
	private static List<String> ls_shi = new ArrayList<String>();
	private static List<String> ls_ting = new ArrayList<String>();
	private static List<String> ls_chu = new ArrayList<String>();
	private static List<String> ls_wei = new ArrayList<String>();
	private static List<String> ls_yang = new ArrayList<String>();
	/**
	 * Weekday numbers chosen in the current weekday popup, 0 for Sunday through 6 for Saturday,
	 * kept in tap order; being static, it still holds the last popup's taps after that popup
	 * closes, until the next setWeekend call swaps in a new list.
	 */
	public static ArrayList<Integer> selectId = new ArrayList<Integer>();
	/**
	 * Shows a one-column picker whose starting row is found by its text in selectStr. OK runs
	 * clickListener only and does not dismiss, so that listener or the caller must close the
	 * returned window.
	 */
	public static PopupWindow showPickerView(final Context context, View view, String title, List<String> list, String selectStr, OnSelectListener onsel,OnClickListener clickListener) {
	    // Inflating with a null root drops the layout root's own size params; the PopupWindow's
	    // match-parent size below decides how large the popup is.
	    View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.pupwindow_picker, null, false);
	    final Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
	    Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
	    TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
	    PickerView pv_list = (PickerView) recommendView.findViewById(R.id.pv_list);
	    final PopupWindow popupwindow = new PopupWindow(recommendView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    // Semi-transparent black ARGB fill; since the window covers the whole parent, it dims
	    // everything behind the layout's content.
	    ColorDrawable dw = new ColorDrawable(0xB0000000);
	    // 设置弹出窗体的背景
	    popupwindow.setBackgroundDrawable(dw);
	    // The anchor view only supplies the window to attach to; Gravity.FILL with zero offsets
	    // and a match-parent size makes the popup cover that window.
	    popupwindow.showAtLocation(view, Gravity.FILL, 0, 0);

	    // Only this activity hides the title row; every other caller sees the title in black.
	    if (context instanceof HouseSupplementInfoActivity) {
		tv_title.setVisibility(View.GONE);
	    } else {
		tv_title.setText(title);
		tv_title.setTextColor(context.getResources().getColor(R.color.black));
	    }
	    pv_list.setData(list);
	    pv_list.setOnSelectListener(onsel);
	    LogUtils.e("people=="+selectStr);
	    // TextUtils.isEmpty is true for both null and "", so either one selects index 0 through
	    // the int overload instead of searching by text.
	    if (TextUtils.isEmpty(selectStr)) {
		pv_list.setSelected(0);
	    }else{
		pv_list.setSelected(selectStr);
	    }
	    bt_cancel.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
		    popupwindow.dismiss();
		}
		
	    });
	    bt_ok.setOnClickListener(clickListener);
	    return popupwindow;
	}

	/**
	 * Shows five pickers side by side, one per label below, each with its own starting text and
	 * listener. A non-null list is shared by all five columns; a null list takes each column's
	 * values from the static lists given to setList, so setList must run first or every column is
	 * empty.
	 */
	public static PopupWindow showHouseTypePickerView(final Context context, View view, String title,
	    List<String> list, String sel_shi, String sel_ting, String sel_wei, String sel_chu, String sel_yang, OnSelectListener onsel_shi, OnSelectListener onsel_ting, OnSelectListener onsel_wei, OnSelectListener onsel_chu, OnSelectListener onsel_yang, OnClickListener clickListener) {
	    View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.pupwindow_housetypepicker, null, false);
	    final Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
	    Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
	    TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
	    PickerView pv_shi = (PickerView) recommendView.findViewById(R.id.pv_shi);
	    PickerView pv_ting = (PickerView) recommendView.findViewById(R.id.pv_ting);
	    PickerView pv_wei = (PickerView) recommendView.findViewById(R.id.pv_wei);
	    PickerView pv_chu = (PickerView) recommendView.findViewById(R.id.pv_chu);
	    PickerView pv_yang = (PickerView) recommendView.findViewById(R.id.pv_yang);
	    final PopupWindow popupwindow = new PopupWindow(recommendView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    ColorDrawable dw = new ColorDrawable(0xB0000000);
	    // 设置弹出窗体的背景
	    popupwindow.setBackgroundDrawable(dw);
	    popupwindow.showAtLocation(view, Gravity.FILL, 0, 0);

	    tv_title.setText(title);
	    // Here one list object backs all five columns, so they offer identical values while
	    // keeping separate selections and listeners.
	    if (list!=null) {
		// 室
		pv_shi.setData(list);
		pv_shi.setSelected(sel_shi);
		pv_shi.setOnSelectListener(onsel_shi);
		// 厅
		pv_ting.setData(list);
		pv_ting.setSelected(sel_ting);
		pv_ting.setOnSelectListener(onsel_ting);
		// 卫
		pv_wei.setData(list);
		pv_wei.setSelected(sel_wei);
		pv_wei.setOnSelectListener(onsel_wei);
		// 厨
		pv_chu.setData(list);
		pv_chu.setSelected(sel_chu);
		pv_chu.setOnSelectListener(onsel_chu);
		// 阳台
		pv_yang.setData(list);
		pv_yang.setSelected(sel_yang);
		pv_yang.setOnSelectListener(onsel_yang);
	    } else {
		// 室
		pv_shi.setData(ls_shi);
		pv_shi.setSelected(sel_shi);
		pv_shi.setOnSelectListener(onsel_shi);
		// 厅
		pv_ting.setData(ls_ting);
		pv_ting.setSelected(sel_ting);
		pv_ting.setOnSelectListener(onsel_ting);
		// 卫
		pv_wei.setData(ls_wei);
		pv_wei.setSelected(sel_wei);
		pv_wei.setOnSelectListener(onsel_wei);
		// 厨
		pv_chu.setData(ls_chu);
		pv_chu.setSelected(sel_chu);
		pv_chu.setOnSelectListener(onsel_chu);
		// 阳台
		pv_yang.setData(ls_yang);
		pv_yang.setSelected(sel_yang);
		pv_yang.setOnSelectListener(onsel_yang);
	    }

	    bt_cancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    popupwindow.dismiss();
		}

	    });
	    bt_ok.setOnClickListener(clickListener);

	    return popupwindow;
	}

	/**
	 * Stores the five lists by reference, so later changes to the caller's lists show up in the
	 * next null-list house-type popup. The parameter order is shi, ting, chu, wei, yang, while
	 * showHouseTypePickerView takes its selections as shi, ting, wei, chu, yang; match them by
	 * name, not by position.
	 */
	public static void setList(List<String> ls_Shi, List<String> ls_Ting, List<String> ls_Chu, List<String> ls_Wei, List<String> ls_Yang) {
	    ls_shi = ls_Shi;
	    ls_ting = ls_Ting;
	    ls_chu = ls_Chu;
	    ls_wei = ls_Wei;
	    ls_yang = ls_Yang;
	}

	/**
	 * Shows three pickers: width and length both draw from listSize, and count draws from
	 * listCount. Each starts at the given text and reports to its own listener; OK runs
	 * clickListener without dismissing.
	 */
	public static PopupWindow showHouseSizePickerView(final Context context, View view, String title,
	    List<String> listSize,List<String> listCount,String str_wide,String str_long,String str_count, OnSelectListener onSel_wide,OnSelectListener onSel_long,OnSelectListener onSel_count, OnClickListener clickListener) {
	    View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.pupwindow_bedsizepicker, null, false);
	    final Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
	    Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
	    TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
	    PickerView pv_wide = (PickerView) recommendView.findViewById(R.id.pv_wide);
	    PickerView pv_long = (PickerView) recommendView.findViewById(R.id.pv_long);
	    PickerView pv_count = (PickerView) recommendView.findViewById(R.id.pv_count);
	    final PopupWindow popupwindow = new PopupWindow(recommendView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    ColorDrawable dw = new ColorDrawable(0xB0000000);
	    // 设置弹出窗体的背景
	    popupwindow.setBackgroundDrawable(dw);
	    popupwindow.showAtLocation(view, Gravity.FILL, 0, 0);

	    tv_title.setText(title);
	    pv_wide.setData(listSize);
	    pv_wide.setSelected(str_wide);
	    pv_wide.setOnSelectListener(onSel_wide);
	  
	    // Width and length get the same list object but keep independent selections.
	    pv_long.setData(listSize);
	    pv_long.setSelected(str_long);
	    pv_long.setOnSelectListener(onSel_long);
	   
	    pv_count.setData(listCount);
	    pv_count.setSelected(str_count);
	    pv_count.setOnSelectListener(onSel_count);
	   

	    bt_cancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    popupwindow.dismiss();
		}

	    });
	    bt_ok.setOnClickListener(clickListener);

	    return popupwindow;
	}
	
	/**
	 * Shows two or three tappable options with no OK or cancel, so the popup closes only when the
	 * caller dismisses the returned window. The list is read in reverse: ["A","B","C"] puts "C" in
	 * tv_01, "B" in tv_02 and "A" in tv_03, while ["A","B"] puts "B" in tv_01, "A" in tv_02 and
	 * hides tv_03. Any size other than 2 needs at least three items, and items past index 2 are
	 * ignored.
	 */
	public static PopupWindow showSingleChoose(final Context context, View view,List<String> list,OnClickListener click01,OnClickListener click02,OnClickListener click03) {
	    View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_three_button, null, false);
	    TextView tv_01 = (TextView) recommendView.findViewById(R.id.tv_01);
	    TextView tv_02 = (TextView) recommendView.findViewById(R.id.tv_02);
	    TextView tv_03 = (TextView) recommendView.findViewById(R.id.tv_03);
	    if (list.size()==2) {
		tv_01.setText(list.get(1));
		tv_02.setText(list.get(0));
		tv_03.setVisibility(View.GONE);
	    }else{
		tv_01.setText(list.get(2));
		tv_02.setText(list.get(1));
		tv_03.setText(list.get(0));
	    }
	    final PopupWindow popupwindow = new PopupWindow(recommendView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    ColorDrawable dw = new ColorDrawable(0xB0000000);
	    // 设置弹出窗体的背景
	    popupwindow.setBackgroundDrawable(dw);
	    popupwindow.showAtLocation(view, Gravity.FILL, 0, 0);
	    tv_01.setOnClickListener(click01);
	    tv_02.setOnClickListener(click02);
	    // click03 is attached even when tv_03 is hidden; a GONE view receives no taps, so it has
	    // no effect in the two-item case.
	    tv_03.setOnClickListener(click03);
	   
	    return popupwindow;
	}

	/**
	 * Reuses the bed-size layout's three pickers for three independent lists, and every column
	 * starts at index 0 rather than at a given text. The pickers are stored in the static
	 * pv_01..pv_03 so the caller can reach them while the popup is showing; a second region popup
	 * replaces them.
	 */
	public static PopupWindow showRegionPickerView(final Context context, View view, String title,
	    List<String> list1,List<String> list2,List<String> list3, OnSelectListener onSel_01,OnSelectListener onSel_02,OnSelectListener onSel_03, OnClickListener clickListener) {
	    View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.pupwindow_bedsizepicker, null, false);
	    final Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
	    Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
	    TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
	    pv_01 = (PickerView) recommendView.findViewById(R.id.pv_wide);
	    pv_02 = (PickerView) recommendView.findViewById(R.id.pv_long);
	    pv_03 = (PickerView) recommendView.findViewById(R.id.pv_count);
	    final PopupWindow popupwindow = new PopupWindow(recommendView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    ColorDrawable dw = new ColorDrawable(0xB0000000);
	    // 设置弹出窗体的背景
	    popupwindow.setBackgroundDrawable(dw);
	    popupwindow.showAtLocation(view, Gravity.FILL, 0, 0);

	    tv_title.setText(title);
	  
	    pv_01.setData(list1);
	    pv_01.setSelected(0);
	    pv_01.setOnSelectListener(onSel_01);
	  
	    pv_02.setData(list2);
	    pv_02.setSelected(0);
	    pv_02.setOnSelectListener(onSel_02);
	   
	    pv_03.setData(list3);
	    pv_03.setSelected(0);
	    pv_03.setOnSelectListener(onSel_03);
	   

	    bt_cancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    popupwindow.dismiss();
		}

	    });
	    bt_ok.setOnClickListener(clickListener);

	    return popupwindow;
	}

	/**
	 * Shows a weekday multi-select seeded from ids, where 0 is Sunday and 1 to 6 are Monday to
	 * Saturday. Taps toggle numbers in the static selectId, OK hands that list to iSetWeekend and
	 * closes, and cancel only closes.
	 */
	public static PopupWindow setWeekend(final Context context,View view,final ArrayList<Integer> ids){
	    // Starting from a new empty list means a null or empty ids starts with nothing selected.
	    // The list that an earlier OK passed to weekend() is left as it was.
	    selectId = new ArrayList<Integer>();
	    if (ids!=null && ids.size()>0) {
		// The clone is a shallow copy of immutable Integer values, so the toggles below never
		// alter the caller's list. Example: ids [1, 3] opens with Monday and Wednesday marked.
		selectId = (ArrayList<Integer>) ids.clone();
	    }
	    View v = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwindow_setweekend, null, false);
	    TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
	    TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
	    
	    RelativeLayout rl_monday = (RelativeLayout) v.findViewById(R.id.rl_monday);
	    RelativeLayout rl_tuesday = (RelativeLayout) v.findViewById(R.id.rl_tuesday);
	    RelativeLayout rl_wednesday = (RelativeLayout) v.findViewById(R.id.rl_wednesday);
	    RelativeLayout rl_thursday = (RelativeLayout) v.findViewById(R.id.rl_thursday);
	    RelativeLayout rl_friday = (RelativeLayout) v.findViewById(R.id.rl_friday);
	    RelativeLayout rl_saturday = (RelativeLayout) v.findViewById(R.id.rl_saturday);
	    RelativeLayout rl_sunday = (RelativeLayout) v.findViewById(R.id.rl_sunday);
	    // Paints every row from selectId once before the popup shows; the switch maps i to the day
	    // with that number, so case 0 is Sunday, not Monday.
	    for (int i = 0; i < 7; i++) {
		switch (i) {
		case 0:
		    if (selectId.indexOf(0) != -1)
			selected(context,(TextView) v.findViewById(R.id.tv_sunday), (ImageView) v.findViewById(R.id.img_sunday_arrow));
		    else
			unselected(context,(TextView) v.findViewById(R.id.tv_sunday), (ImageView) v.findViewById(R.id.img_sunday_arrow));
		    break;
		case 1:
		    if (selectId.indexOf(1) != -1)
			selected(context,(TextView) v.findViewById(R.id.tv_monday), (ImageView) v.findViewById(R.id.img_monday_arrow));
		    else
			unselected(context,(TextView) v.findViewById(R.id.tv_monday), (ImageView) v.findViewById(R.id.img_monday_arrow));
		    break;
		case 2:
		    if (selectId.indexOf(2) != -1)
			selected(context,(TextView) v.findViewById(R.id.tv_tuesday), (ImageView) v.findViewById(R.id.img_tuesday_arrow));
		    else
			unselected(context,(TextView) v.findViewById(R.id.tv_tuesday), (ImageView) v.findViewById(R.id.img_tuesday_arrow));
		    break;
		case 3:
		    if (selectId.indexOf(3) != -1)
			selected(context,(TextView) v.findViewById(R.id.tv_wednesday), (ImageView) v.findViewById(R.id.img_wednesday_arrow));
		    else
			unselected(context,(TextView) v.findViewById(R.id.tv_wednesday), (ImageView) v.findViewById(R.id.img_wednesday_arrow));
		    break;
		case 4:
		    if (selectId.indexOf(4) != -1)
			selected(context,(TextView) v.findViewById(R.id.tv_thursday), (ImageView) v.findViewById(R.id.img_thursday_arrow));
		    else
			unselected(context,(TextView) v.findViewById(R.id.tv_thursday), (ImageView) v.findViewById(R.id.img_thursday_arrow));
		    break;
		case 5:
		    if (selectId.indexOf(5) != -1)
			selected(context,(TextView) v.findViewById(R.id.tv_friday), (ImageView) v.findViewById(R.id.img_friday_arrow));
		    else
			unselected(context,(TextView) v.findViewById(R.id.tv_friday), (ImageView) v.findViewById(R.id.img_friday_arrow));
		    break;
		case 6:
		    if (selectId.indexOf(6) != -1)
			selected(context,(TextView) v.findViewById(R.id.tv_saturday), (ImageView) v.findViewById(R.id.img_saturday_arrow));
		    else
			unselected(context,(TextView) v.findViewById(R.id.tv_saturday), (ImageView) v.findViewById(R.id.img_saturday_arrow));
		    break;
		}
	    }
	    // One listener serves all seven rows. v is the tapped RelativeLayout, so findViewById
	    // searches only inside that row, and each row's text and arrow views must be its
	    // descendants. Example: selectId [1, 3], tap Sunday gives [1, 3, 0], then tap Monday gives
	    // [3, 0]; new days go to the end, so the list follows tap order, not day order.
	    OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
		    switch (v.getId()) {
		    case R.id.rl_monday:
			if (selectId.indexOf(1) == -1) {
			    selected(context,(TextView) v.findViewById(R.id.tv_monday), (ImageView) v.findViewById(R.id.img_monday_arrow));
			    selectId.add(1);
			} else {
			    // The Integer cast selects List.remove(Object), which removes the value 1; a plain
			    // int would call remove(int) and drop whatever sits at position 1.
			    selectId.remove((Integer) 1);
			    unselected(context,(TextView) v.findViewById(R.id.tv_monday), (ImageView) v.findViewById(R.id.img_monday_arrow));
			}
			break;
		    case R.id.rl_tuesday:
			if (selectId.indexOf(2) == -1) {
			    selectId.add(2);
			    selected(context,(TextView) v.findViewById(R.id.tv_tuesday), (ImageView) v.findViewById(R.id.img_tuesday_arrow));
			} else {
			    selectId.remove((Integer) 2);
			    unselected(context,(TextView) v.findViewById(R.id.tv_tuesday), (ImageView) v.findViewById(R.id.img_tuesday_arrow));
			}
			break;
		    case R.id.rl_wednesday:
			if (selectId.indexOf(3) == -1) {
			    selectId.add(3);
			    selected(context,(TextView) v.findViewById(R.id.tv_wednesday), (ImageView) v.findViewById(R.id.img_wednesday_arrow));
			} else {
			    selectId.remove((Integer) 3);
			    unselected(context,(TextView) v.findViewById(R.id.tv_wednesday), (ImageView) v.findViewById(R.id.img_wednesday_arrow));
			}
			break;
		    case R.id.rl_thursday:
			if (selectId.indexOf(4) == -1) {
			    selectId.add(4);
			    selected(context,(TextView) v.findViewById(R.id.tv_thursday), (ImageView) v.findViewById(R.id.img_thursday_arrow));
			} else {
			    selectId.remove((Integer) 4);
			    unselected(context,(TextView) v.findViewById(R.id.tv_thursday), (ImageView) v.findViewById(R.id.img_thursday_arrow));
			}
			break;
		    case R.id.rl_friday:
			if (selectId.indexOf(5) == -1) {
			    selectId.add(5);
			    selected(context,(TextView) v.findViewById(R.id.tv_friday), (ImageView) v.findViewById(R.id.img_friday_arrow));
			} else {
			    selectId.remove((Integer) 5);
			    unselected(context,(TextView) v.findViewById(R.id.tv_friday), (ImageView) v.findViewById(R.id.img_friday_arrow));
			}
			break;
		    case R.id.rl_saturday:
			if (selectId.indexOf(6) == -1) {
			    selectId.add(6);
			    selected(context,(TextView) v.findViewById(R.id.tv_saturday), (ImageView) v.findViewById(R.id.img_saturday_arrow));
			} else {
			    selectId.remove((Integer) 6);
			    unselected(context,(TextView) v.findViewById(R.id.tv_saturday), (ImageView) v.findViewById(R.id.img_saturday_arrow));
			}
			break;
		    case R.id.rl_sunday:
			if (selectId.indexOf(0) == -1) {
			    selectId.add(0);
			    selected(context,(TextView) v.findViewById(R.id.tv_sunday), (ImageView) v.findViewById(R.id.img_sunday_arrow));
			} else {
			    selectId.remove((Integer) 0);
			    unselected(context,(TextView) v.findViewById(R.id.tv_sunday), (ImageView) v.findViewById(R.id.img_sunday_arrow));
			}
			break;
		    }
		}
	    };
	    rl_monday.setOnClickListener(click);
	    rl_tuesday.setOnClickListener(click);
	    rl_wednesday.setOnClickListener(click);
	    rl_thursday.setOnClickListener(click);
	    rl_friday.setOnClickListener(click);
	    rl_saturday.setOnClickListener(click);
	    rl_sunday.setOnClickListener(click);

	    // The window is built only after the rows are painted and their listeners attached, and
	    // like the pickers it covers the anchor's window over a dimmed background.
	    final PopupWindow popupwindow = new PopupWindow(v,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    ColorDrawable dw = new ColorDrawable(0xB0000000);
	    popupwindow.setBackgroundDrawable(dw);
	    popupwindow.showAtLocation(view, Gravity.FILL, 0, 0);
	    tv_ok.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
		    // Logs the current selection under the tag "kai" before handing it off.
		    Log.e("kai", selectId.toString());
		    // Passes the live static list, not a copy. A later setWeekend call replaces it with a new list.
		    iSetWeekend.weekend(selectId);
		    popupwindow.dismiss();
		}
	    });
	    // Cancel sends nothing, but taps made before it stay in selectId until the next setWeekend
	    // call replaces the list.
	    tv_cancel.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
		    popupwindow.dismiss();
		}
	    });
	    return popupwindow;
	}

	/**
	 * Marks a row as chosen by showing its arrow and switching the text to color_default.
	 */
	private static void selected(Context context,TextView tv, ImageView img) {
	    img.setVisibility(View.VISIBLE);
	    tv.setTextColor(context.getResources().getColor(R.color.color_default));
	}

	private static void unselected(Context context,TextView tv, ImageView img) {
	    // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
	    // when a day is toggled.
	    img.setVisibility(View.INVISIBLE);
	    tv.setTextColor(context.getResources().getColor(R.color.color_text));
	}
	
	/**
	 * The single listener shared by every weekday popup; OK calls it directly, so it must be set
	 * through setWeekend(ISetWeekend) before any OK tap.
	 */
	public static ISetWeekend iSetWeekend;

	/**
	 * Only replaces the shared listener; the OK handler reads the field at tap time, so a weekday
	 * popup that is already showing also reports to the new listener.
	 */
	public static void setWeekend(ISetWeekend iSetWeekend) {
	    PopupWindows.iSetWeekend = iSetWeekend;
	}

	
}
