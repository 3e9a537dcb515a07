/*
 * Film record filled through constructors. The long constructor delegates to the short one, then
 * sets duration, directors, cast, genre and language. Only the want-to-see count can change after
 * construction.
 */
package com.garteno.kangou.model;

public class Movie {
	private String mid;
	private String title;
	private String scores;
	/** 片长 */
	private String time;
	private String showDate;
	/** 海报 */
	private String pic;
	private String directors;
	private String players;
	private String type;
	private String lang;
	private String summary;
	/** 版本：2D/3D/IMAX */
	private String version;
	/** 想看人数 */
	private String loves;

	public Movie(String mid, String title, String scores, String time, String showDate, String pic,
			String directors, String players, String type, String lang, String summary, String version) {
		// The short form takes pic, summary and version before showDate, unlike this constructor,
		// so swapping two strings here still compiles.
		this(mid, title, scores, pic, summary, version, showDate);
		this.time = time;
		this.directors = directors;
		this.players = players;
		this.type = type;
		this.lang = lang;
	}

	/**
	 * Leaves duration, directors, cast, genre, language and the want-to-see count null.
	 */
	public Movie(String mid, String title, String scores, String pic, String summary, String version,
			String showDate) {
		this.mid = mid;
		this.title = title;
		this.scores = scores;
		this.pic = pic;
		this.summary = summary;
		this.version = version;
		this.showDate = showDate;
	}

	public String getMid() {
		return mid;
	}

	public String getTitle() {
		return title;
	}

	public String getScores() {
		return scores;
	}

	public String getShowDate() {
		return showDate;
	}

	public String getPic() {
		return pic;
	}

	public String getVersion() {
		return version;
	}

	public String getSummary() {
		return summary;
	}

	public String getLoves() {
		return loves;
	}

	public void setLoves(String loves) {
		this.loves = loves;
	}
}
