/*
 * Shows guest entries, each with a name plus a card-type label and number, and behaves according
 * to flag. With 0, the checkbox is hidden and tapping a row opens PersonalStayPeopleAddActivity
 * for that guest. With 1, tapping toggles the checkbox, the entry's ischeck value and its
 * membership in checkList. checkList starts from the entries already marked ischeck when data
 * arrives, and row taps keep it in step after that. The edit button opens the same activity in
 * both modes; in mode 1 it also hands checkList to the hosting PersonalStayPeopleActivity.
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
import com.torvivel.entity.PersonalListBean;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleAddActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已使用入住人信息adapter
 */
public class PersonalStayPeopleAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonalListBean> mList = new ArrayList<>();
    /**
     * These are the currently selected entries. setChecks skips an entry already present, judged
     * by PersonalListBean's equals, and remove() in the tap handler uses the same test.
     */
    private List<PersonalListBean> checkList = new ArrayList<>();
    private int flag = -1; //flag=0为管理页面，flag=1为下单选择页面

    /**
     * setChecks accepts a null or empty list and adds nothing, but getCount would need list to be
     * non-null.
     */
    public PersonalStayPeopleAdapter(Context context, List<PersonalListBean> list, int flag) {
        mContext = context;
        mList = list;
        this.flag = flag;
        setChecks(mList);
    }

    /**
     * Clearing first drops the old data's selections. For example, an old list with two checked
     * entries replaced by a new list with one leaves checkList holding just that one.
     */
    public void setmList(List<PersonalListBean> list) {
        mList = list;
        checkList.clear();
        setChecks(mList);
        notifyDataSetChanged();
    }

    private void setChecks(List<PersonalListBean> list) {

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).ischeck() && !checkList.contains(list.get(i))) {
                    checkList.add(list.get(i));
                }
            }
        }
    }

    /**
     * This returns the live list rather than a copy, so later taps keep changing what the caller
     * holds.
     */
    public List<PersonalListBean> getCheckList() {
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

        final ViewHolder holder;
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
        // Visibility is set on every bind because a holder may have been used by a row in the
        // other mode state.
        if (flag == 0) {
            holder.cb_ok.setVisibility(View.GONE);
        } else {
            holder.cb_ok.setVisibility(View.VISIBLE);
        }
        // Each branch joins a string resource label with the card number: type 0 uses add_id_id, 2
        // uses add_card_id and 1 uses add_passport_id.
        if (mList.get(position).getGuestCardType() == 0) { //身份证：GuestCardType: ”0”


            holder.tv_person_id.setText(mContext.getResources().getString(R.string.add_id_id)
                    + mList.get(position).getGuestCardNum());
        } else if (mList.get(position).getGuestCardType() == 2) { //台湾通行证:  GuestCardType: ”2”


            holder.tv_person_id.setText(mContext.getResources().getString(R.string.add_card_id)
                    + mList.get(position).getGuestCardNum());
        } else if (mList.get(position).getGuestCardType() == 1) { //护照：   GuestCardType: ”1”

            holder.tv_person_id.setText(mContext.getResources().getString(R.string.add_passport_id)
                    + mList.get(position).getGuestCardNum());
        }
        holder.tv_person_name.setText(mList.get(position).getGuestName());
        // The checkbox is reset to unchecked first, so a recycled row does not keep the previous
        // entry's tick.
        holder.cb_ok.setChecked(false);
        if (mList.get(position).ischeck()) {
            holder.cb_ok.setChecked(true);
        }
        if (flag == 1) {
            // A new listener is set on every bind, so it captures this call's position and holder.
            // The checkbox state, not ischeck, decides which way the toggle goes.
            holder.parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.cb_ok.isChecked()) {
                        holder.cb_ok.setChecked(false);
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
            // The entry travels as a Serializable extra under "USED_STAY", with "USED_STAY_DEL_OK"
            // set to 1. mContext must be an Activity for the transition call that follows.
            holder.parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonalStayPeopleAddActivity.class);
                    intent.putExtra("USED_STAY_DEL_OK", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("USED_STAY", mList.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }

        holder.img_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, PersonalStayPeopleAddActivity.class);
                intent.putExtra("USED_STAY_DEL_OK", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("USED_STAY",
                        mList.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(
                        R.anim.in_from_right, R.anim.out_to_left);
                // This runs after startActivity has been called. In mode 1, mContext must be a
                // PersonalStayPeopleActivity or the cast fails, and that activity receives this
                // same checkList instance.
                if (flag == 1) {
                    ((PersonalStayPeopleActivity) mContext).setCheckList(checkList);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout parent;
        private TextView tv_person_name;
        private TextView tv_person_id;
        private CheckBox cb_ok;
        private RelativeLayout img_edit;
    }
}
