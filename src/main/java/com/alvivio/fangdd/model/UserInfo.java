package com.alvivio.fangdd.model;

import com.alvivio.fangdd.util.DateFormatHelp;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Users (table useinfo), keyed by idd. userid holds the device IMEI the app registered with.
 */
@DatabaseTable(daoClass = UserInfoDaoImpl.class, tableName = "useinfo")
public class UserInfo implements Serializable {

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private Integer idd; // 自增主键; an id set before create is kept (SupportGudieActivity seeds 100001), a null one is generated

	@DatabaseField
	private String userid; // 设备串号 IMEI

	@DatabaseField
	private String name;

	@DatabaseField
	private String userimage;

	@DatabaseField
	private String cellphone;

	@DatabaseField
	private String pwd;

	@DatabaseField
	private String regChannel;

	@DatabaseField
	private Integer level;

	@DatabaseField
	private String email;

	@DatabaseField
	private String sex;

	@DatabaseField
	private String personaldesc;

	@DatabaseField
	private String qq;

	@DatabaseField
	private String placedesc;

	@DatabaseField
	private Long registerdate; // 注册时间, epoch ms

	@DatabaseField
	private String rolename; // null/"" 普通用户, "顾问", "管理员"

	public Integer getIdd() {
		return idd;
	}

	public void setIdd(Integer idd) {
		this.idd = idd;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setRegChannel(String regChannel) {
		this.regChannel = regChannel;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPersonaldesc() {
		return personaldesc;
	}

	public void setPersonaldesc(String personaldesc) {
		this.personaldesc = personaldesc;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPlacedesc() {
		return placedesc;
	}

	public void setPlacedesc(String placedesc) {
		this.placedesc = placedesc;
	}

	public Long getRegisterdate() {
		return registerdate;
	}

	public void setRegisterdate(Long registerdate) {
		this.registerdate = registerdate;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	/**
	 * Takes a date text such as "2014-6-20"; unparsable text leaves registerdate unset.
	 */
	public void setRegisterdate(String registerdate) {
		try {
			this.registerdate = DateFormatHelp.DATE_FORMAT.parse(registerdate).getTime();
		} catch (ParseException e) {
			this.registerdate = null;
		}
	}

	/**
	 * Same as setUserid: the device IMEI is stored in userid.
	 */
	public void setImei(String imei) {
		this.userid = imei;
	}
}
