/*
 * Presenter for the fourth house-listing step: it collects room counts, bed entries and selected
 * facilities, then posts the house to the server. Picker popups write the user's choices into
 * string fields such as str_shi and bed_wide. Their confirm listeners copy those values to the
 * view or into bedInfos. saveHouseInfo later parses the strings into the LandlordHouseInfo. On a
 * reply whose returnCode is "0", the returned id is set on the house and handed back to the view
 * through saveResult.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.api.TangoApi;
import com.torvivel.entity.BedInfo;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.activity.house.IHouseStepFourView;
import com.torvivel.ui.adapter.house.HouseFurnitureAdapter;
import com.torvivel.ui.view.PickerView;
import com.torvivel.ui.view.PickerWindow;
import com.torvivel.util.ArrayListUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HouseStepFourPresenter implements IHouseStepFourPresenter {

    /**
     * Holds "0" to "20" as text after initData; every count wheel in both the room-type picker and
     * the bed-size picker draws from it, so room counts and bed dimensions range from 0 to 20.
     */
    private List<String> ls_count = new ArrayList<>();
    // 各个房型情况
    private List<String> ls_bed = new ArrayList<>();// 各种床类型

    /**
     * Facility names and codes come from two resource arrays and are handed to
     * HouseFurnitureAdapter together, which supplies the selection read in saveHouseInfo.
     */
    private List<String> ls_furniture = new ArrayList<>();// 家具
    private List<String> ls_furniture_code = new ArrayList<>();// 家具CODE

    /**
     * Room counts are kept as text because pickers report text; saveHouseInfo runs
     * Integer.parseInt on each, so they must stay numeric. The defaults are one room and zero of
     * everything else.
     */
    private String str_shi = "1";
    private String str_ting = "0";
    private String str_wei = "0";
    private String str_chu = "0";
    private String str_yang = "0";
    /**
     * Holds the bed type name only while a showBedTypePV picker is open; it is reseeded from the
     * chosen entry each time.
     */
    private String str_bed = "0";
    /**
     * These three are shared by every bed entry, so the size picker for a second entry opens at
     * the values last chosen for any entry, not that entry's own.
     */
    private String bed_long = "0";
    private String bed_wide = "0";
    private String bed_count = "0";

    /**
     * One BedInfo per bed row, addressed by the pos the view passes in; the same list is sent to
     * the view and set on the house when saving.
     */
    private ArrayList<BedInfo> bedInfos = new ArrayList<>();
    /**
     * Only the most recently shown picker; each show method overwrites it.
     */
    private PopupWindow popupWindow;

    private HouseFurnitureAdapter houseFurnitureAdapter;

    private Context context;

    private Resources resources;

    private IHouseStepFourView iHouseStepFourView;

    /**
     * Replaced by the object given to saveHouseInfo so that the asynchronous success callback can
     * set the new house id on it.
     */
    private LandlordHouseInfo mHouseInfo = new LandlordHouseInfo();

    public HouseStepFourPresenter(Context context, IHouseStepFourView iHouseStepFourView, Resources resources) {
        this.context = context;
        this.iHouseStepFourView = iHouseStepFourView;
        this.resources = resources;

    }

    @Override
    public void saveHouseInfo(LandlordHouseInfo houseInfo, String houseSize) {

        mHouseInfo = houseInfo;
        if (TextUtils.equals("0", str_shi) && TextUtils.equals("0", str_ting)) {
            Toast.makeText(context, resources.getString(R.string.house_add_step4_housetype_prompt), Toast.LENGTH_SHORT).show();
        } else if (bedInfos.size() < 1 || bedInfos.get(0).getBedCount() == 0) {
            Toast.makeText(context, resources.getString(R.string.house_add_step4_bedtype_prompt), Toast.LENGTH_SHORT).show();
        } else {
            houseInfo.setRoomnum(Integer.parseInt(str_shi));
            houseInfo.setOfficenum(Integer.parseInt(str_ting));
            houseInfo.setBathnum(Integer.parseInt(str_wei));
            houseInfo.setKitchenum(Integer.parseInt(str_chu));
            houseInfo.setBalconynum(Integer.parseInt(str_yang));
            // An empty size leaves any earlier roomsize on the house untouched.
            if (!StringUtils.isEmpty(houseSize)) {
                houseInfo.setRoomsize(houseSize);
            }
            houseInfo.setHouseBeds(bedInfos);
            // The adapter is created in initData; calling this first would dereference a null
            // adapter.
            houseInfo.setHouseInsides(houseFurnitureAdapter.getSelectList());

            // The loading dialog is closed in every callback path below.
            UIUtils.dialogLoad(context, "数据加载中…");
            TangoApi.saveHouseInfo(houseInfo, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    UIUtils.closeDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The reply must hold an "error" object with returnUserMessage and
                        // returnCode, plus a "data" string with the new id. A missing key throws
                        // JSONException, which is only printed, so the view gets no result.
                        String message = jsonObject.getJSONObject("error").getString("returnUserMessage");
                        String code = jsonObject.getJSONObject("error").optString("returnCode");
                        // The code is compared as text; optString yields "" when returnCode is
                        // absent, so that case falls to the toast branch.
                        if (TextUtils.equals(code, "0")) {
                            String houseId = jsonObject.getString("data");
                            mHouseInfo.setHouseId(houseId);
                            iHouseStepFourView.saveResult(mHouseInfo);
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    UIUtils.closeDialog();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    UIUtils.closeDialog();
                }

                @Override
                public void onFinished() {
                    UIUtils.closeDialog();
                }
            });
        }
    }

    /**
     * Must run before saveHouseInfo or any picker, because it fills the lists and creates the
     * facility adapter. A second call appends another 21 entries to ls_count.
     */
    @Override
    public void initData() {

        // The loop writes 21 entries, "0" through "20".
        for (int i = 0; i < 21; i++) {
            ls_count.add(i + "");
        }

        ls_furniture = com.torvivel.util.ArrayListUtils.asList(
                resources.getStringArray(R.array.house_facility));
        ls_furniture_code = ArrayListUtils.asList(
                resources.getStringArray(R.array.house_facility_code));
        ls_bed = com.torvivel.util.ArrayListUtils.asList(
                resources.getStringArray(R.array.ls_bed));
        // Unlike the supplementary-notice screen, this adapter is built with no preselected items.
        houseFurnitureAdapter = new HouseFurnitureAdapter(context,
                ls_furniture, ls_furniture_code);
        iHouseStepFourView.refreshGridView(houseFurnitureAdapter);
        // Pushes the defaults 1, 0, 0, 0, 0 to the view so that the screen matches the fields.
        iHouseStepFourView.refreshHouseInfo(str_shi, str_ting, str_wei, str_chu, str_yang);
    }

    @Override
    public void showHouseTypePV(final Context context, View v) {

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
                // This check rejects only when all five values are zero, which is weaker than
                // saveHouseInfo. For example, 0 rooms, 0 living rooms and 1 bathroom pass here but
                // are refused on save.
                if (TextUtils.equals("0", str_shi) && TextUtils.equals("0", str_ting) &&
                        TextUtils.equals("0", str_wei) && TextUtils.equals("0", str_chu) && TextUtils.equals("0", str_yang)) {
                    Toast.makeText(context, resources.getString(R.string.house_add_step4_housetype_prompt), Toast.LENGTH_SHORT).show();
                } else {
                    iHouseStepFourView.refreshHouseInfo(str_shi, str_ting, str_wei, str_chu, str_yang);
                }
            }
        };

        popupWindow = PickerWindow.showHouseTypePickerView(context, v, resources.getString(R.string.house_add_step4_housetype),
                ls_count, str_shi, str_ting, str_wei, str_chu, str_yang, onsel_shi, onsel_ting, onsel_wei, onsel_chu, onsel_yang, clickListener);
    }

    @Override
    public void showBedTypePV(final Context context, View v, final int pos) {
        PickerView.OnSelectListener onsel_bed = new PickerView.OnSelectListener() {

            @Override
            public void onSelect(String text) {
                str_bed = text;


            }
        };
        // Seeding from the entry's current name makes the wheel open at that type; pos must be a
        // valid index into bedInfos.
        str_bed = bedInfos.get(pos).getBedName();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // The chosen type is written to entry pos only when the user confirms.
                bedInfos.get(pos).setBedName(str_bed);
                iHouseStepFourView.refreshBedInfo(bedInfos);

            }
        };

        popupWindow = PickerWindow.showPickerView(context, v, resources.getString(R.string.house_add_step4_bedinfo),
                ls_bed, str_bed, onsel_bed, clickListener);
    }

    @Override
    public void showBedSizePv(final Context context, View v, final int pos) {
        PickerView.OnSelectListener onsel_wide = new PickerView.OnSelectListener() {

            @Override
            public void onSelect(String text) {
                bed_wide = text;
            }
        };

        PickerView.OnSelectListener onsel_long = new PickerView.OnSelectListener() {

            @Override
            public void onSelect(String text) {
                bed_long = text;
            }
        };

        PickerView.OnSelectListener onsel_count = new PickerView.OnSelectListener() {

            @Override
            public void onSelect(String text) {
                bed_count = text;
            }
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Values are stored in the entry before the zero check, so an entry with a zero
                // stays changed and only the view refresh is skipped. For example, wide 15, long
                // 20 and count 0 gives count 0 and a toast; if that is entry 0, saveHouseInfo then
                // refuses.
                bedInfos.get(pos).setBedWide(bed_wide);
                bedInfos.get(pos).setBedLong(bed_long);
                bedInfos.get(pos).setBedCount(Integer.parseInt(bed_count));
                if (TextUtils.equals("0", bed_count) || TextUtils.equals("0", bed_long) || TextUtils.equals("0", bed_wide)) {
                    Toast.makeText(context, resources.getString(R.string.house_add_step4_bedtype_prompt), Toast.LENGTH_SHORT).show();
                } else {
                    iHouseStepFourView.refreshBedInfo(bedInfos);
                }
            }
        };
        popupWindow = PickerWindow.showHouseSizePickerView(context, v, resources.getString(R.string.house_add_step4_bedinfo),
                ls_count, bed_wide, bed_long, bed_count, onsel_wide, onsel_long, onsel_count,
                clickListener);
    }

    @Override
    public void addBedInfo() {
        // A new row takes the first bed type from ls_bed with zero size and count, so initData
        // must have filled ls_bed.
        bedInfos.add(new BedInfo(ls_bed.get(0), "0", "0", 0));
        iHouseStepFourView.refreshBedInfo(bedInfos);
    }

    @Override
    public void delBedInfo(int pos) {
        // remove(int) shifts later rows down by one; the refresh lets the view rebind so its
        // positions match bedInfos again.
        bedInfos.remove(pos);
        iHouseStepFourView.refreshBedInfo(bedInfos);
    }

}
