/*
 * Serializable holder for one ticket-buying help entry: a title and its content text.
 */
package com.garteno.kangou.model;

import java.io.Serializable;

/** 购票帮助 */
public class MoreBean implements Serializable {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
