/*
 * Shows the house images handed in by the caller as swipeable pages, opening on the chosen image,
 * and hands the list back as the activity result. initData reads the list and keeps a snapshot of
 * it, setTitle wires the back and finish buttons, and initView builds the pager, so the list must
 * be loaded before the adapter is made. On leaving, images that already have an id go to the
 * presenter for updating. Otherwise the list is returned at once; doIntent returns it the same
 * way.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.presenter.house.HouseImgDescPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseImgDescVPAdapter;
import com.torvivel.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseImgDescActivity extends BaseActivity implements View.OnClickListener, IHouseImgDescView {
    private ViewPager vp_house_img_desc;
    private List<HouseImg> houseImgs;
    /**
     * Snapshot filled once in initData; the back button compares houseImgs with it element by
     * element to decide whether to ask about saving.
     */
    private List<HouseImg> copyHouseImgs = new ArrayList<>();
    /**
     * Page to open first; it defaults to 0 when the intent carries no "imgPosition".
     */
    private int position;
    private HouseImgDescPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_img_desc);
        initData();
        setTitle();
        initView();
    }

    private void initData() {
        try {
            // A failure here is only logged, so houseImgs stays unset and copyHouseImgs stays
            // empty.
            houseImgs = (List<HouseImg>) getIntent().getSerializableExtra("houseImgList");
            copyHouseImgs.addAll(houseImgs);
            position = getIntent().getIntExtra("imgPosition", 0);
            LogUtils.e(houseImgs.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
    }


    private void initView() {
        vp_house_img_desc = (ViewPager) findViewById(R.id.vp_house_img_desc);
        HouseImgDescVPAdapter mAdapter = new HouseImgDescVPAdapter(HouseImgDescActivity.this, houseImgs);
        vp_house_img_desc.setAdapter(mAdapter);
        // Opening on the caller's page: if the intent held "imgPosition" 2, the pager starts on
        // the third image.
        vp_house_img_desc.setCurrentItem(position);
    }


    private void setTitle() {
        setTitleStr(getString(R.string.house_add_desc));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal lists mean nothing was changed, so the screen closes without a result;
                // otherwise a dialog offers to save (checkStaus) or to leave without a result.
                if (houseImgs.equals(copyHouseImgs)) {
                    finish();
                } else {
                    showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkStaus();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
                }
            }
        });
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStaus();
            }
        });
    }

    /**
     * Splits the outcome by whether any image has a non-empty id. For example, with three images
     * of which two have ids, those two are sent to the presenter. With no ids, the whole list is
     * returned with RESULT_OK under "houseImgs".
     */
    private void checkStaus(){
        List<HouseImg> newList = new ArrayList<>();
        for (HouseImg houseImg : houseImgs) {
            if(!TextUtils.isEmpty(houseImg.getId())){
                newList.add(houseImg);
            }
        }
        if(newList.size()>0){
            mPresenter = new HouseImgDescPresenter(HouseImgDescActivity.this,this);
            mPresenter.updataHouseImgDesc(newList);
        }else{
            Intent intent = new Intent(HouseImgDescActivity.this, HouseSupplementUpLoadPicActivity.class);
            intent.putExtra("houseImgs", (Serializable) houseImgs);
            setResult(RESULT_OK, intent);
            HouseImgDescActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void doIntent() {
        Intent intent = new Intent(HouseImgDescActivity.this, HouseSupplementUpLoadPicActivity.class);
        intent.putExtra("houseImgs", (Serializable) houseImgs);
        setResult(RESULT_OK, intent);
        HouseImgDescActivity.this.finish();
    }
}
