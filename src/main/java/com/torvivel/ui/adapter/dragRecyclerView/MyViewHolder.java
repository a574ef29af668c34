/*
 * Binds one list item's image, delete icon, tab label and upload progress bar once at construction
 * so the adapter can reuse them, and gives the row a dimmed gray look while it is dragged,
 * clearing the background when the drag ends.
 */
package com.torvivel.ui.adapter.dragRecyclerView;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivel.R;

public class MyViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_img_tab;
    public ImageView iv_img,iv_delete;
    public ProgressBar probar_upload_pic;
    public MyViewHolder(View itemView) {
        super(itemView);
        iv_img=(ImageView)itemView.findViewById(R.id.iv_house_img);
        iv_delete=(ImageView)itemView.findViewById(R.id.iv_img_delete);
        tv_img_tab=(TextView)itemView.findViewById(R.id.tv_img_tab);
        probar_upload_pic=(ProgressBar)itemView.findViewById(R.id.probar_upload_pic);
    }

    /**
     * Drag highlight at 70% opacity on a light gray background, reverted by onItemClear.
     */
    public void onItemSelected() {
        itemView.setAlpha(0.7f);
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    public void onItemClear() {
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

}
