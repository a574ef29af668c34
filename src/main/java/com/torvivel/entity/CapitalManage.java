/*
 * Serializable holder of three strings (yuji, shiji and money) with a no-argument constructor,
 * plain accessors and a toString that prints all three.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class CapitalManage implements Serializable {
	private String yuji;
	private String shiji;
	private String money;
	public CapitalManage(){
		
	}
	public String getYuji() {
		return yuji;
	}
	public void setYuji(String yuji) {
		this.yuji = yuji;
	}
	public String getShiji() {
		return shiji;
	}
	public void setShiji(String shiji) {
		this.shiji = shiji;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	@Override
	public String toString() {
		return "CapitalManage [yuji=" + yuji + ", shiji=" + shiji + ", money="
				+ money + "]";
	}
	
}
