package com.alvivio.fangdd.modelutil;

/**
 * One reply under a quan post, with the replier's name and avatar from the joined user row.
 */
public class QuanReplyUtil {

	private String createtime;//相对时间
	private Long createtime_long;
	private String replytxt;
	private String username;
	private String touxiang;

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCreatetime_long(Long createtime_long) {
		this.createtime_long = createtime_long;
	}

	public void setReplytxt(String replytxt) {
		this.replytxt = replytxt;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}
}
