/*
 * Hosts a listing search screen that wires its views to a HouseSearchMainPresenter. Taps, typed
 * text, list pulls and popup choices go to the presenter, which calls back through the view
 * interface to set adapters, titles, date labels, visibility and list loading state. Four dropdown
 * popups (area, sort/filter, recommendation and calendar) are cached in fields and kept mutually
 * exclusive by dismissing the others before one toggles. Choices made in a
 * HouseSearchConditionPopupView come back through the OnSearchCondition callbacks, which pass the
 * condition to the presenter and collapse the matching popup. onCreate runs setTitle, initView and
 * getIntentData in that order, because later steps use views found earlier.
 */
package com.torvivel.ui.activity.house;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseParameterSearchCondition;
import com.torvivel.presenter.house.HouseSearchMainPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseAssociationSearchCityAdapter;
import com.torvivel.ui.adapter.HouseSearchListAdapter;
import com.torvivel.ui.adapter.HouseSearchMainRecommendAdapter;
import com.torvivel.ui.mInterface.OnSearchCondition;
import com.torvivel.ui.view.CustomPopupWindow;
import com.torvivel.ui.view.HouseSearchConditionPopupView;
import com.torvivel.ui.view.TagGridView;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

/**
 * One activity object serves as the presenter's view and as the click, editor-action, item-click,
 * XListView and search-condition listener, so every event from this screen ends up in one of its
 * methods.
 */
