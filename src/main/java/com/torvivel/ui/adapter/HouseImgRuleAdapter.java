/*
 * Drives a fixed five-page ViewPager of photo guidance pages inside HouseImgRuleActivity. Each
 * page inflates the same layout with an image, a room name, five indicator bars and a button, and
 * the page position decides which bar is highlighted. The button on any page finishes the owning
 * activity, which closes the whole guide.
 */
package com.torvivel.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.house.HouseImgRuleActivity;

public class HouseImgRuleAdapter extends PagerAdapter {
    /**
     * Held as the concrete activity type rather than a plain Context so the button handler can
     * call finish on it.
     */
    private HouseImgRuleActivity mContext;

    public HouseImgRuleAdapter(HouseImgRuleActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The count of five matches the five position branches and the five indicator bars; any
        // position above four would match no branch and keep the layout's defaults.
        return 5;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is the very View returned from instantiateItem, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_house_img_rule, null);
        final ImageView iv_img_rule = (ImageView) view.findViewById(R.id.iv_img_rule);
        TextView tv_rule_name = (TextView) view.findViewById(R.id.tv_rule_name);
        final TextView line1 = (TextView) view.findViewById(R.id.tv_img_rule_line_1);
        final TextView line2 = (TextView) view.findViewById(R.id.tv_img_rule_line_2);
        final TextView line3 = (TextView) view.findViewById(R.id.tv_img_rule_line_3);
        final TextView line4 = (TextView) view.findViewById(R.id.tv_img_rule_line_4);
        final TextView line5 = (TextView) view.findViewById(R.id.tv_img_rule_line_5);
        Button bt_i_know = (Button) view.findViewById(R.id.bt_i_know);
        // Bar N+1 gets color_default and the other four get color_title, so the bars act as a page
        // indicator: at position 2 the third bar is marked. The image and room name are the same
        // on every page.
        if (position == 0) {
            iv_img_rule.setImageResource(R.mipmap.img_defult);
            tv_rule_name.setText("卧室");
            line1.setBackgroundColor(mContext.getResources().getColor(R.color.color_default));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line5.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
        } else if (position == 1) {
            iv_img_rule.setImageResource(R.mipmap.img_defult);
            tv_rule_name.setText("卧室");
            line1.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.color_default));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line5.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
        } else if (position == 2) {
            iv_img_rule.setImageResource(R.mipmap.img_defult);
            tv_rule_name.setText("卧室");
            line1.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.color_default));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line5.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
        } else if (position == 3) {
            iv_img_rule.setImageResource(R.mipmap.img_defult);
            tv_rule_name.setText("卧室");
            line1.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.color_default));
            line5.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
        } else if (position == 4) {
            iv_img_rule.setImageResource(R.mipmap.img_defult);
            tv_rule_name.setText("卧室");
            line1.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.color_title));
            line5.setBackgroundColor(mContext.getResources().getColor(R.color.color_default));
        }
        bt_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity ends the guide from whichever page the user is on.
                mContext.finish();
            }
        });

        // The page must be added to the container before it is returned; destroyItem later removes
        // the same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
