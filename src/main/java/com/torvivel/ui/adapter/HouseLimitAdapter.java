/*
 * Shows HouseForbiddingAct items with HouseFacilityAdapter's check-list rows unchanged, only
 * narrowing the constructor's list type.
 */
package com.torvivel.ui.adapter;

import android.content.Context;

import com.torvivel.entity.HouseForbiddingAct;

import java.util.List;

/**
 * 入住禁止事项多选列表适配器：与配套设施的列表相同
 */
public class HouseLimitAdapter extends HouseFacilityAdapter {

    public HouseLimitAdapter(Context context, List<HouseForbiddingAct> list) {
        super(context, list);
    }
}
