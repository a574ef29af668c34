/*
 * Shows guest comments for the listing whose id arrives in the Intent extras, with paging driven
 * by the presenter. onCreate calls getCommentList with 0, and each footer pull-up calls it with 1.
 * The presenter then supplies the adapter, shows or hides the no-comment text, and switches footer
 * loading on or off through pullLoad and stopLoad.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.presenter.house.HouseSearchCommentPresenter;
import com.torvivel.presenter.house.IHouseSearchCommentView;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseDetailCommentAdapter;
import com.torvivel.ui.view.XListView;

public class HouseSearchCommentActivity extends BaseActivity implements
        IHouseSearchCommentView, View.OnClickListener {
    private XListView list_comment;
    private TextView tv_nocomment;
    private String houseId;

    private HouseSearchCommentPresenter houseSearchCommentPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_search_comment);
		getIntentData();
		initView();
		setTitle();
		// This must run after getIntentData, which sets houseId, and after initView, which creates
		// the presenter.
		houseSearchCommentPresenter.getCommentList(0, houseId);
	}
	
	private void getIntentData(){
	    houseId = getIntent().getExtras().getString("houseId");
	}

	private void initView() {
		tv_nocomment=(TextView) findViewById(R.id.tv_nocomment);
		list_comment = (XListView) findViewById(R.id.list_comment);
		list_comment.setPullRefreshEnable(false);
		list_comment.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				houseSearchCommentPresenter.getCommentList(1, houseId);
			}
		});
		houseSearchCommentPresenter = new HouseSearchCommentPresenter(this,
				this);
	}

	private void setTitle() {
		// The activity itself is passed as the listener, and onClick finishes only for the tv_left
		// id.
		showLeftWithBg(R.mipmap.img_back, this);
		setTitleStr(getResources().getString(R.string.house_custom_comment));
		showTitleLine();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		default:
			break;
		}
	}

    @Override
    public void setCommentAdapter(HouseDetailCommentAdapter houseDetailCommentAdapter) {
        list_comment.setAdapter(houseDetailCommentAdapter);
    }

    @Override
    public void setNoCommentVisibilty(int vis) {
        tv_nocomment.setVisibility(vis);
    }

    /**
     * Ends the current footer animation and turns off pull-up loading until pullLoad turns it on
     * again.
     */
    @Override
    public void stopLoad() {
        list_comment.stopLoadMore();
        list_comment.setPullLoadEnable(false);
    }

    @Override
    public void pullLoad() {
        list_comment.setPullLoadEnable(true);
    }


}
