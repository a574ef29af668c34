/*
 * Shows the housekeeping profile page: a header with nickname, circular avatar and background
 * image taken from the first locally stored UserInfo row, plus three menu rows. onCreateView
 * inflates the layout, binds the views and wires every clickable one to this fragment. Each
 * onResume reloads the header from the xUtils database, so profile changes made in another screen
 * show up on return. All taps go through the single onClick switch: the avatar and order row start
 * activities, while the collect and real-service rows only open a notice dialog through Dilog.
 */
package com.torvivel.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.HouseKeepingRealActivity;
import com.torvivel.ui.activity.PersonalDataActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 管家中心
 */
public class HouseKeepingFragment extends Fragment implements View.OnClickListener{
    private ImageView back,headPhone;
    private TextView tv_nickName;
    /**
     * Replaced on every setData call by the row read from the database, so it can become null when
     * the table is empty.
     */
    private UserInfo userInfo=new UserInfo();
    private ArrayList<UserInfo>userInfos=new ArrayList<>();
    private RelativeLayout myOrder;//我的订单
    private RelativeLayout myCollect;//我的收藏
    private RelativeLayout realService;//真管家。
    /**
     * Set from getActivity in onCreateView and later used by Dilog to build the dialog, so it is
     * null until the view has been created.
     */
    private Context context;

    public HouseKeepingFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_mine_housekeeping, container, false);
        context = getActivity();
        // initView must run before setListener, because setListener calls methods on the fields
        // that initView fills.
        initView(view);
        setListener();
        return view;
    }

    /**
     * 获取控件
     * @param view
     */
    private void initView(View view) {
        tv_nickName= (TextView) view.findViewById(R.id.tv_userName);
        back= (ImageView) view.findViewById(R.id.iv_logo);
        headPhone= (ImageView) view.findViewById(R.id.iv_touxiang);
        myOrder= (RelativeLayout) view.findViewById(R.id.re_myorder);
        realService= (RelativeLayout) view.findViewById(R.id.re_realService);
        myCollect= (RelativeLayout) view.findViewById(R.id.re_mycollect);
    }

    /**
     * 监听事件
     */
    private void setListener() {
        headPhone.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        myCollect.setOnClickListener(this);
        realService.setOnClickListener(this);
    }

    /**
     * 给控件赋值
     */
    private void setData() {
        // A DbManager is obtained from the DBUtils config on each call, so every resume reads the
        // current stored profile rather than a cached one.
        DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
        DbManager db= x.getDb(daoConfig);
        try {
            // findFirst returns the first UserInfo row or null when there is none; with null, the
            // header keeps whatever the layout or an earlier load showed.
            userInfo=db.findFirst(UserInfo.class);
            if(userInfo!=null){
                Log.e("taggg",userInfo.toString());
                // Each field is applied only when non-empty; for example, a stored nickname of ""
                // leaves the old text in place instead of blanking it.
                if(!TextUtils.isEmpty(userInfo.getNickname())){
                    tv_nickName.setText(userInfo.getNickname());
                }
                XUtilsImageLoader imageLoader=new XUtilsImageLoader();
                if(!TextUtils.isEmpty(userInfo.getFace())){
                    // The avatar is drawn clipped to a circle, while the background image below is
                    // drawn unclipped.
                    imageLoader.disPlayCircular(headPhone,userInfo.getFace());
                }
                if(!TextUtils.isEmpty(userInfo.getBack_img())){
                    imageLoader.disPlay(back,userInfo.getBack_img());
                }
            }
        } catch (DbException e) {
            // Database errors are only printed, so the header simply stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page tracking under this name; it is paired with onPageEnd in onPause so
        // the time on this page is measured.
        MobclickAgent.onPageStart("HouseKeepingFragment");
        setData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HouseKeepingFragment");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids without a case do nothing.
        switch (v.getId()){
            case R.id.iv_touxiang:
                Intent intent=new Intent(getActivity(),PersonalDataActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.re_myorder:
                //我的订单。。。。
                Intent intent2 = new Intent(getActivity(), HouseKeepingRealActivity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.re_mycollect:
                //我的收藏
                Dilog();
                break;
            case R.id.re_realService:
                //真管家
                Dilog();
                break;
        }
    }

    /**
     * 给出dialog提醒用户各版本没开发的功能
     */
    private void Dilog() {
        // Builds the dialog with the context field, so it only works after onCreateView has run.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("暂时未开发，等待下一版本");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes the dialog, and no other action follows the confirm button.
                dialog.cancel();
            }
        });
        builder.create().show();
    }

}
