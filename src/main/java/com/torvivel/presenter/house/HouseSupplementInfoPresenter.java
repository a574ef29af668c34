/*
 * Supports the house info editing screen. Each row click opens one of three things: a picker for
 * house type, guest count, maximum guests or same-type count; a room-size popup; or the bed list
 * activity. Each picker starts from the value held in the clicked view's tag and writes the user's
 * choice into a string field as they scroll. The confirm click copies that string into this
 * presenter's own HouseInfo, info, and calls refreshData with a code that names the field that
 * changed. The option lists are static, so all instances share them, and each constructor clears
 * and refills them.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseSupplementBedListActivity;
import com.torvivel.ui.activity.house.IHouseSupplementInfoView;
import com.torvivel.ui.view.PickerView;
import com.torvivel.ui.view.PopupWindows;
import com.torvivel.ui.view.popupwindows.HouseSizePopupWindow;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseSupplementInfoPresenter extends BasePresenter implements IHouseSupplementInfoPresenter, HouseSizePopupWindow.OnSizeClick {

    /**
     * Codes passed to refreshData: 1 is house type and 2 is guest count. Later cases pass the
     * literals 3 (maximum guests), 4 (same-type count) and 5 (room size).
     */
    private static final int HOUSE_PEOPLE = 2;
    private static final int HOUSE_TYPE = 1;
    /**
     * Request code for starting the bed list screen with startActivityForResult; the result comes
     * back under this code.
     */
    public static final int REQUEST_CODE = 10; // 卧具列表的请求码
    private Context context;
    private PopupWindow popupWindow;
    private IHouseSupplementInfoView iHouseSupplementInfoView;
    private TextView tv_house_type, tv_house_people, tv_house_max_people, tv_house_bed_type;
    private TextView tv_house_type_num;//同类型房源数量
    private HouseSizePopupWindow houseSizePopupWindow;
    /**
     * The constructor links roomTypeBean into houseInfoBean and houseInfoBean into info. This is
     * why info.getHouseInfo().getRoomType() can be called in the confirm handlers without null
     * checks.
     */
    private HouseInfo info = new HouseInfo();
    private HouseInfo.HouseInfoBean houseInfoBean = new HouseInfo.HouseInfoBean();
    private HouseInfo.HouseInfoBean.RoomTypeBean roomTypeBean = new HouseInfo.HouseInfoBean.RoomTypeBean();
    /**
     * These public static lists are shared by every instance and by any code that reads them; a
     * new instance resets their contents.
     */
    public static List<String> ls_shi = new ArrayList<>();
    public static List<String> ls_ting = new ArrayList<>();
    public static List<String> ls_chu = new ArrayList<>();
    public static List<String> ls_wei = new ArrayList<>();
    public static List<String> ls_yang = new ArrayList<>();
    public static List<String> ls_house_num = new ArrayList<>();//同类型房源数量
    public static List<String> ls_people = new ArrayList<>();
    public static List<String> ls_max_people = new ArrayList<>();
    /**
     * The current picker choices, kept as display strings with their unit suffix (for example
     * "1室") so they match the list entries the pickers show.
     */
    private String str_shi = "1室", str_ting = "0厅", str_wei = "0卫", str_chu = "0厨"
            , str_yang = "0阳台", str_people = "0", str_max_people = "0",str_houseNum = "0";
    private Activity activity;
    public HouseSupplementInfoPresenter(IHouseSupplementInfoView iHouseSupplementInfoView, Activity activity) {
        this.iHouseSupplementInfoView = iHouseSupplementInfoView;
        context = TangoApplication.getContext();
        houseInfoBean.setRoomType(roomTypeBean);
        info.setHouseInfo(houseInfoBean);
        this.activity = activity;

        // The lists are cleared before they are filled; otherwise a second instance would append a
        // second copy, for example giving ls_shi 100 entries instead of 50.
        ls_shi.clear();
        ls_ting.clear();
        ls_chu.clear();
        ls_wei.clear();
        ls_yang.clear();
        ls_house_num.clear();
        ls_people.clear();
        ls_max_people.clear();
        // The room count runs from 1 to 50 (50 entries). The hall, kitchen, bathroom and balcony
        // lists below run from 0 to 50 (51 entries each).
        for (int i = 1; i < 51; i++) {
            ls_shi.add(i + "室");
        }
        for (int i = 0; i < 51; i++) {
            ls_ting.add(i + "厅");
        }
        for (int i = 0; i < 51; i++) {
            ls_chu.add(i + "厨");
        }
        for (int i = 0; i < 51; i++) {
            ls_wei.add(i + "卫");
        }
        for (int i = 0; i < 51; i++) {
            ls_yang.add(i + "阳台");
        }
        // The same-type count runs from 1 to 50 sets.
        for (int i = 1; i < 51; i++) {
            ls_house_num.add(i + "套");
        }
        // The guest count runs from 1 to 10 people.
        for (int i = 1; i < 11; i++) {
            ls_people.add(i + "人");
        }
        // The maximum guest count runs from 1 to 100 people.
        for (int i = 1; i < 101; i++) {
            ls_max_people.add(i + "人");
        }
    }

    @Override
    public void initData(TextView tvHouseType,TextView tvPeople,TextView tvMaxPeople, TextView tvBed, TextView tvHouseNum) {
        tv_house_type = tvHouseType;
        tv_house_people = tvPeople;
        tv_house_max_people = tvMaxPeople;
        tv_house_bed_type = tvBed;
        tv_house_type_num = tvHouseNum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_house_size:
                // Each row's tag must hold a HouseInfo or null; any other type makes this cast
                // throw a ClassCastException.
                HouseInfo houseInfo = (HouseInfo) v.getTag();
                String roomnsize = "";
                // When the tag or its room size is missing, the size popup opens with an empty
                // string.
                if (houseInfo != null) {
                    if (houseInfo.getHouseInfo() != null && houseInfo.getHouseInfo().getRoomsize() != null) {
                        roomnsize = houseInfo.getHouseInfo().getRoomsize();
                    } else {
                        roomnsize = "";
                    }
                }
                // The popup's result comes back through onSelect at the end of this class.
                houseSizePopupWindow = new HouseSizePopupWindow(v, activity, this, roomnsize);
                break;
            case R.id.rl_house_type:
                HouseInfo houseInf = (HouseInfo) v.getTag();
                if (houseInf != null) {
                    if (houseInf.getHouseInfo() != null) {
                        if (houseInf.getHouseInfo().getRoomType() != null) {
                            HouseInfo.HouseInfoBean.RoomTypeBean roomTypeBean = houseInf.getHouseInfo().getRoomType();
                            LogUtils.i("roomnNum=" + roomTypeBean.getRoomnum());
                            // A value from the tag replaces a field only when it is non-empty.
                            // Otherwise the field keeps the last choice or its default. For
                            // example, a room count of "3" becomes "3室", which matches an entry in
                            // ls_shi.
                            if (!TextUtils.isEmpty(roomTypeBean.getRoomnum())) {
                                str_shi = roomTypeBean.getRoomnum() + "室";
                            }
                            if (!TextUtils.isEmpty(roomTypeBean.getOfficenum())) {
                                str_ting = roomTypeBean.getOfficenum() + "厅";
                            }
                            if (!TextUtils.isEmpty(roomTypeBean.getKitchenum())) {
                                str_chu = roomTypeBean.getKitchenum() + "厨";
                            }
                            if (!TextUtils.isEmpty(roomTypeBean.getBathnum())) {
                                str_wei = roomTypeBean.getBathnum() + "卫";
                            }
                            if (!TextUtils.isEmpty(roomTypeBean.getBalconynum())) {
                                str_yang = roomTypeBean.getBalconynum() + "阳台";
                            }
                        }

                    }
                }
                // These listeners only change the presenter's fields as the wheels move; nothing
                // reaches info until the confirm click.
                PickerView.OnSelectListener onsel_shi = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        str_shi = text;
                    }
                };
                PickerView.OnSelectListener onsel_ting = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        str_ting = text;
                    }
                };
                PickerView.OnSelectListener onsel_wei = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        str_wei = text;

                    }
                };
                PickerView.OnSelectListener onsel_chu = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        str_chu = text;
                    }
                };
                PickerView.OnSelectListener onsel_yang = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        str_yang = text;
                    }
                };
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null || popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // When str_shi equals "0", a prompt toast is shown and nothing is saved.
                        if (TextUtils.equals("0", str_shi)) {

                            ToastUtils.showShort(context, activity.getString(R.string.house_info_housetype_prompt));
                        } else {
                            // The saved values keep their unit suffixes, so info holds "2室" rather
                            // than "2".
                            info.getHouseInfo().getRoomType().setRoomnum(str_shi);
                            info.getHouseInfo().getRoomType().setOfficenum(str_ting);
                            info.getHouseInfo().getRoomType().setBathnum(str_wei);
                            info.getHouseInfo().getRoomType().setKitchenum(str_chu);
                            info.getHouseInfo().getRoomType().setBalconynum(str_yang);
                            iHouseSupplementInfoView.refreshData(info, HOUSE_TYPE);
                        }
                    }
                };
                // The five lists must be handed to PopupWindows before the picker is shown,
                // because the picker reads its options from them.
                PopupWindows.setList(ls_shi, ls_ting, ls_chu, ls_wei, ls_yang);
                // The popup is stored in a field so that the confirm listener can dismiss it.
                popupWindow = PopupWindows.showHouseTypePickerView(activity, v, "", null, str_shi, str_ting, str_wei, str_chu, str_yang, onsel_shi, onsel_ting, onsel_wei, onsel_chu, onsel_yang, clickListener);
                break;
            case R.id.rl_house_people:
                //可入住人数
                HouseInfo houseInfoPeople = (HouseInfo) v.getTag();
                // Unlike the house-type case, each opening starts again from the first entry,
                // "1人", so an earlier choice is not carried over when the tag has no guest count.
                str_people = ls_people.get(0);
                if (houseInfoPeople != null) {
                    if (houseInfoPeople.getHouseInfo() != null) {
                        if (!TextUtils.isEmpty(houseInfoPeople.getHouseInfo().getGuestNum())) {
                            str_people = houseInfoPeople.getHouseInfo().getGuestNum() + "人";
                        }
                    }
                }
                // Logs the raw guest count from the tag, or null when the tag has none, next to
                // the preselected string.
                LogUtils.i("strpeople==" + (houseInfoPeople != null && houseInfoPeople.getHouseInfo() != null
                        ? houseInfoPeople.getHouseInfo().getGuestNum() : null) + "  ===" + str_people);
                PickerView.OnSelectListener onsel_people = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        str_people = text;

                    }
                };
                View.OnClickListener click_people = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null || popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // The guest count is stored with its "人" suffix, exactly as the picker
                        // shows it.
                        info.getHouseInfo().setGuestNum(str_people);
                        iHouseSupplementInfoView.refreshData(info, HOUSE_PEOPLE);
                    }
                };
                popupWindow = PopupWindows.showPickerView(activity, v, "", ls_people, str_people, onsel_people,click_people);
                break;
            case R.id.rl_house_max_people:
                //可住人数
                HouseInfo houseInfoMaxPeople = (HouseInfo) v.getTag();
                // Starts from "1人" each time, then takes the tag's maximum guest count if one is
                // present.
                str_max_people = ls_max_people.get(0);
                if (houseInfoMaxPeople != null) {
                    if (houseInfoMaxPeople.getHouseInfo() != null) {
                        if (!TextUtils.isEmpty(houseInfoMaxPeople.getHouseInfo().getMaxguestNum())) {
                            str_max_people = houseInfoMaxPeople.getHouseInfo().getMaxguestNum() + "人";
                        }
                    }
                }
                PickerView.OnSelectListener onsel_max_people = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        str_max_people = text;

                    }
                };
                View.OnClickListener click_max_people = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null || popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // Stored with its suffix, and the change is reported to the view with code
                        // 3.
                        info.getHouseInfo().setMaxguestNum(str_max_people);
                        iHouseSupplementInfoView.refreshData(info, 3);
                    }
                };
                popupWindow = PopupWindows.showPickerView(activity, v, "", ls_max_people, str_max_people, onsel_max_people, click_max_people);
                break;
            case R.id.rl_house_bed_type:
                Intent intent = new Intent(activity, HouseSupplementBedListActivity.class);
                HouseInfo houseInfo1 = (HouseInfo) v.getTag();
                // The tag's HouseInfo is passed under the key "houseInfo"; it may be null when the
                // tag has none.
                intent.putExtra("houseInfo",houseInfo1);
                activity.startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.rl_house_type_num :
                //可以同时预定多少套同类型的房间
                HouseInfo houseInfoSameType = (HouseInfo) v.getTag();
                // Starts from "1套" each time, then takes the tag's same-type count if one is
                // present.
                str_houseNum = ls_house_num.get(0);
                if (houseInfoSameType != null) {
                    if (houseInfoSameType.getHouseInfo() != null) {
                        if (!TextUtils.isEmpty(houseInfoSameType.getHouseInfo().getSameTypeNum())) {
                            str_houseNum = houseInfoSameType.getHouseInfo().getSameTypeNum() + "套";
                        }
                    }
                }
                PickerView.OnSelectListener onsel_houseNum = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        str_houseNum = text;

                    }
                };
                View.OnClickListener click_houseNum = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null || popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // Stored with its "套" suffix, and the change is reported to the view with
                        // code 4.
                        info.getHouseInfo().setSameTypeNum(str_houseNum);
                        iHouseSupplementInfoView.refreshData(info, 4);
                    }
                };
                popupWindow = PopupWindows.showPickerView(activity, v, "", ls_house_num, str_houseNum, onsel_houseNum, click_houseNum);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    @Override
    public void onSelect(int houseType, String roomsize, int tag) {
        // Only a result with houseType 1 is applied; any other houseType is ignored.
        if (1 == houseType) {
            LogUtils.e("size=" + roomsize);
            info.getHouseInfo().setRoomsize(roomsize);
            // The room size is stored exactly as the popup returns it, and the change is reported
            // with code 5.
            iHouseSupplementInfoView.refreshData(info, 5);
        }
    }
}
