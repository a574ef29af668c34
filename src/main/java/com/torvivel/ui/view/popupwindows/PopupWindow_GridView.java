/*
 * Shows a dropdown grid of travel tags under an anchor view and lets the user select one tag or
 * clear the selection. The selected index lives in temp and starts from the id passed in. Each tap
 * updates the tags' selected flags, refreshes the adapter, notifies both listeners and dismisses
 * the popup. Listeners are attached after construction with addViewCheckListener and
 * addOnClickListener, and any dismissal reports onDisMiss to the click listener when one is set.
 */
package com.torvivel.ui.view.popupwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.entity.TravelTagsInfo;
import com.torvivel.presenter.travel.ITravelThemeLineListener;
import com.torvivel.ui.adapter.PopuWindowGridViewAdapter;
import com.torvivel.ui.view.CustomPopupWindow;

import java.util.List;

public class PopupWindow_GridView  {

    private final PopuWindowGridViewAdapter  popuWindowGridViewAdapter;
    private BindOnClickListener bindOnClickListener;
    private ITravelThemeLineListener  iTravelThemeLineTitleListener;
    private final CustomPopupWindow popupWindow;
    private final View contentView;
    /**
     * Initial selected index; it is also passed to the adapter at construction.
     */
    private int id;
    private final GridView gv_popupwindow;//GridView
    /**
     * -1 means no tag is selected; any other value must be a valid index into the tag list.
     */
    private int temp;//标记所点击的位置

    public PopupWindow_GridView(Context context, final List<TravelTagsInfo> travwlTagsList, View view , int id) {

        this.id=id;
        this.temp=id;

        contentView = View.inflate(context, R.layout.popupwindow_gridview, null);
        popupWindow = new CustomPopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        //
        //设置获取焦点
        popupWindow.setFocusable(true);
        //
        //设置点击外围时候，不可消失
        popupWindow.setOutsideTouchable(false);
        //
        //设置背景，使弹窗能够响应外部点击和返回键
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(bitmapDrawable);

        gv_popupwindow = (GridView) contentView.findViewById(R.id.gv_popupwindow);
        gv_popupwindow.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //添加适配器
        popuWindowGridViewAdapter = new PopuWindowGridViewAdapter(context, travwlTagsList,id);
        gv_popupwindow.setAdapter(popuWindowGridViewAdapter);
        gv_popupwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                 // Tapping the selected tag clears it and reports -1 with that tag's title: with
                 // temp 2, tapping 2 gives setTitle(-1, title of tag 2). Tapping another tag moves
                 // the selection: with temp 2, tapping 5 unselects 2, selects 5 and reports
                 // setTitle(5, title of tag 5).
                 if(position==temp){
                    travwlTagsList.get(position).setSelected(false);
                    temp=-1;
                    // The title listener is used without a null check, so addViewCheckListener
                    // must be called before the first tap.
                    iTravelThemeLineTitleListener.setTitle(temp,travwlTagsList.get(position).getTitle());
                }else{
                     if(temp!=-1){
                         //将之前选中的设置为未选中的状态
                         travwlTagsList.get(temp).setSelected(false);
                     }
                     travwlTagsList.get(position).setSelected(true);
                     temp=position;
                     iTravelThemeLineTitleListener.setTitle(temp,travwlTagsList.get(position).getTitle());
                 }
                // The adapter is refreshed with the updated list so the new selected flags are
                // drawn.
                popuWindowGridViewAdapter.setData(travwlTagsList);
                if(bindOnClickListener!=null){
                    bindOnClickListener.show( temp);
                }
                // The popup is dismissed only after both listeners have been told of the new
                // selection.
                popupWindow.dismiss();
            }
        });

        //设置popupwindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            //当popupwindow消失的时候，进行回调
            @Override
            public void onDismiss() {
                if(bindOnClickListener!=null){
                    bindOnClickListener.onDisMiss();
                }

            }
        });
        popupWindow.setContentView(contentView);

        //
        //显示popupwindow---控件向上向下做偏移
        popupWindow.showAsDropDown(view);

    }

    public void addViewCheckListener(ITravelThemeLineListener iTravelThemeLineTitleListener1) {
        this.iTravelThemeLineTitleListener=iTravelThemeLineTitleListener1;
    }

    public void addOnClickListener(BindOnClickListener bindOnClickListener1) {
        this.bindOnClickListener=bindOnClickListener1;
    }

    public interface BindOnClickListener{

        void show(int temp);
        void onDisMiss();

    }

}
