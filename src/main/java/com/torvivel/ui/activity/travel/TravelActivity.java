/*
 * Shows a scrolling travel page whose four stacked sections are filled by a TravelPresenter, with
 * a four-tab strip that follows the scroll position and can also set it. initView binds the views
 * and click handlers, builds the presenter with this activity as both context and view, and asks
 * it for the first data. initData then wires the scroll listener, pull-to-refresh and back button,
 * so it must run after initView has bound `scrollview`. setTop picks the highlighted tab from the
 * live heights of the banner and sections, whether it is fed by scroll events or by a tab click
 * that jumps the scroll. Each section's title row opens TravelThemeScreenActivity with that
 * section's index.
 */
package com.torvivel.ui.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ScrollViewListener;
import com.torvivel.R;
import com.torvivel.presenter.travel.TravelPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.fragment.travel.ITravelFView;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.ui.view.SlideImageView;
import com.torvivel.utils.AnimationUtil;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;

public class TravelActivity extends BaseActivity implements View.OnClickListener ,ITravelFView{
    private LinearLayout ll_travel_navigation;
    /**
     * Tab labels, one per tab; setreduction turns all four grey and setSelected turns one green.
     */
    private TextView tv_travel_line,tv_travel_avtivity,tv_travel_notes,tv_travel_impression;
    /**
     * Underline images paired with the labels above; only the selected tab's image is visible.
     */
    private ImageView im_travel_line,im_travel_activity,im_travel_notes,iv_travel_impression;
    private SlideImageView slideshowView;
    private PullToRefreshScrollView scrollview;
    private LinearLayout ll_themeroute_title,ll_destinationactivity_title,ll_travelreview_title,ll_travelimprossion_title;
    private LinearLayout ll_travel_line,ll_travel_avtivity,ll_travel_notes,ll_travel_impression;
    /**
     * Containers that refreshData fills with the presenter's views; their measured heights also
     * feed the scroll offsets in onClick and the thresholds in setTop.
     */
    private LinearLayout ll_themeroute,ll_destinationactivity,ll_travelreview,ll_travelpression;
    private TravelPresenter travelPresenter;
    private LoadingAnim loadingAnim1 ;
    /**
     * Created on the first click and then reused; each title click overwrites its "id" extra
     * before starting the activity.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_travel);
        // Logs the maximum heap in megabytes, e.g. 268435456 bytes / 1024 / 1024 = 256.
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();//JVM可分配的最大内存
        LogUtils.e("maxMemory:", "分配内存的大小：" + Long.toString(maxMemory/1024/1024));
        setTitle();
        initView();
        initData();
    }

    /**
     * Has no body; the page title is set in initView.
     */
    private void setTitle() {

    }

    private void initView() {
        setTitleStr("旅行");
        showTitleLine();
        ll_themeroute = (LinearLayout) findViewById(R.id.ll_themeroute);
        ll_destinationactivity = (LinearLayout) findViewById(R.id.ll_destinationactivity);
        ll_travelreview = (LinearLayout) findViewById(R.id.ll_travelreview);
        ll_travelpression = (LinearLayout) findViewById(R.id.ll_travelpression);
        slideshowView = (SlideImageView) findViewById(R.id.slideshowView);
        ll_themeroute_title = (LinearLayout) findViewById(R.id.ll_themeroute_title);
        ll_destinationactivity_title = (LinearLayout) findViewById(R.id.ll_destinationactivity_title);
        ll_travelreview_title = (LinearLayout) findViewById(R.id.ll_travelreview_title);
        ll_travelimprossion_title = (LinearLayout) findViewById(R.id.ll_travelimprossion_title);
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        ll_travel_navigation = (LinearLayout) findViewById(R.id.ll_travel_navigation);
        ll_travel_navigation.setOnClickListener(this);
        tv_travel_line = (TextView) findViewById(R.id.tv_travel_line);
        im_travel_line = (ImageView) findViewById(R.id.im_travel_line);
        tv_travel_avtivity = (TextView) findViewById(R.id.tv_travel_avtivity);
        im_travel_activity = (ImageView) findViewById(R.id.im_travel_activity);
        tv_travel_notes = (TextView) findViewById(R.id.tv_travel_notes);
        im_travel_notes = (ImageView) findViewById(R.id.im_travel_notes);
        tv_travel_impression = (TextView) findViewById(R.id.tv_travel_impression);
        iv_travel_impression = (ImageView) findViewById(R.id.im_travel_impression);
        ll_travel_line =(LinearLayout) findViewById(R.id.ll_travel_line);
        ll_travel_avtivity =(LinearLayout) findViewById(R.id.ll_travel_avtivity);
        ll_travel_notes =(LinearLayout) findViewById(R.id.ll_travel_notes);
        ll_travel_impression =(LinearLayout) findViewById(R.id.ll_travel_impression);
        ll_travel_line.setOnClickListener(this);
        ll_travel_avtivity.setOnClickListener(this);
        ll_travel_notes.setOnClickListener(this);
        ll_travel_impression.setOnClickListener(this);
        ll_themeroute_title.setOnClickListener(this);
        ll_destinationactivity_title.setOnClickListener(this);
        ll_travelreview_title.setOnClickListener(this);
        ll_travelimprossion_title.setOnClickListener(this);
        // The activity is passed both as the context and as the ITravelFView whose refreshData,
        // showLoading, disLoading and onRefreshComplete methods render the presenter's results.
        travelPresenter = new TravelPresenter(this,this);
        travelPresenter.initData();
        // The scroll starts at the top, so the line tab is highlighted first.
        setSelected(tv_travel_line,im_travel_line);
    }

