/*
 * Holds one housing development as an ORMLite row in table houseinfo, keyed by the string newCode.
 * It stores counts, text descriptions, image strings, map coordinates and prices as plain columns.
 * Every field marked @DatabaseField is read and written through the DAO class named on the
 * annotation. The four instance fields at the top with no annotation never reach the table; they
 * hold values only on the object and are set through their setters. The getters and setters copy
 * values in and out with no checks or conversion, so each string's format is whatever the code
 * that fills it puts there.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * tableName fixes the table as houseinfo. daoClass makes ORMLite's DaoManager build
 * HouseInfoDaoImpl when a DAO is asked for this class. The String key type in HouseInfoDao matches
 * the type of newCode, the id field.
 */
@DatabaseTable(daoClass = HouseInfoDaoImpl.class, tableName = "houseinfo")
public class HouseInfo implements Serializable {

	/**
	 * With an explicit UID, adding or removing fields keeps older serialized forms readable.
	 * Fields missing from the stream come back as null, 0 or false.
	 */
	private static final long serialVersionUID = 1L;

	private String isSteped;

	/**
	 * The string and the Long form of the last step time are stored separately. Setting one never
	 * updates the other, and neither is persisted.
	 */
	private String lastestStepTime;

	private Long lastestStepTime_long;

	/**
	 * This is a primitive int that is not persisted. It reads 0 when never set, so a 0 cannot be
	 * told apart from a missing value.
	 */
	private int juli;

	/**
	 * This is a boxed Float, so a row with no score keeps null here instead of 0. The counts below
	 * are boxed Integers for the same reason, so code that unboxes them must check for null first.
	 */
	@DatabaseField
	private Float profesion_score;

	@DatabaseField
	private Integer shareCount;

	@DatabaseField
	private Integer collectCount;

	@DatabaseField
	private Integer commentCount;

	@DatabaseField
	private Integer stepCount;

	@DatabaseField
	private String park; // 停车位

	/**
	 * This is the primary key, with its column named explicitly as newCode. Lookups, updates and
	 * deletes by id all go through this value, so it must be non-null and unique per row.
	 */
	@DatabaseField(id = true, columnName = "newCode")
	private String newCode;

	/**
	 * This is a primitive double, persisted as a column. It is 0.0 until set, so a zero distance
	 * and an unset one look alike.
	 */
	@DatabaseField
	private double distance;

	@DatabaseField
	private String address;

	/**
	 * 建筑简介
	 */
	@DatabaseField
	private String builddesc;

	/**
	 * Each image field is a separate String column. Nothing here enforces a format or requires one
	 * image type to be present when another is.
	 */
	@DatabaseField
	private String sanjuimg;
	@DatabaseField
	private String peitaoimg;
	@DatabaseField
	private String shijingimg;
	@DatabaseField
	private String waijingimg;
	@DatabaseField
	private String yangbanimg;
	@DatabaseField
	private String xiaoguoimg;
	@DatabaseField
	private String xianchangimg;
	@DatabaseField
	private String jiaotongimg;
	@DatabaseField
	private String qitaimg;

	@DatabaseField
	private String propertymanage;

	@DatabaseField
	private String around_service;// 周边配套
	@DatabaseField
	private String wujuimg;// “五居”图片
	@DatabaseField
	private String sijuimg;// “四居”图片
	@DatabaseField
	private String erjuimg;// “二居”图片
	@DatabaseField
	private String yijuimg;// “一居”图片
	@DatabaseField
	private String traffic; // 交通
	@DatabaseField
	private String virescence_rate; // 绿化
	@DatabaseField
	private String sale_card; // 销售卡
	@DatabaseField
	private String total_door;
	@DatabaseField
	private String right_year;
	@DatabaseField
	private String live_date; // 入住时间
	@DatabaseField
	private String build_category; // 建造类型
	@DatabaseField
	private String proj_desc; // 描述
	@DatabaseField
	private String zhulihuxing;
	@DatabaseField
	private String fix_status; // 装修状态
	@DatabaseField
	private String sale_date;

	/**
	 * This is an ordinary string column, separate from the newCode key. Nothing in this class ties
	 * the two together.
	 */
	@DatabaseField
	private String house_id;

	@DatabaseField
	private String priceaverage;

	public String getIsSteped() {
		return isSteped;
	}

	public void setIsSteped(String isSteped) {
		this.isSteped = isSteped;
	}

	public String getLastestStepTime() {
		return lastestStepTime;
	}

	public void setLastestStepTime(String lastestStepTime) {
		this.lastestStepTime = lastestStepTime;
	}

	/**
	 * This returns the boxed Long as is. Assigning it to a primitive long throws
	 * NullPointerException when the value was never set.
	 */
	public Long getLastestStepTime_long() {
		return lastestStepTime_long;
	}

