/*
 * Holds a subject report for the subject_report table, which ORMLite maps field by field through
 * the @DatabaseField annotations. The table annotation names SubjectReportDaoImpl as the DAO
 * class, so a DAO obtained for this class is built from that class. The observation time is kept
 * twice: once as a string in subject_time and once as a Long in subject_time_long. The remaining
 * columns are plain text values with matching getters and setters.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = SubjectReportDaoImpl.class, tableName = "subject_report")
public class SubjectReport{
	
	/**
	 * ORMLite needs a public no-argument constructor to build an instance for each row it reads.
	 */
	public SubjectReport(){}
	
	/**
	 * The database assigns id on insert, so a new report should leave it null until it is saved.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	
	@DatabaseField
	private String title;		//课题报告标题
	
	@DatabaseField
	private String userCode;		//填报人;
	
	@DatabaseField
	private String  subject_time;  //观察时间	
	
	/**
	 * Nothing in this class keeps subject_time_long in step with subject_time; callers must set
	 * both.
	 */
	@DatabaseField
	private Long  subject_time_long;  //观察时间	
	
	@DatabaseField
	private String impression;  //印象概括
	
	@DatabaseField
	private String imgurl;	//图片地址
	
	@DatabaseField
	private String subjectUrl;//课题地址
	
	/**
	 * city, district, district_area and keyword_housename are stored as separate text columns,
	 * each set on its own.
	 */
	@DatabaseField
	private String city;
	
	@DatabaseField
	private String district;
	
	@DatabaseField
	private String district_area;
	
	@DatabaseField
	private String keyword_housename;
	
	@DatabaseField
	private String state;  //状态
	
	

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getSubject_time() {
		return subject_time;
	}

	public void setSubject_time(String subject_time) {
		this.subject_time = subject_time;
	}

	public Long getSubject_time_long() {
		return subject_time_long;
	}

	public void setSubject_time_long(Long subject_time_long) {
		this.subject_time_long = subject_time_long;
	}

	public String getImpression() {
		return impression;
	}

	public void setImpression(String impression) {
		this.impression = impression;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	
	public String getSubjectUrl() {
		return subjectUrl;
	}

	public void setSubjectUrl(String subjectUrl) {
		this.subjectUrl = subjectUrl;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrict_area() {
		return district_area;
	}

	public void setDistrict_area(String district_area) {
		this.district_area = district_area;
	}

	public String getKeyword_housename() {
		return keyword_housename;
	}

	public void setKeyword_housename(String keyword_housename) {
		this.keyword_housename = keyword_housename;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	
	
}
