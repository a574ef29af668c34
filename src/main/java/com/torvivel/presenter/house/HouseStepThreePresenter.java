/*
 * Presenter for the third listing step, which keeps four counters (stock, guests, maximum guests,
 * minimum days) and three choice texts. After every change it sends all eight values to the view.
 * initData loads the choice lists and the room mode, calculate steps a counter within 1 to 99, and
 * showPickerView opens one of three single-wheel pickers. next converts the view's strings back
 * into fields on the house and passes it on.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.activity.house.IHouseStepThreeView;
import com.torvivel.ui.view.PickerView;
import com.torvivel.ui.view.PickerWindow;
import com.torvivel.util.ArrayListUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseStepThreePresenter implements IHouseStepThreePresenter {

    private LandlordHouseInfo houseInfo;
    private PopupWindow popupWindow;

    /**
     * Codes the view must pass: the LS_ values select a picker in showPickerView, the other CODE_
     * values select a counter, and CODE_ADD and CODE_SUBTRACT select the direction in calculate.
     */
    public int LS_IMMEDIATE = 10001, LS_SEX = 10002, LS_FOREIGNER = 10003,
            CODE_TYPE = 10004, CODE_FITPEOPLE = 10005, CODE_MAXPEOPLE = 10006,
            CODE_MINDAY = 10007, CODE_ADD = 10008, CODE_SUBTRACT = 10009;

    private int roommode = 1;

    private String typeName = "", str_immediate = "", str_sex = "", str_foreigner = "";

    /**
     * Counters start at 1, and calculate keeps each of them between 1 and 99.
     */
    private int typeCount = 1, fitPeople = 1, maxPeople = 1, minDay = 1;

    private List<String> ls_immediate = new ArrayList<String>();
    private List<String> ls_sex = new ArrayList<String>();
    private List<String> ls_foreigner = new ArrayList<String>();

    private IHouseStepThreeView iHouseStepThreeView;
    private Resources resources;

    public HouseStepThreePresenter(IHouseStepThreeView iHouseStepThreeView, Resources resources) {
        this.iHouseStepThreeView = iHouseStepThreeView;
        this.resources = resources;
    }

    @Override
    public void initData(LandlordHouseInfo houseInfo) {

        ls_immediate = ArrayListUtils.asList(
                resources.getStringArray(R.array.ls_immediate));
        ls_sex = ArrayListUtils.asList(
                resources.getStringArray(R.array.ls_sex));
        ls_foreigner = ArrayListUtils.asList(
                resources.getStringArray(R.array.ls_foreigner));

        // The first entry of each list is the default; in next, index 0 is what maps to true for
        // immediate and foreigner.
        str_immediate = ls_immediate.get(0);
        str_sex = ls_sex.get(0);
        str_foreigner = ls_foreigner.get(0);
        roommode = houseInfo.getRoommode();

        // Room modes 1, 2 and 3 each pick a fixed label; any other mode leaves typeName as "".
        if (roommode == 1) {
            typeName = "整租";
        } else if (roommode == 2) {
            typeName = "单间";
        } else if (roommode == 3) {
            typeName = "床位";
        }

        iHouseStepThreeView.refreshView(typeName, "" + typeCount,
                "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate,
                str_sex, str_foreigner);

    }

    @Override
    public void calculate(int type, int math) {
        // Each call changes at most one counter. For example, minDay 99 with add stays 99, and
        // typeCount 1 with subtract stays 1. An unknown type or math changes nothing, but the view
        // is still refreshed.
        if (math == CODE_ADD) {
            if (type == CODE_TYPE && typeCount < 99) {
                typeCount++;
            } else if (type == CODE_FITPEOPLE && fitPeople < 99) {
                fitPeople++;
            } else if (type == CODE_MAXPEOPLE && maxPeople < 99) {
                maxPeople++;
            } else if (type == CODE_MINDAY && minDay < 99) {
                minDay++;
            }
        } else if (math == CODE_SUBTRACT) {
            if (type == CODE_TYPE && typeCount > 1) {
                typeCount--;
            } else if (type == CODE_FITPEOPLE && fitPeople > 1) {
                fitPeople--;
            } else if (type == CODE_MAXPEOPLE && maxPeople > 1) {
                maxPeople--;
            } else if (type == CODE_MINDAY && minDay > 1) {
                minDay--;
            }
        }

        iHouseStepThreeView.refreshView(typeName, "" + typeCount,
                "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate,
                str_sex, str_foreigner);

    }

    @Override
    public void showPickerView(final Context context, View v, int type) {
        if (type == LS_IMMEDIATE) {
            popupWindow = PickerWindow.showPickerView(context, v, resources.getString(
                    R.string.house_add_step3_immediate), ls_immediate,
                    str_immediate, new PickerView.OnSelectListener() {

                        @Override
                        public void onSelect(String text) {
                            str_immediate = text;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The select listener has already set the field, so the confirm click
                            // just redraws all values and closes the picker.
                            iHouseStepThreeView.refreshView(typeName, "" + typeCount,
                                    "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate,
                                    str_sex, str_foreigner);
                            popupWindow.dismiss();
                        }
                    });
        } else if (type == LS_SEX) {
            popupWindow = PickerWindow.showPickerView(context, v, resources.getString(
                    R.string.house_add_step3_sex), ls_sex, str_sex,
                    new PickerView.OnSelectListener() {

                        @Override
                        public void onSelect(String text) {
                            str_sex = text;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iHouseStepThreeView.refreshView(typeName, "" + typeCount,
                                    "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate,
                                    str_sex, str_foreigner);
                            popupWindow.dismiss();
                        }
                    });
        } else if (type == LS_FOREIGNER) {
            popupWindow = PickerWindow.showPickerView(context, v, resources.getString(
                    R.string.house_add_step3_foreigner), ls_foreigner,
                    str_foreigner, new PickerView.OnSelectListener() {

                        @Override
                        public void onSelect(String text) {
                            str_foreigner = text;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iHouseStepThreeView.refreshView(typeName, "" + typeCount,
                                    "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate,
                                    str_sex, str_foreigner);
                            popupWindow.dismiss();
                        }
                    });
        }
    }

    @Override
    public void back() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            iHouseStepThreeView.showDialog();
        }
    }

    @Override
    public void next(LandlordHouseInfo houseInfo, String count, String fitPeople,
                     String maxPeople, String minDay, String isImm, String sex, String isForeigner) {
        houseInfo.setTotalStock(Integer.parseInt(count));
        houseInfo.setMinguest(Integer.parseInt(fitPeople));
        houseInfo.setOverMan(maxPeople);
        houseInfo.setMinday(Integer.parseInt(minDay));
        // The lists are reloaded from resources, so the index lookups below do not depend on
        // initData having run.
        ls_immediate = ArrayListUtils.asList(
                resources.getStringArray(R.array.ls_immediate));
        ls_sex = ArrayListUtils.asList(
                resources.getStringArray(R.array.ls_sex));
        ls_foreigner = ArrayListUtils.asList(
                resources.getStringArray(R.array.ls_foreigner));

        // Only the first list entry gives true; any other text, including text not found (-1),
        // gives false.
        if (ls_immediate.indexOf(isImm) == 0) {
            houseInfo.setIsRealtime(true);
        } else {
            houseInfo.setIsRealtime(false);
        }
        // Sex is the position in ls_sex (0 anyone, 1 men, 2 women); text not in the list gives -1.
        houseInfo.setSex(ls_sex.indexOf(sex));
        if (ls_foreigner.indexOf(isForeigner) == 0) {
            houseInfo.setIsWelcome(true);
        } else {
            houseInfo.setIsWelcome(false);
        }

        iHouseStepThreeView.doIntent(houseInfo);
    }

}
