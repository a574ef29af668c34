/*
 * Adapts a tree of location choices to a PinnedHeaderListView. elements is the flat list of
 * visible rows in display order: each row has a level, and its descendants follow it with higher
 * levels. getView indents each row by level and picks icon, arrow and text style from three facts:
 * whether the element has children, whether it is expanded, and whether its id equals
 * flagPosition. The HeaderAdapter methods work from the same levels. They decide when the pinned
 * header shows or is pushed up, fill it with the row's top-level group, and collapse that group on
 * header click by removing its descendants from elements. elementsData is only stored and
 * returned.
 */
package com.torvivel.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.Element;
import com.torvivel.entity.SearchPositionEnum;
import com.torvivel.ui.view.PinnedHeaderListView;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：地图定位列表适配器
 */
@TargetApi(Build.VERSION_CODES.M)
public class SearchPositionAdapter extends BaseAdapter implements PinnedHeaderListView.HeaderAdapter
{
    private Context mContext;
    private List<Element> elements;
    private List<Element> elementsData;
    /**
     * Scratch value: the parent id most recently looked up by the parent and child helpers,
     * overwritten on each call.
     */
    private String parentId;
    /**
     * Id of the selected element, which gets a check mark; "-1" means nothing is selected.
     */
    private String flagPosition = "-1";
    /**
     * Indent step in dp: the left padding is dip2px(15)*(level+1), so level 0 gets 15dp and level
     * 2 gets 45dp.
     */
    private int indentionBase;
    private int childrenCount = 0;
    /**
     * Last sibling count computed in getHeaderState.
     */
    private int childCount = 0;

    public SearchPositionAdapter(Context context, List<Element> mElements,List<Element> mElementsData)
    {
        mContext = context;
        elements = mElements;
        elementsData = mElementsData;
        indentionBase = 15;
    }

    /**
     * Redraws so the newly selected id gets the check mark and the old one loses it.
     */
    public void setFlagPositon(String flagPositon){

        this.flagPosition = flagPositon;
        notifyDataSetChanged();
    }


    /**
     * Both lists are kept by reference; elements must not be null, because getCount and getView
     * read it without a check.
     */
    public void setElementValue(List<Element> mElements,List<Element> mElementsData){
        elements = mElements;
        elementsData = mElementsData;
        notifyDataSetChanged();
    }

    public List<Element> getElements(){
        return elements;
    }

    public List<Element> getElementsData(){
        return elementsData;
    }


    @Override
    public int getCount()
    {
        return elements.size();
    }

    @Override
    public Object getItem(int position)
    {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int Position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_searchposition, null);
            holder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Element element = elements.get(Position);
        int level = element.getLevel();

        // Only the left padding changes with level; top, right and bottom keep the layout's
        // values.
        holder.parent.setPadding(UIUtils.dip2px(indentionBase) * (level + 1), holder.parent.getPaddingTop(),
                holder.parent.getPaddingRight(), holder.parent.getPaddingBottom());
        holder.tv_title.setText(element.getContentText());

