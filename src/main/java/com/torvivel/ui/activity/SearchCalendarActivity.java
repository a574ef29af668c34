/*
 * Shows a six-month booking calendar for one house, lets the user pick a check-in and check-out
 * day, and returns the chosen range, night count and total price to the caller. onCreate reads the
 * house from the intent and starts a request for its special dates. It then builds the day cells,
 * wires the views and restores any earlier range passed back in. All selection state lives in
 * calendarInfos, whose list indexes double as the stored begin and end positions. The server reply
 * later marks unsellable days and special prices in that same list, and the adapter redraws from
 * it.
 */
package com.torvivel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.SearchHouseDetail;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.UIUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchCalendarActivity extends BaseActivity {

    private TextView tv_save;
    private StickyGridHeadersGridView gv_month;
    /**
     * Each ViewHolder the adapter binds, keyed by grid position; getView overwrites the entry
     * every time a cell is drawn.
     */
    private HashMap<Integer, ViewHolder> calendarHashMap = new HashMap<Integer, ViewHolder>();
    /**
     * Indexes into calendarInfos for the range being tapped; -1 means no tap yet, and both go back
     * to -1 once a range is completed.
     */
    private int beginPosition = -1;
    private int endPosition = -1;
    private TextView book_begin_date;
    private TextView book_end_date;
    private TextView book_days;
    /**
     * Last completed range (inclusive indexes), set by changeBg; -1 in temp_begin means there is
     * nothing to save.
     */
    private int temp_begin = -1;
    private int temp_end = -1;
    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<>();
    private CalendarMonthAdapter calendarMonthAdapter;
    private int days = 0;
    private double totalPrice = 0;
    private String inDate;
    private String outDate;
    private ArrayList<Long> disableDates = new ArrayList<Long>();
    /**
     * specialPriceVoDates and specialPriceVos are parallel lists: entry i of each comes from the
     * same server object, as do stockVosDates and surplusStocks.
     */
    private ArrayList<Long> specialPriceVoDates = new ArrayList<Long>();
    private ArrayList<Double> specialPriceVos = new ArrayList<Double>();
    private ArrayList<Long> stockVosDates = new ArrayList<Long>();
    private ArrayList<Integer> surplusStocks = new ArrayList<Integer>();
    private SearchHouseDetail houseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_calendar);
        // Must run before initDate, because initDate reads the house price from houseInfo.
        getIntentData();
        setTitle();
        // The day list must exist before getBaseDate indexes into it, and initView must run before
        // getBaseDate writes labels and calls changeBg on the adapter.
        initDate();
        initView();
        getBaseDate();
    }

    private void getIntentData() {
        try {
            Bundle b = getIntent().getExtras();
            houseInfo = (SearchHouseDetail) b.getSerializable("houseInfo");
            // Starts the asynchronous calendar request; its reply lands later through
            // RequestCalendar's callback. Any failure here, such as missing extras, is swallowed.
            RequestCalendar(houseInfo.getHouse_id());
        } catch (Exception e) {

        }
    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // The reset button clears the selection and restores the "check-in time" and "check-out
        // time" placeholders.
        showRightButtonWithText("重置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing an empty range (0 to -1) means no index is selected, so every future
                // cell goes back to 0, or to 1 where its temp code is 1. changeBg also writes
                // temp_begin and temp_end, so the -1 assignments below must come after it.
                changeBg(0, -1);
                book_begin_date.setText("入住时间");
                book_end_date.setText("离店时间");
                beginPosition = -1;
                endPosition = -1;
                temp_begin = -1;
                temp_end = -1;
                inDate = "";
                outDate = "";
                book_days.setText("");
                totalPrice = 0;
            }
        });
    }

    private void initView() {
        book_begin_date = (TextView) findViewById(R.id.book_begin_date);
        book_end_date = (TextView) findViewById(R.id.book_end_date);
        book_days = (TextView) findViewById(R.id.book_days);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String bString = book_begin_date.getText().toString().trim();
                String eString = book_end_date.getText().toString().trim();
                Intent intent = new Intent();
                // Saving needs a completed range: temp_begin stays -1 after only the first tap, so
                // a half-made pick shows the date error instead.
                if (temp_begin != -1) {
                    Log.e("niu", "day = " + days);
                    // Drops the last four characters of each label, cutting the text that the
                    // click handler appends after the date.
                    intent.putExtra("bString", bString.substring(0, bString.length() - 4));
                    intent.putExtra("eString", eString.substring(0, eString.length() - 4));
                    intent.putExtra("inDate", inDate);
                    intent.putExtra("outDate", outDate);
                    intent.putExtra("temp_begin", temp_begin);
                    intent.putExtra("temp_end", temp_end);
                    intent.putExtra("days", days);
                    intent.putExtra("totalPrice", totalPrice + "");
                    Bundle b = new Bundle();
                    b.putSerializable("houseInfo", houseInfo);
                    intent.putExtras(b);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.date_err, Toast.LENGTH_SHORT).show();
                }
            }
        });
        gv_month = (StickyGridHeadersGridView) findViewById(R.id.gv_month);
        calendarMonthAdapter = new CalendarMonthAdapter(calendarInfos);
        gv_month.setAdapter(calendarMonthAdapter);
        gv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Padding cells (day -1) and past days never take part in a selection.
                if (calendarInfos.get(position).getDay() == -1) {
                    return;
                }
                if (calendarInfos.get(position).isPast()) {
                    return;
                }
                if (beginPosition == -1) {
                    // First tap: the day must not carry book code 1 and must still be for sale. It
                    // becomes the candidate start with code 2, and any previous committed range is
                    // forgotten.
                    if (calendarInfos.get(position).getBookCode() != 1 && calendarInfos.get(position).isSell() == true) {
                        beginPosition = position;
                        temp_begin = -1;
                        temp_end = -1;
                        calendarInfos.get(position).setBookCode(2);
                        // Clears the highlight from every other future day. Days whose temp code
                        // is 1 are put back to code 1 so they stay blocked.
                        for (int i = 0; i < calendarInfos.size(); i++) {
                            if (i != position && calendarInfos.get(i).getTempBookCode() != 1 && calendarInfos.get(i).isPast() == false) {
                                calendarInfos.get(i).setBookCode(0);
                            } else if (i != position && calendarInfos.get(i).getTempBookCode() == 1) {
                                calendarInfos.get(i).setBookCode(1);
                            }
                            calendarMonthAdapter.setData(calendarInfos);
                        }
                        book_begin_date.setText(calendarInfos.get(position).getMonth() + "月" + calendarInfos.get(position).getDay() + "日\n" + DateUtils.getWeekday(calendarInfos.get(position).getYear(), calendarInfos.get(position).getMonth(), calendarInfos.get(position).getDay()));
                        book_end_date.setText("离店时间");
                        book_days.setText("共0间夜");
                        // inDate uses the dotted, zero-padded form, e.g. month 3 and day 5 become
                        // ".03.05" after the year; outDate stays empty until the second tap.
                        inDate = calendarInfos.get(position).getYear() + "." + dealDate(calendarInfos.get(position).getMonth()) + "." + dealDate(calendarInfos.get(position).getDay());
                        outDate = "";
                    } else {
                        Toast.makeText(getApplicationContext(), "抱歉，" + calendarInfos.get(position).getDay() + "号不可预订", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (endPosition == -1 && beginPosition != position) {
                    // Only the nights between the two taps are checked, and the later cell is left
                    // out because it is the departure day. For a tap before the start, indexes
                    // position through beginPosition-1 are tested; for a tap after it,
                    // beginPosition through position-1.
                    if (position < beginPosition) {
                        if (calendarInfos.get(position).getBookCode() == 1 || calendarInfos.get(position).isSell() == false) {
                            Toast.makeText(getApplicationContext(), "抱歉，" + calendarInfos.get(position).getDay() + "号不可预订", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            for (int i = position; i < beginPosition; i++) {
                                if (calendarInfos.get(i).getBookCode() == 1 || calendarInfos.get(i).isSell() == false) {
                                    Toast.makeText(getApplicationContext(), "抱歉，" + calendarInfos.get(i).getDay() + "号不可预订", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    } else {
                        for (int i = beginPosition; i < position; i++) {
                            if (calendarInfos.get(i).getBookCode() == 1 || calendarInfos.get(i).isSell() == false) {
                                Toast.makeText(getApplicationContext(), "抱歉，" + calendarInfos.get(i).getDay() + "号不可预订", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    endPosition = position;
                    // Orders the pair so beginPosition is always the earlier index, whichever cell
                    // was tapped first.
                    if (beginPosition > endPosition) {
                        int temp = beginPosition;
                        beginPosition = endPosition;
                        endPosition = temp;
                    }
                    book_begin_date.setText(calendarInfos.get(beginPosition).getMonth() + "月" + calendarInfos.get(beginPosition).getDay() + "日\n" + DateUtils.getWeekday(calendarInfos.get(beginPosition).getYear(), calendarInfos.get(beginPosition).getMonth(), calendarInfos.get(beginPosition).getDay()));
                    book_end_date.setText(calendarInfos.get(endPosition).getMonth() + "月" + calendarInfos.get(endPosition).getDay() + "日\n" + DateUtils.getWeekday(calendarInfos.get(endPosition).getYear(), calendarInfos.get(endPosition).getMonth(), calendarInfos.get(endPosition).getDay()));
                    String bString = calendarInfos.get(beginPosition).getYear() + "-" + calendarInfos.get(beginPosition).getMonth() + "-" + calendarInfos.get(beginPosition).getDay();
                    String eString = calendarInfos.get(endPosition).getYear() + "-" + calendarInfos.get(endPosition).getMonth() + "-" + calendarInfos.get(endPosition).getDay();
                    // Nights come from DateUtils on the hyphenated year-month-day strings built
                    // just above. The label reads "total N room-nights".
                    days = DateUtils.daysBetween(bString, eString);
                    book_days.setText("共" + days + "间夜");
                    totalPrice = countPrice(beginPosition, endPosition);
                    inDate = calendarInfos.get(beginPosition).getYear() + "." + dealDate(calendarInfos.get(beginPosition).getMonth()) + "." + dealDate(calendarInfos.get(beginPosition).getDay());
                    outDate = calendarInfos.get(endPosition).getYear() + "." + dealDate(calendarInfos.get(endPosition).getMonth()) + "." + dealDate(calendarInfos.get(endPosition).getDay());
                    // Commits the range into temp_begin and temp_end and highlights it; the
                    // working positions are cleared right after so the following tap starts a new
                    // selection.
                    changeBg(beginPosition, endPosition);
                    beginPosition = -1;
                    endPosition = -1;
                }
            }
        });
    }

    /**
     * Marks every index from beginPosition to endPosition inclusive with code 2. Other days that
     * are not past go back to 0, or to 1 when their temp code is 1. Past days keep their code.
     * Also records the range as the committed one.
     */
    private void changeBg(int beginPosition, int endPosition) {
        temp_begin = beginPosition;
        temp_end = endPosition;
        for (int i = 0; i < calendarInfos.size(); i++) {
            if (i <= endPosition && i >= beginPosition) {
                calendarInfos.get(i).setBookCode(2);
            } else {
                if(!calendarInfos.get(i).isPast()){
                    if (calendarInfos.get(i).getTempBookCode() != 1) {
                        calendarInfos.get(i).setBookCode(0);
                    } else {
                        calendarInfos.get(i).setBookCode(1);
                    }
                }
            }
        }
        calendarMonthAdapter.setData(calendarInfos);
    }

    /**
     * Sums the nightly price from beginPosition up to but not including endPosition, so the
     * check-out day is not charged. Example: prices 200 and 300 at indexes 10 and 11 with end 12
     * give 500.00. Padding cells are skipped, and the sum is rounded half-up to two decimals.
     */
    private double countPrice(int beginPosition, int endPosition) {
        double price = 0;
        for (int i = beginPosition; i < endPosition; i++) {
            if (calendarInfos.get(i).getDay() != -1) {
                price += calendarInfos.get(i).getPrice();
            }
        }
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Builds the cells for the current month and the next five. Each month is led by DAY_OF_WEEK-1
     * padding cells with day -1, giving a Sunday-first grid: a month starting on a Wednesday
     * (DAY_OF_WEEK 4) gets three. Every cell starts at the house's base price.
     */
    private void initDate() {
        Calendar cal = Calendar.getInstance();
        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.get(Calendar.DAY_OF_WEEK);

        boolean currMon = true;

        // Months are stored 1-based (currMonth + 1), and the year rolls over after December (index
        // 11).
        for (int month = 0; month < 6; month++) {
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 当月最后一天

            int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);// 当月第一天所在的周
            int i = 0;
            // In the current month, the last constructor argument is true for padding and for days
            // before today, and false from today on. Later months pass false for every real day.
            if (currMon) {
                for (i = 0; i < weekOfMonthFirstDay - 1; i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, Double.parseDouble(houseInfo.getPrice()), true));
                }
                for (i = 0; i < currDay - 1; i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, i + 1, Double.parseDouble(houseInfo.getPrice()), true));
                }
                for (i = currDay - 1; i < daysOfMonth; i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, i + 1, Double.parseDouble(houseInfo.getPrice()), false));
                }
            } else {
                for (i = 0; i < weekOfMonthFirstDay - 1; i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, Double.parseDouble(houseInfo.getPrice()), true));
                }
                for (i = 0; i < daysOfMonth; i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, i + 1, Double.parseDouble(houseInfo.getPrice()), false));
                }
            }
            currMon = false;
            if (currMonth == 11) {
                currYear++;
                currMonth = 0;
            } else {
                currMonth += 1;
            }
        }
    }

    /**
     * Applies the server data to the cells. Server dates are compared with getTimestamp()/1000, so
     * they are treated as seconds against a millisecond timestamp. Days with zero surplus stock,
     * and all disabled dates, are marked not for sale. Special prices then replace the base price.
     * Each date updates only its first matching cell.
     */
    private void dealCalendarData() {
        for (int i = 0; i < stockVosDates.size(); i++) {
            if (surplusStocks.get(i) == 0) {
                for (int j = 0; j < calendarInfos.size(); j++) {
                    if (stockVosDates.get(i) == (calendarInfos.get(j).getTimestamp() / 1000)) {
                        calendarInfos.get(j).setIsSell(false);
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < disableDates.size(); i++) {
            for (int j = 0; j < calendarInfos.size(); j++) {
                if (disableDates.get(i) == (calendarInfos.get(j).getTimestamp() / 1000)) {
                    calendarInfos.get(j).setIsSell(false);
                    break;
                }
            }
        }

        for (int i = 0; i < specialPriceVoDates.size(); i++) {
            for (int j = 0; j < calendarInfos.size(); j++) {
                if (specialPriceVoDates.get(i) == (calendarInfos.get(j).getTimestamp() / 1000)) {
                    calendarInfos.get(j).setPrice(specialPriceVos.get(i));
                    break;
                }
            }
        }

        calendarMonthAdapter.setData(calendarInfos);
    }

    /**
     * Restores a range passed back from an earlier visit. If totalPrice is absent, parseDouble
     * throws and the catch leaves totalPrice at 0, but the fields read before it keep their
     * values.
     */
    private void getBaseDate() {
        try {
            temp_begin = getIntent().getIntExtra("temp_begin", -1);
            temp_end = getIntent().getIntExtra("temp_end", -1);
            inDate = getIntent().getStringExtra("inDate");
            outDate = getIntent().getStringExtra("outDate");
            days = getIntent().getIntExtra("days", 0);
            totalPrice = Double.parseDouble(getIntent().getStringExtra("totalPrice"));
        } catch (Exception e) {

        }

        // The stored indexes assume the day list is built exactly as before, since they point
        // straight into calendarInfos.
        if (temp_begin != -1) {
            book_begin_date.setText(calendarInfos.get(temp_begin).getMonth() + "月" + calendarInfos.get(temp_begin).getDay() + "日\n" + DateUtils.getWeekday(calendarInfos.get(temp_begin).getYear(), calendarInfos.get(temp_begin).getMonth(), calendarInfos.get(temp_begin).getDay()));
            book_end_date.setText(calendarInfos.get(temp_end).getMonth() + "月" + calendarInfos.get(temp_end).getDay() + "日\n" + DateUtils.getWeekday(calendarInfos.get(temp_end).getYear(), calendarInfos.get(temp_end).getMonth(), calendarInfos.get(temp_end).getDay()));
            changeBg(temp_begin, temp_end);
        }
    }

    /**
     * Zero-pads one- and two-digit values, e.g. 7 gives "07" and 12 gives "12".
     */
    private String dealDate(int date) {
        if (date < 10) {
            return "0" + date;
        } else {
            return date + "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Plays the same exit animation as the cancel button; super still receives the key
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Grid adapter that also supplies a month header for each cell. It reads the same list object
     * the activity mutates, so setData only needs to trigger a redraw.
     */
    class CalendarMonthAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        private ArrayList<CalendarInfo> infos;
        private CalendarInfo calendarInfo;

        public CalendarMonthAdapter(ArrayList<CalendarInfo> calendarInfos) {
            this.infos = calendarInfos;
        }

        public void setData(ArrayList<CalendarInfo> calendarInfos) {
            this.infos = calendarInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts the activity's list directly; this is the same object held in infos.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SearchCalendarActivity.this).inflate(R.layout.item_calendar, null); // 绑定布局
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_day); // 绑定组件
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.ll_calendar = (LinearLayout) convertView.findViewById(R.id.ll_calendar);
                convertView.setTag(viewHolder); // 设置缓存
            } else {
                viewHolder = (ViewHolder) convertView.getTag(); // 直接取出来用
            }

            // Drawing order matters. Padding cells are hidden, and unsellable days get the booked
            // background ahead of any book code. Code 0 is drawn plain and any other code as
            // selected. Past styling is applied last and overrides the colours and hides the
            // price.
            calendarInfo = infos.get(position);
            if (calendarInfo.getDay() == -1) {
                viewHolder.ll_calendar.setVisibility(View.GONE);
                viewHolder.tv_date.setVisibility(View.GONE);
                viewHolder.tv_price.setVisibility(View.GONE);
            } else {
                viewHolder.ll_calendar.setVisibility(View.VISIBLE);
                viewHolder.tv_date.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setVisibility(View.VISIBLE);

                if (!calendarInfo.isSell()) {
                    viewHolder.tv_date.setTextColor(Color.WHITE);
                    viewHolder.tv_price.setTextColor(Color.WHITE);
                    viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar_booked);
                } else if (calendarInfo.getBookCode() == 0) {
                    viewHolder.tv_date.setTextColor(0xFF666666);
                    viewHolder.tv_price.setTextColor(0xFF666666);
                    viewHolder.ll_calendar.setBackgroundDrawable(null);
                } else {
                    viewHolder.tv_date.setTextColor(Color.WHITE);
                    viewHolder.tv_price.setTextColor(Color.WHITE);
                    viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar_selected);
                }
                viewHolder.tv_date.setText(infos.get(position).getDay() + "");
                viewHolder.tv_price.setText("￥" + infos.get(position).getPrice());
            }
            if (calendarInfo.isPast()) {
                viewHolder.tv_date.setTextColor(0xFFD3D3D3);
                viewHolder.tv_price.setVisibility(View.GONE);
                viewHolder.ll_calendar.setBackgroundDrawable(null);
            }
            calendarHashMap.put(position, viewHolder);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Cells are grouped under headers by their 1-12 month number. Six consecutive months
            // never repeat a number, so each header id is unique.
            return infos.get(position).getMonth();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // A new header view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(SearchCalendarActivity.this).inflate(R.layout.item_calendar_month, null);
            TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_month.setText(infos.get(position).getMonth() + "月份");
            return view;
        }
    }

    class ViewHolder {
        public TextView tv_date;
        public TextView tv_price;
        public LinearLayout ll_calendar;
    }

    /**
     * Posts the house id and, on success, fills the date and price lists from the reply. It reads
     * the disableDates array, specialPriceVos (priceDate, price) and stockVos (date, surplusStock)
     * under "data", then applies them through dealCalendarData. The lists are appended to, not
     * cleared.
     */
    private void RequestCalendar(String id) {
        RequestParams params = new RequestParams("http://api.travel.example/house/house/getSpecial");
        params.addBodyParameter("house_id", id);
        x.http().post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable arg0,
                                        boolean arg1) {

                    }

                    @Override
                    public void onFinished() {
                        // Closes the shared progress dialog whether the request succeeded, failed
                        // or was cancelled.
                        UIUtils.closeDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray disableDatesArr = jsonObject.getJSONObject("data").getJSONArray("disableDates");
                            for (int i = 0; i < disableDatesArr.length(); i++) {
                                disableDates.add(disableDatesArr.getLong(i));
                            }

                            JSONArray specialPriceVosArr = jsonObject.getJSONObject("data").getJSONArray("specialPriceVos");
                            for (int i = 0; i < specialPriceVosArr.length(); i++) {
                                specialPriceVoDates.add(specialPriceVosArr.getJSONObject(i).getLong("priceDate"));
                                specialPriceVos.add(specialPriceVosArr.getJSONObject(i).getDouble("price"));
                            }

                            JSONArray stockVosArr = jsonObject.getJSONObject("data").getJSONArray("stockVos");
                            for (int i = 0; i < stockVosArr.length(); i++) {
                                stockVosDates.add(stockVosArr.getJSONObject(i).getLong("date"));
                                surplusStocks.add(stockVosArr.getJSONObject(i).getInt("surplusStock"));
                            }

                            dealCalendarData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
