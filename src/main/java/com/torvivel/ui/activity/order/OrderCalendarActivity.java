/*
 * Lets the user pick a check-in and check-out range on a month grid for one house. It returns the
 * range, night count, total price and the per-night CalendarInfo entries to the caller. A prior
 * selection (grid indices temp_begin/temp_end, date strings, days, price) arrives in the launch
 * intent, and notFirst redraws it. Grid taps go to the presenter, which calls back
 * calendarItemClick with the full cell list. The first valid tap fixes beginPosition; the second
 * validates every night in between, computes days and price, and hands the range to changeBg,
 * which records it in temp_begin/temp_end and asks the presenter to repaint. Save copies those
 * values into the result intent, and reset clears them.
 */
package com.torvivel.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.order.OrderCalendarPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.CalendarMonthAdapter;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCalendarActivity extends BaseActivity implements IOrderCalendarView,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView book_begin_date, book_end_date, book_days;

	private TextView tv_save;

	private StickyGridHeadersGridView gv_month;

	/**
	 * Confirmed range as grid indices, -1 when nothing is confirmed; saving is refused while
	 * temp_begin is -1.
	 */
	private int temp_begin = -1, temp_end = -1; // 已选中的入住、离店位置，点击确定时传回

	private int days = 0;

	private double totalPrice = 0;

	private HouseModel houseModel;

	/**
	 * Filled by countPrice with the cells of each night in the chosen range and returned on save.
	 */
	private List<CalendarInfo> calendarInfosReturn = new ArrayList<>();

	private OrderCalendarPresenter orderCalendarPresenter;

	private String inDate, outDate;

	/**
	 * Track a selection in progress across taps; both return to -1 once a range is completed.
	 */
	private int beginPosition = -1;
	private int endPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_calendar);
		getIntentData();
		setTitle();
		initData();
		initView();
	}

	private void getIntentData() {
		// The catch swallows every failure, so fields read before a failing line keep their new
		// values. For example, a missing "totalPrice" extra makes parseDouble throw and leaves
		// totalPrice at 0.
		try {
			houseModel = (HouseModel) getIntent().getExtras().getSerializable(
					"houseInfo");
			temp_begin = getIntent().getIntExtra("temp_begin", -1);
			temp_end = getIntent().getIntExtra("temp_end", -1);
			inDate = getIntent().getStringExtra("inDate");
			outDate = getIntent().getStringExtra("outDate");
			days = getIntent().getIntExtra("days", 0);
			totalPrice = Double.parseDouble(
					getIntent().getStringExtra("totalPrice"));
		} catch (Exception e) {

		}
	}

	private void setTitle() {
		showLeftWithBg(R.mipmap.img_cancel, this);
		showRightWithText("重置", this);

	}

	private void initData() {
		orderCalendarPresenter = new OrderCalendarPresenter(this, this);
		// Server calendar data is requested only when online; initCalendar builds the grid from
		// houseModel either way.
		if (UIUtils.isNetWorkConnected(this)) {
			orderCalendarPresenter.getCalendarInfo(houseModel.getHouseId());
		}
		orderCalendarPresenter.initCalendar(houseModel);

	}

	private void initView() {
		book_begin_date = (TextView) findViewById(R.id.book_begin_date);
		book_end_date = (TextView) findViewById(R.id.book_end_date);
		book_days = (TextView) findViewById(R.id.book_days);
		tv_save = (TextView) findViewById(R.id.tv_save);
		gv_month = (StickyGridHeadersGridView) findViewById(R.id.gv_month);
		// 给当前页设置监听
		tv_save.setOnClickListener(this);

		gv_month.setOnItemClickListener(this);
		orderCalendarPresenter.initData();
	}

	/**
	 * 监听确定、重置和返回按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击确定
		case R.id.tv_save:
			String bString = book_begin_date.getText().toString().trim();
			String eString = book_end_date.getText().toString().trim();
			Intent intent = new Intent();
			// Each label loses its last four characters before it is returned.
			if (temp_begin != -1) {
				// 确定退出
				intent.putExtra("bString",
						bString.substring(0, bString.length() - 4));
				intent.putExtra("eString",
						eString.substring(0, eString.length() - 4));
				intent.putExtra("inDate", inDate);
				intent.putExtra("outDate", outDate);
				intent.putExtra("temp_begin", temp_begin);
				intent.putExtra("temp_end", temp_end);
				intent.putExtra("days", days);
				intent.putExtra("totalPrice", totalPrice + "");
				Bundle bundle = new Bundle();
				bundle.putSerializable("houseInfo", houseModel);
				bundle.putSerializable("calendarInfosReturn",
						(Serializable) calendarInfosReturn);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			} else {
				Toast.makeText(getApplicationContext(), R.string.date_err, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_right:
			// Asks the presenter to repaint with no range; the assignments below then reset
			// temp_begin, which changeBg had set to 0, back to -1.
			changeBg(0, -1);
			book_begin_date.setText(getResources()
					.getString(R.string.order_intime));
			book_end_date.setText(getResources()
					.getString(R.string.order_outtime));
			beginPosition = -1;
			endPosition = -1;
			temp_begin = -1;
			temp_end = -1;
			inDate = "";
			outDate = "";
			book_days.setText("");
			totalPrice = 0;
			break;
		case R.id.tv_left:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide animation and still lets the base class handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setCalAdapter(CalendarMonthAdapter calAdapter) {
		gv_month.setAdapter(calAdapter);
	}

	/**
	 * 非初次进入日历界面时，初始化日历界面
	 *
	 */
	@Override
	public void notFirst(List<CalendarInfo> calendarInfos) {
		// Indices restored from the intent are applied to the freshly built list, so they index
		// the same grid positions as before.
		if (temp_begin != -1) {
			book_begin_date.setText(calendarInfos.get(temp_begin).getMonth()
					+ "月"
					+ calendarInfos.get(temp_begin).getDay()
					+ "日\n"
					+ DateUtils.getWeekday(calendarInfos.get(temp_begin)
							.getYear(), calendarInfos.get(temp_begin)
							.getMonth(), calendarInfos.get(temp_begin).getDay()));
			book_end_date.setText(calendarInfos.get(temp_end).getMonth()
					+ "月"
					+ calendarInfos.get(temp_end).getDay()
					+ "日\n"
					+ DateUtils.getWeekday(calendarInfos.get(temp_end)
							.getYear(), calendarInfos.get(temp_end).getMonth(),
							calendarInfos.get(temp_end).getDay()));
			changeBg(temp_begin, temp_end);
		}
	}

	/**
	 * 监听日历的监听
	 *
	 * @param calendarInfos
	 *            日历集合
	 * @param position
	 *            当前日期
	 *
	 */
	@Override
	public void calendarItemClick(List<CalendarInfo> calendarInfos,
			int position,
			HashMap<Integer, CalendarMonthAdapter.ViewHolder> calendarHashMap) {
		// Cells whose day is -1 and past dates ignore taps entirely.
		if (calendarInfos.get(position).getDay() != -1
				&& !calendarInfos.get(position).isPast()) {
			// No selection in progress: this tap chooses the check-in day.
			if (beginPosition == -1) { // 初次点击，选择输入时间
				// A book code of 1 or an unsold day rejects the tap with a toast.
				if (calendarInfos.get(position).getBookCode() != 1
						&& calendarInfos.get(position).isSell()) { // 当前位置可预订
					beginPosition = position;
					// Starting a new selection drops the confirmed range, so save is blocked until
					// the second tap completes one.
					temp_begin = -1;
					temp_end = -1;
					calendarInfos.get(position).setBookCode(2);// 初次点击，选中颜色显示
					// Repaints every other cell: cells whose tempBookCode is 1 go back to 1 and
					// other non-past cells to 0, which clears the old range highlight;
					// setDataAdapter runs once per cell inside the loop.
					for (int i = 0; i < calendarInfos.size(); i++) {
						if (i != position
								&& calendarInfos.get(i).getTempBookCode() != 1
								&& !calendarInfos.get(i).isPast()) {
							calendarInfos.get(i).setBookCode(0);
						} else if (i != position
								&& calendarInfos.get(i).getTempBookCode() == 1) {
							calendarInfos.get(i).setBookCode(1);
						}
						orderCalendarPresenter.setDataAdapter(calendarInfos);
					}
					book_begin_date.setText(calendarInfos.get(position)
							.getMonth()
							+ "月"
							+ calendarInfos.get(position).getDay()
							+ "日\n"
							+ DateUtils.getWeekday(calendarInfos.get(position)
									.getYear(), calendarInfos.get(position)
									.getMonth(), calendarInfos.get(position)
									.getDay()));
					book_end_date.setText("离店时间");
					book_days.setText("共0间夜");
					// Zero-padded year/month/day, e.g. month 3 and day 7 give "year/03/07".
					inDate = calendarInfos.get(position).getYear() + "/"
							+ dealDate(calendarInfos.get(position)
									.getMonth())
							+ "/"
							+ dealDate(calendarInfos.get(position).getDay());
					outDate = "";
				} else {
					ToastUtils.showShort(getApplicationContext(), "抱歉，"
							+ calendarInfos.get(position).getDay() + "号不可预订");
				}
			} else {
				// A second tap on the begin cell itself is ignored.
				if (endPosition == -1 && beginPosition != position) { // 二次点击
					// A tap before the begin cell checks that cell itself, then every cell up to
					// but not including the begin cell.
					if (position < beginPosition) { // 点击的日期在开始位置之前
						if (calendarInfos.get(position).getBookCode() == 1
								|| !calendarInfos.get(position).isSell()) {// 当点击的位置已预订，提示并返回
							Toast.makeText(
									getApplicationContext(),
									"抱歉，"
											+ calendarInfos.get(position)
													.getDay() + "号不可预订",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							// The begin cell is excluded here because the first tap already
							// checked it.
							for (int i = position; i < beginPosition; i++) {
								if (calendarInfos.get(i).getBookCode() == 1
										|| !calendarInfos.get(i).isSell()) {// 当开始位置到当前位置有已预订，提示并返回
									Toast.makeText(
											getApplicationContext(),
											"抱歉，"
													+ calendarInfos.get(i)
															.getDay()
													+ "号不可预订",
											Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
					} else { // 先点开始位置，再点距开始位置后的日期
						// A later tap checks beginPosition up to position - 1; the checkout cell
						// itself is not checked, since no night is spent on it. With begin 10 and
						// tap 13, cells 10, 11 and 12 are checked.
						for (int i = beginPosition; i < position; i++) {
							if (calendarInfos.get(i).getBookCode() == 1
									|| !calendarInfos.get(i).isSell()) {// 当开始位置到当前位置有已预订，提示并返回
								Toast.makeText(
										getApplicationContext(),
										"抱歉，"
												+ calendarInfos.get(i)
														.getDay() + "号不可预订",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}

					endPosition = position;
					// Ensures beginPosition is the earlier index whichever order the two taps came
					// in.
					if (beginPosition > endPosition) {
						int temp = beginPosition;
						beginPosition = endPosition;
						endPosition = temp;
					}
					book_begin_date.setText(calendarInfos.get(beginPosition)
							.getMonth()
							+ "月"
							+ calendarInfos.get(beginPosition).getDay()
							+ "日\n"
							+ DateUtils.getWeekday(calendarInfos
									.get(beginPosition).getYear(),
									calendarInfos.get(beginPosition).getMonth(),
									calendarInfos.get(beginPosition).getDay()));
					book_end_date.setText(calendarInfos.get(endPosition)
							.getMonth()
							+ "月"
							+ calendarInfos.get(endPosition).getDay()
							+ "日\n"
							+ DateUtils.getWeekday(calendarInfos
									.get(endPosition).getYear(),
									calendarInfos.get(endPosition).getMonth(),
									calendarInfos.get(endPosition).getDay()));
					// Unpadded year-month-day strings passed to DateUtils.daysBetween for the
					// night count.
					String bString = calendarInfos.get(beginPosition).getYear()
							+ "-"
							+ calendarInfos.get(beginPosition).getMonth()
							+ "-"
							+ calendarInfos.get(beginPosition).getDay();
					String eString = calendarInfos.get(endPosition).getYear()
							+ "-"
							+ calendarInfos.get(endPosition).getMonth()
							+ "-"
							+ calendarInfos.get(endPosition).getDay();
					days = DateUtils.daysBetween(bString, eString);
					book_days.setText("共" + days + "间夜");
					totalPrice = countPrice(beginPosition, endPosition,
							calendarInfos);
					inDate = calendarInfos.get(beginPosition).getYear() + "/"
							+ dealDate(calendarInfos.get(beginPosition).getMonth()) + "/"
							+ dealDate(calendarInfos.get(beginPosition).getDay());
					outDate = calendarInfos.get(endPosition).getYear() + "/"
							+ dealDate(calendarInfos.get(endPosition).getMonth()) + "/"
							+ dealDate(calendarInfos.get(endPosition).getDay());
					changeBg(beginPosition, endPosition);
					// Clears the in-progress state so the next tap starts a new selection; the
					// finished range lives on in temp_begin/temp_end through changeBg.
					beginPosition = -1;
					endPosition = -1;
				}
			}
		}
	}

	/**
	 * 加载中的View
	 */
	@Override
	public void showLoadAnim() {
		showLoading();
	}

	/**
	 * 关闭加载中的View
	 */
	@Override
	public void disLoadAnim() {
		disLoading();
	}

	/**
	 * 监听日历时间变化
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		orderCalendarPresenter.calendarItemClick(position);
	}

	/**
	 * 点击日历的背景颜色变化
	 * 
	 * @param beginPosition
	 * @param endPosition
	 */
	private void changeBg(int beginPosition, int endPosition) {
		// Records the range as the confirmed one that save will return.
		temp_begin = beginPosition;
		temp_end = endPosition;
		orderCalendarPresenter.changeBg(beginPosition, endPosition);
	}

	/**
	 * 处理时间格式
	 * 
	 * @param date
	 *            日期
	 */
	private String dealDate(int date) {
		// Pads single digits: 7 gives "07", while 12 stays "12".
		return date < 10 ? "0" + date : date + "";
	}

	/**
	 * 计算总价
	 * 
	 * @param begin
	 *            开始日期
	 * @param end
	 *            结束日期
	 */
	private double countPrice(int begin, int end,
			List<CalendarInfo> calendarInfos) {
		// Rebuilds calendarInfosReturn on every call. It sums prices for begin up to end - 1 and
		// skips cells whose day is -1. For cells 10–12 priced 100, 120.5 and 99.999, the sum is
		// 320.499, which rounds half-up to 320.50.
		if (calendarInfosReturn.size() > 0) {
			calendarInfosReturn.clear();
		}
		double price = 0;
		for (int i = begin; i < end; i++) {
			if (calendarInfos.get(i).getDay() != -1) {
				price += calendarInfos.get(i).getPrice();
				calendarInfosReturn.add(calendarInfos.get(i)); // 记录选中区间内的日期
			}
		}
		// BigDecimal is built from the exact binary value of the double sum, and that value is
		// what gets rounded to 2 places.
		BigDecimal b = new BigDecimal(price);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
