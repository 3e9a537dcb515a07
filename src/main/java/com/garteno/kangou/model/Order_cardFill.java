/*
 * Holds one card top-up order as plain fields with getter and setter pairs and no checks, so any
 * value, including a paystatus outside 0 to 2, is stored as given.
 */
package com.garteno.kangou.model;

public class Order_cardFill {
	
	private String cardnum;//卡号
	private int fillcount;//充值分钟数
	private int totalprice;//需支付金额
	/**
	 * payvalue is kept apart from totalprice, and nothing here makes the two match.
	 */
	private int payvalue;//实际支付金额
	private String dateline;//时间
	private int paystatus;//状态 0，待支付，1，已支付，2，已取消
	
	public String getCardnum() {
		return cardnum;
	}
	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}
	public int getFillcount() {
		return fillcount;
	}
	public void setFillcount(int fillcount) {
		this.fillcount = fillcount;
	}
	public int getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(int totalprice) {
		this.totalprice = totalprice;
	}
	public int getPayvalue() {
		return payvalue;
	}
	public void setPayvalue(int payvalue) {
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
