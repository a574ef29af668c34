/*
 * Lists houses with a cover image, title, type and rent mode, nightly price and status. Houses in
 * state "3" or "1" also get a price button and a take-down or put-up button. The price button
 * opens HousePriceTypeActivity with the row's bean. The other button asks for confirmation in a
 * CustomDialog and then calls IHouseMainView.handleHouse with the house id, "false" to take down
 * or "true" to put up, and the row position. The adapter holds the list by reference and replaces
 * it only in setData.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.db.utils.HouseTypeUtils;
import com.torvivel.entity.HouseListBean;
import com.torvivel.ui.activity.house.HousePriceTypeActivity;
import com.torvivel.ui.fragment.house.IHouseMainView;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.PicassoUtils;

import java.util.List;

public class HosueListAdapter extends BaseAdapter {
    private Context context;
    private List<HouseListBean> mList;
    /**
     * Built once per adapter from the context and used to turn a room type into display text.
     */
    private HouseTypeUtils mHouseTypeUtils;
    private IHouseMainView mView;

    public HosueListAdapter(Context context, List<HouseListBean> houseInfos, IHouseMainView view) {
        this.context = context;
        mList = houseInfos;
        mView = view;
        mHouseTypeUtils = new HouseTypeUtils(context);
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_main_list, null);
            viewHolder.iv_img_house = (ImageView) convertView.findViewById(R.id.iv_img_house);
            viewHolder.tv_house_title = (TextView) convertView.findViewById(R.id.tv_house_title);
            viewHolder.tv_house_info = (TextView) convertView.findViewById(R.id.tv_house_info);
            viewHolder.tv_house_price = (TextView) convertView.findViewById(R.id.tv_house_price);
            viewHolder.tv_house_status = (TextView) convertView.findViewById(R.id.tv_house_status);
            viewHolder.tv_house_list_price = (TextView) convertView.findViewById(R.id.tv_house_list_price);
            viewHolder.tv_house_list_handle = (TextView) convertView.findViewById(R.id.tv_house_list_handle);
            viewHolder.rl_house_selling_handle = (RelativeLayout) convertView.findViewById(R.id.rl_house_selling_handle);
            viewHolder.view_line_handle = (View) convertView.findViewById(R.id.view_line_handle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cover image path is appended to a fixed base address and loaded into the row's image
        // through PicassoUtils.
        PicassoUtils.getInstance().disPlay("http://img.example//" + mList.get(position).getCoverImg(), viewHolder.iv_img_house);
        // A null or empty title shows the placeholder string instead.
        if (TextUtils.isEmpty(mList.get(position).getTitle())) {
            viewHolder.tv_house_title.setText(context.getResources().getString(R.string.landlord_no_house_title));
        } else {
            viewHolder.tv_house_title.setText(mList.get(position).getTitle());
        }

        // Mode "1" maps to the hire string and "2" to the single string. Any other value, null
        // included, falls through to the bed string.
        String roomMode = mList.get(position).getRoommode();
        if (TextUtils.equals(roomMode, "1")) {
            roomMode = context.getResources().getString(R.string.landlord_hire);
        } else if (TextUtils.equals(roomMode, "2")) {
            roomMode = context.getResources().getString(R.string.landlord_single);
        } else {
            roomMode = context.getResources().getString(R.string.landlord_bed);
        }

        // Shows the room type text and the mode joined by a slash.
        viewHolder.tv_house_info.setText(mHouseTypeUtils.houseType(mList.get(position).getRoomtype()) + "/" + roomMode);

        // The check is a string comparison, so only an empty price or exactly "0" shows the
        // placeholder. A price of "268" shows as "¥268/晚".
        if (TextUtils.isEmpty(mList.get(position).getPrice()) || TextUtils.equals(mList.get(position).getPrice(), "0")) {
            viewHolder.tv_house_price.setText(context.getResources().getString(R.string.landlord_no_house_price));
        } else {
            viewHolder.tv_house_price.setText("¥" + mList.get(position).getPrice() + "/晚");
        }

        viewHolder.tv_house_status.setText(mList.get(position).getStateStr());
        // State "6" gets the yellow status colour and every other state the title colour. Setting
        // both keeps recycled rows from keeping a stale colour.
        if (TextUtils.equals(mList.get(position).getState(), "6")) {
            viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_aid_yellow));
        } else {
            viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_title));
        }

        // state "3": listed, can be taken down; state "1": can be put up
        if (TextUtils.equals(mList.get(position).getState(), "3") ||
                TextUtils.equals(mList.get(position).getState(), "1")) {
            // Both handle views are shown here and hidden in the else branch, so each bind fixes
            // their visibility for this row.
            viewHolder.rl_house_selling_handle.setVisibility(View.VISIBLE);
            viewHolder.view_line_handle.setVisibility(View.VISIBLE);
            // The button label follows the state: state "3" shows the cancel label, state "1"
            // shows the selling label.
            if (TextUtils.equals(mList.get(position).getState(), "3")) {
                viewHolder.tv_house_list_handle.setText(context.getString(R.string.house_main_cancle_add));
            } else {
                viewHolder.tv_house_list_handle.setText(context.getString(R.string.house_main_selling));
            }

            viewHolder.tv_house_list_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HousePriceTypeActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole bean is passed under "houseInfo".
                    bundle.putSerializable("houseInfo", mList.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            viewHolder.tv_house_list_handle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read again at click time, so the dialog follows the row's state
                    // when tapped, not when it was bound.
                    if (TextUtils.equals(mList.get(position).getState(), "3")) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setMessage("确定要下架此房源吗？");
                        builder.setPositiveButton("下架", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the screen is asked to change the
                                // house's state.
                                dialog.dismiss();
                                mView.handleHouse(mList.get(position).getHouseId(), "false", position);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The same styling is used for both dialogs, and only the message and the
                        // positive label differ.
                        builder.setIsGreen(R.color.color_default);
                        builder.create().show();
                    } else {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setMessage("确定要上架此房源吗？");
                        builder.setPositiveButton("上架", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mView.handleHouse(mList.get(position).getHouseId(), "true", position);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setIsGreen(R.color.color_default);
                        builder.create().show();
                    }
                }
            });
        } else {
            viewHolder.rl_house_selling_handle.setVisibility(View.GONE);
            viewHolder.view_line_handle.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Replaces the list reference and redraws. getCount reads this list directly, so it must not
     * be null.
     */
    public void setData(List<HouseListBean> houseInfos) {
        mList = houseInfos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_img_house;
        TextView tv_house_title, tv_house_info, tv_house_price, tv_house_status, house_list_to,
                tv_house_list_price, tv_house_list_handle;
        RelativeLayout rl_house_selling_handle;
        View view_line_handle;
    }

}
