/*
 * Lists the user's saved stay people, with entries for adding one and for saving a selection. The
 * mode comes from the intent under CHECK_USED: 0 hides the save button, and 1 makes save pass
 * CHECK_LIST to the presenter before closing. The presenter builds the list adapter and hands it
 * back through setPersonalStayPeopleAdapter. onResume reloads the list for the logged-in uid, so
 * people added on the add screen show up on return. setPersonalStayCheck passes the selection from
 * the intent, together with the loaded list, back to the presenter.
 */
package com.torvivel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.presenter.personal.PersonalStayPeoplePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.PersonalStayPeopleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  入住人activity  ,编辑
 *
 */

public class PersonalStayPeopleActivity extends BaseActivity implements View.OnClickListener,IPersonalStayPeopleView {
    /**
     * Intent key whose int value sets the screen mode; getIntentData defaults it to -1.
     */
    public static final String CHECK_USED = "CHECK_USED";

    /**
     * Passed to the presenter's doIntent on save. The incoming selection is read under the literal
     * key "checklist", not under this constant.
     */
    public static final String CHECK_LIST = "CHECK_LIST";
    /** 添加入住人 */
    private RelativeLayout AddPeople;
    /** 列表 */
    private ListView list_used_stay;

    private PersonalStayPeoplePresenter personalStayPeoplePresenter;
    private String uid;
    /** 是否选择入住人 ,默认-1,不显示.*/
    private int check_used_stay = -1;
    /** 保存Button */
    private Button btn_save;

    /**
     * Replaced in getIntentData with the intent's "checklist" extra, which is null when the extra
     * is absent, and passed to the presenter as is.
     */
    private List<PersonalListBean> checkList = new ArrayList<>();

    /**
     * Lets outside code replace the selection that setPersonalStayCheck forwards.
     */
    public void setCheckList(List<PersonalListBean> checkList) {
        this.checkList = checkList;
    }

    /**
     * getIntentData must run before initView and initData, since both read check_used_stay to set
     * up the presenter and the save button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_stay_people);
        setTitle();
        getIntentData();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != personalStayPeoplePresenter) {
            personalStayPeoplePresenter.onDestroy();
            personalStayPeoplePresenter = null;
        }
    }

    /**
     * The presenter is created in initView during onCreate, so it exists here; the list is
     * reloaded every time the screen returns, for example after an add.
     */
    @Override
    public void onResume() {
        super.onResume();
        personalStayPeoplePresenter.pereson(uid);
    }

    private  void setTitle() {
        // Registers this activity as the back listener, so the click is handled by the tv_left
        // case in onClick.
        showLeftWithBg(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr(getResources().getString(R.string.my_address));
    }

    private void getIntentData() {
        check_used_stay = getIntent().getIntExtra(PersonalStayPeopleActivity.CHECK_USED, -1);
        checkList= (List<PersonalListBean>) getIntent().getSerializableExtra("checklist");
    }


    private void initView() {
        // The uid defaults to "" when no login is stored, and onResume queries with that value.
        uid = TangoApplication.preferences.getString("Member_Login_Uid","");
        list_used_stay  = (ListView)findViewById(R.id.list_used_stay);
        AddPeople = (RelativeLayout)findViewById(R.id.AddPeople);
        btn_save = (Button) findViewById(R.id.btn_save);
        AddPeople.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        personalStayPeoplePresenter = new PersonalStayPeoplePresenter(this,this,getResources());
        personalStayPeoplePresenter.initData(check_used_stay);
    }

    private void initData() {
        // Only mode 0 hides the button; mode 1 and the missing value -1 both leave it visible.
        if (check_used_stay == 0) { // 为0时不显示保存按钮
            btn_save.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.AddPeople:   // 增加编辑
                Intent intent = new Intent(this,PersonalStayPeopleAddActivity.class);
                // Opens the add screen with USED_STAY_DEL_OK set to 0.
                intent.putExtra("USED_STAY_DEL_OK",0);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                break;
            case R.id.btn_save:  // 点击保存
                // Only in selection mode 1 is the choice handed to the presenter; in any other
                // mode save just closes the screen.
                if (check_used_stay== 1) {
                    personalStayPeoplePresenter.doIntent(CHECK_LIST);
                }
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_left:  //取消
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the reverse slide animation, and the event is still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void setPersonalStayPeopleAdapter(PersonalStayPeopleAdapter personalStayPeopleAdapter) {
        list_used_stay.setAdapter(personalStayPeopleAdapter);
    }

    @Override
    public void setPersonalStayCheck(List<PersonalListBean> personalListBeen) {
        personalStayPeoplePresenter.setPersonalStayCheck(checkList,personalListBeen);
    }
}
