/*
 * Loads a user's stay people, shows them through an adapter and marks the ones already chosen.
 * pereson fetches on OkHttp's background thread and posts one of three message codes to a Handler,
 * which runs the view updates on the thread that built this presenter. On success the view
 * receives the parsed list through its setPersonalStayCheck. The presenter's two-list
 * setPersonalStayCheck rebuilds mList from that list, marks the chosen people and hands the result
 * to the adapter. initData must run first so the adapter exists. doIntent returns the adapter's
 * checked people as the activity result.
 */
package com.torvivel.presenter.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.PersonalShowCustomer;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IPersonalStayPeopleView;
import com.torvivel.ui.adapter.PersonalStayPeopleAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalStayPeoplePresenter extends BasePresenter implements IPresonalStayPeoplePresenter {
    private PersonalStayPeopleAdapter adapter; //入住人的适配器
    private IPersonalStayPeopleView iPersonalStayPeopleView;
    private Context context;
    private Resources resources;
    /**
     * Handler codes. 10001 carries the parsed JSON in obj. 10002 means the server code was not 0.
     * 10003 covers a network error, an empty body or a parse error.
     */
    private final int successStayPeople = 10001;
    private final int errorStayPeople = 10002;
    private final int failureStayPeople = 10003;
    /**
     * Backing list handed to the adapter. It is cleared on each result and refilled by
     * setPersonalStayCheck.
     */
    private List<PersonalListBean> mList = new ArrayList<>();

    public PersonalStayPeoplePresenter(IPersonalStayPeopleView iPersonalStayPeopleView, Context context,
                                       Resources resources){
        this.iPersonalStayPeopleView = iPersonalStayPeopleView;
        this.context = context;
        this.resources = resources;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        iPersonalStayPeopleView = null;
        context = null;
    }


    @Override
    public void initData(int checkUserStayNum) {
        // checkUserStayNum goes straight to the adapter. The adapter must exist before an error
        // message arrives or setPersonalStayCheck runs, because both call adapter.setmList.
        adapter = new PersonalStayPeopleAdapter(context, mList, checkUserStayNum);
        iPersonalStayPeopleView.setPersonalStayPeopleAdapter(adapter);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view is nulled in onDestroy, so a response that arrives after that is dropped
            // here.
            if (iPersonalStayPeopleView == null) {
                return;
            }
            switch (msg.what){
                case successStayPeople:
                    try {
                        iPersonalStayPeopleView.disLoadAnim();
                        JSONObject json = (JSONObject) msg.obj;
                        // The people list sits under pageInfo, and Gson maps that object onto
                        // PersonalShowCustomer.
                        JSONObject pageInfo = json.getJSONObject("pageInfo");
                        Gson gson = new Gson();
                        PersonalShowCustomer u = gson.fromJson(pageInfo.toString(),
                                PersonalShowCustomer.class);
                        List<PersonalListBean> check = u.getList();
                        // Cleared before the view gets the new list, so the rebuild in
                        // setPersonalStayCheck starts empty instead of appending to the old
                        // entries.
                        mList.clear();
                        iPersonalStayPeopleView.setPersonalStayCheck(check);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case errorStayPeople:
                    iPersonalStayPeopleView.disLoadAnim(); //失败
                    // On a non-zero server code the adapter gets an empty list, which clears the
                    // people on screen.
                    mList.clear();
                    adapter.setmList(mList);
                    break;
                case failureStayPeople:
                    iPersonalStayPeopleView.disLoadAnim();
                    ToastUtils.showShort(context, resources.getString(R.string.onfailure_msg));
                    break;
            }
        }
    };


    @Override
    public void pereson(String uid) {
        iPersonalStayPeopleView.showLoadAnim();
        TangApis.getPerson(uid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureStayPeople);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's thread, so it never touches the view; each outcome is
                // posted to the handler instead.
                String res = response.body().string();
                if(!StringUtils.isEmpty(res)){
                    try {
                        JSONObject json = new JSONObject(res);
                        int code = json.getInt("code");
                        // The value is unused, but a response without "msg" throws here and
                        // is reported as a failure.
                        json.getString("msg");

                        // Only code 0 counts as success. {"code":0,"msg":"ok","pageInfo":{...}}
                        // posts 10001 with the JSON, while {"code":3,"msg":"x"} posts 10002.
                        if(code == 0){
                            Message message = handler.obtainMessage(successStayPeople);
                            message.obj = json;
                            handler.sendMessage(message);
                        }else{
                            Message message = handler.obtainMessage(errorStayPeople);
                            handler.sendMessage(message);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(failureStayPeople));
                    }
                }else{
                    handler.sendMessage(handler.obtainMessage(failureStayPeople));
                }
            }
        });
    }

    @Override
    public void setPersonalStayCheck(List<PersonalListBean> userStayPeoples, List<PersonalListBean> gsonstayPeople) {

        // Each fetched person is copied into a new bean, so the check flag is set on the copy and
        // the fetched list stays unchanged.
        for(int g = 0; g < gsonstayPeople.size(); g++){
            PersonalListBean userStayPeople = new PersonalListBean();
            userStayPeople.setId(gsonstayPeople.get(g).getId());
            userStayPeople.setGuestCardNum(gsonstayPeople.get(g).getGuestCardNum());
            userStayPeople.setGuestCardType(gsonstayPeople.get(g).getGuestCardType());
            userStayPeople.setGuestName(gsonstayPeople.get(g).getGuestName());
            userStayPeople.setGuestSex(gsonstayPeople.get(g).getGuestSex());
            userStayPeople.setGuestBirthday(gsonstayPeople.get(g).getGuestBirthday());
            userStayPeople.setGuestTel(gsonstayPeople.get(g).getGuestTel());

            //逐个比对，选中同样的id
            if(userStayPeoples != null){
                for(int u = 0; u < userStayPeoples.size(); u++){
                    if(gsonstayPeople.get(g).getId().equals(userStayPeoples.get(u).getId())){
                        userStayPeople.setIscheck(true);
                        break;
                    }
                }
            }

            mList.add(userStayPeople);
        }

        adapter.setmList(mList);
    }

    @Override
    public void doIntent(String checkListKey) {
        Intent intent = new Intent();
        // The checked people go under the key the caller supplies. The cast needs the adapter's
        // list to be Serializable, or it throws ClassCastException.
        intent.putExtra(checkListKey,(Serializable) adapter.getCheckList());
        LogUtils.i("jz",adapter.getCheckList().size()+" 111");
        ((Activity)context).setResult(Activity.RESULT_OK, intent);
    }
}
