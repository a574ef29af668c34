/*
 * Shows the orders for one house as a paged, pull-to-refresh list loaded from a server, with a
 * sort popup and a status-filter popup above it. onCreateView binds the views, wires the two popup
 * anchors, then setData reads house_id, installs the adapter and list listeners and makes the
 * first request. UpLoad posts house_id, the page index, the page size and any chosen sort or
 * status, and its callback parses the JSON with Gson into the shared list that the adapter shows
 * and the item click handler reads. mCurrentPage, sort, status and isLoadding are shared by the
 * listeners and the callback. Every filter change resets the page to 0 and reloads, so the next
 * response replaces the list rather than extending it.
 */
package com.torvivel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.LandlordOrder;
import com.torvivel.ui.activity.order.LandlordDetailsActivity;
import com.torvivel.ui.adapter.MyOrderLandlordAdapter;
import com.torvivel.user_defined.widget.PullToRefreshListView;
import com.torvivel.utils.CommonUtils;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 房东处理过的
 */
public class LandlordProcessedFragment extends Fragment {
    /**
     * Screen width in pixels, set in setData; the status popup is shown offset by half of it from
     * its anchor.
     */
    private int width;

    private View view;
    private Context context;
    private TextView tv_defaultSort;
    private TextView tv_screen;
    private ImageView iv_defaultSort, iv_screen;
    private RelativeLayout rel_defaultSort, rel_screen;
    private PullToRefreshListView listview;
    private LinearLayout myorder_none;
    /**
     * Zero-based page index sent as "current". Page 0 means a refresh, so a successful response
     * clears the list before adding rows.
     */
    private int mCurrentPage = 0;
    /**
     * Rows in display order, handed to the adapter. It is replaced on page 0 and appended to on
     * later pages, and item clicks index into it.
     */
    private ArrayList<LandlordOrder.LandlordOrderData> list = new ArrayList<>();
    private MyOrderLandlordAdapter adapter;
    /**
     * Set once a page with data has arrived. A 102 response uses it to choose between the empty
     * layout and keeping the list; each filter change sets it back to false.
     */
    private boolean isLoadding = false;
    /**
     * Holds whichever popup was built last. Both anchors open and close through this one field.
     */
    private PopupWindow popupwindow;
    private LinearLayout ll_popupwindow;
    /**
     * Empty status or sort means UpLoad leaves that parameter out of the request.
     */
    private String status = "";
    private String sort = "";
    private String house_id;
    private String uid;
    private String token;
    private RadioGroup rg;
    private RadioButton radioButton;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;

    public LandlordProcessedFragment() {
    }

