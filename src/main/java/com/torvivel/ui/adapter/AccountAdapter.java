/*
 * Shows payment accounts as rows with the account number, the holder name, a default marker and a
 * delete action. Changes go to the screen through IUpdataLandlorAccountListView instead of being
 * made to the list here. The logged-in user id is read once from shared preferences, and both
 * click actions do nothing while it is empty. New data reaches the rows only through setData.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.AccountInfo;
import com.torvivel.ui.activity.personal.IUpdataLandlorAccountListView;
import com.torvivel.utils.ToastUtil;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    private List<AccountInfo> mList;
    private Context context;
    private IUpdataLandlorAccountListView mView;
    private String uid;

    public AccountAdapter(Context context, List<AccountInfo> list, IUpdataLandlorAccountListView view){
        this.context = context;
        mList = list;
        mView = view;
        // Read only at construction, so a login that happens later is not seen by this adapter.
        // The default is null, and TextUtils.isEmpty treats null and "" alike.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", null);
    }

    /**
     * Swaps the list reference and redraws. getCount sizes from this list, so it must not be null.
     */
    public void setData(List<AccountInfo> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account, null);
            viewHolder.ll_set_default = (LinearLayout)convertView.findViewById(R.id.ll_set_default);
            viewHolder.tv_account_name = (TextView)convertView.findViewById(R.id.tv_account_name);
            viewHolder.tv_real_name = (TextView)convertView.findViewById(R.id.tv_real_name);
            viewHolder.tv_delete = (TextView)convertView.findViewById(R.id.tv_delete);
            viewHolder.iv_set_def = (ImageView)convertView.findViewById(R.id.iv_set_def);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tv_account_name.setText(mList.get(position).getAccountNumber());
        viewHolder.tv_real_name.setText(mList.get(position).getName());

        // Both branches set an icon because a recycled row may still show the previous row's
        // marker.
        if(mList.get(position).isIsDefault()){
            viewHolder.iv_set_def.setImageResource(R.mipmap.ic_arrow);
        }
        else{
            viewHolder.iv_set_def.setImageResource(R.mipmap.ic_arrow_not);
        }

        viewHolder.ll_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already default sends nothing.
                if(!mList.get(position).isIsDefault() && !TextUtils.isEmpty(uid)){
                    mView.setDefaultAccount(uid, mList.get(position).getId(), position);
                }
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(uid)){
                    // The checks run in order: the only remaining account is refused first, then
                    // the default one. For example, with two accounts where row 0 is default,
                    // delete on row 0 shows a toast, and delete on row 1 calls deleteAccount(uid,
                    // id of row 1, 1).
                    if(mList.size() == 1){
                        ToastUtil.showToast("当前帐号是唯一的支付宝帐号，无法删除");
                    }
                    else{
                        if(mList.get(position).isIsDefault()){
                            ToastUtil.showToast("默认收款的支付宝帐号无法删除");
                        }
                        else{
                            mView.deleteAccount(uid, mList.get(position).getId(), position);
                        }
                    }
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        LinearLayout ll_set_default;
        TextView tv_account_name, tv_real_name, tv_delete;
        ImageView iv_set_def;
    }
}
