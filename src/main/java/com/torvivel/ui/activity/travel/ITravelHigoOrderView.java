/*
 * A two-way contract for an order form. The first three methods read the contact name, phone
 * number and contact list from the view. The rest push display values into it: prices, counts,
 * date and stock all arrive as Strings. The adult and child counts each have add and reduce
 * setters that take an int and a Drawable for their button images.
 */
package com.torvivel.ui.activity.travel;

import android.graphics.drawable.Drawable;

import com.torvivel.entity.PersonalListBean;

import java.util.List;

public interface ITravelHigoOrderView {
    //----此借口以联系人来命名方法集----
    //获取联系人名字
    String getContacts();

    //获取联系人电话
    String getContactTelephone();

    //获取联系人信息
    List<PersonalListBean> getContactsInfo();


    //----设置界面----
    void setreadDrawable(int isRead);

    // 刷新订单价格
    void setMoney(String money);

    // 设置成人单价
    void setAdultUnitPrice(String adultPrice);

    // 设置儿童单价
    void setChildPrice(String childPrice);

    //设置优惠券
    void setCouponsPrice(String couponsPrice);

    // 设置成人数量
    void setAdulNumber(String adulNumber);

    public void setPeopleLimitPictureAddSetting(int picture, Drawable posIcon);//判断成人+号图片
    public void setPeopleLimitPictureReduceSetting(int picture, Drawable posIcon);//判断成人-号图片


    // 设置儿童数量
    void setChildNumber(String childNumber);

    public void setChildLimitPictureAddSetting(int picture, Drawable posIcon);//判断儿童+号图片
    public void setChildLimitPictureReduceSetting(int picture, Drawable posIcon);//判断儿童-号图片



    // 设置体验日期
    void setExperienceDate(String date);

    // 显示库存量;
    void setStock(String stock);
}
