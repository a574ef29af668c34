/*
 * Edits the basic facts of a house. It reads a HouseInfo from the intent, creates any missing
 * nested beans, and shows each value with its unit. Picker rows go to
 * HouseSupplementInfoPresenter, and refreshData receives a picked value with a field number. That
 * value is reduced to its numeric part, copied into infoBean, and the whole screen is redrawn.
 * "完成" sends a new HouseInfo holding only these fields through HouseSupplementEditPresenter, and
 * setHouseInfoDetail returns the edited object to the caller. Only the count of bed types is shown
 * here.
 */
package com.torvivel.ui.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.presenter.house.HouseSupplementInfoPresenter;
import com.torvivel.ui.activity.BaseActivity;

/**
 * 房源信息: 面积、户型、可住人数、最多人数、卧具、同类型房源数量。
 * extra "houseInfo" (HouseInfo); "完成" 保存后以 RESULT_OK 返回 "houseInfo"。
 * 选择器由 HouseSupplementInfoPresenter 弹出, 各行的 tag 是当前的 houseInfo。
 */
public class HouseSupplementInfoActivity extends BaseActivity implements IHouseSupplementInfoView, IHouseSupplementEditView, View.OnClickListener {

    private HouseInfo houseInfo;
    /**
     * Alias of houseInfo.getHouseInfo(), so edits made through it change the object returned to
     * the caller.
     */
    private HouseInfo.HouseInfoBean infoBean;
    private TextView et_house_size;
    private TextView tv_house_type;
    private TextView tv_house_people;
    private TextView tv_house_max_people;
    private TextView tv_house_bed_type;
    private TextView tv_house_type_num;
    private HouseSupplementInfoPresenter houseSupplementInfoPresenter;
    private HouseSupplementEditPresenter houseSupplementEditPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_info);
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        // Both nested beans are created when absent, so showValue and refreshData can read them
        // without null checks.
        if (houseInfo.getHouseInfo() == null) {
            houseInfo.setHouseInfo(new HouseInfo.HouseInfoBean());
        }
        infoBean = houseInfo.getHouseInfo();
        if (infoBean.getRoomType() == null) {
            infoBean.setRoomType(new HouseInfo.HouseInfoBean.RoomTypeBean());
        }
        setTitle();
        initView();
        showValue();
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr("房源信息");
        showRightWithText("完成", this);
        showTitleLine();
    }

    private void initView() {
        et_house_size = (TextView) findViewById(R.id.et_house_size);
        tv_house_type = (TextView) findViewById(R.id.tv_house_type);
        tv_house_people = (TextView) findViewById(R.id.tv_house_people);
        tv_house_max_people = (TextView) findViewById(R.id.tv_house_max_people);
        tv_house_bed_type = (TextView) findViewById(R.id.tv_house_bed_type);
        tv_house_type_num = (TextView) findViewById(R.id.tv_house_type_num);
        int[] ids = {R.id.et_house_size, R.id.rl_house_type, R.id.rl_house_people, R.id.rl_house_max_people,
                R.id.rl_house_bed_type, R.id.rl_house_type_num};
        for (int id : ids) {
            View view = findViewById(id);
            // The tag is the live object, not a snapshot, so a row sees every earlier edit.
            view.setTag(houseInfo);
            view.setOnClickListener(this);
        }
        houseSupplementInfoPresenter = new HouseSupplementInfoPresenter(this, this);
        // Five display views go to the presenter; the size field is clickable but is not among
        // them.
        houseSupplementInfoPresenter.initData(tv_house_type, tv_house_people, tv_house_max_people, tv_house_bed_type, tv_house_type_num);
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
    }

    private void showValue() {
        // Each field stays blank until set, and otherwise shows the number plus its unit; for
        // example, roomsize 80 shows 80㎡.
        et_house_size.setText(TextUtils.isEmpty(infoBean.getRoomsize()) ? "" : infoBean.getRoomsize() + "㎡");
        HouseInfo.HouseInfoBean.RoomTypeBean roomType = infoBean.getRoomType();
        // Room type counts as set once roomnum is non-empty, and the other counts are joined as
        // they are; for example, 2,1,1,1,1 gives 2室1厅1卫1厨1阳台.
        tv_house_type.setText(TextUtils.isEmpty(roomType.getRoomnum()) ? "" : roomType.getRoomnum() + "室"
                + roomType.getOfficenum() + "厅" + roomType.getBathnum() + "卫"
                + roomType.getKitchenum() + "厨" + roomType.getBalconynum() + "阳台");
        tv_house_people.setText(TextUtils.isEmpty(infoBean.getGuestNum()) ? "" : infoBean.getGuestNum() + "人");
        tv_house_max_people.setText(TextUtils.isEmpty(infoBean.getMaxguestNum()) ? "" : infoBean.getMaxguestNum() + "人");
        tv_house_type_num.setText(TextUtils.isEmpty(infoBean.getSameTypeNum()) ? "" : infoBean.getSameTypeNum() + "套");
        // Bed types show their number of entries; for example, three entries read 3种.
        tv_house_bed_type.setText(infoBean.getHouseBeds() == null || infoBean.getHouseBeds().size() == 0 ? "" : infoBean.getHouseBeds().size() + "种");
    }

    /**
     * 选择器给出的值带单位("2室"、"3人"、"1套"), 存为数字。
     */
    private String number(String value) {
        // Every character except digits and dots is removed, so "2室" becomes "2" and "80.5㎡"
        // becomes "80.5"; null stays null.
        return value == null ? null : value.replaceAll("[^0-9.]", "");
    }

    @Override
    public void refreshData(HouseInfo info, int field) {
        // Field 1 is room type, 2 is guest count, 3 is maximum guests, 4 is same-type count and 5
        // is size; any other number only redraws the screen.
        HouseInfo.HouseInfoBean bean = info.getHouseInfo();
        switch (field) {
            case 1:
                // Each count is copied into the existing RoomTypeBean rather than replacing the
                // bean.
                HouseInfo.HouseInfoBean.RoomTypeBean roomType = infoBean.getRoomType();
                roomType.setRoomnum(number(bean.getRoomType().getRoomnum()));
                roomType.setOfficenum(number(bean.getRoomType().getOfficenum()));
                roomType.setBathnum(number(bean.getRoomType().getBathnum()));
                roomType.setKitchenum(number(bean.getRoomType().getKitchenum()));
                roomType.setBalconynum(number(bean.getRoomType().getBalconynum()));
                break;
            case 2:
                infoBean.setGuestNum(number(bean.getGuestNum()));
                break;
            case 3:
                infoBean.setMaxguestNum(number(bean.getMaxguestNum()));
                break;
            case 4:
                infoBean.setSameTypeNum(number(bean.getSameTypeNum()));
                break;
            case 5:
                infoBean.setRoomsize(number(bean.getRoomsize()));
                break;
        }
        showValue();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            // 只提交房源信息, 卧具由卧具列表自己保存
            HouseInfo info = new HouseInfo();
            info.setHouseId(houseInfo.getHouseId());
            HouseInfo.HouseInfoBean bean = info.getHouseInfo();
            bean.setRoomsize(infoBean.getRoomsize());
            bean.setGuestNum(infoBean.getGuestNum());
            bean.setMaxguestNum(infoBean.getMaxguestNum());
            bean.setSameTypeNum(infoBean.getSameTypeNum());
            // The room type is passed by reference, so the request and infoBean share one bean.
            bean.setRoomType(infoBean.getRoomType());
            bean.setHouseBeds(null);
            showLoading();
            // The loading indicator is shown before the request; stopLoading is the view callback
            // that hides it.
            houseSupplementEditPresenter.updataHouseSupplement(info, false);
        } else {
            // Every other click, the size field included, is handed to the picker presenter.
            houseSupplementInfoPresenter.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 卧具列表返回卧具种数
        if (requestCode == HouseSupplementInfoPresenter.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The returned extra is shown as it is, followed by 种.
            tv_house_bed_type.setText(data.getStringExtra("houseBeds") + "种");
        }
        // Every result, including the one handled above, is also passed on to the presenter.
        houseSupplementInfoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void setHouseInfoDetail(HouseInfo info) {
        Intent intent = new Intent();
        // Returns this screen's houseInfo, which holds the edits, not the info argument.
        intent.putExtra("houseInfo", houseInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
