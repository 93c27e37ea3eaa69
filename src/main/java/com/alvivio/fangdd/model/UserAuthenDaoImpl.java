/*
 * Implements UserAuthenDao using ORMLite query and delete builders that filter on the userid
 * column. Both methods create the userAuthenDao field through DaoManager on first use and share it
 * afterwards. Both methods catch SQL errors, print them and do not rethrow them, so callers see
 * either null or nothing happen instead of an exception.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class UserAuthenDaoImpl extends BaseDaoImpl<UserAuthen, Integer> implements UserAuthenDao{

	Dao<UserAuthen, Integer> userAuthenDao;
	
	public UserAuthenDaoImpl(Class<UserAuthen> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public UserAuthenDaoImpl(ConnectionSource connectionSource, Class<UserAuthen> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public UserAuthenDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<UserAuthen> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Builds the query where userid = the given value and returns the first row in result order.
	 * It returns null when no row matches or when the query fails, and if several rows match,
	 * which one comes first is up to the database.
	 */
	@Override
	public UserAuthen findUserAuthen(Integer userid) {
		try {
			UserAuthen userauthen = null;
			
			try {
				if(userAuthenDao == null){
					userAuthenDao = DaoManager.createDao(connectionSource, UserAuthen.class);
				}
				QueryBuilder<UserAuthen, Integer> queryBuilder = userAuthenDao.queryBuilder();
				queryBuilder.where().eq(UserAuthen.USERID_FIELD_NAME, userid);
				PreparedQuery<UserAuthen> preparedQuery = queryBuilder.prepare();
				List<UserAuthen> userauthenList = userAuthenDao.query(preparedQuery);
				if(userauthenList.size()>0){
					userauthen = userauthenList.get(0);
				}
			}  catch (SQLException e) {
				e.printStackTrace();
			} finally {
				
			}
			return userauthen;
		} finally {
			
		}
	}

	/**
	 * Deletes every row whose userid equals the argument, not only the first. When no row matches,
	 * nothing is deleted and the method returns normally.
	 */
	@Override
	public void deleteUserAuthen(Integer userid) {
		try {
			
			try {
				if(userAuthenDao == null){
					userAuthenDao = DaoManager.createDao(connectionSource, UserAuthen.class);
				}
				DeleteBuilder<UserAuthen, Integer> deleteBuilder = userAuthenDao.deleteBuilder();
				deleteBuilder.where().eq(UserAuthen.USERID_FIELD_NAME, userid);
				PreparedDelete<UserAuthen> preparedDelete = deleteBuilder.prepare();
				userAuthenDao.delete(preparedDelete);
			}  catch (SQLException e) {
				e.printStackTrace();
			} finally {
				
			}
		} finally {
			
		}
	}

}
