/*
 * Shows one page of large stickers as a four-column grid of 60dp thumbnails. Each item is read up
 * to its first "-" to get the thumbnail drawable id. The list travels in the fragment arguments so
 * the page can be rebuilt from them.
 */
package com.torvivel.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大表情页(GifFragment 的一页): 每一项为 "缩略图id-大表情id", 一页 8 个, 显示缩略图。
 */
public class EmoGifFragment extends Fragment {

    private static final String GIF_LIST = "gif_list";

    private ArrayList<String> list;

    public EmoGifFragment() {
    }

    public EmoGifFragment(List<String> list) {
        // The copy is stored in the arguments rather than a field, so it is restored when the
        // system recreates the fragment with the empty constructor.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(GIF_LIST, new ArrayList<String>(list));
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments set by the list constructor. A fragment created directly with the
        // empty constructor has none, and getArguments returns null here.
        list = getArguments().getStringArrayList(GIF_LIST);
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(UIUtils.dip2px(10));
        gridView.setPadding(0, UIUtils.dip2px(10), 0, 0);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(new AbsListView.LayoutParams(UIUtils.dip2px(60), UIUtils.dip2px(60)));
                }
                String item = list.get(position);
                // Only the part before the first "-" is read: for "12-34" the thumbnail resource
                // is 12. The part after the dash is not used in this grid.
                imageView.setImageResource(Integer.parseInt(item.substring(0, item.indexOf("-"))));
                return imageView;
            }
        });
        return gridView;
    }
}
