/*
 * Shows a house's price calendar in a sticky-header grid and passes each cell tap to a presenter,
 * which builds the calendar adapter and hands it back through refreshView. onCreate reads the
 * house and its default price from the intent, sets up the title bar, then wires the grid and
 * creates the presenter. The house passed to initData is whatever getIntentData stored, so it
 * stays null if the extras could not be read. The title-bar back button asks for confirmation
 * before finishing.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseSupplementCalendarPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HousePriceCalendarAdapter;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;

/**
 * 类描述 房源设置-房间日历修改
 */
public class HouseSupplementCalendarActivity extends BaseActivity implements IHouseSupplementCalendarView {
	private PopupWindow popupWindow;
	private HouseModel houseInfo;// 房源信息
	private StickyGridHeadersGridView gv_calendar;
	private HouseSupplementCalendarPresenter houseSupplementCalendarPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housesupplementcalendar);
		// Must run before initView, because initView hands houseInfo to the presenter.
		getIntentData();
		setTitle();
		initView();

	}

	/**
	 * @Title: setTitle
	 * @Description: 设置标题
	 */
	private void setTitle()
	{
		setTitleStr(getResources().getString(R.string.house_supplement_price));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The positive button dismisses the dialog and finishes the screen. The negative
				// button only dismisses it, so the user stays on the calendar.
				CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementCalendarActivity.this);
				builder.setMessage(getResources().getString(R.string.exit_confirm));
				builder.setPositiveButton(getResources().getString(R.string.register_ok), new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						finish();
					}
				});

				builder.setNegativeButton(getResources().getString(R.string.register_cancel), new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});
	}

	/**
	 * 获取intent数据
	 */
	private void getIntentData()
	{
		try
		{
			// 房源信息
			houseInfo = (HouseModel) getIntent().getSerializableExtra("houseInfo");
			// 房源的默认价格
			String price = getIntent().getStringExtra("housePrice");
			// The price extra overwrites the model's own price. If the house extra is missing,
			// this call throws, the catch swallows it, and houseInfo stays null.
			houseInfo.setPrice(price);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initView()
	{
		gv_calendar = (StickyGridHeadersGridView) findViewById(R.id.gv_calendar);
		// 日历格子的点击事件
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped position and cell view go to the presenter unchanged. It decides what
				// to edit.
				houseSupplementCalendarPresenter.setPrice(position, view);
			}
		});

		houseSupplementCalendarPresenter = new HouseSupplementCalendarPresenter(this, this);
		// The presenter answers through refreshView and the loading callbacks below.
		houseSupplementCalendarPresenter.initData(houseInfo);
	}

	@Override
	public void refreshView(HousePriceCalendarAdapter calendarAdapter)
	{
		// Each call swaps in the adapter the presenter built, replacing any earlier one.
		gv_calendar.setAdapter(calendarAdapter);
	}

	@Override
	public void showLoadAnim()
	{
		showLoading();// 显示加载条
	}

	@Override
	public void hideLoadAnim()
	{
		disLoading();
	}
}
