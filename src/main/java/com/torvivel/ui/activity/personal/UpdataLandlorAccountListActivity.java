/*
 * Lists the landlord's payout accounts through UpdataLandlorAccountListPresenter, asking for pages
 * of ten. The presenter answers through refershList, setLoadMore, setSuccess, deleteSuccess and
 * the loading hooks. The adapter is given this activity. setDefaultAccount and deleteAccount
 * remember the row position and send the request, and the matching success callback then changes
 * mInfoList locally. Leaving by the title back button or the system back button hands back a
 * default account's number as a RESULT_OK extra when one exists. The list is fetched again on
 * every resume.
 */
package com.torvivel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.AccountInfo;
import com.torvivel.presenter.personal.UpdataLandlorAccountListPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.AccountAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.LogUtils;

import java.util.List;

public class UpdataLandlorAccountListActivity extends BaseActivity implements IUpdataLandlorAccountListView {
	private RelativeLayout rl_landlor_add_account;
	private XListView lv_account;
	private TextView tv_right;
	private String uid;
	private UpdataLandlorAccountListPresenter mPresenter;
	/**
	 * This page number starts at 1, is reset by pull-to-refresh and raised by load-more, and is
	 * sent as a string.
	 */
	private int page = 1;
	private List<AccountInfo> mInfoList;
	private AccountAdapter mAdapter;
	/**
	 * set-default and delete share this position, so a success callback acts on the row of the
	 * latest request.
	 */
	private int position;// 记录所操作账户的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlor_account_list);
		setTitle();
		initView();

	}

	private void setTitle() {
		setTitleStr(getString(R.string.landlord_account));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setResult stores the default account's number for the caller. finish only marks
				// the activity to close, so the loop keeps going, and a later default account
				// would replace the result. With no default account or an empty list, the screen
				// closes with no result set.
				if(mInfoList != null && mInfoList.size() > 0){
					LogUtils.e(mInfoList.toString());
					for (AccountInfo accountInfo : mInfoList) {
						if (accountInfo.isIsDefault()) {
							Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorInfoActivity.class);
							intent.putExtra("defaultPayAccount", accountInfo.getAccountNumber());
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					finish();
				}else{
					finish();
				}
			}
		});
		showRightWithText(getString(R.string.add), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorAccountAcitivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		if(mInfoList != null && mInfoList.size() > 0){
			LogUtils.e(mInfoList.toString());
			for (AccountInfo accountInfo : mInfoList) {
				if (accountInfo.isIsDefault()) {
					Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorInfoActivity.class);
					intent.putExtra("defaultPayAccount", accountInfo.getAccountNumber());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			finish();
		}else{
			finish();
		}
		super.onBackPressed();
	}

	private void initView() {
		rl_landlor_add_account = (RelativeLayout) findViewById(R.id.rl_landlor_add_account);
		rl_landlor_add_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorAccountAcitivity.class);
				startActivity(intent);
			}
		});
		tv_right = (TextView) findViewById(R.id.title_account_list).findViewById(R.id.tv_right);
		tv_right.setTextColor(getResources().getColor(R.color.color_default));
		lv_account = (XListView) findViewById(R.id.lv_account);
		// When no login is stored, the empty default is what is sent to the presenter.
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		mPresenter = new UpdataLandlorAccountListPresenter(this);
		mPresenter.getAccountList(uid, "" + page, "10");
		lv_account.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				mPresenter.getAccountList(uid, "" + page, "10");
			}

			@Override
			public void onLoadMore() {
				// Load-more raises the page before asking, so from page 1 it requests page 2 with
				// size 10.
				page += 1;
				mPresenter.getAccountList(uid, "" + page, "10");
			}
		});
		lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorAccountAddActivity.class);
				// The offset of one allows for the list's header row, so tapping position 1 opens
				// item 0 of mInfoList.
				intent.putExtra("accountInfo", mInfoList.get(position - 1));
				startActivity(intent);
			}
		});
	}

	@Override
	public void refershList(List<AccountInfo> lisr) {
		// The list passed in replaces the current one, with no merging. A null or empty list hides
		// the ListView and shows the add-account row instead.
		mInfoList = lisr;
		if (mInfoList == null || mInfoList.size() < 1) {
			lv_account.setVisibility(View.GONE);
			rl_landlor_add_account.setVisibility(View.VISIBLE);
		} else {
			lv_account.setVisibility(View.VISIBLE);
			rl_landlor_add_account.setVisibility(View.GONE);
		}
		// The adapter is created on the first result only; later results reuse it through setData.
		if (mAdapter == null) {
			mAdapter = new AccountAdapter(UpdataLandlorAccountListActivity.this, mInfoList, UpdataLandlorAccountListActivity.this);
			lv_account.setAdapter(mAdapter);
		} else {
			mAdapter.setData(mInfoList);
		}
		// Both indicators are stopped whatever started the request.
		lv_account.stopLoadMore();
		lv_account.stopRefresh();
	}

	@Override
	public void setLoadMore(boolean isLoad) {
		// The presenter decides whether pull-to-load-more stays active.
		lv_account.setPullLoadEnable(isLoad);
	}

	@Override
	public void setDefaultAccount(String uid, String payAccountId, int position) {
		mPresenter.setDefaultAccount(uid, payAccountId);
		this.position = position;
	}

	@Override
	public void deleteAccount(String uid, String payAccountId, int position) {
		mPresenter.deleteAccount(uid, payAccountId);
		this.position = position;
	}

	@Override
	public void showLoadAnim() {
		showLoading();
	}

	@Override
	public void hideLoadAnim() {
		disLoading();
	}

	@Override
	public void setSuccess() {
		// Every default flag is cleared first, then only the stored row is marked, before the
		// adapter is updated.
		for (AccountInfo info : mInfoList) {
			info.setIsDefault(false);
		}
		mInfoList.get(position).setIsDefault(true);
		mAdapter.setData(mInfoList);
	}

	@Override
	public void deleteSuccess() {
		// remove takes the int position as an index, so the row at that index is the one removed.
		mInfoList.remove(position);
		mAdapter.setData(mInfoList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again for the current page number, so changes made in the add and
		// edit screens show on return.
		mPresenter.getAccountList(uid, "" + page, "10");
	}
}
