/*
 * Loads a user's houses ten per page through TangApis, keeps every page received so far in mList,
 * and changes a house's online state. Both requests report back to onSuccess under their own
 * action codes. Each request shows the load animation first, and every outcome hides it.
 */
package com.torvivel.presenter.house;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseListBean;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.fragment.house.IHouseMainView;
import com.torvivel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseMainListPresenter extends BasePresenter implements IHouseMainListPresenter {


    private IHouseMainView mHouseMainView;

    private final int REQUEST_LIST = 1001;

    private final int REQUEST_ONLINE = 1002;

    /**
     * page holds the page last asked for, so onSuccess knows whether the result replaces the list;
     * status holds the online value last sent, which goes to the view once the change succeeds.
     */
    private int         page;
    private String      status;
    private List<HouseListBean> mList;

    public HouseMainListPresenter(IHouseMainView iHouseMainView) {
        mHouseMainView = iHouseMainView;
    }


    @Override
    public void getHouseList(String uid, int status, int page) {
        this.page = page;
        mHouseMainView.showLoadAnim();
        TangApis.getHouseList(uid, status, page, 10, REQUEST_LIST, this);
    }

    @Override
    public void sellSetting(String houseId, String online) {
        mHouseMainView.showLoadAnim();
        TangApis.sellSetting(houseId, online, REQUEST_ONLINE, this);

        status = online;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        mHouseMainView.hideLoadAnim();
        switch (action) {
            case REQUEST_LIST:
                try {
                    JSONArray jsonArray = value.getJSONObject("pageInfo").getJSONArray("list");
                    if (jsonArray != null) {
                        List<HouseListBean> temp = new Gson().fromJson(jsonArray
                                .toString(), new TypeToken<List<HouseListBean>>() {
                        }.getType());
                        // The first result creates the list; after that a page-1 result clears it,
                        // so a reload replaces the list while page 2 and beyond append.
                        if (mList == null) {
                            mList = new ArrayList<>();
                        } else if (page == 1) {
                            mList.clear();
                        }
                        // A short page marks the end: 7 items turn load-more off, while exactly 10
                        // leave it on until a later request returns fewer.
                        if (temp.size() < 10) {
                            mHouseMainView.setLoadMore(false);
                        } else {
                            mHouseMainView.setLoadMore(true);
                        }
                        mList.addAll(temp);
                        mHouseMainView.refreshHouseList(mList);
                    }
                } catch (JSONException e) {
                    // A response without pageInfo or list lands here, leaving mList and the shown
                    // list unchanged.
                    e.printStackTrace();
                }
                break;
            case REQUEST_ONLINE:
                mHouseMainView.doIntent(status);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        mHouseMainView.hideLoadAnim();
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        mHouseMainView.hideLoadAnim();
        ToastUtil.showToast(msg);
    }
}
