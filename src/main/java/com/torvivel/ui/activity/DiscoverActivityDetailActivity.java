/*
 * Detail page for one ActivityInfo passed in the intent extras. It fills a header image, price,
 * tag, follower count and rule, then appends an image and a text block for each detail entry. The
 * title bar starts see-through and turns white with a divider once the scroll listener sees the
 * page scrolled far enough. The call button asks for CALL_PHONE before offering to dial the
 * service number, and the title bar's right button shares the activity through SharedUtil.
 * onCreate fixes the order: views exist after setContentView, and activityInfo is loaded before
 * setValue reads it.
 */
package com.torvivel.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.ActivityInfo;
import com.torvivel.ui.mInterface.ScrollViewListener;
import com.torvivel.ui.view.ObservableScrollView;
import com.torvivel.util.DisplayMetricsUtil;
import com.torvivel.utils.ImageUtils;
import com.torvivel.utils.SharedUtil;

import org.xutils.x;

public class DiscoverActivityDetailActivity extends BaseActivity implements View.OnClickListener {
    private ActivityInfo activityInfo;
    private ObservableScrollView scrollview;
    private TextView bt_call;
    private TextView bt_join;
    private Button bt_share;
    private LinearLayout line_content;
    private SharedUtil sharedUtil;
    private ImageView img_activity;

