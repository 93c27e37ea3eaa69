package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * One row of the home feed or of a collection list. kind is one of stand_eval, person_eval,
 * subject, prof, diary; id is the document id as text (newcode, request id, diary id, user idd).
 */
public class MainInfoUtil implements Serializable {

	private String kind;
	private String title;
	private String summary;
	private String peitu_img;
	private String author;
	private String createdatestr;
	private String id;
	/**
	 * Comment count, filled by the collection list query (AllCollectDaoImpl.getSingleCategoryList).
	 */
	private int commentnum;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPeitu_img() {
		return peitu_img;
	}

	public void setPeitu_img(String peitu_img) {
		this.peitu_img = peitu_img;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCreatedatestr() {
		return createdatestr;
	}

	public void setCreatedatestr(String createdatestr) {
		this.createdatestr = createdatestr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
}
