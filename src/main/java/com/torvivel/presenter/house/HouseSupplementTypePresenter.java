/*
 * Lets the user pick a house type and a room mode from popups, then saves a new listing in two
 * server calls. The constructor reads the house types once into two parallel lists of names and
 * ids. address stores the HouseInfo and sends it. When that reply succeeds, onSuccess calls
 * addHouse with the stored room type and mode plus the id the server returned. A successful add
 * opens the supplement main screen for the new house and finishes this one.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.db.utils.HouseTypeUtils;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseType;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;
import com.torvivel.ui.activity.house.IHouseSupplementTypeView;
import com.torvivel.ui.view.popupwindows.HouseTypePop;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：房源补充信息类型的逻辑类
 */
public class HouseSupplementTypePresenter extends BasePresenter implements IHouseSupplementTypePresenter, HouseTypePop.OnBindClick {

    private IHouseSupplementTypeView iHouseSupplementTypeView;

    private HouseTypePop houseTypePop;

    private Context context;

    private Activity activity;

    private final static int ADD_HOUSE_ADDRESS = 1001;
    private final static int CODE_ADD_HOUSE = 1000;


    /**
     * Parallel to typeCodeList: entry i of each comes from the same HouseType, which is how
     * onSelect maps a chosen name back to its id.
     */
    private List<String> typeList = new ArrayList<>();

    private List<String> typeCodeList = new ArrayList<>();

    /**
     * Set by address and read in onSuccess when the address reply arrives, so the follow-up
     * addHouse uses the room type and mode of the most recent address call.
     */
    private HouseInfo houseInfo = new HouseInfo();

    public HouseSupplementTypePresenter(IHouseSupplementTypeView iHouseSupplementTypeView, Activity activity){

        this.iHouseSupplementTypeView = iHouseSupplementTypeView;

        this.context = TangoApplication.getContext();

        this.activity = activity;

        HouseTypeUtils houseTypeUtils = new HouseTypeUtils(context);

        List<HouseType> houseTypes = houseTypeUtils.getHouseTypeList();

        for (int i = 0; i < houseTypes.size(); i++){
            typeList.add(houseTypes.get(i).getTypeName());
            typeCodeList.add(houseTypes.get(i).getId());
        }
    }

    @Override
    public void onClick(View view, int tage) {

        switch (tage){
            case 1 :
                houseTypePop = new HouseTypePop(view,1,this,typeList,0,null);
                break;

            case 2 :
                String[] array = {activity.getResources().getString(R.string.house_whole),//整个住处
                        activity.getString(R.string.house_single),//独立房间
                        activity.getString(R.string.house_bed)};//合住床位
                houseTypePop = new HouseTypePop(view,2,this,null,0,array);
                break;
        }
    }

    @Override
    public void addHouse(String roomType, String roomMode, String houseId) {
            iHouseSupplementTypeView.startLoading();
            // The reply comes back through onSuccess with CODE_ADD_HOUSE, or through onFaile or
            // onLinkedFailed, each of which stops the loading indicator.
            TangApis.addHouse(roomType,roomMode,houseId,CODE_ADD_HOUSE,this);
    }

    @Override
    public void address(HouseInfo houseInfo) {
         this.houseInfo = houseInfo;
        iHouseSupplementTypeView.startLoading();
        TangApis.addHouseAddress(ADD_HOUSE_ADDRESS,this,houseInfo);

    }

    @Override
    public void onSuccess(int actionId, JSONObject value) {
        super.onSuccess(actionId, value);
        iHouseSupplementTypeView.stopLoading();

        switch (actionId){
            case ADD_HOUSE_ADDRESS:
                // Only a code of "0" counts as success; any other code just leaves loading
                // stopped, with no toast.
                if(TextUtils.equals("0",value.optString("code"))){
                    iHouseSupplementTypeView.startLoading();
                    String id = value.optString("data");
                    addHouse(houseInfo.getHouseResourceType().getRoomtype(),houseInfo.getHouseResourceType().getRoommode(),id);
                }

                break;
            case CODE_ADD_HOUSE:
                if(TextUtils.equals("0",value.optString("code"))){

                    // The new house id is read from the data object and passed on as the houseId
                    // extra; finishing the activity removes this screen from the back stack.
                    JSONObject data = value.optJSONObject("data");
                    String obj = data.optString("houseId");

                    LogUtils.e("obj=-----="+obj);

                    Intent intent = new Intent(activity, HouseSupplementMainActivity.class);
                    intent.putExtra("houseId", obj);
                    activity.startActivity(intent);
                    activity.finish();
                }

                break;
        }
    }

    @Override
    public void onLinkedFailed(int actionId) {
        super.onLinkedFailed(actionId);
        ToastUtil.showToast(context.getString(R.string.net_not));
        iHouseSupplementTypeView.stopLoading();
    }

    @Override
    public void onFaile(int actionId, String msg) {
        super.onFaile(actionId, msg);
        ToastUtil.showToast(msg);
        iHouseSupplementTypeView.stopLoading();
    }

    @Override
    public void onSelect(int position, String content, int type) {

        if(type == 1){

            int index = typeList.indexOf(content);
            String typeCode = typeCodeList.get(index);
            iHouseSupplementTypeView.onClickSelect(content,typeCode,1);
        }else if(type == 2){
            if(position !=4){

                iHouseSupplementTypeView.onClickSelect(content,position+"",2);
            }

        }

        LogUtils.i("index==" + position + " text=" + content +" tag=" + type);
    }

}
