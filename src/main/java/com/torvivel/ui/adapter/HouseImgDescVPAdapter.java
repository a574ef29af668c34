/*
 * Pages through a house's photos in a ViewPager, each page showing the image, a position counter
 * and an editable description. Edits are written straight back into the HouseImg objects of the
 * held list, so the descriptions can be read from that same list. setData replaces the list, and
 * because getItemPosition always answers POSITION_NONE, every page is rebuilt on the next
 * notifyDataSetChanged.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.ui.activity.house.IHouseSupplementMainView;
import com.torvivel.utils.PicassoUtils;

import java.io.File;
import java.util.List;

/**
 * 房屋图片描述 适配器
 */
public class HouseImgDescVPAdapter extends PagerAdapter {
    private List<HouseImg> list;
    private Context context;
    private IHouseSupplementMainView iHouseSupplementMainView;

    public HouseImgDescVPAdapter(Context context, List<HouseImg> mList) {
        this.list = mList;
        this.context = context;
    }

    /**
     * 设置数据
     */
    public void setData(List<HouseImg> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE tells the ViewPager that no existing page is still valid, so it
        // destroys and recreates them all instead of keeping pages built from the old list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_house_img_desc, null);
        final ImageView iv_img = (ImageView) view.findViewById(R.id.iv_house_desc_img);
        final EditText et_desc = (EditText) view.findViewById(R.id.et_house_img_describe);
        final TextView tv_img_textsum = (TextView) view.findViewById(R.id.tv_img_textsum);
        TextView tv_img_count = (TextView) view.findViewById(R.id.tv_img_count);
        // The counter is one-based, e.g. the third of five images shows 3/5.
        tv_img_count.setText((position + 1) + "/" + list.size());
        // A local file path is used before the server path; if both are empty, the image view
        // keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(list.get(position).getLocalPath())) {
            PicassoUtils.getInstance().disPlay(new File(list.get(position).getLocalPath()), iv_img);
        }else if (!TextUtils.isEmpty(list.get(position).getImgUrl())) {
            PicassoUtils.getInstance().disPlay("http://img.houses.example//"+list.get(position).getImgUrl(), iv_img);
        }
        // The stored text is filled in before the watcher is added, so setting it does not trigger
        // a write back.
        if(!TextUtils.isEmpty(list.get(position).getImgDesc())){
            et_desc.setText(list.get(position).getImgDesc());
            tv_img_textsum.setText(list.get(position).getImgDesc().length()+"");
        }
        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_img_textsum.setText(s.length() + "");
                // The counter shows the raw length while the saved description is trimmed, so " ab
                // " counts 4 but is stored as "ab".
                list.get(position).setImgDesc(s.toString().trim());
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