    /**
     * The framework re-creates fragments with the no-arg constructor; setData then takes house_id
     * from the activity's "house_id" extra.
     */
    @SuppressLint("ValidFragment")
    public LandlordProcessedFragment(String house_id) {
        this.house_id = house_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myorder_activity, container, false);
        context = getActivity();
        // initView must run first, because setListener and setData both use the view fields it
        // fills in.
        initView();
        setListener();
        setData();
        return view;
    }

    private void initView() {
        // Forces the sort/filter bar and its divider line visible in this shared layout.
        view.findViewById(R.id.ll_activity_order).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_order_line).setVisibility(View.VISIBLE);
        listview = (PullToRefreshListView) view.findViewById(R.id.lv_myOrder);
        tv_defaultSort = (TextView) view.findViewById(R.id.tv_order_default_sort);
        tv_screen = (TextView) view.findViewById(R.id.tv_order_screen);
        iv_defaultSort = (ImageView) view.findViewById(R.id.iv_order_default_sort);
        iv_screen = (ImageView) view.findViewById(R.id.iv_order_screen);
        rel_defaultSort = (RelativeLayout) view.findViewById(R.id.rel_order_default_sort);
        rel_screen = (RelativeLayout) view.findViewById(R.id.rel_order_screen);
        myorder_none = (LinearLayout) view.findViewById(R.id.ll_myorder_none);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause under the same page name, so the two
        // strings must stay equal.
        MobclickAgent.onPageStart("LandlordProcessedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LandlordProcessedFragment");
    }

    private void setData() {
        // The constructor argument wins. Otherwise the activity's "house_id" extra is used, and it
        // may also be null.
        if (house_id == null) house_id = getActivity().getIntent().getStringExtra("house_id");
        width = UIUtils.getScreenWidth(context);
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
        token = TangoApplication.preferences.getString("Member_Login_Token", "0");
        // The adapter gets house_id too, separately from the rows it receives later through
        // setData.
        adapter = new MyOrderLandlordAdapter(context, house_id);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so position n maps to list index n-1. For example,
                // position 3 opens the order at list.get(2), and position 0 or anything past
                // list.size() is ignored.
                if (position > 0 && list.size() > 0 && position <= list.size()) {
                    Intent intent = new Intent(context, LandlordDetailsActivity.class);
                    intent.putExtra("order_id", list.get(position - 1).getOrder_id());
                    startActivity(intent);
                }
            }
        });
        listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (CommonUtils.isNetWorkConnected(context)) {
                    // A refresh restarts at page 0. With no network, only the spinner is stopped
                    // and nothing is requested.
                    mCurrentPage = 0;
                    UpLoad();
                } else {
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (CommonUtils.isNetWorkConnected(context)) {
                    // The page is advanced before the request. onError steps it back if the
                    // request fails.
                    mCurrentPage++;
                    UpLoad();
                } else {
                    listview.onLoadComplete();
                }

            }
        });

        // The first load uses page 0, with no sort or status yet.
        UpLoad();

    }

    private void UpLoad() {
        RequestParams params = new RequestParams("https://api.travel-app.example/order/order/landlordList2");

        params.addBodyParameter("house_id", house_id);
        // The request always sends a type of "2" alongside house_id.
        params.addBodyParameter("type", "2");
        if (!TextUtils.isEmpty(status))
            params.addBodyParameter("status", status);
        if (!TextUtils.isEmpty(sort))
            params.addBodyParameter("sort", sort);
        // 提交给服务器的参数，告诉服务器一次需要返回10条数据
        params.addBodyParameter("num", "10");
        // 提交给服务器的参数，通过这个参数告诉服务器当前是第几页
        params.addBodyParameter("current", String.valueOf(mCurrentPage));

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                LogUtil.logE("====onCancelled==");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                LogUtil.logE("====onError==");
                // Rolls back the advance done by onLoadMore so the same page is asked for again.
                // For example, if page 2 fails, mCurrentPage returns to 1 and the next load-more
                // requests 2 again; page 0 stays 0.
                if (mCurrentPage > 0) {
                    mCurrentPage = mCurrentPage - 1;
                }
                // The request may have come from either a refresh or a load-more, so both
                // indicators are ended.
                listview.onRefreshComplete();
                listview.onLoadComplete();
            }

            @Override
            public void onFinished() {
                LogUtil.logE("====onFinished==");
            }

            @Override
            public void onSuccess(String arg0) {
                LogUtil.logE("====suu==" + arg0.toString());
                Gson gson = new Gson();
                // The whole body is parsed as LandlordOrder; getError() is then dereferenced for
                // every branch below.
                LandlordOrder t = gson.fromJson(arg0, LandlordOrder.class);
                // Only a response with data and return code 0 counts as a page. Return code 102 is
                // handled as "no rows", and any other code only ends the spinners.
                if (t.getData() != null && t.getError().getReturnCode() == 0) {
                    // Marks that data has been shown, so a later 102 on a following page keeps the
                    // list visible.
                    isLoadding = true;
                    myorder_none.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    // 获取解析出来的订单
                    List<LandlordOrder.LandlordOrderData> productList = t.getData();
                    // 通过标志位判断当前是否刷新数据
                    if (mCurrentPage == 0) {
                        // Only page 0 stops the refresh header; appended pages end through
                        // onLoadComplete below.
                        listview.onRefreshComplete();
                        // 原始数据集合做一次清空操作
                        if (list != null) list.clear();
                        else list = new ArrayList<>();
                    }
                    // New rows go after the existing ones. On page 0 the list was just cleared, so
                    // they replace it.
                    list.addAll(productList);
                    listview.onLoadComplete();
                    adapter.setData(list);
                    // The page size passed here must match the "num" parameter of 10. For example,
                    // 7 rows with a size of 10 reports a short page.
                    listview.setResultSize(productList.size(), 10); // 设置当前剩余条数 并且每一页要显示的数
                } else if (t.getError().getReturnCode() == 102) {
                    // If nothing has been shown since the last filter change, the empty layout
                    // replaces the list. Otherwise the rows already loaded stay on screen and only
                    // the refresh is ended.
                    if (!isLoadding) {
                        myorder_none.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        myorder_none.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        listview.onRefreshComplete();
                    }
                    // Reports zero rows for this request to the list.
                    listview.setResultSize(0);
                } else {
                    listview.onRefreshComplete();
                    listview.onLoadComplete();
                }
                // Runs for every response code, including the ones that changed nothing.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setListener() {
        // Tapping the anchor while any popup is open only dismisses it. Otherwise a fresh status
        // popup is built and shown.
        rel_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because popupwindow is shared, an open sort popup is closed by this tap rather
                // than swapped for the status popup.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView2();
                    // The arrow is flipped while the popup is open. The dismiss listener turns it
                    // back.
                    iv_screen.setRotation(180f);
                    popupwindow.showAsDropDown(rel_screen,width/2,0);
                }
            }
        });
        rel_defaultSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as above, but for the sort popup, which is shown aligned to its
                // anchor with no offset.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    iv_defaultSort.setRotation(180f);
                    popupwindow.showAsDropDown(rel_defaultSort, 0, 0);
                }
            }
        });
    }

    /**
     * Each call inflates a new view, rebinds the radio fields and replaces popupwindow, so no
     * state is kept from an earlier popup.
     */
    public void initmPopupWindowView() {
        // 获取自定义布局文件的视图

        View groupView = getActivity().getLayoutInflater().inflate(R.layout.myoredr_landlord,
                null, false);
        ll_popupwindow = (LinearLayout) groupView.findViewById(R.id.ll_landlord_popupwindow);
        rg = (RadioGroup) groupView.findViewById(R.id.rg);
        radioButton = (RadioButton) groupView.findViewById(R.id.rb1);
        radioButton2 = (RadioButton) groupView.findViewById(R.id.rb2);
        radioButton3 = (RadioButton) groupView.findViewById(R.id.rb3);
        radioButton4 = (RadioButton) groupView.findViewById(R.id.rb4);
        // The texts set in code replace whatever the shared layout defines, because both popups
        // inflate the same layout.
        radioButton.setText("默认排序");
        radioButton2.setText("金额由高到低");
        radioButton3.setText("入住时间近到远");
        radioButton4.setText("时间由远到近");

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cleared so that an empty result for the new sort shows the empty layout instead
                // of stale rows.
                isLoadding = false;
                // Buttons rb1 to rb4 send sort codes "1" to "4". The header label is updated to
                // match the chosen option.
                if (checkedId == R.id.rb1) {// 默认排序
                    sort = "1";
                    tv_defaultSort.setText("默认排序");
                } else if (checkedId == R.id.rb2) {// 金额由高到低
                    tv_defaultSort.setText("金额由高到低");
                    sort = "2";
                } else if (checkedId == R.id.rb3) {// 入住时间近到远
                    tv_defaultSort.setText("入住时间近到远");
                    sort = "3";
                } else if (checkedId == R.id.rb4) {// 时间由远到近
                    tv_defaultSort.setText("时间由远到近");
                    sort = "4";
                }
                // Restarts at page 0 so the response replaces the list rather than appending to
                // it.
                mCurrentPage = 0;
                UpLoad();
                adapter.notifyDataSetChanged();

                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    iv_defaultSort.setRotation(0f);
                }
            }
        });

        // A full-screen popup lets the translucent area around the options catch taps.
        popupwindow = new PopupWindow(groupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT); // 创建PopupWindow实例，宽高均铺满
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // On older Android versions a PopupWindow needs a background drawable before outside
        // touches and the back key dismiss it.
        popupwindow.setBackgroundDrawable(dw);
        // 点击布局其他地方关闭popup
        ll_popupwindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    iv_defaultSort.setRotation(0f);
                }
            }
        });
        popupwindow.setOutsideTouchable(true); // 点击外部消失
        // Any dismissal, including an outside touch, resets both arrows through this listener.
        popupwindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Builds the status popup from the same layout as the sort popup. Only three options are used
     * here, since the fourth button is hidden.
     */
    public void initmPopupWindowView2() {
        // 获取自定义布局文件的视图

        View groupView = getActivity().getLayoutInflater()
                .inflate(R.layout.myoredr_landlord, null, false);
        ll_popupwindow = (LinearLayout) groupView.findViewById(R.id.ll_landlord_popupwindow);
        rg = (RadioGroup) groupView.findViewById(R.id.rg);
        radioButton = (RadioButton) groupView.findViewById(R.id.rb1);
        radioButton2 = (RadioButton) groupView.findViewById(R.id.rb2);
        radioButton3 = (RadioButton) groupView.findViewById(R.id.rb3);
        radioButton4 = (RadioButton) groupView.findViewById(R.id.rb4);
        radioButton4.setVisibility(View.GONE);
        radioButton.setText("待入住");
        radioButton2.setText("已入住");
        radioButton3.setText("已拒绝");

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isLoadding = false;
                // Buttons rb1, rb2 and rb3 send status codes "1", "2" and "6", and each updates
                // the filter label.
                if (checkedId == R.id.rb1) {// 待入住
                    tv_screen.setText("待入住");
                    status = "1";
                } else if (checkedId == R.id.rb2) {// 已入住
                    tv_screen.setText("已入住");
                    status = "2";
                } else if (checkedId == R.id.rb3) {// 已拒绝
                    tv_screen.setText("已拒绝");
                    status = "6";
                }
                // Page reset and reload, as in the sort popup; the sort chosen earlier is still
                // sent with the request.
                mCurrentPage = 0;
                UpLoad();
                adapter.notifyDataSetChanged();

                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    iv_screen.setRotation(0f);
                }
            }
        });

        popupwindow = new PopupWindow(groupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT); // 创建PopupWindow实例，宽高均铺满
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(dw);
        // 点击布局其他地方关闭popup
        ll_popupwindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    iv_screen.setRotation(0f);
                }
            }
        });
        popupwindow.setOutsideTouchable(true); // 点击外部消失
        popupwindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Resets both arrows, whichever popup was closed, since there is only one popup at a time.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            iv_defaultSort.setRotation(0f);
            iv_screen.setRotation(0f);
        }
    }
}
