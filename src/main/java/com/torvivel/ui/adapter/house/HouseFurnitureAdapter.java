/*
 * Shows house-rule labels as toggle buttons and tracks which ones are chosen. list holds the
 * labels and list_code their numeric codes at the same index. tempList keeps the chosen labels,
 * and tempListCode keeps the chosen codes, which getSelectList returns. The five-argument
 * constructor preselects labels from codes. Each getView then syncs tempListCode with tempList for
 * its own position, so a preselected code appears only after its cell has been bound. A status of
 * "0" makes the cells display-only.
 */
package com.torvivel.ui.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;

import java.util.ArrayList;
import java.util.List;

public class HouseFurnitureAdapter extends BaseAdapter {

    private List<String> list;

    private List<String> list_code;

    private Context context;

    private String status;

    private ArrayList<String> tempList = new ArrayList<>();

    private ArrayList<Integer> tempListCode = new ArrayList<>();

    public HouseFurnitureAdapter(Context context, List<String> list, List<String> list_code) {
        this.context = context;
        this.list = list;
        this.list_code = list_code;
    }

    public HouseFurnitureAdapter(Context context, List<String> list, List<String> list_code,
            List<Integer> initList, String status) {
        this.context = context;
        this.list = list;
        this.list_code = list_code;
        this.status = status;
        // initList must not be null. Codes 1, 2, 3, 5 and 6 each add one fixed label, and any
        // other code adds nothing, so it can never match a label in list.
        for (int i : initList) {
            if (i == 1) {
                tempList.add("吸烟");
            } else if (i == 2) {
                tempList.add("打牌");
            } else if (i == 3) {
                tempList.add("喝酒");
            } else if (i == 5) {
                tempList.add("带小孩");
            } else if (i == 6) {
                tempList.add("带宠物");
            }
        }
    }

    public ArrayList<Integer> getSelectList() {
        return tempListCode;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int p, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so nothing carries between cells except the two
        // temp lists.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_house_furniture, null);
        TextView tv_houseFurniture = (TextView) convertView.findViewById(R.id.tv_houseFurniture);
        tv_houseFurniture.setText(list.get(p));
        //初始化背景
        tv_houseFurniture.setBackgroundResource(R.drawable.bg_btn_unselect);
        //如果已有的没有编辑的需要，前台显示已有的
        if (tempList.contains(list.get(p))) {
            selectBtn(tv_houseFurniture);
            // Each list_code entry must be an integer string, or parseInt throws
            // NumberFormatException.
            Integer code = Integer.valueOf(Integer.parseInt(list_code.get(p)));
            if (!tempListCode.contains(code)) {
                tempListCode.add(code);
            }
        } else {
            unSelectBtn(tv_houseFurniture);
            // Boxing with Integer.valueOf makes remove match by value: for code "3" it removes the
            // value 3, not the element at index 3.
            tempListCode.remove(Integer.valueOf(Integer.parseInt(list_code.get(p))));
        }

        //如果传过来的status是0，只能是显示，不能修改
        if (!TextUtils.equals(status, "0")) {
            tv_houseFurniture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果等于-1，说明原始房屋配置没有这个数据，则添加该数据这个数据
                    if (tempList.indexOf(list.get(p)) == -1) {
                        selectBtn((TextView)v);
                        tempList.add(list.get(p));
                        tempListCode.add(Integer.parseInt(list_code.get(p)));
                    } else {
                        unSelectBtn((TextView)v);
                        tempList.remove(list.get(p));
                        tempListCode.remove(Integer.valueOf(Integer.parseInt(list_code.get(p))));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 设置房间设置状态为选择状态
     */
    private static void selectBtn(TextView btn) {
        btn.setBackgroundResource(R.drawable.bg_btn_unselect);
        btn.setTextColor(0xFF13AE67);
    }

    /**
     * 重置非选择状态
     */
    private static void unSelectBtn(TextView btn) {
        btn.setBackgroundResource(R.drawable.bg_btn_select);
        btn.setTextColor(0xFF505050);
    }
}
