package com.alvivio.fangdd.modelutil;

/**
 * Counts of good and bad reviews of one consultant.
 */
public class DaogouEval_CountUtil {

	private Integer goodCount;
	private Integer badCount;

	public void setGoodCount(Integer goodCount) {
		this.goodCount = goodCount;
	}

	public void setBadCount(Integer badCount) {
		this.badCount = badCount;
	}
}
