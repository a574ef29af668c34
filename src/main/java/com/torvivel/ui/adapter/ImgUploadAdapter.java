/*
 * Backs a span grid of house photos whose last item is an add tile rather than a picture. The
 * first item spans three columns at 195 dp high and shows its tab label; every other item takes
 * one column and wraps its height. Picture tiles load from a local file when one is set, otherwise
 * from the stored image url, and pass delete and icon taps to IHouseSupplementUploadPicView with
 * their position. The delete icon shows only in edit state. insertItem and removeItem change the
 * data through ArrayAdapter, and setData swaps the list and edit state and redraws.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.ui.activity.house.IHouseSupplementUploadPicView;
import com.torvivel.ui.view.draggridview.SpanVariableGridView;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.UIUtils;

import java.io.File;
import java.util.List;

public class ImgUploadAdapter extends ArrayAdapter<HouseImg> implements SpanVariableGridView.CalculateChildrenPosition
{
    private Context          mContext         = null;
    private LayoutInflater   mLayoutInflater  = null;
    /** 按tag中的位置删除对应的数据项 **/
    private View.OnClickListener onRemoveItemListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Integer position = (Integer) view.getTag();
            removeItem(getItem(position));
        }
    };
    /**
     * Used to locate the add tile by size. The constructor passes the same list to ArrayAdapter,
     * which backs getItem, insert and remove.
     */
    private List<HouseImg> mList;
    /** 是否处于编辑状态(显示删除按钮) **/
    private boolean isReviseStatus;
    private IHouseSupplementUploadPicView mUpImgView;

    public ImgUploadAdapter(Context context, List<HouseImg> list, boolean isReviseStatus, IHouseSupplementUploadPicView mUpImgView)
    {

        super(context, R.layout.item_img_upload, list);

        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.isReviseStatus = isReviseStatus;
        this.mUpImgView = mUpImgView;
    }

    /**
     * 对外提供insertItem方法型变换位置 可以便正常的列表项插入数据 也可以作为拖拽插入删除item用
     *
     * @param item  新数据选项
     * @param where 插入的新数据项的位置
     */
    public void insertItem(HouseImg item, int where)
    {

        // Only existing positions are accepted, so nothing can be appended at the end. For
        // example, with 5 items, where 0 to 4 inserts, while 5 or -1 does nothing.
        if (where >= 0 && where <= getCount() - 1)
        {
            insert(item, where);
        }
    }

    /**
     * 对外提供removeItem方法型删除数据 可以便正常的列表项删除数据 也可以作为拖拽插入删除item用
     *
     * @param item 获取需要删除的数据项
     */
    public boolean removeItem(final HouseImg item)
    {
        // remove deletes the first element equal to item and notifies the grid; the result is true
        // either way.
        remove(item);
        return true;
    }

    @Override
    public void onCalculatePosition(View view, int position, int row, int column)
    {

    }

    /** 私有内部类实现最优化显示 节约cpu资源(频繁的调用findviewById可能会影响程序的流畅度) **/
    private final class ItemViewHolder
    {
        public TextView   itemDescription;
        public ImageView  itemIcon;
        public ImageView iv_img_delete;
        public TextView tv_img_tab;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder itemViewHolder = null;
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.item_img_upload, parent, false);

            itemViewHolder = new ItemViewHolder();
            itemViewHolder.tv_img_tab = (TextView) convertView.findViewById(R.id.tv_img_tab);
            itemViewHolder.iv_img_delete = (ImageView) convertView.findViewById(R.id.iv_img_delete);
            itemViewHolder.itemIcon = (ImageView) convertView.findViewById(R.id.iv_house_img);
            itemViewHolder.itemDescription = (TextView) convertView.findViewById(R.id.tv_img_desc);

            convertView.setTag(itemViewHolder);
        } else
        {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        HouseImg item = getItem(position);
        // New params are built from the view's current ones on every bind, so a recycled view that
        // moves between the first and other positions gets the right span and height.
        SpanVariableGridView.LayoutParams lp = new SpanVariableGridView.LayoutParams(convertView.getLayoutParams());
        if (position == 0)
        {

            itemViewHolder.tv_img_tab.setVisibility(View.VISIBLE);
            // 195 dp is converted to pixels for the current screen density.
            lp.height = UIUtils.dip2px(195);
            // 设定列宽 默认不设为1
            lp.span = 3;

        } else
        {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.span = 1;
            itemViewHolder.tv_img_tab.setVisibility(View.GONE);
        }
        convertView.setLayoutParams(lp);
        
        // Edit state shows the delete icon; the add tile hides it again below.
        if (isReviseStatus){
            itemViewHolder.iv_img_delete.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.iv_img_delete.setVisibility(View.GONE);
        }
        
        // Every item before the last is a picture and the last is the add tile. With 4 items,
        // positions 0 to 2 are pictures and 3 is the add tile.
        if (position < mList.size() - 1)
        {
            String url;
            // A non-null local path wins over the image url, so a file on the device is shown even
            // when a url is also set.
            if (item.getLocalPath() != null){
                File file = new File(item.getLocalPath());
                PicassoUtils.getInstance().disPlay(file, itemViewHolder.itemIcon);
            }else{
                url = item.getImgUrl();
                PicassoUtils.getInstance().disPlay("http://cdn.example//" + url, itemViewHolder.itemIcon);
            }
            // Listeners are rebound on each bind so they report this position, not one a recycled
            // view held before.
            itemViewHolder.iv_img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpImgView.onItemWidgetClick(position);//删除
                }
            });
            itemViewHolder.itemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpImgView.toImgDescActivity(position);//图片说明
                }
            });
        } else{
            itemViewHolder.iv_img_delete.setVisibility(View.GONE);
            itemViewHolder.itemDescription.setVisibility(View.GONE);
            // A tap on the add tile is the grid's item click, not a picture's.
            itemViewHolder.itemIcon.setOnClickListener(null);
            itemViewHolder.itemIcon.setClickable(false);
            // The add image is loaded through Picasso, with img_defult shown if loading fails.
            Picasso.with(mContext).load(R.mipmap.pic_add).error(R.mipmap.img_defult).into(itemViewHolder.itemIcon);
        }
        return convertView;
    }

    public void setData(List<HouseImg> list,boolean isReviseStatus)
    {
        mList = list;
        this.isReviseStatus = isReviseStatus;
        notifyDataSetChanged();
    }
    
}
