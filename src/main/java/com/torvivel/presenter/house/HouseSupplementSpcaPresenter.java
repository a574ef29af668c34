/*
 * Loads the four levels of a region picker (states, provinces, cities, areas) on background
 * threads and hands each result to the view. The state loader passes its whole table. Each other
 * loader reads its whole table, keeps the rows whose parent matches the given code, and posts the
 * list to the handler under its own what-code. The handler then calls the view's initData with
 * that list in its own slot and null in the other three. The yes/no and name lookups run
 * synchronously on the caller's thread and scan the same tables.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvivel.TangoApplication;
import com.torvivel.db.utils.AreaUtils;
import com.torvivel.db.utils.CityUtils;
import com.torvivel.db.utils.ProvinceUtils;
import com.torvivel.db.utils.StateUtils;
import com.torvivel.entity.AreaHouse;
import com.torvivel.entity.CityHouse;
import com.torvivel.entity.Province;
import com.torvivel.entity.State;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementSpcaView;

import java.util.ArrayList;
import java.util.List;

public class HouseSupplementSpcaPresenter extends BasePresenter implements IHouseSupplementSpcaPresenter{

    private IHouseSupplementSpcaView iHouseSpcaView;

    private Context context;

    /**
     * What-codes that tell the handler which list a message carries; each loader posts under
     * exactly one, and handleMessage switches on them.
     */
    private static final int STATE_CODE = 1000;
    private static final int PROVINCE_CODE = 1001;
    private static final int CITY_CODE = 1002;
    private static final int AREA_CODE = 1003;

    public HouseSupplementSpcaPresenter(IHouseSupplementSpcaView iHouseSupplementSpcaView) {
        this.iHouseSpcaView = iHouseSupplementSpcaView;
        // The application context is kept rather than a view's, and every utility object below is
        // built from it.
        context = TangoApplication.getContext();
    }

    @Override
    public void initData() {
        // Runs off the caller's thread; the state list is not filtered and goes to the view
        // through STATE_CODE.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StateUtils stateUtils = new StateUtils(context);
                // obtainMessage takes a pooled Message and sets its target to this handler, so
                // sendMessage delivers it to handleMessage on the handler's thread.
                Message msg = handler.obtainMessage(STATE_CODE);
                msg.obj = stateUtils.getStateList();
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void provinces(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parent values are turned into strings by appending "" so they can be compared
                // with the string code; e.g. a province whose parent is 12 matches code "12".
                List<Province> provinceList = new ArrayList<>();
                ProvinceUtils provinceUtils = new ProvinceUtils(context);
                // When the table is empty no message is posted at all, so the view gets no
                // callback rather than an empty list; when rows exist but none match, an empty
                // list is posted.
                if(provinceUtils.getProvinceList().size() > 0){
                    for(Province item : provinceUtils.getProvinceList()){
                        if(TextUtils.equals(item.getParent()+"", code)){
                            provinceList.add(item);
                        }
                    }
                    Message msg = handler.obtainMessage(PROVINCE_CODE);
                    msg.obj = provinceList;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void cities(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same filtering as provinces, with the argument order in TextUtils.equals
                // swapped, which makes no difference; only children of the given code reach the
                // view under CITY_CODE.
                List<CityHouse> cityList = new ArrayList<CityHouse>();
                CityUtils cityUtils = new CityUtils(context);
                if(cityUtils != null  && cityUtils.getCityList().size() > 0){
                    for(CityHouse item : cityUtils.getCityList()){
                        if(TextUtils.equals(code, item.getParent()+"")){
                            cityList.add(item);
                        }
                    }

                    Message msg = handler.obtainMessage(CITY_CODE);
                    msg.obj = cityList;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void areas(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filters areas by parent code as cities does and posts under AREA_CODE, again
                // only when the table has rows.
                List<AreaHouse> areaList = new ArrayList<>();
                AreaUtils areaUtils = new AreaUtils(context);
                if(areaUtils != null  && areaUtils.getAreaList().size() > 0){
                    for(AreaHouse item : areaUtils.getAreaList()){
                        if(TextUtils.equals(code, item.getParent()+"")){
                            areaList.add(item);
                        }
                    }
                    Message msg = handler.obtainMessage(AREA_CODE);
                    msg.obj = areaList;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public boolean isHasCity(String code) {
        CityUtils cityUtils = new CityUtils(context);
        if(cityUtils != null  && cityUtils.getCityList().size() > 0){
            for(CityHouse item : cityUtils.getCityList()){
                if(TextUtils.equals(code, item.getParent()+"")){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isHasArea(String code) {
        AreaUtils areaUtils = new AreaUtils(context);
        if(areaUtils != null  && areaUtils.getAreaList().size() > 0){
            for(AreaHouse item : areaUtils.getAreaList()){
                if(TextUtils.equals(code, item.getParent()+"")){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getProvinceName(String code) {
        ProvinceUtils provinceUtils = new ProvinceUtils(context);
        if(provinceUtils.getProvinceList() != null && provinceUtils.getProvinceList().size() > 0){
            for(Province item : provinceUtils.getProvinceList()){
                if(TextUtils.equals(code, item.getCode()+"")){
                    return item.getName();
                }
            }
        }
        return "";
    }

    @Override
    public String getCityName(String code) {
        CityUtils cityUtils = new CityUtils(context);
        if(cityUtils.getCityList() != null && cityUtils.getCityList().size() > 0){
            for(CityHouse item : cityUtils.getCityList()){
                if(TextUtils.equals(code, item.getCode()+"")){
                    return item.getName();
                }
            }
        }

        return "";
    }

    @Override
    public String getAreaName(String code) {
        AreaUtils areaUtils = new AreaUtils(context);
        if(areaUtils.getAreaList() != null && areaUtils.getAreaList().size() > 0){
            for(AreaHouse item : areaUtils.getAreaList()){
                if(TextUtils.equals(code, item.getCode()+"")){
                    return item.getName();
                }
            }
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created as a field initializer with no looper argument, so it binds to the looper of the
     * thread that constructs the presenter; all four view callbacks run there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case STATE_CODE:
                    // Each branch fills only its own slot of initData and passes null for the
                    // rest, so the view can tell which level arrived from the non-null argument.
                    List<State> stateList = (List<State>) msg.obj;
                    iHouseSpcaView.initData(stateList,null,null,null);
                    break;
                case PROVINCE_CODE:
                    List<Province> provinceList = (List<Province>) msg.obj;
                    iHouseSpcaView.initData(null,provinceList,null,null);
                    break;
                case CITY_CODE:
                    List<CityHouse> cityList = (List<CityHouse>) msg.obj;
                    iHouseSpcaView.initData(null,null,cityList,null);
                    break;
                case AREA_CODE:
                    List<AreaHouse> areaList = (List<AreaHouse>) msg.obj;
                    iHouseSpcaView.initData(null,null,null,areaList);
                    break;
            }
        }
    };
}
