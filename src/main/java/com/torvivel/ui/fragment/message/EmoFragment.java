/*
 * Shows up to 20 small emoji as a seven-column grid followed by a delete cell. Taps are reported
 * through two static listeners shared by every page. A tap on an emoji builds a SpannableString
 * whose text is the emoji code drawn as its image, and a tap on the last cell sends a delete key
 * event. The listeners are set through the static setters and apply to all instances until
 * replaced.
 */
package com.torvivel.ui.fragment.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情页: 一页最多 20 个小表情, 最后一格是删除键。
 * 每一项为 "资源id-表情编码-中文名", 如 "2131230720-[:D]-[微笑]" (编码里可能有 "-")。
 */
public class EmoFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String EMO_LIST = "emo_list";

    /**
     * These are static, so every emoji page reports to the listener set last. While a listener is
     * null, the matching taps do nothing.
     */
    private static SetOnSpannableStringListener spannableStringListener;
    private static OnDeleteListener deleteListener;

    private ArrayList<String> list;

    public EmoFragment() {
    }

    public EmoFragment(List<String> list) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EMO_LIST, new ArrayList<String>(list));
        setArguments(bundle);
    }

    /**
     * 设置选中表情的监听
     */
    public static void OnSpannableStringListener(SetOnSpannableStringListener listener) {
        spannableStringListener = listener;
    }

    /**
     * 设置删除键的监听
     */
    public static void SetOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public interface SetOnSpannableStringListener {
        void setSpannableStringListener(SpannableString spannableString);
    }

    public interface OnDeleteListener {
        void setDelete(KeyEvent event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = getArguments().getStringArrayList(EMO_LIST);
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(UIUtils.dip2px(10));
        gridView.setPadding(0, UIUtils.dip2px(10), 0, 0);
        gridView.setAdapter(new EmoAdapter());
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The delete cell sits one past the last emoji because getCount adds one, so with 20 items
        // it is at position 20.
        if (position == list.size()) {
            if (deleteListener != null) {
                // The listener receives a DEL key-down event, the same event a backspace key press
                // starts with.
                deleteListener.setDelete(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
            return;
        }
        if (spannableStringListener != null) {
            String item = list.get(position);
            int resId = Integer.parseInt(item.substring(0, item.indexOf("-")));
            // The name runs from after the first "-" to the last one, so a dash inside the code is
            // kept: "12-[:-)]-[笑]" gives resId 12 and name "[:-)]".
            String name = item.substring(item.indexOf("-") + 1, item.lastIndexOf("-"));
            SpannableString spannableString = new SpannableString(name);
            // The ImageSpan covers the whole code, so the code text is inserted but drawn as the
            // emoji image.
            spannableString.setSpan(new ImageSpan(getActivity(), resId), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringListener.setSpannableStringListener(spannableString);
        }
    }

    class EmoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 表情之后多一格删除键
            return list.size() + 1;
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
            // A recycled cell is reused as it is and only its image changes, since emoji cells and
            // the delete cell are the same 30dp ImageView.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new AbsListView.LayoutParams(UIUtils.dip2px(30), UIUtils.dip2px(30)));
            }
            if (position == list.size()) {
                imageView.setImageResource(R.mipmap.ic_delete);
            } else {
                String item = list.get(position);
                imageView.setImageResource(Integer.parseInt(item.substring(0, item.indexOf("-"))));
            }
            return imageView;
        }
    }
}
