/*
 * Shows the member's saved items in two lists, house listings and travel guides, switched by two
 * header tabs. Loading goes through PersonalMyCollectionPresenter: the activity forwards refresh,
 * load-more, tab and item events to it. The presenter calls back through the
 * IPersonalMyCollectionView methods to hand over adapters, stop the list spinners, toggle paging
 * and show the failure panel. A long press on a travel item offers to uncollect it. Once the
 * travel tab has been opened, that list reloads on each resume.
 */
package com.torvivel.ui.activity.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TravelCollectionInfo;
import com.torvivel.presenter.personal.PersonalMyCollectionPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseSearchListAdapter;
import com.torvivel.ui.adapter.TravelCollectionAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.LogUtils;

import java.util.List;

/**
 * 我的收藏
 *
 */
public class PersonalMyCollectionActivity extends BaseActivity implements IPersonalMyCollectionView, View.OnClickListener {
    /**
     * House id last returned through onActivityResult.
     */
    private String houseId;
    private RelativeLayout rl_house_collect, rl_travel_collect;
    private TextView tv_house_collect, tv_house_collect_line, tv_travel_collect, tv_travel_collect_line;
    private String uid;
    private RelativeLayout layout_failure;
    private TextView tv_message_note;
    //    房源收藏列表
    private XListView list_house_collect;
    //    旅程攻略收藏
    private XListView list_travel_collect;
    //    管理数据加载
    private PersonalMyCollectionPresenter personalMyCollectionPresenter;
    /**
     * Set only through setravelAdapter when the presenter supplies it; the long-press handler
     * reads and edits its data.
     */
    private TravelCollectionAdapter travelCollectionAdapter;
    //打开过旅程攻略列表后，回到页面时刷新数据
    private boolean needTravelRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_my_collection);
        setTitle();
        // initView creates the presenter and starts the first load; initData only attaches the
        // travel list's item listeners, which call the presenter later.
        initView();
        initData();

    }

    //    设置标题栏
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.personal_my_collect));
        // The activity itself listens to the back button, and the tap arrives in onClick as
        // tv_left.
        showLeftWithBg(R.mipmap.img_back, this);
        showTitleLine();
    }

    private void initView() {
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        layout_failure = (RelativeLayout) findViewById(R.id.layout_failure);
        tv_message_note = (TextView) findViewById(R.id.tv_message_note);
        rl_house_collect = (RelativeLayout) findViewById(R.id.rl_house_collect);
        tv_house_collect = (TextView) findViewById(R.id.tv_house_collect);
        tv_house_collect_line = (TextView) findViewById(R.id.tv_house_collect_line);
        list_house_collect = (XListView) findViewById(R.id.list_house_collect);
        // Pull-to-refresh starts disabled on both lists; the presenter can turn it on through
        // housePullRefresh and travelPullRefresh.
        list_house_collect.setPullRefreshEnable(false);
        rl_travel_collect = (RelativeLayout) findViewById(R.id.rl_travel_collect);
        tv_travel_collect = (TextView) findViewById(R.id.tv_travel_collect);
        tv_travel_collect_line = (TextView) findViewById(R.id.tv_travel_collect_line);
        list_travel_collect = (XListView) findViewById(R.id.list_travel_collect);
        list_travel_collect.setPullRefreshEnable(false);
        rl_house_collect.setOnClickListener(this);
        rl_travel_collect.setOnClickListener(this);

        //        房源收藏下拉，上拉数据加载
        list_house_collect.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                personalMyCollectionPresenter.housePullRefreshMore(uid);
            }

            @Override
            public void onLoadMore() {
                personalMyCollectionPresenter.housePullLoadMore(uid);
            }
        });

        //        旅程攻略收藏下拉上调更新数据
        list_travel_collect.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                personalMyCollectionPresenter.travelPullRefresh(uid);
            }

            @Override
            public void onLoadMore() {
                personalMyCollectionPresenter.travelPullLoadMore(uid);
            }
        });
        // The XListView listeners above read personalMyCollectionPresenter only when a gesture
        // fires, which lets it be created after they are attached.
        personalMyCollectionPresenter = new PersonalMyCollectionPresenter(this, PersonalMyCollectionActivity.this, getResources());
        //        加载数据
        personalMyCollectionPresenter.initData(uid);
    }

    //    攻略listView的点击事件
    private void initData() {
//        点击旅游攻略条目的监听
        list_travel_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                personalMyCollectionPresenter.travelOnItemClick(position);
            }
        });
