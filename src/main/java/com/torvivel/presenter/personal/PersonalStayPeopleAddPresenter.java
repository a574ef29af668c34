/*
 * Saves or deletes one stay person through TangApis and turns the result into a message for the
 * view. addPereson and detelePereson each send their request with a different code and pass this
 * object as the callback. onSuccess uses that code to pick the message. Every success and failure
 * callback hides the loading animation first. onDestroy releases the view and context.
 */
package com.torvivel.presenter.personal;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IPersonalStayPeopleAddView;

import java.util.ArrayList;

import org.json.JSONObject;

public class PersonalStayPeopleAddPresenter extends BasePresenter implements IPresonalStayPeopleAddPresenter {
    private IPersonalStayPeopleAddView iPersonalStayPeopleAddView;
    private Context context;
    /**
     * Request code for save. Delete sends its own code so onSuccess can tell which one finished.
     */
    private int code = 100; //用于网络请求
    /**
     * Must differ from code, since onSuccess treats every code other than this one as a save.
     */
    private int deleteCode = 101;
    private int type = 0;
    private ArrayList<TenantUseCoupon> listUnUsed = new ArrayList<>();
    private ArrayList<TenantUseCoupon> listExpired = new ArrayList<>();

    public PersonalStayPeopleAddPresenter(Context context, IPersonalStayPeopleAddView iPersonalStayPeopleAddView){
        this.context = context;
        this.iPersonalStayPeopleAddView = iPersonalStayPeopleAddView;
    }
    @Override
    public void onFaile(int what, String message) {
        super.onFaile(what, message);
        iPersonalStayPeopleAddView.disLoadAnim();
        // The request code is passed along, so the view can tell a failed save from a failed
        // delete.
        iPersonalStayPeopleAddView.error(message, what);
    }

    @Override
    public void onSuccess(int what, JSONObject json) {
        super.onSuccess(what, json);
        iPersonalStayPeopleAddView.disLoadAnim();
        // The save message is shown only after a save; a delete reports its own message.
        if (what == deleteCode) {
            iPersonalStayPeopleAddView.onSuccess("删除成功");
        } else {
            iPersonalStayPeopleAddView.onSuccess(context.getResources().getString(R.string.save_success));
        }
    }

    @Override
    public void onLinkedFailed(int what) {
        super.onLinkedFailed(what);
        // A lost connection only stops the animation; the view gets no error call.
        iPersonalStayPeopleAddView.disLoadAnim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here so the presenter keeps no reference to the view or its context after it is
        // destroyed.
        iPersonalStayPeopleAddView = null;
        context = null;
    }

    @Override
    public void detelePereson(String uid) {
        TangApis.deletePerson(uid,deleteCode,this);
    }

    @Override
    public void addPereson(PersonalListBean person) {
        TangApis.savePerson(person,code,this);
    }
}
