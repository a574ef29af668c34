/*
 * Shows the tenant profile page: a header filled from the first UserInfo row in the local xUtils
 * database, and four menu rows. onCreateView inflates the layout, binds the views and registers
 * this fragment as the click listener for the avatar and every row. The header is reloaded by
 * setData both on each onResume and on every hide/show change, so it also refreshes when the host
 * switches fragments with show and hide, which does not trigger onResume. The onClick switch maps
 * each tapped view id to its activity: personal data, orders, collection, real service or about.
 */
package com.torvivel.ui.fragment;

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
import com.torvivel.ui.activity.AboutActivity;
import com.torvivel.ui.activity.MyCollectActivity;
import com.torvivel.ui.activity.MyOrderActivity;
import com.torvivel.ui.activity.PersonalDataActivity;
import com.torvivel.ui.activity.RealServiceActivity;
import com.torvivel.util.LogUtil;
import com.torvivel.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 糖果房客
 */
public class MyTenantFragment extends Fragment implements View.OnClickListener{
    private ImageView back,headPhone;
    private TextView tv_nickName;
    /**
     * Reassigned by each setData call to the row read from the database, so it can be null when no
     * user is stored.
     */
    private UserInfo userInfo=new UserInfo();
    private ArrayList<UserInfo>userInfos=new ArrayList<>();
    private RelativeLayout myOrder;//我的订单
    private RelativeLayout myCollect;//我的收藏
    private RelativeLayout realService;//真管家
    /**
     * Bound to the re_aboutUs view; tapping it opens AboutActivity.
     */
    private RelativeLayout abloutUs;//关于
    public MyTenantFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_mine_tenant, container, false);
        // initView has to come first because setListener uses the views it binds.
        initView(view);
        setListener();
        return view;
    }
    /**
     * 隐藏状态改变
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a FragmentTransaction hides or shows this fragment, and not on ordinary
        // resume.
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtil.logE("===="+"hidden"+"======="+hidden);
            // Both branches reload the header, so the hidden flag only changes the logged text.
            setData();
        }else{
            LogUtil.logE("===="+"hidden2"+"======="+hidden);
            setData();
        }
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
        abloutUs= (RelativeLayout) view.findViewById(R.id.re_aboutUs);

    }
    /**
     * 监听事件
     */
    private void setListener() {
        headPhone.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        myCollect.setOnClickListener(this);
        realService.setOnClickListener(this);
        abloutUs.setOnClickListener(this);
    }
    /**
     * 给控件赋值
     */
    private void setData() {
        // Uses the DBUtils config to get a DbManager on each call, so every reload reads the
        // current stored profile.
        DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
        DbManager db= x.getDb(daoConfig);
        try {
            // findFirst yields the first UserInfo row or null; with null, the header keeps its
            // previous content.
            userInfo=db.findFirst(UserInfo.class);
            if(userInfo!=null){
                Log.e("taggg",userInfo.toString());
                // Values are applied only when non-empty; for example, a face path of "" skips the
                // avatar load and keeps the current image.
                if(!TextUtils.isEmpty(userInfo.getNickname())){
                    tv_nickName.setText(userInfo.getNickname());
                }
                XUtilsImageLoader imageLoader=new XUtilsImageLoader();
                if(!TextUtils.isEmpty(userInfo.getFace())){
                    // The avatar is shown as a circle; the background image below is shown as is.
                    imageLoader.disPlayCircular(headPhone,userInfo.getFace());
                }
                if(!TextUtils.isEmpty(userInfo.getBack_img())){
                    imageLoader.disPlay(back,userInfo.getBack_img());
                }
            }
        } catch (DbException e) {
            // A database failure is only printed, and the views keep what they showed before.
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Begins Umeng page timing under this fragment's name; onPause ends it with the same name.
        MobclickAgent.onPageStart("MyTenantFragment");
        // Reloading here refreshes the header after returning from PersonalDataActivity or any
        // other screen started from this page.
        setData();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyTenantFragment");
    }
    @Override
    public void onClick(View v) {
        // Chooses the target activity by the tapped view's id; ids without a case fall through and
        // nothing happens.
        switch (v.getId()){
            case R.id.iv_touxiang:
                Intent intent=new Intent(getActivity(),PersonalDataActivity.class);
                // Activities are started through the host activity, so the new screen opens on top
                // of the activity holding this fragment.
                getActivity().startActivity(intent);
                break;
            case R.id.re_myorder:
                //我的订单。。。。
                Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);
                getActivity().startActivity(intent2);
                break;

            case R.id.re_mycollect:
                //我的收藏
                Intent intent3=new Intent(getActivity(),MyCollectActivity.class);
                getActivity().startActivity(intent3);
                break;

            case R.id.re_realService:
                //真管家
                Intent intent4=new Intent(getActivity(),RealServiceActivity.class);
                getActivity().startActivity(intent4);
                break;

            case R.id.re_aboutUs:
                //关于
                Intent intent5=new Intent(getActivity(),AboutActivity.class);
                getActivity().startActivity(intent5);
                break;
        }
    }
}
