/*
 * Builds a seven-month price calendar for a travel product and returns the day the user picks to
 * the calling activity. initData shows a loading dialog and requests prices by id from one of two
 * endpoints, chosen by type. The network callback passes the raw body to a Handler, which parses
 * it into four parallel lists, lays out the month grid in initCalendarData, merges the prices into
 * it in dealCalender, and hands a new adapter to the view. click reads the shared calendarInfos
 * list and todayIndex, so it only has meaning after that sequence has run.
 */
package com.torvivel.presenter.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.ui.activity.travel.ITravelCalenderView;
import com.torvivel.ui.adapter.TravelCalenderAdapter;
import com.torvivel.ui.view.LoadingAnim;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 旅行价格日历
 * */
public class TravelCalenderPresenter implements ITravelCalenderPresenter {

    /**
     * Request type given to initData: 0 uses getPriceDate and 1 uses getPriceDates. click also
     * turns it into the activity result code, 0 for type 0 and 1 for anything else.
     */
    private int type;

    private TravelCalenderAdapter travelCalenderAdapter;

    private ITravelCalenderView iTravelCalenderView;

    private Context context;

    /**
     * Message codes for the two endpoints' responses. They are final with literal values, which
     * makes them compile-time constants, and the switch in handleMessage needs that to use them as
     * case labels.
     */
    private final int SUCCESSCODE=10001;
    private final int SUCCESSCODES=10002;

    private LoadingAnim loadingAnim;

    /**
     * Intent supplied by the caller; click writes the chosen day into it as string extras and
     * returns it through setResult.
     */
    private Intent intent;

