/*
 * Shows a travel calendar in a sticky-header grid whose adapter comes from TravelCalenderPresenter
 * through refreshCalender. The presenter is built from the launching intent and started with its
 * "type" and "id" extras, and grid taps pass the tapped position back to it.
 */
package com.torvivel.ui.activity.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torvivel.R;
import com.torvivel.presenter.travel.TravelCalenderPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.TravelCalenderAdapter;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;

public class TravelCalenderActivity extends BaseActivity implements ITravelCalenderView {


    private StickyGridHeadersGridView gv_calendar;
    private TravelCalenderPresenter travelCalenderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelcalender);

        setTitle();
        initView();
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                TravelCalenderActivity.this.finish();
            }
        });
    }

    private void initView() {
        this.gv_calendar= (StickyGridHeadersGridView) this.findViewById(R.id.gv_calendar);
        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener reads the presenter field when a tap happens, not when it is
                // registered, so it can be set up before the presenter is assigned below.
                travelCalenderPresenter.click(position);
            }
        });
        travelCalenderPresenter = new TravelCalenderPresenter(this, this,getIntent());
        // type falls back to -1 when the intent has no "type" extra, and OrderID is null when "id"
        // is missing; both are passed on unchanged.
        int type = getIntent().getIntExtra("type", -1);
        String OrderID = getIntent().getStringExtra("id");
        travelCalenderPresenter.initData(type,OrderID);
    }

    @Override
    public void refreshCalender(TravelCalenderAdapter travelCalenderAdapter) {
        gv_calendar.setAdapter(travelCalenderAdapter);
    }
}
