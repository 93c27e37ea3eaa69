/*
 * KanfangDiaryDetail is an ORMLite entity for one titled section of a diary, holding text and an
 * image reference, linked to its diary through parentid.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = KanfangDiaryDetailDaoImpl.class, tableName = "kanfang_diary_detail")
public class KanfangDiaryDetail implements  Serializable{

	@DatabaseField(generatedId = true)
	private Integer id;

    /**
     * Holds the owning KanfangDiary id. KanfangDiaryDaoImpl selects sections with parentid equal
     * to that diary's id.
     */
    @DatabaseField 
    private Integer parentid;
    
    @DatabaseField 
    private String sec_title;
    
    @DatabaseField 
    private String sec_text;
    
    /**
     * Stored as a plain string with no format checking.
     */
    @DatabaseField 
    private String sec_img;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getParentid() {
		return parentid;
	}

	public void setParentid(Integer parentid) {
		this.parentid = parentid;
	}

	public String getSec_title() {
		return sec_title;
	}

	public void setSec_title(String sec_title) {
		this.sec_title = sec_title;
	}

	public String getSec_text() {
		return sec_text;
	}

	public void setSec_text(String sec_text) {
		this.sec_text = sec_text;
	}

	public String getSec_img() {
		return sec_img;
	}

	public void setSec_img(String sec_img) {
		this.sec_img = sec_img;
	}

	
    
    
}