//        长按旅程攻略时会弹出一个popwindow
        list_travel_collect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Builds a focusable popup with one uncollect action, centered over the root view,
                // and dims the window to 0.2 alpha while it shows.
                View popupView = View.inflate(PersonalMyCollectionActivity.this, R.layout.popupwindow_uncollect, null);
                TextView tv_uncollect = (TextView) popupView.findViewById(R.id.tv_uncollect);
                final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                // Giving the popup a background lets a touch outside it dismiss it; the dismiss
                // listener then restores full opacity.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
                backgroundAlpha(0.2f);
                //                popupwindow关闭时恢复背景透明度
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                tv_uncollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first also runs the dismiss listener, so the window is back
                        // at full opacity before the list changes.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }

                        // The handler treats row positions as one ahead of the adapter data, so
                        // position - 1 picks the item: the row at position 1 maps to index 0.
                        List<TravelCollectionInfo> travelCollectionInfos = travelCollectionAdapter.getData();
                        String objId = null;
                        // The collect type picks which id is sent: type 3 sends the higo id, 2 the
                        // act id, 8 the note id and 7 the imp id. Any other type leaves objId
                        // null.
                        if (travelCollectionInfos.get(position - 1).getCollectType().equals("3")) {
                            objId = travelCollectionInfos.get(position - 1).getHigoId();

                        } else if (travelCollectionInfos.get(position - 1).getCollectType().equals("2")) {
                            objId = travelCollectionInfos.get(position - 1).getActId();

                        } else if (travelCollectionInfos.get(position - 1).getCollectType().equals("8")) {
                            objId = travelCollectionInfos.get(position - 1).getNoteId();
                        } else if (travelCollectionInfos.get(position - 1).getCollectType().equals("7")) {
                            objId = travelCollectionInfos.get(position - 1).getImpId();
                        }

