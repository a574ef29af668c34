/*
 * Shows facility names as toggle buttons and tracks which ones are selected. Each name in list
 * pairs by index with a numeric code string in list_code. The selection is kept as integer codes
 * in tempListCode, which the four-argument constructor can preload and getSelectList hands back by
 * reference. getView styles each button from that code set, and its click handler adds or removes
 * both the name and the code.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋基本设施
 */
public class HouseFurnitureAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private List<String> list_code;
    /**
     * tempList mirrors the selection by name; the click handler checks it, not the codes, to
     * decide whether a tap selects or deselects.
     */
    private ArrayList<String> tempList=new ArrayList<String>();
    private ArrayList<Integer> tempListCode=new ArrayList<Integer>();


    public HouseFurnitureAdapter(Context context, List<String> list, List<String> list_code) {
        this.context=context;
        this.list=list;
        this.list_code=list_code;
    }

    /**
     * A null listCode leaves the selection empty, the same as the three-argument constructor.
     */
    public HouseFurnitureAdapter(Context context, List<String> list, List<String> list_code, List<Integer> listCode) {
        this.context=context;
        this.list=list;
        this.list_code=list_code;
        if(listCode!=null){
            tempListCode.addAll(listCode);
        }
    }

    public ArrayList<Integer> getSelectList(){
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_house_furniture,null);
        final TextView tv_houseFurniture = (TextView) view.findViewById(R.id.tv_houseFurniture);
        tv_houseFurniture.setText(list.get(p));
        // Every code string must parse as an integer, otherwise NumberFormatException is thrown
        // while the row is drawn.
        if(tempListCode.contains(Integer.parseInt(list_code.get(p)))){
            selectBtn(tv_houseFurniture);
            if(!tempList.contains(list.get(p))){
                tempList.add(list.get(p));
            }
        }else {
            unSelectBtn(tv_houseFurniture);
            // Keeps the name list in step with the code set when a row is redrawn as unselected.
            tempList.remove(list.get(p));
        }

        tv_houseFurniture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tempList.indexOf(list.get(p))==-1){
                    selectBtn((TextView) v);
                    tempList.add(list.get(p));
                    tempListCode.add(Integer.parseInt(list_code.get(p)));
                }else {
                    unSelectBtn((TextView) v);
                    tempList.remove(list.get(p));
                    // The cast to Integer makes this remove by value; an int argument would remove
                    // by index instead.
                    tempListCode.remove((Integer) Integer.parseInt(list_code.get(p)));
                }
            }
        });
        return view;
    }

    private static void selectBtn(TextView btn){
        btn.setBackgroundResource(R.drawable.bg_btn_unselect);
        btn.setTextColor(Color.parseColor("#008c3c"));
    }

    private static void unSelectBtn(TextView btn){
        btn.setBackgroundResource(R.drawable.bg_btn_select);
        btn.setTextColor(Color.parseColor("#99000000"));
    }
}
