/*
 * Builds four full-screen filter popups for a house search: a booking calendar, a three-level
 * place picker, a "more" panel (price, guests, rent and room types, facilities, booking mode) and
 * a sort menu. Each get…Popup method inflates its layout, wires click handlers and shows the
 * window below an anchor view, and every popup reports its choice through the OnSearchCondition
 * listener. Selections are kept in this object's fields and in HouseParameterSearchCondition
 * objects, so clear methods can reset them. Place data is fetched per city code and parsed through
 * the Handler, so getPositionPopup must have created the place lists and adapters before
 * setRequestSearchPosition or RequestSearchPosition runs.
 */
package com.torvivel.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseParameterSearchCondition;
import com.torvivel.entity.HouseSearchBizs;
import com.torvivel.entity.HouseSearchCityAreas;
import com.torvivel.entity.HouseSearchElement;
import com.torvivel.entity.HouseSearchHospitals;
import com.torvivel.entity.HouseSearchPositionEnum;
import com.torvivel.entity.HouseSearchSchools;
import com.torvivel.entity.HouseSearchSpots;
import com.torvivel.entity.HouseSearchStations;
import com.torvivel.entity.HouseSearchSubways;
import com.torvivel.ui.adapter.CalendarAdapter;
import com.torvivel.ui.adapter.HouseSearchPositionAdapter;
import com.torvivel.ui.mInterface.OnSearchCondition;
import com.torvivel.ui.view.SeekBar.RangeBar;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All popups share this object's fields, and every selection handler calls mListener without a
 * null check, so setOnSearchCondition has to be called before any popup can deliver a choice.
 */
@SuppressLint("NewApi")
public class HouseSearchConditionPopupView{
	/**
	 * Grid and adapter of the most recently built calendar popup; changeBg pushes updated cell
	 * states through calendarAdapter.
	 */
	private StickyGridHeadersGridView gv_calendar;
	private CalendarAdapter calendarAdapter;
	/**
	 * Message code used when a place-data response with code 0 arrives; the handler switch only
	 * acts on this value.
	 */
	private final int successAllData = 10001;
	private OnSearchCondition mListener;
	/**
	 * Receives the raw place JSON from the network callback, so parsing and the adapter refresh
	 * run on the looper thread that built this object, whatever thread the callback runs on.
	 * JsonSearchPosition fills both the level-one list and the flat list of all levels, then the
	 * first adapter is told to show the level-one entries.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case successAllData:// 搜索地点数据
				String res = (String) msg.obj;
				JsonSearchPosition(res,elements,elementsData);
				houseSearchPositionAdapterOne.setData(elements);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 设置搜索条件回调
	 * @param listener
	 */
	public void setOnSearchCondition(OnSearchCondition listener) {
		mListener = listener;
	}
	/**
	 * Drops any queued place-data message, so a response that arrives after the screen is gone
	 * does not touch the adapters.
	 */
	public void OnDestroy(){
		handler.removeCallbacksAndMessages(null);
	}
	//------------------------------CalendarPopup-----------------------------------------------------
	
