/*
 * Drives a special-topic page in two steps: it fetches the page description, then fetches the item
 * list for a chosen tag, and opens a house or travel detail screen when an item is tapped. Both
 * requests go through TangApis with this presenter as the callback. The action id passed along
 * tells onSuccess which response arrived. The parsed page info must be stored before a tag is
 * chosen, and the parsed list before an item click is handled, because those later steps index
 * into them.
 */
package com.torvivel.presenter;

import android.content.Context;
import android.content.Intent;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.OperationalActivities1Info;
import com.torvivel.entity.OperationalActivities1ListInfo;
import com.torvivel.ui.activity.IOperationalActivitiesView;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.utils.GsonUtil;
import com.torvivel.utils.LogUtils;

import org.json.JSONObject;

public class OperationalActivitiesPresenter extends BasePresenter implements IOperationalActivities1Presenter {

    private Context context;
    private IOperationalActivitiesView iOperationalActivities1View;
    private OperationalActivities1Info operationalactivities1info;
    private LoadingAnim loadingAnim;

    // 请求的action
    private final int TAG = 10001;//getpage
    /**
     * TAG and OA1 are action ids echoed back in the callbacks. They must stay distinct so
     * onSuccess can route each response.
     */
    private final int OA1 = 10002;//operational1activitiesListdata

    //选中的上线运营专题活动标题的tag的code和type值
    private String code = "";
    private String type = "";
    /**
     * pageNum and pageSize are not changed anywhere in this class, so every list request asks for
     * page 1 with 10 items.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private OperationalActivities1ListInfo operationalActivities1ListInfo;

    public OperationalActivitiesPresenter(Context context, IOperationalActivitiesView iOperationalActivities1View) {
        this.context = context;
        this.iOperationalActivities1View = iOperationalActivities1View;
    }

    @Override
    public void initData(int type) {
        getpage(type);
    }

    @Override
    public void getOperationalActivities1Listdata(int postion) {
        // A new loading dialog is shown for each list request. It is dismissed in the OA1 success
        // branch or in either failure callback.
        loadingAnim = new LoadingAnim(context, "", R.anim.loading_animation);
        loadingAnim.show();
        // Requires the page response to have been parsed already. When the page has no tags, the
        // previously chosen code and type are sent again, or their initial values on the first
        // call.
        if (operationalactivities1info.getData().getTags() != null) {
            code = operationalactivities1info.getData().getTags().get(postion).getCode() + "";
            type = operationalactivities1info.getData().getTags().get(postion).getType() + "";
        }
        TangApis.getOperationalActivities1Listdata(type, code, pageNum, pageSize, OA1, this);
    }

    @Override
    public void OnItemClick(int type, int postion) {
        // postion indexes the list from the last OA1 response. Type 1 opens house details with the
        // item's relation id as houseId, type 2 opens travel details with from=1, and any other
        // type does nothing.
        if (type == 1) {
            Intent intent = new Intent(context, HouseSearchDetailsActivity.class);
            intent.putExtra("houseId", operationalActivities1ListInfo.getPageInfo().getList().get(postion).getRelationId() + "");
            context.startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(context, TravelDetailsActivity.class);
            intent.putExtra("from", 1);
            intent.putExtra("Id", operationalActivities1ListInfo.getPageInfo().getList().get(postion).getRelationId() + "");
            context.startActivity(intent);
        }
    }

    /**
     * 获取专题页数据
     *
     * @param type
     */
    public void getpage(int type) {
        iOperationalActivities1View.showLoadingView();
        TangApis.getpage(type, TAG, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            // The page info is cached here because getOperationalActivities1Listdata later reads
            // its tags.
            case TAG:
                LogUtils.e("wxf", "专题活动1简介网络请求数据" + value.toString());
                operationalactivities1info = GsonUtil.parseJsonToBean(value.toString(), OperationalActivities1Info.class);
                iOperationalActivities1View.setData(operationalactivities1info);
                iOperationalActivities1View.showSuccessView();
                break;
            case OA1:
                if (loadingAnim != null) {
                    loadingAnim.dismiss();
                }
                // Ends any pull-to-refresh before the new list is handed to the view. The parsed
                // list is also kept for OnItemClick.
                iOperationalActivities1View.onRefreshComplete();
                LogUtils.e("wxf", "专题活动1列表网络请求数据" + value.toString());
                operationalActivities1ListInfo = GsonUtil.parseJsonToBean(value.toString(), OperationalActivities1ListInfo.class);
                iOperationalActivities1View.setListdata(operationalActivities1ListInfo);
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        // Failures are not split by action, so a failed page request and a failed list request
        // both show the error view, stop refreshing and close any dialog.
        iOperationalActivities1View.showErrorView();
        iOperationalActivities1View.onRefreshComplete();
        if (loadingAnim != null) {
            loadingAnim.dismiss();
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iOperationalActivities1View.showErrorView();
        iOperationalActivities1View.onRefreshComplete();
        if (loadingAnim != null) {
            loadingAnim.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view, dialog and context references so the presenter no longer holds the
        // screen once it is destroyed.
        super.onDestroy();
        if (iOperationalActivities1View != null) {
            iOperationalActivities1View = null;
        }
        if (loadingAnim != null) {
            loadingAnim = null;
        }
        if (context != null) {
            context = null;
        }
    }
}
