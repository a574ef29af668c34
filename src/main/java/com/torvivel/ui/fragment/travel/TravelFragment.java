/*
 * Builds the travel home screen: a banner, four content sections filled by a TravelPresenter, and
 * a navigation strip whose tabs follow the scroll position. onCreateView inflates the layout,
 * binds views and creates the presenter in initView, then wires the pull-to-refresh scroll view in
 * initData. The presenter is attached to this fragment as its view, and refreshData, showLoading,
 * disLoading and onRefreshComplete are the callbacks it can use. Scroll events and navigation taps
 * both pass through setTop, which shows the strip beyond offset 600 and highlights one tab from
 * fixed offset bands. Section titles open TravelThemeScreenActivity with an "id" extra from 0 to
 * 3.
 */
package com.torvivel.ui.fragment.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ScrollViewListener;
import com.torvivel.R;
import com.torvivel.presenter.travel.TravelPresenter;
import com.torvivel.ui.activity.travel.TravelActivity;
import com.torvivel.ui.activity.travel.TravelThemeScreenActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.ui.view.SlideImageView;
import com.torvivel.utils.AnimationUtil;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;

/**
 * 旅游Fragment
 */
public class TravelFragment extends BaseFragment implements View.OnClickListener, ITravelFView {

    /**
     * Arrow images under the four navigation tabs; setreduction hides every one and setSelected
     * shows a single one again.
     */
    private ImageView im_travel_line, im_travel_activity, im_travel_notes,
            iv_travel_impression;
    /**
     * Tab labels switched between dark grey and green by setreduction and setSelected.
     */
    private TextView tv_travel_line, tv_travel_avtivity, tv_travel_notes, tv_travel_impression;
    /**
     * ll_travel_navigation is the strip shown or hidden by setTop; the other four are tab
     * containers whose taps jump the scroll view to a fixed offset.
     */
    private LinearLayout ll_travel_navigation, ll_travel_line, ll_travel_avtivity, ll_travel_notes,
            ll_travel_impression;
    private PullToRefreshScrollView scrollview;

