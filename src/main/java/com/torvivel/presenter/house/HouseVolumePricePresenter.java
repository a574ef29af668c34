/*
 * Drives the bulk price calendar. initData loads calendar data for one house, and onSuccess
 * rebuilds a six-month grid of CalendarInfo cells, overlays unsold dates, special prices and stock
 * from the reply, and hands a new adapter to the view. Taps arrive through setCalendarPrice: the
 * first valid tap marks a start cell, and the next tap at or after it marks the range and opens a
 * popup. Confirming sends one setCalendar request per real day in the range and updates each cell
 * only when its own reply reports code 0. calendarInfos and startPosition are shared by all these
 * steps, and positions are indexes into calendarInfos.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseListBean;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseVolumePriceView;
import com.torvivel.ui.adapter.HousePriceCalendarAdapter;
import com.torvivel.utils.ToastUtils;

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
 * 批量设置价格: 六个月的价格日历, 先点开始日期再点结束日期, 在弹窗中为这段日期统一设置价格、库存和是否出售。
 */
public class HouseVolumePricePresenter extends BasePresenter implements IHouseVolumePricePresenter {
    /**
     * Action code passed with the calendar request; onSuccess ignores replies carrying any other
     * code.
     */
    private static final int CODE_GET_CALENDAR = 1001;

    private IHouseVolumePriceView iHouseVolumePriceView;
    private Context context;
    private HouseListBean houseModel;
    /**
     * Grid cells in display order, including blank padding cells with day -1; the adapter and tap
     * positions index into this list.
     */
    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<>();
    private HousePriceCalendarAdapter calendarAdapter;
    /** 已点选的开始日期, -1 表示还没有选 */
    private int startPosition = -1;
    /** 网络回调回到主线程 */
    private Handler uiHandler = new Handler();

    public HouseVolumePricePresenter(IHouseVolumePriceView iHouseVolumePriceView, Context context) {
        this.iHouseVolumePriceView = iHouseVolumePriceView;
        this.context = context;
    }

