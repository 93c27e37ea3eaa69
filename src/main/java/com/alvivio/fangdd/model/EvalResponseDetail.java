/*
 * Maps the eval_response_detail table for ORMLite: a generated integer id, an integer respid and
 * ten string columns prefixed h1_. Rows are read and written through EvalResponseDetailDaoImpl,
 * which daoClass names.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One detail row under a response, linked by respid.
 */
@DatabaseTable(tableName = "eval_response_detail", daoClass = EvalResponseDetailDaoImpl.class)
public class EvalResponseDetail implements Serializable{

	/**
	 * Leave this null on insert so that the table assigns it.
	 */
	@DatabaseField(generatedId=true)
	private Integer id;
	
	/**
	 * This is a plain integer column, not an ORMLite foreign field, so ORMLite does not fill
	 * EvalResponse.evalResponseDetails from it. That list is not a column; the caller has to load
	 * it by querying on this value and set it.
	 */
	@DatabaseField
	private Integer respid;
	
	@DatabaseField
	private String h1_loupanname;
	
	@DatabaseField
	private String h1_addr;
	
	@DatabaseField
	private String h1_housetype;
	
	/**
	 * Stored as a string, so any ordering or comparison in SQL treats these values as text, not as
	 * numbers.
	 */
	@DatabaseField
	private String h1_price;
	
	@DatabaseField
	private String h1_huxing;
	
	@DatabaseField
	private String h1_soufu;
	
	@DatabaseField
	private String h1_yuegong;
	
	@DatabaseField
	private String h1_layer;
	
	@DatabaseField
	private String h1_peitao;

	@DatabaseField
	private String h1_img;

	
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getRespid() {
		return respid;
	}

	public void setRespid(Integer respid) {
		this.respid = respid;
	}

	public String getH1_loupanname() {
		return h1_loupanname;
	}

	public void setH1_loupanname(String h1_loupanname) {
		this.h1_loupanname = h1_loupanname;
	}

	public String getH1_addr() {
		return h1_addr;
	}

	public void setH1_addr(String h1_addr) {
		this.h1_addr = h1_addr;
	}

	public String getH1_housetype() {
		return h1_housetype;
	}

	public void setH1_housetype(String h1_housetype) {
		this.h1_housetype = h1_housetype;
	}

	public String getH1_price() {
		return h1_price;
	}

	public void setH1_price(String h1_price) {
		this.h1_price = h1_price;
	}

	public String getH1_huxing() {
		return h1_huxing;
	}

	public void setH1_huxing(String h1_huxing) {
		this.h1_huxing = h1_huxing;
	}

	public String getH1_soufu() {
		return h1_soufu;
	}

	public void setH1_soufu(String h1_soufu) {
		this.h1_soufu = h1_soufu;
	}

	public String getH1_yuegong() {
		return h1_yuegong;
	}

	public void setH1_yuegong(String h1_yuegong) {
		this.h1_yuegong = h1_yuegong;
	}

	public String getH1_layer() {
		return h1_layer;
	}

	public void setH1_layer(String h1_layer) {
		this.h1_layer = h1_layer;
	}

	public String getH1_peitao() {
		return h1_peitao;
	}

	public void setH1_peitao(String h1_peitao) {
		this.h1_peitao = h1_peitao;
	}

	public String getH1_img() {
		return h1_img;
	}

	public void setH1_img(String h1_img) {
		this.h1_img = h1_img;
	}
	
	
}
