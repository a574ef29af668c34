/*
 * Shows the house photos being uploaded in a RecyclerView and lets them be reordered by dragging
 * or removed by swiping, through the ItemTouchHelperAdapter callbacks. The first item is the
 * cover: it gets a taller row and a visible tab. Whenever a drag changes which item sits first,
 * the new first item's id is reported to the view through imgFirstChange. Delete icons show only
 * after setStatus(true), and delete taps and row taps are forwarded with the holder's current
 * layout position.
 */
package com.torvivel.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseImg;
import com.torvivel.ui.activity.house.IHouseSupplementUploadPicView;
import com.torvivel.ui.adapter.dragRecyclerView.ItemTouchHelperAdapter;
import com.torvivel.ui.adapter.dragRecyclerView.MyViewHolder;

import java.util.List;

/**
 * 房屋上传图片
 */

public class HouseImgUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    private List<HouseImg> list;
    private IHouseSupplementUploadPicView iView;
    /**
     * Set through setStatus and read during binding to show or hide the delete icon, so it affects
     * only rows bound after the change.
     */
    private boolean isResave;

    public HouseImg getItem(int i) {
        return list.get(i);
    }

    public HouseImgUploadAdapter(List<HouseImg> mData, IHouseSupplementUploadPicView iView) {
        this.list = mData;
        this.iView = iView;
    }

    @Override
    public void onItemDismiss(int position) {
        // The held list is edited in place, so the list passed in loses the item too.
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removing and then inserting shifts the items between the two positions by one, e.g.
        // moving from 3 to 0 puts the old item 3 first and pushes items 0 to 2 down.
        list.add(toPosition, list.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // Both branches report the new first item: one when an item is dropped at 0, the other
        // when the former first item is dragged away and its neighbour takes its place. A report
        // needs both a server url and an id, so a photo held only locally is not announced.
        if(toPosition==0&&!TextUtils.isEmpty(list.get(0).getImgUrl())&&!TextUtils.isEmpty(list.get(0).getId())){
            iView.imgFirstChange(list.get(0).getId());
        }else if(fromPosition==0&&!TextUtils.isEmpty(list.get(0).getImgUrl())&&!TextUtils.isEmpty(list.get(0).getId())){
            iView.imgFirstChange(list.get(0).getId());
        }

        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_upload, null);
        RelativeLayout.LayoutParams layoutParams;
        // The height follows the parent width: with a parent 800 pixels wide, the cover row is 600
        // high (3/4) and the others 300 (3/8).
        if (viewType == 0) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() * 3 / 4);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() * 3 / 8);
        }
        v.setLayoutParams(layoutParams);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        final MyViewHolder holder1 = (MyViewHolder) holder;
        if (pos == 0) {
            holder1.tv_img_tab.setVisibility(View.VISIBLE);
        } else {
            holder1.tv_img_tab.setVisibility(View.GONE);
        }

        if (isResave) {
            holder1.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder1.iv_delete.setVisibility(View.GONE);
        }
        // Without a local path, the server path is joined to the image host; with one, the file on
        // the device is loaded instead.
        if (TextUtils.isEmpty(list.get(pos).getLocalPath())) {
            Glide.with(TangoApplication.getContext()).load("http://img.houses.example//" + list.get(pos).getImgUrl()).placeholder(R.mipmap.img_defult).error(R.mipmap.img_defult).centerCrop().into(holder1.iv_img);
        } else {
            Glide.with(TangoApplication.getContext()).load(list.get(pos).getLocalPath()).placeholder(R.mipmap.img_defult).error(R.mipmap.img_defult).centerCrop().into(holder1.iv_img);
        }
        if (list.get(pos).isLoading()) {
            holder1.probar_upload_pic.setVisibility(View.VISIBLE);
            holder1.probar_upload_pic.setMax(100);
            // The bar does not track real progress; a loading item always shows 96 of 100.
            holder1.probar_upload_pic.setProgress(96);
        } else {
            holder1.probar_upload_pic.setVisibility(View.GONE);
        }

        holder1.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items can be dragged without rebinding, so use the current position
                iView.onItemWidgetClick(holder.getLayoutPosition());
            }
        });

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, which is what gives the cover its taller row in
        // onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    public void setStatus(boolean isResave) {
        this.isResave = isResave;
    }

    public void setData(List<HouseImg> list) {
        // No notify call is made here, so the new list shows only after the adapter is notified.
        this.list = list;
    }

}