    @Override
    public void initData(HouseListBean houseModel) {
        this.houseModel = houseModel;
        // This presenter is passed as the callback, so the reply comes back through onSuccess with
        // CODE_GET_CALENDAR.
        TangApis.getCalendarInfo(houseModel.getHouseId(), CODE_GET_CALENDAR, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        if (action != CODE_GET_CALENDAR) {
            return;
        }
        // The grid is rebuilt from the house's daily price before the reply is overlaid, so each
        // reload starts from defaults.
        initCalendarData();
        try {
            JSONObject data = value.getJSONObject("data");
            // Each array is matched to cells by timestamp through findDay; dates outside the
            // six-month grid find no cell and are skipped.
            JSONArray array = data.getJSONArray("disableDates");
            for (int i = 0; i < array.length(); i++) {
                CalendarInfo info = findDay(array.getLong(i));
                if (info != null) {
                    info.setIsSell(false);
                }
            }
            array = data.getJSONArray("specialPriceVos");
            for (int i = 0; i < array.length(); i++) {
                CalendarInfo info = findDay(array.getJSONObject(i).getLong("priceDate"));
                if (info != null) {
                    info.setPrice(array.getJSONObject(i).getDouble("price"));
                    info.setIsSpecialPrice(true);
                }
            }
            array = data.getJSONArray("stockVos");
            for (int i = 0; i < array.length(); i++) {
                CalendarInfo info = findDay(array.getJSONObject(i).getLong("date"));
                if (info != null) {
                    info.setCount(array.getJSONObject(i).getInt("surplusStock"));
                    info.setIsSpecialPrice(true);
                }
            }
        } catch (JSONException e) {
            // A missing array stops the overlay at that point; cells already updated keep their
            // values, and the adapter is still built below.
            e.printStackTrace();
        }
        // A fresh adapter is made on every successful load and replaces the one the view had.
        calendarAdapter = new HousePriceCalendarAdapter(context, calendarInfos, iHouseVolumePriceView, houseModel.getRoommode());
        iHouseVolumePriceView.refreshCalendar(calendarAdapter);
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        ToastUtils.showShort(context, msg);
    }

    /**
     * 本月起六个月的日期格子; 每月 1 号前按星期补空格(day -1), 今天以前为过去的日期。
     * 价格取房源的日常价格, 库存默认 1。
     */
    private void initCalendarData() {
        calendarInfos.clear();
        // An empty daily price gives 0; otherwise the text must parse as a number.
        double price = TextUtils.isEmpty(houseModel.getPrice()) ? 0 : Double.parseDouble(houseModel.getPrice());
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_MONTH);
        // Counting starts from day 1 of the current month; today is read first because this set
        // changes the day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        for (int j = 0; j < 6; j++) {
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            // DAY_OF_WEEK runs from 1 for Sunday, so a month starting on a Wednesday (4) gets
            // three blank cells and one starting on a Sunday gets none.
            for (int i = 1; i < cal.get(Calendar.DAY_OF_WEEK); i++) {
                calendarInfos.add(new CalendarInfo(year, month, -1, 0, true));
            }
            int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= daysOfMonth; day++) {
                // Only days before today in the first month are marked past; later months have
                // none.
                CalendarInfo info = new CalendarInfo(year, month, day, price, j == 0 && day < today);
                info.setCount(1);
                calendarInfos.add(info);
            }
            cal.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Linear search over all cells that skips blanks; it returns the first real day whose
     * timestamp equals the given value exactly, or null.
     */
    private CalendarInfo findDay(long timestamp) {
        for (CalendarInfo info : calendarInfos) {
            if (info.getDay() != -1 && info.getTimestamp() == timestamp) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void setCalendarPrice(int position, View dayView) {
        CalendarInfo info = calendarInfos.get(position);
        // Blank and past cells ignore taps, so neither can start or end a range.
        if (info.getDay() == -1 || info.isPast()) {
            return;
        }
        if (startPosition == -1 || position < startPosition) {
            // 第一次点击(或点在开始日期之前): 作为开始日期
            clearCalendarBookStatus();
            startPosition = position;
            info.setBookCode(2);
            calendarAdapter.notifyDataSetChanged();
        } else {
            // The range covers every cell from the start to the tapped one, blanks included;
            // tapping the start cell again gives a one-day range.
            for (int i = startPosition; i <= position; i++) {
                calendarInfos.get(i).setBookCode(2);
            }
            calendarAdapter.notifyDataSetChanged();
            // startPosition stays set while the popup is open; cancel and confirm both clear it.
            showPop(startPosition, position, dayView);
        }
    }

    @Override
    public void clearCalendarBookStatus() {
        for (CalendarInfo info : calendarInfos) {
            info.setBookCode(0);
        }
        startPosition = -1;
        if (calendarAdapter != null) {
            calendarAdapter.notifyDataSetChanged();
        }
    }

    private void showPop(final int start, final int end, View v) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pricecalendar, null, false);
        // Full-screen focusable popup with a translucent dark background over the calendar.
        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupwindow.setFocusable(true);
        popupwindow.showAtLocation(v, Gravity.FILL, 0, 0);
        final EditText et_price = (EditText) view.findViewById(R.id.et_price);
        final EditText et_count = (EditText) view.findViewById(R.id.et_count);
        final Switch sw_sellStatus = (Switch) view.findViewById(R.id.sw_sellStatus);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // The form is prefilled from the start cell only, even when the range holds different
        // values.
        CalendarInfo startInfo = calendarInfos.get(start);
        double startPrice = startInfo.getPrice();
        // Whole prices drop the decimal: 120.0 shows as 120, while 99.5 stays 99.5.
        et_price.setText(startPrice == (long) startPrice ? String.valueOf((long) startPrice) : String.valueOf(startPrice));
        et_count.setText(String.valueOf(startInfo.getCount()));
        sw_sellStatus.setChecked(startInfo.isSell());

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                clearCalendarBookStatus();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String price = et_price.getText().toString().trim();
                final String stock = et_count.getText().toString().trim();
                // Either field empty keeps the popup open with a toast.
                if (TextUtils.isEmpty(price) || TextUtils.isEmpty(stock)) {
                    ToastUtils.showShort(context, "请输入价格和库存");
                    return;
                }
                final boolean sell = sw_sellStatus.isChecked();
                for (int i = start; i <= end; i++) {
                    final CalendarInfo info = calendarInfos.get(i);
                    // Blank padding cells between months have no date and get no request.
                    if (info.getDay() == -1) {
                        continue;
                    }
                    // The sale flag is sent as "0" when the switch is on and "1" when it is off;
                    // the requests for the days run independently, so some may succeed while
                    // others fail.
                    TangApis.setCalendar(houseModel.getHouseId(), info.getTimestamp(), sell ? "0" : "1", price, stock, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Each failed day posts its own toast through uiHandler.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(context, "网络异常, 部分日期设置失败");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read on the callback thread; only the result handling is
                            // posted to uiHandler.
                            final String res = response.body().string();
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Cells change only when the reply's code is "0", so the
                                        // grid shows what the server accepted.
                                        if (TextUtils.equals(new JSONObject(res).optString("code"), "0")) {
                                            info.setPrice(Double.parseDouble(price));
                                            info.setCount(Integer.parseInt(stock));
                                            info.setIsSell(sell);
                                            info.setIsSpecialPrice(true);
                                            calendarAdapter.notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
                // The popup closes and the selection clears right away, before any reply arrives;
                // replies update their cells later.
                popupwindow.dismiss();
                clearCalendarBookStatus();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops result runnables still queued on uiHandler so they do not touch the calendar after
        // the screen ends.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
