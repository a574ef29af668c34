/*
 * Price calendar for one house, shown in a sticky-header grid. The house arrives as the
 * "houseInfo" extra and is passed to HouseVolumePricePresenter.initData. The presenter supplies
 * the grid's adapter through refreshCalendar. Each tapped cell goes back to the presenter with its
 * position and view, and clearFlag also delegates to the presenter.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torvivel.R;
import com.torvivel.entity.HouseListBean;
import com.torvivel.presenter.house.HouseVolumePricePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HousePriceCalendarAdapter;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;

public class HouseVolumePriceActivity extends BaseActivity implements IHouseVolumePriceView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housevolumeprice);
        getIntentData();
        setTitle();
        initView();
    }

    private void getIntentData() {
        // Any failure while reading the extra is caught and only logged, such as a missing extras
        // bundle or a value of another type. houseModel then stays null and is still passed to
        // initData.
        try {
            houseModel = (HouseListBean) getIntent().getExtras().get("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HouseListBean houseModel;

    private void setTitle() {
        showTitleLine();
        setTitleStr(getString(R.string.house_price_volume));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private StickyGridHeadersGridView gv_calendar;

    private void initView() {
        gv_calendar = (StickyGridHeadersGridView) findViewById(R.id.gv_calendar);
        // The presenter is created before the item listener is attached, so any tap finds it set.
        houseVolumePricePresenter = new HouseVolumePricePresenter(this, this);
        houseVolumePricePresenter.initData(houseModel);
        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseVolumePricePresenter.setCalendarPrice(position, view);
            }
        });
    }

    private HouseVolumePricePresenter houseVolumePricePresenter;

    @Override
    public void refreshCalendar(HousePriceCalendarAdapter calendarAdapter) {
        gv_calendar.setAdapter(calendarAdapter);
    }

    @Override
    public void clearFlag() {
        houseVolumePricePresenter.clearCalendarBookStatus();
    }

}
