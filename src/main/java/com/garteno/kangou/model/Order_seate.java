/*
 * Serializable record of one seat-booking order. Every value is a string set once by the
 * fourteen-argument constructor and never changed afterwards, since there are no setters.
 */
package com.garteno.kangou.model;

import java.io.Serializable;

/** 在线选座订单，paystatus："0"未付款 "1"已付款 "2"已完成 "3"出票失败 "8"已退款 */
public class Order_seate implements Serializable {
	private String moviename;
	private String cinemaname;
	private String show;
	private String version;
	private String seatId;
	private String dateline;
	private String payvalue;
	private String couponCode;
	private String couponType;
	private String totalPoint;
	/**
	 * The payment type code and its name are stored but have no getters, so nothing outside this
	 * class reads them.
	 */
	private String payType;
	private String payTypeName;
	/**
	 * Kept as a string, so status checks compare against quoted codes such as "1", not against
	 * numbers.
	 */
	private String paystatus;
	private String id;

	/**
	 * All fourteen arguments are strings in one long run, so a caller that swaps two of them still
	 * compiles; keep the argument order matched to the field order above.
	 */
	public Order_seate(String moviename, String cinemaname, String show, String version, String seatId, String dateline, String payvalue, String couponCode, String couponType, String totalPoint, String payType, String payTypeName, String paystatus, String id) {
		this.moviename = moviename;
		this.cinemaname = cinemaname;
		this.show = show;
		this.version = version;
		this.seatId = seatId;
		this.dateline = dateline;
		this.payvalue = payvalue;
		this.couponCode = couponCode;
		this.couponType = couponType;
		this.totalPoint = totalPoint;
		this.payType = payType;
		this.payTypeName = payTypeName;
		this.paystatus = paystatus;
		this.id = id;
	}

	public String getMoviename() {
		return moviename;
	}

	public String getCinemaname() {
		return cinemaname;
	}

	public String getShow() {
		return show;
	}

	public String getVersion() {
		return version;
	}

	public String getSeatId() {
		return seatId;
	}

	public String getDateline() {
		return dateline;
	}

	public String getPayvalue() {
		return payvalue;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public String getId() {
		return id;
	}
}
