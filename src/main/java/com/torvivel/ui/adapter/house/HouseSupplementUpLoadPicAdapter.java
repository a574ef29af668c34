/*
 * Backs a photo grid for house supplement uploads. Each PicUploadInfo is drawn with Picasso, from
 * its local file when it has a local path and otherwise from its remote image path. When
 * isReviseStatus is true, every cell shows a delete icon that reports its position to
 * iUploadPicView. When it is false, the icons are hidden and one extra add cell follows the
 * photos. A photo marked as first shows a badge.
 */
package com.torvivel.ui.adapter.house;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvivel.R;
import com.torvivel.entity.PicUploadInfo;
import com.torvivel.ui.activity.house.IHouseSupplementUploadPicView;

import java.io.File;
import java.util.List;

public class HouseSupplementUpLoadPicAdapter extends BaseAdapter {

    private List<PicUploadInfo> photoPaths;

    private Context context;

    private IHouseSupplementUploadPicView iUploadPicView;

    /**
     * isReviseStatus 是否可以进行删除操作，true 不显示➕号
     */
    private Boolean isReviseStatus;

    public HouseSupplementUpLoadPicAdapter(Context context, List<PicUploadInfo> photoPaths,
            Boolean isReviseStatus, IHouseSupplementUploadPicView iUploadPicView) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.isReviseStatus = isReviseStatus;
        this.iUploadPicView = iUploadPicView;
    }

    /**
     * Replaces both the photos and the mode, so getCount switches between the photo count and the
     * photo count plus one.
     */
    public void setData(List<PicUploadInfo> photoPaths, Boolean isEdit) {
        this.photoPaths = photoPaths;
        this.isReviseStatus = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (isReviseStatus) {
            return photoPaths != null ? photoPaths.size() : 0;
        } else {
            // Example: 3 photos outside revise mode give 4 cells, with positions 0 to 2 for photos
            // and 3 for the add cell. A null list gives just the add cell.
            return photoPaths != null ? photoPaths.size() + 1 : 1;
        }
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_supplement_upload_pic, null);
            viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.iv_icon_delete = (ImageView) convertView.findViewById(R.id.iv_icon_delete);
            viewHolder.probar_upload_pic = (ProgressBar) convertView.findViewById(R.id.probar_upload_pic);
            viewHolder.tv_show_first = (TextView) convertView.findViewById(R.id.tv_show_first);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clearing the image first keeps a recycled cell from showing its old photo while Picasso
        // loads the new one.
        viewHolder.ivPhoto.setImageDrawable(null);
        if (isReviseStatus) {
            viewHolder.iv_icon_delete.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so the reported position is always the cell's
            // current one.
            viewHolder.iv_icon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iUploadPicView.onItemWidgetClick(position);
                }
            });
        } else {
            viewHolder.iv_icon_delete.setVisibility(View.GONE);
        }
        // Only position == photoPaths.size(), or the one cell of a null list, falls through to the
        // add cell, and that cell exists only outside revise mode.
        if (photoPaths != null && position < photoPaths.size()) {
            PicUploadInfo info = photoPaths.get(position);
            //显示本地上传图片
            if (info.getLocalPath() != null) {
                Uri imageUri = Uri.fromFile(new File(info.getLocalPath()));
                // fit() scales the file to the view's size, and a failed load shows the launcher
                // icon instead.
                Picasso.with(context).load(imageUri).fit()
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.ivPhoto);
            } else {
                //显示远程图片
                String url = info.getImgUrl();
                // The remote path is appended to a fixed host prefix, with no fit or error image.
                Picasso.with(context).load("http://img.photohost.example//" + url).into(viewHolder.ivPhoto);
            }

            //判断是否首图
            if (info.getImgFirst() == 1) {
                viewHolder.tv_show_first.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_show_first.setVisibility(View.GONE);
            }
        } else {
            //显示➕图片
            Picasso.with(context).load(R.mipmap.pic_add).fit().into(viewHolder.ivPhoto);
            viewHolder.tv_show_first.setVisibility(View.GONE);
            // Only the add cell sets the progress bar's visibility in this method.
            viewHolder.probar_upload_pic.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView ivPhoto;

        private ImageView iv_icon_delete;

        private ProgressBar probar_upload_pic;

        private TextView tv_show_first;
    }
}