    private SlideImageView slideshowView;
    /**
     * One container per section; refreshData removes and replaces their children wholesale.
     */
    private LinearLayout ll_themeroute, ll_destinationactivity, ll_travelreview, ll_travelpression;
    /**
     * Section title bars; tapping one opens the theme screen with that section's index.
     */
    private LinearLayout ll_themeroute_title, ll_destinationactivity_title, ll_travelreview_title, ll_travelimprossion_title;
    /**
     * Replaced on every showLoading call, so disLoading dismisses only the most recently created
     * dialog.
     */
    private LoadingAnim loadingAnim1;
    private TravelPresenter travelPresenter;
    /**
     * Root inflated in onCreateView; initView looks up every child view from it.
     */
    private View view;
    /**
     * 打开主题路线，目的地活动，旅游点评，旅游印象的标示
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Logs the heap ceiling in MiB: maxMemory is in bytes, so 268435456 divided by 1024*1024
        // logs 256.
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        LogUtils.e("maxMemory:", "分配内存的大小："+Long.toString(maxMemory/(1024*1024)));

        // Inflated with no parent, so the root element's layout params are not applied here;
        // initView must run before initData because initData uses the scroll view that initView
        // binds.
        view = inflater.inflate(R.layout.fragment_travel, null);
        setTitle();
        initView();
        initData();
        return view;
    }

    private void setTitle() {


    }

    /**
     * Binds every view and registers this fragment as the click listener for the tabs and title
     * bars, then creates the presenter and starts the first load.
     */
    private void initView() {

        ll_themeroute = (LinearLayout) view.findViewById(R.id.ll_themeroute);
        ll_destinationactivity = (LinearLayout) view.findViewById(R.id.ll_destinationactivity);
        ll_travelreview = (LinearLayout) view.findViewById(R.id.ll_travelreview);
        ll_travelpression = (LinearLayout) view.findViewById(R.id.ll_travelpression);
        slideshowView = (SlideImageView) view.findViewById(R.id.slideshowView);
        // A tap on the banner opens TravelActivity with no extras.
        slideshowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), TravelActivity.class));
            }
        });

        //设置标题
        ll_themeroute_title = (LinearLayout) view.findViewById(R.id.ll_themeroute_title);
        ll_destinationactivity_title = (LinearLayout) view.findViewById(R.id.ll_destinationactivity_title);
        ll_travelreview_title = (LinearLayout) view.findViewById(R.id.ll_travelreview_title);
        ll_travelimprossion_title = (LinearLayout) view.findViewById(R.id.ll_travelimprossion_title);


        // Pull-to-refresh wrapper; onClick scrolls the inner ScrollView obtained through
        // getRefreshableView.
        scrollview = (PullToRefreshScrollView) view.findViewById(R.id.scrollview);

        ll_travel_navigation = (LinearLayout) view.findViewById(R.id.ll_travel_navigation);
        // The strip container is registered too, but its id matches no case in onClick, so a tap
        // on the strip outside the tabs does nothing.
        ll_travel_navigation.setOnClickListener(this);
        tv_travel_line = (TextView) view.findViewById(R.id.tv_travel_line);
        im_travel_line = (ImageView) view.findViewById(R.id.im_travel_line);

        tv_travel_avtivity = (TextView) view.findViewById(R.id.tv_travel_avtivity);
        im_travel_activity = (ImageView) view.findViewById(R.id.im_travel_activity);

        tv_travel_notes = (TextView) view.findViewById(R.id.tv_travel_notes);
        im_travel_notes = (ImageView) view.findViewById(R.id.im_travel_notes);

        tv_travel_impression = (TextView) view.findViewById(R.id.tv_travel_impression);
        iv_travel_impression = (ImageView) view.findViewById(R.id.im_travel_impression);


        ll_travel_line = (LinearLayout) view.findViewById(R.id.ll_travel_line);
        ll_travel_avtivity = (LinearLayout) view.findViewById(R.id.ll_travel_avtivity);
        ll_travel_notes = (LinearLayout) view.findViewById(R.id.ll_travel_notes);
        ll_travel_impression = (LinearLayout) view.findViewById(R.id.ll_travel_impression);



        ll_travel_line.setOnClickListener(this);
        ll_travel_avtivity.setOnClickListener(this);
        ll_travel_notes.setOnClickListener(this);
        ll_travel_impression.setOnClickListener(this);


        //设置标题的点击事件
        ll_themeroute_title.setOnClickListener(this);
        ll_destinationactivity_title.setOnClickListener(this);
        ll_travelreview_title.setOnClickListener(this);
        ll_travelimprossion_title.setOnClickListener(this);

        // Created only after every view field is bound, since it receives this fragment as its
        // view; initData runs once here and again on each pull-down.
        travelPresenter = new TravelPresenter(getContext(), this);

        travelPresenter.initData();

    }

    private void initData() {

        // Every scroll change forwards the y value to setTop, so manual scrolling updates strip
        // visibility and the highlighted tab.
        scrollview.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(int oldy) {
                setTop(oldy);
            }
        });

        // Only pulling from the top is enabled, so onPullDownToRefresh is the refresh path used.
        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Repeats the initial load; the refresh header stays until onRefreshComplete is
                // called.
                travelPresenter.initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {


            }
        });

    }

    /**
     * One Intent is created on the first click of any kind and then reused; each title case
     * overwrites the same "id" extra before starting the activity, so only the latest value is
     * sent.
     */
    @Override
    public void onClick(View v) {
        if (intent == null)
            intent = new Intent(getActivity(), TravelThemeScreenActivity.class);

        switch (v.getId()) {
            //判断点击的哪个标题，打开 TravelThemeScreenActivity
            case R.id.ll_themeroute_title:
                // Indexes 0 to 3 follow the title order: theme route, destination activity, travel
                // review, travel impression.
                intent.putExtra("id", 0);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_destinationactivity_title:

                intent.putExtra("id", 1);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_travelreview_title:
                intent.putExtra("id", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_travelimprossion_title:
                intent.putExtra("id", 3);
                getActivity().startActivity(intent);
                break;

            //点击导航列表，锁定位置
            case R.id.ll_travel_line:
                // Jumps to the line section, then passes one more than the offset because setTop's
                // bands use strict comparisons: setTop(645) would match no band, while 646 falls
                // in 645 < y < 3049 and highlights the line tab.
                scrollview.getRefreshableView().scrollTo(0,645);
                setTop(646);
                break;
            case R.id.ll_travel_avtivity:
                // Same pattern: 3050 falls in the 3049 < y < 5459 band and selects the activity
                // tab.
                scrollview.getRefreshableView().scrollTo(0,3049);
                setTop(3050);
                break;
            case R.id.ll_travel_notes:
                // 5460 falls in the 5459 < y < 8112 band and selects the notes tab.
                scrollview.getRefreshableView().scrollTo(0,5459);
                setTop(5460);
                break;
            case R.id.ll_travel_impression:
                // 8113 is above 8112 and selects the impression tab.
                scrollview.getRefreshableView().scrollTo(0,8112);
                setTop(8113);
                break;
            default:
                break;
        }

    }

    /**
     * Each section changes only when its list is non-null: null leaves the section untouched, and
     * an empty list clears it. Only theme route views get the zoom-in animation, started on each
     * view before it is added.
     */
    @Override
    public void refreshData(ArrayList<View> ThemeRouteviews,ArrayList<View> Destinationviews,
                            ArrayList<View> TravelreViewviews,ArrayList<View> TravelImpressionviews) {

        if (ThemeRouteviews!=null) {
            ll_themeroute.removeAllViews();
            for (int i = 0; i < ThemeRouteviews.size(); i++) {
                ThemeRouteviews.get(i).startAnimation(AnimationUtil.createZoomInNearAnim());
                ll_themeroute.addView(ThemeRouteviews.get(i));
            }
        }

        if (Destinationviews!=null) {
            ll_destinationactivity.removeAllViews();
            for (int i=0;i<Destinationviews.size();i++)
                ll_destinationactivity.addView(Destinationviews.get(i));
        }

        if (TravelreViewviews!=null) {
            ll_travelreview.removeAllViews();
            for (int i = 0; i < TravelreViewviews.size(); i++)
            {
                ll_travelreview.addView(TravelreViewviews.get(i));
            }
        }

        if (TravelImpressionviews!=null) {
            ll_travelpression.removeAllViews();
            for (int i=0;i<TravelImpressionviews.size();i++)
            ll_travelpression.addView(TravelImpressionviews.get(i));
        }

    }

    @Override
    public void showLoading() {

        // Builds a new dialog on every call, using the data loading string and the loading
        // animation resource.
        loadingAnim1 = new LoadingAnim(getActivity(), getActivity().getResources().getString(R.string.data_loadding),
                R.anim.loading_animation);
        loadingAnim1.show();

    }

    @Override
    public void disLoading() {

        // Dismisses whichever LoadingAnim the latest showLoading created.
        loadingAnim1.dismiss();
    }

    @Override
    public void onRefreshComplete() {

        // Ends the pull-to-refresh header state after a reload started from onPullDownToRefresh.
        scrollview.onRefreshComplete();
    }

    /**
     * 将所有文字标题都变成深灰色，箭头藏起来
     */
    public void setreduction() {

        tv_travel_line.setTextColor(getResources().getColor(R.color.dark_grey));
        im_travel_line.setVisibility(View.INVISIBLE);
        tv_travel_avtivity.setTextColor(getResources().getColor(R.color.dark_grey));
        im_travel_activity.setVisibility(View.INVISIBLE);
        tv_travel_notes.setTextColor(getResources().getColor(R.color.dark_grey));
        im_travel_notes.setVisibility(View.INVISIBLE);
        tv_travel_impression.setTextColor(getResources().getColor(R.color.dark_grey));
        iv_travel_impression.setVisibility(View.INVISIBLE);

    }

    /**
     * Highlights one tab in green and shows its arrow; setTop calls setreduction first, so only
     * one tab stays highlighted.
     */
    public void setSelected(TextView tv, ImageView iv) {
        tv.setTextColor(getResources().getColor(R.color.green));
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the scroll offset from the listener or from onClick and sets strip visibility and
     * the highlighted tab from it.
     */
    private void setTop(int oldy) {

        LogUtils.e("TravelFragment","odly"+oldy);
        // Above 600 the strip shows; at 620, for example, the strip appears but no tab is
        // highlighted, because the first band starts above 645.
        if (oldy > 600) {
            ll_travel_navigation.setVisibility(View.VISIBLE);
        } else {
            ll_travel_navigation.setVisibility(View.GONE);
        }


        // Bands are open at both ends: offsets at or below 645, and exactly 3049, 5459 or 8112,
        // match no branch and leave the previous highlight unchanged; an offset of 4000 selects
        // the activity tab.
        if (oldy > 645 && oldy < 3049) {
            setreduction();
            setSelected(tv_travel_line, im_travel_line);
        } else if (oldy > 3049 && oldy < 5459) {
            setreduction();
            setSelected(tv_travel_avtivity, im_travel_activity);
        } else if (oldy > 5459 && oldy < 8112) {
            setreduction();
            setSelected(tv_travel_notes, im_travel_notes);
        } else if (oldy>8112){
            setreduction();
            setSelected(tv_travel_impression, iv_travel_impression);
        }
    }


}
