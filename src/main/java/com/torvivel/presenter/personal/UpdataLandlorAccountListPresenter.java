/*
 * Handles a landlord's payment accounts for two screens: a list screen and an add/edit screen.
 * Each constructor sets only one of the two views, and onSuccess sends each result to the view
 * that fits its request code. Every action calls TangApis with this object as the callback and its
 * own code. The list request keeps its page number, so page 1 replaces the accumulated list and
 * later pages append to it. A page of fewer than 10 items turns load more off. Every failure code
 * shows the server message as a toast.
 */
package com.torvivel.presenter.personal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.api.TangApis;
import com.torvivel.entity.AccountInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IUpdataLandlorAccountAddView;
import com.torvivel.ui.activity.personal.IUpdataLandlorAccountListView;
import com.torvivel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdataLandlorAccountListPresenter extends BasePresenter implements IUpdataLandlorAccountListPresenter{

    /**
     * Only one of mAddView and mListView is set, depending on the constructor. List, set and
     * delete results go to mListView, while edit and add results go to mAddView.
     */
    private IUpdataLandlorAccountAddView mAddView;
    private IUpdataLandlorAccountListView mListView;
    private List<AccountInfo> mList;
    private int page;

    private final int CODE_GET_LIST = 1000;
    private final int CODE_SET_ACCOUNT = 1001;
    private final int CODE_DELETE_ACCOUNT = 1002;
    private final int CODE_EDIT_ACCOUNT = 1003;
    private final int CODE_ADD_ACCOUNT = 1004;

    public UpdataLandlorAccountListPresenter(IUpdataLandlorAccountAddView mView){
        this.mAddView = mView;
    }

    public UpdataLandlorAccountListPresenter(IUpdataLandlorAccountListView mView){
        this.mListView = mView;
    }

    @Override
    public void getAccountList(String uid, String page, String number) {
        // The page is kept for onSuccess. A non-numeric string throws NumberFormatException here,
        // before any request is sent.
        this.page = Integer.parseInt(page);
        TangApis.getAccountList(uid, page, number, CODE_GET_LIST, this);
    }

    @Override
    public void setDefaultAccount(String uid, String payAccountId) {
        TangApis.setDefaultAccount(uid, payAccountId, CODE_SET_ACCOUNT, this);
    }

    @Override
    public void deleteAccount(String uid, String payAccountId) {
        TangApis.deleteAccountInfo(uid, payAccountId, CODE_DELETE_ACCOUNT, this);
    }

    @Override
    public void editAccount(String uid, String id, String payAccount,
                            String username, String verifyCode, String areaCode, String mobile) {
        TangApis.editAccount(uid, id, payAccount, username, verifyCode, "2", areaCode, mobile, CODE_EDIT_ACCOUNT, this);
    }

    @Override
    public void addAccount(String uid, String type, String verifyCode, String payAccount, String username, String areaCode, String mobile) {
        TangApis.addAccountNew(uid, payAccount, username, verifyCode, "2", areaCode, mobile, CODE_ADD_ACCOUNT, this);
    }

    @Override
    public void onSuccess(int what, JSONObject json) {
        super.onSuccess(what, json);
        switch (what){
            case CODE_GET_LIST:
                try{
                    JSONArray jsonArray = json.getJSONObject("pageInfo").getJSONArray("list");
                    List<AccountInfo> temp = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<AccountInfo>>(){}.getType());
                    // The list is created on the first result; after that, page 1 clears it and
                    // later pages append. For example, page 1 with 10 items and then page 2 with 4
                    // leaves 14 items and load more off.
                    if(null == mList){
                        mList = new ArrayList<>();
                    }else if(page == 1){
                        mList.clear();
                    }
                    // A full page of 10 or more items keeps load more on. So a total that is an
                    // exact multiple of 10 needs one more, empty, request before load more turns
                    // off.
                    if(temp.size() < 10){
                        mListView.setLoadMore(false);
                    }else {
                        mListView.setLoadMore(true);
                    }
                    mList.addAll(temp);
                    // The whole accumulated list is passed each time, not only the new page.
                    mListView.refershList(mList);
                }catch (JSONException e){
                    // A missing pageInfo or list is only logged, and the view is not refreshed.
                    e.printStackTrace();
                }
                break;
            case CODE_SET_ACCOUNT:
                mListView.setSuccess();
                break;
            case CODE_DELETE_ACCOUNT:
                mListView.deleteSuccess();
                break;
            case CODE_EDIT_ACCOUNT:
                mAddView.editSuccess();
                break;
            case CODE_ADD_ACCOUNT:
                mAddView.addSuccess();
                break;
        }
    }

    @Override
    public void onFaile(int what, String message) {
        super.onFaile(what, message);
        // The server message is shown as a toast for every request code, and neither view is
        // notified.
        ToastUtil.showToast(message);
    }

    @Override
    public void onLinkedFailed(int what) {
        // A connection failure reaches only the base class; no toast is shown and no view is
        // called.
        super.onLinkedFailed(what);
    }
}
