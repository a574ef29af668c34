/*
 * Shows the landlord profile page: a header filled from the first UserInfo row in the local xUtils
 * database, and four menu rows. onCreateView inflates the layout, binds the views and makes this
 * fragment the click listener for the avatar and all four rows. Every onResume calls initData,
 * which reloads the nickname, circular avatar and background image, so edits made in the
 * personal-data screen appear on return. The onClick switch maps each tapped view id to one
 * activity: personal data, landlord orders, house management, time management or income records.
 * Visibility changes reported through setUserVisibleHint are only logged.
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
import com.torvivel.ui.activity.LandlordHouseManageActivity;
import com.torvivel.ui.activity.LandlordRecordActivity;
import com.torvivel.ui.activity.LandlordTimeManageActivity;
import com.torvivel.ui.activity.order.LandlordOrderActivity;
import com.torvivel.ui.activity.PersonalDataActivity;
import com.torvivel.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 糖果房东
 */
public class MyLandlordFragment  extends Fragment implements View.OnClickListener{
    private ImageView back,headPhone;
    private TextView tv_nickName;
    private ImageView iv_sex;
    /**
     * Overwritten by each initData call with the result of findFirst, so it may end up null.
     */
    private UserInfo userInfo=new UserInfo();
    private ArrayList<UserInfo>userInfos=new ArrayList<>();
    private RelativeLayout myOrder;//我的订单
    private RelativeLayout myCollect;//我的房源
    private RelativeLayout realService;//我的时间
    /**
     * Bound to the re_aboutUs view; tapping it opens LandlordRecordActivity.
     */
    private RelativeLayout abloutUs;//收益记录
    public MyLandlordFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_mine_landlord, container, false);
        // Views must be bound before setListener attaches listeners to them, so this order is
        // required.
        initView(view);
        setListener();
        return view;
    }
    /**
     * 隐藏状态改变
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call must come first so the fragment still records its visibility hint;
        // past that, the hint here only writes a log line and loads no data.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("taggg","看到fragment");
        }
    }
    /**
     * 设置数据
     */
    private void initData() {
        // Opens the database from the shared DBUtils config each time, so data changed while the
        // page was away is picked up on the next resume.
        DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
        DbManager db= x.getDb(daoConfig);
        try {
            // Returns null when no user row is stored; in that case no view is changed.
            userInfo=db.findFirst(UserInfo.class);
            if(userInfo!=null){
                Log.e("taggg",userInfo.toString());
                // An empty nickname, avatar or background path is skipped, so a field set to ""
                // never clears what is already shown.
                if(!TextUtils.isEmpty(userInfo.getNickname())){
                    tv_nickName.setText(userInfo.getNickname());
                }
                XUtilsImageLoader imageLoader=new XUtilsImageLoader();
                if(!TextUtils.isEmpty(userInfo.getFace())){
                    // The avatar is loaded as a circular image and the background as a plain one,
                    // both through a fresh XUtilsImageLoader.
                    imageLoader.disPlayCircular(headPhone,userInfo.getFace());
                }
                if(!TextUtils.isEmpty(userInfo.getBack_img())){
                    imageLoader.disPlay(back,userInfo.getBack_img());
                }
            }
        } catch (DbException e) {
            // A DbException is printed and swallowed, leaving the header unchanged.
            e.printStackTrace();
        }
    }
    /**
     * 获取控件
     * @param view
     */
    private void initView(View view) {
        headPhone= (ImageView) view.findViewById(R.id.iv_touxiang);
        tv_nickName= (TextView) view.findViewById(R.id.tv_userName);
        back= (ImageView) view.findViewById(R.id.iv_logo);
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
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and ends in onPause, so each visible period counts as
        // one page view.
        MobclickAgent.onPageStart("MyLandlordFragment");
        // Reloading on resume keeps the header in step with the stored profile after any activity
        // started from this page returns.
        initData();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyLandlordFragment");
    }
    @Override
    public void onClick(View v) {
        // Each case starts a single activity on top of the host activity; ids not listed are
        // ignored.
        switch (v.getId()){
            case R.id.iv_touxiang:
                Intent intent=new Intent(getActivity(),PersonalDataActivity.class);
                // getActivity is non-null here because clicks only arrive while the fragment's
                // view is attached.
                getActivity().startActivity(intent);
                break;
            case R.id.re_myorder:
                //我的订单
                Intent intent2 = new Intent(getActivity(), LandlordOrderActivity.class);
                getActivity().startActivity(intent2);
                break;

            case R.id.re_mycollect:
                //我的房源
                Intent intent3=new Intent(getActivity(),LandlordHouseManageActivity.class);
                getActivity().startActivity(intent3);
                break;

            case R.id.re_realService:
                //我的时间
                Intent intent4=new Intent(getActivity(),LandlordTimeManageActivity.class);
                getActivity().startActivity(intent4);
                break;

            case R.id.re_aboutUs:
                //收益记录
                Intent intent5=new Intent(getActivity(),LandlordRecordActivity.class);
                getActivity().startActivity(intent5);
                break;
        }
    }
}
