/*
 * Concrete DAO for SearchRecord, named in the entity's annotation so DaoManager creates it. It
 * adds no queries, so every read and write is inherited from BaseDaoImpl, and each constructor
 * passes its arguments straight to the matching BaseDaoImpl one.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class SearchRecordDaoImpl extends BaseDaoImpl<SearchRecord, Integer> implements SearchRecordDao {
    Dao<SearchRecord, Integer> searchRecordDao;
    public SearchRecordDaoImpl(Class<SearchRecord> dataClass) throws SQLException {
        super(dataClass);
    }

    public SearchRecordDaoImpl(ConnectionSource connectionSource, Class<SearchRecord> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public SearchRecordDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<SearchRecord> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
