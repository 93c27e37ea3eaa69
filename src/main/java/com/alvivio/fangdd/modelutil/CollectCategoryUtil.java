package com.alvivio.fangdd.modelutil;

/**
 * One category of a user's collections: its label (标准评测, 看房日记, ...), its doctype and how many
 * documents of that type the user collected.
 */
public class CollectCategoryUtil {

	private String category;
	private Integer doctype;
	private Integer num;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Integer getDoctype() {
		return doctype;
	}

	public void setDoctype(Integer doctype) {
		this.doctype = doctype;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
