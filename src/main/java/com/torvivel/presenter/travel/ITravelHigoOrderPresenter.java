/*
 * Order form presenter contract: initData sets up the form, setData supplies travelers as
 * PersonalListBean, and the click methods change adult and child counts, open date, coupon and
 * contact choices, and submit payment. dateCallback takes the Intent returned by the date screen,
 * and useCouponsInformation takes the chosen coupon id and amount as strings.
 */
package com.torvivel.presenter.travel;

import android.content.Intent;
import android.view.View;

import com.torvivel.entity.PersonalListBean;

import java.util.List;

public interface ITravelHigoOrderPresenter {

	public void initData();									//初始化数据

	public void setData(List<PersonalListBean> list);		//初始化出行人

	public void isGiveUpOrder();							//点击提交订单取消订单

	public void dateCallback(Intent data);					//返回时间设置返回数据的处理

	public void click_ExperienceDate();						//选择入住时间点击事件

	public void click_reduce_adult();

	public void click_plus_adult();

	public void click_reduce_children();

	public void click_plus_children();

	public void click_coupon();

	public void useCouponsInformation(String couponId, String couponAmount);		//有关优惠券信息的处理

	public void click_addacontact();

	public void click_payment();

	public void click_agreement(View v);

	public void click_read();
}
