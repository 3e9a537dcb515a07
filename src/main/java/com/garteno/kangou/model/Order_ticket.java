/*
 * Serializable record of one e-voucher order, built empty and filled through setters.
 */
package com.garteno.kangou.model;

import java.io.Serializable;

/** 电子券订单，paystatus：0未付款 1已付款 2已完成 8已退款 */
public class Order_ticket implements Serializable {
	private String id;
	private String cinema;
	private String version;
	/**
	 * Count, amount and status are ints here, unlike the all-string seat order, so whatever fills
	 * this must convert the values first.
	 */
	private int count;
	private int payvalue;
	private String code;
	private String dateline;
	/**
	 * Compared as a number; 0 is both the unpaid code and the value before any setter runs.
	 */
	private int paystatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCinema() {
		return cinema;
	}

	public void setCinema(String cinema) {
		this.cinema = cinema;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPayvalue() {
		return payvalue;
	}

	public void setPayvalue(int payvalue) {
		this.payvalue = payvalue;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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
