/*
 * DAO for authentication records, with lookup and deletion by user id.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface UserAuthenDao extends Dao<UserAuthen, Integer> {
	
	public UserAuthen findUserAuthen(Integer userid);
	public void deleteUserAuthen(Integer userid);
}
