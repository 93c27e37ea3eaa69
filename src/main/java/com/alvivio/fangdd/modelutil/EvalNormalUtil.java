package com.alvivio.fangdd.modelutil;

/**
 * One row of the standard-evaluation page: type 1 is a section title, 2 a section text with its
 * images (img_url holds ";"-separated URLs), other values as EvalNormalAdapter reads them.
 */
public class EvalNormalUtil {

	private int type;
	private String centent;
	private String img_url;

	public EvalNormalUtil(int type, String content, String img_url) {
		this.type = type;
		this.centent = content;
		this.img_url = img_url;
	}

	public int getType() {
		return type;
	}

	public String getCentent() {
		return centent;
	}

	public String getImg_url() {
		return img_url;
	}
}
