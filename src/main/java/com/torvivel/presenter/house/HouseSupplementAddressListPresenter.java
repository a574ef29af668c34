/*
 * Loads house addresses one page at a time from TangApis and hands each parsed page to the view.
 * getAddressList picks a request code from the page number. onSuccess uses that code to tell the
 * view whether the list is the first page (mode 1) or a later page (mode 2).
 */
package com.torvivel.presenter.house;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseAddress;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementAddressListView;
import com.torvivel.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSupplementAddressListPresenter extends BasePresenter implements IHouseSupplementAddressListPresenter{
    /**
     * Request codes. The first page and later pages use the same API call and differ only in this
     * tag.
     */
    private static final int HOUSE_ADDRESS_SUCCESS = 1000;
    private static final int HOUSE_ADDRESS_MORE_SUCCESS = 1001;
    private IHouseSupplementAddressListView iHouseSupplementAddressListView;
    private Context context;

    public HouseSupplementAddressListPresenter(IHouseSupplementAddressListView iHouseSupplementAddressListView) {
        this.iHouseSupplementAddressListView = iHouseSupplementAddressListView;
        this.context = TangoApplication.getContext();
    }
    @Override
    public void getAddressList(int page, String addId) {
        // The page size is fixed at 10. For example, page 3 requests "3" with size "10" under
        // HOUSE_ADDRESS_MORE_SUCCESS.
        if (page == 1) {
            TangApis.getHouseAddressList(HOUSE_ADDRESS_SUCCESS, this, page + "", "10", addId);
        } else {
            TangApis.getHouseAddressList(HOUSE_ADDRESS_MORE_SUCCESS, this, page + "", "10", addId);
        }
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        List<HouseAddress> ls_house_add = null;
        switch (action) {
            case HOUSE_ADDRESS_SUCCESS:
                // The list is read from pageInfo.list. When it is absent or empty, the view
                // receives null rather than an empty list.
                JSONArray jsonArray = value.optJSONObject("pageInfo").optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    ls_house_add = gson.fromJson(jsonArray.toString(), new TypeToken<List<HouseAddress>>() {
                    }.getType());
                }
                iHouseSupplementAddressListView.refreshData(ls_house_add, 1);
                break;
            case HOUSE_ADDRESS_MORE_SUCCESS:
                JSONArray jsonArray1 = value.optJSONObject("pageInfo").optJSONArray("list");
                if (jsonArray1 != null && jsonArray1.length() > 0) {
                    Gson gson = new Gson();
                    ls_house_add = gson.fromJson(jsonArray1.toString(), new TypeToken<List<HouseAddress>>() {
                    }.getType());
                }
                // Mode 2 marks a follow-up page; the first-page branch above passes mode 1 with
                // the same parsing.
                iHouseSupplementAddressListView.refreshData(ls_house_add, 2);
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        ToastUtils.showLong(context, context.getString(R.string.net_not));
        iHouseSupplementAddressListView.stopLoading();
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        ToastUtils.showLong(context, msg);
        iHouseSupplementAddressListView.stopLoading();
    }

    @Override
    public void onDestroy() {
        // Drops the view and context references when the presenter is destroyed.
        super.onDestroy();
        this.iHouseSupplementAddressListView = null;
        this.context = null;
    }
}
