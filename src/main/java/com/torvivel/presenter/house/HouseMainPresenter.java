/*
 * Loads house counts and a paged list of one rent mode from TangoApi; the mode is fixed by hType
 * in the constructor. Every request uses the callback built by callback, which checks the response
 * envelope and posts a message to handler. handler then updates IHouseMainView on the thread that
 * built the presenter. Because hType is set only in the constructor, only the matching one of
 * wholeHouses, roomHouses and bedHouses is ever filled, and isClearList links getHouseList to the
 * list result that follows it.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangoApi;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.house.IHouseMainView;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HouseMainPresenter implements IHouseMainPresenter {

    /**
     * Holds only the most recent page parsed; the accumulated pages live in the per-mode list.
     */
    private List<HouseModel> houseInfos = new ArrayList<HouseModel>();
    private List<HouseModel> wholeHouses; //整租
    private List<HouseModel> roomHouses; //分租
    private List<HouseModel> bedHouses; //铺位

    private IHouseMainView iHouseMainView;

    private final int CODE_HOUSE_COUNT = 1001;
    private final int CODE_HOUSE_LIST = 1002;
    private final int CODE_LINK_FAILL = 1003;
    private final int CODE_REQUEST_FAILL = 1004;

    private Gson gson = new Gson();

    private int hType; //房源类型 1.整租 2.分租 3.铺位
    private String uid;
    /**
     * Set by getHouseList before every list request and read when that page arrives, so a page-1
     * result replaces the list instead of appending.
     */
    private boolean isClearList = false;

    private Handler handler;
    private Context context;

    public HouseMainPresenter(Context context, int type, IHouseMainView iHouseMainView) {
        this.iHouseMainView = iHouseMainView;
        this.context = context;
        this.hType = type;

        // Reads the logged-in user id from shared preferences, falling back to "0" when none is
        // stored.
        this.uid = TangoApplication.preferences.getString(
                "Member_Login_Uid", "0");

        // The no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // must be built on a thread with a Looper, and all view updates below run there.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CODE_HOUSE_COUNT:
                        iHouseMainView.hideLoadAnim();
                        JSONObject obj = (JSONObject) msg.obj;
                        JSONObject counts = obj.optJSONObject("data");
                        iHouseMainView.refreshHouseCount(counts.optString("wholeCount"), counts.optString("roomCount"), counts.optString("bedCount"));
                        break;
                    case CODE_HOUSE_LIST:
                        iHouseMainView.hideLoadAnim();
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        houseInfos = new ArrayList<HouseModel>();
                        try {
                            JSONArray jsonArray = jsonObject.getJSONObject("pageInfo").getJSONArray("list");
                            if (jsonArray != null) {
                                houseInfos = gson.fromJson(jsonArray.toString(),
                                        new TypeToken<List<HouseModel>>() {
                                        }.getType());

                                if (houseInfos.size() < 10) {
                                }

                                if (hType == 1) {
                                    // On the first result the list is created without reading
                                    // isClearList; getHouseList sets the flag again before each
                                    // request, so the leftover value does not carry past the next
                                    // request.
                                    if (wholeHouses == null) {
                                        wholeHouses = new ArrayList<HouseModel>();
                                        wholeHouses.addAll(houseInfos);
                                    } else {
                                        if (isClearList) {
                                            wholeHouses.clear();
                                            isClearList = false;
                                        }
                                        wholeHouses.addAll(houseInfos);
                                    }
                                } else if (hType == 2) {
                                    if (roomHouses == null) {
                                        roomHouses = new ArrayList<HouseModel>();
                                        roomHouses.addAll(houseInfos);
                                    } else {
                                        if (isClearList) {
                                            roomHouses.clear();
                                            isClearList = false;
                                        }
                                        roomHouses.addAll(houseInfos);
                                    }
                                } else if (hType == 3) {
                                    if (bedHouses == null) {
                                        bedHouses = new ArrayList<HouseModel>();
                                        bedHouses.addAll(houseInfos);
                                    } else {
                                        if (isClearList) {
                                            bedHouses.clear();
                                            isClearList = false;
                                        }
                                        bedHouses.addAll(houseInfos);
                                    }
                                }
                                // The second argument tells the view whether more pages may
                                // follow: fewer than 10 items gives 0, and a full page of 10 gives
                                // 1.
                                iHouseMainView.refreshHouseList(hType == 1 ? wholeHouses : hType == 2 ? roomHouses : bedHouses, houseInfos.size() < 10 ? 0 : 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        break;
                    case CODE_LINK_FAILL:
                        iHouseMainView.hideLoadAnim();
                        // A connection failure gets a fixed message, while a server-side failure
                        // shows the text posted with CODE_REQUEST_FAILL.
                        ToastUtils.showShort(HouseMainPresenter.this.context, "网络连接失败，请检查网络后重试");
                        break;
                    case CODE_REQUEST_FAILL:
                        iHouseMainView.hideLoadAnim();
                        ToastUtils.showShort(HouseMainPresenter.this.context, (String) msg.obj);
                        break;


                }
            }
        };
    }

    @Override
    public void getHouseCount() {
        // No load animation is started here, though the count result and the failure messages
        // still hide it.
        TangoApi.getHouseCount(uid, callback(CODE_HOUSE_COUNT));
    }

    /**
     * Records whether the next result replaces the list (page 1) or is appended, then asks for the
     * page. The rent mode sent and the target list come from hType, not houseType.
     */
    @Override
    public void getHouseList(int houseType, int page) {
        iHouseMainView.showLoadAnim();
        if (page == 1) {
            isClearList = true;
        } else {
            isClearList = false;
        }
        // The page size of 10 matches the under-10 check that ends paging in handler.
        TangoApi.getHouseList(uid, "" + hType, "" + page, "10", callback(CODE_HOUSE_LIST));
    }

    /**
     * 旧接口的回调：error.returnCode 为 0 时把整个返回交给 what，否则交出 returnUserMessage
     */
    private Callback.CommonCallback<String> callback(final int what) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject error = jsonObject.getJSONObject("error");
                    if (error.getInt("returnCode") == 0) {
                        // Results are posted rather than handled here, so parsing of the list and
                        // all view work happen on handler's thread.
                        handler.sendMessage(handler.obtainMessage(what, jsonObject));
                    } else {
                        handler.sendMessage(handler.obtainMessage(CODE_REQUEST_FAILL, error.getString("returnUserMessage")));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks error or returnCode, is reported the
                    // same way as a server error, with the parser's message.
                    handler.sendMessage(handler.obtainMessage(CODE_REQUEST_FAILL, e.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors carry no detail; handler turns them into the fixed connection
                // message.
                handler.sendEmptyMessage(CODE_LINK_FAILL);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
    }


}
