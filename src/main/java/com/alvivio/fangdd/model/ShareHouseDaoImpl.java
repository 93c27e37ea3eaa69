/*
 * DAO for ShareHouse whose one added query counts sharesns_house rows with a given newCode. On the
 * first call it builds a second Dao from the inherited connection source and keeps it in a field
 * for later calls. Errors are printed and reported as 0, the same as no rows.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class ShareHouseDaoImpl extends BaseDaoImpl<ShareHouse, Integer> implements ShareHouseDao {
    Dao<ShareHouse, Integer> shareHouseDao;
    public ShareHouseDaoImpl(Class<ShareHouse> dataClass) throws SQLException {
        super(dataClass);
    }

    public ShareHouseDaoImpl(ConnectionSource connectionSource, Class<ShareHouse> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ShareHouseDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ShareHouse> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public int findShareNum(String newCode) {
        try {
            GenericRawResults<String[]> rawResults = null;
            if (shareHouseDao == null) {
                shareHouseDao = DaoManager.createDao(connectionSource, ShareHouse.class);
            }

            try {
                // count(*) always yields exactly one row, so get(0) exists even when nothing
                // matches, and the count comes back as text.
                String sql = "select count(*) from sharesns_house where  newCode=?";
                rawResults =  shareHouseDao.queryRaw(sql, String.valueOf(newCode));
                String[] resultArray = rawResults.getResults().get(0);
                // Parses the text column, e.g. "3" becomes 3.
                return Integer.valueOf(resultArray[0]);
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
