/*
 * Shows the landlord's comments in a list with pull-to-refresh and load-more. The current page is
 * kept in pageNum: refresh resets it to 1, and load-more increments it before asking the
 * presenter. The presenter's answer arrives in refreshData, which reads pageNum to decide whether
 * to replace or extend the list. An empty result shows the empty view on page 1; on later pages it
 * only shows a toast and turns off further loading.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.entity.HouseComment;
import com.torvivel.presenter.house.HouseSupplementCommentPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseSupplementCommentAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房东端我的评论
 */
public class HouseSupplementCommentActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementCommentView {
    private XListView lv_comment;
    private RelativeLayout rl_empty;
    private HouseSupplementCommentPresenter houseSupplementCommentPresenter;
    /**
     * This list is handed to the adapter once and after that is changed in place by refreshData.
     */
    private List<HouseComment> commentList = new ArrayList<HouseComment>();
    private HouseSupplementCommentAdapter houseSupplementCommentAdapter;
    /**
     * Page numbers start at 1. The first request and every refresh use 1.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_comment);

        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {

    }

    private void initTitle() {
        setTitleStr(getString(R.string.house_my_comment));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        lv_comment = (XListView) findViewById(R.id.lv_comment);
        lv_comment.setPullLoadEnable(true);// 上拉加载
        lv_comment.setPullRefreshEnable(true);// 下拉刷新
        lv_comment.setXListViewListener(xListViewListener);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        houseSupplementCommentPresenter = new HouseSupplementCommentPresenter(this);
        houseSupplementCommentPresenter.getData(pageNum);
    }

    XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            pageNum = 1;
            houseSupplementCommentPresenter.getData(pageNum);
        }

        @Override
        public void onLoadMore() {
            // The increment is not undone when the page comes back empty. refreshData then turns
            // off load-more, so no further page is requested until a refresh resets pageNum.
            pageNum++;
            houseSupplementCommentPresenter.getData(pageNum);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_time_order_no:
                // The tag is cast to String, so a tag of another type would throw
                // ClassCastException. The value is only logged.
                String str = (String) v.getTag();
                LogUtils.e("str==" + str);
                break;

            default:
                break;
        }
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void refreshData(List<HouseComment> list) {
        LogUtils.i("list==" + list);
        if (list != null && list.size() > 0) {
            lv_comment.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.GONE);
            // Appending assumes the adapter exists, which an earlier non-empty first page creates.
            if (pageNum > 1) {
                commentList.addAll(list);
                houseSupplementCommentAdapter.notifyDataSetChanged();
            } else {
                // The first page replaces the contents of commentList. The adapter is created on the first load
                // and only notified after that.
                commentList.clear();
                commentList.addAll(list);
                if (houseSupplementCommentAdapter == null) {
                    houseSupplementCommentAdapter = new HouseSupplementCommentAdapter(commentList, this, this);
                    lv_comment.setAdapter(houseSupplementCommentAdapter);
                } else {
                    houseSupplementCommentAdapter.notifyDataSetChanged();
                }

                // Example: a first page of 7 comments turns off load-more, while 10 keeps it on.
                // Later pages leave this flag alone unless they come back empty.
                if (list.size() < 10) {
                    lv_comment.setPullLoadEnable(false);
                } else {
                    lv_comment.setPullLoadEnable(true);
                }
            }

        } else {
            // An empty later page keeps the comments already shown and only reports that there are
            // no more.
            if (pageNum > 1) {
                ToastUtils.showLong(this, "没有更多的评论了~_~||");
            } else {
                lv_comment.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
                ToastUtils.showLong(this, "没有评论哦");
            }
            lv_comment.setPullLoadEnable(false);
        }
        // Both pull indicators and the loading view are stopped on every response, whichever
        // gesture started it.
        lv_comment.stopLoadMore();
        lv_comment.stopRefresh();
        stopLoading();
    }

}
