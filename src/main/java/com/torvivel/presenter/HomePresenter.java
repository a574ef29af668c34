/*
 * Loads the home banner data. initData reads the stored uid and requests home info, and results
 * come back through the inherited callbacks tagged with HomeInfosCodeAction. On success each entry
 * of data.title becomes a HomeTitle handed to the view. On a failure or link error the loading
 * animation is hidden and a toast is shown. Each callback checks iHomeFView for null because
 * onDestroy clears it while a request may still be outstanding.
 */
package com.torvivel.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HomeTitle;
import com.torvivel.ui.fragment.IHomeFView;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter implements IHomePresenter {
    private IHomeFView iHomeFView;
    private Context context;
    private Resources resources;
    private String uid;

    /**
     * Action code sent with the request and matched in onSuccess, onFaile and onLinkedFailed.
     */
    private final int HomeInfosCodeAction = 10001;

    public HomePresenter(IHomeFView iHomeFView, Context context, Resources resources) {
        this.iHomeFView = iHomeFView;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case HomeInfosCodeAction:
                if (iHomeFView == null) {
                    break;
                }
                iHomeFView.disLoadAnim();
                try {
                    JSONObject dataJsonObject = value.getJSONObject("data");
                    JSONArray titleArray = dataJsonObject.getJSONArray("title");
                    for (int i = 0; i < titleArray.length(); i++) {
                        HomeTitle homeTitle = new HomeTitle();
                        // Each element is read as a string and parsed again, so it must hold a
                        // JSON object. A missing key or a wrong type throws.
                        JSONObject jsonTitle = new JSONObject(titleArray.getString(i));
                        String imgUrl = jsonTitle.getString("imgUrl");
                        int turnType = jsonTitle.getInt("turnType");
                        int subType = jsonTitle.getInt("subType");
                        String pageData = jsonTitle.getString("pageData");
                        homeTitle.setImgUrl(imgUrl);
                        homeTitle.setTurnType(turnType);
                        homeTitle.setSubType(subType);
                        homeTitle.setPageData(pageData);
                        homeTitleList.add(homeTitle);
                    }
                    setValue(homeTitleList,homeAdList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only this two-argument overload is overridden; the base class also calls the three-argument
     * one, which stays empty.
     */
    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        switch (action) {
            case HomeInfosCodeAction:
                if (iHomeFView == null) {
                    break;
                }
                iHomeFView.disLoadAnim();
                ToastUtils.showShort(context, resources.getString(R.string.onfailure_msg));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        switch (action) {
            case HomeInfosCodeAction:
                if (iHomeFView == null) {
                    break;
                }
                iHomeFView.disLoadAnim();
                ToastUtils.showShort(context, resources.getString(R.string.onfailure_msg));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.iHomeFView = null;
        this.context = null;
        this.resources = null;
    }

    private List<HomeTitle> homeTitleList = new ArrayList<>();
    private List<HomeTitle> homeAdList = new ArrayList<>();

    @Override
    public void initData() {
        // With no stored uid the empty string is sent.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        getHomeInfos();
    }

    @Override
    public void initResume() {
        // Only refreshes uid; no request is made, so a changed login is used by the next
        // getHomeInfos call.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
    }

    public void getHomeInfos() {
        // Not null-guarded like the callbacks, so the view must still be set when this runs.
        iHomeFView.showLoadAnim();
        TangApis.homeInfos(uid, HomeInfosCodeAction, this);
    }

    private void setValue(List<HomeTitle> homeTitleList, List<HomeTitle> homeAdList) {
        iHomeFView.bannerInfos(homeTitleList);
    }
}
