/*
 * Holds one web top-up order as plain fields with getters and setters. Its amounts are strings,
 * unlike the int amounts in Order_cardFill, so callers must parse them before doing any
 * arithmetic.
 */
package com.garteno.kangou.model;

public class Order_web {
	
	private String fillprice;//充值金额
	private String payvalue;//实际支付
	private String dateline;//时间
	private int paystatus;//支付状态 0，待支付，1，已充值，2，已取消
	public String getFillprice() {
		return fillprice;
	}
	public void setFillprice(String fillprice) {
		this.fillprice = fillprice;
	}
	public String getPayvalue() {
		return payvalue;
	}
	public void setPayvalue(String payvalue) {
		this.payvalue = payvalue;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public int getPaystatus() {
		return paystatus;
	}
	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

}
