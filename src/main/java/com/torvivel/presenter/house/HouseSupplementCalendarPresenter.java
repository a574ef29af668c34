/*
 * Loads a house's price calendar and lets the host edit it one day at a time. initData fetches the
 * server's disabled dates, special prices and stock counts. onSuccess builds six months of day
 * cells from the current month, gives them the house's base price and total stock, overlays the
 * server data by timestamp and hands a new adapter to the view. setPrice opens a popup for a
 * non-past day, whose confirm button sends only the changed fields through TangApis.setCalendar
 * and then updates the cell and the adapter through handler. The popup listeners and that callback
 * share calendarInfo, disable, price and stock.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementCalendarView;
import com.torvivel.ui.adapter.HousePriceCalendarAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseSupplementCalendarPresenter  extends BasePresenter implements IHouseSupplementCalendarPresenter {
    /**
     * onSuccess switches on this action code. Saving a day does not come back through these
     * BasePresenter callbacks but through its own OkHttp Callback.
     */
    private static final int CODE_GET_CALENDAR = 1001;
    private static final int CODE_SET_CALENDAR = 1002;
    /**
     * Message code sent to handler after a day is saved, so the adapter refresh runs on the
     * handler's thread rather than inside the network callback.
     */
    private static final int REFRESHVIEW = 10000;

    private Context context;
    private IHouseSupplementCalendarView iHouseSupplementCalendarView;
    /**
     * One cell per grid slot across six months, blank leading slots included. The adapter is given
     * this same list.
     */
    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<>();
    /**
     * The day being edited. setPrice points it at an element of calendarInfos, so setters called
     * on it in the save callback change that cell directly.
     */
    private CalendarInfo calendarInfo = new CalendarInfo();
    private ArrayList<Long> disableDates = new ArrayList<>();
    /**
     * Parallel lists: the i-th date here goes with the i-th price in specialPriceVos, just as
     * stockVoDates pairs with stockVoVos by index.
     */
    private ArrayList<Long> specialPriceVoDates = new ArrayList<>();
    private ArrayList<Double> specialPriceVos = new ArrayList<>();
    private ArrayList<Long> stockVoDates = new ArrayList<>();
    private ArrayList<Integer> stockVoVos = new ArrayList<>();
    private HousePriceCalendarAdapter calendarAdapter;
    /**
     * Pending change fields for setCalendar, where an empty string means no change for that field.
     * For disable, "1" stops selling the day and "0" resumes it, as the save callback applies
     * them.
     */
    private String disable = "";
    private String stock = "";
    private String price = "";
    private HouseModel houseInfo;


    public HouseSupplementCalendarPresenter(Context context,
                                            IHouseSupplementCalendarView iHouseSupplementCalendarView) {
        this.iHouseSupplementCalendarView = iHouseSupplementCalendarView;
        this.context = context;
    }

    public void initData(HouseModel houseInfo) {
        iHouseSupplementCalendarView.showLoadAnim();
        this.houseInfo = houseInfo;
        // The reply handler reads houseInfo's price and stock, so it is stored before the request
        // goes out.
        TangApis.getCalendarInfo(houseInfo.getHouseId(),
                CODE_GET_CALENDAR, this);
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iHouseSupplementCalendarView.hideLoadAnim();
        switch (action) {
            case CODE_GET_CALENDAR:
                try {
                    if (TextUtils.equals(value.optString("code"), "0")) {
                        // data must contain all three arrays. A missing one throws JSONException,
                        // which is printed, and no adapter is built.
                        JSONArray array = value.getJSONObject("data").getJSONArray("disableDates");
                        for (int i = 0; i < array.length(); i++) {
                            disableDates.add(array.getLong(i));
                        }
                        array = value.getJSONObject("data").getJSONArray("specialPriceVos");
                        for (int i = 0; i < array.length(); i++) {
                            // Date and price are added in the same iteration so the two lists stay
                            // index-aligned.
                            specialPriceVoDates.add(array.getJSONObject(i).getLong("priceDate"));
                            specialPriceVos.add(array.getJSONObject(i).getDouble("price"));
                        }
                        array = value.getJSONObject("data").getJSONArray("stockVos");
                        for (int i = 0; i < array.length(); i++) {
                            stockVoDates.add(array.getJSONObject(i).getLong("date"));
                            stockVoVos.add(array.getJSONObject(i).getInt("surplusStock"));
                        }
                        // The order matters: cells are built, then all get the base price and
                        // stock, and only then does dealCalendarData overlay per-day values.
                        // Swapping the last two steps would let the defaults overwrite the
                        // server's values.
                        initCalendarData();
                        for (CalendarInfo info : calendarInfos) {
                            info.setPrice(Double.parseDouble(houseInfo.getPrice()));
                            // Stock is set only when totalStock is non-empty; otherwise cells keep
                            // the count they were constructed with.
                            if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getTotalStock())) {
                                info.setCount(Integer.parseInt(houseInfo.getTotalStock()));
                            }
                        }
                        dealCalendarData();
                        // A new adapter wraps the shared list. Later edits reach it through
                        // setData in handler.
                        calendarAdapter = new HousePriceCalendarAdapter(context, calendarInfos);
                        iHouseSupplementCalendarView.refreshView(calendarAdapter);
                    } else {
                        Toast.makeText(context, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iHouseSupplementCalendarView.hideLoadAnim();
        ToastUtils.showShort(context, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementCalendarView.hideLoadAnim();
    }

    @Override
    public void setPrice(int pos, View view) {
        // calendarInfo is updated even for a past day, but the popup only opens for days that are
        // not past.
        calendarInfo = calendarInfos.get(pos);
        if (!calendarInfos.get(pos).isPast()) {
            showPop(pos, view);
        }
    }

    /**
     * Appends six consecutive months, starting at the current one, to calendarInfos. Each month
     * starts with blank cells (day -1), one per weekday before its first day, so the grid lines up
     * with a Sunday-first week. DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4)
     * gets 3 blanks. Month numbers stored in the cells are 1-based.
     */
    private void initCalendarData() {
        Calendar cal = Calendar.getInstance();
        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        int currWeek = cal.get(Calendar.DAY_OF_WEEK);
        boolean currMon = true;

        for (int j = 0; j < 6; j++) {
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            // Moving to day 1 gives the weekday the month starts on, and getActualMaximum gives
            // that month's length, e.g. 28 or 29 for February.
            cal.set(Calendar.DAY_OF_MONTH, 1);

            int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);
            if (currMon) {
                for (int i = 0; i < (weekOfMonthFirstDay - 1); i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                }
                // In the current month, days before today get the same true flag as the blank
                // slots and the rest get false. On the 10th, for example, days 1-9 are true and
                // the 10th to month's end are false.
                for (int i = 0; i < currDay - 1; i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, i + 1, 0, true));
                }
                for (int i = currDay - 1; i < daysOfMonth; i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, i + 1, 0, false));
                }

            } else {
                for (int i = 0; i < (weekOfMonthFirstDay - 1); i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                }
                for (int i = 0; i < daysOfMonth; i++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, i + 1, 0, false));
                }
            }

            currMon = false;
            // After December the year advances and the month wraps to 0, so six months starting in
            // November cover November to April.
            if (currMonth == 11) {
                currYear++;
                currMonth = 0;
            } else {
                currMonth++;
            }
        }
    }


    /**
     * Overlays server data onto the cells by timestamp. Disabled dates turn selling off, special
     * prices replace the base price and stock entries replace the count. Each entry stops at its
     * first matching cell, and an entry with no matching cell is ignored. Both the price and the
     * stock overlay set the special flag, so a cell is flagged if either was overridden.
     */
    private void dealCalendarData() {

        for (int i = 0; i < disableDates.size(); i++) {
            for (int j = 0; j < calendarInfos.size(); j++) {
                LogUtils.e(disableDates.get(i) + "--------" + calendarInfos.get(j).getTimestamp());
                if (disableDates.get(i) == calendarInfos.get(j).getTimestamp()) {
                    calendarInfos.get(j).setIsSell(false);
                    break;
                }
            }
        }
        for (int i = 0; i < specialPriceVoDates.size(); i++) {
            for (int j = 0; j < calendarInfos.size(); j++) {
                if (specialPriceVoDates.get(i) == calendarInfos.get(j).getTimestamp()) {
                    calendarInfos.get(j).setPrice(specialPriceVos.get(i));
                    calendarInfos.get(j).setIsSpecialPrice(true);
                    break;
                }
            }
        }
        for (int i = 0; i < stockVoDates.size(); i++) {
            for (int j = 0; j < calendarInfos.size(); j++) {
                if (stockVoDates.get(i) == calendarInfos.get(j).getTimestamp()) {
                    calendarInfos.get(j).setCount(stockVoVos.get(i));
                    calendarInfos.get(j).setIsSpecialPrice(true);
                    break;
                }
            }
        }



    }

    /**
     * The US locale fixes the separators this formatter produces, which the popup's DecimalFormat
     * then parses back.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    /**
     * Applies the shared list to the adapter for REFRESHVIEW. It relies on calendarAdapter having
     * been built by onSuccess.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESHVIEW:
                    calendarAdapter.setData(calendarInfos);
                    break;
            }
        }
    };

    /** Posted when a night could not be saved: the user is told on the main thread. */
    private final Runnable networkError = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(context, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows a full-screen popup with the selected day's price, count and selling state. On
     * confirm, each field is compared with calendarInfo and only the differences are sent. When
     * nothing differs, no request is made and the popup just closes.
     */
    private void showPop(final int pos, View v) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.view_pricecalendar, null, false);
        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Translucent black backdrop, since the popup fills the whole screen with Gravity.FILL.
        // The resize mode lets the popup shrink when the keyboard opens.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.setFocusable(true);
        popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupwindow.showAtLocation(v, Gravity.FILL, 0, 0);
        final EditText et_price = (EditText) view.findViewById(R.id.et_price);
        final EditText et_count = (EditText) view.findViewById(R.id.et_count);
        final Switch sw_sellStatus = (Switch) view.findViewById(R.id.sw_sellStatus);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);


        // The price round-trips through formatting. The US NumberFormat groups thousands and
        // keeps at most 3 fraction digits, and parsing with this pattern removes the grouping. For
        // example, 1234.5 becomes "1,234.5" and then 1234.5 again, with these symbols.
        String pattern = "###,###.##";
        // 实例化一个DecimalFormatSymbols对象
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // 设置小数点的分隔符号
        dfs.setDecimalSeparator('.');
        // 设置金额的分隔符号
        dfs.setGroupingSeparator(',');
        // 设置货币的小数点分隔符号
        dfs.setMonetaryDecimalSeparator('.');

        // 实例化DecimalFormat对象，并且传度DecimalFormatSymbols对象
        DecimalFormat df = new DecimalFormat(pattern, dfs);
        Number number = null;
        try {
            number = df.parse("" + numberFormat.format(calendarInfo.getPrice()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Showing the parsed Number drops the fraction of a whole price: DecimalFormat parses
        // "200" to a Long, so 200.0 appears as "200".
        et_price.setText("" + number.toString());
        et_price.setSelection(et_price.getText().toString().length());
        et_count.setText("" + calendarInfo.getCount());
        et_count.setSelection(et_count.getText().toString().length());
        // The switch is set before its listener is attached, so this initial state does not change
        // disable.
        sw_sellStatus.setChecked(calendarInfo.isSell());

        et_price.addTextChangedListener(new TextWatcher() {

            //变化前

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            //变化时

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            //变化后

            @Override
            public void afterTextChanged(Editable s) {

                // A lone dot is cleared. setText runs this watcher again with the empty text.
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_price.setText("");
                }
                // When a second dot appears, the last character is dropped. setText has checked
                // the new text by then, and s still holds the old one.
                if (s.length() > 1 && et_price.getText().toString().indexOf(".") >= 0 && et_price.getText().toString().indexOf(".", et_price.getText().toString().indexOf(".") + 1) > 0) {
                    et_price.setText(et_price.getText().toString().substring(0, et_price.getText().toString().length() - 1));
                    et_price.setSelection(et_price.getText().toString().length());
                    return;
                }
                // Values outside 1 to 99999 are clamped with a toast. Typing "0" becomes "1" at
                // once, and a sixth digit after "99999" resets it to "99999". Text that starts
                // with a dot skips this check.
                if (s.length() > 0 && !s.toString().startsWith(".")) {
                    double i = Double.parseDouble(s.toString());
                    if (i > 99999) {
                        ToastUtils.showShort(TangoApplication.getContext(), "售价最多为99999");
                        et_price.setText("99999");
                        et_price.setSelection(et_price.getText().toString().length());
                    } else if (i < 1) {
                        ToastUtils.showShort(TangoApplication.getContext(), "售价最少为1");
                        et_price.setText("1");
                        et_price.setSelection(et_price.getText().toString().length());
                    }
                }

                String temp = s.toString();
                int posDot = temp.indexOf(".");

                // posDot is 0 when the text starts with a dot, which also returns here.
                if (posDot <= 0) return;

                // At most two digits are kept after the dot. In "12.345", posDot is 2 and index 5
                // is deleted, leaving "12.34".
                if (temp.length() - posDot - 1 > 2) {

                    s.delete(posDot + 3, posDot + 4);
                }

            }

        });


        // Reset for each popup so a switch change made for an earlier day is not sent for this
        // one.
        disable = "";
        sw_sellStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // disable stays empty when the switch matches the day's current state, so toggling
                // it off and on again sends no change.
                if (isChecked && calendarInfo.isSell() || !isChecked && !calendarInfo.isSell()) {
                    disable = "";
                } else if (isChecked) {
                    disable = "0";
                } else {
                    disable = "1";
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchanged count or price is cleared to empty so only real changes are sent. A
                // count of 3 retyped as 3, for example, is not sent.
                stock = et_count.getText().toString();
                if (!StringUtils.isEmpty(stock) && Integer.parseInt(stock) == calendarInfo.getCount()) {
                    stock = "";
                }
                price = et_price.getText().toString();
                if (!StringUtils.isEmpty(price) && Double.parseDouble(price) == calendarInfo.getPrice()) {
                    price = "";
                }
                // The request goes out only when at least one of the three fields differs.
                if (!TextUtils.equals("", price) || !TextUtils.equals("", disable) || !TextUtils.equals("", stock)) {
                    iHouseSupplementCalendarView.showLoadAnim();
                    try {
                        // The edited day is identified to the server by its timestamp.
                        TangApis.setCalendar(houseInfo.getHouseId(), calendarInfo.getTimestamp(), disable, price, stock, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogUtils.i("error:" + e.getMessage());
                                iHouseSupplementCalendarView.hideLoadAnim();
                                handler.post(networkError);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                iHouseSupplementCalendarView.hideLoadAnim();
                                JSONObject value;
                                try {
                                    value = new JSONObject(response.body().string());
                                    if (TextUtils.equals(value.optString("code"), "0")) {
                                        // Fields that were not sent fall back to the day's current
                                        // values, so both parses below get a value.
                                        if (TextUtils.equals("", price)) {
                                            price = calendarInfo.getPrice() + "";
                                        }
                                        if (TextUtils.equals("", stock)) {
                                            stock = calendarInfo.getCount() + "";
                                        }
                                        calendarInfo.setPrice(Double.parseDouble(price));
                                        calendarInfo.setCount(Integer.parseInt(stock));
                                        if (TextUtils.equals(disable, "1")) {
                                            calendarInfo.setIsSell(false);
                                        } else if (TextUtils.equals(disable, "0")) {
                                            calendarInfo.setIsSell(true);
                                        }
                                        // The cell at pos is flagged special after any saved
                                        // change, the same flag the server overlays set.
                                        calendarInfos.get(pos).setIsSpecialPrice(true);
                                        // The adapter refresh goes through handler instead of
                                        // being done inside the network callback.
                                        Message msg = Message.obtain(handler,
                                                REFRESHVIEW);
                                        handler.sendMessage(msg);
                                    } else {
                                        handler.post(networkError);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtils.i("error11:" + e.getMessage());
                                }
                            }
                        });

                    } catch (Exception e) {
                    }
                }


                // The popup closes on confirm whether or not a request was sent, without waiting
                // for the reply.
                popupwindow.dismiss();
            }
        });

    }

    /**
     * Input filter for money amounts. It takes digits and a dot only, allows a single dot, rejects
     * a dot or 0 typed into an empty field and caps the value at Integer.MAX_VALUE.
     */
    class CashierInputFilter implements InputFilter {
        Pattern mPattern;
        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int POINTER_LENGTH = 2;
        private static final int MAX_VALUE = Integer.MAX_VALUE;

        public CashierInputFilter() {
            mPattern = Pattern.compile("([0-9]|\\.)*");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int
                dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            if (TextUtils.isEmpty(sourceText)) {
                return "";
            }
            Matcher matcher = mPattern.matcher(source);
            if (destText.contains(POINTER)) {

                if (!matcher.matches()) {
                    return "";
                }
                if (POINTER.equals(source)) { //已经存在小数点的情况下，不能输入小数点
                    return "";
                }
                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(POINTER);
                // Distance from the dot to the edit point. In "1.23", typing at the end gives 4 -
                // 1 = 3, which is over POINTER_LENGTH, so the keystroke is dropped.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    // Returning the replaced span puts the same text back, leaving the field
                    // unchanged.
                    return dest.subSequence(dstart, dend);
                }

            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if ((POINTER.equals(source) || ZERO.equals(source)) && TextUtils.isEmpty
                            (destText)) { //刚开始，不能输入小数点和0
                        return "";
                    }
                }
            }
            //验证输入金额的大小
            double sumText = Double.parseDouble(destText + sourceText);
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            // For a plain insertion dstart equals dend, so this returns just the typed text.
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }
}
