package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Consultants (导购) of a development.
 */
@DatabaseTable(daoClass = HouseDaoGouDaoImpl.class, tableName = "house_daogou")
public class HouseDaoGou implements Serializable {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String newcode;

	@DatabaseField
	private Integer usercode;

	@DatabaseField
	private String daogou_desc;

	@DatabaseField
	private String isMain;

	@DatabaseField
	private String telno;

	/**
	 * Not stored; the fields below come from the joined useinfo row and the review views.
	 */
	private String skilldesc;
	private Float skillyear;
	private Integer service_customer_num;
	private Float goodCommentRatio;
	private String username;
	private String userimage_url;
	private Integer evalCount;
	private String cellPhone;
	/**
	 * 1..5, worked out from goodCommentRatio
	 */
	private Integer starNum;
	private DaogouEval lastestEval;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNewcode(String newcode) {
		this.newcode = newcode;
	}

	public Integer getUsercode() {
		return usercode;
	}

	public void setUsercode(Integer usercode) {
		this.usercode = usercode;
	}

	public void setDaogou_desc(String daogou_desc) {
		this.daogou_desc = daogou_desc;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}

	public String getTelno() {
		return telno;
	}

	public void setTelno(String telno) {
		this.telno = telno;
	}

	public void setSkilldesc(String skilldesc) {
		this.skilldesc = skilldesc;
	}

	public Float getSkillyear() {
		return skillyear;
	}

	public void setSkillyear(Float skillyear) {
		this.skillyear = skillyear;
	}

	public Integer getService_customer_num() {
		return service_customer_num;
	}

	public void setService_customer_num(Integer service_customer_num) {
		this.service_customer_num = service_customer_num;
	}

	public Float getGoodCommentRatio() {
		return goodCommentRatio;
	}

	public void setGoodCommentRatio(Float goodCommentRatio) {
		this.goodCommentRatio = goodCommentRatio;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimage_url() {
		return userimage_url;
	}

	public void setUserimage_url(String userimage_url) {
		this.userimage_url = userimage_url;
	}

	public Integer getEvalCount() {
		return evalCount;
	}

	public void setEvalCount(Integer evalCount) {
		this.evalCount = evalCount;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public Integer getStarNum() {
		return starNum;
	}

	public void setStarNum(Integer starNum) {
		this.starNum = starNum;
	}

	public DaogouEval getLastestEval() {
		return lastestEval;
	}

	public void setLastestEval(DaogouEval lastestEval) {
		this.lastestEval = lastestEval;
	}
}
