/*
 * Guide screen: GuidePresenter supplies the pages, this activity adds a start page whose button
 * calls startBtn, and the finished adapter is set on the pager through refreshViewpagerAdapter.
 */
package com.torvivel.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvivel.R;
import com.torvivel.presenter.GuidePresenter;
import com.torvivel.ui.adapter.GuideViewPagerAdapter;

/**
 * 引导页: 两张引导图加一页"立即体验", 点击后由 GuidePresenter 记下已看过并进入登录提示页。
 */
public class GuideActivity extends BaseActivity implements IGuideView {
    private ViewPager vp_guide;
    private GuidePresenter guidePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        guidePresenter = new GuidePresenter(this, this);
        // The order here is initData, then the start page is handed to addViewList, then
        // viewpageData; the adapter reaches the pager only through refreshViewpagerAdapter.
        guidePresenter.initData();
        View startView = getLayoutInflater().inflate(R.layout.guide_page_start, null);
        startView.findViewById(R.id.bt_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePresenter.startBtn();
            }
        });
        guidePresenter.addViewList(startView);
        guidePresenter.viewpageData();
    }

    @Override
    public void refreshViewpagerAdapter(GuideViewPagerAdapter adapter) {
        vp_guide.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps are released before the presenter's own onDestroy.
        guidePresenter.bitmapDestory();
        guidePresenter.onDestroy();
    }
}
