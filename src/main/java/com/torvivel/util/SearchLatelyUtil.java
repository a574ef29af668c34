/*
 * Keeps recent city searches in the private preferences file searchlately, as a count under
 * lately_size plus three keys per index for name, code and city number. saveArray rewrites the
 * whole list and loadArray rebuilds the City objects in stored order. distinctArray moves a
 * repeated name to the end, or appends a new one and drops the oldest entry when the size passes
 * six.
 */
package com.torvivel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvivel.entity.City;

import java.util.ArrayList;

/**
 * 最近搜索记录的保存类
 *
 * @className: SearchLatelyUtil
 */
public class SearchLatelyUtil {

    /**
     * 存储
     */
    public static boolean saveArray(ArrayList<City> list, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(
                "searchlately", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        //先清数据，再重新放入数据
        mEdit1.clear().commit();
        mEdit1.putInt("lately_size", list.size());
        for (int i = 0; i < list.size(); i++) {

            mEdit1.remove("lately_" + i);
            mEdit1.putString("lately_" + i, list.get(i).getName());
            mEdit1.putString("latelyCode_" + i, list.get(i).getCode());
            mEdit1.putString("latelyCityAreaCode_" + i, list.get(i).getCity_no());
        }
        return mEdit1.commit();
    }


    /**
     * 加载
     */
    public static ArrayList<City> loadArray(Context mContext) {
        ArrayList<City> list = new ArrayList<City>();
        SharedPreferences mSharedPreference = mContext.getSharedPreferences("searchlately", Context.MODE_PRIVATE);
        // Missing entries read back as empty strings, and a count of 0 gives an empty list.
        int size = mSharedPreference.getInt("lately_size", 0);
        for (int i = 0; i < size; i++) {
            City mHotListBean = new City();
            mHotListBean.setName(mSharedPreference.getString("lately_" + i, ""));
            mHotListBean.setCode(mSharedPreference.getString("latelyCode_" + i, ""));
            mHotListBean.setCity_no(mSharedPreference.getString("latelyCityAreaCode_" + i, ""));
            list.add(mHotListBean);
        }
        return list;
    }


    /**
     * 检查重复项目
     */
    public static ArrayList<City> distinctArray(Context context, ArrayList<City> list, City mAllCityInfo) {
        // isRepetition has already removed the first entry with the same name, so re-adding puts
        // that entry last and leaves the size unchanged. Example: A..F plus G gives seven entries,
        // so A at index 0 is dropped. A..F plus C gives A,B,D,E,F,C.
        if (isRepetition(list, mAllCityInfo)) {

            //如果存在重复项
            list.add(mAllCityInfo);
        } else {
            //如果不存在重复项
            list.add(mAllCityInfo);
            if (list != null && list.size() > 6) {
                list.remove(0);
            }
        }

        return list;
    }

    //遍历循环Arraylist 查询是否存重复，如果存在，返回true，不存在，返回false
    //  正序遍历
    private static boolean isRepetition(ArrayList<City> list, City mHotListBean) {
        for (int i = 0; i < list.size(); i++) {
            // Matches by name only and ignores code and city number, and only the first match is
            // removed from the list.
            if (mHotListBean.getName().equals(list.get(i).getName())) {
                //删除重复位置
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
