/*
 * Declares ORMLite access to ProfessionalEval records keyed by Integer ids, adding lookups by
 * newcode values.
 */
package com.alvivio.fangdd.model;

import com.baidu.mapapi.model.LatLng;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface ProfessionalEvalDao  extends Dao<ProfessionalEval, Integer>{


	/**
	 * 获取专业点评信息
	 */
	public ProfessionalEval getProfEval(String newcode);
	public List<ProfessionalEval> getProfEvals(String newcode_a, String newcode_b, LatLng latlng);
}
