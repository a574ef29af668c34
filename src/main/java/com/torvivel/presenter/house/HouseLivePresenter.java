/*
 * Edits a house's occupancy settings: a stock count, minimum and maximum guests, minimum days, and
 * three choices taken from resource option lists. All of these are held in fields and pushed to
 * IHouseLiveView through refreshView after every change. initData must run first, because it fills
 * the option lists and seeds the fields from the HouseModel. next turns the view's values into a
 * map of changed fields and, depending on the house status, either writes them into the model and
 * moves on or sends an update request, whose outcome comes back through onSuccess, onFaile or
 * onLinkedFailed.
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
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseLiveView;
import com.torvivel.ui.view.PickerView;
import com.torvivel.ui.view.PopupWindows;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HouseLivePresenter extends BasePresenter implements IHouseLivePresenter {

    /**
     * Codes the view hands back: the LS_ values pick a picker in showPickerView, CODE_TYPE to
     * CODE_MINDAY pick a counter, and CODE_ADD or CODE_SUBTRACT pick the step in calculate. They
     * are instance fields, so the view reads them from this presenter.
     */
    public int LS_IMMEDIATE = 10001;
    public int LS_SEX = 10002;
    public int LS_FOREIGNER = 10003;
    public int CODE_TYPE = 10004;
    public int CODE_FITPEOPLE = 10005;
    public int CODE_MAXPEOPLE = 10006;
    public int CODE_MINDAY = 10007;
    public int CODE_ADD = 10008;
    public int CODE_SUBTRACT = 10009;

    private String typeName = "";
    /**
     * Counters start at 1. initData raises stored values below 1 to 1, and calculate keeps steps
     * within 1 to 99, though a stored value above 99 is kept as loaded.
     */
    private int typeCount = 1;
    private int fitPeople = 1;
    private int maxPeople = 1;
    private int minDay = 1;
    /**
     * Currently chosen labels. Each is an element of the matching option list, and its index in
     * that list is what next and onSuccess write to the model.
     */
    private String str_immediate = "";
    private String str_sex = "";
    private String str_foreigner = "";

    private List<String> ls_immediate = new ArrayList<String>();
    private List<String> ls_sex = new ArrayList<String>();
    private List<String> ls_foreigner = new ArrayList<String>();

    /**
     * The picker most recently opened; back checks it to decide whether a back press only closes
     * the picker.
     */
    private PopupWindow popupWindow;
    private IHouseLiveView iHouseLiveView;
    private HouseModel houseInfo;

    private Resources resources;

    private static final int CODE_UPDATA_HOUSE = 1001;

    public HouseLivePresenter(IHouseLiveView iHouseLiveView, Resources resources) {
        this.iHouseLiveView = iHouseLiveView;
        this.resources = resources;
    }

    @Override
    public void initData(HouseModel houseInfo) {
        this.houseInfo = houseInfo;
        // Labels are later compared by index: for the immediate and foreigner lists index 0 means
        // false and any other index true, and sex is stored as the index itself.
        ls_immediate = StringUtils.asList(resources.getStringArray(R.array.ls_immediate));
        ls_sex = StringUtils.asList(resources.getStringArray(R.array.ls_sex));
        ls_foreigner = StringUtils.asList(resources.getStringArray(R.array.ls_foreigner));
        if (houseInfo.isRealtime()) {
            str_immediate = ls_immediate.get(1);
        } else {
            str_immediate = ls_immediate.get(0);
        }

        if (!TextUtils.isEmpty(houseInfo.getSex())) {
            // Sex is stored as a numeric string used directly as a list index, so "2" selects the
            // third label; text that is not a number makes parseInt throw NumberFormatException.
            str_sex = ls_sex.get(Integer.parseInt(houseInfo.getSex()));
        } else {
            str_sex = ls_sex.get(0);
        }

        if (houseInfo.isWelcome()) {
            str_foreigner = ls_foreigner.get(1);
        } else {
            str_foreigner = ls_foreigner.get(0);
        }

        // An empty string keeps the current value and numbers below 1 become 1, so "0" gives 1 and
        // "4" gives 4; maxguest, minday and totalStock follow the same rule.
        if (!TextUtils.isEmpty(houseInfo.getMinguest())) {
            int i = Integer.parseInt(houseInfo.getMinguest());
            if (i < 1) {
                fitPeople = 1;
            } else {
                fitPeople = i;
            }
        }
        if (!TextUtils.isEmpty(houseInfo.getMaxguest())) {
            int i = Integer.parseInt(houseInfo.getMaxguest());
            if (i < 1) {
                maxPeople = 1;
            } else {
                maxPeople = i;
            }
        }

        if (!TextUtils.isEmpty(houseInfo.getMinday())) {
            int i = Integer.parseInt(houseInfo.getMinday());
            if (i < 1) {
                minDay = 1;
            } else {
                minDay = i;
            }
        }

        if (!TextUtils.isEmpty(houseInfo.getTotalStock())) {
            int i = Integer.parseInt(houseInfo.getTotalStock());
            if (i < 1) {
                typeCount = 1;
            } else {
                typeCount = i;
            }
        }
        if (houseInfo != null) {
            // Rent mode 1 maps to the whole-unit label and 2 to the room label; any other value,
            // including 0, gets the bed label.
            if (houseInfo.getRoommode() == 1) {
                typeName = resources.getString(R.string.house_live_whole);
            } else if (houseInfo.getRoommode() == 2) {
                typeName = resources.getString(R.string.house_live_room);
            } else {
                typeName = resources.getString(R.string.house_live_bed);
            }
        }

        iHouseLiveView.refreshView(typeName, "" + typeCount, "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
    }

    @Override
    public void calculate(int type, int math) {

        // Adding stops at 99 and subtracting at 1, so with fitPeople at 99 an add leaves it at 99.
        // An unknown type or math code changes nothing, but the view is still refreshed.
        if (math == CODE_ADD) {
            if (type == CODE_TYPE) {
                if (typeCount < 99) {
                    typeCount++;
                }
            } else if (type == CODE_FITPEOPLE) {
                if (fitPeople < 99) {
                    fitPeople++;
                }
            } else if (type == CODE_MAXPEOPLE) {
                if (maxPeople < 99) {
                    maxPeople++;
                }
            } else if (type == CODE_MINDAY) {
                if (minDay < 99) {
                    minDay++;
                }
            }

        } else if (math == CODE_SUBTRACT) {
            if (type == CODE_TYPE) {
                if (typeCount > 1) {
                    typeCount--;
                }
            } else if (type == CODE_FITPEOPLE) {
                if (fitPeople > 1) {
                    fitPeople--;
                }
            } else if (type == CODE_MAXPEOPLE) {
                if (maxPeople > 1) {
                    maxPeople--;
                }
            } else if (type == CODE_MINDAY) {
                if (minDay > 1) {
                    minDay--;
                }
            }
        }
        iHouseLiveView.refreshView(typeName, "" + typeCount, "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
    }

    @Override
    public void showPickerView(Context context, View v, int type) {

        // Each branch opens a picker titled from resources with the current label preselected.
        // onSelect writes the field as the user scrolls, but the view is refreshed only when the
        // click listener fires, which also dismisses the popup. A type matching none of the three
        // opens nothing.
        if (type == LS_IMMEDIATE) {
            popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_live_immediate), ls_immediate, str_immediate, new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    str_immediate = text;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iHouseLiveView.refreshView(typeName, "" + typeCount, "" + fitPeople,
                            "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
                    // popupWindow is read when the click happens, so it names the popup stored by
                    // the latest showPickerView call.
                    popupWindow.dismiss();
                }
            });
        } else if (type == LS_SEX) {
            popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_live_sex), ls_sex, str_sex, new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    str_sex = text;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iHouseLiveView.refreshView(typeName, "" + typeCount, "" + fitPeople,
                            "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
                    popupWindow.dismiss();
                }
            });
        } else if (type == LS_FOREIGNER) {
            popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_live_foreigner), ls_foreigner, str_foreigner, new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    str_foreigner = text;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iHouseLiveView.refreshView(typeName, "" + typeCount, "" + fitPeople,
                            "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void back() {
        // A back press first closes an open picker; the view gets its dialog only when no picker
        // is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            iHouseLiveView.showDialog();
        }
    }

    @Override
    public void next(HouseModel houseInfo, String typeCount, String fitPeople, String maxPeople, String minDay, String isImm, String sex, String isForeigner) {

        // Each counter goes into the map only when its string differs from the model's, so a
        // typeCount of "3" against a stored totalStock of "3" sends nothing.
        Map<String, Object> parmas = new HashMap<>();
        if (!TextUtils.equals(typeCount, houseInfo.getTotalStock())) {
            parmas.put("totalStock", typeCount);
        }
        if (!TextUtils.equals(fitPeople, houseInfo.getMinguest())) {
            parmas.put("minguest", fitPeople);
        }
        if (!TextUtils.equals(maxPeople, houseInfo.getMaxguest())) {
            parmas.put("maxguest", maxPeople);
        }
        if (!TextUtils.equals(minDay, houseInfo.getMinday())) {
            parmas.put("minday", minDay);
        }

        // indexOf gives -1 for text not in the list. -1 matches neither 0 nor 1 and lands in the
        // else branch, which sends 1.
        if (ls_immediate.indexOf(isImm) != (houseInfo.isRealtime() ? 1 : 0)) {
            if (ls_immediate.indexOf(isImm) == 0) {
                parmas.put("isRealtime", 0);
            } else {
                parmas.put("isRealtime", 1);
            }
        }

        // The chosen sex is compared as its index in string form, so picking the label at index 2
        // against a stored "2" adds nothing.
        if (!TextUtils.equals(ls_sex.indexOf(sex) + "", houseInfo.getSex())) {
            parmas.put("sex", ls_sex.indexOf(sex));
        }

        if (ls_foreigner.indexOf(isForeigner) != (houseInfo.isWelcome() ? 1 : 0)) {
            if (ls_foreigner.indexOf(isForeigner) == 0) {
                parmas.put("isWelcome", 0);
            } else {
                parmas.put("isWelcome", 1);
            }
        }

        // houseInfo takes the new values only here or, after a saved update, in onSuccess.
        // Statuses other than "0" to "4" do nothing further.
        if (TextUtils.equals(houseInfo.getStatus(), "0") || TextUtils.equals(houseInfo.getStatus(), "1") ||
                TextUtils.equals(houseInfo.getStatus(), "2")) {
            // In this branch the counters come from the strings passed in, which shadow the fields
            // of the same names. The three choices come from the presenter's own str_ fields
            // rather than from isImm, sex and isForeigner.
            houseInfo.setTotalStock("" + typeCount);
            houseInfo.setMinguest("" + fitPeople);
            houseInfo.setMaxguest("" + maxPeople);
            houseInfo.setMinday("" + minDay);

            if (ls_immediate.indexOf(str_immediate) == 0) {
                houseInfo.setIsRealtime(false);
            } else {
                houseInfo.setIsRealtime(true);
            }

            houseInfo.setSex(ls_sex.indexOf(str_sex) + "");

            if (ls_foreigner.indexOf(str_foreigner) == 0) {
                houseInfo.setIsWelcome(false);
            } else {
                houseInfo.setIsWelcome(true);
            }
            iHouseLiveView.doIntent(houseInfo);
        } else if (TextUtils.equals(houseInfo.getStatus(), "3") || TextUtils.equals(houseInfo.getStatus(), "4")) {
            // Statuses 3 and 4 save through the server only when something changed. houseId is
            // added after the size check so it never counts as a change, and an unchanged form
            // moves on with the model as it is.
            if (parmas.size() > 0) {
                iHouseLiveView.loading();
                parmas.put("houseId", houseInfo.getHouseId());
                HouseChangeRequest.send(parmas, CODE_UPDATA_HOUSE, this);
            } else {
                iHouseLiveView.doIntent(houseInfo);
            }
        }
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iHouseLiveView.stopLoading();

        // Here the saved values are taken from the presenter's fields, not from the strings the
        // view passed to next.
        houseInfo.setTotalStock(this.typeCount + "");
        houseInfo.setMinguest(this.fitPeople + "");
        houseInfo.setMaxguest(this.maxPeople + "");
        houseInfo.setMinday(this.minDay + "");

        if (ls_immediate.indexOf(str_immediate) == 0) {
            houseInfo.setIsRealtime(false);
        } else {
            houseInfo.setIsRealtime(true);
        }

        houseInfo.setSex(ls_sex.indexOf(str_sex) + "");

        if (ls_foreigner.indexOf(str_foreigner) == 0) {
            houseInfo.setIsWelcome(false);
        } else {
            houseInfo.setIsWelcome(true);
        }
        // The house status after the update is read from the response's data field and replaces
        // the model's before the view moves on.
        String state = value.optString("data");
        houseInfo.setStatus(state);
        iHouseLiveView.doIntent(houseInfo);
        ToastUtils.showLong(TangoApplication.getContext(), TangoApplication.getContext().getString(R.string.house_update_success));
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iHouseLiveView.stopLoading();
        ToastUtils.showLong(TangoApplication.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseLiveView.stopLoading();
    }
}