        // Color and size are reset on every bind because the expanded and selected branches below
        // change them, and recycled rows would otherwise keep those values.
        holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
        holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.search_defalut_textsize));

        // lp and lp1 are the views' own params objects; they are edited and reapplied. The reset
        // to a 15dp icon, no rotation and a hidden arrow gives each branch a known starting state.
        ViewGroup.LayoutParams lp = holder.img_icon.getLayoutParams();
        ViewGroup.LayoutParams lp1 = holder.img_arrow.getLayoutParams();
        lp.width=UIUtils.dip2px(15);
        lp.height=UIUtils.dip2px(15);
        holder.img_icon.setLayoutParams(lp);
        holder.img_icon.setRotation(0);
        holder.img_arrow.setVisibility(View.GONE);

        // Collapsed parent: a subway second-level row shows a small 4x6 right arrow at 0°; every
        // other collapsed parent shows its unselected image.
        if (element.isHasChildren() && !element.isExpanded())
        {
            holder.img_icon.setVisibility(View.VISIBLE);
            if(element.isSubwayTwo()){
                lp.width=UIUtils.dip2px(4);
                lp.height=UIUtils.dip2px(6);
                holder.img_icon.setLayoutParams(lp);
                holder.img_icon.setBackgroundResource(R.mipmap.ic_pulldown_right);
                holder.img_icon.setRotation(0);
            }else{
                holder.img_icon.setBackgroundResource(element.getUnSelectImg());
            }
        }
        else if (element.isHasChildren() && element.isExpanded())
        {
            // Expanded parent: a subway row rotates the same arrow to 90° and clears the arrow
            // view. Other expanded rows get a 20dp icon, a 12x8 pull-down arrow and the larger
            // selected text size.
            holder.img_icon.setVisibility(View.VISIBLE);
            holder.img_arrow.setVisibility(View.VISIBLE);


            if(element.isSubwayTwo()){
                lp.width = UIUtils.dip2px(4);
                lp.height = UIUtils.dip2px(6);
                holder.img_icon.setLayoutParams(lp);
                holder.img_icon.setBackgroundResource(R.mipmap.ic_pulldown_right);
                holder.img_icon.setRotation(90);
                holder.img_arrow.setBackgroundResource(0);
            }else{
                lp.width=UIUtils.dip2px(20);
                lp.height=UIUtils.dip2px(20);
                lp1.width=UIUtils.dip2px(12);
                lp1.height=UIUtils.dip2px(8);
                holder.img_icon.setLayoutParams(lp);
                holder.img_arrow.setLayoutParams(lp1);
                holder.img_arrow.setBackgroundResource(R.mipmap.ic_pulldown);
                holder.img_icon.setBackgroundResource(element.getUnSelectImg());

                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.search_selected_textsize));
            }

        }
        else if (!element.isHasChildren())
        {
            // Leaf rows hide both images, except the Nearby entry, which keeps its icon.
            if(element.getIdText().equals(SearchPositionEnum.Nearby.getId())){
                holder.img_icon.setVisibility(View.VISIBLE);
                holder.img_icon.setBackgroundResource(element.getUnSelectImg());
            }else{
                holder.img_icon.setBackgroundResource(0);
                holder.img_arrow.setBackgroundResource(0);
                holder.img_icon.setVisibility(View.GONE);
                holder.img_arrow.setVisibility(View.GONE);
            }
        }

        // Runs after the branches above, so on the selected row it overrides the arrow's size,
        // visibility and image to show a 15x10 check mark. The Nearby row keeps dark grey text;
        // other selected rows turn color_default.
        if(!flagPosition.equals("-1")){
            if(flagPosition.equals(element.getId())){
                lp1.width=UIUtils.dip2px(15);
                lp1.height=UIUtils.dip2px(10);
                holder.img_arrow.setLayoutParams(lp1);

                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.img_arrow.setBackgroundResource(R.mipmap.ic_selected);

                if(element.getIdText().equals(SearchPositionEnum.Nearby.getId())){
                    holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                }else{
                    holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_default));
                }
            }
        }


        return convertView;
    }

    /**
     * 判断是否为一级标题
     * @param positon
     * @return
     */
    private boolean isTopTitle(int positon){
        // A top-level row has level 0; a null or empty list answers false.
        if (elements != null && elements.size() > 0)
        {
            int level =elements.get(positon).getLevel();
            return (level==0)?true:false;
        }
        return  false;
    }

    /**
     * 获取父级下面的子集数量
     * @param Position
     * @return
     */
    private int getChildrenCount(int Position)
    {
        // Counts the rows that share this row's parent id, the row itself included. Example: a row
        // under parent "A" with two visible siblings under "A" gives 3.
        childrenCount = 0;
        if (elements != null && elements.size() > 0)
        {
            parentId = elements.get(Position).getParendId();
            for (Element element : elements)
            {
                if (element.getParendId().equals(parentId))
                {
                    childrenCount = childrenCount + 1;
                }
            }
        }
        return childrenCount;
    }

    /**
     * 获取父级对象
     * @param Position
     * @return
     */
    private Element getParentElement(int Position)
    {
        // Linear scan for the first visible row whose id is this row's parent id, skipping subway
        // second-level matches. The result is null when the parent is not in the visible list.
        if (elements != null && elements.size() > 0)
        {
            parentId = elements.get(Position).getParendId();
            for (Element element : elements)
            {
                if (element.getId().equals(parentId))
                {
                    if(!element.isSubwayTwo()){
                        return element;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取父级位置
     * @param Position
     * @return
     */
    private int getParentPosition(int Position)
    {
        if (elements != null && elements.size() > 0)
        {
            // Same scan as getParentElement, but it returns the index. The index is incremented
            // before the id check, so it equals the matched element's position, and -1 means no
            // usable parent is visible.
            int position = -1;
            parentId = elements.get(Position).getParendId();
            for (Element element : elements)
            {
                position = position + 1;
                if (element.getId().equals(parentId))
                {
                    if(!element.isSubwayTwo()){
                        return position;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 删除子集对象
     * @param position
     */
    private void delElements(int position){
        // Collapses the row at position: it marks the row not expanded and removes the rows after
        // it whose level is strictly higher. It stops at the first row with an equal or lower
        // level, so only that row's contiguous subtree goes. Example: rows A(0), B(1), C(2), D(0)
        // collapsed at A remove B and C and keep D.
        elements.get(position).setExpanded(false);
        List<Element> delList = new ArrayList<>();
        for (int i = position + 1; i < elements.size(); i++)
        {
            if (elements.get(position).getLevel() < elements.get(i).getLevel())
            {
                delList.add(elements.get(i));
            }
            else
            {
                break;
            }
        }
        elements.removeAll(delList);
        notifyDataSetChanged();
    }

    @Override
    public int getHeaderState(int Position)
    {
        // Default when neither branch below picks another state.
        int type = PINNED_HEADER_GONE;
        if(!isTopTitle(Position)){

            // A child row's header is pushed up when it is the last row of its group, that is,
            // when the next row is top-level or the list ends; otherwise the header stays visible.
            childCount = getChildrenCount(Position);
            // The last row of a group, followed by a top row or the list end, gives type 2.
            if (Position + 1 >= elements.size() || isTopTitle(Position + 1))
            {//Position是ParentView中child最后一个View的位置，
                type = PINNED_HEADER_PUSHED_UP;
            }
            else
            {
                type = PINNED_HEADER_VISIBLE;
            }

        }else{

            // A top-level row pins its header only while expanded, and never for the Nearby entry.
            if(elements.get(Position).isExpanded() && !elements.get(Position).getIdText().equals(SearchPositionEnum.Nearby.getId())){
                type = PINNED_HEADER_VISIBLE;
            }else{
                type = PINNED_HEADER_GONE;
            }
        }
        return type;
    }

    @Override
    public void configureHeader(View header, int Position, int alpha)
    {
        // A top-level row shows its own icon and title in the header. A child row shows its
        // parent's; if no parent is found the header is left as it was.
        if(isTopTitle(Position)){
            ((ImageView) header.findViewById(R.id.img_icon)).setBackgroundResource(elements.get(Position).getUnSelectImg());
            ((TextView)header.findViewById(R.id.tv_title)).setText(elements.get(Position).getContentText());
        }else{
            if(getParentElement(Position)!=null){
                ((ImageView) header.findViewById(R.id.img_icon)).setBackgroundResource(getParentElement(Position).getUnSelectImg());
                ((TextView)header.findViewById(R.id.tv_title)).setText(getParentElement(Position).getContentText());
            }
        }
    }

    @Override
    public void setGroupClickStatus(int Position)
    {

        // Clicking the pinned header collapses its group: a top-level row collapses itself, and a
        // child row collapses its parent at the index from getParentPosition.
        if(isTopTitle(Position)){
            delElements(Position);
        }else{
            if(getParentElement(Position)!=null){
                // No visible usable parent means nothing to collapse.
                if(getParentPosition(Position)==-1){
                    return;
                }else{
                    int parentPosition = getParentPosition(Position);
                    delElements(parentPosition);
                }
            }
        }



    }

    /**
     * 描述：地图定位列表视图控制类
     */
    class ViewHolder
    {

        /**
         * Row views looked up once at inflation and stored in the row's tag for reuse.
         */
        private LinearLayout parent;
        private ImageView    img_icon;
        private TextView     tv_title;
        private ImageView    img_arrow;

    }

}
