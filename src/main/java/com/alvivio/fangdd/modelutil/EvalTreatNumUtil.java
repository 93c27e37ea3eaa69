package com.alvivio.fangdd.modelutil;

/**
 * A consultant's counts of evaluation responses, answered (okCount) and not yet answered (ngCount).
 */
public class EvalTreatNumUtil {

	private Integer okCount;
	private Integer ngCount;

	public void setOkCount(Integer okCount) {
		this.okCount = okCount;
	}

	public void setNgCount(Integer ngCount) {
		this.ngCount = ngCount;
	}
}