    public TravelCalenderPresenter(ITravelCalenderView iTravelCalenderView, Context context, Intent intent){
        this.intent=intent;
        this.iTravelCalenderView=iTravelCalenderView;
        this.context=context;
    }
    /**
     * Only types 0 and 1 start a request. The dialog shown here is dismissed by the handler after
     * a parsed response, or by the failure runnable.
     */
    @Override
    public void initData(int type,String id) {
            loadingAnim=new LoadingAnim(context,context.getResources().getString(R.string.loadding),R.anim.loading_animation);
            loadingAnim.show();
            this.type=type;
            switch (type){
                case 0:
                    getPriceDate(id);
                    break;
                case 1:
                    getPriceDates(id);
                    break;
            }

    }
    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that creates the presenter. The network callbacks send their results here so that parsing,
     * adapter creation and dialog or toast calls run on that thread rather than on the callback's
     * thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data=(String)msg.obj;
            switch (msg.what){
                case SUCCESSCODE:
                    try {
                        JSONObject object=new JSONObject(data);
                        JSONArray array=object.getJSONArray("data");
                        Log.e("niu","data = "+data);
                        // Each element adds one entry to each of dates, prices, childPrices and
                        // stocks, so index i in all four lists describes the same day;
                        // dealCalender relies on this.
                        for (int i=0;i<array.length();i++){

                            dates.add(array.getJSONObject(i).getLong("date"));
                            prices.add(array.getJSONObject(i).getDouble("price"));
                            childPrices.add(array.getJSONObject(i).getDouble("childPrice"));
                            stocks.add(array.getJSONObject(i).getInt("stock"));
                        }
                        // Order matters: the grid must exist before dealCalender can match the
                        // returned dates against it and trim it.
                        initCalendarData();
                        dealCalender();
                        travelCalenderAdapter=new TravelCalenderAdapter(context,calendarInfos);
                        iTravelCalenderView.refreshCalender(travelCalenderAdapter);
                        loadingAnim.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SUCCESSCODES:
                    try {
                        JSONObject object=new JSONObject(data);
                        JSONArray array=object.getJSONArray("data");
                        for (int i=0;i<array.length();i++){
                            dates.add(array.getJSONObject(i).getLong("date"));
                            prices.add(array.getJSONObject(i).getDouble("price"));
                            // Elements from this endpoint are read without a childPrice, so every
                            // day gets 1000 here, which keeps the four lists the same length for
                            // dealCalender.
                            childPrices.add(1000d);
                            stocks.add(array.getJSONObject(i).getInt("stock"));
                        }
                        initCalendarData();
                        dealCalender();
                        travelCalenderAdapter=new TravelCalenderAdapter(context,calendarInfos);
                        iTravelCalenderView.refreshCalender(travelCalenderAdapter);
                        loadingAnim.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /** Posted when a calendar request fails: the loading dialog goes and the user is told. */
    private final Runnable failure = new Runnable() {
        @Override
        public void run() {
            loadingAnim.dismiss();
            Toast.makeText(context, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Taps on cells whose price is still 0, meaning dealCalender matched no date to them, are
     * ignored, and a tap on today's cell only shows a toast. Otherwise the cell's timestamp,
     * price, child price and count are stored as strings under DATE, PRICE, CHILDPRICE and STOCKS,
     * and the activity finishes with result code 0 for type 0 or 1 otherwise. The context must be
     * an Activity, because it is cast here.
     */
    @Override
    public void click(int pos) {
        Activity activity=(Activity) context;
        if (calendarInfos.get(pos).getPrice()!=(double) 0){
            if (pos==todayIndex){
                Toast.makeText(context, R.string.please_choose_later_today,Toast.LENGTH_SHORT).show();
            }else {
                intent.putExtra("DATE",String.valueOf(calendarInfos.get(pos).getTimestamp()));
                intent.putExtra("PRICE",String.valueOf(calendarInfos.get(pos).getPrice()));
                intent.putExtra("CHILDPRICE",String.valueOf(calendarInfos.get(pos).getChildPrice()));
                intent.putExtra("STOCKS",String.valueOf(calendarInfos.get(pos).getCount()));
                if (type==0){
                    activity.setResult(0,intent);
                }else {
                    activity.setResult(1,intent);
                }

                activity.finish();
            }
        }
    }
    /**
     * calendarInfos is the grid given to the adapter. The next four lists hold per-day response
     * data at matching indices, and todayIndex is today's position in the grid.
     */
    private ArrayList<CalendarInfo> calendarInfos=new ArrayList<CalendarInfo>();
    private ArrayList<Long> dates=new ArrayList<Long>();
    private ArrayList<Double> prices=new ArrayList<Double>();
    private ArrayList<Double> childPrices=new ArrayList<Double>();
    private ArrayList<Integer>  stocks=new ArrayList<Integer>();
    private int todayIndex=0;
    /**
     * Runs only while the grid is empty, so later calls keep the existing cells. Starting from the
     * current month, it appends seven months, each preceded by one blank cell (day -1) per weekday
     * before its first day. Calendar counts Sunday as 1, so a month starting on a Wednesday (4)
     * gets 3 blanks.
     */
    private void initCalendarData() {
        if (calendarInfos==null||calendarInfos.size()<=0){
            int currYear, currMonth, currDay, currMonDays;
            Calendar cal = Calendar.getInstance();
            currYear = cal.get(Calendar.YEAR);
            currMonth = cal.get(Calendar.MONTH);
            currDay = cal.get(Calendar.DATE);
            boolean isCurrMon = true;
            for (int i = 0; i < 7; i++) {
                cal.set(Calendar.YEAR, currYear);
                cal.set(Calendar.MONTH, currMonth);
                // Setting DATE to 1 makes DAY_OF_WEEK below give the weekday of the month's first
                // day, and getActualMaximum give this month's length.
                cal.set(Calendar.DATE, 1);
                currMonDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                int firstDayForWeek = cal.get(Calendar.DAY_OF_WEEK);
                // Only the current month separates days before today, flagged true like the
                // blanks, from today onward, flagged false; getTodayListPosition depends on that
                // split.
                if (isCurrMon) {
                    for (int j = 0; j < firstDayForWeek - 1; j++) {
                        /**
                         * 月初空白
                         * */
                        calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                    }
                    for (int j = 0; j < currDay - 1; j++) {
                        /**
                         * 今日之前
                         * */
                        calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, true));
                    }
                    for (int j = currDay - 1; j < currMonDays; j++) {
                        /**
                         * 今日及之后
                         * */
                        calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, false));
                    }

                } else {
                    for (int j = 0; j < firstDayForWeek - 1; j++) {
                        calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                    }
                    for (int j = 0; j < currMonDays; j++) {
                        calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, false));
                    }
                }
                // Months are 0-based here and stored 1-based in the cells; December (11) rolls
                // over to January (0) of the next year.
                isCurrMon = false;
                if (currMonth == 11) {
                    currYear = currYear + 1;
                    currMonth = 0;
                } else {
                    currMonth = currMonth + 1;

                }
            }
            //设置当前时间的下标，用来标注今天在日历中的位置
            todayIndex=getTodayListPosition();
        }
    }

