/*
 * Builds a six-month booking calendar for one house and overlays server data on it. initCalendar
 * fills the shared calendarInfos list with cells at the house's base price, and initData wraps
 * that same list in CalendarMonthAdapter and hands it to the view. getCalendarInfo requests the
 * calendar data, and its network callback posts a message to handler instead of touching the view.
 * handleMessage then fills the disabled-date and special-price lists and calls dealCalendarData,
 * which marks and reprices matching cells before refreshing the adapter. initCalendar and initData
 * must run before a response arrives, or there are no cells to match and no adapter to refresh.
 */
package com.torvivel.presenter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivel.api.TangApis;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.order.IOrderCalendarView;
import com.torvivel.ui.adapter.CalendarMonthAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCalendarPresenter implements IOrderCalendarPresenter{
    private IOrderCalendarView iOrderCalendarView;
    private Context context;
    private CalendarMonthAdapter calendarMonthAdapter;
    /**
     * These are the msg.what codes the network callback uses to tell handler which outcome
     * arrived.
     */
    private final int successCalendar = 10001;
    private final int errorCalendar = 10002;
    private final int failureCalendar = 10003;

    public OrderCalendarPresenter(IOrderCalendarView iOrderCalendarView, Context context) {
        this.iOrderCalendarView = iOrderCalendarView;
        this.context = context;
    }

    private List<CalendarInfo> calendarInfos = new ArrayList<>();
    /**
     * Filled only from a successful response; dealCalendarData matches these against each cell's
     * timestamp.
     */
    private ArrayList<Long> disableDates = new ArrayList<>();
    /**
     * Index i of specialPriceVoDates and specialPriceVos describe the same special price, because
     * both are appended together in handleMessage.
     */
    private ArrayList<Long> specialPriceVoDates = new ArrayList<>();
    private ArrayList<Double> specialPriceVos = new ArrayList<>();

    @Override
    public void initData() {
        // The adapter and the view share calendarInfos itself, so later changes to its cells are
        // what setData redraws.
        calendarMonthAdapter = new CalendarMonthAdapter(calendarInfos,context);

        iOrderCalendarView.setCalAdapter(calendarMonthAdapter);
        iOrderCalendarView.notFirst(calendarInfos);
    }

    @Override
    public void getCalendarInfo(String houseId) {
        iOrderCalendarView.showLoadAnim();
        TangApis.getHouseCalendarData(houseId, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handler.obtainMessage(failureCalendar);
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read inside the callback, and only the parsed JSONObject, or
                        // nothing, is handed to handler.
                        String res = response.body().string();
                        LogUtils.i("jz", res);
                        // An empty body, a success with empty "data" or a parse error posts
                        // errorCalendar, so the calendar keeps the base price.
                        if (!StringUtils.isEmpty(res)) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                int code;
                                code = jsonObject.getInt("code");
                                jsonObject.getString("msg");
                                if (code == 0) {
                                    /**
                                     * 成功
                                     */
                                    if (!StringUtils.isEmpty(jsonObject.getString("data"))) {
                                        Message message = handler.obtainMessage(successCalendar);
                                        message.obj = jsonObject;
                                        handler.sendMessage(message);
                                    } else {
                                        handler.sendMessage(handler.obtainMessage(errorCalendar));
                                    }

                                } else {
                                    Message message = handler.obtainMessage(errorCalendar);
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendMessage(handler.obtainMessage(errorCalendar));
                            }

                        } else {
                            handler.sendMessage(handler.obtainMessage(errorCalendar));
                        }
                    }
                });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iOrderCalendarView.disLoadAnim();
            // msg.obj is set only for successCalendar; the other two codes carry null and never
            // read it.
            JSONObject jsonObject = (JSONObject) msg.obj;
            switch (msg.what) {
                case successCalendar:
                    /**
                     * 成功
                     */
                    try {
                        // Each disabled date is stored as a long so it can be compared directly
                        // with CalendarInfo.getTimestamp() in dealCalendarData.
                        JSONArray disableDatesArr = jsonObject.getJSONObject("data").getJSONArray("disableDates");

                        for (int i = 0; i < disableDatesArr.length(); i++) {

                            disableDates.add(disableDatesArr.getLong(i));
                        }
                        JSONArray specialPriceVosArr = jsonObject.getJSONObject("data").getJSONArray("specialPriceVos");
                        for (int i = 0; i < specialPriceVosArr.length(); i++) {
                            specialPriceVoDates.add(specialPriceVosArr.getJSONObject(i).getLong("priceDate"));
                            specialPriceVos.add(specialPriceVosArr.getJSONObject(i).getDouble("price"));

                        }

                        dealCalendarData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case errorCalendar:
                    // Errors and failures still run dealCalendarData, so the base-priced calendar
                    // is pushed to the adapter even without server data.
                    dealCalendarData();
                    break;
                case failureCalendar:
                    dealCalendarData();
                    break;
            }
        }
    };

    @Override
    public void initCalendar(HouseModel houseModel) {
        Calendar cal = Calendar.getInstance();
        int currYear = cal.get(Calendar.YEAR);// 得到当前的年份
        int currMonth = cal.get(Calendar.MONTH);// 得到当前的月份(一月到十二月是0到11)
        int currDay = cal.get(Calendar.DATE);// 得到当天日期是几号
        cal.get(Calendar.DAY_OF_WEEK);// 今天是星期

        boolean currMon = true;

        // Six passes produce six consecutive months starting with the current one; for example,
        // starting in November the months run Nov, Dec, Jan, Feb, Mar, Apr, with the year advanced
        // after December.
        for (int i = 0; i < 6; i++) {
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            cal.set(Calendar.DATE, 1);// 把日期设置为当月第一天

            int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // 获取天数
            int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);
            // 获取第一天是星期几

            if (currMon) {

                for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    // 在当月前面补齐空格
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, Double.parseDouble(houseModel.getPrice()), true));

                }

                // Only the current month splits at today: with currDay 5, days 1-4 are flagged
                // past and days 5 onward are open.
                for (int j = 0; j < currDay - 1; j++) {
                    // 今天之前的日期
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, Double.parseDouble(houseModel.getPrice()), true));

                }

                for (int j = currDay - 1; j < daysOfMonth; j++) {

                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, Double.parseDouble(houseModel.getPrice()), false));

                }
            } else {

                for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    // 在当月前面补齐空格
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, Double.parseDouble(houseModel.getPrice()), true));

                }

                for (int j = 0; j < daysOfMonth; j++) {

                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, Double.parseDouble(houseModel.getPrice()), false));

                }
            }
            currMon = false;
            if (currMonth == 11) {

                currYear = currYear + 1;
                currMonth = 0;

            } else {

                currMonth++;

            }

        }
    }

    @Override
    public void changeBg(int beginPosition, int endPosition) {
        for (int i = 0; i < calendarInfos.size(); i++) {
            // Cells from beginPosition to endPosition inclusive get book code 2. Any other cell is
            // reset to 0 unless it is past, so past cells keep their code.
            if (i <= endPosition && i >= beginPosition) {
                calendarInfos.get(i).setBookCode(2);
            } else {
                if (!calendarInfos.get(i).isPast()) {
                    calendarInfos.get(i).setBookCode(0);
                }
            }

        }
        calendarMonthAdapter.setData(calendarInfos);
    }

    @Override
    public void calendarItemClick(int position) {
        // The view receives the whole list and the adapter's map along with the tapped position.
        iOrderCalendarView.calendarItemClick(calendarInfos, position, calendarMonthAdapter.getCalendarHashMap());

    }

    @Override
    public void setDataAdapter(List<CalendarInfo> calendarInfos) {
        calendarMonthAdapter.setData(calendarInfos);
    }

    /**
     * 不能满足不可点
     */
    private void dealCalendarData() {
        if (disableDates != null && disableDates.size() > 0) {
            // For each disabled date, only the first cell with an equal timestamp is marked
            // unsellable, because the break ends that inner search.
            for (int i = 0; i < disableDates.size(); i++) {
                for (int j = 0; j < calendarInfos.size(); j++) {
                    if (disableDates.get(i).longValue() == calendarInfos.get(j).getTimestamp()) {
                        calendarInfos.get(j).setIsSell(false);
                        break;
                    }
                }
            }
        }
        //价格处理
        if (specialPriceVoDates != null && specialPriceVoDates.size() > 0) {
            for (int i = 0; i < specialPriceVoDates.size(); i++) {
                for (int j = 0; j < calendarInfos.size(); j++) {
                    if (specialPriceVoDates.get(i).longValue() == calendarInfos.get(j).getTimestamp()) {
                        // The i-th date takes the i-th price, which relies on the paired appends
                        // in handleMessage.
                        calendarInfos.get(j).setPrice(specialPriceVos.get(i));
                        break;
                    }
                }
            }
        }
        calendarMonthAdapter.setData(calendarInfos);
    }

}
