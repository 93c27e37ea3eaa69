/*
 * Marker DAO type for KanfangDiaryDetail that adds nothing to ORMLite's Dao.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface KanfangDiaryDetailDao extends Dao<KanfangDiaryDetail, Integer> {
	
}