public class HouseSearchMainActivity extends BaseActivity implements
        IHouseSearchMainView, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, View.OnClickListener, XListView.IXListViewListener, OnSearchCondition {

    /**
     * Created in initView and released and set to null in onDestroy; the popup callbacks and
     * listeners all call into it.
     */
    private HouseSearchMainPresenter houseSearchMainPresenter;

    /**
     * Read from the launching intent in getIntentData and false when absent; it decides whether
     * the map entry is shown and whether the city chooser gets the isOutInCity extra.
     */
    private boolean isHaiwai = false;
    private RelativeLayout Title;
    private TextView tv_title;//标题
    private LinearLayout lin_inout_time;//入住/离店
    private TextView tv_intime, edit_search;//入住
    private TextView tv_outtime;//离店
    private TextView tv_right;//标题，右侧
    private LinearLayout lin_title;//条件筛选布局
    private LinearLayout lin_position_area,//地域商圈
            lin_sort_more,//筛选
            lin_recommend;//唐果推荐
    private TextView tv_position_area, tv_sort_more, tv_recommend;
    private ImageView img_position_area, img_sort_more, img_recommend;
    private LinearLayout lin_yunmap;//Ymap
    private XListView list_search;//房源
    private ScrollView sv_layout, sv_layout_failure;//城市推荐，精选海外民宿
    private TagGridView grid_home_city;//国内城市推荐
    private TagGridView grid_overseas_city;//国外城市推荐
    private Button btn_refresh;//重新刷新
    private TextView tv_phone;//联系客服
    //搜索
    private TextView tv_back;//取消
    private EditText et_search;
    private TextView tv_cancel;//清除输入字符
    private ListView search_list;
    private LinearLayout lin_association;


                /**
                 * Null until the area tab is first tapped, then cached and reshown; the presenter
                 * builds it anchored to lin_title.
                 */
                private CustomPopupWindow popSearchPosition;//地域商圈
                /**
                 * Built on first tap by houseSearchConditionPopupView itself, then cached and
                 * reshown under lin_title.
                 */
                private CustomPopupWindow popSearchSortMore;//筛选

    /**
     * Unlike the other popups, this one is rebuilt by the presenter each time the tab opens it,
     * replacing the cached instance.
     */
    private CustomPopupWindow popSearchRecommend;//唐果推荐

    /**
     * Anchored to the Title bar rather than lin_title, and it has no tab icon or label to restyle.
     */
    private CustomPopupWindow popSearchCalendar;//日期


    /**
     * Builds the sort and calendar popups directly and is handed to the presenter for the area and
     * recommendation popups; its selections return through the OnSearchCondition methods below.
     */
    private HouseSearchConditionPopupView houseSearchConditionPopupView;//筛选条件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView needs the layout, and getIntentData changes lin_yunmap,
        // which initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_search_main);
        setTitle();
        initView();
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released first and the field is cleared, then the condition popup view
        // gets its own OnDestroy.
        if (houseSearchMainPresenter != null) {
            houseSearchMainPresenter.onDestroy();
            houseSearchMainPresenter = null;
        }
        if (houseSearchConditionPopupView != null) {
            houseSearchConditionPopupView.OnDestroy();
        }

    }

    /**
     * Finds the title-bar widgets, fills in default dates and turns tv_right into the city-switch
     * button.
     */
    private void setTitle() {
        showTitleLine();
        tv_title = (TextView) findViewById(R.id.tv_title);
        lin_inout_time = (LinearLayout) findViewById(R.id.lin_inout_time);
        tv_intime = (TextView) findViewById(R.id.tv_intime);
        tv_outtime = (TextView) findViewById(R.id.tv_outtime);
        edit_search = (TextView) findViewById(R.id.edit_search);
        edit_search.setOnClickListener(this);
        lin_inout_time.setOnClickListener(this);


        // Default stay is today to tomorrow: the check-out label adds 24 * 60 * 60 * 1000 =
        // 86,400,000 ms to now, which still fits in an int before it is widened to long.
        tv_intime.setText(getResources().getString(R.string.house_search_intime)
                + DateUtils.getDateM_D(System.currentTimeMillis()));
        tv_outtime.setText(getResources().getString(R.string.house_search_outtime)
                + DateUtils.getDateM_D(System.currentTimeMillis() + 24 * 60 * 60 * 1000));


        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws a drawable at its current bounds, so bounds must be set
        // first; here the arrow is fixed at 26 by 16 pixels.
        Drawable nav_up = getResources().getDrawable(R.mipmap.house_xiangxia_title);
        nav_up.setBounds(0, 0, 26, 16);
        tv_right.setCompoundDrawables(null, null, nav_up, null);
        // Limits the city name to about four ems on one line and cuts long names in the middle
        // with an ellipsis.
        tv_right.setMaxEms(4);
        tv_right.setSingleLine();
        tv_right.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tv_right.setOnClickListener(this);

        // Shows the back image on the left and registers this activity as its click listener.
        showLeftWithBg(R.mipmap.img_back, this);
    }


    /**
     * Looks up every list, tab and search widget, registers the listeners, then builds the
     * presenter and the condition popup view.
     */
    private void initView() {
        Title = (RelativeLayout) findViewById(R.id.Title);
        lin_title = (LinearLayout) findViewById(R.id.lin_title);
        lin_position_area = (LinearLayout) findViewById(R.id.lin_position_area);
        lin_sort_more = (LinearLayout) findViewById(R.id.lin_sort_more);
        lin_recommend = (LinearLayout) findViewById(R.id.lin_recommend);
        tv_position_area = (TextView) findViewById(R.id.tv_position_area);
        tv_sort_more = (TextView) findViewById(R.id.tv_sort_more);
        tv_recommend = (TextView) findViewById(R.id.tv_recommend);

        img_position_area = (ImageView) findViewById(R.id.img_position_area);
        img_sort_more = (ImageView) findViewById(R.id.img_sort_more);
        img_recommend = (ImageView) findViewById(R.id.img_recommend);

        lin_yunmap = (LinearLayout) findViewById(R.id.lin_yunmap);
        list_search = (XListView) findViewById(R.id.list_search);
        // Pull-down refresh starts off; the presenter turns it on later through pullRefresh.
        list_search.setPullRefreshEnable(false);//默认下拉刷新关闭
        sv_layout = (ScrollView) findViewById(R.id.sv_layout);
        sv_layout_failure = (ScrollView) findViewById(R.id.sv_layout_failure);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        grid_home_city = (TagGridView) findViewById(R.id.grid_home_city);
        grid_overseas_city = (TagGridView) findViewById(R.id.grid_overseas_city);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        search_list = (ListView) findViewById(R.id.search_list);
        lin_association = (LinearLayout) findViewById(R.id.lin_association);
        // The suggestion panel stays hidden until edit_search is tapped.
        lin_association.setVisibility(View.GONE);

        grid_home_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped position is passed; the presenter owns the city data behind both
                // grids.
                houseSearchMainPresenter.setHomeItemClick(position);
            }
        });
        grid_overseas_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseSearchMainPresenter.setOverSeaItemClick(position);
            }
        });

        list_search.setXListViewListener(this);
        lin_position_area.setOnClickListener(this);
        lin_sort_more.setOnClickListener(this);
        lin_recommend.setOnClickListener(this);
        lin_yunmap.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
        search_list.setOnItemClickListener(this);


        // Built only after every view field is set and every listener registered, so any view
        // callback the presenter makes during initData finds the widgets ready.
        houseSearchMainPresenter = new HouseSearchMainPresenter(this, this, getResources());
        houseSearchMainPresenter.initData();


        // onClick passes this object to the presenter and calls it directly, so it must exist
        // before any tab can be tapped.
        houseSearchConditionPopupView = new HouseSearchConditionPopupView();
        houseSearchConditionPopupView.setOnSearchCondition(this);

        // watcher is a field initializer, which runs when the activity object is constructed, so
        // it is already set when onCreate reaches this line.
        et_search.addTextChangedListener(watcher);
    }


    /**
     * A failing extra read is swallowed and leaves isHaiwai false; the map entry is shown only
     * when isHaiwai is false.
     */
    private void getIntentData() {
        try {
            isHaiwai = getIntent().getBooleanExtra("isHaiwai", false);
        } catch (Exception e) {
        }

        if (!isHaiwai) {
            lin_yunmap.setVisibility(View.VISIBLE);
        } else {
            lin_yunmap.setVisibility(View.GONE);
        }

    }


    /**
     * Marks a tab as open with the selected arrow and the default color; null arguments are
     * skipped, as for the calendar, which has no tab widgets.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void Expand(ImageView img, TextView tv) {
        if (img != null) {
            img.setBackgroundResource(R.mipmap.ic_search_selected);
        }
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.color_default));
        }

    }

    /**
     * Dismisses the popup only if it exists and is showing, then restores the default arrow and
     * grey text, so it can be called before a popup has ever been built.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void NotExpand(CustomPopupWindow pop, ImageView img, TextView tv) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        if (img != null) {
            img.setBackgroundResource(R.mipmap.ic_search_default);
        }
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.dark_grey));
        }

    }


    //****************************************  筛选条件操作 开始


    //接口回调 日期
    @Override
    public void setCalendarTime(long start_time, long end_time, int days) {
        // Hands the chosen range and day count to the presenter, then closes the calendar without
        // restyling any tab.
        houseSearchMainPresenter.setCalendarTime(start_time, end_time, days);
        //关闭日期筛选
        NotExpand(popSearchCalendar, null, null);
    }

    //接口回调 地域商圈
    @Override
    public void setPositionArea(String name, HouseParameterSearchCondition condition) {
        // The presenter applies the area choice; then the area popup closes and its tab returns to
        // the idle style.
        houseSearchMainPresenter.setPositionArea(name, condition);
        NotExpand(popSearchPosition, img_position_area, tv_position_area);
    }

    //接口回调 筛选
    @Override
    public void setSortMore(HouseParameterSearchCondition condition) {
        // The sort/filter choice carries no display name, so only the condition goes to the
        // presenter before the popup closes.
        houseSearchMainPresenter.setSortMore(condition);
        NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
    }

    //接口回调 唐果推荐条件
    @Override
    public void setRecommend(String name, int position, HouseParameterSearchCondition condition) {
        // The recommendation pick carries its name and list position along with the condition, and
        // its popup then closes.
        houseSearchMainPresenter.setRecommend(name, position, condition);
        NotExpand(popSearchRecommend, img_recommend, tv_recommend);
    }

    //****************************************  end


    //****************************************  Presenter接口回调视图操作
    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void stopLoad() {
        // Ends any refresh or load-more in progress and disables pull-up loading until pullLoad
        // turns it back on.
        list_search.stopLoadMore();
        list_search.stopRefresh();
        list_search.setPullLoadEnable(false);
    }

    @Override
    public void pullLoad() {
        list_search.setPullLoadEnable(true);
    }

    @Override
    public void stopRefresh() {
        list_search.stopRefresh();
    }

    @Override
    public void pullRefresh() {
        list_search.setPullRefreshEnable(true);
    }


    @Override
    public void homeCityAdapter(HouseSearchMainRecommendAdapter houseSearchMainRecommendAdapter) {
        grid_home_city.setAdapter(houseSearchMainRecommendAdapter);
    }

    @Override
    public void overSeaCityAdapter(HouseSearchMainRecommendAdapter houseSearchMainRecommendAdapter) {
        grid_overseas_city.setAdapter(houseSearchMainRecommendAdapter);
    }

    @Override
    public void svLayoutVisibilty(int vis) {
        sv_layout.setVisibility(vis);
    }

    @Override
    public void svLayoutFailureVisibilty(int vis) {
        sv_layout_failure.setVisibility(vis);
    }

    @Override
    public void searchListAdapter(HouseSearchListAdapter adapter) {
        list_search.setAdapter(adapter);
    }

    @Override
    public void setTitleName(String value) {
        // The same city name is written to both the title text and the tv_right switch button.
        tv_title.setText(value);
        tv_right.setText(value);
    }

    @Override
    public void setTvRightVisibilty(int vis) {
        tv_right.setVisibility(vis);
    }






//****************************************  end


    @Override
    public void setTvPositionArea(String value) {
        tv_position_area.setText(value);
    }

    @Override
    public void setTvRecommend(String value) {
        tv_recommend.setText(value);
    }

    @Override
    public void setListViewTop() {
        // Moves the search list to position 1 rather than 0.
        list_search.setSelection(1);
    }

    @Override
    public void associationSearchListAdapter(HouseAssociationSearchCityAdapter adapter) {
       search_list.setAdapter(adapter);
    }

    @Override
    public void setTvCalendarTime(String startTime, String endTime) {
         // Both labels are updated only when both dates are non-empty; otherwise the earlier text
         // stays.
         if(!StringUtils.isEmpty(startTime)&&!StringUtils.isEmpty(endTime)){
             tv_intime.setText(getResources().getString(R.string.house_search_intime) + startTime);
             tv_outtime.setText(getResources().getString(R.string.house_search_outtime) + endTime);
         }

    }

    @Override
    public void setPositionAreaClear() {
         // Resets the popup's area selection and puts the default area text back on the tab.
         houseSearchConditionPopupView.setPositionAreaClear();
        tv_position_area.setText(getResources().getString(R.string.house_search_positionarea));
    }

    @Override
    public void setSortMoreClear() {
        // Only the popup's state is reset; tv_sort_more keeps its text, unlike the area and
        // recommendation clears.
        houseSearchConditionPopupView.setSortMoreClear();
    }

    @Override
    public void setRecommendClear() {
        houseSearchConditionPopupView.setRecommendClear();
        // Resets the popup's recommendation selection and puts the default label back on the tab.
        tv_recommend.setText(getResources().getString(R.string.house_search_tangorecommend));
    }

    @Override
    public void setYunMapLin(int vis) {
        lin_yunmap.setVisibility(vis);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each tab first closes the other popups so that at
        // most one dropdown shows at a time.
        switch (v.getId()) {
            case R.id.lin_position_area://地域商圈
                NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
                NotExpand(popSearchRecommend, img_recommend, tv_recommend);
                NotExpand(popSearchCalendar,null,null);
                // A three-way toggle: a showing popup is closed; a built but hidden one is shown
                // again under lin_title and its data requested again; a missing one is built and
                // cached by the presenter.
                if (popSearchPosition != null && popSearchPosition.isShowing()) {
                    NotExpand(popSearchPosition, img_position_area, tv_position_area);

                } else if (popSearchPosition != null && !popSearchPosition.isShowing()) {
                    popSearchPosition.showAsDropDown(lin_title);
                    houseSearchMainPresenter.setRequestSearchPosition(houseSearchConditionPopupView);
                    Expand(img_position_area, tv_position_area);
                } else {
                    popSearchPosition = houseSearchMainPresenter.getPositionPopup(houseSearchConditionPopupView, lin_title);
                    houseSearchMainPresenter.setRequestSearchPosition(houseSearchConditionPopupView);
                    Expand(img_position_area, tv_position_area);

                }
                break;
            case R.id.lin_sort_more:  //筛选
                NotExpand(popSearchPosition, img_position_area, tv_position_area);
                NotExpand(popSearchRecommend, img_recommend, tv_recommend);
                NotExpand(popSearchCalendar,null,null);
                // Same toggle as the area tab, but the popup view builds this popup itself and no
                // data request is made on reopening.
                if (popSearchSortMore != null && popSearchSortMore.isShowing()) {
                    NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
                } else if (popSearchSortMore != null && !popSearchSortMore.isShowing()) {
                    popSearchSortMore.showAsDropDown(lin_title);
                    Expand(img_sort_more, tv_sort_more);
                } else {
                    popSearchSortMore = houseSearchConditionPopupView.getSortMorePopup(HouseSearchMainActivity.this, lin_title);
                    Expand(img_sort_more, tv_sort_more);
                }

                break;
            case R.id.lin_recommend://唐果推荐
                NotExpand(popSearchPosition, img_position_area, tv_position_area);
                NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
                NotExpand(popSearchCalendar,null,null);
                // Only a showing popup is closed; otherwise a new popup is built and cached even
                // when one already exists, and its data is requested.
                if (popSearchRecommend != null && popSearchRecommend.isShowing()) {
                    NotExpand(popSearchRecommend, img_recommend, tv_recommend);
                } else {
                    popSearchRecommend = houseSearchMainPresenter.getRecommendPopup(houseSearchConditionPopupView, lin_title);
                    houseSearchMainPresenter.setRequestRecommend(houseSearchConditionPopupView);
                    Expand(img_recommend, tv_recommend);
                }

                break;
            case R.id.tv_phone:
                // Confirms before dialing; ACTION_CALL places the call directly and needs the
                // CALL_PHONE permission.
                showDialog(R.string.my_contactUs, R.string.landlord_tel, R.string.landlord_tel_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
                                .parse("tel:4000000000"));
                        startActivity(phoneIntent);//启动
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            case R.id.btn_refresh:
                houseSearchMainPresenter.setRefresh();
                break;
            case R.id.lin_yunmap://跳转地图
                // The map screen receives the current title text under the conditionString extra.
                Intent intent = new Intent(HouseSearchMainActivity.this, HouseSearchHouseMapActivity.class);
                intent.putExtra("conditionString", tv_title.getText().toString());
                startActivity(intent);
                break;

            case R.id.tv_right:
                // Opens the city chooser for a result with request code 0; onActivityResult
                // switches on the result code, not this request code.
                intent = new Intent(HouseSearchMainActivity.this, HouseChooseCityActivity.class);
                if (isHaiwai) {
                    intent.putExtra("isOutInCity", 1);
                }
                intent.putExtra("from", "SearchMainActivity");
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_cancel:  //关闭
                // Clearing the text also fires the watcher with an empty string, which hides
                // tv_cancel and sends no suggestion query.
                et_search.setText("");
                tv_cancel.setVisibility(View.GONE);
                houseSearchMainPresenter.editSearch();
                UIUtils.hideSoftInput(this);
                break;
            case R.id.lin_inout_time://入住离店
                NotExpand(popSearchPosition, img_position_area, tv_position_area);
                NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
                NotExpand(popSearchRecommend, img_recommend, tv_recommend);
                // Same toggle as the other tabs, but anchored to Title, and Expand gets nulls
                // because there is no tab to restyle.
                if (popSearchCalendar != null && popSearchCalendar.isShowing()) {
                    NotExpand(popSearchCalendar, null,null);
                } else if(popSearchCalendar != null && !popSearchCalendar.isShowing()){
                    popSearchCalendar.showAsDropDown(Title);
                    Expand(null,(null));
                }else{
                    popSearchCalendar = houseSearchConditionPopupView.getCalendarPopup(HouseSearchMainActivity.this, Title);
                    Expand(null,(null));
                }

                break;
            case R.id.edit_search:
                // Opens the suggestion panel, lets the presenter prepare it, moves focus into
                // et_search and closes every popup beneath it.
                lin_association.setVisibility(View.VISIBLE);//搜索布局
                houseSearchMainPresenter.editSearch();
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                NotExpand(popSearchPosition, img_position_area, tv_position_area);
                NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
                NotExpand(popSearchRecommend, img_recommend, tv_recommend);
                NotExpand(popSearchCalendar, null,null);
                break;
            case R.id.tv_back:
                // Hides the suggestion panel and the keyboard without touching the typed text.
                lin_association.setVisibility(View.GONE);
                UIUtils.hideSoftInput(this);
                break;
            default:
                break;
        }
    }


    // 重写返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open suggestion panel and only otherwise finishes; returning true
        // keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lin_association.getVisibility() == View.VISIBLE) {
                lin_association.setVisibility(View.GONE);
                UIUtils.hideSoftInput(this);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is by result code, so any launched screen that returns one of these codes is
        // handled the same way.
        switch (resultCode) {
            // Closes all four popups before the presenter reads the returned data.
            case 30005:
                //收起popup 不是针对搜索筛选条件的popup，而是最外层的能够隐藏的popup
                NotExpand(popSearchPosition, img_position_area, tv_position_area);
                NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
                NotExpand(popSearchRecommend, img_recommend, tv_recommend);
                NotExpand(popSearchCalendar, null,null);

                houseSearchMainPresenter.setOnActivityResult(data);
                break;
            case 30006://收藏
                // The returned House_id is passed on only when it is non-empty.
                String houseId = data.getStringExtra("House_id");
                if (!StringUtils.isEmpty(houseId)) {
                    houseSearchMainPresenter.setCollectionFlagList(houseId);
                }
                break;
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        // Pull-down on list_search asks the presenter to reload from the top.
        houseSearchMainPresenter.pullRefreshMore();
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Pull-up on list_search asks the presenter for the next page.
        houseSearchMainPresenter.pullLoadMore();
    }


    /**
     * Only afterTextChanged acts; it keeps the clear button in step with the text and sends
     * suggestion queries.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button follows the raw length, but the query is trimmed: typing two spaces
            // shows the button, yet the trimmed "" goes through StringUtils.isEmpty before any
            // request.
            if (s.length() > 0) {
                tv_cancel.setVisibility(View.VISIBLE);
                final String area = s.toString().trim();
                if (!StringUtils.isEmpty(area)) {
                    houseSearchMainPresenter.associationSearch(area);

                }

            } else {
                tv_cancel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only the keyboard's Done action triggers a search; other editor actions fall through.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //软键盘回车触发事件
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the input service, and UIUtils.hideSoftInput below is
            // called as well.
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            String search = et_search.getText().toString().trim();
            // The trimmed query, possibly empty, is passed to clearCondition, and the suggestion
            // panel closes.
            houseSearchMainPresenter.clearCondition(search);
            lin_association.setVisibility(View.GONE);
            UIUtils.hideSoftInput(HouseSearchMainActivity.this);
        }


        // Returning false reports the action as unhandled, so the editor's default Done handling
        // still runs.
        return false;
    }

    /**
     * Only search_list registers this listener, so the position is a row in the suggestion list,
     * passed to the presenter unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        houseSearchMainPresenter.doSearchDetailIntent(position);
    }
}
