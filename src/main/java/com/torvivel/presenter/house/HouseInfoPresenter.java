/*
 * Backs a house-details editing screen. initData loads a HouseModel into per-field strings, a bed
 * list and a furnishing grid adapter, and the picker popups rewrite those fields as the user
 * selects values, pushing each confirmed change back to the IHouseInfoView. saveHouseInfo
 * validates the fields, then either copies them into the model directly, sends only the changed
 * values through HouseChangeRequest, or reports success unchanged. The network callbacks stop the
 * loading indicator and, on success, copy the edited values into the model. initData must run
 * before the other methods, since it creates houseFurnitureAdapter and fills the picker lists they
 * read.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.entity.HouseBed;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseInfoView;
import com.torvivel.ui.adapter.HouseFurnitureAdapter;
import com.torvivel.ui.view.PickerView;
import com.torvivel.ui.view.PopupWindows;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseInfoPresenter extends BasePresenter implements
		IHouseInfoPresenter {
	/**
	 * Action code passed to HouseChangeRequest.send; onSuccess acts only on this code.
	 */
	private static final int CODE_SAVE_HOUSE = 10001;

	private Context context;
	private IHouseInfoView iHouseInfoView;
	private Resources resources;

	/**
	 * Most recent popup from any of the three picker methods; each new picker replaces it, and the
	 * confirm handlers dismiss whatever it holds.
	 */
	private PopupWindow popupWindow;

	/**
	 * Picker option lists, filled by initData; ls_bedCount holds "1".."20" and ls_roomCount holds
	 * "0".."20".
	 */
	private List<String> ls_bedCount = new ArrayList<String>();
	private List<String> ls_bedSize = new ArrayList<String>();
	private List<String> ls_roomCount = new ArrayList<String>();
	private List<String> ls_bed = new ArrayList<String>();
	private List<String> ls_furniture = new ArrayList<String>();
	private List<String> ls_furniture_code = new ArrayList<String>();

	/**
	 * Current house-type selections, sent as roomnum, officenum, bathnum, kitchenum and
	 * balconynum; these defaults stay when the model leaves a value empty.
	 */
	private String str_shi = "1";
	private String str_ting = "0";
	private String str_wei = "0";
	private String str_chu = "0";
	private String str_yang = "0";
	/**
	 * Scratch values that the bed pickers' listeners write while a popup is open.
	 */
	private String str_bed = "0";
	private String bed_long = "0";
	private String bed_wide = "0";
	private String bed_count = "0";

	private HouseFurnitureAdapter houseFurnitureAdapter;
	/**
	 * Edited bed list; after initData its entries are the same HouseBed objects as the model's
	 * list, so edits change both.
	 */
	private List<HouseBed> bedInfos = new ArrayList<HouseBed>();
	private HouseModel houseInfo = new HouseModel();
	private String houseSize;
	/**
	 * Text snapshot of the beds as loaded or last saved; change detection compares against it
	 * because the shared objects make the model's own list reflect edits too.
	 */
	private String savedBedsText = "";

	public HouseInfoPresenter(Context context, IHouseInfoView iHouseInfoView, Resources res) {
		this.context = context;
		this.iHouseInfoView = iHouseInfoView;
		this.resources = res;
	}

	@Override
	public void saveHouseInfo(HouseModel roomInfo, String roomSize) {
		this.houseSize = roomSize;
		Map<String, Object> parmas = new HashMap<String, Object>();

		// Validation: the room and office counts may not both be "0", the first bed's count may
		// not be "0", and at least one furnishing must be selected. Each failure shows a prompt
		// and returns without touching the model.
		if (TextUtils.equals("0", str_shi) && TextUtils.equals("0", str_ting)) {
			ToastUtils.showShort(context, resources.getString(R.string.house_info_housetype_prompt));
			return;
		}

		if (bedInfos.size() < 1 || TextUtils.equals(bedInfos.get(0).getBedCount(), "0")) {
			ToastUtils.showShort(context, resources.getString(R.string.house_info_bedtype_prompt));
			return;
		}

		if (houseFurnitureAdapter.getSelectList() == null || houseFurnitureAdapter.getSelectList().size() < 1) {
			ToastUtils.showShort(context, resources.getString(R.string.house_info_bedinsides_prompt));
			return;
		}

// 判断是否有变化,如果无变化 直接返回成功
		if (!TextUtils.equals(str_shi, houseInfo.getRoomnum())) {
			parmas.put("roomnum", this.str_shi);
			LogUtils.e("roomnum" + str_shi);
		}

		if (!TextUtils.equals(str_ting, houseInfo.getOfficenum())) {
			parmas.put("officenum", this.str_ting);
			LogUtils.e("officenum" + str_ting);
		}
		if (!TextUtils.equals(str_chu, houseInfo.getKitchenum())) {
			parmas.put("kitchenum", str_chu);
			LogUtils.e("kitchenum" + str_chu);
		}
		if (!TextUtils.equals(str_yang, houseInfo.getBalconynum())) {
			parmas.put("balconynum", str_yang);
			LogUtils.e("balconynum" + str_yang);
		}
		if (!TextUtils.equals(str_wei, houseInfo.getBathnum())) {
			parmas.put("bathnum", str_wei);
			LogUtils.e("bathnum" + str_wei);
		}
		// An empty size is never sent, so clearing the field counts as no change.
		if (!StringUtils.isEmpty(houseSize) && !TextUtils.equals(houseSize, houseInfo.getRoomsize())) {
			parmas.put("roomsize", houseSize);
			LogUtils.e("roomsize" + houseSize);
		}
		LogUtils.i("houseBeds11:" + houseInfo.getHouseBeds()+"  bedInfos.toString()11:" + bedInfos.toString());
		// Compared by text, because comparing the lists themselves would see no change when the
		// same objects were edited.
		if (!TextUtils.equals(bedInfos.toString(), savedBedsText)) {
			parmas.put("houseBeds", bedInfos);
		}

		// Furnishings are put in the map when the model has no list, or when the string forms
		// differ.
		if (houseInfo.getHouseInsides() == null || !TextUtils.equals(houseFurnitureAdapter.getSelectList().toString(), houseInfo.getHouseInsides().toString())) {
			parmas.put("houseInsides", houseFurnitureAdapter.getSelectList());
			LogUtils.e("houseInsides" + houseFurnitureAdapter.getSelectList());
		}

		// For status "0", "1" or "2" no request is made: the model is updated in place, even when
		// nothing changed, and handed to the view.
		if (TextUtils.equals(houseInfo.getStatus(), "0") || TextUtils.equals(houseInfo.getStatus(), "1") || TextUtils.equals(houseInfo.getStatus(), "2")) {
			houseInfo.setRoomnum(str_shi);
			houseInfo.setOfficenum(str_ting);
			houseInfo.setKitchenum(str_chu);
			houseInfo.setBalconynum(str_yang);
			houseInfo.setBathnum(str_wei);
			houseInfo.setRoomsize(houseSize);
			houseInfo.setHouseBeds(bedInfos);
			houseInfo.setHouseInsides(houseFurnitureAdapter.getSelectList());
			iHouseInfoView.saveResult(houseInfo);
		} else if (parmas.size() > 0) {
// 有变化 只保留有变化的参数
			iHouseInfoView.loading();
			// The id is added only after the size check, so it alone never triggers a request.
			parmas.put("houseId", houseInfo.getHouseId());
			HouseChangeRequest.send(parmas, CODE_SAVE_HOUSE, this);
		} else {
//没有变化 直接返回成功
			iHouseInfoView.saveResult(houseInfo);
		}
	}

	@Override
	public void onSuccess(int action, JSONObject value) {
		super.onSuccess(action, value);
		iHouseInfoView.stopLoading();
		switch (action) {
			case CODE_SAVE_HOUSE:
				try {
					// Same copy as the local-save branch, plus a fresh bed snapshot so the next
					// save compares against what was just saved.
					houseInfo.setRoomnum(str_shi);
					houseInfo.setOfficenum(str_ting);
					houseInfo.setKitchenum(str_chu);
					houseInfo.setBalconynum(str_yang);
					houseInfo.setBathnum(str_wei);
					houseInfo.setRoomsize(houseSize);
					houseInfo.setHouseBeds(bedInfos);
					savedBedsText = bedInfos.toString();
					houseInfo.setHouseInsides(houseFurnitureAdapter.getSelectList());
					// If the response lacks a string "data", getString throws after the fields
					// were copied, so the model keeps the edits but saveResult is not called.
					String state = value.getString("data");
					houseInfo.setStatus(state);
					iHouseInfoView.saveResult(houseInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onFaile(int action, String msg) {
		super.onFaile(action, msg);
		iHouseInfoView.stopLoading();
		ToastUtil.showToast(msg);
	}

	@Override
	public void onLinkedFailed(int action) {
		super.onLinkedFailed(action);
		iHouseInfoView.stopLoading();
	}

	@Override
	public void initData(HouseModel houseInfo) {
		this.houseInfo = houseInfo;
		// Each call appends to these lists and to bedInfos, so initData is meant to run once per
		// presenter.
		for (int i = 1; i < 21; i++) {
			ls_bedCount.add(i + "");
		}
		for (int i = 0; i < 21; i++) {
			ls_roomCount.add(i + "");
		}
		// Bed dimensions offered by the size pickers; the first entry is the default for new beds.
		ls_bedSize = StringUtils.asList(new String[]{"1", "1.2", "1.5", "1.8", "2", "2.2", "2.4", "3"});

		ls_furniture = StringUtils.asList(resources.getStringArray(R.array.house_facility));
		ls_furniture_code = StringUtils.asList(resources.getStringArray(R.array.house_facility_code));
		ls_bed = StringUtils.asList(resources.getStringArray(R.array.ls_bed));

		// The adapter is given the model's furnishing list, and later supplies the selection that
		// saveHouseInfo validates and sends.
		houseFurnitureAdapter = new HouseFurnitureAdapter(context, ls_furniture, ls_furniture_code, houseInfo.getHouseInsides());
		iHouseInfoView.refreshGridView(houseFurnitureAdapter);

		if(!TextUtils.isEmpty(houseInfo.getRoomnum())){
			str_shi = houseInfo.getRoomnum();
		}
		if(!TextUtils.isEmpty(houseInfo.getOfficenum())){
			str_ting = houseInfo.getOfficenum();
		}
		if(!TextUtils.isEmpty(houseInfo.getBathnum())){
			str_wei = houseInfo.getBathnum();
		}
		if(!TextUtils.isEmpty(houseInfo.getKitchenum())){
			str_chu = houseInfo.getKitchenum();
		}
		if(!TextUtils.isEmpty(houseInfo.getBalconynum())){
			str_yang = houseInfo.getBalconynum();
		}

		iHouseInfoView.refreshHouseInfo(str_shi, str_ting, str_wei, str_chu, str_yang);

		// Snapshot taken before any edit; getHouseBeds must return a non-null list here.
		savedBedsText = houseInfo.getHouseBeds().toString();
		if (houseInfo.getHouseBeds().size() > 0) {
			for (int i = 0; i < houseInfo.getHouseBeds().size(); i++) {
				bedInfos.add(houseInfo.getHouseBeds().get(i));
			}
		}

		iHouseInfoView.refreshBedInfo(bedInfos);
	}

	@Override
	public void showHouseTypePV(final Context context, View view) {
		// Each listener stores the scrolled value at once; the view is refreshed only when the
		// confirm handler runs.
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

		View.OnClickListener cdl_change = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null || popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Confirm rejects only an all-zero layout, which is looser than saveHouseInfo,
				// which also refuses room and office counts both "0". Example: "0" rooms, "0"
				// offices, "1" bath passes here and fails at save.
				if (TextUtils.equals("0", str_shi) && TextUtils.equals("0", str_ting)
						&& TextUtils.equals("0", str_wei) && TextUtils.equals("0", str_chu)
						&& TextUtils.equals("0", str_yang)) {
					ToastUtils.showShort(context, resources.getString(R.string.house_info_housetype_prompt));
					return;
				}
				iHouseInfoView.refreshHouseInfo(str_shi, str_ting, str_wei, str_chu, str_yang);
			}
		};

		popupWindow = PopupWindows.showHouseTypePickerView(context, view,
				resources.getString(R.string.house_info_housetype), ls_roomCount, str_shi, str_ting,
				str_wei, str_chu, str_yang, onsel_shi, onsel_ting, onsel_wei, onsel_chu, onsel_yang,
				cdl_change);
	}

	@Override
	public void showBedTypePV(final Context context, View view, final int pos) {

		PickerView.OnSelectListener onsel_bed = new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				str_bed = text;
			}
		};
		// The picker opens on the bed's current name.
		str_bed = bedInfos.get(pos).getBedName();

		View.OnClickListener cdl_change = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null || popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				bedInfos.get(pos).setBedName(str_bed);
				// Bed type is the 1-based position of the chosen name in ls_bed; the third entry
				// gives 3, and a name not in the list gives 0.
				bedInfos.get(pos).setBedType(ls_bed.indexOf(str_bed) + 1);
				iHouseInfoView.refreshBedInfo(bedInfos);
			}
		};

		popupWindow = PopupWindows.showPickerView(context, view,
				resources.getString(R.string.house_info_bedinfo), ls_bed, str_bed, onsel_bed, cdl_change);
	}

	@Override
	public void showBedSizePv(final Context context, View view, final int pos) {

		// The size picker always opens at the first values ("1", "1", "1"), not at the bed's
		// current size.
		bed_wide = ls_bedSize.get(0);
		bed_long = ls_bedSize.get(0);
		bed_count = ls_bedCount.get(0);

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

		View.OnClickListener cdl_change = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e(bed_wide + "----" + bed_long + "----" + bed_count);
				// Any "0" keeps the popup open and leaves the bed unchanged.
				if (TextUtils.equals("0", bed_count) || TextUtils.equals("0", bed_long) || TextUtils.equals("0", bed_wide)) {
					ToastUtils.showShort(context, resources.getString(R.string.house_info_bedtype_prompt));
					return;
				}
				if (popupWindow != null || popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				bedInfos.get(pos).setBedWide(bed_wide);
				bedInfos.get(pos).setBedLong(bed_long);
				bedInfos.get(pos).setBedCount(bed_count);
				iHouseInfoView.refreshBedInfo(bedInfos);
			}
		};

		LogUtils.i("after------"+houseInfo.getHouseBeds().toString());
		popupWindow = PopupWindows.showHouseSizePickerView(context, view,
				resources.getString(R.string.house_info_bedinfo), ls_bedSize, ls_bedCount, bed_wide,
				bed_long, bed_count, onsel_wide, onsel_long, onsel_count, cdl_change);
	}

	@Override
	public void addBedInfo() {
		// New beds take the first entry of each option list; the view is refreshed with the whole
		// list.
		bedInfos.add(new HouseBed(ls_bed.get(0), ls_bedSize.get(0), ls_bedSize.get(0), ls_bedCount.get(0)));
		iHouseInfoView.refreshBedInfo(bedInfos);
	}

	@Override
	public void delBedInfo(int pos) {
		// Removes by index; pos must be within bedInfos or remove throws
		// IndexOutOfBoundsException.
		bedInfos.remove(pos);
		iHouseInfoView.refreshBedInfo(bedInfos);
	}
}
