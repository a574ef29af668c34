/*
 * Shows a bottom popup grid of share targets and sends a title, text, image and link to the chosen
 * platform through Umeng's ShareAction. The constructor fills defaults for every empty argument
 * and builds the image once. share(View) opens the popup. A grid tap maps the tapped icon's
 * drawable id to one platform method, then dismisses the popup, and the dismiss listener restores
 * the window alpha that was dimmed on open. The icon list is the single source that the adapter
 * and the click handler both read.
 */
package com.torvivel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 友盟分享
 */
public class SharedUtil {
    private Activity mActivity;
    private String title;
    private String img;
    private String mShareContent;
    private String url;
    /**
     * Built once in the constructor from the image URL, or from the app icon when no URL is given,
     * and reused by every share method.
     */
    private UMImage urlImage;
    private PopupWindow mPopupWindow;
    /**
     * Drawable ids of the platform icons; list order sets grid order, and the ids themselves are
     * the switch keys in both the click handler and the adapter.
     */
    private ArrayList<Integer> mShareDrawer;
    Map<String, SHARE_MEDIA> mPlatformsMap = new HashMap<>();
    public SharedUtil(Activity mActivity, String title, String content, String url, String img) {
        this.mActivity = mActivity;
        this.title = title;
        this.img = img;
        this.url = url;
        this.mShareContent = content;

        if (TextUtils.isEmpty(title)) {
            this.title = mActivity.getResources().getString(R.string.share_title);
        }

        if (!TextUtils.isEmpty(img)) {
            urlImage = new UMImage(mActivity, img);
        } else {
            urlImage = new UMImage(mActivity, R.mipmap.app_icon);
        }
        if (!TextUtils.isEmpty(mShareContent)) {
            // Text of 100 or more characters is cut to its first 100, so a 150-character text
            // keeps characters 0 to 99.
            if (mShareContent.length() >= 100) {
                mShareContent = mShareContent.substring(0, 100);
            }
        } else {
            mShareContent = mActivity.getResources().getString(R.string.share_content);
        }

        // An empty URL falls back to the fixed site address so the link-based shares always have a
        // target.
        if (TextUtils.isEmpty(url)) {
            this.url = "http://www.travel-app.example";
        }
        mShareDrawer = new ArrayList<>();
        mShareDrawer.add(R.mipmap.icon_weibo);
        mShareDrawer.add(R.mipmap.icon_qq);
        mShareDrawer.add(R.mipmap.icon_weixin);
        mShareDrawer.add(R.mipmap.icon_pyquan);
    }

    /**
     * 设置弹窗
     */
    private void showCustomUI(View v) {
        View view = View.inflate(mActivity, R.layout.popupwindow_um_share, null);
        TextView mTvShareExit = (TextView) view.findViewById(R.id.tv_share_exit);
        GridView gridView = (GridView) view.findViewById(R.id.gridView_share);
        GridViewAdapter adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the same list the adapter drew from, so the drawable id
                // found here is the icon the user tapped.
                switch (mShareDrawer.get(position)) {
                    case R.mipmap.icon_weibo:
                        //新浪
                        setSinaShareContent();
                        break;
                    case R.mipmap.icon_qq:
                        //QQ
                        setQQShareContent();
                        break;
                    case R.mipmap.icon_weixin:
                        //微信
                        setWeiXinShareContent();
                        break;
                    case R.mipmap.icon_pyquan:
                        //朋友圈
                        setCircleShareContent();
                        break;

                }

                // Dismissing after the share is started also fires the dismiss listener below,
                // which restores the window alpha.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // The final true makes the popup focusable, so it takes key events such as back while it
        // is shown.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // A non-null background drawable is what lets the popup close on outside touches and the
        // back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window while the popup is shown; the dismiss listener sets it
        // back to fully opaque.
        backgroundAlpha(0.75f);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        mTvShareExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window attributes, which affects the whole
        // screen behind the popup rather than a single view.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Shared by all share methods; each outcome only shows a toast, and a success also logs the
     * platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell per entry in the icon list, currently four.
            return mShareDrawer.size();
        }

        @Override
        public Object getItem(int position) {
            return mShareDrawer.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view stores its ImageView and TextView in a holder kept as
            // the tag, and a reused view reads them back instead of searching again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_shared_gridview, null);
                holder.mImageShare = (ImageView) convertView.findViewById(R.id.image_share);
                holder.mTextShare = (TextView) convertView.findViewById(R.id.tv_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mImageShare.setImageResource(mShareDrawer.get(position));
            // The label is chosen from the same drawable id as the icon, so a new platform needs a
            // case here and in the click handler.
            switch (mShareDrawer.get(position)) {
                case R.mipmap.icon_weibo:
                    //新浪
                    holder.mTextShare.setText(mActivity.getResources().getString(R.string.wb));
                    break;
                case R.mipmap.icon_qq:
                    //QQ
                    holder.mTextShare.setText(mActivity.getResources().getString(R.string.qq));
                    break;
                case R.mipmap.icon_weixin:
                    //微信
                    holder.mTextShare.setText(mActivity.getResources().getString(R.string.wx));
                    break;
                case R.mipmap.icon_pyquan:
                    //朋友圈
                    holder.mTextShare.setText(mActivity.getResources().getString(R.string.pyq));
                    break;

            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView mImageShare;
        TextView mTextShare;

    }

    /**
     * 分享
     *
     */

    public void share(View v) {
        showCustomUI(v);
    }


    /**
     * 判断某个应用程序是不是已经安装
     *
     * @param context     context
     * @param packageName packageName
     * @return boolean
     */
    private boolean isAvilible(Context context, String packageName) {
        // Gathers the package names of all installed packages and checks whether packageName is
        // among them; a null package list yields false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

    private void setWeiXinShareContent() {
        // WeChat, Moments and QQ all send the same text, image, target URL and title and differ
        // only in platform.
        new ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)//回调监听器
                .withText(mShareContent)
                .withMedia(urlImage)
                .withTargetUrl(url)
                .withTitle(title)
                .share();
    }

    private void setCircleShareContent() {
        new ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)//回调监听器
                .withText(mShareContent)
                .withMedia(urlImage)
                .withTargetUrl(url)
                .withTitle(title)
                .share();
    }

    private void setQQShareContent() {
        new ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)//回调监听器
                .withText(mShareContent)
                .withMedia(urlImage)
                .withTargetUrl(url)
                .withTitle(title)
                .share();
    }

    private void setSinaShareContent() {
        new ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.SINA)//传入平台
                .setCallback(umShareListener)//回调监听器
                .withText(mShareContent + url)
                .withMedia(urlImage)
                .share();
    }
}
