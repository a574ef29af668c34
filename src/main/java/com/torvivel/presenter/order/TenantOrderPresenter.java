/*
 * Loads a tenant's paged order list and deletes orders after a confirmation. tenantlist requests
 * one page with CODE, and onSuccess turns pageInfo.list into TenantOrder objects with Gson and
 * hands them to the view. deleteOrder shows a centred confirmation popup over a dimmed window.
 * Tapping its text dismisses the popup and sends the delete request under DELETE_CODE, whose
 * success calls the view's delete(). Failures and connection loss both call view.error with the
 * event code.
 */
package com.torvivel.presenter.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TenantOrder;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ITenantOrderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class TenantOrderPresenter extends BasePresenter implements ITenantOrderPresenter {

    private Context context;
    private ITenantOrderView iTenantOrderView;
    /**
     * Separate event codes let the shared callbacks tell a list reply from a delete reply.
     */
    private final int CODE = 1000;
    private final int DELETE_CODE = 1001;

    public TenantOrderPresenter(Context context, ITenantOrderView iTenantOrderView) {
        this.context = context;
        this.iTenantOrderView = iTenantOrderView;
    }

    @Override
    public void onSuccess(int event, JSONObject json) {
        super.onSuccess(event, json);
        iTenantOrderView.disLoadAnim();
        switch (event) {
            case CODE:
                try {
                    // A new list is built for each reply, and each element is read as a JSON
                    // string and parsed on its own. If pageInfo or list is missing, the view gets
                    // no list, though the spinner is already hidden.
                    JSONObject object = json.getJSONObject("pageInfo");
                    JSONArray jsonArray = object.getJSONArray("list");
                    ArrayList<TenantOrder> tenantOrders = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TenantOrder tenantOrder = gson.fromJson(jsonArray.getString(i), TenantOrder.class);
                        tenantOrders.add(tenantOrder);
                    }
                    iTenantOrderView.tenantList(tenantOrders);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DELETE_CODE:
                iTenantOrderView.delete();
                break;
        }
    }

    @Override
    public void onFaile(int event, String msg) {
        super.onFaile(event, msg);
        iTenantOrderView.error(msg, event);
        iTenantOrderView.disLoadAnim();
    }

    @Override
    public void onLinkedFailed(int event) {
        super.onLinkedFailed(event);
        // Connection loss passes an empty message, so the view has only the event code to go on.
        iTenantOrderView.error("", event);
        iTenantOrderView.disLoadAnim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iTenantOrderView = null;
        context = null;
    }

    @Override
    public void tenantlist(String uid, String opt, int pageNum, int pageSize) {
        iTenantOrderView.showLoadAnim();
        TangApis.tenantlist(uid, opt, pageNum, pageSize, CODE, this);
    }

    @Override
    public void deleteOrder(View view_item, final String oid) {
        View view = View.inflate(context, R.layout.popupwindow_uncollect, null);
        // Reuses the uncollect popup layout and replaces its text with the tenant_delete string.
        final TextView tv_unOrder = (TextView) view.findViewById(R.id.tv_uncollect);
        tv_unOrder.setText(context.getResources().getString(R.string.tenant_delete));
        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view_item, Gravity.CENTER, 0, 0);
        // Dims to 0.2, more than the payment sheet does. The dismiss listener restores full
        // opacity however the popup closes.
        backgroundAlpha(0.2f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        tv_unOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, which restores the window alpha before loading
                // starts. The popup and oid are final locals captured by the listener.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                /** 删除订单接口*/
                iTenantOrderView.showLoadAnim();
                TangApis.deleteOrder(oid, DELETE_CODE, TenantOrderPresenter.this);
            }
        });
    }

    /**
     * Needs an Activity context, because the cast fails for any other Context.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
