/*
 * Lets the user pick a city from two pages, domestic and abroad, held in a ViewPager. Tapping a
 * label and swiping both end in domestic() or abroad(), which recolor the two labels and
 * underlines. The selected tab gets color_default text and line, while the other gets black99 text
 * and a bg_white line. Page index 0 is the domestic fragment and index 1 the abroad fragment,
 * matching the order they are added to fragmentsList.
 */
package com.torvivel.ui.activity.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HotCityInfo;
import com.torvivel.presenter.travel.TravelCityPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.TravelCityActivityAdapter;
import com.torvivel.ui.fragment.travel.TravelAbroadCityFragment;
import com.torvivel.ui.fragment.travel.TravelDomesticCityFragment;

import java.util.ArrayList;
import java.util.List;

public class TravelCityActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_travelcitydomestic_lable;//国内游label
    private TextView tv_travelcityabroad_lable;//国外游label
    private View v_travelcitydomestic_line;//国内游下划线
    private View v_travelcityabroad_line;//国外游下划线
    private ViewPager vp_travelcity;//国内游，国外游切换的VP


    private TravelDomesticCityFragment travelDomesticCityFragment;//国内城市列表Fragment
    private TravelAbroadCityFragment travelAbroadCityFragment;//国外城市列表Fragment


    /**
     * The order of this list sets the page indexes, domestic at 0 and abroad at 1, which
     * onPageSelected and onClick both depend on.
     */
    private ArrayList<Fragment> fragmentsList = new ArrayList<>();//国内国外城市列表集合
    private TravelCityActivityAdapter travelCityActivityAdapter;//城市选择Activity的adapter

    private TravelCityPresenter travelCityPresenter1;//界面逻辑Presenter

    private List<HotCityInfo> domestichotcity;//国内热门城市
    private List<HotCityInfo> hotcitiesabroad;//国外热门城市


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelcity);
        initView();
        initData();
    }
    private void initView() {
        this.tv_travelcitydomestic_lable= (TextView) this.findViewById(R.id.tv_travelcitydomestic_lable);
        this.tv_travelcityabroad_lable= (TextView) this.findViewById(R.id.tv_travelcityabroad_lable);
        this.v_travelcitydomestic_line=this.findViewById(R.id.v_travelcitydomestic_line);
        this.v_travelcityabroad_line=this.findViewById(R.id.v_travelcityabroad_line);

        this.vp_travelcity= (ViewPager) this.findViewById(R.id.vp_travelcity);

        this.tv_travelcitydomestic_lable.setOnClickListener(this);
        this.tv_travelcityabroad_lable.setOnClickListener(this);

        showTitleLine();
        setTitleStr("城市选择");


    }
    private void initData() {
        travelDomesticCityFragment = new TravelDomesticCityFragment();
        travelAbroadCityFragment = new TravelAbroadCityFragment();

        fragmentsList.add(travelDomesticCityFragment);
        fragmentsList.add(travelAbroadCityFragment);

        // The adapter is built once and reuses the same fragment list, so the two fragments keep
        // their positions for the life of the activity.
        if (travelCityActivityAdapter==null){
            travelCityActivityAdapter = new TravelCityActivityAdapter(getSupportFragmentManager(), fragmentsList);
        }
        vp_travelcity.setAdapter(travelCityActivityAdapter);

        // The right-hand title button, labelled 返回, closes the activity just as a back action
        // would.
        showRightWithText("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TravelCityActivity.this.finish();
            }
        });
        // Only onPageSelected does work, so highlights change when a page settles as the current
        // one, not while it is being dragged.
        vp_travelcity.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as abroad; with two pages, position 1 maps to
                // abroad().
                if (position == 0) {
                    domestic();
                } else {
                    abroad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // The highlight is set at once; setCurrentItem then also fires onPageSelected if the
            // page actually changes, which reapplies the same colors, while tapping the label
            // already shown causes no page change.
            case R.id.tv_travelcitydomestic_lable://国内游lable
                domestic();
                vp_travelcity.setCurrentItem(0);
                break;
            case R.id.tv_travelcityabroad_lable://国外游lable
                abroad();
                vp_travelcity.setCurrentItem(1);
                break;
        }
    }

    /**
     * domestic() and abroad() each set all four views, so the result never depends on which tab
     * was highlighted before.
     */
    public  void  domestic(){
        tv_travelcitydomestic_lable.setTextColor(getResources().getColor(R.color.color_default));
        v_travelcitydomestic_line.setBackgroundColor(getResources().getColor(R.color.color_default));//设置下划线
        tv_travelcityabroad_lable.setTextColor(getResources().getColor(R.color.black99));
        v_travelcityabroad_line.setBackgroundColor(getResources().getColor(R.color.bg_white));//设置下划线
    }
    public  void  abroad(){
        tv_travelcitydomestic_lable.setTextColor(getResources().getColor(R.color.black99));
        v_travelcitydomestic_line.setBackgroundColor(getResources().getColor(R.color.bg_white));//设置下划线
        tv_travelcityabroad_lable.setTextColor(getResources().getColor(R.color.color_default));
        v_travelcityabroad_line.setBackgroundColor(getResources().getColor(R.color.color_default));//设置下划线
    }
}
