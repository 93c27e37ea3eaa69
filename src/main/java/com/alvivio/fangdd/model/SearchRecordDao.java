/*
 * ORMLite DAO type for SearchRecord rows keyed by an Integer id.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface SearchRecordDao extends Dao<SearchRecord, Integer> {
}
