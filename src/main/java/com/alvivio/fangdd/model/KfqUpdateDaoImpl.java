/*
 * Looks up update information for one software type with a raw SQL query on the kfqupdate table,
 * and builds a KfqUpdate from the first row. A second DAO over the same connection source is
 * created lazily and kept in a field for that query. Each result array is mapped by position onto
 * setters, and the millisecond release time is also formatted as a text date.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.util.DateFormatHelp;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Calendar;

public class KfqUpdateDaoImpl extends BaseDaoImpl<KfqUpdate, Integer> implements KfqUpdateDao {

	/**
	 * Stays null until the first getUpdateInfo call creates it; it is reused after that.
	 */
	Dao<KfqUpdate, Integer> kfqUpdateDao;
	
	public KfqUpdateDaoImpl(Class<KfqUpdate> dataClass) throws SQLException {
		super(dataClass);
	}

	public KfqUpdateDaoImpl(ConnectionSource connectionSource, Class<KfqUpdate> dataClass) throws SQLException {
		super(connectionSource,dataClass);
	}

	public KfqUpdateDaoImpl(ConnectionSource connectionSource,	DatabaseTableConfig<KfqUpdate> tableConfig) throws SQLException {
		super(connectionSource,tableConfig);
	}

	@Override
	public KfqUpdate getUpdateInfo(String softwaretype) {
		StringBuilder sql = new StringBuilder("SELECT t.id,t.verno,t.packagesize,t.release_date,t.downpath,t.fromcompany, ");
		sql.append(" t.release_note  ");
		sql.append(" FROM   kfqupdate  t  where   t.software_type=?");
			
		KfqUpdate kfqUpdate = null;
		try {
			if(kfqUpdateDao==null)	kfqUpdateDao= DaoManager.createDao(connectionSource, KfqUpdate.class);
			// The types must match the seven selected columns one to one and in order, since the
			// loop reads each array slot by index.
			DataType[] columnTypes = new DataType[]{ DataType.INTEGER,DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING, 
					DataType.STRING, DataType.STRING };
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = kfqUpdateDao.queryRaw(sql.toString(),columnTypes,softwaretype);
				for(Object[] resultArray : rawResults) {
					kfqUpdate = new KfqUpdate();
					kfqUpdate.setId((Integer) resultArray[0]);
					kfqUpdate.setVerno((String) resultArray[1]);
					kfqUpdate.setPackagesize((String) resultArray[2]);
					kfqUpdate.setRelease_date((Long) resultArray[3]);
					kfqUpdate.setDownpath((String) resultArray[4]);
					kfqUpdate.setFromcompany((String) resultArray[5]);
					kfqUpdate.setRelease_note((String) resultArray[6]);
					// A null release_date leaves the text date unset, rather than failing when the
					// Long is unboxed for setTimeInMillis.
					if((Long) resultArray[3]!=null){
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis((Long) resultArray[3]);
						kfqUpdate.setRelease_datestr(DateFormatHelp.DATETIME_FORMAT.format(c.getTime()));
					}
					// Only the first matching row is used; any further rows for the same software
					// type are ignored.
					break;
				}
			} finally {
				if(rawResults!=null)
					rawResults.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when no row matches, and also when the query fails, because the SQLException is
		// only printed.
		return kfqUpdate;
	}

}
