/*
 * Shows a dropdown list of strings under an anchor view. Tapping an entry dismisses the popup,
 * reports the entry's position to BindOnClickListener.show, and reports its position and text to
 * ITravelThemeLineListener.setTitle. Tapping the outer container also dismisses the popup, and
 * every dismissal calls ondismiss(false) when a click listener is set. Listeners are attached
 * after construction, and both are checked for null before use.
 */
package com.torvivel.ui.view.popupwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.presenter.travel.ITravelThemeLineListener;
import com.torvivel.ui.view.CustomPopupWindow;

public class PopupWindow_ListView {


    private final ListView lv_popupwindow;//ListView
    private final CustomPopupWindow popupWindow;
    private final ArrayAdapter adapter;
    private BindOnClickListener bindOnClickListener;
    private final View contentView;
    /**
     * Container in the inflated layout; tapping it dismisses the popup.
     */
    private LinearLayout ll_popwindow;
    private ITravelThemeLineListener iTravelThemeLineListener;

    public PopupWindow_ListView(final Context context, final String [] data, View view) {
        contentView = View.inflate(context, R.layout.popupwindow_listview, null);
        popupWindow = new CustomPopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        //
        //设置获取焦点
        popupWindow.setFocusable(true);
        //
        //设置点击外围时候，可消失
        popupWindow.setOutsideTouchable(true);
        //
        //设置背景，使弹窗能够响应外部点击和返回键
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(bitmapDrawable);

        lv_popupwindow = (ListView) contentView.findViewById(R.id.lv_popupwindow);
        ll_popwindow = (LinearLayout) contentView.findViewById(R.id.ll_popwindow);
        ll_popwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //添加适配器
        adapter = new ArrayAdapter<String>(context, R.layout.popupwindow_item,data){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView= (TextView) super.getView(position, convertView, parent);
                textView.setText(data[position]);
                textView.setTextSize(12.0f);
                return textView;
            }
        };
        lv_popupwindow.setAdapter(adapter);

        //设置popupwindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            //当popupwindow消失的时候，进行回调
            @Override
            public void onDismiss() {
                if(bindOnClickListener!=null){
                    bindOnClickListener.ondismiss(false);
                }

            }
        });

        lv_popupwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                 // The position indexes data directly: tapping the third row reports show(2) and
                 // setTitle(2, data[2]).
                 popupWindow.dismiss();
                if(bindOnClickListener!=null){
                    bindOnClickListener.show(position);
                }
                if(iTravelThemeLineListener!=null){
                    iTravelThemeLineListener.setTitle(position,data[position]);

                }

            }
        });
        popupWindow.setContentView(contentView);
        //
        //显示popupwindow---控件向上向下做偏移
        popupWindow.showAsDropDown(view);
        if(bindOnClickListener!=null){
            bindOnClickListener.ondismiss(true);
        }


    }

    /**
     * Registering replaces any earlier listener, so only one is kept.
     */
    public void addOnClickListener(BindOnClickListener bindOnClickListener1) {
        this.bindOnClickListener=bindOnClickListener1;
    }

    public interface BindOnClickListener{

        void show(int position);
        void ondismiss(boolean isDismiss);

    }

    /**
     * Only the latest ITravelThemeLineListener is kept, and setTitle calls are skipped while none
     * is set.
     */
    public void addViewCheckListener(ITravelThemeLineListener iTravelThemeLineListener1) {
        this.iTravelThemeLineListener=iTravelThemeLineListener1;
    }
}