//                        取消收藏
                        personalMyCollectionPresenter.Cancelcollection(uid, objId, travelCollectionInfos.get(position - 1).getCollectType());
                        // The item is removed from the local list and the adapter refreshed right
                        // after the request is issued. The success toast follows at once, without
                        // waiting for the presenter's result.
                        travelCollectionInfos.remove(position - 1);
                        travelCollectionAdapter.setData(travelCollectionInfos);
                        Toast.makeText(PersonalMyCollectionActivity.this, getResources().getString(R.string.Cancel_Of_Success), Toast.LENGTH_SHORT).show();
                    }
                });
                // Returning true consumes the long press so it does not also fire the item click.
                return true;
            }
        });

    }

    //    加载动画
    @Override
    public void showLoadAnim() {
        showLoading();
    }

    //    加载动画停止
    @Override
    public void disLoadAnim() {
        disLoading();
    }

    //  为房源收藏设置适配器
    @Override
    public void houseAdapter(HouseSearchListAdapter houseSearchListAdapter) {
        list_house_collect.setAdapter(houseSearchListAdapter);
    }

    //  房源收藏联网停止动画
    @Override
    public void houseStopLoad() {
        // Stops both list indicators and turns load-more off; housePullLoad turns it back on.
        list_house_collect.stopLoadMore();
        list_house_collect.stopRefresh();
        list_house_collect.setPullLoadEnable(false);
    }

    //    房源收藏listviw设置上啦刷新
    @Override
    public void housePullLoad() {
        list_house_collect.setPullLoadEnable(true);
    }

    //    房源收藏listview刷新停止
    @Override
    public void houseStopRefresh() {
        list_house_collect.stopRefresh();

    }

    //    房源listview刷新更新数据
    @Override
    public void housePullRefresh() {
        list_house_collect.setPullRefreshEnable(true);
    }

    //房源收藏列表显示   加载失败的UI
    @Override
    public void setLayoutFailure(int vis, String value) {
        // vis takes a View visibility constant such as View.VISIBLE or View.GONE.
        layout_failure.setVisibility(vis);
        tv_message_note.setText(value);
    }

    //    旅程攻略设置适配器
    @Override
    public void setravelAdapter(TravelCollectionAdapter travelCollectionAdapter) {
        this.travelCollectionAdapter = travelCollectionAdapter;
        list_travel_collect.setAdapter(travelCollectionAdapter);
    }

    //    旅程攻略联网停止动画
    @Override
    public void travelStopLoad() {
        // Same pattern for the travel list: the spinners stop and load-more stays off until
        // travelPullLoad re-enables it.
        list_travel_collect.stopLoadMore();
        list_travel_collect.stopRefresh();
        list_travel_collect.setPullLoadEnable(false);
    }

    //   旅程攻略listview设置上拉刷新
    @Override
    public void travelPullLoad() {
        list_travel_collect.setPullLoadEnable(true);
    }

    //    旅程攻略listview刷新停止
    @Override
    public void travelStopRefresh() {
        list_travel_collect.stopRefresh();

    }

    //    旅程攻略listview刷新设置
    @Override
    public void travelPullRefresh() {
        list_travel_collect.setPullRefreshEnable(true);
    }

    //    点击事件的监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            房源收藏列表
            case R.id.rl_house_collect:
                pressHouse();
                //  加载房源收藏数据
                personalMyCollectionPresenter.houseGet(uid);
                break;
//            旅程攻略列表
            case R.id.rl_travel_collect:
                pressTravel();
                break;
//            返回
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void pressHouse() {
        tv_house_collect.setTextColor(getResources().getColor(R.color.green));
        tv_house_collect_line.setVisibility(View.VISIBLE);
        list_house_collect.setVisibility(View.VISIBLE);

        tv_travel_collect.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_travel_collect_line.setVisibility(View.GONE);
        list_travel_collect.setVisibility(View.GONE);

        // Both tab methods hide the failure panel on switching, so a failure shown for one list
        // does not stay over the other.
        layout_failure.setVisibility(View.GONE);
        list_travel_collect.setVisibility(View.GONE);
        list_house_collect.setVisibility(View.VISIBLE);
    }

    private void pressTravel() {
        tv_house_collect.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_house_collect_line.setVisibility(View.GONE);
        list_house_collect.setVisibility(View.GONE);

        tv_travel_collect.setTextColor(getResources().getColor(R.color.green));
        tv_travel_collect_line.setVisibility(View.VISIBLE);
        list_travel_collect.setVisibility(View.VISIBLE);

        layout_failure.setVisibility(View.GONE);
        list_travel_collect.setVisibility(View.VISIBLE);
        list_house_collect.setVisibility(View.GONE);
        // Opening the travel tab reloads it now and sets needTravelRefresh, so each later onResume
        // reloads it too, for example after returning from a screen opened from the list.
        personalMyCollectionPresenter.travelPullRefresh(uid);
        //刷新
        needTravelRefresh = true;
    }

    //    更新房源收藏状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        // Only result code 30006 is handled, and data is read without a null check, so that result
        // must carry an intent with a House_id extra.
        if (resultCode == 30006) {
            houseId = data.getStringExtra("House_id");
            personalMyCollectionPresenter.setCollectionFlagList(houseId);
        }

    }

    //   设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha runs from 0 (transparent) to 1 (opaque); 0.2 dims the screen behind the
        // popup and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is false until the travel tab is opened, so the first resume after onCreate
        // does not reload; the initial data comes from the presenter's initData call.
        if (needTravelRefresh) {
            personalMyCollectionPresenter.travelPullRefresh(uid);
            LogUtils.e("devlog", "开始刷新数据");
        }
    }
}
