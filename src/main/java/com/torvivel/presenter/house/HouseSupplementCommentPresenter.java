/*
 * Fetches one page of house comments, at most ten per page, and passes them to the view. getData
 * shows the loading state and sends the request tagged with CODE_HOUSE_COMMENT. The BasePresenter
 * callbacks then route the reply back here. onSuccess turns pageInfo.list into HouseComment
 * objects with Gson, and both failure callbacks stop loading and show a toast.
 */
package com.torvivel.presenter.house;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseComment;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementCommentView;
import com.torvivel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSupplementCommentPresenter extends BasePresenter implements IHouseSupplementCommentPresenter{

    private Context context;
    private IHouseSupplementCommentView iHouseSupplementCommentView;
    /**
     * Action code that tags the request so onSuccess can match the reply that belongs to it.
     */
    private static final int CODE_HOUSE_COMMENT = 1000;

    public HouseSupplementCommentPresenter(IHouseSupplementCommentView iHouseSupplementCommentView){
        this.iHouseSupplementCommentView = iHouseSupplementCommentView;
        context = TangoApplication.getContext();
    }

    @Override
    public void getData(int currentPage) {
        iHouseSupplementCommentView.startLoading();
        // The page number is sent as a string, and the page size is fixed at "10".
        TangApis.getHouseCommentList1(currentPage + "","10",CODE_HOUSE_COMMENT,this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case CODE_HOUSE_COMMENT:
                // If the reply has no pageInfo, refreshData is not called and the view gets no
                // list for this page.
                JSONObject dataJSONObject = value.optJSONObject("pageInfo");
                List<HouseComment> list = new ArrayList<>();
                if(dataJSONObject != null){
                    JSONArray jsonArray = dataJSONObject.optJSONArray("list");
                    // When the list is missing or has no items, the new empty ArrayList is kept,
                    // so the view gets an empty list rather than null.
                    if(jsonArray != null && jsonArray.length() > 0){
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<List<HouseComment>>() {}.getType());
                    }

                    iHouseSupplementCommentView.refreshData(list);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iHouseSupplementCommentView.stopLoading();
        // The server's message is shown exactly as it arrives.
        ToastUtil.showToast(msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementCommentView.stopLoading();
        // A connection failure has no server message, so the net_not string resource is shown
        // instead.
        ToastUtil.showToast(context.getString(R.string.net_not));
    }
}