	private ArrayList<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
	/**
	 * Grid index of the first tapped day; -1 means the next valid tap starts a new range.
	 */
	private int beginPosition = -1;// 选中日历的起始位置
	/**
	 * Only set for a moment while a range is completed; it goes back to -1 together with
	 * beginPosition.
	 */
	private int endPosition = -1;// 选中日历的终止位置
	/**
	 * Dates built as "year-month-day" from the cell fields, with no zero padding; they are only
	 * used to count nights.
	 */
	private String bString = "", eString = ""; // 开始与结束的时间
	/**
	 * Cell timestamps of the chosen first and last day, reset to 0 whenever a new start day is
	 * tapped.
	 */
	private long beginDate = 0, endDate = 0;// 开始与结束的时间毫秒
	/**
	 * Result of DateUtils.daysBetween for the last completed range, passed to setCalendarTime.
	 */
	private int days = 0;//住几天的判断
	/**
	 * Replaced by the adapter's own map each time a calendar popup is built.
	 */
	private HashMap<Integer, CalendarAdapter.ViewHolder> calendarHashMap = new HashMap<Integer,  CalendarAdapter.ViewHolder>();//日历键值对
	/**
	 * 获得日历弹出
	 * @param context
	 * @param view
	 * @return CustomPopupWindow
	 */
	public CustomPopupWindow getCalendarPopup(final Context context,View view){
		// Each call rebuilds the calendar from scratch: the cell list and any half-made selection
		// are discarded and six months of cells are generated again, so earlier choices are not
		// shown.
		calendarInfos.clear();
		calendarHashMap.clear();
		beginPosition = -1;
		endPosition = -1;
		initCalendarData();
		// The context is cast to Activity for its inflater, so this must be called with an
		// Activity context.
		View calendarView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwindow_calendar, null, false);
		gv_calendar = (StickyGridHeadersGridView) calendarView.findViewById(R.id.gv_calendar);
 		calendarAdapter = new CalendarAdapter(context,calendarInfos);
 		gv_calendar.setAdapter(calendarAdapter);
 		// Takes the adapter's map of view holders instead of keeping the one that was just
 		// cleared.
 		calendarHashMap = calendarAdapter.getCalendarHashMap();
 		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
 				// Ignores padding cells (day -1) and cells flagged as past. A cell with book code
 				// 1 only shows the "not bookable" toast; any other cell starts or completes a
 				// range.
 				if(calendarInfos.get(position).getDay()!=-1&&!calendarInfos.get(position).isPast()){//判定点击的是不是真正的日期
 					if(calendarInfos.get(position).getBookCode()==1){
 						Toast.makeText(context, "抱歉，"+calendarInfos.get(position).getDay()+"号不可预订", Toast.LENGTH_SHORT).show();
 				}else{
 						// First tap of a range: the tapped cell gets book code 2, cells whose
 						// stored tempBookCode is 1 go back to 1, past cells keep their code and
 						// all other cells return to 0, which erases the range shown before.
 						if(beginPosition==-1){
 							beginPosition = position;
 							calendarInfos.get(position).setBookCode(2);
 							for(int i = 0; i < calendarInfos.size(); i++){
 								if(i==position||calendarInfos.get(i).getTempBookCode()==1||calendarInfos.get(i).isPast()){//点击的和过期的日期不处理，已定的日期恢复为已定
 									if(i!=position&&calendarInfos.get(i).getTempBookCode()==1){
 										calendarInfos.get(i).setBookCode(1);
 									}
 								}else{
 									calendarInfos.get(i).setBookCode(0);
 								}
 							}
 							calendarAdapter.setData(calendarInfos);
 							// The previous range's timestamps are cleared here, but the listener
 							// is not told until a range is completed.
 							beginDate = 0;
 							endDate = 0;
 							}else if(endPosition==-1&&beginPosition!=position){
 								//判断选中日期中间是不是有已经预定的
 								if(position<beginPosition){
 									// Tapping before the start day: every cell from the tapped one
 									// up to, but not including, the start is checked, and one
 									// booked cell cancels the tap with a toast while the start
 									// stays selected.
 									if(calendarInfos.get(position).getBookCode()==1){
 										Toast.makeText(context, "抱歉，"+calendarInfos.get(position).getDay()+"号不可预订", Toast.LENGTH_SHORT).show();
 										return;
 									}else{
 										for(int i=position;i<beginPosition;i++){
 											if(calendarInfos.get(i).getBookCode()==1){
 												Toast.makeText(context, "抱歉，"+calendarInfos.get(i).getDay()+"号不可预订", Toast.LENGTH_SHORT).show();
 												return;
 											}
 										} 
 								}
 							}else{
 								// Tapping after the start day checks cells from the start up to
 								// the tapped one; the tapped cell itself already passed the
 								// book-code check above. Tapping the start cell again matches
 								// neither branch and does nothing.
 								for(int i=beginPosition;i<position;i++){
 									if(calendarInfos.get(i).getBookCode()==1){
 										Toast.makeText(context, "抱歉，"+calendarInfos.get(i).getDay()+"号不可预订", Toast.LENGTH_SHORT).show();
 										return;
 								}
 								} 
 							}
 								// The two indices are swapped when needed so beginPosition is
 								// always the earlier cell; e.g. start 40, then tap 35, gives begin
 								// 35 and end 40.
 								endPosition = position;
 								int tempBn = beginPosition;
 								if(beginPosition>endPosition){
 									beginPosition = endPosition;
 									endPosition = tempBn;
 								}
 								// Marks the whole inclusive range as selected before the indices
 								// are reset below.
 								changeBg(beginPosition,endPosition);
								// Uses the fields of the earlier cell, so a backward selection
								// still yields begin before end.
								bString = calendarInfos.get(beginPosition).getYear()+"-"+calendarInfos.get(beginPosition).getMonth()+"-"+calendarInfos.get(beginPosition).getDay();
								eString = calendarInfos.get(endPosition).getYear()+"-"+calendarInfos.get(endPosition).getMonth()+"-"+calendarInfos.get(endPosition).getDay();
								// Night count between the two dates; e.g. the 3rd to the 5th of a
								// month gives whatever daysBetween returns for those strings,
								// which feeds setCalendarTime unchanged.
								days = DateUtils.daysBetween(bString, eString);
 								beginDate = calendarInfos.get(beginPosition).getTimestamp();
 								endDate = calendarInfos.get(endPosition).getTimestamp();
 								// Resetting both indices means the next tap starts a new range
 								// instead of extending this one.
 								beginPosition = -1;
 								endPosition = -1;
 								mListener.setCalendarTime(beginDate, endDate, days);
 								
 						}
 				}
					}
 			}
 		});
 		// Full-screen window with a translucent dark background, shown under the anchor view; the
 		// caller keeps the returned window to dismiss it.
 		CustomPopupWindow popupwindow = new CustomPopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupwindow.setAnimationStyle(R.style.main_menu_animstyle);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.showAsDropDown(view);
        return popupwindow;
	}
	/**
	 * 初始化日历上被选中的背景
	 */
	private void changeBg(int beginPosition, int endPosition) {
		// Cells in [beginPosition, endPosition] get code 2. Outside the range, past cells keep
		// their code and other cells return to 1 if tempBookCode is 1, otherwise to 0, so booked
		// days stay blocked after a reselection.
		for (int i = 0; i < calendarInfos.size(); i++) {
			if(i<=endPosition&&i>=beginPosition){
				calendarInfos.get(i).setBookCode(2);
			}else{
				if(!calendarInfos.get(i).isPast()){
					if(calendarInfos.get(i).getTempBookCode()!=1){
						calendarInfos.get(i).setBookCode(0);
					}else{
						calendarInfos.get(i).setBookCode(1);
					}
				}
			}
		}
		calendarAdapter.setData(calendarInfos);
	}
	/**
	 * 初始化日历当前月与后5个月所有日期
	 */
	private void initCalendarData() {
		// 获取当前的日期
		Calendar cal = Calendar.getInstance();
		// Year and month start at today and advance by one month per loop pass; months are stored
		// 1-based, so MONTH 0 becomes 1.
		int currYear = cal.get(Calendar.YEAR); 
		int currMonth = cal.get(Calendar.MONTH);
		int currDay = cal.get(Calendar.DATE);
		cal.get(Calendar.DAY_OF_WEEK);
 		boolean currMon = true;
 		// Six passes give the current month plus the next five, all appended to one flat list that
 		// the grid shows in order.
 		for (int i = 0; i < 6; i++) {
			cal.set(Calendar.YEAR, currYear);
			cal.set(Calendar.MONTH, currMonth);
			cal.set(Calendar.DATE,1);
			int daysOfMonth = cal.getActualMaximum(Calendar.DATE); // 获得当前月总天数
			// DAY_OF_WEEK counts Sunday as 1, so a month whose first day is a Wednesday (4) gets 3
			// padding cells with day -1 ahead of day 1.
			int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);// 获得当前月第一天为星期几
 			 if(currMon){
 				 // Padding cells pass true as the last argument, the same as days before today,
 				 // and with day -1 the grid click handler ignores them.
 				 for (int j = 0; j < weekOfMonthFirstDay - 1 ; j++) {
					 calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1,0,true));
				 }
 				 // In the current month, days before today get true as the last argument and
 				 // cannot be tapped; e.g. on the 10th, days 1 to 9 get true and days 10 to the
 				 // month's end get false.
 				 for (int j = 0; j < currDay - 1; j++) {
 					calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,j + 1, 0,true));
 				 }
 				  for (int j = currDay - 1; j < daysOfMonth; j++) {
 					  calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,j + 1, 0,false));
 				}
			}else{
				for (int j = 0; j < weekOfMonthFirstDay - 1 ; j++) {
					 calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1,0,true));
				 }
				for (int j = 0; j < daysOfMonth; j++) {
					calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,j + 1, 0,false));
				}
			}
			currMon = false;
			// After December the year goes up and the month wraps to 0, so a calendar opened in
			// November covers November through April of the next year.
			if (currMonth == 11) {
			currYear++;
			currMonth = 0;
			} else {
			currMonth++;
			}
		}
	}
