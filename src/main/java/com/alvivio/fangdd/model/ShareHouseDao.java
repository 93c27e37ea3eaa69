/*
 * ORMLite DAO type for ShareHouse, adding a count of rows per code.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface ShareHouseDao extends Dao<ShareHouse, Integer> {
    int findShareNum( String newcode);
}