    /**
     *
     * @function  获取当前时间的 数据在初始化日历数据的位置
     * */
    private int getTodayListPosition() {
        // Blanks and earlier days are all flagged past, so the first unflagged cell is today. For
        // a month starting on a Wednesday with today the 10th, that is 3 blanks plus 9 days,
        // giving index 12. Returns 0 if no cell qualifies.
        int index=0;
        for (int i=0;i<calendarInfos.size();i++){
            //集合中第一个不是过去的日期即为今天
            if (!calendarInfos.get(i).isPast()){
                index=i;
                break;
            }
        }
        return index;
    }

    /**
     *
     * 接口返回的价格日历合上初始化的日历
     * */
    private int lastPricedIndex;
    /**
     * For each returned date, scans the grid for the first cell with the same timestamp and copies
     * price, child price and stock from the same index of the parallel lists; dates with no
     * matching cell are dropped. It then removes every cell after the last priced one.
     */
    private void dealCalender() {
        if(dates!=null&&dates.size()>0){
            for (int i=0;i<dates.size();i++){
                for (int j=0;j<calendarInfos.size();j++){
                    //如果接口返回的时间和初始化的数据一样给初始化的数据重新赋值
                    if (dates.get(i).longValue()==calendarInfos.get(j).getTimestamp()){
                        calendarInfos.get(j).setPrice(prices.get(i));
                        calendarInfos.get(j).setChildPrice(childPrices.get(i));
                        calendarInfos.get(j).setCount(stocks.get(i));
                        break;
                    }
                }
            }
        }

        //移除最后一个有价格的日期之后的数据
        try {
            int index=0;
            int count=calendarInfos.size();
            // Scans from the end but stops before index 0, so if no cell from index 1 on has a
            // price, index stays 0 and only the first cell remains. Example: 220 cells with the
            // last price at 150 keeps cells 0 to 150.
            for (int m=calendarInfos.size()-1;m>0;m--){
                if (calendarInfos.get(m).getPrice()!=(double)0){
                    lastPricedIndex=m;
                    index = m;
                    break;
                }
            }
            // Deleting from the end means each removal leaves the indices still to be removed
            // unchanged.
            for (int n=count-1;n>index;n--){
                calendarInfos.remove(n);
            }} catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @function  获取价格日历接口（type 0）
     * */
    private void getPriceDate(String id) {
        // The body is read in the callback and sent to the handler as a string, so the JSON work
        // and UI updates happen on the handler's thread. A failure posts the failure runnable
        // there instead.
        TangApis.getPriceDate(id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(failure);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res=response.body().string();
                Message message=handler.obtainMessage(SUCCESSCODE);
                message.obj=res;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * @function  获取价格日历接口（type 1）
     * */
    private void getPriceDates(String id) {
        // Same flow as getPriceDate, but the message code is SUCCESSCODES, so the response is
        // parsed without child prices.
        TangApis.getPriceDates(id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("wxf",e.toString());
                handler.post(failure);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res=response.body().string();
                Message message=handler.obtainMessage(SUCCESSCODES);
                message.obj=res;
                handler.sendMessage(message);
            }
        });
    }
}