	public void setLastestStepTime_long(Long lastestStepTime_long) {
		this.lastestStepTime_long = lastestStepTime_long;
	}

	/**
	 * This returns 0 when juli was never set, because the field is a primitive int that is never
	 * loaded from the table.
	 */
	public int getJuli() {
		return juli;
	}

	public void setJuli(int juli) {
		this.juli = juli;
	}

	public Float getProfesion_score() {
		return profesion_score;
	}

	public void setProfesion_score(Float profesion_score) {
		this.profesion_score = profesion_score;
	}

	public Integer getShareCount() {
		return shareCount;
	}

	public void setShareCount(Integer shareCount) {
		this.shareCount = shareCount;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Field position in the class does not matter to ORMLite. This and the fields below are mapped
	 * just like those above the getters. Without columnName, each column takes the field's name,
	 * so renaming a field renames its column.
	 */
	@DatabaseField
	private String city;

	/**
	 * 具体位置
	 */
	@DatabaseField
	private String detail;

	/**
	 * 开发商
	 */
	@DatabaseField
	private String developer;
	@DatabaseField
	private String dimension;

	/**
	 * 区域
	 */
	@DatabaseField
	private String district;

	/**
	 * 竣工年份
	 */
	@DatabaseField
	private String finishdate;

	/**
	 * 户型总图
	 */
	@DatabaseField
	private String householdpic;
	@DatabaseField
	private String housetag;

	/**
	 * This has no id=true and no generatedId, so ORMLite treats it as a plain nullable column. DAO
	 * lookups by id use newCode, not this value.
	 */
	@DatabaseField
	private Integer id;

	@DatabaseField
	private String images;

	/**
	 * 组成户型数组
	 */
	@DatabaseField
	private String layout;

	/**
	 * The map coordinates are primitive doubles that default to 0.0. An object never given
	 * coordinates reads as the point 0,0.
	 */
	@DatabaseField
	private double mapx;
	@DatabaseField
	private double mapy;

	/**
	 * 楼盘类型
	 */
	@DatabaseField
	private String propertyType;

	/**
	 * 物业费
	 */
	@DatabaseField
	private String propertyfee;

	@DatabaseField
	private String remainTime;

	@DatabaseField
	private String signroomcount;

	@DatabaseField
	private String startTime;

	/**
	 * 楼盘名称
	 */
	@DatabaseField
	private String title;

	/**
	 * 图片地址
	 */
	@DatabaseField
	private String picAddress;

	/**
	 * 楼盘的均价
	 */
	@DatabaseField
	private String price;

	/**
	 * 装修类型
	 */
	@DatabaseField
	private String projfitment;

	/**
	 * 物业类型 eg: 公寓，普通住宅 etc
	 */
	@DatabaseField
	private String projtype;

	/**
	 * 物业类型：新盘。。。
	 */
	@DatabaseField
	private String propeetype;

	// update时间
	@DatabaseField
	private long updateTime;

	public String getPark() {
		return park;
	}

	public void setPark(String park) {
		this.park = park;
	}

	public String getNewCode() {
		return newCode;
	}

	/**
	 * This replaces the primary key on the object. After the change, a DAO update or delete acts
	 * on the row matching the new key, not the row this object was read from.
	 */
	public void setNewCode(String newCode) {
		this.newCode = newCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuilddesc() {
		return builddesc;
	}

	public void setBuilddesc(String builddesc) {
		this.builddesc = builddesc;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getFinishdate() {
		return finishdate;
	}

	public void setFinishdate(String finishdate) {
		this.finishdate = finishdate;
	}

	public String getHouseholdpic() {
		return householdpic;
	}

	public void setHouseholdpic(String householdpic) {
		this.householdpic = householdpic;
	}

	public String getHousetag() {
		return housetag;
	}

	public void setHousetag(String housetag) {
		this.housetag = housetag;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * This sets only the plain id column. It does not change which row the object maps to, since
	 * the key is newCode.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public double getMapx() {
		return mapx;
	}

	public void setMapx(double mapx) {
		this.mapx = mapx;
	}

	public double getMapy() {
		return mapy;
	}

	public void setMapy(double mapy) {
		this.mapy = mapy;
	}

	public String getPicAddress() {
		return picAddress;
	}

	public void setPicAddress(String picAddress) {
		this.picAddress = picAddress;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProjfitment() {
		return projfitment;
	}

	public void setProjfitment(String projfitment) {
		this.projfitment = projfitment;
	}

	public String getProjtype() {
		return projtype;
	}

	public void setProjtype(String projtype) {
		this.projtype = projtype;
	}

	public String getPropeetype() {
		return propeetype;
	}

	public void setPropeetype(String propeetype) {
		this.propeetype = propeetype;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getPropertyfee() {
		return propertyfee;
	}

	public void setPropertyfee(String propertyfee) {
		this.propertyfee = propertyfee;
	}

	public String getPropertymanage() {
		return propertymanage;
	}

	public void setPropertymanage(String propertymanage) {
		this.propertymanage = propertymanage;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getSignroomcount() {
		return signroomcount;
	}

	public void setSignroomcount(String signroomcount) {
		this.signroomcount = signroomcount;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * This returns 0 when no update time was stored or set, because the field is a primitive long.
	 */
	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getAround_service() {
		return around_service;
	}

	public void setAround_service(String around_service) {
		this.around_service = around_service;
	}

	public String getErjuimg() {
		return erjuimg;
	}

	public void setErjuimg(String erjuimg) {
		this.erjuimg = erjuimg;
	}

	public String getJiaotongimg() {
		return jiaotongimg;
	}

	public void setJiaotongimg(String jiaotongimg) {
		this.jiaotongimg = jiaotongimg;
	}

	public String getPeitaoimg() {
		return peitaoimg;
	}

	public void setPeitaoimg(String peitaoimg) {
		this.peitaoimg = peitaoimg;
	}

	public String getQitaimg() {
		return qitaimg;
	}

	public void setQitaimg(String qitaimg) {
		this.qitaimg = qitaimg;
	}

	public String getSale_card() {
		return sale_card;
	}

	public void setSale_card(String sale_card) {
		this.sale_card = sale_card;
	}

	public String getSanjuimg() {
		return sanjuimg;
	}

	public void setSanjuimg(String sanjuimg) {
		this.sanjuimg = sanjuimg;
	}

	public String getShijingimg() {
		return shijingimg;
	}

	public void setShijingimg(String shijingimg) {
		this.shijingimg = shijingimg;
	}

	public String getSijuimg() {
		return sijuimg;
	}

	public void setSijuimg(String sijuimg) {
		this.sijuimg = sijuimg;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getVirescence_rate() {
		return virescence_rate;
	}

	public void setVirescence_rate(String virescence_rate) {
		this.virescence_rate = virescence_rate;
	}

	public String getWaijingimg() {
		return waijingimg;
	}

	public void setWaijingimg(String waijingimg) {
		this.waijingimg = waijingimg;
	}

	public String getWujuimg() {
		return wujuimg;
	}

	public void setWujuimg(String wujuimg) {
		this.wujuimg = wujuimg;
	}

	public String getXianchangimg() {
		return xianchangimg;
	}

	public void setXianchangimg(String xianchangimg) {
		this.xianchangimg = xianchangimg;
	}

	public String getXiaoguoimg() {
		return xiaoguoimg;
	}

	public void setXiaoguoimg(String xiaoguoimg) {
		this.xiaoguoimg = xiaoguoimg;
	}

	public String getYangbanimg() {
		return yangbanimg;
	}

	public void setYangbanimg(String yangbanimg) {
		this.yangbanimg = yangbanimg;
	}

	public String getYijuimg() {
		return yijuimg;
	}

	public void setYijuimg(String yijuimg) {
		this.yijuimg = yijuimg;
	}

	public String getBuild_category() {
		return build_category;
	}

	public void setBuild_category(String build_category) {
		this.build_category = build_category;
	}

	public String getFix_status() {
		return fix_status;
	}

	public void setFix_status(String fix_status) {
		this.fix_status = fix_status;
	}

	public String getLive_date() {
		return live_date;
	}

	public void setLive_date(String live_date) {
		this.live_date = live_date;
	}

	public String getProj_desc() {
		return proj_desc;
	}

	public void setProj_desc(String proj_desc) {
		this.proj_desc = proj_desc;
	}

	public String getSale_date() {
		return sale_date;
	}

	public void setSale_date(String sale_date) {
		this.sale_date = sale_date;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getPriceaverage() {
		return priceaverage;
	}

	public void setPriceaverage(String priceaverage) {
		this.priceaverage = priceaverage;
	}

	public String getRight_year() {
		return right_year;
	}

	public void setRight_year(String right_year) {
		this.right_year = right_year;
	}

	public String getZhulihuxing() {
		return zhulihuxing;
	}

	public void setZhulihuxing(String zhulihuxing) {
		this.zhulihuxing = zhulihuxing;
	}

	public String getTotal_door() {
		return total_door;
	}

	public void setTotal_door(String total_door) {
		this.total_door = total_door;
	}

	/**
	 * This can return null for rows with no step count stored. It is boxed like the other counts.
	 */
	public Integer getStepCount() {
		return stepCount;
	}

	public void setStepCount(Integer stepCount) {
		this.stepCount = stepCount;
	}

}
