/*
 * Backs the first step of publishing a house, where the user picks a house type and a rent type.
 * initData loads three string arrays from resources into lists. It must run before the pickers,
 * next, refresh or setMap, because they all index those lists. house_type and house_type_code are
 * parallel: the name at position i maps to the code at position i, while the rent type is stored
 * as a 1-based position in rent_type. Picker choices are held in str_houseType and str_rentType
 * and pushed to the view through refreshView, and next turns the chosen names back into codes on a
 * HouseModel for the following step.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.house.IHouseStepOneView;
import com.torvivel.ui.view.PickerView;
import com.torvivel.ui.view.PopupWindows;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房屋发布第一步
 */
public class HouseStepOnePresenter implements IHouseStepOnePresenter {

    /**
     * Used both as the picker type passed to showPickerView and as the code given to errorPrompt
     * to say which field is missing.
     */
    public int HOUSETYPE = 10001;

    public int RENTTYPE = 10002;

    private IHouseStepOneView iHouseStepOneView;
    private Resources resources;
    private Context context;

    /**
     * One model is reused across calls to next, so fields set by earlier calls stay on it.
     */
    private HouseModel houseInfo = new HouseModel();

    private List<String> ls_houseType = new ArrayList<String>();
    private List<String> ls_houseCode = new ArrayList<String>();
    private List<String> ls_rentType = new ArrayList<String>();

    public HouseStepOnePresenter(IHouseStepOneView iHouseStepOneView, Resources resources, Context context) {
        this.iHouseStepOneView = iHouseStepOneView;
        this.resources = resources;
        this.context = context;
    }

    /**
     * 选择的房屋类型
     */
    private String str_houseType = "";

    /**
     * 选择的出租类型
     */
    private String str_rentType = "";

    @Override
    public void initData(HouseModel houseModel) {
        //初始化字段
        ls_houseType = StringUtils.asList(resources.getStringArray(R.array.house_type));
        ls_houseCode = StringUtils.asList(resources.getStringArray(R.array.house_type_code));
        ls_rentType = StringUtils.asList(resources.getStringArray(R.array.rent_type));

        if (houseModel != null) {
            if (!TextUtils.isEmpty(houseModel.getRoomtypeName())) {
                str_houseType = houseModel.getRoomtypeName();
            }

            // A roommode of 0 is treated as unset; otherwise it is 1-based, so a roommode of 2
            // selects ls_rentType.get(1).
            if (houseModel.getRoommode() != 0) {
                str_rentType = ls_rentType.get(houseModel.getRoommode() - 1);
            }

            // The view is refreshed only when a model is passed; with null, both selections stay
            // empty.
            iHouseStepOneView.refreshView(str_houseType, str_rentType);
        }
    }

    private PopupWindow popupWindow;

    @Override
    public void showPickerView(Context context,View v,int type) {
        if (type == HOUSETYPE) {
            popupWindow = PopupWindows.showPickerView(context, v,
                    resources.getString(R.string.house_add_step1_housetype), ls_houseType, str_houseType, new PickerView.OnSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            // onSelect only records the value scrolled to; the view is updated
                            // when the confirm button is pressed.
                            str_houseType = text;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If nothing has been selected yet, the first entry of the list is
                            // used as the choice.
                            if (TextUtils.isEmpty(str_houseType)) {
                                str_houseType = ls_houseType.get(0);
                            }

                            iHouseStepOneView.refreshView(str_houseType, str_rentType);
                            popupWindow.dismiss();
                        }
                    });
        } else if (type == RENTTYPE) {
            popupWindow = PopupWindows.showPickerView(context, v,
                    resources.getString(R.string.house_add_step1_renttype), ls_rentType, str_rentType, new PickerView.OnSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            str_rentType = text;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(str_rentType)) {
                                str_rentType = ls_rentType.get(0);
                            }

                            iHouseStepOneView.refreshView(str_houseType, str_rentType);
                            popupWindow.dismiss();
                        }
                    });
        }
    }

    @Override
    public void back() {
        // Back first closes an open picker; only when no picker is showing does it ask the view to
        // show its dialog.
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();

        } else {
            iHouseStepOneView.showDialog();
        }
    }

    @Override
    public void next(String houseType,String rentType) {
        if (StringUtils.isEmpty(houseType)) {
            iHouseStepOneView.errorPrompt(HOUSETYPE);

        } else if (StringUtils.isEmpty(rentType)) {
            iHouseStepOneView.errorPrompt(RENTTYPE);
        } else {
            // The uid is null when no login value is stored.
            houseInfo.setUid(TangoApplication.preferences.getString("Member_Login_Uid", null));
            // Both names must be entries of the loaded lists. For example, the third house type
            // gives pos 2, so roomtype becomes the third code; the second rent type gives posi 1,
            // so roommode becomes 2.
            int pos = ls_houseType.indexOf(houseType);
            int posi = ls_rentType.indexOf(rentType);
            houseInfo.setRoomtype(ls_houseCode.get(pos));
            houseInfo.setRoommode(posi + 1);
            iHouseStepOneView.doIntent(houseInfo);
        }
    }

    @Override
    public void refresh(HouseModel houseModel) {
        if (houseModel != null) {
            // This reverses next: the stored code is mapped back to its name by position, and
            // roommode back to a 1-based rent-type entry.
            int pos = ls_houseCode.indexOf(houseModel.getRoomtype());
            str_houseType = ls_houseType.get(pos);
            str_rentType = ls_rentType.get(houseModel.getRoommode() - 1);
            iHouseStepOneView.refreshView(str_houseType, str_rentType);
        }
    }

    public Map<String, Object> setMap(String type, String mode) {
        Map<String, Object> map = new HashMap<>();

        int typePos = ls_houseType.indexOf(type);
        // The code string is parsed to an int here, so the entries of house_type_code must be
        // numeric; roommode uses the same 1-based position as in next.
        int typeInt = Integer.parseInt(ls_houseCode.get(typePos));

        int modeInt = ls_rentType.indexOf(mode) + 1;

        map.put("roomtype", typeInt);
        map.put("roommode", modeInt);

        return map;
    }
}
