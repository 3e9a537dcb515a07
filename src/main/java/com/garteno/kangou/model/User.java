/*
 * Serializable account snapshot built in one constructor; only the bound card number and the
 * pay-password flag can change afterwards.
 */
package com.garteno.kangou.model;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Uid and email are stored but have no getters here, so nothing outside this class reads them.
	 */
	private String uid;
	private String username;
	private String password;
	private String email;
	private String mobile;
	/** 账户余额 */
	private String credits;
	/** 绑定的影卡号，""为未绑定 */
	private String cardnum;
	/** 是否设置了支付密码 */
	private boolean paypass;
	private String avatar;

	/**
	 * All nine arguments are positional, seven strings, then a boolean, then a string, so a call
	 * must keep exactly the field order above.
	 */
	public User(String uid, String username, String password, String email, String mobile, String credits,
			String cardnum, boolean paypass, String avatar) {
		this.uid = uid;
		this.username = username;
		this.password = password;
		this.email = email;
		this.mobile = mobile;
		this.credits = credits;
		this.cardnum = cardnum;
		this.paypass = paypass;
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCredits() {
		return credits;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public boolean isPaypass() {
		return paypass;
	}

	public void setPaypass(boolean paypass) {
		this.paypass = paypass;
	}

	public String getAvatar() {
		return avatar;
	}
}
