package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.CollectHouseUtil;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * Extra queries over the CollectHouse table, keyed by Integer user ids and String house ids.
 */
public interface CollectHouseDao extends Dao<CollectHouse, Integer> {
    /**
     * 根据userId获取收藏记录
     *
     * @param userId
     */
    List<CollectHouseUtil> getMyCollectHouse(Integer userId);

    /**
     * 根据开始的index分批查询我的收藏记录
     *
     * @param myUserId
     * @param batchNum
     * @param lastUpTime
     */
    List<CollectHouseUtil> getBatchMyCollectHouse(int batchNum, Integer myUserId, long lastUpTime, QUERY_DIRECT direct, String keyWord);


    /**
     * 根据查询关键字查询我的收藏记录
     * @param myUserId
     * @param searchKey
     */
    List<CollectHouseUtil> getSearchMyCollectHouse(Integer myUserId, String searchKey);

    /**
     * 获取新收藏成功的数目
     */
    Integer getUpdateNum(Integer userId);

    /**
     * 判断是否这个房子userId已经收藏过了
     *
     * @param userId
     * @param houseId
     * @return true:已经收藏
     */
    boolean findCollectRecord(Integer userId, String houseId);

    /**
     * 统计该房子被收藏的总数目
     *
     * @param houseId
     */
    public int findCollectNum(String houseId);

    /**
     * 取消收藏
     *
     * @param userId
     * @param houseId
     * @return true 取消收藏成功，false 取消收藏失败
     */
    public boolean cancelCollect(Integer userId, String houseId);

    /**
     * 插入或者更新
     *
     * @param userId
     * @param houseId
     * @return true 收藏成功，false 收藏失败
     */
    public boolean insertOrUpdate(Integer userId, String houseId);
}
