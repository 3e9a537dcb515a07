/*
 * Plain data holder for one favourited film, with a getter and setter per field; score, poster
 * link and short blurb stay as text.
 */
package com.garteno.kangou.model;

/** 收藏的影片，fid为收藏记录id，id为影片id */
public class CollectBean {
	/**
	 * Identifies the favourite record, not the film; the film's own id is in the next field.
	 */
	private String fid;
	private String id;
	private String title;
	private String imgurl;
	private String scores;
	private String inshort;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public String getInshort() {
		return inshort;
	}

	public void setInshort(String inshort) {
		this.inshort = inshort;
	}
}
