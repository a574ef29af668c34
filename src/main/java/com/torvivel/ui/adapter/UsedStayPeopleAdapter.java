/*
 * Shows saved guests as rows of name and ID-document number, in a mode chosen by flag: with 0 a
 * row tap opens that guest in UsedStayPeopleAddActivity for editing, and with 1 a row tap toggles
 * the guest's check state. checkList follows the entities whose ischeck is true. It is filled from
 * mList at construction and on each setmList, then kept in step by row taps. The edit button opens
 * the same editor in both modes, and in mode 1 it also passes checkList back to the hosting
 * UsedStayPeopleActivity. mContext must be an Activity, because each editor launch casts it to
 * call overridePendingTransition.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.UserStayPeople;
import com.torvivel.ui.activity.UsedStayPeopleActivity;
import com.torvivel.ui.activity.UsedStayPeopleAddActivity;

import java.util.ArrayList;
import java.util.List;

public class UsedStayPeopleAdapter extends BaseAdapter {

    private Context mContext;

    private List<UserStayPeople> mList = new ArrayList<UserStayPeople>();

    /**
     * Selected guests, held as the same objects that sit in mList. getCheckList returns this list
     * itself, so later taps keep changing what a caller holds.
     */
    private List<UserStayPeople> checkList = new ArrayList<UserStayPeople>();

    private int flag = -1; // 0 是编辑 1 是选择

    public UsedStayPeopleAdapter(Context mContext, List<UserStayPeople> mList, int flag) {
        this.mContext = mContext;
        this.mList = mList;
        this.flag = flag;
        setChecks(mList);
    }

    /**
     * Replaces the rows and rebuilds the selection from the new entities' ischeck flags. Clearing
     * first drops guests that are no longer listed.
     */
    public void setmList(List<UserStayPeople> mList) {
        this.mList = mList;
        checkList.clear();
        setChecks(mList);
        notifyDataSetChanged();
    }

    // 取list 中选中的放在checklist 中
    private void setChecks(List<UserStayPeople> mList) {
        // A null or empty list adds nothing. The contains check keeps each guest in checkList at
        // most once.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getIscheck()) {
                    if (!checkList.contains(mList.get(i))) {
                        checkList.add(mList.get(i));
                    }
                }
            }
        }
    }

    // 可以得到选择的list
    public List<UserStayPeople> getCheckList() {
        return checkList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is offered, and its child lookups
        // are cached in a ViewHolder tag for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_used_stay, null);
            holder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
            holder.tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
            holder.tv_person_id = (TextView) convertView.findViewById(R.id.tv_person_id);
            holder.img_edit = (RelativeLayout) convertView.findViewById(R.id.img_edit);
            holder.cb_ok = (CheckBox) convertView.findViewById(R.id.cb_ok);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (flag == 0) {
            holder.cb_ok.setVisibility(View.GONE);
        } else {
            holder.cb_ok.setVisibility(View.VISIBLE);
        }
        // Builds the ID line from the document type: for type 2 and number X, the text is the
        // type-2 label followed by X. A type other than 1, 2 or 3 sets no text.
        if (mList.get(position).getType() == 1) { // 1 身份证 2 军官证 3 护照
            holder.tv_person_id.setText("身份证号：" + mList.get(position).getNumber());
        } else if (mList.get(position).getType() == 2) {
            holder.tv_person_id.setText("军官证号：" + mList.get(position).getNumber());
        } else if (mList.get(position).getType() == 3) {
            holder.tv_person_id.setText("护照证号：" + mList.get(position).getNumber());
        }
        holder.tv_person_name.setText(mList.get(position).getUname());
        // The reset is needed because a recycled row may still show the previous guest's checked
        // state.
        holder.cb_ok.setChecked(false);// 默认为false
        if (mList.get(position).getIscheck()) {
            holder.cb_ok.setChecked(true);
        }

        // Listeners are set again on every bind, so a recycled row always acts on its current
        // position. With a flag other than 0 or 1, the row gets no click listener.
        if (flag == 1) {
            holder.parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 复选框
                    if (holder.cb_ok.isChecked()) {
                        holder.cb_ok.setChecked(false);
                        // The checkbox, the entity flag and checkList change together, so a rebind
                        // and a later setChecks scan match what the user sees.
                        mList.get(position).setIscheck(false);
                        checkList.remove(mList.get(position));
                    } else {
                        holder.cb_ok.setChecked(true);
                        mList.get(position).setIscheck(true);
                        checkList.add(mList.get(position));
                    }
                }
            });
        } else if (flag == 0) {
            holder.parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 使用过的入住人编辑跳转
                    Intent intent = new Intent(mContext, UsedStayPeopleAddActivity.class);
                    // Extra value 1 makes the editor read the guest from the bundle and open it for
                    // editing, instead of as a new guest.
                    intent.putExtra("USED_STAY_DEL_OK", 1);// 修改页面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("USED_STAY", mList.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.in_from_right, R.anim.out_to_left);
                }

            });
        }
        // Bound in every mode, so the edit button opens the editor even while guests are being
        // selected.
        holder.img_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 使用过的入住人编辑跳转
                Intent intent = new Intent(mContext, UsedStayPeopleAddActivity.class);
                intent.putExtra("USED_STAY_DEL_OK", 1);// 修改页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("USED_STAY", mList.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                // In select mode the current selection goes back to the activity. mContext must be
                // a UsedStayPeopleActivity here, or the cast throws ClassCastException.
                if (flag == 1) {
                    ((UsedStayPeopleActivity) mContext).setCheckList(checkList); // 返回初始化check list
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_person_name;
        private TextView tv_person_id;
        private RelativeLayout img_edit;
        private CheckBox cb_ok;
        private LinearLayout parent;
    }

}
