/*
 * Shows a full-screen weekday picker popup when the weekend-price row is clicked, then hands the
 * chosen day indices back to the view. Each click builds a fresh popup anchored on the clicked
 * row. Tapping a row toggles its checkbox through the adapter's view holder. OK reads the
 * adapter's static selection state into the result list. Failure callbacks stop the view's loading
 * indicator after the base handling.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementWeekendPriceView;
import com.torvivel.ui.adapter.ItemWeekAdapter;
import com.torvivel.ui.view.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class HouseSupplementWeekendPricePresenter extends BasePresenter implements IHouseSupplementWeekendPricePresenter {

    private IHouseSupplementWeekendPriceView iHouseSupplementWeekendPriceView;
    private Context context;
    private Activity activity;
    private CustomPopupWindow popupWindow;
    private View view;
    /**
     * Holds selected day positions as strings; the OK handler clears and refills it, so the view
     * receives this same list object every time.
     */
    private List<String> weekList = new ArrayList<String>();

    public HouseSupplementWeekendPricePresenter(IHouseSupplementWeekendPriceView
                                                        iHouseSupplementWeekendPriceView, Activity activity) {
        this.iHouseSupplementWeekendPriceView=iHouseSupplementWeekendPriceView;
        // The application context is used only for inflating the popup layout; the activity
        // supplies resources and the adapter's context.
        context= TangoApplication.getContext();
        this.activity = activity;
    }


    @Override
    public void onFaile(int action,String msg) {
        super.onFaile(action, msg);
        iHouseSupplementWeekendPriceView.stopLoading();
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementWeekendPriceView.stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rl_weekend_price){
            // Stored before building the popup because showAtLocation needs this row as its
            // anchor.
            view=v;
            initPopup();
        }
    }


    private void initPopup(){
        View contentView= LayoutInflater.from(context).inflate(R.layout.layout_week,null);
        ListView ls_week= (ListView) contentView.findViewById(R.id.week_listview);
        TextView tv_week_cancel= (TextView) contentView.findViewById(R.id.tv_week_cancel);
        TextView tv_week_ok= (TextView) contentView.findViewById(R.id.tv_week_ok);
        tv_week_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_week_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps earlier confirmations from leaving stale days in the
                // result.
                weekList.clear();
                // Positions are read as 0 to size minus 1; for example, if entries 0 and 2 are
                // selected, weekList becomes "0", "2".
                for(int i=0;i<ItemWeekAdapter.getIsSelected().size();i++){
                    if(ItemWeekAdapter.getIsSelected().get(i)){
                        weekList.add(""+i);
                    }
                }
                iHouseSupplementWeekendPriceView.refreshView(weekList);
                popupWindow.dismiss();
            }
        });
        // Copies the week string array so the adapter gets a List, with one row per array entry in
        // the same order.
        final List<String> list = new ArrayList<>();
        String[] weeks =  activity.getResources().getStringArray(R.array.week);
        for (String week : weeks){
            list.add(week);
        }
        ls_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter having stored its ViewHolder as the row's tag; the cast
                // fails if it did not.
                ItemWeekAdapter.ViewHolder vh = (ItemWeekAdapter.ViewHolder) view.getTag();
                // 改变CheckBox的状态
                vh.cb_week.toggle();
            }
        });
          final ItemWeekAdapter itemWeekAdapter=new ItemWeekAdapter(list,activity);
        ls_week.setAdapter(itemWeekAdapter);
        // A new popup replaces the field on every click, and the cancel and OK listeners read the
        // field, so they dismiss whichever popup is current.
        popupWindow=new CustomPopupWindow( contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.house_type);
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window holding
        // the clicked row.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
