/*
 * Drives the first-run guide. initData decodes one full-screen ImageView per entry of images,
 * addViewList appends further pages, and viewpageData wraps the list in an adapter for the view.
 * startBtn records that the guide was seen, opens the login prompt and finishes the current
 * Activity. initData must run before addViewList or viewpageData, because it creates mViews.
 */
package com.torvivel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.ui.activity.IGuideView;
import com.torvivel.ui.activity.user.UserLoginPromptActivity;
import com.torvivel.ui.adapter.GuideViewPagerAdapter;
import com.torvivel.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePresenter extends BasePresenter implements IGuidePresenter {
    private Context context;
    private List<View> mViews;
    private IGuideView iGuideView;
    private GuideViewPagerAdapter guideViewAdapter;
    private int[] images = new int[]{R.mipmap.img_guide_page1, R.mipmap.img_guide_page2};
    /**
     * Holds only the most recently decoded bitmap, which is the one bitmapDestory recycles.
     */
    private Bitmap bitmap;

    public GuidePresenter(IGuideView iGuideView, Context context) {
        this.iGuideView = iGuideView;
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.iGuideView = null;
        this.context = null;
    }

    @Override
    public void initData() {

        mViews = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            bitmap = ImageUtils.readBitMap(context, images[i]);
            ImageView iv = new ImageView(context);
            iv.setImageBitmap(bitmap);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mViews.add(iv);
        }
    }

    @Override
    public void addViewList(View view) {
        mViews.add(view);
    }

    @Override
    public void viewpageData() {
        guideViewAdapter = new GuideViewPagerAdapter(mViews);
        iGuideView.refreshViewpagerAdapter(guideViewAdapter);
    }

    @Override
    public void bitmapDestory() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    @Override
    public void startBtn() {
        SharedPreferences.Editor editor = TangoApplication.preferences.edit();
        editor.putBoolean("Member_Login_First", false);
        editor.putString("App_versionCode", TangoApplication.getVersionCode(context));
        // commit writes synchronously, so both values are stored before the next Activity starts.
        editor.commit();

        Intent intent = new Intent(context, UserLoginPromptActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
