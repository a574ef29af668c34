/*
 * Backs a screen for adding or editing one bed of a house: it holds the bed-type label and the
 * length, width and count fields, checks them, and sends an add or update request through
 * TangApis. initData must run first, because it stores the views and either copies an existing bed
 * into a snapshot or starts a new bed; onClick, isEmpty and isUpdate all read that state. The
 * picker and the save path write the chosen values into houseBedsBean and push it to the view with
 * refreshData. onSuccess closes the activity when the server replies with code "0".
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementAddBedView;
import com.torvivel.ui.view.PickerView;
import com.torvivel.ui.view.PopupWindows;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HouseSupplementAddBedPresenter extends BasePresenter implements IHouseSupplementAddBedPresenter {
    /**
     * 添加床铺
     */
    private static final int CODE_ADD_BED = 1000;
    /**
     * 修改床铺
     */
    private static final int CODE_UPDATE_BED = 1001;
    /**
     * Input views handed over by initData; every read in isEmpty, refersHouseInfo and the picker
     * assumes initData has already set them.
     */
    private EditText et_bed_long;
    private EditText et_bed_width;
    private EditText et_bed_num;
    private TextView tv_bed_type;
    private PopupWindow popupWindow;
    /**
     * Bed-type labels from the R.array.ls_bed resource. A bed type is stored as the 1-based
     * position of its label here, so label index 0 is type "1".
     */
    private List<String> ls_bed = new ArrayList<>();
    private IHouseSupplementAddBedView iHouseSupplementAddBedView;
    private Context context;
    private Activity activity;
    /**
     * Label last chosen in the picker; onSelect writes it and the picker's confirm button reads
     * it.
     */
    private String str_bed = "";
    private String houseId = "";
    /**
     * houseBedsBean is the bed being edited and sent to the server; oldHouseBedsBean keeps the
     * values it had when loaded, and isUpdate compares against them.
     */
    private HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean;
    private HouseInfo.HouseInfoBean.HouseBedsBean oldHouseBedsBean = new HouseInfo.HouseInfoBean.HouseBedsBean();

    public HouseSupplementAddBedPresenter(IHouseSupplementAddBedView iHouseSupplementAddBedView
            , Activity activity, String houseId) {
        this.iHouseSupplementAddBedView = iHouseSupplementAddBedView;
        this.context = TangoApplication.getContext();
        this.activity = activity;
        this.houseId = houseId;
        // The constructor reads entry 0 of ls_bed, so the resource array needs at least one label;
        // initData with a null bed reads entry 1, so it needs two.
        ls_bed = StringUtils.asList(activity.getResources().getStringArray(R.array.ls_bed));
        str_bed = ls_bed.get(0);
    }

    /**
     * 加载数据
     *
     * @param hbb        HouseInfoBedData
     * @param tvBedType  TextView
     * @param etLong     EditText
     * @param etWidth    EditText
     * @param etBedCount EditText
     */
    @Override
    public void initData(HouseInfo.HouseInfoBean.HouseBedsBean hbb, TextView tvBedType, EditText etLong, EditText etWidth, EditText etBedCount) {
        if (hbb != null) {
            this.houseBedsBean = hbb;
            // Copied field by field, so later changes made to hbb by the picker and the save path
            // leave the snapshot as loaded. The name is copied, but isUpdate does not compare it.
            oldHouseBedsBean.setBedName(hbb.getBedName());
            oldHouseBedsBean.setBedType(hbb.getBedType());
            oldHouseBedsBean.setBedWide(hbb.getBedWide());
            oldHouseBedsBean.setBedLong(hbb.getBedLong());
            oldHouseBedsBean.setBedCount(hbb.getBedCount());
        } else {
            houseBedsBean = new HouseInfo.HouseInfoBean.HouseBedsBean();
        }
        this.tv_bed_type = tvBedType;
        this.et_bed_long = etLong;
        this.et_bed_width = etWidth;
        this.et_bed_num = etBedCount;
        if (hbb != null) {
            // Maps the stored type back to its label; for example, bed type "2" shows
            // ls_bed.get(1).
            tv_bed_type.setText(ls_bed.get(Integer.parseInt(hbb.getBedType()) - 1));
            et_bed_long.setText(hbb.getBedLong());
            et_bed_width.setText(hbb.getBedWide());
            et_bed_num.setText(hbb.getBedCount());
            str_bed = hbb.getBedName();
        } else {
            // A new bed defaults to type "2", the second label, while tv_bed_type keeps its layout
            // text.
            houseBedsBean.setBedType("2");
            houseBedsBean.setBedName(ls_bed.get(1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bed_type:
                PickerView.OnSelectListener onsel_bed = new PickerView.OnSelectListener() {

                    @Override
                    public void onSelect(String text) {
                        str_bed = text;
                        LogUtils.e("name11=" + str_bed);
                    }
                };
                // Each time the picker opens, the selection starts at the first label rather than
                // the current bed type, and that label is passed as the picker's initial value
                // below.
                str_bed = ls_bed.get(0);
                LogUtils.e("name22=" + str_bed);
                View.OnClickListener clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // On confirm, the chosen label and its 1-based type go into the bed and
                        // the view is refreshed. A label missing from ls_bed gives indexOf -1,
                        // which becomes type "0".
                        if (houseBedsBean != null) {
                            houseBedsBean.setBedName(str_bed);
                            houseBedsBean.setBedType(ls_bed.indexOf(str_bed) + 1 + "");
                            iHouseSupplementAddBedView.refreshData(houseBedsBean, 1);
                        }
                        LogUtils.e("name=" + str_bed);
                    }
                };

                popupWindow = PopupWindows.showPickerView(activity, v, activity.getString(R.string.house_info_bedinfo), ls_bed, str_bed, onsel_bed, clickListener);
                break;
            case R.id.tv_right:
                // Saving runs only when the checks pass. A bed with no id has never been stored,
                // so it is added. A stored bed is updated only if isUpdate finds a changed value;
                // otherwise the screen closes with no request.
                if (isEmpty()) {
                    iHouseSupplementAddBedView.startLoading();
                    if (TextUtils.isEmpty(houseBedsBean.getId())) {
                        addBed(houseBedsBean, houseId);
                    } else if (isUpdate()) {
                        updateBed(houseBedsBean, houseId);
                    } else {
                        activity.finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isEmpty() {
        boolean b = false;
        LogUtils.i("t=" + tv_bed_type.getText().toString() + " l=" + et_bed_long.getText().toString()
                + " w=" + et_bed_width.getText().toString() + " num=" + et_bed_num.getText().toString());
        if (TextUtils.isEmpty(tv_bed_type.getText().toString())) {
            ToastUtil.showToast("请选择床型");
        } else if (TextUtils.isEmpty(et_bed_long.getText().toString()) || Double.parseDouble(et_bed_long.getText().toString()) == 0) {
            ToastUtil.showToast("请输入床的长度");
        } else if (TextUtils.isEmpty(et_bed_width.getText().toString()) || Double.parseDouble(et_bed_width.getText().toString()) == 0) {
            ToastUtil.showToast("请输入床的宽度");
        } else if (!TextUtils.isEmpty(et_bed_num.getText().toString()) && Double.parseDouble(et_bed_num.getText().toString()) != 0) {
            houseBedsBean.setBedCount(et_bed_num.getText().toString());
            houseBedsBean.setBedLong(et_bed_long.getText().toString());
            houseBedsBean.setBedWide(et_bed_width.getText().toString());
            houseBedsBean.setBedType(ls_bed.indexOf(tv_bed_type.getText().toString()) + 1 + "");
            houseBedsBean.setBedName(tv_bed_type.getText().toString());
            iHouseSupplementAddBedView.refreshData(houseBedsBean, 1);
            b = true;
        } else {
            ToastUtil.showToast("请输入床的张数");
        }
        return b;
    }

    @Override
    public void addBed(HouseInfo.HouseInfoBean.HouseBedsBean hbb, String houseId) {
        // The request is tagged CODE_ADD_BED so onSuccess can tell its reply apart; this presenter
        // is the callback.
        TangApis.addBeds(houseId, hbb.getBedLong(), hbb.getBedWide(), hbb.getBedType(), hbb.getBedCount(), CODE_ADD_BED, this);
    }

    @Override
    public void updateBed(HouseInfo.HouseInfoBean.HouseBedsBean hbb, String houseId) {
        // An update sends the stored bed id, which only beds loaded through initData carry.
        TangApis.updateBed(hbb.getId(), houseId, hbb.getBedLong(), hbb.getBedWide(), hbb.getBedType(), hbb.getBedCount(), CODE_UPDATE_BED, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iHouseSupplementAddBedView.stopLoading();
        switch (action) {
            case CODE_ADD_BED:
                // An add counts as done only for code "0"; any other code just stops loading and
                // keeps the screen open.
                if (TextUtils.equals("0", value.optString("code"))) {
                    ToastUtil.showToast("添加成功");
                    activity.finish();
                }
                break;
            case CODE_UPDATE_BED:
                // An update also needs data to be the string "true", so code "0" with data "false"
                // leaves the screen open.
                if (TextUtils.equals("0", value.optString("code")) && TextUtils.equals("true", value.optString("data"))) {
                    ToastUtil.showToast("修改成功");
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isUpdate() {
        // True when the count, length, width or type differ from the snapshot, compared as
        // strings, so "2" against "2.0" counts as a change. The bed name is not compared.
        LogUtils.i("old=" + oldHouseBedsBean + " \n new=" + houseBedsBean);
        return !TextUtils.equals(oldHouseBedsBean.getBedCount(), houseBedsBean.getBedCount())
                || !TextUtils.equals(oldHouseBedsBean.getBedLong(), houseBedsBean.getBedLong())
                || !TextUtils.equals(oldHouseBedsBean.getBedWide(), houseBedsBean.getBedWide())
                || !TextUtils.equals(oldHouseBedsBean.getBedType(), houseBedsBean.getBedType());
    }

    @Override
    public void refersHouseInfo() {
        houseBedsBean.setBedCount(et_bed_num.getText().toString());
        houseBedsBean.setBedLong(et_bed_long.getText().toString());
        houseBedsBean.setBedWide(et_bed_width.getText().toString());
        houseBedsBean.setBedType(ls_bed.indexOf(tv_bed_type.getText().toString()) + 1 + "");
        houseBedsBean.setBedName(tv_bed_type.getText().toString());
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementAddBedView.stopLoading();
        ToastUtil.showToast(context.getString(R.string.net_not));
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iHouseSupplementAddBedView.stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity reference when the presenter is destroyed.
        if (activity != null) {
            activity = null;
        }
    }
}
