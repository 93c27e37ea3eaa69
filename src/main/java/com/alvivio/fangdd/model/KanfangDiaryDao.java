/*
 * DAO contract for KanfangDiary that adds one lookup returning a diary together with its detail
 * sections.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.KanfangDiaryUtil;
import com.j256.ormlite.dao.Dao;

public interface KanfangDiaryDao extends Dao<KanfangDiary, Integer> {
	public KanfangDiaryUtil getKanfangDiary(Integer userid,Integer diaryid);
}