    private void initData() {

      // Every scroll change passes the new y offset to setTop, so the highlight follows the
      // section in view.
      scrollview.setScrollViewListener(new ScrollViewListener() {
          @Override
          public void onScrollChanged(int oldy) {
              setTop(oldy);
          }
      });
      // Only pulling from the top is enabled, so onPullUpToRefresh stays empty; a pull-down
      // reloads through the presenter, and onRefreshComplete closes the indicator.
      scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
          @Override
          public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
              travelPresenter.initData();
          }

          @Override
          public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

          }
      });
      showLeftWithBg(R.mipmap.img_back,new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });
    }

    @Override
    public void onClick(View v) {
        if(intent ==null){
            intent =new Intent(this,TravelThemeScreenActivity.class);
        }
        // The four title rows open the theme screen with ids 0 to 3; the four tab rows scroll this
        // page instead.
        switch (v.getId()){
            case R.id.ll_themeroute_title:
                intent.putExtra("id",0);
                startActivity(intent);
                break;
            case R.id.ll_destinationactivity_title:
                intent.putExtra("id",1);
                startActivity(intent);
                break;
            case R.id.ll_travelreview_title:
                intent.putExtra("id",2);
                startActivity(intent);
                break;
            case R.id.ll_travelimprossion_title:
                intent.putExtra("id",3);
                startActivity(intent);
                break;
            case R.id.ll_travel_line:
                // setTop(0) picks the line tab because 0 is below the first threshold whenever the
                // banner, nav row and theme section have any height.
                scrollview.getRefreshableView().scrollTo(0, 0);
                setTop(0);
                break;
            case R.id.ll_travel_avtivity:
                // The target is the nav row, banner and theme-route section plus 20. With heights
                // 40, 300 and 500 the target is 860, which is past setTop's first bound of 840, so
                // the activity tab lights up as long as 860 is below the next bound. setTop is
                // called with the same value so the highlight matches the jump.
                scrollview.getRefreshableView().scrollTo(0,20+ll_travel_line.getHeight()+slideshowView.getHeight()+ll_themeroute.getHeight());
                setTop(20+ll_travel_line.getHeight()+slideshowView.getHeight()+ll_themeroute.getHeight());
                break;
            case R.id.ll_travel_notes:
                // Adds the activity tab row and the destination section to the previous sum, with
                // 50 as the fixed extra instead of 20.
                scrollview.getRefreshableView().scrollTo(0, 50+ll_travel_line.getHeight()+ll_travel_avtivity.getHeight()+slideshowView.getHeight()+ll_themeroute.getHeight()+ll_destinationactivity.getHeight());
                setTop(50+ll_travel_line.getHeight()+ll_travel_avtivity.getHeight()+slideshowView.getHeight()+ll_themeroute.getHeight()+ll_destinationactivity.getHeight());
                break;
            case R.id.ll_travel_impression:
                // Adds the notes tab row and the review section as well, with 400 as the fixed
                // extra, so the result lands past setTop's last bound.
                scrollview.getRefreshableView().scrollTo(0, 400+ll_travel_line.getHeight()+ll_travel_avtivity.getHeight()+ll_travel_notes.getHeight()+slideshowView.getHeight()+ll_themeroute.getHeight()+ll_destinationactivity.getHeight()+ll_travelreview.getHeight());
                setTop(400+ll_travel_line.getHeight()+ll_travel_avtivity.getHeight()+ll_travel_notes.getHeight()+slideshowView.getHeight()+ll_themeroute.getHeight()+ll_destinationactivity.getHeight()+ll_travelreview.getHeight());
                break;
        }
    }

    @Override
    public void refreshData(ArrayList<View> ThemeRouteviews, ArrayList<View> Destinationviews, ArrayList<View> TravelreViewviews, ArrayList<View> TravelImpressionviews) {
        // A null list leaves its section as it is, while an empty list clears it; each non-null
        // list replaces its container's children in list order.
        if(ThemeRouteviews!=null){
            ll_themeroute.removeAllViews();
            for (int i=0;i<ThemeRouteviews.size();i++){
                // Only theme-route views get the zoom-in animation, which is started before the
                // view is added.
                ThemeRouteviews.get(i).startAnimation(AnimationUtil.createZoomInNearAnim());
                ll_themeroute.addView(ThemeRouteviews.get(i));
            }
        }
        if (Destinationviews!=null){
            ll_destinationactivity.removeAllViews();
            for (int i=0;i<Destinationviews.size();i++){
                ll_destinationactivity.addView(Destinationviews.get(i));
            }
        }
        if (TravelreViewviews!=null){
            ll_travelreview.removeAllViews();
            for (int i=0;i<TravelreViewviews.size();i++){
                ll_travelreview.addView(TravelreViewviews.get(i));
            }
        }
        if (TravelImpressionviews!=null){
            ll_travelpression.removeAllViews();
            for (int i=0;i<TravelImpressionviews.size();i++){
                ll_travelpression.addView(TravelImpressionviews.get(i));
            }
        }
    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog and overwrites the field, and disLoading dismisses only
        // the most recent one, so showLoading has to run before disLoading.
        loadingAnim1 = new LoadingAnim(this, getResources().getString(R.string.data_loadding), R.anim.loading_animation);
        loadingAnim1.show();
    }

    @Override
    public void disLoading() {
        loadingAnim1.dismiss();
    }

    @Override
    public void onRefreshComplete() {
        // Ends the pull-to-refresh indicator started by onPullDownToRefresh.
        scrollview.onRefreshComplete();
    }


    /**
     * Puts all four tabs back to grey with their underlines hidden; setTop always calls it before
     * setSelected, so only one tab ends up highlighted.
     */
    public void setreduction(){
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
     * Turns only the given pair on and leaves the other tabs as they are; initView calls it alone
     * because no tab has been highlighted yet.
     */
    public void setSelected(TextView tv,ImageView iv){
        tv.setTextColor(getResources().getColor(R.color.green));
        if(iv.getVisibility()!=View.VISIBLE){
            iv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Compares the scroll y with running height totals: banner + nav + theme section, then plus
     * the activity tab and destination section, then plus the review section. With heights 300, 40
     * and 500, a y of 600 is below 840 and selects the line tab.
     */
    private void setTop(int oldy){
        Log.e("wxf",""+oldy);
        if(oldy<slideshowView.getHeight()+ll_travel_line.getHeight()+ll_themeroute.getHeight()){
            setreduction();
            setSelected(tv_travel_line,im_travel_line);
        }else if(oldy>slideshowView.getHeight()+ll_travel_line.getHeight()+ll_themeroute.getHeight()&&oldy<slideshowView.getHeight()+ll_travel_avtivity.getHeight()+ll_travel_line.getHeight()+ll_themeroute.getHeight()+ll_destinationactivity.getHeight()){
            setreduction();
            setSelected(tv_travel_avtivity,im_travel_activity);
        }else if(oldy>slideshowView.getHeight()+ll_travel_avtivity.getHeight()+ll_travel_line.getHeight()+ll_themeroute.getHeight()+ll_destinationactivity.getHeight()&&oldy<slideshowView.getHeight()+ll_travel_avtivity.getHeight()+ll_travel_line.getHeight()+ll_themeroute.getHeight()+ll_destinationactivity.getHeight()+ll_travelreview.getHeight()){
            setreduction();
            setSelected(tv_travel_notes,im_travel_notes);
        }else if(oldy>slideshowView.getHeight()+ll_travel_avtivity.getHeight()+ll_travel_line.getHeight()+ll_themeroute.getHeight()+ll_destinationactivity.getHeight()+ll_travelreview.getHeight()){
            setreduction();
            setSelected(tv_travel_impression,iv_travel_impression);
        }
    }
}