    private TextView tv_cPrice;
    private TextView tv_label;
    private TextView tv_followed;
    private TextView tv_describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        setTitle();
        getIntentData();
        initView();
        setValue();
    }

    private void setTitle() {
        // Colors are ARGB ints, so 0xff00ff has a zero alpha byte and the title bar background
        // draws transparent at first. The divider under it is hidden to match.
        findViewById(R.id.Title).setBackgroundColor(0xff00ff);
        findViewById(R.id.line).setVisibility(View.INVISIBLE);
        // Sharing reuses the title bar's right button, which is why onClick matches R.id.bt_right
        // for the share action.
        bt_share = (Button) findViewById(R.id.bt_right);
        bt_share.setBackgroundResource(R.mipmap.img_share);
        bt_share.setOnClickListener(this);
        bt_share.setVisibility(View.VISIBLE);
        setTitleStr("");
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverActivityDetailActivity.this.finish();
            }
        });
    }

    private void getIntentData() {
        // getExtras() is read directly and its value is cast, so the caller must put an
        // ActivityInfo under the key "ActivityInfo". setValue skips everything if it ends up null.
        activityInfo = (ActivityInfo) getIntent().getExtras().get("ActivityInfo");
    }

    private void initView() {
        scrollview = (ObservableScrollView) findViewById(R.id.scrollview);
        // the title bar turns opaque once the page is scrolled past 150dp
        scrollview.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The test uses oldy, the offset before this scroll step, converted from pixels to
                // dp. 0xffffffff is opaque white, while the else branch's 0xffffff has zero alpha
                // and makes the bar transparent again once the page is back at 150dp or less.
                if (DisplayMetricsUtil.px2dip(oldy) > 150) {
                    DiscoverActivityDetailActivity.this.findViewById(R.id.Title).setBackgroundColor(0xffffffff);
                    DiscoverActivityDetailActivity.this.findViewById(R.id.line).setVisibility(View.VISIBLE);
                } else {
                    DiscoverActivityDetailActivity.this
                            .findViewById(R.id.Title)
                            .setBackgroundColor(0xffffff);
                    DiscoverActivityDetailActivity.this
                            .findViewById(R.id.line)
                            .setVisibility(View.INVISIBLE);
                }
            }
        });
        bt_call = (TextView) findViewById(R.id.bt_call);
        bt_join = (TextView) findViewById(R.id.bt_join);
        bt_call.setOnClickListener(this);
        bt_join.setOnClickListener(this);

        img_activity = (ImageView) findViewById(R.id.img_activity);
        tv_cPrice = (TextView) findViewById(R.id.tv_cPrice);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_followed = (TextView) findViewById(R.id.tv_followed);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        // line_content is the container that setValue fills with one image view and one text view
        // per detail entry.
        line_content = (LinearLayout) findViewById(R.id.line_contet);
    }

    private void setValue() {
        if (activityInfo != null) {
            x.image().bind(img_activity, activityInfo.getTitle_pic());
            // A price of "-1" hides the price label. Any other value is shown after a ¥ sign, so
            // "88" becomes ¥88.
            if (activityInfo.getPrice().equals("-1")) {
                tv_cPrice.setVisibility(View.GONE);
            } else {
                tv_cPrice.setVisibility(View.VISIBLE);
                tv_cPrice.setText("¥" + activityInfo.getPrice());
            }
            tv_label.setText(activityInfo.getTag());
            tv_followed.setText(activityInfo.getFav_num() + "人关注");
            tv_describe.setText(activityInfo.getRule());
            // Status "2" greys the join button, labels it as ended and makes it unclickable. Every
            // other status gets the green, clickable 立即参与 button.
            if (activityInfo.getStatus().equals("2")) {
                bt_join.setBackgroundColor(0xffd3d3d3);
                bt_join.setText("活动已结束");
                bt_join.setClickable(false);
            } else {
                bt_join.setBackgroundColor(0xff018b3d);
                bt_join.setText("立即参与");
                bt_join.setClickable(true);
            }
            // Views are appended in order, so two detail entries give image 1, text 1, image 2,
            // text 2 in the container.
            for (int i = 0; i < activityInfo.getDetail().size(); i++) {
                ImageView imageView = new ImageView(this);
                // Each image is full width and 200dp high, with 10dp padding on every side. The dp
                // values pass through ImageUtils.dip2px before being used as pixel sizes.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dip2px(this, 200)));
                imageView.setPadding(
                        ImageUtils.dip2px(this, 10),
                        ImageUtils.dip2px(this, 10),
                        ImageUtils.dip2px(this, 10),
                        ImageUtils.dip2px(this, 10));
                x.image().bind(imageView, activityInfo.getDetail().get(i).getPic_url());
                line_content.addView(imageView);

                TextView textView = new TextView(this);
                // Text blocks wrap their content in height and use the same 10dp padding, a 1.3
                // line-spacing multiplier and the grey 0xff505050.
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setPadding(
                        ImageUtils.dip2px(this, 10),
                        ImageUtils.dip2px(this, 10),
                        ImageUtils.dip2px(this, 10),
                        ImageUtils.dip2px(this, 10));
                textView.setText(activityInfo.getDetail().get(i).getContent());
                textView.setLineSpacing(0, 1.3f);
                textView.setTextColor(0xff505050);
                line_content.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_call:
                // requestPermission receives request code 1, the permission and two runnables. The
                // first runnable shows the confirm dialog. The second is empty, so nothing happens
                // on that path.
                requestPermission(
                        1,
                        Manifest.permission.CALL_PHONE,
                        new Runnable() {
                            @Override
                            public void run() {
                                showDialog(getString(R.string.services_phone), "拨打电话", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // ACTION_CALL places the call directly instead of opening
                                        // the dialer, and Android requires the CALL_PHONE
                                        // permission for it. The number comes from the
                                        // services_phone string resource, the same one shown in
                                        // the dialog.
                                        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.services_phone)));
                                        startActivity(phoneIntent);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                break;
            case R.id.bt_right:
                // The shared address is built by appending the activity id to a fixed page
                // address. The title, info and title picture become the share title, text and
                // image.
                String url = "http://api.travel.example/hfive/hfive/activity?activity_id=" + activityInfo
                        .getActivity_id();
                sharedUtil = new SharedUtil(DiscoverActivityDetailActivity.this, activityInfo.getTitle(),
                        activityInfo.getInfo(),
                        url, activityInfo.getTitle_pic());
                sharedUtil.share(bt_share);
                break;
        }
    }
}
