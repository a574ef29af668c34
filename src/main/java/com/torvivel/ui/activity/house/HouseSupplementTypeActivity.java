/*
 * Lets the user pick a house type and a rent mode for a listing, both when adding a listing and
 * when editing one. The screen reads an optional address id and HouseInfo from the intent and
 * prefills both choices from HouseInfo. Each choice is kept as a display text plus a code. Tapping
 * a row hands the pick to HouseSupplementTypePresenter, which reports back through onClickSelect.
 * The right and back buttons then either save through HouseSupplementEditPresenter, when the
 * listing has a house id, or continue through the type presenter's addHouse or address; a
 * successful edit save arrives in setHouseInfoDetail, which closes the screen.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.HouseTypeUtils;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.presenter.house.HouseSupplementTypePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

/**
 * HouseSupplementTypeActivity
 * 出租房源
 */
public class HouseSupplementTypeActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementTypeView, IHouseSupplementEditView {

    private RelativeLayout rl_house_type;
    private TextView tv_house_type_select;

    private RelativeLayout rl_house_rent_type;
    private TextView tv_house_rent_select;

    /**
     * Each choice is stored twice: the text is only shown, and the code is what gets sent. An
     * empty code means nothing has been picked yet, and the add path rejects that with a toast.
     */
    private String houseTypeStr = "";//房型
    private String houseTypeCodeStr = "";//房型code

    private String houseRentStr = "";//出租方式
    private String houseRentCodeStr = "";//出租方式code

    /**
     * Read only on the add path when houseInfo is null, where it becomes the address id passed to
     * addHouse.
     */
    private String houseAddressId = "";//房源地址id