//---------------------------------PositionPopup-----------------------------------------------------------------
	
	private HouseSearchPositionAdapter houseSearchPositionAdapterOne,houseSearchPositionAdapterTwo,houseSearchPositionAdapterThree;
	/**
	 * Level-one place categories shown in the first list; they are also stored in elementsData.
	 */
	private List<HouseSearchElement> elements;//创建数据元素集合
	/**
	 * Children of the chosen level-one entry; each click on the first list replaces this reference
	 * with a new list.
	 */
	private List<HouseSearchElement> elementsTwo;//创建数据元素集合
	/**
	 * Children of the chosen level-two entry, filled only when that entry has children.
	 */
	private List<HouseSearchElement> elementsThree;//创建数据元素集合
	/**
	 * Flat list of every place at every level; children are found by filtering it on parent id.
	 */
	private List<HouseSearchElement> elementsData;
	
	/**
	 * 获取地点选择菜单
	 * @param context
	 * @param view
	 * @return CustomPopupWindow
	 */
	public CustomPopupWindow getPositionPopup(final Context context,View view){
		// Creates the four place lists and the adapters that the handler and RequestSearchPosition
		// use, so this must run before any place request; calling it again starts with empty lists
		// until a new request fills them.
		elements = new ArrayList<HouseSearchElement>();
		elementsData = new ArrayList<HouseSearchElement>();
		elementsTwo = new ArrayList<HouseSearchElement>();
		elementsThree = new ArrayList<HouseSearchElement>();
 		viewHolder = new ViewHolder();
 		View positonView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwindow_position, null, false);
 		initViewPositionPopup(context,positonView,viewHolder);
 		CustomPopupWindow popupwindow = new CustomPopupWindow(positonView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.showAsDropDown(view);
 		return popupwindow;
	}
	
	/**
	 * Holds the three ListViews of the place popup so the click handlers can switch the third
	 * list's visibility.
	 */
	class ViewHolder{
		ListView list_one,list_two,list_three;
	}
	
	private ViewHolder viewHolder;
	
	/**
	 * Shared by all popups: each popup replaces it with a new object before it fills it, and the
	 * place handlers set radius, coordinates and area on whichever object is current.
	 */
	private HouseParameterSearchCondition condition;
	
	private void initViewPositionPopup(final Context context,View positonView, final ViewHolder viewHolder) {
		condition = new HouseParameterSearchCondition();
		viewHolder.list_one = (ListView) positonView.findViewById(R.id.list_one);
		viewHolder.list_two = (ListView) positonView.findViewById(R.id.list_two);
		viewHolder.list_three = (ListView) positonView.findViewById(R.id.list_three);
		// The first list gets mode 0 and the two child lists get mode 1 as the adapter's third
		// argument.
		houseSearchPositionAdapterOne = new HouseSearchPositionAdapter(context, elements,0);//实例化自定义适配器
		houseSearchPositionAdapterTwo = new HouseSearchPositionAdapter(context, elementsTwo,1);//实例化自定义适配器
		houseSearchPositionAdapterThree = new HouseSearchPositionAdapter(context, elementsThree,1);//实例化自定义适配器
		
		viewHolder.list_one.setAdapter(houseSearchPositionAdapterOne);
		viewHolder.list_two.setAdapter(houseSearchPositionAdapterTwo);
		viewHolder.list_three.setAdapter(houseSearchPositionAdapterThree);
		
		viewHolder.list_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {//一级列表点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Picking a category resets both deeper levels: list two gets that category's
				// children, list three is emptied and hidden, and neither keeps a highlighted row.
				houseSearchPositionAdapterOne.setChoicePosition(position);
				elementsTwo.clear();
				elementsThree.clear();
				elementsTwo = getChildElement(elementsData,elements.get(position));
				houseSearchPositionAdapterTwo.setData(elementsTwo);
				houseSearchPositionAdapterThree.setData(elementsThree);
				houseSearchPositionAdapterTwo.setChoicePosition(-1);
				houseSearchPositionAdapterThree.setChoicePosition(-1);
				viewHolder.list_three.setVisibility(View.GONE);
			}
		});
		viewHolder.list_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {//二级列表点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				houseSearchPositionAdapterTwo.setChoicePosition(position);
				elementsThree.clear();
 				// An entry with children opens list three; one without children is final and is
 				// sent straight to the listener.
 				if(elementsTwo.get(position).isHasChildren()){
 					elementsThree = getChildElement(elementsData,elementsTwo.get(position));
 					viewHolder.list_three.setVisibility(View.VISIBLE);
 					
				}else{
					// Children of the city-area category carry an area code and no coordinates, so
					// the search uses the area and clears latitude and longitude; all other leaves
					// use coordinates and clear the area. The radius is always the fixed "30000".
					if(elementsTwo.get(position).getParendId().equals(HouseSearchPositionEnum.City.getId())){
						
						condition.setRadius("30000");
						condition.setLatitude(null);
						condition.setLongitude(null);
						condition.setArea(elementsTwo.get(position).getArea());
					}else{
						
						condition.setRadius("30000");
						condition.setLatitude(elementsTwo.get(position).getLatitude());
						condition.setLongitude(elementsTwo.get(position).getLongitude());
						condition.setArea(null);
					}
					
					viewHolder.list_three.setVisibility(View.GONE);
					// Hands the entry's display text and the shared condition to the listener;
					// list three is hidden because nothing deeper exists.
					mListener.setPositionArea(elementsTwo.get(position).getContentText(),condition);
				}
				// List three is refreshed on every level-two click, so choosing a leaf also clears
				// any level-three entries shown before.
				houseSearchPositionAdapterThree.setData(elementsThree);
				houseSearchPositionAdapterThree.setChoicePosition(-1);
			}
		});
		viewHolder.list_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {//三级列表点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				houseSearchPositionAdapterThree.setChoicePosition(position);
				// Level-three entries are always searched by coordinates with the same fixed
				// radius and no area.
				condition.setRadius("30000");
				condition.setLatitude(elementsThree.get(position).getLatitude());
				condition.setLongitude(elementsThree.get(position).getLongitude());
				condition.setArea(null);
				mListener.setPositionArea(elementsThree.get(position).getContentText(),condition);
			}
		});
	}
	/**
	 * 清除地点搜索
	 */
	public void setPositionAreaClear(){
		// Removes the highlighting and empties levels two and three but keeps the level-one
		// categories and the flat data, so a later popup needs no new request. Each block is
		// skipped when its adapter was never built.
		if(houseSearchPositionAdapterOne!=null){
			houseSearchPositionAdapterOne.setChoicePosition(-1);
		}
		if(houseSearchPositionAdapterTwo!=null){
			houseSearchPositionAdapterTwo.setChoicePosition(-1);
			elementsTwo.clear();
			houseSearchPositionAdapterTwo.setData(elementsTwo);
		}
		if(houseSearchPositionAdapterThree!=null){
			houseSearchPositionAdapterThree.setChoicePosition(-1);
			elementsThree.clear();
			houseSearchPositionAdapterThree.setData(elementsThree);
		}
	}
	/**
	 * 私有获取数据子集合
	 * @param elements 数据数组
	 * @param element 指定的数据元素
	 * @return
	 */
	private List<HouseSearchElement> getChildElement(List<HouseSearchElement> elements, HouseSearchElement element) {
		// Linear scan of the flat list for entries whose parent id equals the given entry's id;
		// returns a new list, empty when nothing matches, in flat-list order.
		List<HouseSearchElement> elementsSon = new ArrayList<HouseSearchElement>();
		for (HouseSearchElement e : elements) {
			if (e.getParendId().equals(element.getIdText()))
				elementsSon.add(e);
		}
		return elementsSon;
	}
	/**
	 * City code of the last request; compared with the new code to decide whether to fetch again.
	 */
	private String cityCodeNow = "";
	/**
	 * 初始化请求城市的地点搜索
	 * @param citycode
	 */
	public void setRequestSearchPosition(String citycode){
		// Fetches when no place data is loaded or the city code has changed; e.g. calling with the
		// same code twice after data has arrived skips the second fetch, while a call before the
		// first response arrives still fetches again because the flat list is still empty.
		if(elementsData==null||elementsData.size()<=0){
			//初始化请求地点
			RequestSearchPosition(citycode);
		}else{
			if(!cityCodeNow.equals(citycode)){
				//更换城市请求地点
				RequestSearchPosition(citycode);
			}
		}
		cityCodeNow = citycode;
	}
	
	/**
	 * 请求搜索地点数据
	 * @param citycode
	 */
	public void RequestSearchPosition(String citycode){
		// Clears the old data and every adapter's list and highlight before the request, so stale
		// places from another city are not shown while the new response is pending.
		elements.clear();
		elementsData.clear();
		if(houseSearchPositionAdapterOne!=null){
			houseSearchPositionAdapterOne.setChoicePosition(-1);
			if(elements!=null){
				elements.clear();
			}else{
				elements= new ArrayList<HouseSearchElement>();
			}
			houseSearchPositionAdapterOne.setData(elements);
		}
		if(houseSearchPositionAdapterTwo!=null){
			houseSearchPositionAdapterTwo.setChoicePosition(-1);
			if(elementsTwo!=null){
				elementsTwo.clear();
			}else{
				elementsTwo= new ArrayList<HouseSearchElement>();
			}
			houseSearchPositionAdapterTwo.setData(elementsTwo);
		}
		if(houseSearchPositionAdapterThree!=null){
			houseSearchPositionAdapterThree.setChoicePosition(-1);
			if(elementsThree!=null){
				elementsThree.clear();
			}else{
				elementsThree= new ArrayList<HouseSearchElement>();
			}
			houseSearchPositionAdapterThree.setData(elementsThree);
		}
		// Asynchronous fetch of all place data for the city code.
		TangApis.getAllDate(citycode, new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// An empty body is ignored. Only a JSON object whose "code" is 0 is forwarded, as
				// the raw string, to the handler; other codes, JSON errors and failures leave the
				// lists empty.
				String res = response.body().string();
				if (StringUtils.isEmpty(res)) {
					return;
				}
					try {
						JSONObject ajson = new JSONObject(res);
						int code = ajson.getInt("code");
						switch (code) {
						case 0:
							Message message = handler.obtainMessage(successAllData);
							message.obj = res;
							handler.sendMessage(message);
							break;
						
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			@Override
			public void onFailure(Call call, IOException e) {
			}
		});
	}
	
	/**
	 * 解析获取地点数据
	 * @param positionString 数据源
	 * @param elements 保存城市一级地点的集合
	 * @param elementsData  保存所有地点的集合
	 */
	private void JsonSearchPosition(String positionString,List<HouseSearchElement> elements,List<HouseSearchElement> elementsData){
		// The "data" object maps category ids to JSON arrays. Each known key is parsed with Gson
		// into its own list, and unknown keys are parsed as arrays but discarded. The level-one
		// order is then fixed by the code (subway, city areas, station, business area, spot,
		// hospital, school) whatever the key order, and a category with no items gets no level-one
		// entry. An exception ends parsing and keeps the entries added so far.
		if(!StringUtils.isEmpty(positionString)){
		 JSONObject jsonObject;
		 try {
			jsonObject = new JSONObject(positionString);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			Iterator<String> keyIterator = dataObject.keys();
			Gson gson=new Gson();
			//数组定义
			List<HouseSearchSubways> subwaysList = new ArrayList<HouseSearchSubways>();
			List<HouseSearchCityAreas> cityAreasList = new ArrayList<HouseSearchCityAreas>();
			List<HouseSearchStations> stationsList = new ArrayList<HouseSearchStations>();
			List<HouseSearchBizs> bizsList = new ArrayList<HouseSearchBizs>();
			List<HouseSearchSpots> spotsList = new ArrayList<HouseSearchSpots>();
			List<HouseSearchHospitals> hospitalsList = new ArrayList<HouseSearchHospitals>();
			List<HouseSearchSchools> schoolsList = new ArrayList<HouseSearchSchools>();
			// Each value is turned back into a string and parsed as a JSONArray, so a key whose
			// value is not an array throws and stops the whole parse.
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				String value = dataObject.get(key).toString();
				JSONArray dataArray = new JSONArray(value);
				
				if(key.equals(HouseSearchPositionEnum.Subway.getId())){
					for (int i = 0; i < dataArray.length(); i++) {
				        	HouseSearchSubways subways = gson.fromJson(dataArray.getString(i),HouseSearchSubways.class);
				        	subwaysList.add(subways);
				        }
				}else if(key.equals(HouseSearchPositionEnum.City.getId())){
					for (int i = 0; i < dataArray.length(); i++) {
				        	HouseSearchCityAreas cityAreas = gson.fromJson(dataArray.getString(i),HouseSearchCityAreas.class);
				        	cityAreasList.add(cityAreas);
				        }
				}else if(key.equals(HouseSearchPositionEnum.Station.getId())){
					for (int i = 0; i < dataArray.length(); i++) {
				        	HouseSearchStations stations = gson.fromJson(dataArray.getString(i),HouseSearchStations.class);
				        	stationsList.add(stations);
				        }
				}else if(key.equals(HouseSearchPositionEnum.Biz.getId())){
					for (int i = 0; i < dataArray.length(); i++) {
				        	HouseSearchBizs bizs = gson.fromJson(dataArray.getString(i),HouseSearchBizs.class);
				        	bizsList.add(bizs);
				        }
				}else if(key.equals(HouseSearchPositionEnum.Spot.getId())){
					for (int i = 0; i < dataArray.length(); i++) {
				        	HouseSearchSpots spots = gson.fromJson(dataArray.getString(i),HouseSearchSpots.class);
				        	spotsList.add(spots);
				        }
				}else if(key.equals(HouseSearchPositionEnum.Hospital.getId())){
					for (int i = 0; i < dataArray.length(); i++) {
				        	HouseSearchHospitals hospitals = gson.fromJson(dataArray.getString(i),HouseSearchHospitals.class);
				        	hospitalsList.add(hospitals);
				        }
				}else if(key.equals(HouseSearchPositionEnum.School.getId())){
					for (int i = 0; i < dataArray.length(); i++) {
				        	HouseSearchSchools schools = gson.fromJson(dataArray.getString(i),HouseSearchSchools.class);
				        	schoolsList.add(schools);
				        }
				}
			}
			// Subways form the only three-level tree: the category, lines as level two (with
			// children), and sites as level three with coordinates.
			if(subwaysList!=null&&subwaysList.size()>0){
				HouseSearchElement etSubwayOne = new HouseSearchElement(HouseSearchPositionEnum.Subway.getId(),HouseSearchPositionEnum.Subway.getName(), 0, "-1",true, HouseSearchPositionEnum.Subway.getIcon(), HouseSearchPositionEnum.Subway.getIcon_selected(), "", "", "");//创建一级数据元素
				elements.add(etSubwayOne);
				elementsData.add(etSubwayOne);
				for (int i = 0; i < subwaysList.size(); i++) {
					List<HouseSearchSubways.SiteLists> siteList = subwaysList.get(i).getSiteList();
					if(siteList!=null&&siteList.size()>0){
						// A line is added only when it has sites, so the list never shows a line
						// that would open an empty third list.
						HouseSearchElement etSubwayTwo = new HouseSearchElement( subwaysList.get(i).getId() , subwaysList.get(i).getLinename(), 1, etSubwayOne.getIdText(),true, 0, 0 ,"","","");//创建二级数据元素
						elementsData.add(etSubwayTwo);
							for (int j = 0; j < siteList.size(); j++) {
								// Sites are leaves; their longitude and latitude are passed in
								// that order, and the condition later reads them back by getter.
								HouseSearchElement etSubwayThree = new HouseSearchElement(siteList.get(j).getId(),siteList.get(j).getSpotname(), 2, etSubwayTwo.getIdText(),false, 0, 0,siteList.get(j).getLongitude(),siteList.get(j).getLatitude(),"");//创建三级数据元素
								elementsData.add(etSubwayThree);
							}
					}
				 }
			}
			// City areas form a two-level tree whose leaves carry their code both as id and as the
			// last constructor argument, which the level-two click reads back as the area.
			if(cityAreasList!=null&&cityAreasList.size()>0){
				HouseSearchElement etCityOne = new HouseSearchElement(HouseSearchPositionEnum.City.getId(),HouseSearchPositionEnum.City.getName(), 0, "-1",true, HouseSearchPositionEnum.City.getIcon(), HouseSearchPositionEnum.City.getIcon_selected(), "", "" ,"");//创建一级数据元素
				elements.add(etCityOne);
				elementsData.add(etCityOne);
				for (int i = 0; i < cityAreasList.size(); i++) {
							// These leaves have empty coordinates, which is why the city branch of
							// the level-two click sends the area instead.
							HouseSearchElement etCityTwo = new HouseSearchElement(cityAreasList.get(i).getCode(),cityAreasList.get(i).getName(), 1, etCityOne.getIdText(),false, 0, 0,"","",cityAreasList.get(i).getCode());//创建二级数据元素
							elementsData.add(etCityTwo);
				 }
			}
			// Stations, business areas, spots, hospitals and schools all follow the same two-level
			// pattern, with leaves that carry coordinates and no area.
			if(stationsList!=null&&stationsList.size()>0){
				HouseSearchElement etStationOne = new HouseSearchElement(HouseSearchPositionEnum.Station.getId(),HouseSearchPositionEnum.Station.getName(), 0, "-1",true, HouseSearchPositionEnum.Station.getIcon(), HouseSearchPositionEnum.Station.getIcon_selected(), "", "" ,"");//创建一级数据元素
				elements.add(etStationOne);
				elementsData.add(etStationOne);
				for (int i = 0; i < stationsList.size(); i++) {
							HouseSearchElement etStationTwo = new HouseSearchElement(stationsList.get(i).getId(),stationsList.get(i).getStationName(), 1, etStationOne.getIdText(),false, 0, 0,stationsList.get(i).getLongitude(),stationsList.get(i).getLatitude(),"");//创建二级数据元素
							elementsData.add(etStationTwo);
				 }
			}
			if(bizsList!=null&&bizsList.size()>0){
				HouseSearchElement etBizOne = new HouseSearchElement(HouseSearchPositionEnum.Biz.getId(),HouseSearchPositionEnum.Biz.getName(), 0, "-1",true, HouseSearchPositionEnum.Biz.getIcon(), HouseSearchPositionEnum.Biz.getIcon_selected(), "", "" ,"");//创建一级数据元素
				elements.add(etBizOne);
				elementsData.add(etBizOne);
				for (int i = 0; i < bizsList.size(); i++) {
							HouseSearchElement etBizTwo = new HouseSearchElement(bizsList.get(i).getId(),bizsList.get(i).getAreaName(), 1, etBizOne.getIdText(),false, 0, 0,bizsList.get(i).getLongitude(),bizsList.get(i).getLatitude(),"");//创建二级数据元素
							elementsData.add(etBizTwo);
				 }
			}
			if(spotsList!=null&&spotsList.size()>0){
				HouseSearchElement etSpotOne = new HouseSearchElement(HouseSearchPositionEnum.Spot.getId(),HouseSearchPositionEnum.Spot.getName(), 0, "-1",true, HouseSearchPositionEnum.Spot.getIcon(), HouseSearchPositionEnum.Spot.getIcon_selected(), "", "" ,"");//创建一级数据元素
				elements.add(etSpotOne);
				elementsData.add(etSpotOne);
				for (int i = 0; i < spotsList.size(); i++) {
							HouseSearchElement etSpotTwo = new HouseSearchElement(spotsList.get(i).getId(),spotsList.get(i).getStationName(), 1, etSpotOne.getIdText(),false, 0, 0,spotsList.get(i).getLongitude(),spotsList.get(i).getLatitude(),"");//创建二级数据元素
							elementsData.add(etSpotTwo);
				 }
			}
			if(hospitalsList!=null&&hospitalsList.size()>0){
				HouseSearchElement etHospitalOne = new HouseSearchElement(HouseSearchPositionEnum.Hospital.getId(),HouseSearchPositionEnum.Hospital.getName(), 0, "-1",true, HouseSearchPositionEnum.Hospital.getIcon(), HouseSearchPositionEnum.Hospital.getIcon_selected(), "", "" ,"");//创建一级数据元素
				elements.add(etHospitalOne);
				elementsData.add(etHospitalOne);
				for (int i = 0; i < hospitalsList.size(); i++) {
							HouseSearchElement etHospitalTwo = new HouseSearchElement(hospitalsList.get(i).getId(),hospitalsList.get(i).getStationName(), 1, etHospitalOne.getIdText(),false, 0, 0,hospitalsList.get(i).getLongitude(),hospitalsList.get(i).getLatitude(),"");//创建二级数据元素
							elementsData.add(etHospitalTwo);
				 }
			}
			if(schoolsList!=null&&schoolsList.size()>0){
				HouseSearchElement etSchoolOne = new HouseSearchElement(HouseSearchPositionEnum.School.getId(),HouseSearchPositionEnum.School.getName(), 0, "-1",true, HouseSearchPositionEnum.School.getIcon(), HouseSearchPositionEnum.School.getIcon_selected(), "", "" ,"");//创建一级数据元素
				elements.add(etSchoolOne);
				elementsData.add(etSchoolOne);
				for (int i = 0; i < schoolsList.size(); i++) {
							HouseSearchElement etSchoolTwo = new HouseSearchElement(schoolsList.get(i).getId(),schoolsList.get(i).getStationName(), 1, etSchoolOne.getIdText(),false, 0, 0,schoolsList.get(i).getLongitude(),schoolsList.get(i).getLatitude(),"");//创建二级数据元素
							elementsData.add(etSchoolTwo);
				 }
			}
		 } catch (Exception e) {
		 } 
		}	 
	 }
	
	//--------------------------------SortMorePopup--------------------------------------------------------------
	
	
	
	/**
	 * 获得更多...弹出
	 * @param context
	 * @param view
	 * @return CustomPopupWindow
	 */
	public CustomPopupWindow getSortMorePopup(final Context context,View view){
		// Creates a new Holder for each call, but the selection strings and flags are fields and
		// are not reset here, so a reopened panel keeps the previous strings while its buttons are
		// drawn unselected until a clear.
		View sortMoreView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwindow_sortmore, null, false);
		holder = new Holder();
		initViewSortMore(sortMoreView, holder);
		setValueSortMore(holder,context);
		CustomPopupWindow popupwindow = new CustomPopupWindow(sortMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.showAsDropDown(view);
        return popupwindow;
	}
	
	
	/**
	 * Each flag is 0 or 1 and mirrors whether its button is highlighted; every click flips the
	 * flag and adds or removes that button's code in the matching string.
	 */
	private int allTypeFlag;//判断选中的合租
	private int bedTypeFlag;//判断选中的床位
	private int oneTypeFlag;//判断选中的整租
	private int oneFlag;//判断选中的独卫
	private int twoFlag;//判断选中的公共卫生间
	private int threeFlag;//判断选中的合用卫生间
	private int fourFlag;//判断选中的都没有
	/**
	 * 初始化去初始化View实例
	 * @param view
	 */
	private void initViewSortMore(View view,Holder holder){
		// Both grids are made non-focusable, so they do not take focus from the surrounding
		// ScrollView.
		holder.scrollview = (ScrollView) view.findViewById(R.id.scrollview);
 		holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
 		holder.rb_price = (RangeBar) view.findViewById(R.id.rb_price);
 		holder.tv_people = (TextView) view.findViewById(R.id.tv_people);
  		holder.rl_reduce = (RelativeLayout) view.findViewById(R.id.rl_reduce);
 		holder.rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
 		holder.btn_type_all = (Button) view.findViewById(R.id.btn_type_all);
 		holder.btn_type_one = (Button) view.findViewById(R.id.btn_type_one);
 		holder.btn_type_bed = (Button) view.findViewById(R.id.btn_type_bed);
 		holder.btn_one = (Button) view.findViewById(R.id.btn_one);
 		holder.btn_two = (Button) view.findViewById(R.id.btn_two);
 		holder.btn_three = (Button) view.findViewById(R.id.btn_three);
 		holder.btn_four = (Button) view.findViewById(R.id.btn_four);
 		holder.grid_type = (NoScrollGridView) view.findViewById(R.id.grid_type);
		holder.grid_type.setFocusable(false);
		holder.grid_facility = (TagGridView) view.findViewById(R.id.grid_facility);
		holder.grid_facility.setFocusable(false);
 		holder.btn_no = (Button) view.findViewById(R.id.btn_no);
 		holder.btn_now_ok = (Button) view.findViewById(R.id.btn_now_ok);
 		holder.btn_need = (Button) view.findViewById(R.id.btn_need);
 		holder.tv_reset = (TextView) view.findViewById(R.id.tv_reset);
 		holder.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
	}
	
	/**
	 * Comma-terminated code lists built by the toggle buttons, e.g. "1,3,", turned into arrays by
	 * setSplit when Confirm is tapped.
	 */
	private String rentTypeString="";//是否合租
	private String houseTypeString="";//屋型
	private String typeString = "";//房型
	/**
	 * Null until the range bar listener first runs, so Confirm before any drag sends null bounds.
	 */
	private String minPrice,maxPrice;
	/**
	 * Requested number of guests, kept between 0 and 99 by the minus and plus buttons; 0 means no
	 * limit.
	 */
	private int max_num = 0;
	private Holder holder;
	private String isRealTime = null;//null=不限，1=实时预定，0=具体要询问房主
	
	/**
	 * 初始化去设置值
	 */
	private void setValueSortMore(final Holder holder, final Context context){
		// Both side margins are (screen width − 30dp in pixels) / 28; e.g. a 1080 px screen where
		// dip2px(30) returns 90 gives 990 / 28 = 35 px on each side.
		int screenWidth = UIUtils.getScreenWidth((Activity) context);
		android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins((screenWidth-UIUtils.dip2px(30))/28, 0, (screenWidth-UIUtils.dip2px(30))/28, 0);
		holder.rb_price.setLayoutParams(params); 
   		holder.rb_price.setBarColor(0xff505050);
   		holder.rb_price.setConnectingLineColor(0xff018B3D);
   		holder.rb_price.setThumbColorNormal(0xffFFFFFF);
   		holder.rb_price.setThumbColorPressed(0xffFFFFFF);
   		holder.rb_price.setThumbRadius(-1);
   		holder.rb_price.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				// Each thumb step is 10 in price: left index 5 and right index 30 display "¥50 -
				// ¥300" and store "50" and "300".
				minPrice = String.valueOf(leftThumbIndex*10);
				maxPrice = String.valueOf(rightThumbIndex*10);
				// A left index of 0 means no minimum and a right index of 101 or above means no maximum.
				// An unset bound is sent as "".
				if(leftThumbIndex>=1&&rightThumbIndex<101){
					holder.tv_price.setText("¥"+leftThumbIndex*10+"  - "+"¥"+rightThumbIndex*10);
				}else if(leftThumbIndex>=1&&rightThumbIndex>=101){
					holder.tv_price.setText("¥"+leftThumbIndex*10+"  - "+"不限");
					maxPrice = "";
				}else if(leftThumbIndex<1&&rightThumbIndex<101){
					holder.tv_price.setText("不限  - "+"¥"+rightThumbIndex*10);
					minPrice = "";
				}else{
					holder.tv_price.setText("价格不限");
					minPrice = "";
					maxPrice = "";
				}
			}
		});
   		 // Decrement then clamp, so repeated taps at 0 stay at 0 and the label never shows a
   		 // negative number.
   		 holder.rl_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				max_num--;
				if(max_num<0){max_num=0;}
				holder.tv_people.setText(max_num+"");
			}
		});
   		holder.rl_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				max_num++;
				if(max_num>99){max_num=99;}
				holder.tv_people.setText(max_num+"");
			}
		});
   		// The three rent-type buttons add codes 1, 2 and 3; replace removes that code's "N," from
   		// the string, e.g. "1,3," with 1 deselected becomes "3,".
   		holder.btn_type_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(allTypeFlag==0){
						selectBtn(holder.btn_type_all);
						allTypeFlag = 1;
						rentTypeString = rentTypeString +"1,";
						
					}else{
						unSelectBtn(holder.btn_type_all);
						allTypeFlag = 0;
						rentTypeString = rentTypeString.replace("1,", "");
					}
				}
			});
   		holder.btn_type_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(oneTypeFlag==0){
					selectBtn(holder.btn_type_one);
					oneTypeFlag = 1;
					rentTypeString = rentTypeString +"2,";
				}else{
					unSelectBtn(holder.btn_type_one);
					oneTypeFlag = 0;
					rentTypeString = rentTypeString.replace("2,", "");
				}
			}
		});
   		holder.btn_type_bed.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
					if(bedTypeFlag==0){
						selectBtn(holder.btn_type_bed);
						bedTypeFlag = 1;
						rentTypeString = rentTypeString +"3,";
					}else{
						unSelectBtn(holder.btn_type_bed);
						bedTypeFlag = 0;
						rentTypeString = rentTypeString.replace("3,", "");
					}
				}
		});
   		// The four room buttons work the same way on houseTypeString with codes 1 to 4.
   		holder.btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(oneFlag==0){
					selectBtn(holder.btn_one);
					oneFlag = 1;
					houseTypeString = houseTypeString +"1,";
				}else{
					unSelectBtn(holder.btn_one);
					oneFlag = 0;
					houseTypeString = houseTypeString.replace("1,", "");
				}
			}
		});
		holder.btn_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(twoFlag==0){
					selectBtn(holder.btn_two);
					twoFlag = 1;
					houseTypeString = houseTypeString +"2,";
				}else{
					unSelectBtn(holder.btn_two);
					twoFlag = 0;
					houseTypeString = houseTypeString.replace("2,", "");
				}
			}
		});
		holder.btn_three.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
					if(threeFlag==0){
						selectBtn(holder.btn_three);
						threeFlag = 1;
						houseTypeString = houseTypeString +"3,";
					}else{
						unSelectBtn(holder.btn_three);
						threeFlag = 0;
						houseTypeString = houseTypeString.replace("3,", "");
					}
				}
		});
		holder.btn_four.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(fourFlag==0){
						selectBtn(holder.btn_four);
						fourFlag = 1;
						houseTypeString = houseTypeString +"4,";
					}else{
						unSelectBtn(holder.btn_four);
						fourFlag = 0;
						houseTypeString = houseTypeString.replace("4,", "");
					}
				}
		});
		//---公寓出租方式--
		tagAdapter = new TagAdapter(context);
 		holder.grid_type.setAdapter(tagAdapter);
 		//---设施--
 		facilityAdapter = new FacilityAdapter(context);
 		holder.grid_facility.setAdapter(facilityAdapter);
  		holder.scrollview.smoothScrollTo(0, 0);
		
		//---即时预订--
		holder.btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBtn(holder.btn_no);
				unSelectBtn(holder.btn_now_ok);
				unSelectBtn(holder.btn_need);
				isRealTime = null;
			}
		});
		holder.btn_now_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBtn(holder.btn_now_ok);
				unSelectBtn(holder.btn_no);
				unSelectBtn(holder.btn_need);
				isRealTime = "1";
			}
		});
		holder.btn_need.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBtn(holder.btn_need);
				unSelectBtn(holder.btn_now_ok);
				unSelectBtn(holder.btn_no);
				isRealTime = "0";
			}
		});
		// Reset clears every sort-more selection and sends a condition whose sort-more fields are
		// all null, so the listener drops those filters.
		holder.tv_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSortMoreClear();
				condition = new HouseParameterSearchCondition();
				condition.setMaxprice(null);
				condition.setMinprice(null);
				condition.setMaxguest(null);
				condition.setRoommodes(null);
				condition.setRoomnums(null);
				condition.setRoomtypes(null);
				condition.setInsides(null);
				condition.setIsRealtime(null);
				mListener.setSortMore(condition);
			}
		});
		// Confirm builds a new condition from the current selections, which replaces the shared
		// condition that the place handlers modify.
		holder.tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				condition = new HouseParameterSearchCondition();
				condition.setMaxprice(maxPrice);
				condition.setMinprice(minPrice);
				// A guest count of 0 is sent as null, meaning no limit, rather than "0".
				if(String.valueOf(max_num).equals("0")){
					condition.setMaxguest(null);
				}else{
					condition.setMaxguest(max_num+"");
				}
				// setSplit turns "1,3," into ["1","3"]; an empty string becomes null so the filter
				// is left out.
				condition.setRoommodes(setSplit(rentTypeString));
				condition.setRoomnums(setSplit(houseTypeString));
				condition.setRoomtypes(setSplit(typeString));
				// The facility string starts with a leading comma, so it needs its own splitter.
				condition.setInsides(setConvenienceSplit(conveniencesString));
				condition.setIsRealtime(isRealTime);
				mListener.setSortMore(condition);
			}
		});
	}
	
	/**
	 * 清除更多右侧面板
	 */
	public void setSortMoreClear(){
		// Resets all sort-more state to its initial values; the view part runs only if a panel has
		// been built. Note that conveniencesString goes back to "," and not "", because facility
		// matching relies on the leading comma.
		rentTypeString="";//是否合租
		houseTypeString="";//屋型
		typeString = "";//房型
		conveniencesString = ",";
		max_num = 0;
		isRealTime = null;
		allTypeFlag = bedTypeFlag = oneTypeFlag = 0;
		oneFlag = twoFlag = threeFlag = fourFlag = 0;
		if(holder!=null){
			// Moves both thumbs to the ends of the bar; index 119 is at or above 101, which the
			// range listener treats as no maximum.
			holder.rb_price.setThumbIndices(0, 119);
			holder.tv_people.setText(max_num+"");
			unSelectBtn(holder.btn_type_all);
			unSelectBtn(holder.btn_type_one);
			unSelectBtn(holder.btn_type_bed);
			unSelectBtn(holder.btn_one);
			unSelectBtn(holder.btn_two);
			unSelectBtn(holder.btn_three);
			unSelectBtn(holder.btn_four);
			unSelectBtn(holder.btn_no);
			unSelectBtn(holder.btn_now_ok);
			unSelectBtn(holder.btn_need);
		}
		// notifyDataSetChanged is enough for the grids because their getView rebuilds each cell's
		// highlight from the strings just cleared.
		if(tagAdapter!=null){
			tagAdapter.setClean();
		}
		if(facilityAdapter!=null){
			facilityAdapter.setClean();
		}
	}
	/**
	 * 私有方法修饰分割
	 * @param value
	 * @return
	 */
	private String[] setSplit(String value){
		// String.split drops trailing empty strings, so "1,3," yields two items; null or empty
		// input gives null instead of an empty array.
		String[] ss;
		if(!StringUtils.isEmpty(value)){
			ss = value .split(",");
			if(ss==null){
				ss = null;
			}
		}else{
			ss = null;
		}
		return ss;
	}
	/**
	 * 私有方法修饰分割
	 * @param value
	 * @return
	 */
	private String[] setConvenienceSplit(String value){
		// The lone "," means nothing is selected and gives null; otherwise the leading comma is
		// stripped first, e.g. ",1,11," becomes "1,11," and then ["1","11"].
		String[] ss;
		if(value.equals(",")){
			value = "";
		}else{
			if(!StringUtils.isEmpty(value)){
				value  = value.substring(1);
			}
		}
		if(!StringUtils.isEmpty(value)){
			ss = value .split(",");
			if(ss==null){
				ss = null;
			}
		}else{
			ss = null;
		}
		return ss;
	}
	
	/**
	 * Labels and codes are parallel arrays of 14 entries matched by index; every code has two
	 * digits, so a lookup of "code," in typeString can only match a whole entry.
	 */
	private String[] typeTags = { "精品公寓", "独立屋","loft","小木屋","独栋别墅","青年宿舍","蒙古包","普通民居","家庭宾馆","乡间村舍","精品酒店","农家院","度假村","海景房"};
	private String[] typeCode = { "67", "72","77","78","79","81","88","91","93","94","95","97","98","99"};
 	/**
 	 * Only changes the look; the selection itself lives in the flags and strings.
 	 */
 	private void selectBtn(Button btn){
  		btn.setBackgroundResource(R.drawable.bg_btn_green);
  		btn.setTextColor(0xffffffff);
	}
	private void unSelectBtn(Button btn){
  		btn.setBackgroundResource(R.drawable.bg_btn_grey);
  		btn.setTextColor(0xff505050);
	}
	/**
	 * View references of the latest sort-more panel; setSortMoreClear uses them to reset the
	 * buttons and the range bar.
	 */
	class Holder{
		private ScrollView scrollview;
		private TextView tv_price,tv_people,tv_reset,tv_ok;
		private RangeBar rb_price;
		private RelativeLayout rl_reduce,rl_add;
		private NoScrollGridView grid_type;
		private TagGridView grid_facility;
		private Button btn_no,btn_now_ok,btn_need,btn_type_all,btn_type_bed,btn_type_one,btn_one,btn_two,btn_three,btn_four;
	}
	//---公寓出租方式---
	
	private TagAdapter tagAdapter = null;
	
	/**
	 * Selected facility codes, each wrapped in commas, e.g. ",1,11,"; the leading comma lets ",1,"
	 * match code 1 without also matching 11.
	 */
	private String conveniencesString = ",";
	/**
	 * Icons shown when a facility is selected; this array, conveniencesTags and conveniencesCode
	 * each hold 24 entries and are matched by index.
	 */
	private Integer[] conveniencesTagsSelect = {
			R.mipmap.icon_house_maojin,R.mipmap.icon_house_youxian,R.mipmap.icon_house_weibolu,R.mipmap.icon_house_shafa,
			R.mipmap.icon_house_yugang,R.mipmap.icon_house_youyongchi,R.mipmap.icon_house_chuju,R.mipmap.icon_house_zhuozi,
			R.mipmap.icon_house_bingxiang,R.mipmap.icon_house_renshuiqi,R.mipmap.icon_house_kongtiao,
			R.mipmap.icon_house_yigui,R.mipmap.icon_house_xiyiji,R.mipmap.icon_house_wuxian,
			R.mipmap.icon_house_diannao,R.mipmap.icon_house_reshuihu,R.mipmap.icon_house_yashua,
			R.mipmap.icon_house_tuoxie,R.mipmap.icon_house_meiqizao,R.mipmap.icon_house_xishuyongpin,
			R.mipmap.icon_house_nuanqi,R.mipmap.icon_house_dianhua,R.mipmap.icon_house_menjin,
			R.mipmap.icon_house_dianti
	};
	private Integer[] conveniencesTags = { 
			R.mipmap.icon_house_maojin_,R.mipmap.icon_house_youxian_,R.mipmap.icon_house_weibolu_,R.mipmap.icon_house_shafa_,
			R.mipmap.icon_house_yugang_,R.mipmap.icon_house_youyongchi_,R.mipmap.icon_house_chuju_,R.mipmap.icon_house_zhuozi_,
			R.mipmap.icon_house_bingxiang_,R.mipmap.icon_house_renshuiqi_,R.mipmap.icon_house_kongtiao_,
			R.mipmap.icon_house_yigui_,R.mipmap.icon_house_xiyiji_,R.mipmap.icon_house_wuxian_,
			R.mipmap.icon_house_diannao_,R.mipmap.icon_house_reshuihu_,R.mipmap.icon_house_yashua_,
			R.mipmap.icon_house_tuoxie_,R.mipmap.icon_house_meiqizao_,R.mipmap.icon_house_xishuyongpin_,
			R.mipmap.icon_house_nuanqi_,R.mipmap.icon_house_dianhua_,R.mipmap.icon_house_menjin_,
			R.mipmap.icon_house_dianti_
	};
	/**
	 * Codes sent to the search for each facility position, in the same order as the icon arrays.
	 */
	private String[] conveniencesCode = { "1","2","3","4","5","6","15","8","9","10","11","12","13","14","16","24","25","26","27","28","29","31","32","33"};//配套设施代码
	
	private FacilityAdapter facilityAdapter = null;
	
	/**
	 * Grid of apartment-type buttons. Each cell's highlight is taken from typeString on every
	 * getView, and clicks append or remove "code," in that string.
	 */
	class TagAdapter extends BaseAdapter{
		private ArrayList<String> typeTag_list = new ArrayList<String>();
		private Context mContext;
		public TagAdapter(Context context) {
			mContext = context;
			typeTag_list = new ArrayList<String>(Arrays.asList(typeTags));
		}
		public void setClean(){
  			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return typeTag_list.size();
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
			final int p = position;
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_btn_green, null);
			final Button btn_selected = (Button) view.findViewById(R.id.btn_selected);
			btn_selected.setText(typeTag_list.get(position).toString());
			// A cell is highlighted only if its code followed by a comma appears in typeString, so
			// redrawing after a clear shows every cell unselected.
			if(typeString.indexOf(typeCode[p]+",")==-1){
				unSelectBtn(btn_selected);
			}else{
				selectBtn(btn_selected);
			}
			btn_selected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles using the same test as the drawing step; e.g. tapping the first tag
					// twice turns "" into "67," and then back into "".
					if(typeString.indexOf(typeCode[p]+",")==-1){
		  				typeString = typeString + typeCode[p] + ",";
		  				selectBtn((Button) v);
					}else{
						typeString = typeString.replace(typeCode[p]+",", "");
		  				unSelectBtn((Button) v);
					}
				}
			});
			
			return view;
		}
	}
	/**
	 * Grid of facility icons; each cell's image comes from conveniencesString, and clicks add or
	 * remove that position's code.
	 */
	class FacilityAdapter extends BaseAdapter{
		private ArrayList<Integer> facilityTag_list = new ArrayList<Integer>();
		private ArrayList<Integer> facilityTagSelect_list = new ArrayList<Integer>();
		private Context mContext;
		public FacilityAdapter(Context context) {
			mContext = context;
			facilityTag_list = new ArrayList<Integer>(Arrays.asList(conveniencesTags));
			facilityTagSelect_list = new ArrayList<Integer>(Arrays.asList(conveniencesTagsSelect));
		}
		public void setClean(){
  			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return facilityTag_list.size();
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
			final int p = position;
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
			final ImageView img_selected = (ImageView) view.findViewById(R.id.img_selected);
			img_selected.setBackgroundResource(facilityTag_list.get(position));
			// The unselected icon is set first and is replaced only when ",code," appears in the
			// string.
			if(conveniencesString.indexOf(","+conveniencesCode[p]+",")==-1){
  				img_selected.setBackgroundResource(facilityTag_list.get(position));
			}else{
				img_selected.setBackgroundResource(facilityTagSelect_list.get(position));
			}
			img_selected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting appends "code," after the existing trailing comma, e.g. ","
					// becomes ",5,", which keeps every entry wrapped in commas.
					if(conveniencesString.indexOf(","+conveniencesCode[p]+",")==-1){
		  				conveniencesString = conveniencesString + conveniencesCode[p] + ",";
		  				v.setBackgroundResource(facilityTagSelect_list.get(position));
					}else{
						// Deselecting replaces ",code," with a single ",", e.g. ",1,11," with 1
						// removed becomes ",11,", so the entries stay wrapped in commas.
						conveniencesString = conveniencesString.replace(","+conveniencesCode[p]+",", ",");
						v.setBackgroundResource(facilityTag_list.get(position));
					}
				}
			});
			
			return view;
		}
	}
	//-------------------------------------------------------------------------------------
	
	private String[][] recommendListOne = {{"1", "示例推荐"},{"4", "价格从高到低"}, {"3", "价格从低到高"}};
	/**
	 * Each row is {order code, label}; the longer list adds the distance option with code "2".
	 */
	private String[][] recommendListTwo = {{"1", "示例推荐"},{"4", "价格从高到低"}, {"3", "价格从低到高"}, {"2", "距离优先"}};
	private RecommendAdapter adapter;
	private ListView listview_recommend;
	/**
	 * 获取推荐排序菜单
	 * @param context
	 * @param view
	 * @return CustomPopupWindow
	 */
	public CustomPopupWindow getRecommendPopup(final Context context,View view,int recommendPosition){
 		// A new adapter always starts with the three-item list; setRecommendData(true) has to be
 		// called afterwards to show the distance option.
 		View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwindow_recommend, null, false);
 		listview_recommend = (ListView) recommendView.findViewById(R.id.listview_recommend);
 		adapter = new RecommendAdapter(context,recommendPosition);
 		listview_recommend.setAdapter(adapter);
 		listview_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				condition = new HouseParameterSearchCondition();
				// Sends only the order field in a new condition, together with the label and row
				// index, so the caller can store the index and pass it back as recommendPosition.
				condition.setOrderBy(adapter.getData()[position][0]);
				mListener.setRecommend(adapter.getData()[position][1],position,condition);
			}
		});
 		CustomPopupWindow popupwindow = new CustomPopupWindow(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.showAsDropDown(view);
 		return popupwindow;
	}
	
	/**
	 * Uses the adapter of the last sort popup, so getRecommendPopup must run first.
	 */
	public void setRecommendData(boolean flag){
		if(flag){
			adapter.setData(recommendListTwo);
		}else{
			adapter.setData(recommendListOne);
		}
	}
	/**
	 * 清除推荐
	 */
	public void setRecommendClear(){
		// Highlights the first row again; skipped when no sort popup has been built.
		if(adapter!=null){
			adapter.setRecommendPosition(0);
		}
	}
	/**
	 * Sort list adapter that marks the row at recommendPosition with the default color and a check
	 * icon, and draws the other rows in grey without an icon.
	 */
	class RecommendAdapter extends BaseAdapter{
 		private Context mContext;
 		/**
 		 * Starts with the three-item list until setData swaps in another array.
 		 */
 		private String[][] recommendList = recommendListOne;
 		private int recommendPosition;
 		public RecommendAdapter(Context context,int recommendPosition) {
			mContext = context;
			this.recommendPosition = recommendPosition;
 		}
 		public void setData(String[][] recommendList) {
			this.recommendList = recommendList;
			notifyDataSetChanged();
		}
 		public void setRecommendPosition(int recommendPosition) {
			this.recommendPosition = recommendPosition;
			notifyDataSetChanged();
		}
 		public String[][] getData() {
			return recommendList;
		}
		@Override
		public int getCount() {
 			return recommendList.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
 			// This is RecommendAdapter's nested Holder, not the sort-more Holder; recycled rows
 			// keep it in their tag, so only the text, color and icon are set again.
 			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_recommend, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv_title.setText(recommendList[position][1]);
			if(position==recommendPosition){
				holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_default));
				holder.img_arrow.setBackgroundResource(R.mipmap.ic_selected);
			}else{
				holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
				holder.img_arrow.setBackgroundResource(0);
			}
			return convertView;
			
		}
		/**
		 * Caches a row's title and arrow views, so recycled rows skip findViewById.
		 */
		class Holder {
			private ImageView img_arrow;
			private TextView tv_title;
		}
	}
}
