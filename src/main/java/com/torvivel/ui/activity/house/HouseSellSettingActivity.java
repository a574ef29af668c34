/*
 * Lets the user put a house listing on sale, take it off sale or delete it, and reports the last
 * action that succeeded back to the screen that opened it. The house model arrives in the
 * "houseInfo" extra, and refreshView marks one of the two options as checked from its status. Each
 * click records which request it is sending in pendingTag and then calls the presenter. The
 * presenter calls back loading, stopLoading and onSuccess, and onSuccess copies pendingTag into
 * tag and updates the status. Leaving by the title back button or the back key returns RESULT_OK
 * with tag as a string, which is "0" when nothing succeeded.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseSellSettingPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.ToastUtils;

/**
 * 出售修改的View实现
 */
public class HouseSellSettingActivity extends BaseActivity implements IHouseSellSettingView,View.OnClickListener {

    /**
     * Filled by initIntent, which onCreate runs before initView because refreshView reads this
     * model's status during initView.
     */
    private HouseModel houseModel = null;
    private ImageView iv_down;
    private ImageView iv_sell;
    private HouseSellSettingPresenter houseSellSettingPresenter;
    /**
     * Read only when building the result intent, as a decimal string under the "tag" extra, and
     * written only in onSuccess, so a failed request never changes what the caller receives.
     */
    private int tag = 0;//选项的标记 1:下架 2:出售 3:删除
    private int pendingTag = 0;//已发出请求的选项,成功后才写入tag

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_sell_setting);
        // The order matters: the model must be read before initView draws the checked option from
        // it.
        initIntent();
        initTitle();
        initView();
    }
    /**
     * 接收数据
     */
    private void initIntent() {
        houseModel = (HouseModel) getIntent().getSerializableExtra("houseInfo");
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        setTitleStr(getString(R.string.sell_setting_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets the last successful action. For example, after a successful sale
                // it receives "2". RESULT_OK is set even when tag is still 0.
                Intent intent = new Intent();
                intent.putExtra("tag", tag + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 按键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event (repeat count 0) is handled, so holding the key does not build
        // the result twice. The result is the same as from the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("tag", tag + "");
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    /**
     * 初始化View
     */
    private void initView() {
        iv_down = (ImageView) findViewById(R.id.iv_down);
        iv_down.setOnClickListener(this);
        iv_sell = (ImageView) findViewById(R.id.iv_sell);
        iv_sell.setOnClickListener(this);
        Button bton_delete = (Button) findViewById(R.id.bton_delete);
        bton_delete.setOnClickListener(this);
        refreshView(houseModel);
        // The listeners are attached above, but clicks are delivered only after onCreate returns,
        // and by then the presenter exists.
        houseSellSettingPresenter = new HouseSellSettingPresenter(this,this);
    }

    /**
     * 刷新界面
     */
    @Override
    public void refreshView(HouseModel houseModel) {
        // Only status "4" shows the sell option as checked. Any other value, including "3" and
        // null, shows the delist option as checked.
        if (TextUtils.equals("4",houseModel.getStatus())) {
            iv_sell.setImageResource(R.mipmap.img_checked);
            iv_down.setImageResource(R.mipmap.img_unchecked);
        }else{
            iv_down.setImageResource(R.mipmap.img_checked);
            iv_sell.setImageResource(R.mipmap.img_unchecked);
        }
    }

    /**
     * 加载动画
     */
    @Override
    public void loading() {
        showLoading();
    }

    /**
     * 关闭加载动画
     */
    @Override
    public void stopLoading() {
        disLoading();
    }

    /**
     * 接口访问成功
     */
    @Override
    public void onSuccess(boolean isOnline) {
        // tag takes pendingTag, which onClick sets before calling the presenter, so it tells
        // which request just succeeded. The statuses written here match refreshView: "3" after delisting, "4" after
        // selling. With tag 0 nothing happens.
        tag = pendingTag;
        if ( 1 == tag ) {//下架成功
            houseModel.setStatus("3");
            refreshView(houseModel);
        } else if ( 2 == tag ){//出售成功
            houseModel.setStatus("4");
            refreshView(houseModel);
        } else if ( 3 == tag ){//删除
            Intent intent = new Intent();
            intent.putExtra("tag", tag + "");
            setResult(RESULT_OK, intent);
            ToastUtils.showLong(this, "删除成功");
            finish();
        }
    }

    /**
     * 点击事件监听处理
     */
    @Override
    public void onClick(View v) {
        // Each branch sets pendingTag before calling the presenter, so onSuccess can tell which
        // request finished. Selling passes "true" and delisting passes "false". Clicking the
        // option that is already checked still sends a request.
        switch (v.getId()) {
            case R.id.iv_sell://出售
                pendingTag = 2;
                houseSellSettingPresenter.sellSetting(houseModel,"true");
                break;
            case R.id.iv_down://下架
                pendingTag = 1;
                houseSellSettingPresenter.sellSetting(houseModel, "false");
                break;
            case R.id.bton_delete://删除
                // Deleting needs confirmation first. Only the confirm button sends the request,
                // which carries just the house id.
                showDialog(R.string.house_main_delete, R.string.register_ok, R.string.register_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // pendingTag changes only on confirm and tag only on success.
                                // Cancelling keeps the previous value, so the back result is unaffected.
                                pendingTag = 3;
                                houseSellSettingPresenter.houseDelete(houseModel.getHouseId());
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                );
                break;
        }
    }
}