    /**
     * Null means a new listing that has only an address id. Non-null with a house id means an
     * existing listing being edited. Non-null without a house id means a new listing that is still
     * being built.
     */
    private HouseInfo houseInfo = null;//房源信息
    private HouseSupplementTypePresenter houseSupplementTypePresenter;//完成
    private HouseSupplementEditPresenter houseSupplementEditPresenter;//保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_type);
        // initIntent must run first because initTitle and initView both branch on houseInfo. The
        // presenters created in initView are only used later, from click handlers, so initTitle
        // can safely run before them.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        houseAddressId = getIntent().getStringExtra("houseAddressId");
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        LogUtils.e("houseInfo==" + houseInfo);
    }

    private void initView() {
        rl_house_type = (RelativeLayout) findViewById(R.id.rl_house_type);
        rl_house_type.setOnClickListener(this);
        tv_house_type_select = (TextView) findViewById(R.id.tv_house_type_select);

        rl_house_rent_type = (RelativeLayout) findViewById(R.id.rl_house_rent_type);
        rl_house_rent_type.setOnClickListener(this);
        tv_house_rent_select = (TextView) findViewById(R.id.tv_house_rent_select);

        houseSupplementTypePresenter = new HouseSupplementTypePresenter(HouseSupplementTypeActivity.this, this);
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);

        // Prefill happens only when both stored codes are non-empty. Roommode "1", "2" and "3" map
        // to the whole, single and bed strings. Any other roommode leaves the rent text and code
        // empty while the house type is still filled in. Example: roommode "2" sets the text to
        // house_single and the code to "2".
        if(null != houseInfo && !TextUtils.isEmpty(houseInfo.getHouseResourceType().getRoomtype())
                && !TextUtils.isEmpty(houseInfo.getHouseResourceType().getRoommode())){
            // The stored roomtype code is turned into its display text, and the raw code is kept
            // unchanged for sending.
            houseTypeStr = new HouseTypeUtils(TangoApplication.getContext()).houseType(houseInfo.getHouseResourceType().getRoomtype());
            houseTypeCodeStr = houseInfo.getHouseResourceType().getRoomtype();
            if(TextUtils.equals(houseInfo.getHouseResourceType().getRoommode(),"1")){
                houseRentStr = getString(R.string.house_whole);
                houseRentCodeStr = "1";
            }else if(TextUtils.equals(houseInfo.getHouseResourceType().getRoommode(),"2")){
                houseRentStr = getString(R.string.house_single);
                houseRentCodeStr = "2";
            }else if(TextUtils.equals(houseInfo.getHouseResourceType().getRoommode(),"3")){
                houseRentStr = getString(R.string.house_bed);
                houseRentCodeStr = "3";
            }
            tv_house_type_select.setText(houseTypeStr);
            tv_house_rent_select.setText(houseRentStr);

        }
    }

    private void initTitle() {
        //返回键
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves at once if there is no houseInfo, or if both codes still equal the
                // stored ones. Otherwise it asks whether to save. Example: the stored roommode is
                // "1" and the user picked "2", so the dialog appears.
                if(null == houseInfo){//添加房源返回
                    finish();
                }else if(TextUtils.equals(houseInfo.getHouseResourceType().getRoommode(),houseRentCodeStr)
                        && TextUtils.equals(houseInfo.getHouseResourceType().getRoomtype(),houseTypeCodeStr)){
                    finish();
                }else {
                    showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store,
                            R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {//确定
                        public void onClick(DialogInterface dialog, int which) {

                            // When editing, a new HouseInfo carrying only the house id and the two
                            // codes is sent with false as the second argument, the same call the
                            // right button makes.
                            if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {//编辑房源返回
                                HouseInfo houseInfoEdit = new HouseInfo();
                                HouseInfo.HouseResourceTypeBean houseResourceTypeBean = new HouseInfo.HouseResourceTypeBean();
                                houseResourceTypeBean.setRoommode(houseRentCodeStr);
                                houseResourceTypeBean.setRoomtype(houseTypeCodeStr);
                                houseInfoEdit.setHouseResourceType(houseResourceTypeBean);
                                houseInfoEdit.setHouseId(houseInfo.getHouseId());
                                showLoading();
                                houseSupplementEditPresenter.updataHouseSupplement(houseInfoEdit, false);
                            } else {//添加房源
                                // On an empty code the dialog is dismissed but the screen stays
                                // open, so the user can finish picking.
                                if (TextUtils.isEmpty(houseRentCodeStr) || TextUtils.isEmpty(houseTypeCodeStr)) {
                                    ToastUtil.showToast("房源类型或出租方式不可为空");
                                    dialog.dismiss();
                                    return;
                                }
                                houseInfo.getHouseResourceType().setRoomtype(houseTypeCodeStr);
                                houseInfo.getHouseResourceType().setRoommode(houseRentCodeStr);
                                // If the listing already has an address with an id, the house is
                                // added against that id. Otherwise houseInfo, now holding the new
                                // codes, goes to address().
                                if (null != houseInfo && null != houseInfo.getHouseResourceAddr() && !TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getId())) {//有地址信息
                                    houseSupplementTypePresenter.addHouse(houseTypeCodeStr, houseRentCodeStr, houseInfo.getHouseResourceAddr().getId());
                                } else {//无地址
                                    houseSupplementTypePresenter.address(houseInfo);
                                }
                            }
                            showLoading();
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {//放弃
                        // Discard closes the screen without saving the changed codes.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
                }
            }
        });
        //标题
        setTitleStr(getString(R.string.house_supplement_type_string));

        //右键
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // The right button label follows the same edit test as its click handler: finish for a
        // listing with a house id, next step otherwise.
        if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
            tv_right.setText(getString(R.string.house_img_finish));// 完成
        } else {
            tv_right.setText(getString(R.string.house_add_step1_next));// 下一步
        }
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {//编辑房源
                    HouseInfo houseInfoEdit = new HouseInfo();
                    HouseInfo.HouseResourceTypeBean houseResourceTypeBean = new HouseInfo.HouseResourceTypeBean();
                    houseResourceTypeBean.setRoommode(houseRentCodeStr);
                    houseResourceTypeBean.setRoomtype(houseTypeCodeStr);
                    houseInfoEdit.setHouseResourceType(houseResourceTypeBean);
                    houseInfoEdit.setHouseId(houseInfo.getHouseId());
                    showLoading();
                    houseSupplementEditPresenter.updataHouseSupplement(houseInfoEdit, false);
                } else {//添加房源
                    if (TextUtils.isEmpty(houseRentCodeStr) || TextUtils.isEmpty(houseTypeCodeStr)) {
                        ToastUtil.showToast("房源类型或出租方式不可为空");
                        return;
                    }
                    // The codes are written back into houseInfo so that the object handed to
                    // address() carries the user's picks.
                    if (null != houseInfo) {
                        houseInfo.getHouseResourceType().setRoomtype(houseTypeCodeStr);
                        houseInfo.getHouseResourceType().setRoommode(houseRentCodeStr);
                    }
                    if (null != houseInfo && null != houseInfo.getHouseResourceAddr() && !TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getId())) {//有地址信息
                        houseSupplementTypePresenter.addHouse(houseTypeCodeStr, houseRentCodeStr, houseInfo.getHouseResourceAddr().getId());
                    } else if (null == houseInfo) {//只有地址id
                        houseSupplementTypePresenter.addHouse(houseTypeCodeStr, houseRentCodeStr, houseAddressId);
                    } else {//无地址
                        houseSupplementTypePresenter.address(houseInfo);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Tag 1 means house type and tag 2 means rent mode. The same tag comes back in
        // onClickSelect and decides which pair of fields is updated.
        switch (v.getId()) {
            case R.id.rl_house_type://房源类型
                houseSupplementTypePresenter.onClick(v, 1);
                break;
            case R.id.rl_house_rent_type://出租方式
                houseSupplementTypePresenter.onClick(v, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickSelect(String text, String code, int tag) {// 点击确定
        // A tag other than 1 or 2 changes nothing and is only logged.
        if (tag == 1) {
            houseTypeStr = text;
            houseTypeCodeStr = code;
            tv_house_type_select.setText(text);
        } else if (tag == 2) {
            houseRentStr = text;
            houseRentCodeStr = code;
            tv_house_rent_select.setText(text);
        }
        LogUtils.i("text=" + text + " code=" + code + " tag=" + tag);
    }

    /**
     * 编辑保存成功
     *
     * @param houseInfo 房源信息
     */
    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The loading indicator started before the save call is stopped before the screen closes.
        stopLoading();
        finish();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }
}
