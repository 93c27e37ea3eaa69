/*
 * KanfangDiaryDetailDaoImpl is the DAO class named by KanfangDiaryDetail's table annotation. Its
 * behaviour comes entirely from BaseDaoImpl, and it adds no query methods.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class KanfangDiaryDetailDaoImpl extends BaseDaoImpl<KanfangDiaryDetail, Integer> implements KanfangDiaryDetailDao {

	/**
	 * No code here assigns or reads this field.
	 */
	Dao<KanfangDiaryDetail, Integer> kanfangDiaryDetailDao ;
	
    /**
     * These constructors only forward to BaseDaoImpl, matching the forms ORMLite uses to create a
     * DAO.
     */
    public KanfangDiaryDetailDaoImpl(Class<KanfangDiaryDetail> dataClass) throws SQLException {
        super(dataClass);
    }

    public KanfangDiaryDetailDaoImpl(ConnectionSource connectionSource,
            Class<KanfangDiaryDetail> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public KanfangDiaryDetailDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<KanfangDiaryDetail> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    
	
	}
