/*
 * Builds the four full-screen search-condition dropdowns. The first is a six-month calendar where
 * two taps pick a date range. The second is a position list loaded from the server, grouped by
 * category, with a radius choice. The third is a more-filters panel with price and guest range
 * bars, toggle buttons and icon grids, and the fourth is a sort-order list. Each get...Popup
 * method casts its context to Activity to inflate a layout, wires listeners, shows the window
 * below the anchor view and returns it. All selection state sits in static fields shared by every
 * caller, and results go to the single static OnSearchCondition listener.
 */
package com.torvivel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangoApi;
import com.torvivel.entity.Business;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.CityArea;
import com.torvivel.entity.Element;
import com.torvivel.entity.Hospital;
import com.torvivel.entity.ParameterSearchCondition;
import com.torvivel.entity.School;
import com.torvivel.entity.SearchPositionEnum;
import com.torvivel.entity.Spot;
import com.torvivel.entity.Station;
import com.torvivel.entity.Subway;
import com.torvivel.ui.adapter.CalendarAdapter;
import com.torvivel.ui.adapter.SearchPositionAdapter;
import com.torvivel.ui.mInterface.OnSearchCondition;
import com.torvivel.ui.mInterface.SearchPositionViewItemClickListener;
import com.torvivel.ui.view.PinnedHeaderListView;
import com.torvivel.ui.view.TagGridView;
import com.torvivel.ui.view.NoScrollGridView;
import com.torvivel.ui.view.SeekBar.RangeBar;
import com.torvivel.ui.view.SeekBar.RangeBar2;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 选择搜索条件popup窗口（日历、排序、位置）
 */
public class SearchConditionPopupUtils {

    /**
     * Adapter for the calendar grid, replaced on every getCalendarPopup call; the click handler
     * and changeBg push the edited calendarInfos back into it through setData.
     */
    private static CalendarAdapter calendarAdapter;
    private static StickyGridHeadersGridView gv_calendar;
    /**
     * Flat list of grid cells for six months: blank padding cells with day -1 followed by the real
     * days. An index into this list is the same number as the grid position passed to onItemClick,
     * so both handlers can use the click position directly.
     */
    private static ArrayList<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
    /**
     * Index of the first tapped cell of a pending range, or -1 when no start has been picked yet;
     * the click handler branches on this value.
     */
    private static int beginPosition = -1;
    /**
     * Index of the second tapped cell; it only holds a real index briefly while the range is
     * painted and read, then goes back to -1.
     */
    private static int endPosition = -1;
    /**
     * Start of the chosen range, taken as the cell timestamp divided by 1000; set on the first tap
     * and again, after ordering, when the range completes.
     */
    private static long beginDate = 0;
    /**
     * End of the chosen range, taken from the later cell of the pair divided by 1000; reset to 0
     * on every first tap so a half-picked range carries no stale end.
     */
    private static long endDate = 0;
    private static HashMap<Integer, CalendarAdapter.ViewHolder> calendarHashMap = new HashMap<>();

    /**
     * Single receiver for every popup's result; the calendar, position, more-filters and sort
     * handlers all call it without a null check.
     */
    private static OnSearchCondition mListener;

    /**
     * Instance method that writes a static field, so a call through any instance replaces the
     * listener for all popups; the last caller wins.
     */
    public void setOnSearchCondition(OnSearchCondition listener) {
        mListener = listener;
    }

    /**
     * The context must be an Activity because of the cast below. The method rebuilds the cell
     * data, then attaches the adapter and the two-tap range logic, then shows the window.
     */
    public static PopupWindow getCalendarPopup(final Context context, View view) {
        // initCalendarData only appends, so clearing first keeps repeated openings from stacking
        // extra copies of the six months.
        calendarInfos.clear();
        calendarHashMap.clear();
        initCalendarData();
        View calendarView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_pop_calendar, null, false);
        gv_calendar = (StickyGridHeadersGridView) calendarView.findViewById(R.id.gv_calendar);
        calendarAdapter = new CalendarAdapter(context, calendarInfos);
        gv_calendar.setAdapter(calendarAdapter);
        calendarHashMap = calendarAdapter.getCalendarHashMap();

        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Blank padding cells (day -1) and cells flagged past ignore taps completely: no
                // toast and no change to the range state.
                if (calendarInfos.get(position).getDay() == -1
                        || calendarInfos.get(position).isPast()) {
                    return;
                }

