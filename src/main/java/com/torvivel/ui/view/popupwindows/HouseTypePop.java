/*
 * Shows a full-screen popup anchored at the bottom for choosing a house type in one of two
 * layouts, and reports the choice through OnBindClick. Layout index 1 shows a scrolling picker
 * whose current text is kept in typeStr and sent with code 0 on OK. Layout index 2 shows up to
 * three tappable options (codes 1 to 3) plus a cancel option (code 4). The constructor builds and
 * shows the popup immediately, and every handled click dismisses it and drops contentView.
 */
package com.torvivel.ui.view.popupwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.ui.view.CustomPopupWindow;
import com.torvivel.ui.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择房屋类型的弹窗
 */

public class HouseTypePop implements View.OnClickListener {

    //房型
    private static final int HOUSE_TYPE_WHOLE = 1;
    private static final int HOUSE_TYPE_ROOM = 2;
    private static final int HOUSE_TYPE_BED = 3;
    private static final int HOUSE_TYPE_CANCEL = 4;
    private Context context;
    private CustomPopupWindow popupWindow;
    private String[] itemNames;
    private View contentView;
    private View view;
    private OnBindClick onBindClick;
    /**
     * Picker entries for layout 1; the empty list created here is replaced by the constructor
     * argument.
     */
    List<String> typeList = new ArrayList<>();
    private String typeStr = "";
    /**
     * Controls which options layout 2 hides: 0 shows all three, 1 hides the bed option, and 2
     * hides both the room and bed options.
     */
    private int items = 0;
    /**
     * 1 selects the picker layout and 2 the option layout; the value is also echoed back in every
     * callback.
     */
    private int layout_index;

    public HouseTypePop(View view,int layout_index,OnBindClick onBindClick,List<String> typeList,int items,String[] itemNames){
        this.layout_index = layout_index;
        this.view = view;
        this.onBindClick = onBindClick;
        this.typeList = typeList;
        this.context=TangoApplication.getContext();
        this.items = items;
        this.itemNames = itemNames;
        initView();
    }

    private void initView() {
        if (layout_index == 1) {
            contentView = LayoutInflater.from(context).inflate(R.layout.pupwindow_picker,null);
            Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
            bt_cancel.setOnClickListener(this);
            Button bt_ok = (Button) contentView.findViewById(R.id.bt_ok);
            bt_ok.setOnClickListener(this);

            //设置选择器
            TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            tv_title.setText("房屋类型");
            tv_title.setTextSize(18.0f);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_title));
            PickerView pickerview = (PickerView) contentView.findViewById(R.id.pv_list);
            // The list must hold at least four entries, because index 3 is preselected and used as
            // typeStr until the user scrolls.
            pickerview.setData(typeList);
            pickerview.setSelected(3);
            typeStr = typeList.get(3);
            // Each selection overwrites typeStr, so OK reports whatever entry the picker last
            // settled on.
            pickerview.setOnSelectListener(new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    typeStr = text;
                }
            });
        }else if (layout_index == 2) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_house_rent,null);
            TextView tv_house_whole = (TextView) contentView.findViewById(R.id.tv_house_whole);
            tv_house_whole.setOnClickListener(this);
            TextView tv_house_room = (TextView) contentView.findViewById(R.id.tv_house_room);
            tv_house_room.setOnClickListener(this);
            TextView tv_house_bed = (TextView) contentView.findViewById(R.id.tv_house_bed);
            tv_house_bed.setOnClickListener(this);
            if (items == 1) {
                tv_house_bed.setVisibility(View.GONE);
            }
            if (items == 2) {
                tv_house_room.setVisibility(View.GONE);
                tv_house_bed.setVisibility(View.GONE);
            }
            // Labels are taken from itemNames by position for each visible option. With items 0
            // the array needs three names, with items 1 two, and with items 2 one. An empty array
            // keeps the layout's own labels.
            if(itemNames != null){
                if (itemNames.length > 0) {
                    if (items == 0) {
                        tv_house_whole.setText(itemNames[0]);
                        tv_house_room.setText(itemNames[1]);
                        tv_house_bed.setText(itemNames[2]);
                    }
                    if (items == 1) {
                        tv_house_whole.setText(itemNames[0]);
                        tv_house_room.setText(itemNames[1]);
                    }
                    if (items == 2) {
                        tv_house_whole.setText(itemNames[0]);
                    }
                }

            }
            TextView tv_house_rent_cancel = (TextView) contentView.findViewById(R.id.tv_house_rent_cancel);
            tv_house_rent_cancel.setOnClickListener(this);
        }
        popupWindow = new CustomPopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable is set together with outside-touchable, which PopupWindow
        // needs before taps outside or the back key can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置弹窗的View
        popupWindow.setContentView(contentView);
        //设置弹窗的动画效果
        popupWindow.setAnimationStyle(R.style.house_type);
        //设置弹窗的显示位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {

        // Picker cancel is the only handled click that dismisses the popup without calling
        // onBindClick.
        switch (v.getId()) {
            case R.id.tv_house_rent_cancel:
                onBindClick.onSelect(HOUSE_TYPE_CANCEL,"",layout_index);
                popupWindow.dismiss();
                contentView = null;
                break;
            // The reported name comes from itemNames by position, falling back to the option's own
            // text when itemNames does not cover it.
            case R.id.tv_house_whole:
                onBindClick.onSelect(HOUSE_TYPE_WHOLE,nameAt(0,v),layout_index);
                popupWindow.dismiss();
                contentView = null;
                break;
            case R.id.tv_house_room:
                onBindClick.onSelect(HOUSE_TYPE_ROOM,nameAt(1,v),layout_index);
                popupWindow.dismiss();
                contentView = null;
                break;
            case R.id.tv_house_bed:
                onBindClick.onSelect(HOUSE_TYPE_BED,nameAt(2,v),layout_index);
                popupWindow.dismiss();
                contentView = null;
                break;
            case R.id.bt_cancel:
                popupWindow.dismiss();
                contentView = null;
                break;
            case R.id.bt_ok:
                onBindClick.onSelect(0,typeStr,layout_index);
                popupWindow.dismiss();
                contentView = null;
                break;
        }
    }
    /**
     * With a one-element itemNames, for example, index 0 returns that element while index 1 falls
     * back to the room option's label. The cast requires v to be a TextView.
     */
    private String nameAt(int index, View v) {
        if (itemNames != null && index < itemNames.length) {
            return itemNames[index];
        }
        return ((TextView) v).getText().toString();
    }

    /**
     * selectText carries the action code (0 to 4), itemName the chosen text or an empty string,
     * and layout_index the layout the popup was built with.
     */
    public interface OnBindClick{
        void onSelect(int selectText,String itemName, int layout_index);
    }
}
