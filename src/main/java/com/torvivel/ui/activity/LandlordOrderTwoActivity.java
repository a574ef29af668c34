/*
 * Portrait screen that shows one house's orders in three swipeable tabs (untreated, processed,
 * completed), each fragment built with the house_id from the intent. Tapping a tab button moves
 * the ViewPager to page 0, 1 or 2. Both taps and page changes recolour the buttons so only the
 * active one is green. While the pager scrolls, an indicator image one third of the screen wide
 * slides by its left margin, and the tab scroll view scrolls by the same amount. onCreate reads
 * the extras first because the title and the fragments use them, and builds fragmentList before
 * initView creates the adapter that reads it.
 */
package com.torvivel.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.fragment.LandlordCompletedFragment;
import com.torvivel.ui.fragment.LandlordProcessedFragment;
import com.torvivel.ui.fragment.LandlordUntreatedFragment;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class LandlordOrderTwoActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Fragment untreated;
    private Fragment processed;
    private Fragment completed;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList;
    private Button bt_untreated,bt_processed, bt_completed;
    private HorizontalScrollView scrollView;
    public static final String static_u = "0";
    private ImageView imgLine;
    private int table_width;
    private String house_id;
    private String house_title;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_landlord_order_name);
        try {
            house_id=getIntent().getStringExtra("house_id");
            house_title=getIntent().getStringExtra("house_title");
        }catch (Exception e){}
        initTitle();
        setTabSelection();
        initView();
    }

    /**
     * The order of the adds fixes the page index: 0 untreated, 1 processed, 2 completed, the
     * numbering used by onClick and onPageSelected.
     */
    private void setTabSelection() {
        fragmentList = new ArrayList<Fragment>();
        if (untreated == null) {
            untreated = new LandlordUntreatedFragment(house_id);
            fragmentList.add(untreated);
        }
        if (processed == null) {
            processed = new LandlordProcessedFragment(house_id);
            fragmentList.add(processed);
        }
        if (completed == null) {
            completed = new LandlordCompletedFragment(house_id);
            fragmentList.add(completed);
        }
    }

    private void initTitle() {
        TextView title = ((TextView) this.findViewById(R.id.tv_title));
        // A null or empty house_title leaves the layout's own title text.
        if(!TextUtils.isEmpty(house_title)){
            title.setText(house_title);
        }
        Button bt_back = (Button) findViewById(R.id.bt_left);
        bt_back.setVisibility(View.VISIBLE);
        bt_back.findViewById(R.id.bt_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager_landlord_order_name);
        bt_untreated = (Button) findViewById(R.id.bt_landlord_order_untreated);
        bt_processed = (Button) findViewById(R.id.bt_landlord_order_processed);
        bt_completed = (Button) findViewById(R.id.btn_landlord_order_completed);
        scrollView = (HorizontalScrollView) findViewById(R.id.classify_tab_scroll);
        imgLine = (ImageView) findViewById(R.id.img_line);
        bt_processed.setOnClickListener(this);
        bt_untreated.setOnClickListener(this);
        bt_completed.setOnClickListener(this);
        // A limit of 2 keeps both other pages alive next to the current one, so all three
        // fragments stay loaded.
        mViewPager.setOffscreenPageLimit(2);
        MyAdapter fragmentAdapter = new MyAdapter(
                getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setOnPageChangeListener(this);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
        // The indicator is one tab wide, e.g. a 1080 px screen gives 360 px.
        table_width = UIUtils.getScreenWidth(this) / 3;
        lp.width = table_width;
        imgLine.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_landlord_order_untreated:
                mViewPager.setCurrentItem(0);
                untreated();
                break;
            case R.id.bt_landlord_order_processed:
                mViewPager.setCurrentItem(1);
                processed();
                break;
            case R.id.btn_landlord_order_completed:
                mViewPager.setCurrentItem(2);
                completed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset grows with the swipe: position 1 at offset 0.5 with 360 px tabs gives 540 px,
        // halfway between the second and third tab.
        scrollView.setScrollX((int) (table_width * (position + positionOffset)));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
        lp.leftMargin = (int) (table_width * (position + positionOffset));
        imgLine.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0–2 leave the button colours unchanged.
        if (position == 0) {
            untreated();
        } else if (position == 1) {
            processed();
        } else if (position == 2) {
            completed();
        }
    }

    /**
     * Reads fragmentList directly, so the list must be filled before the adapter is set on the
     * pager.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public Fragment getItem(int index) {
            return fragmentList.get(index);
        }
    }

    /**
     * Each of these three helpers turns one button green and sets the other two to the normal text
     * colour.
     */
    private void untreated() {
        bt_untreated.setTextColor(getResources().getColor(R.color.green));
        bt_processed.setTextColor(getResources().getColor(R.color.color_text));
        bt_completed.setTextColor(getResources().getColor(R.color.color_text));
    }
    private void processed() {
        bt_untreated.setTextColor(getResources().getColor(R.color.color_text));
        bt_processed.setTextColor(getResources().getColor(R.color.green));
        bt_completed.setTextColor(getResources().getColor(R.color.color_text));
    }
    private void completed() {
        bt_untreated.setTextColor(getResources().getColor(R.color.color_text));
        bt_processed.setTextColor(getResources().getColor(R.color.color_text));
        bt_completed.setTextColor(getResources().getColor(R.color.green));
    }
}
