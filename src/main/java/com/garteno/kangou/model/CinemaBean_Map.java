/*
 * Data holder for one cinema shown on the map, filled through setters. All values, coordinates
 * included, are kept as strings, so anything placing a marker must parse them.
 */
package com.garteno.kangou.model;

/** 地图上的影院，baiduX经度 baiduY纬度 */
public class CinemaBean_Map {
	private String cId;
	private String name;
	private String type;
	private String address;
	private String score;
	private String phone;
	private String baiduX;
	private String baiduY;

	/**
	 * Id, type and score have setters but no getters here, so they are write-only from outside
	 * this class.
	 */
	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBaiduX() {
		return baiduX;
	}

	public void setBaiduX(String baiduX) {
		this.baiduX = baiduX;
	}

	public String getBaiduY() {
		return baiduY;
	}

	public void setBaiduY(String baiduY) {
		this.baiduY = baiduY;
	}
}