                // 不能选
                if (calendarInfos.get(position).getBookCode() == 1) {
                    // Book code 1 marks a day that cannot be booked; tapping it only shows a toast
                    // with the day number and leaves beginPosition and endPosition as they were.
                    Toast.makeText(context, "抱歉，"
                            + calendarInfos.get(position).getDay()
                            + "号不可预订", Toast.LENGTH_SHORT).show();
                }
                // 未选开始时间
                else if (beginPosition == -1) {

                    // First tap, or the first tap after a completed range. The tapped cell is set
                    // to code 2. Every other cell whose temp code is 1 gets code 1 back, and every
                    // other non-past cell gets 0, which wipes the highlight of any earlier range.
                    // No listener call happens until the second tap.
                    beginPosition = position;
                    calendarInfos.get(position).setBookCode(2);
                    for (int i = 0; i < calendarHashMap.size(); i++) {
                        if (i != position
                                && calendarInfos.get(i).getTempBookCode() != 1
                                && !calendarInfos.get(i).isPast()) {
                            calendarInfos.get(i).setBookCode(0);
                        } else if (i != position
                                && calendarInfos.get(i).getTempBookCode() == 1) {
                            calendarInfos.get(i).setBookCode(1);
                        }
                    }

                    calendarAdapter.setData(calendarInfos);

                    beginDate = calendarInfos.get(position).getTimestamp() / 1000;
                    endDate = 0;

                }
                // 结束时间还未选择
                else if (endPosition == -1 && beginPosition != position) {

                    // Second tap on a different cell; tapping the start cell again falls through
                    // every branch and does nothing. Before accepting, every cell between the two
                    // taps is checked for code 1. For example, with the start at 14 and a tap at
                    // 10, cells 10 to 13 are checked, and any hit shows a toast and returns
                    // without changing state.
                    if (position < beginPosition) {
                        if (calendarInfos.get(position).getBookCode() == 1) {
                            Toast.makeText(
                                    context,
                                    "抱歉，"
                                            + calendarInfos.get(position)
                                            .getDay() + "号不可预订",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = position; i < beginPosition; i++) {
                            if (calendarInfos.get(i).getBookCode() == 1) {
                                Toast.makeText(context,
                                        "抱歉，"
                                                + calendarInfos.get(i).getDay()
                                                + "号不可预订",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else if (position > beginPosition) {
                        for (int i = beginPosition; i < position; i++) {
                            if (calendarInfos.get(i).getBookCode() == 1) {
                                Toast.makeText(context,
                                        "抱歉，"
                                                + calendarInfos.get(i).getDay()
                                                + "号不可预订",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Swapping makes beginPosition the smaller index whichever direction the user
                    // tapped, which changeBg and the two timestamp reads rely on. A start at 14
                    // and an end at 10 become 10 and 14.
                    endPosition = position;
                    if (beginPosition > endPosition) {
                        int temp = beginPosition;
                        beginPosition = endPosition;
                        endPosition = temp;
                    }

                    // Positions go back to -1 once painted and the dates are read, so the next tap
                    // starts a new range.
                    changeBg(beginPosition, endPosition);
                    // The dates must be read before the positions are set back to -1 below,
                    // because they index calendarInfos by those positions.
                    beginDate = calendarInfos.get(beginPosition).getTimestamp() / 1000;
                    endDate = calendarInfos.get(endPosition).getTimestamp() / 1000;
                    beginPosition = -1;
                    endPosition = -1;

                    // The listener receives the ordered pair of timestamps divided by 1000; if
                    // mListener was never set, this line throws NullPointerException.
                    mListener.setCalendarTime(beginDate, endDate);
                    Log.e("niu", "beginDate = " + beginDate + "  endDate = " + endDate);

                }

            }
        });


        // The window fills the parent in both directions, and the 0xb0 alpha black background dims
        // whatever it covers below the anchor.
        PopupWindow popupwindow = new PopupWindow(calendarView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.showAsDropDown(view);

        return popupwindow;
    }

    /**
     * Paints the inclusive range, for example cells 10 to 14 including any blank cells between
     * them, with code 2. Every non-past cell outside the range goes back to code 1 if its temp
     * code is 1, and to 0 otherwise. Past cells outside the range keep their code.
     */
    private static void changeBg(int beginPosition, int endPosition) {
        for (int i = 0; i < calendarInfos.size(); i++) {
            if (i <= endPosition && i >= beginPosition) {
                calendarInfos.get(i).setBookCode(2);
            } else if (!calendarInfos.get(i).isPast()) {
                if (calendarInfos.get(i).getTempBookCode() != 1) {
                    calendarInfos.get(i).setBookCode(0);
                } else {
                    calendarInfos.get(i).setBookCode(1);
                }
            }
        }
        calendarAdapter.setData(calendarInfos);
    }

    /**
     * Appends six consecutive months, starting with the current one, as a Sunday-first grid. Each
     * month begins with blank cells, one for each weekday before the 1st. Today and later days are
     * built with false. In the current month, blank cells and days before today are built with
     * true, and in later months only blank cells are.
     */
    private static void initCalendarData() {


        // The current date is read once here; the loop then reuses the same Calendar object to
        // step through the months.
        Calendar cal = Calendar.getInstance();
        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        int currDOW = cal.get(Calendar.DAY_OF_WEEK); /* 当前星期 */

        // 初始化数据
        boolean currMon = true;
        for (int i = 0; i < 6; i++) {
            // DAY_OF_MONTH is set to 1 before any field is read. getActualMaximum and DAY_OF_WEEK
            // then describe the target month's first day, and a current day such as the 31st
            // cannot spill into the following month.
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);
            if (currMon) {
                // DAY_OF_WEEK counts Sunday as 1, so the 1st on a Wednesday (4) gives three blank
                // cells and the 1st on a Sunday gives none.
                for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,
                            -1, 0, true));
                }
                // If today is the 15th, days 1 to 14 are added with the true flag and days 15 to
                // month end with false. Months are stored 1-based as currMonth + 1.
                for (int j = 0; j < currDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, true));
                }
                for (int j = currDay - 1; j < daysOfMonth; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, false));
                }
            } else {
                for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                }
                for (int j = 0; j < daysOfMonth; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, false));
                }
            }
            currMon = false;
            // After December (index 11) the next month is January of the following year, so a
            // six-month window starting in November runs November to April.
            if (currMonth == 11) {
                currYear += 1;
                currMonth = 0;
            } else {
                currMonth += 1;
            }
        }
    }

    /**
     * Starts every opening with a new holder and new empty lists. It stores the three city codes
     * for setRequestSearchPosition and RequestSearchPosition. No request is sent here, so the list
     * stays empty until setRequestSearchPosition runs.
     */
    public static PopupWindow getPositionPopup(final Context context, View view, String citycode_, String cityareacode_, String citycodeLocation_) {
        viewHolder = new ViewHolder();
        citycode = citycode_;
        cityareacode = cityareacode_;
        citycodeLocation = citycodeLocation_;

        elements = new ArrayList<>();
        elementsData = new ArrayList<>();
        View positonView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_pop_position, null, false);
        init(positonView, viewHolder);
        setValuePosition(positonView, viewHolder, context);


        PopupWindow popupwindow = new PopupWindow(positonView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.showAsDropDown(view);

        return popupwindow;
    }

    /**
     * Views of the position popup, looked up once in init and reached by the listeners through the
     * holder.
     */
    static class ViewHolder {
        PinnedHeaderListView list_position;
        TextView tv_reset;
        TextView tv_ok;
        TextView tv_radius;
        LinearLayout lin_radius;
        LinearLayout lin_layout_radius;
        Button btn_twokilo;
        Button btn_fivekilo;
        Button btn_tenkilo;
        Button btn_fifteenkilo;
    }


    private static void init(View view, ViewHolder holder) {
        holder.list_position = (PinnedHeaderListView) view.findViewById(R.id.list_position);
        holder.tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        holder.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        holder.tv_radius = (TextView) view.findViewById(R.id.tv_radius);
        holder.lin_radius = (LinearLayout) view.findViewById(R.id.lin_radius);
        holder.lin_layout_radius = (LinearLayout) view.findViewById(R.id.lin_layout_radius);
        holder.btn_twokilo = (Button) view.findViewById(R.id.btn_twokilo);
        holder.btn_fivekilo = (Button) view.findViewById(R.id.btn_fivekilo);
        holder.btn_tenkilo = (Button) view.findViewById(R.id.btn_tenkilo);
        holder.btn_fifteenkilo = (Button) view.findViewById(R.id.btn_fifteenkilo);
    }

    private static ViewHolder viewHolder;
    /**
     * Top-level rows only: the optional Nearby row and one header per category. It is passed to
     * the adapter next to elementsData.
     */
    private static List<Element> elements;
    /**
     * Every row: Nearby, category headers, their entries, and for subway also line rows and
     * stations. It is also the list whose size setRequestSearchPosition checks to decide whether
     * to reload.
     */
    private static List<Element> elementsData;

    /**
     * City of the currently loaded list; RequestSearchPosition sends it with cityareacode, and
     * JsonSearchPosition compares it with citycodeLocation to decide whether to add the Nearby
     * row.
     */
    private static String citycode;
    private static String cityareacode;
    private static String citycodeLocation;

    private static SearchPositionAdapter searchPositionAdapter;
    private static SearchPositionViewItemClickListener searchViewItemClickListener;

    /**
     * Shared by the position, more-filters and sort handlers; each confirming or resetting handler
     * rebuilds it or replaces it with the item listener's object before passing it on.
     */
    private static ParameterSearchCondition condition;
    /**
     * Radius in meters as a string, matching the labels: "2000" is shown as 2 km. It is only
     * attached to the condition when OK is pressed.
     */
    private static String radius = "2000";

    /**
     * Wires the position popup. The list has a pinned header view, and
     * SearchPositionViewItemClickListener handles row taps and keeps the chosen name and
     * condition. Reset, OK and the radius controls act on that state.
     */
    private static void setValuePosition(View view, final ViewHolder holder, final Context context) {
        holder.list_position.setHeaderView(((Activity) context).getLayoutInflater().inflate(R.layout.item_expand_searchhead, holder.list_position, false));
        searchPositionAdapter = new SearchPositionAdapter(context, elements, elementsData);

        searchViewItemClickListener = new SearchPositionViewItemClickListener(view, searchPositionAdapter, holder.list_position);
        holder.list_position.setAdapter(searchPositionAdapter);
        holder.list_position.setOnItemClickListener(searchViewItemClickListener);


        holder.tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "-1" clears the adapter's highlighted row. The radius goes back to 2 km and its
                // panel collapses with radiusFlag at 0, so the next tap on lin_radius opens the
                // panel again.
                searchPositionAdapter.setFlagPositon("-1");
                radius = "2000";
                SelectRadius(holder.btn_twokilo, context);
                unSelectRadius(holder.btn_fivekilo, context);
                unSelectRadius(holder.btn_tenkilo, context);
                unSelectRadius(holder.btn_fifteenkilo, context);
                holder.lin_layout_radius.setVisibility(View.GONE);
                holder.tv_radius.setText("周边范围：2公里");
                radiusFlag = 0;

                // A fresh condition with empty area code, coordinates and radius is handed to the
                // item listener, so a later OK sees no old selection. The listener is told to use
                // the default area label.
                condition = new ParameterSearchCondition();
                condition.setArea_code("");
                condition.setLongitude("");
                condition.setLatitude("");
                condition.setRadius("");
                searchViewItemClickListener.setCondition(condition);
                mListener.setPositionArea("位置区域", searchViewItemClickListener.getCondition());
            }
        });
        holder.tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                condition = searchViewItemClickListener.getCondition();
                // Because && binds tighter than ||, the radius is added when a location flag is
                // present, or an area code is present, or both latitude and longitude are present.
                // With an area code and 5 km chosen, the radius becomes "5000". The condition is
                // the item listener's own object, so setRadius changes it in place.
                if(!StringUtils.isEmpty(condition.getIsLocation()) || !StringUtils.isEmpty(condition.getArea_code()) ||
                        !StringUtils.isEmpty(condition.getLatitude()) && !StringUtils.isEmpty(condition.getLongitude())){
                    // 定位点
                    // 行政区
                    // 经纬度
                    condition.setRadius(radius);
                }
                mListener.setPositionArea(searchViewItemClickListener.getName(), condition);
            }
        });

        // radiusFlag mirrors the panel's visibility: 0 means hidden and 1 means shown. Each tap
        // flips both together.
        holder.lin_radius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radiusFlag == 0) {
                    holder.lin_layout_radius.setVisibility(View.VISIBLE);
                    radiusFlag = 1;
                } else {
                    holder.lin_layout_radius.setVisibility(View.GONE);
                    radiusFlag = 0;
                }
            }
        });
        // Each of the four radius buttons follows the same steps: store its meter value, highlight
        // itself, restyle the other three as unselected, collapse the panel, update the label and
        // set radiusFlag to 0 to match the hidden panel.
        holder.btn_twokilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius = "2000";
                SelectRadius(view, context);
                unSelectRadius(holder.btn_fivekilo, context);
                unSelectRadius(holder.btn_tenkilo, context);
                unSelectRadius(holder.btn_fifteenkilo, context);
                holder.lin_layout_radius.setVisibility(View.GONE);
                holder.tv_radius.setText("周边范围：2公里");
                radiusFlag = 0;
            }
        });
        holder.btn_fivekilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius = "5000";
                SelectRadius(view, context);
                unSelectRadius(holder.btn_twokilo, context);
                unSelectRadius(holder.btn_tenkilo, context);
                unSelectRadius(holder.btn_fifteenkilo, context);
                holder.lin_layout_radius.setVisibility(View.GONE);
                holder.tv_radius.setText("周边范围：5公里");
                radiusFlag = 0;
            }
        });
        holder.btn_tenkilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius = "10000";
                SelectRadius(view, context);
                unSelectRadius(holder.btn_twokilo, context);
                unSelectRadius(holder.btn_fivekilo, context);
                unSelectRadius(holder.btn_fifteenkilo, context);
                holder.lin_layout_radius.setVisibility(View.GONE);
                holder.tv_radius.setText("周边范围：10公里");
                radiusFlag = 0;
            }
        });
        holder.btn_fifteenkilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radius = "15000";
                SelectRadius(view, context);
                unSelectRadius(holder.btn_twokilo, context);
                unSelectRadius(holder.btn_fivekilo, context);
                unSelectRadius(holder.btn_tenkilo, context);
                holder.lin_layout_radius.setVisibility(View.GONE);
                holder.tv_radius.setText("周边范围：15公里");
                radiusFlag = 0;
            }
        });
    }

    /**
     * Kept in step with lin_layout_radius visibility by every handler that shows or hides that
     * panel; it is not reset when a new position popup opens.
     */
    private static int radiusFlag = 0;

    /**
     * Casts to Button, so only the four radius buttons may be passed; the brown background and
     * selected text colour mark the current radius.
     */
    private static void SelectRadius(View view, Context context) {
        ((Button) view).setTextColor(context.getResources().getColor(R.color.color_search_position_selected));
        ((Button) view).setBackgroundColor(context.getResources().getColor(R.color.color_brown));
    }

    /**
     * Restores the grey text and background used for radius buttons that are not chosen.
     */
    private static void unSelectRadius(View view, Context context) {
        ((Button) view).setTextColor(context.getResources().getColor(R.color.dark_grey));
        ((Button) view).setBackgroundColor(context.getResources().getColor(R.color.bg_grey));
    }

    /**
     * Needs getPositionPopup to have run first, because RequestSearchPosition uses the lists and
     * adapter it creates, and citycodeNow must not be null. For the same city, num is the number
     * of Nearby rows. A reload happens only when the list holds nothing beyond them: in the
     * location city, a list of just Nearby (size 1, not above 1) is reloaded. A different city
     * replaces both stored codes and always reloads.
     */
    public static void setRequestSearchPosition(String citycodeNow, String cityareacodeNow) {
        if (citycodeNow.equals(citycode)) {
            // 当前城市即定位城市时，列表中已含“附近”一项
            int num;
            if (citycodeNow.equals(citycodeLocation)) {
                num = 1;
            } else {
                num = 0;
            }
            if (elementsData == null || elementsData.size() <= num) {
                RequestSearchPosition();
            }
        } else {
            citycode = citycodeNow;
            cityareacode = cityareacodeNow;
            RequestSearchPosition();
        }
    }

    /**
     * Empties both lists and shows them, then adds only the Nearby row when the current city is
     * the location city, and sends the asynchronous list request. Until a reply with returnCode 0
     * arrives, the popup shows at most the Nearby row. Errors are only logged.
     */
    private static void RequestSearchPosition() {
        elements.clear();
        elementsData.clear();
        searchPositionAdapter.setElementValue(elements, elementsData);
        if (citycode.equals(citycodeLocation)) {
            Element element = new Element(SearchPositionEnum.Nearby.getId(), SearchPositionEnum.Nearby.getName(), 0,
                    "0", "-1", false, false, false, SearchPositionEnum.Nearby.getIcon(),
                    SearchPositionEnum.Nearby.getIcon_selected(), "", "", "");
            elements.add(element);
            elementsData.add(element);
        }
        searchPositionAdapter.setElementValue(elements, elementsData);
        TangoApi.getPosList(citycode, cityareacode, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jz", result);
                try {
                    // A reply without an "error" object or "returnCode" throws JSONException,
                    // which is caught, so the lists keep only what was set before the request.
                    if (new JSONObject(result).getJSONObject("error").getInt("returnCode") == 0) {
                        JsonSearchPosition(result);
                        // After the rebuild, the highlight is cleared because row positions may
                        // have changed, and then the adapter gets the refilled lists.
                        searchPositionAdapter.setFlagPositon("-1");
                        searchPositionAdapter.setElementValue(elements, elementsData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jz", "error");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Rebuilds both lists from the reply. The "data" object maps category ids to arrays, except
     * subway, whose value is an object from line name to station array. Rows are emitted in a
     * fixed category order whatever the JSON key order is. Any exception is swallowed: a failure
     * while reading keys leaves only the Nearby row, and a failure while building rows leaves the
     * rows added so far.
     */
    private static void JsonSearchPosition(String positionString) {
        elements.clear();
        elementsData.clear();
        if (citycode.equals(citycodeLocation)) {
            Element element = new Element(SearchPositionEnum.Nearby.getId(), SearchPositionEnum.Nearby.getName(), 0,
                    "0", "-1", false, false, false, SearchPositionEnum.Nearby.getIcon(),
                    SearchPositionEnum.Nearby.getIcon_selected(), "", "", "");
            elements.add(element);
            elementsData.add(element);
        }
        boolean empty = StringUtils.isEmpty(positionString);
        try {
            if (!empty) {
                JSONObject jsonObject = new JSONObject(positionString);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Iterator<String> keyIterator = dataObject.keys();
                JSONArray dataArray = null;
                Gson gson = new Gson();
                Map<String, List<Subway>> subwaysMap = new HashMap<>();
                List<CityArea> cityAreasList = new ArrayList<>();
                List<Station> stationsList = new ArrayList<>();
                List<Business> bizsList = new ArrayList<>();
                List<Spot> spotsList = new ArrayList<>();
                List<Hospital> hospitalsList = new ArrayList<>();
                List<School> schoolsList = new ArrayList<>();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    String value = dataObject.get(key).toString();
                    // Subway data is an object, not an array, so only other keys are parsed into
                    // dataArray; the category branches below then read that array.
                    if (!key.equals(SearchPositionEnum.Subway.getId())) {
                        dataArray = new JSONArray(value);
                    }
                    // 地铁按线路分组
                    if (key.equals(SearchPositionEnum.Subway.getId())) {
                        JSONObject dataObjectSubway = new JSONObject(value);
                        Iterator<String> keyIteratorSubway = dataObjectSubway.keys();
                        while (keyIteratorSubway.hasNext()) {
                            String keySubway = keyIteratorSubway.next();
                            String valueSubway = dataObjectSubway.get(keySubway).toString();
                            JSONArray dataArraySubway = new JSONArray(valueSubway);
                            List<Subway> subwayList = new ArrayList<>();
                            for (int i = 0; i < dataArraySubway.length(); i++) {
                                // Each array item is read back as a JSON string and mapped by Gson
                                // onto the category's entity class.
                                Subway subway = gson.fromJson(dataArraySubway.getString(i), Subway.class);
                                subwayList.add(subway);
                            }
                            // Stations are grouped under their line name. subwaysMap is a HashMap,
                            // so lines are later listed in hash order rather than JSON order.
                            subwaysMap.put(keySubway, subwayList);
                        }
                        continue;
                    }
                    if (key.equals(SearchPositionEnum.Area.getId())) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            CityArea cityAreas = gson.fromJson(dataArray.getString(i), CityArea.class);
                            cityAreasList.add(cityAreas);
                        }
                        continue;
                    }
                    if (key.equals(SearchPositionEnum.Station.getId())) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            Station station = gson.fromJson(dataArray.getString(i), Station.class);
                            stationsList.add(station);
                        }
                        continue;
                    }
                    if (key.equals(SearchPositionEnum.Business.getId())) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            Business business = gson.fromJson(dataArray.getString(i), Business.class);
                            bizsList.add(business);
                        }
                        continue;
                    }
                    if (key.equals(SearchPositionEnum.Spot.getId())) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            Spot spot = gson.fromJson(dataArray.getString(i), Spot.class);
                            spotsList.add(spot);
                        }
                        continue;
                    }
                    if (key.equals(SearchPositionEnum.Hospital.getId())) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            Hospital hospital = gson.fromJson(dataArray.getString(i), Hospital.class);
                            hospitalsList.add(hospital);
                        }
                        continue;
                    }
                    if (key.equals(SearchPositionEnum.School.getId())) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            School school = gson.fromJson(dataArray.getString(i), School.class);
                            schoolsList.add(school);
                        }
                    }
                }
                int positionIndex = 0;
                // 地铁
                if (subwaysMap != null && subwaysMap.keySet().size() > 0) {
                    positionIndex++;
                    // The third argument is 0 for category headers, 1 for their entries and 2 for
                    // subway stations. Headers get "-1" as parent id, and entries get their
                    // header's getId() value.
                    Element etSubwayOne = new Element(SearchPositionEnum.Subway.getId(),
                            SearchPositionEnum.Subway.getName(), 0, positionIndex + "", "-1", true, false, false,
                            SearchPositionEnum.Subway.getIcon(), SearchPositionEnum.Subway.getIcon_selected(), "", "",
                            "");
                    elements.add(etSubwayOne);
                    elementsData.add(etSubwayOne);
                    Iterator<String> it = subwaysMap.keySet().iterator();
                    while (it.hasNext()) {
                        String keyStr = it.next().toString();
                        List<Subway> valueStr = subwaysMap.get(keyStr);
                        if (valueStr != null && valueStr.size() > 0) {
                            positionIndex++;
                            // Line rows and stations go only into elementsData, so the top-level
                            // list still shows a single subway header.
                            Element etSubwayTwo = new Element("", keyStr, 1, positionIndex + "",
                                    etSubwayOne.getId(), true, false, true, 0, 0, "", "", "");
                            elementsData.add(etSubwayTwo);
                            for (int j = 0; j < valueStr.size(); j++) {
                                positionIndex++;
                                Element etSubwayThree = new Element(valueStr.get(j).getSubway_id(),
                                        valueStr.get(j).getSpotname(), 2, "" + positionIndex, etSubwayTwo.getId(),
                                        false, false, false, 0, 0, valueStr.get(j).getLongitude(),
                                        valueStr.get(j).getLatitude(), "");
                                elementsData.add(etSubwayThree);
                            }
                        }
                    }
                }
                // 行政区
                if (cityAreasList != null && cityAreasList.size() > 0) {
                    positionIndex++;
                    Element etCityOne = new Element(SearchPositionEnum.Area.getId(), SearchPositionEnum.Area.getName(),
                            0, "" + positionIndex, "-1", true, false, false, SearchPositionEnum.Area.getIcon(),
                            SearchPositionEnum.Area.getIcon_selected(), "", "", "");
                    elements.add(etCityOne);
                    elementsData.add(etCityOne);
                    for (int i = 0; i < cityAreasList.size(); i++) {
                        positionIndex++;
                        // District rows pass the area number both as id and as the last argument
                        // and leave coordinates empty. Stations, business areas, spots, hospitals
                        // and schools carry longitude and latitude instead.
                        Element etCityTwo = new Element(cityAreasList.get(i).getAreano(),
                                cityAreasList.get(i).getAreaname(), 1, "" + positionIndex, etCityOne.getId(), false,
                                false, false, 0, 0, "", "", cityAreasList.get(i).getAreano());
                        elementsData.add(etCityTwo);
                    }
                }
                // 车站
                if (stationsList != null && stationsList.size() > 0) {
                    positionIndex++;
                    Element etStationOne = new Element(SearchPositionEnum.Station.getId(),
                            SearchPositionEnum.Station.getName(), 0, "" + positionIndex, "-1", true, false, false,
                            SearchPositionEnum.Station.getIcon(), SearchPositionEnum.Station.getIcon_selected(), "", "",
                            "");
                    elements.add(etStationOne);
                    elementsData.add(etStationOne);
                    for (int i = 0; i < stationsList.size(); i++) {
                        positionIndex++;
                        Element etStationTwo = new Element("", stationsList.get(i).getStation_name(), 1,
                                "" + positionIndex, etStationOne.getId(), false, false, false, 0, 0,
                                stationsList.get(i).getLongitude(), stationsList.get(i).getLatitude(), "");
                        elementsData.add(etStationTwo);
                    }
                }
                // 商圈
                if (bizsList != null && bizsList.size() > 0) {
                    positionIndex++;
                    Element etBizOne = new Element(SearchPositionEnum.Business.getId(),
                            SearchPositionEnum.Business.getName(), 0, "" + positionIndex, "-1", true, false, false,
                            SearchPositionEnum.Business.getIcon(), SearchPositionEnum.Business.getIcon_selected(), "",
                            "", "");
                    elements.add(etBizOne);
                    elementsData.add(etBizOne);
                    for (int i = 0; i < bizsList.size(); i++) {
                        positionIndex++;
                        Element etBizTwo = new Element("", bizsList.get(i).getArea_name(), 1, "" + positionIndex,
                                etBizOne.getId(), false, false, false, 0, 0, bizsList.get(i).getLongitude(),
                                bizsList.get(i).getLatitude(), "");
                        elementsData.add(etBizTwo);
                    }
                }
                // 景点
                if (spotsList != null && spotsList.size() > 0) {
                    positionIndex++;
                    Element etSpotOne = new Element(SearchPositionEnum.Spot.getId(), SearchPositionEnum.Spot.getName(),
                            0, "" + positionIndex, "-1", true, false, false, SearchPositionEnum.Spot.getIcon(),
                            SearchPositionEnum.Spot.getIcon_selected(), "", "", "");
                    elements.add(etSpotOne);
                    elementsData.add(etSpotOne);
                    for (int i = 0; i < spotsList.size(); i++) {
                        positionIndex++;
                        Element etSpotTwo = new Element("", spotsList.get(i).getStation_name(), 1, "" + positionIndex,
                                etSpotOne.getId(), false, false, false, 0, 0, spotsList.get(i).getLongitude(),
                                spotsList.get(i).getLatitude(), "");
                        elementsData.add(etSpotTwo);
                    }
                }
                // 医院
                if (hospitalsList != null && hospitalsList.size() > 0) {
                    positionIndex++;
                    Element etHospitalOne = new Element(SearchPositionEnum.Hospital.getId(),
                            SearchPositionEnum.Hospital.getName(), 0, "" + positionIndex, "-1", true, false, false,
                            SearchPositionEnum.Hospital.getIcon(), SearchPositionEnum.Hospital.getIcon_selected(), "",
                            "", "");
                    elements.add(etHospitalOne);
                    elementsData.add(etHospitalOne);
                    for (int i = 0; i < hospitalsList.size(); i++) {
                        positionIndex++;
                        Element etHospitalTwo = new Element("", hospitalsList.get(i).getStation_name(), 1,
                                "" + positionIndex, etHospitalOne.getId(), false, false, false, 0, 0,
                                hospitalsList.get(i).getLongitude(), hospitalsList.get(i).getLatitude(), "");
                        elementsData.add(etHospitalTwo);
                    }
                }
                // 学校
                if (schoolsList != null && schoolsList.size() > 0) {
                    positionIndex++;
                    Element etSchoolOne = new Element(SearchPositionEnum.School.getId(),
                            SearchPositionEnum.School.getName(), 0, "" + positionIndex, "-1", true, false, false,
                            SearchPositionEnum.School.getIcon(), SearchPositionEnum.School.getIcon_selected(), "", "",
                            "");
                    elements.add(etSchoolOne);
                    elementsData.add(etSchoolOne);
                    for (int i = 0; i < schoolsList.size(); i++) {
                        positionIndex++;
                        Element etSchoolTwo = new Element("", schoolsList.get(i).getStation_name(), 1,
                                "" + positionIndex, etSchoolOne.getId(), false, false, false, 0, 0,
                                schoolsList.get(i).getLongitude(), schoolsList.get(i).getLatitude(), "");
                        elementsData.add(etSchoolTwo);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Replaces the static holder on every call, so setSmooth scrolls only the newest more-filters
     * popup. The flags and code strings below are static and are not reset here; only tv_reset
     * clears them.
     */
    public static PopupWindow getSortMorePopup(final Context context, View view) {
        View sortMoreView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_pop_sortmore, null, false);
        holder = new Holder();
        initViewSortMore(sortMoreView, holder);
        setValueSortMore(holder, context);
        PopupWindow popupwindow = new PopupWindow(sortMoreView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.showAsDropDown(view);

        return popupwindow;
    }

    /**
     * Toggle state of each filter button: 0 means off and 1 means on. Each flag is paired with a
     * code appended to or removed from rentTypeString or houseTypeString.
     */
    private static int oneTypeFlag = 0;
    private static int bedTypeFlag = 0;
    private static int allTypeFlag = 0;
    private static int oneFlag = 0;
    private static int twoFlag = 0;
    private static int threeFlag = 0;
    private static int fourFlag = 0;
    /**
     * Price bounds as strings set by the price bar listener; they stay null until the bar first
     * reports a change.
     */
    private static String maxPrice;
    private static String minPrice;
    /**
     * Guest count sent on OK, written only by the guest bar listener as index + 1.
     */
    private static String max_num;

    /**
     * Comma-terminated list of picked rental-mode codes in tap order; for example, tapping all and
     * then bed gives "1,3,". setString removes the trailing comma before sending.
     */
    private static String rentTypeString = "";
    private static String houseTypeString = "";

    /**
     * Looks up every more-filters view once so the listeners can reach them through the holder.
     */
    private static void initViewSortMore(View view, Holder holder) {

        holder.scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.rb_price = (RangeBar) view.findViewById(R.id.rb_price);
        holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
        holder.rb_num = (RangeBar2) view.findViewById(R.id.rb_num);
        // 租住方式
        holder.btn_type_all = (Button) view.findViewById(R.id.btn_type_all);
        holder.btn_type_one = (Button) view.findViewById(R.id.btn_type_one);
        holder.btn_type_bed = (Button) view.findViewById(R.id.btn_type_bed);
        // 房型
        holder.btn_one = (Button) view.findViewById(R.id.btn_one);
        holder.btn_two = (Button) view.findViewById(R.id.btn_two);
        holder.btn_three = (Button) view.findViewById(R.id.btn_three);
        holder.btn_four = (Button) view.findViewById(R.id.btn_four);

        holder.grid_type = (NoScrollGridView) view.findViewById(R.id.grid_type);
        holder.grid_facility = (TagGridView) view.findViewById(R.id.grid_facility);
        holder.tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        holder.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
    }

    private static Holder holder;

    static class Holder {
        private ScrollView scrollview;
        private TextView tv_price;
        private RangeBar rb_price;
        private TextView tv_num;
        private RangeBar2 rb_num;
        private Button btn_type_all, btn_type_one, btn_type_bed;
        private Button btn_one, btn_two, btn_three, btn_four;
        private NoScrollGridView grid_type;
        private TagGridView grid_facility;
        private TextView tv_reset, tv_ok;
    }

    /**
     * Scrolls the more-filters content back to the top; getSortMorePopup must have run first, or
     * holder is null.
     */
    public static void setSmooth() {
        holder.scrollview.smoothScrollTo(0, 0);
    }

    /**
     * Sizes and colours both range bars, then wires the bars, the toggle buttons, both grids,
     * reset and OK. The side margins are (screen width minus 30 dp) divided by 28 for price and by
     * 44 for guests, using integer division. If dip2px(30) returned 90 on a 1080 px screen, the
     * price bar margin would be 990 / 28 = 35 px.
     */
    private static void setValueSortMore(Holder holder, Context context) {
        int screenWidth = UIUtils.getScreenWidth(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins((screenWidth - UIUtils.dip2px(30)) / 28, 0, (screenWidth - UIUtils.dip2px(30)) / 28, 0);
        holder.rb_price.setLayoutParams(params);
        holder.rb_price.setBarColor(0xff505050);
        holder.rb_price.setConnectingLineColor(0xff018b3d);
        holder.rb_price.setThumbColorNormal(0xffffffff);
        holder.rb_price.setThumbColorPressed(0xffffffff);
        holder.rb_price.setThumbRadius(-1);

        holder.rb_price.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Each price index step is 10, so indexes 5 and 30 read ¥50 - ¥300. A right index
                // of 101 or above means no upper limit, and maxPrice is empty. A left index of 0 means
                // no lower limit: it is sent as "0" when the upper end is bounded and as empty
                // when neither end is.
                minPrice = String.valueOf(leftThumbIndex*10);
                maxPrice = String.valueOf(rightThumbIndex*10);
                // Indexes 0 and 119, as set by reset, fall into the last branch, so both bounds
                // are empty and the label reads price unlimited.
                if (leftThumbIndex >= 1 && rightThumbIndex < 101) {
                    holder.tv_price.setText("¥" + leftThumbIndex * 10 + "  - ¥" + rightThumbIndex * 10);
                } else if (leftThumbIndex >= 1 && rightThumbIndex >= 101) {
                    holder.tv_price.setText("¥" + leftThumbIndex * 10 + "  - " + "不限");
                    maxPrice = "";
                } else if (leftThumbIndex < 1 && rightThumbIndex < 101) {
                    holder.tv_price.setText("不限  - ¥" + rightThumbIndex * 10);
                    minPrice = "0";
                } else {
                    holder.tv_price.setText("价格不限");
                    minPrice = "";
                    maxPrice = "";
                }
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins((screenWidth - UIUtils.dip2px(30)) / 44, 0, (screenWidth - UIUtils.dip2px(30)) / 44, 0);
        holder.rb_num.setLayoutParams(lp);
        holder.rb_num.setBarColor(0xff505050);
        // Alpha 0 makes the guest bar's connecting line transparent; unlike the price bar, the
        // guest bar reports a single index.
        holder.rb_num.setConnectingLineColor(0x00018b3d);
        holder.rb_num.setThumbColorNormal(0xffffffff);
        holder.rb_num.setThumbColorPressed(0xffffffff);
        holder.rb_num.setThumbRadius(-1);

        holder.rb_num.setOnRangeBarChangeListener(new RangeBar2.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar2 rangeBar, int leftThumbIndex) {
                // Index 0 means one guest. Index 4 shows "5人" and sends "5", while index 10 or
                // above shows the above-ten label and still sends index + 1, such as "11".
                max_num = String.valueOf(leftThumbIndex + 1);
                if (leftThumbIndex + 1 > 10) {
                    holder.tv_num.setText("10人以上");
                } else {
                    holder.tv_num.setText((leftThumbIndex + 1) + "人");
                }
            }
        });

        // 租住方式
        holder.btn_type_all.setOnClickListener(new View.OnClickListener() {
            // The three rental-mode buttons and the four room-count buttons share one pattern: the
            // first tap appends the code with a trailing comma and highlights, and the second tap
            // removes that code and unhighlights. The codes 1 to 4 are single digits with no code
            // sharing digits, so replace removes only the intended entry.
            @Override
            public void onClick(View view) {
                if (allTypeFlag == 0) {
                    selectBtn(holder.btn_type_all);
                    allTypeFlag = 1;
                    rentTypeString = rentTypeString + "1,";
                } else {
                    unSelectBtn(holder.btn_type_all);
                    allTypeFlag = 0;
                    rentTypeString = rentTypeString.replace("1,", "");
                }
            }
        });
        holder.btn_type_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oneTypeFlag == 0) {
                    selectBtn(holder.btn_type_one);
                    oneTypeFlag = 1;
                    rentTypeString = rentTypeString + "2,";
                } else {
                    unSelectBtn(holder.btn_type_one);
                    oneTypeFlag = 0;
                    rentTypeString = rentTypeString.replace("2,", "");
                }
            }
        });
        holder.btn_type_bed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bedTypeFlag == 0) {
                    selectBtn(holder.btn_type_bed);
                    bedTypeFlag = 1;
                    rentTypeString = rentTypeString + "3,";
                } else {
                    unSelectBtn(holder.btn_type_bed);
                    bedTypeFlag = 0;
                    rentTypeString = rentTypeString.replace("3,", "");
                }
            }
        });

        // 房型
        holder.btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oneFlag == 0) {
                    selectBtn(holder.btn_one);
                    oneFlag = 1;
                    houseTypeString = houseTypeString + "1,";
                } else {
                    unSelectBtn(holder.btn_one);
                    oneFlag = 0;
                    houseTypeString = houseTypeString.replace("1,", "");
                }
            }
        });
        holder.btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (twoFlag == 0) {
                    selectBtn(holder.btn_two);
                    twoFlag = 1;
                    houseTypeString = houseTypeString + "2,";
                } else {
                    unSelectBtn(holder.btn_two);
                    twoFlag = 0;
                    houseTypeString = houseTypeString.replace("2,", "");
                }
            }
        });
        holder.btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (threeFlag == 0) {
                    selectBtn(holder.btn_three);
                    threeFlag = 1;
                    houseTypeString = houseTypeString + "3,";
                } else {
                    unSelectBtn(holder.btn_three);
                    threeFlag = 0;
                    houseTypeString = houseTypeString.replace("3,", "");
                }
            }
        });
        holder.btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fourFlag == 0) {
                    selectBtn(holder.btn_four);
                    fourFlag = 1;
                    houseTypeString = houseTypeString + "4,";
                } else {
                    unSelectBtn(holder.btn_four);
                    fourFlag = 0;
                    houseTypeString = houseTypeString.replace("4,", "");
                }
            }
        });

        // tag
        final TagAdapter tagAdapter = new TagAdapter(context);
        holder.grid_type.setAdapter(tagAdapter);

        // 设施
        final FacilityAdapter facilityAdapter = new FacilityAdapter(context);
        holder.grid_facility.setAdapter(facilityAdapter);

        holder.scrollview.smoothScrollTo(0, 0);

        // Clears every code string and flag, puts the price thumbs at 0 and 119 and the guest
        // thumb at 0, and restyles all seven buttons. setClean only asks both grids to redraw, and
        // their getView inflates fresh views in the default look, which drops the grid highlights.
        // The listener then gets a condition with every filter empty.
        holder.tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rentTypeString = "";
                houseTypeString = "";
                typeString = "";
                conveniencesString = "";
                allTypeFlag = 0;
                oneTypeFlag = 0;
                bedTypeFlag = 0;
                oneFlag = 0;
                twoFlag = 0;
                threeFlag = 0;
                fourFlag = 0;

                holder.rb_price.setThumbIndices(0, 119);
                holder.rb_num.setThumbIndices(0);
                unSelectBtn(holder.btn_type_all);
                unSelectBtn(holder.btn_type_one);
                unSelectBtn(holder.btn_type_bed);
                unSelectBtn(holder.btn_one);
                unSelectBtn(holder.btn_two);
                unSelectBtn(holder.btn_three);
                unSelectBtn(holder.btn_four);
                tagAdapter.setClean();
                facilityAdapter.setClean();

                condition = new ParameterSearchCondition();
                condition.setStart_price("");
                condition.setEnd_price("");
                condition.setPeople_num("");
                condition.setMode("");
                condition.setRoomnums("");
                condition.setRoomtypes("");
                condition.setInsides("");
                mListener.setSortMore(condition);
            }
        });
        holder.tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition is built fresh from the current statics. Comma lists are passed
                // through setString, so "1,3," is sent as "1,3", and a field with no picks is sent
                // as empty. Prices or guest count are null if their bar never reported a change.
                condition = new ParameterSearchCondition();
                condition.setStart_price(minPrice);
                condition.setEnd_price(maxPrice);
                condition.setPeople_num(max_num);
                condition.setMode(setString(rentTypeString));
                condition.setRoomnums(setString(houseTypeString));
                condition.setRoomtypes(setString(typeString));
                condition.setInsides(setString(conveniencesString));
                mListener.setSortMore(condition);
            }
        });
    }

    /**
     * Returns null for empty input. Otherwise it uses String.split, which drops trailing empty
     * pieces, so "1,3," becomes {"1", "3"}.
     */
    private static String[] setSplit(String value) {
        if(!StringUtils.isEmpty(value)){
            String []ss = value.split(",");
            if(ss == null){
                ss = null;
            }
            return ss;
        }
        return null;
    }

    /**
     * Joins the split pieces with commas. The effect is to strip the trailing comma: "67,81,"
     * becomes "67,81", while empty or null input gives "".
     */
    private static String setString(String strValue) {
        String []value = setSplit(strValue);
        String str = "";
        if(value != null && value.length > 0){
            for (int i = 0; i< value.length;i++){
                if(i == 0){
                    str = value[i];
                }else {
                    str = str +"," + value[i];
                }
            }
        }
        return str;
    }

    /**
     * Selected look: the bg_btn_unselect drawable with green text. unSelectBtn below pairs the
     * bg_btn_select drawable with grey text.
     */
    private static void selectBtn(Button btn) {
        btn.setBackgroundResource(R.drawable.bg_btn_unselect);
        btn.setTextColor(0xff008c3c);
    }

    private static void unSelectBtn(Button btn) {
        btn.setBackgroundResource(R.drawable.bg_btn_select);
        btn.setTextColor(0xff505050);
    }

    /**
     * Comma-terminated list of picked typeCode values, built by the tag buttons and cleared by
     * reset.
     */
    private static String typeString = "";

    /**
     * Shows one button per label in typeTags. The clicked position indexes typeCode, so the two
     * arrays must keep the same length and order; both have 14 entries.
     */
    static class TagAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> typeTag_list = new ArrayList<String>();

        public TagAdapter(Context context) {
            mContext = context;
            typeTag_list = new ArrayList<String>(Arrays.asList(typeTags));
        }

        /**
         * Only requests a redraw; because getView builds new buttons in their default look, this
         * is what removes the highlights after reset.
         */
        public void setClean() {
            this.notifyDataSetChanged();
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

        /**
         * Inflates a new button on every call without using convertView, and draws it in the
         * default look without consulting typeString.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int p = position;
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_btn_green, null);
            Button btn_selected = (Button) view.findViewById(R.id.btn_selected);
            btn_selected.setText(typeTag_list.get(position).toString());
            btn_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every code is two digits, so each entry is three characters ending in a
                    // comma. A search for "dd," can therefore only match at an entry boundary:
                    // "81," is found in "67,81," but never straddles two entries.
                    if (typeString.indexOf(typeCode[p] + ",") == -1) {
                        typeString = typeString + typeCode[p] + ",";
                        selectBtn((Button) view);
                    } else {
                        typeString = typeString.replace(typeCode[p] + ",", "");
                        unSelectBtn((Button) view);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Labels for the tag grid, in the same order as typeCode below.
     */
    private static String[] typeTags = {"精品公寓", "独立屋", "loft", "小木屋", "独栋别墅", "青年宿舍", "蒙古包", "普通民居", "家庭宾馆", "乡间村舍", "精品酒店", "农家院", "度假村", "海景房"};
    private static String[] typeCode = {"67", "72", "77", "78", "79", "81", "88", "91", "93", "94", "95", "97", "98", "99"};
    // 设施
    private static Integer[] conveniencesTagsSelect = {R.mipmap.icon_house_maojin, R.mipmap.icon_house_youxian,
            R.mipmap.icon_house_weibolu, R.mipmap.icon_house_shafa, R.mipmap.icon_house_yugang, R.mipmap.icon_house_youyongchi,
            R.mipmap.icon_house_chuju, R.mipmap.icon_house_zhuozi, R.mipmap.icon_house_bingxiang, R.mipmap.icon_house_renshuiqi,
            R.mipmap.icon_house_kongtiao, R.mipmap.icon_house_yigui, R.mipmap.icon_house_xiyiji, R.mipmap.icon_house_wuxian,
            R.mipmap.icon_house_diannao, R.mipmap.icon_house_reshuihu, R.mipmap.icon_house_yashua, R.mipmap.icon_house_tuoxie,
            R.mipmap.icon_house_meiqizao, R.mipmap.icon_house_xishuyongpin, R.mipmap.icon_house_nuanqi, R.mipmap.icon_house_dianhua,
            R.mipmap.icon_house_menjin};

    /**
     * Comma-terminated list of picked facility codes, built by the icon grid and cleared by reset.
     */
    private static String conveniencesString = "";
    /**
     * Icons shown for a facility that is not picked, used when a grid cell is first drawn and when
     * a pick is undone.
     */
    private static Integer[] conveniencesTags = {R.mipmap.icon_house_maojin_, R.mipmap.icon_house_youxian_,
            R.mipmap.icon_house_weibolu_, R.mipmap.icon_house_shafa_, R.mipmap.icon_house_yugang_, R.mipmap.icon_house_youyongchi_,
            R.mipmap.icon_house_chuju_, R.mipmap.icon_house_zhuozi_, R.mipmap.icon_house_bingxiang_, R.mipmap.icon_house_renshuiqi_,
            R.mipmap.icon_house_kongtiao_, R.mipmap.icon_house_yigui_, R.mipmap.icon_house_xiyiji_, R.mipmap.icon_house_wuxian_,
            R.mipmap.icon_house_diannao_, R.mipmap.icon_house_reshuihu_, R.mipmap.icon_house_yashua_, R.mipmap.icon_house_tuoxie_,
            R.mipmap.icon_house_meiqizao_, R.mipmap.icon_house_xishuyongpin_, R.mipmap.icon_house_nuanqi_, R.mipmap.icon_house_dianhua_,
            R.mipmap.icon_house_menjin_};
    /**
     * Facility codes sent on OK. Index p in the grid pairs conveniencesTags[p],
     * conveniencesTagsSelect[p] and conveniencesCode[p], and all three arrays hold 23 entries.
     */
    private static String[] conveniencesCode = {"1", "2", "3", "4", "5", "6", "15", "8", "9", "10"
            , "11", "12", "13", "14", "16", "24", "25", "26", "27", "28", "29", "31", "32"};

    /**
     * Grid of facility icons. Each tap flips the icon between its normal and selected drawable and
     * adds or removes the matching code in conveniencesString.
     */
    static class FacilityAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Integer> facilityTag_list = new ArrayList<Integer>();
        private ArrayList<Integer> facilityTagSelect_list = new ArrayList<Integer>();

        public FacilityAdapter(Context context) {
            mContext = context;
            facilityTag_list = new ArrayList<Integer>(Arrays.asList(conveniencesTags));
            facilityTagSelect_list = new ArrayList<Integer>(Arrays.asList(conveniencesTagsSelect));
        }

        public void setClean() {
            this.notifyDataSetChanged();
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
            ImageView img_selected = (ImageView) view.findViewById(R.id.img_selected);
            img_selected.setBackgroundResource(facilityTag_list.get(position));
            img_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Codes have one or two digits, so a leading comma is added before searching.
                    // With "11," picked, code "1" looks for ",1," in ",11," and does not match.
                    // Removal turns ",1,11," into ",11," and substring(1) gives "11,".
                    if (("," + conveniencesString).indexOf("," + conveniencesCode[p] + ",") == -1) {
                        conveniencesString = conveniencesString + conveniencesCode[p] + ",";
                        view.setBackgroundResource(facilityTagSelect_list.get(position));
                    } else {
                        conveniencesString = ("," + conveniencesString).replace("," + conveniencesCode[p] + ",", ",").substring(1);
                        view.setBackgroundResource(facilityTag_list.get(position));
                    }
                }
            });
            return view;
        }
    }

    /**
     * Pairs of order_by value and label; the row index in the sort list is the index into this
     * array.
     */
    private static String[][] recommendList = {
            {"0", "棠果推荐"},
            {"1", "价格低到高"},
            {"2", "价格高到低"},
            {"3", "好评优先"},
    };

    /**
     * recommendPosition is the row drawn as selected. A tap sends the row's label, its index and a
     * new condition that carries only order_by.
     */
    public static PopupWindow getRecommendPopup(final Context context, View view, int recommendPosition) {
        View recommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_pop_recommend, null, false);
        ListView listview_recommend = (ListView) recommendView.findViewById(R.id.listview_recommend);
        RecommendAdapter adapter = new RecommendAdapter(context, recommendPosition);
        listview_recommend.setAdapter(adapter);
        listview_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                condition = new ParameterSearchCondition();
                condition.setOrder_by(recommendList[position][0]);
                mListener.setRecommend(recommendList[position][1], position, condition);
            }
        });

        PopupWindow popupwindow = new PopupWindow(recommendView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.showAsDropDown(view);
        return popupwindow;
    }

    /**
     * Sort-order list adapter. Its inner Holder class is separate from the more-filters Holder of
     * the same name, and views are recycled through convertView tags.
     */
    static class RecommendAdapter extends BaseAdapter {
        private Context mContext;
        private int recommendPosition;

        public RecommendAdapter(Context context, int recommendPosition) {
            mContext = context;
            this.recommendPosition = recommendPosition;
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
            // The highlighted row is fixed when the adapter is built, so showing a new choice
            // needs a new popup with the new position.
            if (position == recommendPosition) {
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_default));
                holder.img_arrow.setBackgroundResource(R.mipmap.ic_selected);
            } else {
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                holder.img_arrow.setBackgroundResource(0);
            }
            return convertView;
        }

        class Holder {
            private TextView tv_title;
            private ImageView img_arrow;
        }
    }
}
