/*
 * Presenter for a house detail screen. It loads the house through TangApis, and the result arrives
 * in onSuccess, onFaile or onLinkedFailed. Only after the house parses does it fetch that house's
 * calendar; those replies come back through a Handler as messages. It builds six months of day
 * cells, stamps the base price, unavailable dates and special prices onto them, and uses the
 * selected range to price a booking. It also opens the order, map, gallery and chat screens.
 * initData must run before the calendar reply arrives, because dealCalendarData refreshes the
 * adapter that initData creates; onDestroy drops pending messages and clears the view, context and
 * resources.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseSearchBigGrallyActivity;
import com.torvivel.ui.activity.house.HouseSearchMapActivity;
import com.torvivel.ui.activity.house.IHouseSearchDetailsView;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.activity.order.OrderInfoOkActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.adapter.HouseCalendarAdapter;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSearchDetailsPresenter extends BasePresenter implements IHouseSearchDetailsPresenter{

    /**
     * Set to null in onDestroy, so each callback and handler branch checks it before touching the
     * view.
     */
    private IHouseSearchDetailsView iHouseSearchDetailsView;
    /**
     * Action id passed to TangApis.getMyDetails; the three detail callbacks switch on it to tell
     * this request from others.
     */
    private final int HouseDetailAction = 10001;            //房间详情
    private UserInfoDB userInfoDB;
    private UserInfo personal;

    /**
     * What codes for the Handler: each network callback posts one of these so that its result is
     * handled in handleMessage rather than inside the callback itself.
     */
    private final int successCollection = 20001;
    private final int errorCollection = 20002;
    private final int successUnCollection = 30001;
    private final int errorUnCollection = 30002;

    private final int successCalendar = 40001;
    private final int errorCalendar = 40002;
    private final int failureCalendar = 40003;

    private Context context;
    private Resources resources;

    /**
     * Starts as an empty model, so the non-null checks below pass even before the details load;
     * onSuccess replaces it with the parsed reply.
     */
    private HouseModel houseModel = new HouseModel();

    private HouseCalendarAdapter houseCalendarAdapter;

    /**
     * Scratch list that initCalendarData replaces with a fresh list for each month before adding
     * it to ls_calendar.
     */
    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<>();

    /**
     * Every real day of the six months in order, with padding cells left out, so consecutive days
     * in different months have consecutive indexes. It holds the same objects as ls_calendar, so
     * prices set there show here too.
     */
    private ArrayList<CalendarInfo> calendarInfosCal = new ArrayList<>();

    /**
     * One list of cells per month; index 0 is the current month and index 5 the last. Each month
     * starts with blank cells that line day 1 up with its weekday.
     */
    private ArrayList<ArrayList<CalendarInfo>> ls_calendar = new ArrayList<>();

    private ArrayList<Long> disableDates = new ArrayList<>();                      //不可售日期数组

    private ArrayList<Long> specialPriceVoDates = new ArrayList<>();                      //特价对应日期

    private ArrayList<Double> specialPriceVos = new ArrayList<>();                      //特价数组
    /**
     * Index into ls_calendar of the month on screen, kept between 0 and 5 by the previous and next
     * handlers.
     */
    private int pos = 0;

    /**
     * Indexes into calendarInfosCal of the check-in and check-out days, found by setNowReserve and
     * passed to countPrice.
     */
    private int temp_begin = -1;
    private int temp_end = -1;

    /**
     * Filled by countPrice with the priced nights of the chosen stay, then passed to the order
     * screen.
     */
    private List<CalendarInfo> calendarInfosReturn = new ArrayList<>();   //单个日历对象集合

    public HouseSearchDetailsPresenter(IHouseSearchDetailsView iHouseSearchDetailsView, Context context, Resources resources) {
        this.iHouseSearchDetailsView = iHouseSearchDetailsView;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // The view is nulled in onDestroy, so a reply that lands after the screen is gone is
        // ignored here.
        if (iHouseSearchDetailsView == null)
            return;
        switch (action){
            case HouseDetailAction:
                Gson gson = new Gson();
                try {
                    // Calendar data is requested only after the house parses, because the request
                    // needs the house id. If parsing fails, the failure layout is shown and
                    // setValue is skipped.
                    houseModel = gson.fromJson(value.getString("data"),HouseModel.class);
                    getHouseCalendars(houseModel.getHouseId());
                }catch (Exception e){
                    LogUtils.i("jz","111 " + e.getMessage());
                    iHouseSearchDetailsView.disLoadAnim();
                    iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                    iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                    break;
                }
                // Reached only when parsing and the calendar request call both succeed; the catch
                // block leaves the switch with break.
                iHouseSearchDetailsView.setValue(houseModel);
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        if (iHouseSearchDetailsView == null)
            return;
        switch (action){
            // A detail failure replaces the loading layout with the failure layout; no calendar
            // request is made.
            case HouseDetailAction:
                iHouseSearchDetailsView.disLoadAnim();
                iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        if (iHouseSearchDetailsView == null)
            return;
        switch (action){
            case HouseDetailAction:
                iHouseSearchDetailsView.disLoadAnim();
                iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                break;
        }
    }

    /**
     * A Handler built with no Looper attaches to the looper of the thread that creates the
     * presenter. The okhttp callbacks therefore pass results here as messages, and view updates
     * and toasts run in handleMessage.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (iHouseSearchDetailsView == null)
                return;
            // Only successCalendar messages carry an object; for the other codes this cast yields
            // null and jsonObject is not read.
            JSONObject jsonObject = (JSONObject) msg.obj;
            switch (msg.what)
            {
                // On a successful change only the model flag is updated; the view was already
                // switched in setCollectionClick.
                case successCollection:
                    houseModel.setIsCollection(true);
                    ToastUtils.showShort(context,resources.getString(R.string.success_collection));
                    break;
                case successUnCollection:
                    houseModel.setIsCollection(false);
                    ToastUtils.showShort(context,resources.getString(R.string.success_uncollection));
                    break;
                // A failed request puts the view back to the state it had before the click, and
                // the model flag stays as it was.
                case errorCollection:
                    iHouseSearchDetailsView.setCollection(false);
                    ToastUtils.showShort(context,resources.getString(R.string.error_collection));
                    break;
                case errorUnCollection:
                    iHouseSearchDetailsView.setCollection(true);
                    ToastUtils.showShort(context,resources.getString(R.string.error_uncollection));
                    break;
                case successCalendar:
                    try {
                        iHouseSearchDetailsView.disLoadAnim();
                        iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                        iHouseSearchDetailsView.setTitleTrans();
                        // The loading layout is already dismissed above. If a key is missing or an
                        // entry is malformed, the failure layout is shown instead.
                        JSONArray disableDatesArr = jsonObject.getJSONObject("data").getJSONArray("disableDates");
                        // Unavailable days arrive as timestamps and are kept as Long values;
                        // dealCalendarData compares them with each cell's timestamp.
                        for(int i=0;i<disableDatesArr.length();i++)
                            disableDates.add(disableDatesArr.getLong(i));
                        JSONArray specialPriceVosArr = jsonObject.getJSONObject("data").getJSONArray("specialPriceVos");
                        for(int i=0;i<specialPriceVosArr.length();i++) {
                            // specialPriceVoDates and specialPriceVos are parallel lists: entry i
                            // of one is the date whose special price is entry i of the other.
                            specialPriceVoDates.add(specialPriceVosArr.getJSONObject(i).getLong("priceDate"));
                            specialPriceVos.add(specialPriceVosArr.getJSONObject(i).getDouble("price"));
                        }
                        // Reached only after both arrays are read, so prices and availability are
                        // applied in one pass.
                        dealCalendarData();
                    }catch (Exception e){
                        iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                    }
                    break;
                case errorCalendar:
                    iHouseSearchDetailsView.disLoadAnim();
                    iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                    iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                    break;
                case failureCalendar:
                    iHouseSearchDetailsView.disLoadAnim();
                    iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                    iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending message so that a reply queued before destroy never reaches
        // handleMessage; the fields are nulled after that.
        handler.removeCallbacksAndMessages(null);
        iHouseSearchDetailsView = null;
        context = null;
        resources = null;
    }

    @Override
    public void initData() {
        // Fills ls_calendar before the adapter is built from ls_calendar.get(pos); with pos at 0
        // the adapter starts on the current month.
        initCalendarData();
        houseCalendarAdapter = new HouseCalendarAdapter(context,ls_calendar.get(pos));
        iHouseSearchDetailsView.setLayoutFailure(View.GONE);
        iHouseSearchDetailsView.setCalendarAdapter(houseCalendarAdapter);
        // The first cell may be a blank padding cell, but it still carries the month's year and
        // month, so its date can serve as the month title.
        iHouseSearchDetailsView.setTvDate(ls_calendar.get(pos).get(0).getDate());
    }

    @Override
    public void getHouseDetails(String houseId, String uid) {
        // The loading animation and white layout stay up until a detail callback or a calendar
        // message takes them down.
        iHouseSearchDetailsView.showLoadAnim();
        iHouseSearchDetailsView.setLayoutWhite(View.VISIBLE);
        TangApis.getMyDetails(houseId,uid,HouseDetailAction,this);
    }

    @Override
    public void getHouseCalendars(String houseId) {
        // Maps each calendar reply to one Handler message. A code of 0 with non-empty data posts
        // successCalendar carrying the whole parsed object. Any other code, or empty data, posts
        // errorCalendar. A network failure, an empty body or any parse exception posts
        // failureCalendar.
        TangApis.getHouseCalendarData(houseId, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCalendar);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.i("jz",res);
                // An empty body or a parse error is reported as failureCalendar.
                if (!StringUtils.isEmpty(res)) {
                    try{
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if(code == 0)
                        {
                            // getString returns a nested object's text form, so this only checks
                            // that data holds something; handleMessage reads it as an object.
                            if(!StringUtils.isEmpty(jsonObject.getString("data"))){
                                Message message = handler.obtainMessage(successCalendar);
                                message.obj = jsonObject;
                                handler.sendMessage(message);
                            }else{
                                Message message = handler.obtainMessage(errorCalendar);
                                handler.sendMessage(message);
                            }
                        }
                        else{
                            Message message = handler.obtainMessage(errorCalendar);
                            handler.sendMessage(message);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(failureCalendar));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(failureCalendar));
                }
            }
        });
    }

    @Override
    public void setResultIntent(boolean isCollect, String houseId) {
        // A result is set only when the collection state changed while the screen was open. For
        // example, if the model says collected and isCollect is false, the intent with House_id is
        // set before finishing; if both agree, the screen just finishes.
        if(houseModel != null)
            if((houseModel.isCollection() && !isCollect) || (!houseModel.isCollection() && isCollect)){
                Intent intent = new Intent();
                intent.putExtra("House_id",houseId);
                ((Activity)context).setResult(30006,intent);
            }
        ((Activity)context).finish();
        ((Activity)context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void setCollectionClick() {
        // Optimistic toggle: the view shows the new state at once and the request runs after. The
        // model flag changes only when the matching success message arrives; an error message puts
        // the view back.
        if(houseModel != null) {
            if (houseModel.getIsCollection()) {
                iHouseSearchDetailsView.setCollection(false);
                RequestUnCollection();
            } else {
                iHouseSearchDetailsView.setCollection(true);
                RequestCollection();
            }
        }
    }

    @Override
    public void setNowReserve(String startData,String endData,int days) {
        Intent intent = new Intent(context, OrderInfoOkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseModel",houseModel);
        intent.putExtra("startData",Long.parseLong(startData));
        intent.putExtra("endData",Long.parseLong(endData));
        intent.putExtra("days",days);
        int startYear = DateUtils.getYearByTimeStamp(Long.parseLong(startData));
        int startMonth = DateUtils.getMonthByTimeStamp(Long.parseLong(startData));
        int startDay = DateUtils.getDayByTimeStamp(Long.parseLong(startData));
        // Builds the same text form that CalendarInfo.getWholeDate returns, padding month and day
        // to two digits; for example, month 3 and day 7 give "…-03-07".
        String startDa = startYear + "-" + (startMonth < 10 ? "0" + startMonth : startMonth) + "-" + (startDay < 10 ? "0" + startDay : startDay);

        int endYear = DateUtils.getYearByTimeStamp(Long.parseLong(endData));
        int endMonth = DateUtils.getMonthByTimeStamp(Long.parseLong(endData));
        int endDay = DateUtils.getDayByTimeStamp(Long.parseLong(endData));
        String endDa = endYear + "-" + (endMonth < 10 ? "0" + endMonth : endMonth) + "-" + (endDay < 10 ? "0" + endDay : endDay);
        // Finds where check-in and check-out sit in the flat day list. Because of the else-if, one
        // index can match only the start date. Indexes that find no match keep their earlier
        // values.
        for(int i=0;i<calendarInfosCal.size();i++){
            if(calendarInfosCal.get(i).getWholeDate().equals(startDa))
                temp_begin = i;
            else if(calendarInfosCal.get(i).getWholeDate().equals(endDa))
                temp_end = i;
        }
        // countPrice also refills calendarInfosReturn, so it must run before that list is put in
        // the bundle on the next line.
        intent.putExtra("totalPrice",countPrice(temp_begin,temp_end,calendarInfosCal)+"");
        bundle.putSerializable("calendarInfosReturn",(Serializable)calendarInfosReturn);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void setPoiIntent(String search_type) {
        // Exits without opening the map when either coordinate is empty or the two strings are
        // equal; setBigMapIntent uses the same check.
        if(StringUtils.isEmpty(houseModel.getLongitude())
                || StringUtils.isEmpty(houseModel.getLatitude())
                || houseModel.getLongitude().equals(houseModel.getLatitude()))
            return;
        Intent intent = new Intent(context, HouseSearchMapActivity.class);
        // LatLonPoint takes latitude first, so the two model values go in the reverse order of the
        // check above.
        intent.putExtra("HOUSE_LONLAT", new LatLonPoint(Double.parseDouble(houseModel.getLatitude()),Double.parseDouble(houseModel.getLongitude())));
        intent.putExtra("SEARCH_TYPE",search_type);
        context.startActivity(intent);
    }

    @Override
    public void setBigMapIntent() {
        if(StringUtils.isEmpty(houseModel.getLongitude())
                || StringUtils.isEmpty(houseModel.getLatitude())
                || houseModel.getLongitude().equals(houseModel.getLatitude()))
            return;
        Intent intent = new Intent(context, HouseSearchMapActivity.class);
        intent.putExtra("HOUSE_LONLAT", new LatLonPoint(Double.parseDouble(houseModel.getLatitude()),Double.parseDouble(houseModel.getLongitude())));
        // Unlike setPoiIntent, this passes the vague address instead of a search type.
        intent.putExtra("HOUSE_ADDRESS",houseModel.getVagueAddr());
        context.startActivity(intent);
    }

    @Override
    public void setPriceCalPrevious(TextView tv_previous, TextView tv_next) {
        // Stops at the first month; tv_calendar then greys the left arrow when pos reaches 0.
        if(pos > 0){
            pos --;
            houseCalendarAdapter.setData(ls_calendar.get(pos));
            iHouseSearchDetailsView.setTvDate(ls_calendar.get(pos).get(0).getDate());
            tv_calendar(pos,tv_previous,tv_next);
        }
    }

    @Override
    public void setPriceCalNext(TextView tv_previous, TextView tv_next) {
        // Upper bound 5 matches the six months built by initCalendarData, so ls_calendar.get(pos)
        // stays in range.
        if(pos < 5)
        {
            pos ++;
            houseCalendarAdapter.setData(ls_calendar.get(pos));
            iHouseSearchDetailsView.setTvDate(ls_calendar.get(pos).get(0).getDate());
            tv_calendar(pos,tv_previous,tv_next);
        }
    }

    @Override
    public void chat(boolean isChat) {
        if(isChat){
            // A user who is not logged in goes to the login screen, and no chat opens.
            if (TangoApplication.hasLoginAuth()) {
                if (houseModel != null){
                    userInfoDB = new UserInfoDB(context);
                    // The first stored user is taken as the current user; with no stored users,
                    // personal stays as before and the method returns while it is null.
                    if (userInfoDB.getUserList() != null && userInfoDB.getUserList().size() > 0) {
                        personal = userInfoDB.getUserList().get(0);
                    }
                    if (personal == null)
                        return;

                    // Chatting with oneself is blocked by comparing the user's mobile with the
                    // owner's. The owner's mobile also becomes the chat name passed to the chat
                    // screen.
                    if (personal.getMobile().equals(houseModel.getUserCommon().getUserMobile())) {
                        ToastUtils.showShort(context, R.string.house_chat_myself);
                    } else {
                        Intent intentChat = new Intent(context, MessageChatActivity.class);
                        intentChat.putExtra("name", houseModel.getUserCommon().getUserMobile());
                        intentChat.putExtra("houseInfo", houseModel);
                        context.startActivity(intentChat);
                    }
                }

            }else{
                // isChat false skips all of this and closes the screen with the back animation.
                Intent intent = new Intent(context,UserLoginActivity.class);
                context.startActivity(intent);
            }
        }else{
            ((Activity)context).finish();
            ((Activity)context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }

    }

    @Override
    public void share() {
        iHouseSearchDetailsView.share(houseModel);
    }

    @Override
    public void setBigGrallery(int index) {
        // The whole house model and the tapped image index go to the gallery, which can then open
        // at that image.
        Intent intent = new Intent(context, HouseSearchBigGrallyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseModel",houseModel);
        intent.putExtras(bundle);
        intent.putExtra("index",index);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.from_alpha, R.anim.to_alpha);
    }

    /**
     * A network failure is reported like an error reply;
     * RequestUnCollection behaves the same way.
     */
    public void RequestCollection(){
        // Uses the house id and uid from the view, not from houseModel. An empty body or an
        // unparsable reply sends no message, so the view keeps the state set in
        // setCollectionClick; RequestUnCollection does the same.
        TangApis.getCollection(iHouseSearchDetailsView.getUid(), iHouseSearchDetailsView.getHouseId(), 1,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendMessage(handler.obtainMessage(errorCollection));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        if (!StringUtils.isEmpty(res)) {
                            try{
                                JSONObject jsonObject = new JSONObject(res);
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                // Any code other than 0 counts as a refusal and posts the error
                                // message, which puts the view back.
                                if(code == 0){
                                    Message message = handler.obtainMessage(successCollection);
                                    handler.sendMessage(message);
                                }
                                else{
                                    Message message = handler.obtainMessage(errorCollection);
                                    handler.sendMessage(message);
                                }
                            }catch (Exception e){

                            }
                        }
                    }
                });
    }

    public void RequestUnCollection(){
        // Mirror of RequestCollection; its messages set the model flag to false on success, or
        // restore the view to collected on error.
        TangApis.getUnCollection(iHouseSearchDetailsView.getUid(), iHouseSearchDetailsView.getHouseId(), 1,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendMessage(handler.obtainMessage(errorUnCollection));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        if (!StringUtils.isEmpty(res)) {
                            try{
                                JSONObject jsonObject = new JSONObject(res);
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                if(code == 0)
                                {
                                    Message message = handler.obtainMessage(successUnCollection);
                                    handler.sendMessage(message);
                                }
                                else{
                                    Message message = handler.obtainMessage(errorUnCollection);
                                    handler.sendMessage(message);
                                }

                            }catch (Exception e){

                            }
                        }
                    }
                });
    }

    private void initCalendarData() {
        // Walks six months from the current one. For each month it moves the calendar to day 1 to
        // read the month's length and the weekday of its first day.
        Calendar cal = Calendar.getInstance();//使用日历类
        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        boolean currMon = true;
        for (int i = 0; i < 6; i++) {
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            // The date must be set to 1 before the reads below; otherwise getActualMaximum and
            // DAY_OF_WEEK would describe today rather than the month's start.
            cal.set(Calendar.DATE, 1);
            int dateOfMonth = cal.getActualMaximum(Calendar.DATE);
            int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);
            //当前月
            if (currMon) {
                calendarInfos = new ArrayList<>();
                // DAY_OF_WEEK counts Sunday as 1, so a month starting on a Wednesday (value 4)
                // gets three blank cells with day -1 before day 1.
                for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    // Calendar months run from 0, while CalendarInfo is given month + 1.
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,-1, 0, true));
                }
                // In the current month, days before today get the flag true and days from today on
                // get false. For example, if today is the 10th, days 1 to 9 are true and days 10
                // to the end are false.
                for (int j = 0; j < currDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,j + 1, 0, true));
                }
                for (int j = currDay - 1; j < dateOfMonth; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,j + 1, 0, false));
                }
                ls_calendar.add(calendarInfos);
            } else {
                //未来的月
                calendarInfos = new ArrayList<>();
                for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,-1, 0, true));
                }
                // Later months have no past days, so all real days get the flag false.
                for (int j = 0; j < dateOfMonth; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1,j + 1, 0, false));
                }
                ls_calendar.add(calendarInfos);
            }
            currMon = false;
            // Wraps from December (11) to January (0) of the next year, so six months can span a
            // year end.
            if (currMonth == 11) {
                ++currYear;
                currMonth = 0;
            } else {
                currMonth++;
            }
        }

        // Flattens the months into calendarInfosCal, skipping the day -1 padding, and reuses the
        // same cell objects.
        for(int i=0;i<ls_calendar.size();i++)
            for(int j=0;j<ls_calendar.get(i).size();j++){
                if(ls_calendar.get(i).get(j).getDay() != -1)
                    calendarInfosCal.add(ls_calendar.get(i).get(j));
            }
    }

    /**
     * The order matters: the base price goes on first, then unavailable dates, then special
     * prices, so a special price overwrites the base price for its date.
     */
    private void dealCalendarData(){
        if(houseModel != null){
            String price = houseModel.getPrice();
            for(int i=0;i<ls_calendar.size();i++)
                for(int j=0;j<ls_calendar.get(i).size();j++){
                    // The base price string is parsed and rounded half up to two places; for
                    // example, "199.995" becomes 200.0. Padding cells get it too. A price that is
                    // not a number throws, and handleMessage then shows the failure layout.
                    ls_calendar.get(i).get(j).setPrice(BigDecimal.valueOf(Double.parseDouble(price)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                }
        }

        // For each month and each unavailable timestamp, the first cell with an equal timestamp is
        // marked not for sale; break ends that month's search for that date.
        if(disableDates != null && disableDates.size() > 0){
            for(int k=0;k<ls_calendar.size();k++){
                for(int i=0;i<disableDates.size();i++){
                    for(int j=0;j<ls_calendar.get(k).size();j++){
                        if(disableDates.get(i)== ls_calendar.get(k).get(j).getTimestamp()){
                            ls_calendar.get(k).get(j).setIsSell(false);
                            break;
                        }
                    }
                }
            }
        }

        //设置特价
        if(specialPriceVoDates != null && specialPriceVoDates.size() > 0){
            for(int k=0;k<ls_calendar.size();k++){
                for(int i=0;i<specialPriceVoDates.size();i++){
                    for(int j=0;j<ls_calendar.get(k).size();j++){
                        // Uses the same match as above; index i of specialPriceVoDates picks price
                        // i of specialPriceVos.
                        if(specialPriceVoDates.get(i)== ls_calendar.get(k).get(j).getTimestamp()){
                            ls_calendar.get(k).get(j).setPrice(specialPriceVos.get(i));
                            break;
                        }
                    }
                }
            }
        }
        // Refreshes only the month on screen; the other months are shown from ls_calendar when pos
        // changes.
        houseCalendarAdapter.setData(ls_calendar.get(pos));
    }

    private double countPrice(int beginPosition , int endPosition , ArrayList<CalendarInfo> calendarInfosCal){
        // Clears the shared list so only this stay's nights remain; it is rebuilt when it is null.
        if(calendarInfosReturn != null)
            calendarInfosReturn.clear();
        else
            calendarInfosReturn = new ArrayList<CalendarInfo>();
        double price = 0.00;
        // The end index is exclusive, so the check-out day is not charged. For example, begin 3
        // and end 5 sum the prices of cells 3 and 4, which is two nights.
        for(int i=beginPosition;i<endPosition;i++){
            if(calendarInfosCal.get(i).getDay() != -1) {
                price += calendarInfosCal.get(i).getPrice();
                calendarInfosReturn.add(calendarInfosCal.get(i));
            }
        }
        // new BigDecimal takes the double's exact binary value, which is then rounded half up to
        // two decimal places.
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 设置 日历左右 箭头颜色
     * @param pos             : 当前位置
     * @param tv_previous     : 日历左箭头
     * @param tv_next         : 日历右箭头
     */
    private void tv_calendar(int pos,TextView tv_previous,TextView tv_next){
        // The left arrow turns grey on the first month and black otherwise.
        if(pos <= 0){
            tv_previous.setBackgroundResource(R.mipmap.img_left_arrow_grey);
        }else{
            tv_previous.setBackgroundResource(R.mipmap.img_left_arrow_black);
        }

        // The right arrow turns grey once pos reaches the sixth month (5), matching the bound in
        // setPriceCalNext.
        if(pos >=5){
            tv_next.setBackgroundResource(R.mipmap.img_right_arrow_grey);
        }else{
            tv_next.setBackgroundResource(R.mipmap.img_right_arrow_black_);
        }
    }

}
