/*
 * Shows guests' comments on one listing in a paged list. initData reads the listing id from the
 * Intent, creates the presenter and asks for page 1 with ten items per page, and each pull-up on
 * the list footer asks for the next page. The presenter answers through the IHouseCommentView
 * methods, which fill the adapter, stop the footer animation, switch further paging on or off and
 * show or hide the loading indicator.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torvivel.R;
import com.torvivel.entity.HouseComment;
import com.torvivel.presenter.house.HouseCommentPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseCommentAdapter;
import com.torvivel.ui.view.XListView;

import java.util.List;

/**
 * 房客对当前房源的评论
 */
public class HouseCommentActivity extends BaseActivity implements IHouseCommentView {

    private XListView lv_house_comment;
    private HouseCommentAdapter houseCommentAdapter;
    private HouseCommentPresenter presenter;
    private String houseId;
    /**
     * The comment type and the page number reach the presenter as strings. The type stays "0", and
     * the page counts from 1, so the first request asks for page "1".
     */
    private String commentType = "0";
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_comment);
        setTitle();
        initView();
        initData();
    }

    private void initView() {
        lv_house_comment = (XListView) findViewById(R.id.lv_house_comment);
        lv_house_comment.setPullRefreshEnable(false);
        lv_house_comment.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The listener is attached in initView, before initData creates the presenter, so
                // a load-more fired earlier does nothing. The page goes up before the request, so
                // the first load-more asks for page 2 with the same size of 10.
                if (presenter != null) {
                    page++;
                    presenter.getCommentList(houseId, commentType,""+page, "10");
                }
            }
        });
    }

    private void initData() {
        houseId = getIntent().getStringExtra("houseId");
        presenter = new HouseCommentPresenter(HouseCommentActivity.this, this);
        if (!TextUtils.isEmpty(houseId)) {
            presenter.getCommentList(houseId, commentType,""+page, "10");
        }
    }

    private void setTitle() {
        setTitleStr("房客评论");
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void refreshCommentList(List<HouseComment> commentList) {
        // The first result creates the adapter and attaches it to the list. Later results go to
        // the same adapter through setData.
        if(houseCommentAdapter == null) {
            houseCommentAdapter = new HouseCommentAdapter(HouseCommentActivity.this, commentList);
            lv_house_comment.setAdapter(houseCommentAdapter);
        } else {
            houseCommentAdapter.setData(commentList);
        }
        // Ends the footer animation started by the load-more that produced this list.
        stopLoadComment();
    }

    @Override
    public void stopLoadComment() {
        lv_house_comment.stopLoadMore();
    }

    @Override
    public void setLoadComment(boolean isLoad) {
        lv_house_comment.setPullLoadEnable(isLoad);
    }

    @Override
    public void showLoadingAnim() {
        showLoading();
    }

    @Override
    public void hideLoadingAnim() {
        disLoading();
    }
}
