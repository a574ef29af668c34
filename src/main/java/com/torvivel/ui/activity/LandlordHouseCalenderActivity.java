/*
 * Lets a landlord mark days of a house's calendar as not rentable and save them to the server.
 * onCreate reads the house ID, the booked dates, the not-bookable dates and today's status from
 * the intent. initDate then lays out six months of CalendarInfo cells, padding each month with
 * placeholder cells so day 1 lands in its weekday column, and initView binds them to a
 * sticky-header grid. Tapping a free day first asks the server whether the date has orders: a zero
 * status marks the day directly, otherwise a dialog offers to view orders or mark it anyway.
 * Saving sends every day with bookCode 2 as one comma-joined string. Cells are restyled in place
 * through the view holders kept in calendarHashMap rather than by rebuilding the grid.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.ui.activity.order.LandlordOrderActivity;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LandlordHouseCalenderActivity extends BaseActivity {
    private String house_id;
    /**
     * One entry per grid cell in display order, placeholders included, so a grid position is also
     * an index into this list.
     */
    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<>();
    /**
     * Maps a grid position to the holder of the view last built for it by getView; the click
     * handlers use it to restyle a cell.
     */
    private HashMap<Integer, ViewHolder> calendarHashMap = new HashMap<>();
    private TextView tv_save;
    /*这个表中保存已经被设置的日期*/
    ArrayList<String> notBookArrayList = new ArrayList<>();
    /**
     * Whole-date strings of already booked days; a date found here gets bookCode 1.
     */
    ArrayList<String> bookedArrayList = new ArrayList<>();
    /**
     * Passed-in status of today; the value 2 makes today's cell show the checked-in label.
     */
    private int todayStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_calender);
        getIntentData();
        setTitle();
        initDate();
        initView();

    }

    private void getIntentData() {
        // Exceptions while reading the extras are ignored.
        try {
            house_id = getIntent().getStringExtra("houseId");
            notBookArrayList = getIntent().getStringArrayListExtra("notBookArrayList");
            bookedArrayList = getIntent().getStringArrayListExtra("bookedArrayList");
            todayStatus = getIntent().getIntExtra("todayStatus", 0);
        } catch (Exception e) {

        }
    }

    private void setTitle() {
        setTitleStr("时间管理");
        showTitleLine();
        showLeftButtonWithBackGround(R.mipmap.img_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 当月起六个月：每月第一天之前按星期补空格(day -1)，今天以前为过期；
     * 已预订的日期 bookCode 1，房东设为不可租的 bookCode 2
     */
    private void initDate() {
        Calendar cal = Calendar.getInstance();
        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        boolean currMon = true;

        // Six passes, one per month starting with the current one. currYear and currMonth advance
        // by hand, wrapping from Calendar month 11 (December) to 0 of the next year; starting in
        // November, for example, covers November through April.
        for (int j = 0; j < 6; j++) {
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            // Moving to day 1 gives both the month's length and the weekday of its first day.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK counts Sunday as 1, so a month starting on Wednesday (4) gets 3
            // placeholder cells with day -1, which puts day 1 in the fourth column of a
            // Sunday-first row.
            for (int i = 0; i < (weekOfMonthFirstDay - 1); i++) {
                calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
            }
            for (int i = 0; i < daysOfMonth; i++) {
                // Only the first month marks days as past: with today being the 10th, i runs 0 to
                // 8 under i < currDay - 1, so days 1 to 9 are past.
                calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, i + 1, 0, currMon && i < currDay - 1));
            }
            currMon = false;
            if (currMonth == 11) {
                currYear++;
                currMonth = 0;
            } else {
                currMonth++;
            }
        }
        // The booked list is checked first, so a date present in both lists is shown as booked.
        for (CalendarInfo calendarInfo : calendarInfos) {
            if (bookedArrayList.contains(calendarInfo.getWholeDate())) {
                calendarInfo.setBookCode(1);
            } else if (notBookArrayList.contains(calendarInfo.getWholeDate())) {
                calendarInfo.setBookCode(2);
            }
        }
    }

    private void initView() {
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the whole date of every not-bookable cell, each followed by a comma;
                // the trailing comma is cut off before sending, so "a,b," becomes "a,b".
                String dateString = "";
                for (int i = 0; i < calendarInfos.size(); i++) {
                    if (calendarInfos.get(i).getBookCode() == 2) {
                        dateString += calendarInfos.get(i).getWholeDate() + ",";
                    }
                }
                if (!StringUtils.isEmpty(dateString)) {
                    Log.e("taggg", "上传 = " + dateString.substring(0, dateString.length() - 1));
                    setHouseNotTime(dateString.substring(0, dateString.length() - 1));
                } else {
                    // With no day marked, an empty setTime is still sent.
                    setHouseNotTime("");
                }
            }
        });
        gv_month = (StickyGridHeadersGridView) findViewById(R.id.gv_month);
        gv_month.setAdapter(new CalendarMonthAdapter());
        gv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // 如果日期为-1，点击无效
                if (calendarInfos.get(i).getDay() == -1) {
                    return;
                }
                // 如果日期过期，点击无效
                if (calendarInfos.get(i).isPast()) {
                    return;
                }
                // 如果已被预订，点击无效
                if (calendarInfos.get(i).getBookCode() == 1) {
                    return;
                }
                // 如果是今天，不允许设置为不可租
                if (calendarInfos.get(i).isToday()) {
                    return;
                }
                // A day already marked not bookable is released locally with no server call, and
                // its cell reverts to the default style.
                if (calendarInfos.get(i).getBookCode() == 2) {
                    calendarInfos.get(i).setBookCode(0);
                    calendarHashMap.get(i).tv_date.setTextColor(0xFF666666);
                    calendarHashMap.get(i).tv_date.setBackgroundDrawable(null);
                    calendarHashMap.get(i).tv_status.setVisibility(View.GONE);
                } else if (calendarInfos.get(i).getBookCode() == 0) {
                    // A free day must pass the server order check before it can be marked.
                    setCheckOrder(house_id, calendarInfos.get(i).getWholeDate(), i);
                }
            }
        });
    }

    private void AlertCheckInfo(final int position) {
        // The first listener opens the landlord order screen and leaves the day unchanged; the
        // second marks the day not bookable with the same steps as setNotBook.
        showDialog("此日期已有订单，是否继续", "去看看", "不可租", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //设置为走到订单界面
                Intent intent = new Intent(LandlordHouseCalenderActivity.this, LandlordOrderActivity.class);
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //设置为不可租
                calendarInfos.get(position).setBookCode(2);
                calendarHashMap.get(position).tv_date.setBackgroundResource(R.drawable.bg_calendar_notbook);
                calendarHashMap.get(position).tv_date.setTextColor(0xFFFFFFFF);
                calendarHashMap.get(position).tv_status.setText("不可租");
                calendarHashMap.get(position).tv_status.setTextColor(0xFFF92C53);
                calendarHashMap.get(position).tv_status.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置不可租
     */
    private void setNotBook(int position) {
        // Updates both the model and the cell's current view, so the change shows without
        // refreshing the adapter; the holder is the one from the last getView for this position.
        calendarInfos.get(position).setBookCode(2);
        calendarHashMap.get(position).tv_date.setBackgroundResource(R.drawable.bg_calendar_notbook);
        calendarHashMap.get(position).tv_date.setTextColor(0xFFFFFFFF);
        calendarHashMap.get(position).tv_status.setText("不可租");
        calendarHashMap.get(position).tv_status.setTextColor(0xFFF92C53);
        calendarHashMap.get(position).tv_status.setVisibility(View.VISIBLE);
    }


    /**
     * 设置房屋时间
     */
    private void setHouseNotTime(String date) {
        // Sends the stored login uid and token along with the house ID and the date list. On
        // returnCode 0 the screen closes; otherwise it stays open and shows the server's message.
        UIUtils.dialogLoad(this, "设置中…");
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        String token = TangoApplication.preferences.getString("Member_Login_Token", "");
        RequestParams params = new RequestParams("https://api.host.example/house/house/HouseSetTime");
        params.addBodyParameter("house_id", house_id);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("setTime", date);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.e("taggg", "数据 - onSuccess");
                Log.e("taggg", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");
                    String message = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is only logged, and the screen stays open.
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("taggg", "数据 - onError");
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }
        });
    }

    /**
     * 检测订单时间是否可以设置
     *
     * @param date 日期参数
     */
    private void setCheckOrder(String house_id, String date, final int position) {
        UIUtils.dialogLoad(this, "检测中…");
        RequestParams params = new RequestParams("http://api.host.example/house/house/getHouseIsUse");
        params.addBodyParameter("house_id", house_id);
        params.addBodyParameter("time", date);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.e("taggg", "数据 - onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int returnCode = jsonObject.getJSONObject("error").getInt("returnCode");
                    // The status decides the outcome only when the check succeeds; a non-zero
                    // returnCode or a failed request leaves the day unchanged.
                    if (returnCode == 0) {
                        int status = jsonObject.getJSONObject("data").getInt("status");
                        if (status == 0) {
                            setNotBook(position);
                        } else {
                            AlertCheckInfo(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("taggg", "数据 - onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }
        });
    }

    /**
     * Grid showing calendarInfos under sticky month headers.
     */
    private StickyGridHeadersGridView gv_month;

    /**
     * Feeds calendarInfos to the sticky-header grid, grouping consecutive cells by month number
     * under one header each.
     */
    class CalendarMonthAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        private CalendarInfo calendarInfo;

        @Override
        public int getCount() {
            return calendarInfos.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call instead of reusing the recycled one, and its
            // holder replaces any earlier holder stored for this position in calendarHashMap.
            ViewHolder viewHolder = new ViewHolder();
            view = LayoutInflater.from(LandlordHouseCalenderActivity.this).inflate(R.layout.item_calendar_day, null);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_day);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);

            calendarInfo = calendarInfos.get(i);
            // Placeholder cells hide both the date and the status text.
            if (calendarInfo.getDay() == -1) {
                viewHolder.tv_date.setVisibility(View.GONE);
                viewHolder.tv_status.setVisibility(View.GONE);
            } else {
                viewHolder.tv_date.setVisibility(View.VISIBLE);
                if (calendarInfo.getBookCode() == 0) {
                    viewHolder.tv_date.setTextColor(0xFF666666);
                    viewHolder.tv_date.setBackgroundDrawable(null);
                    viewHolder.tv_date.setText(calendarInfos.get(i).getDay() + "");
                    viewHolder.tv_status.setVisibility(View.GONE);
                } else if (calendarInfo.getBookCode() == 1) {
                    viewHolder.tv_date.setTextColor(0xFFFFFFFF);
                    viewHolder.tv_date.setBackgroundResource(R.drawable.bg_calendar_selected);
                    viewHolder.tv_date.setText(calendarInfos.get(i).getDay() + "");
                    viewHolder.tv_status.setTextColor(0xFF018B3D);
                    viewHolder.tv_status.setText("待入住");
                } else if (calendarInfo.getBookCode() == 2) {
                    viewHolder.tv_date.setTextColor(0xFFFFFFFF);
                    viewHolder.tv_date.setBackgroundResource(R.drawable.bg_calendar_notbook);
                    viewHolder.tv_date.setText(calendarInfos.get(i).getDay() + "");
                    viewHolder.tv_status.setTextColor(0xFFF92C53);
                    viewHolder.tv_status.setText("不可租");
                }
            }
            // The past and today styling run after the bookCode branch, so they override its
            // colors and background.
            if (calendarInfo.isPast()) {
                viewHolder.tv_date.setTextColor(0xFFD3D3D3);
                viewHolder.tv_date.setBackgroundDrawable(null);
                viewHolder.tv_status.setVisibility(View.GONE);
            }
            if (calendarInfo.isToday()) {
                viewHolder.tv_date.setText("今天");
                viewHolder.tv_date.setTextColor(0xFFffae00);
                viewHolder.tv_date.setBackgroundDrawable(null);
                viewHolder.tv_status.setTextColor(0xFFffae00);
                if (todayStatus == 2) {
                    viewHolder.tv_status.setText("已入住");
                }

            }

            calendarHashMap.put(i, viewHolder);

            return view;
        }

        @Override
        public long getHeaderId(int i) {
            // Month numbers serve as header IDs; no number repeats across six consecutive months,
            // so each month gets its own header.
            return calendarInfos.get(i).getMonth();
        }

        @Override
        public View getHeaderView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(LandlordHouseCalenderActivity.this).inflate(R.layout.item_calendar_month, null);
            TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_month.setText(calendarInfos.get(i).getMonth() + "月份");
            return view;
        }
    }

    /**
     * Holds a cell's day and status text views so click handlers can restyle the cell in place.
     */
    class ViewHolder {
        public TextView tv_date;
        public TextView tv_status;
    }
}
