/*
 * Maps one post, tied to a newcode and a userid, to a row of ORMLite table house_quan, keyed by a
 * database-generated Integer id. Each row holds main and sub titles, body text, the creation time
 * in both string and Long form, a reply count and up to nine image slots. Each slot pairs a full
 * URL with a thumbnail URL. Every field is a persisted column, and the getters and setters copy
 * values in and out without checks. HouseQuanDao, whose key type Integer matches id, reads and
 * writes these rows.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * daoClass points DaoManager at HouseQuanDaoImpl for this class. Column names come from the field
 * names, since none gives a columnName.
 */
@DatabaseTable(daoClass = HouseQuanDaoImpl.class, tableName = "house_quan")
public class HouseQuan implements Serializable {

	@DatabaseField
	private String body_text;
	@DatabaseField
	private String createtime;
	/**
	 * Both the string and the Long creation time are stored as separate columns. Writing one
	 * leaves the other unchanged, so code that saves a row should set both.
	 */
	@DatabaseField
	private Long createtime_long;
	/**
	 * With generatedId, the database assigns the id on create and ORMLite writes it back into this
	 * field. Before the first create the id stays null; after that it identifies the row for
	 * updates and deletes.
	 */
	@DatabaseField(generatedId=true)
	private Integer id;
	/**
	 * Slots 1 to 9 each have a thumbnail and a full URL as separate nullable columns. Nothing here
	 * requires slots to fill in order, or requires a thumbnail whenever a full URL is set.
	 */
	@DatabaseField
	private String image_1_thumb_url;
	@DatabaseField
	private String image_1_url;
	@DatabaseField
	private String image_2_thumb_url;
	@DatabaseField
	private String image_2_url;
	@DatabaseField
	private String image_3_thumb_url;
	@DatabaseField
	private String image_3_url;
	@DatabaseField
	private String image_4_thumb_url;
	@DatabaseField
	private String image_4_url;
	@DatabaseField
	private String image_5_thumb_url;
	@DatabaseField
	private String image_5_url;
	@DatabaseField
	private String image_6_thumb_url;
	@DatabaseField
	private String image_6_url;
	@DatabaseField
	private String image_7_thumb_url;
	@DatabaseField
	private String image_7_url;
	@DatabaseField
	private String image_8_thumb_url;
	@DatabaseField
	private String image_8_url;
	@DatabaseField
	private String image_9_thumb_url;
	@DatabaseField
	private String image_9_url;

	/**
	 * This is stored as a plain string with no foreign mapping, so loading a post never loads any
	 * related development object. Matching on it is left to queries.
	 */
	@DatabaseField
	private String newcode;
	/**
	 * This is a boxed Integer, so a post with no stored count reads null rather than 0. Unboxing
	 * it without a check throws NullPointerException.
	 */
	@DatabaseField
	private Integer reply_num;

	@DatabaseField
	private String title_main;
	@DatabaseField
	private String title_sub;
	/**
	 * This is stored as a plain nullable Integer column with no foreign mapping to a user table.
	 */
	@DatabaseField
	private Integer userid;


	public Integer getReply_num() {
		return reply_num;
	}
	public void setReply_num(Integer reply_num) {
		this.reply_num = reply_num;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getNewcode() {
		return newcode;
	}
	public void setNewcode(String newcode) {
		this.newcode = newcode;
	}
	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public String getTitle_main() {
		return title_main;
	}
	public void setTitle_main(String title_main) {
		this.title_main = title_main;
	}
	public String getTitle_sub() {
		return title_sub;
	}
	public void setTitle_sub(String title_sub) {
		this.title_sub = title_sub;
	}
	public String getBody_text() {
		return body_text;
	}
	public void setBody_text(String body_text) {
		this.body_text = body_text;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public Long getCreatetime_long() {
		return createtime_long;
	}
	public void setCreatetime_long(Long createtime_long) {
		this.createtime_long = createtime_long;
	}
	public String getImage_1_url() {
		return image_1_url;
	}
	public void setImage_1_url(String image_1_url) {
		this.image_1_url = image_1_url;
	}
	public String getImage_1_thumb_url() {
		return image_1_thumb_url;
	}
	public void setImage_1_thumb_url(String image_1_thumb_url) {
		this.image_1_thumb_url = image_1_thumb_url;
	}
	public String getImage_2_url() {
		return image_2_url;
	}
	public void setImage_2_url(String image_2_url) {
		this.image_2_url = image_2_url;
	}
	public String getImage_2_thumb_url() {
		return image_2_thumb_url;
	}
	public void setImage_2_thumb_url(String image_2_thumb_url) {
		this.image_2_thumb_url = image_2_thumb_url;
	}
	public String getImage_3_url() {
		return image_3_url;
	}
	public void setImage_3_url(String image_3_url) {
		this.image_3_url = image_3_url;
	}
	public String getImage_3_thumb_url() {
		return image_3_thumb_url;
	}
	public void setImage_3_thumb_url(String image_3_thumb_url) {
		this.image_3_thumb_url = image_3_thumb_url;
	}
	public String getImage_4_url() {
		return image_4_url;
	}
	public void setImage_4_url(String image_4_url) {
		this.image_4_url = image_4_url;
	}
	public String getImage_4_thumb_url() {
		return image_4_thumb_url;
	}
	public void setImage_4_thumb_url(String image_4_thumb_url) {
		this.image_4_thumb_url = image_4_thumb_url;
	}
	public String getImage_5_url() {
		return image_5_url;
	}
	public void setImage_5_url(String image_5_url) {
		this.image_5_url = image_5_url;
	}
	public String getImage_5_thumb_url() {
		return image_5_thumb_url;
	}
	public void setImage_5_thumb_url(String image_5_thumb_url) {
		this.image_5_thumb_url = image_5_thumb_url;
	}
	public String getImage_6_url() {
		return image_6_url;
	}
	public void setImage_6_url(String image_6_url) {
		this.image_6_url = image_6_url;
	}
	public String getImage_6_thumb_url() {
		return image_6_thumb_url;
	}
	public void setImage_6_thumb_url(String image_6_thumb_url) {
		this.image_6_thumb_url = image_6_thumb_url;
	}
	public String getImage_7_url() {
		return image_7_url;
	}
	public void setImage_7_url(String image_7_url) {
		this.image_7_url = image_7_url;
	}
	public String getImage_7_thumb_url() {
		return image_7_thumb_url;
	}
	public void setImage_7_thumb_url(String image_7_thumb_url) {
		this.image_7_thumb_url = image_7_thumb_url;
	}
	public String getImage_8_url() {
		return image_8_url;
	}
	public void setImage_8_url(String image_8_url) {
		this.image_8_url = image_8_url;
	}
	public String getImage_8_thumb_url() {
		return image_8_thumb_url;
	}
	public void setImage_8_thumb_url(String image_8_thumb_url) {
		this.image_8_thumb_url = image_8_thumb_url;
	}
	public String getImage_9_url() {
		return image_9_url;
	}
	public void setImage_9_url(String image_9_url) {
		this.image_9_url = image_9_url;
	}
	public String getImage_9_thumb_url() {
		return image_9_thumb_url;
	}
	public void setImage_9_thumb_url(String image_9_thumb_url) {
		this.image_9_thumb_url = image_9_thumb_url;
	}

}
