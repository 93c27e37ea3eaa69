/*
 * Declares ORMLite access to KfqUpdate records, adding a lookup of update information.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface KfqUpdateDao  extends Dao<KfqUpdate, Integer>{

	/**
	 * 获取更新信息
	 */
	public KfqUpdate getUpdateInfo(String key);
}
