/*
 * Editing hub for one house listing, with a pager of its images at the top and rows that each open
 * a child screen for one part of the listing. The HouseModel arrives as the "houseInfo" extra, is
 * passed to whichever child is opened, and is replaced whenever a child returns a model in its
 * result. HouseSupplementMainPresenter loads the image list by house id and reports back through
 * setHouseImgList and the loading callbacks. initIntent must run before initTitle and initView,
 * because both read houseModel.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseSupplementMainPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseImgListViewPagerAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class HouseUpdateActivity extends BaseActivity implements IHouseSupplementMainView,View.OnClickListener{
    private ViewPager vp_house_update;
    private HouseImgListViewPagerAdapter imgPagerAdapter;
    private TextView tv_house_update_edit;
    private TextView tv_house_state;
    private TextView tv_set_price;
    private TextView tv_into;
    private TextView tv_notice;
    private TextView tv_pay_see;
    private HouseModel houseModel = null;
    private List<HouseImg> houseImgs;
    /**
     * Request codes, one per child screen. onActivityResult does not branch on them, so every
     * child result is handled the same way.
     */
    private static final int BASIS_CODE = 10;
    private static final int PAY_AFTER = 11;
    private static final int SELL_SETTING = 12;
    private static final int SET_PRICE = 13;
    private static final int NOTICE = 14;
    private static final int LIVE = 15;
    private static final int CODE_HOUSE_IMG = 16;
    private static final int ROOM_INFO = 17;
    private HouseSupplementMainPresenter houseSupplementMainPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_update);
        initIntent();
        initTitle();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initTitle() {
        // The title TextView is looked up inside the included header layout. Single-line
        // ellipsizing and 50dp side margins keep a long house title from running under the back
        // and preview buttons.
        TextView title=(TextView) findViewById(R.id.house_update_title).findViewById(R.id.tv_title);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin= UIUtils.dip2px(50);
        params.rightMargin=UIUtils.dip2px(50);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        title.setLayoutParams(params);
        // The title is replaced only when the model has a non-empty title. Otherwise the header
        // keeps its layout default.
        if (!TextUtils.isEmpty(houseModel.getTitle())) {
            setTitleStr(houseModel.getTitle());
        }
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Preview opens the public detail screen for this house id, with isShowBtn false.
        showRightWithText("预览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseUpdateActivity.this, HouseSearchDetailsActivity.class);
                intent.putExtra("houseId", houseModel.getHouseId());
                intent.putExtra("isShowBtn",false);
                startActivity(intent);
            }
        });
    }

    private void initIntent() {
        houseModel = (HouseModel) getIntent().getSerializableExtra("houseInfo");
    }

    private void initView() {
        vp_house_update = (ViewPager) findViewById(R.id.vp_house_update);
        tv_house_update_edit = (TextView) findViewById(R.id.tv_house_update_edit);
        tv_house_state = (TextView) findViewById(R.id.tv_house_state);
        tv_set_price = (TextView) findViewById(R.id.tv_set_price);
        tv_set_price.setOnClickListener(this);
        tv_into = (TextView) findViewById(R.id.tv_into);
        tv_into.setOnClickListener(this);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_notice.setOnClickListener(this);
        tv_pay_see = (TextView) findViewById(R.id.tv_pay_see);
        tv_pay_see.setOnClickListener(this);
        RelativeLayout rl_room_info = (RelativeLayout) findViewById(R.id.rl_room_info);
        rl_room_info.setOnClickListener(this);
        RelativeLayout rl_house_info = (RelativeLayout) findViewById(R.id.rl_house_info);
        rl_house_info.setOnClickListener(this);
        RelativeLayout rl_unsubscribe_policy = (RelativeLayout) findViewById(R.id.rl_unsubscribe_policy);
        rl_unsubscribe_policy.setOnClickListener(this);
        RelativeLayout rl_set_sell = (RelativeLayout) findViewById(R.id.rl_set_sell);
        rl_set_sell.setOnClickListener(this);
        // The presenter is created at most once per activity instance. The image request below
        // then starts immediately, and its result comes back through setHouseImgList.
        if (houseSupplementMainPresenter == null) {
            houseSupplementMainPresenter = new HouseSupplementMainPresenter(this, this);
        }
        houseSupplementMainPresenter.getHouseImageList(houseModel.getHouseId());
    }

    @Override
    public void onClick(View v) {
        // A single Intent is shared by all cases. Each case sets the target class, attaches the
        // current houseModel under "houseInfo", and starts the child for a result with that case's
        // request code. Clicks on ids not listed here do nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_pay_see:
                intent.setClass(this, HousePayAfterActivity.class);
                intent.putExtra("houseInfo", houseModel);
                startActivityForResult(intent, PAY_AFTER);
                break;
            case R.id.rl_house_info:
                // Shows a long toast when no model was loaded.
                if (houseModel == null) {
                    ToastUtils.showLong(this, "网络异常");
                }
                intent.setClass(this, HouseBasisInfoActivity.class);
                intent.putExtra("houseInfo", houseModel);
                startActivityForResult(intent, BASIS_CODE);
                break;
            case R.id.tv_set_price:
                intent.setClass(this, HousePriceActivity.class);
                intent.putExtra("houseInfo", houseModel);
                startActivityForResult(intent, SET_PRICE);
                break;
            case R.id.tv_into:
                intent.setClass(this, HouseLiveActivity.class);
                intent.putExtra("houseInfo", houseModel);
                startActivityForResult(intent, LIVE);
                break;
            case R.id.tv_notice:
                intent.setClass(this, HouseNoticeActivity.class);
                intent.putExtra("houseInfo", houseModel);
                startActivityForResult(intent, NOTICE);
                break;
            case R.id.rl_room_info:
                intent.setClass(this,HouseInfoActivity.class);
                intent.putExtra("houseInfo",houseModel);
                startActivityForResult(intent,ROOM_INFO);
                break;
            case R.id.rl_set_sell:
                intent.setClass(this,HouseSellSettingActivity.class);
                intent.putExtra("houseInfo",houseModel);
                startActivityForResult(intent,SELL_SETTING);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent that carries a non-null "houseInfo" model replaces the current one,
        // whatever the request or result code. That way the next child screen opened receives the
        // edited model.
        if(data!=null){
            HouseModel obj = (HouseModel) data.getSerializableExtra("houseInfo");
            LogUtils.e("obj:=:"+obj);
            if (obj != null) {
                houseModel = obj;
            }
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfoDetail) {

    }

    @Override
    public void changeBtText(String status) {
    }

    @Override
    public void changeBtStatus() {

    }

    @Override
    public void setHouseImgList(List<HouseImg> houseImgList) {
        // The loading indicator is hidden first. On the first delivery an adapter is created and
        // attached to the pager; later deliveries reuse it through setData. The pager then goes
        // back to the first image.
        hideLoadAnim();
        houseImgs = houseImgList;
        if (imgPagerAdapter == null) {
            imgPagerAdapter = new HouseImgListViewPagerAdapter(this, houseImgs, this);
            vp_house_update.setAdapter(imgPagerAdapter);
        } else {
            imgPagerAdapter.setData(houseImgs);
        }
        vp_house_update.setCurrentItem(0);
    }

    @Override
    public void setNoPass(String reason) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference when the activity is destroyed.
        if (houseSupplementMainPresenter != null) {
            houseSupplementMainPresenter = null;
        }
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }




    /**
     * Finishes only when state is exactly "0", "1" or "2". Any other value, including null, leaves
     * the screen open.
     */
    private void closeActivity(String state) {
        if (TextUtils.equals("0", state) || TextUtils.equals("1", state) || TextUtils.equals("2", state)) {
            finish();
        }
    }

    @Override
    public void finishActivity() {
    }

    @Override
    public void toImgUpActivity() {
        // Opens the image upload screen with the most recently loaded list under "housepiclist"
        // and the house id. houseImgs stays null until setHouseImgList has run. The cast to
        // Serializable requires the list's runtime class to be serializable, otherwise it throws
        // ClassCastException.
        Intent intent = new Intent(this, HouseSupplementUpLoadPicActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("housepiclist", (Serializable) houseImgs);
        intent.putExtras(bundle1);
        intent.putExtra("houseId",houseModel.getHouseId());
        startActivityForResult(intent, CODE_HOUSE_IMG);
    }
}
