/*
 * ORMLite DAO for ProfessionalEval that adds two hand-written SQL reads joining
 * evaluation_professional (alias a) to houseinfo (alias t) on newcode. getProfEvals returns
 * summary rows for two codes, each with a distance in meters from a given location. getProfEval
 * returns one detailed record for a single code. Both lazily build a second Dao on the inherited
 * connection source, keep it in a shared field, and map each Object[] row to setters purely by
 * position, so the SELECT list, the DataType array and the array indexes must change together. A
 * caught SQLException is printed and turned into an empty list or null.
 */
package com.alvivio.fangdd.model;

import com.baidu.mapapi.model.LatLng;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProfessionalEvalDaoImpl extends BaseDaoImpl<ProfessionalEval, Integer> implements ProfessionalEvalDao {
    /**
     * Created on the first call to either query method from the inherited connectionSource and
     * then reused by both; null until then.
     */
    Dao<ProfessionalEval, Integer> professionalEvalDao;
    /**
     * Leaves the connection source unset, so a DAO built this way needs one supplied before either
     * query method, since both hand connectionSource to DaoManager.
     */
    public ProfessionalEvalDaoImpl(Class<ProfessionalEval> dataClass) throws SQLException {
        super(dataClass);
    }

    public ProfessionalEvalDaoImpl(ConnectionSource connectionSource, Class<ProfessionalEval> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ProfessionalEvalDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ProfessionalEval> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
    /**
     * Builds one 32-column query: index 0 impression, 1-8 the eight scores, 9-10 title and
     * subtitle, 11-18 descriptions, 19-26 image URLs, 27-29 house title, picture and address, 30
     * house score, 31 the rounded distance juli. Rows for both codes come back in one list, in
     * whatever order the database yields, since there is no ORDER BY.
     */
    @Override
    public List<ProfessionalEval> getProfEvals(String newcode_a, String newcode_b, LatLng curlatlng) {
        // Returned as is, so callers get an empty list, not null, when no rows match or the query
        // fails.
        List<ProfessionalEval> retarr = new ArrayList<ProfessionalEval>();
        StringBuilder sb = new StringBuilder("SELECT a.impression,  ");
        sb.append(" a.price_score,a.diduan_score,a.huxing_score,a.peitao_score,a.shequ_score,a.jiaotong_score,a.zhoubian_score,a.dev_score,  ");
        sb.append(" a.title,a.title_sub ");
        sb.append(" ,a.price_desc,a.huxing_desc,a.diduan_desc,a.peitao_desc,a.shequ_desc,a.jiaotong_desc,a.zhoubian_desc,a.dev_desc ");
        sb.append(" ,a.price_imgurl,a.huxing_imgurl,a.diduan_imgurl,a.peitao_imgurl,a.shequ_imgurl,a.jiaotong_imgurl,a.zhoubian_imgurl,a.dev_imgurl  ");
        // These come from houseinfo, so the result has two title columns: a.title lands at index 9
        // and t.title at index 27.
        sb.append(",t.title,t.picAddress,t.address, t.profesion_score, ");
        // great-circle distance in meters from the current location to the house
        sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN(("+curlatlng.latitude+"*PI()/180-t.mapy*PI()/180)/2),2)+COS("+curlatlng.latitude+"*PI()/180)");
        // Latitude is compared with t.mapy and longitude with t.mapx, on a sphere of radius
        // 6378.138 km, and both coordinates are spliced in as decimal text rather than bound.
        // Example: a house 0.01 degrees of latitude north of the current point gives 6378.138 ×
        // 0.000174533 rad ≈ 1.11319 km, times 1000 and rounded, juli = 1113.
        sb.append("*COS(t.mapy*PI()/180)*POW(SIN(("+curlatlng.longitude+"*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli");

        // With an inner join, an evaluation whose newcode has no houseinfo row is left out, and a
        // newcode with several houseinfo rows yields one result per house row.
        sb.append(" FROM  evaluation_professional  a inner join  houseinfo t on a.newcode=t.newcode  ");
        // The placeholders are bound in order to newcode_a and newcode_b; passing the same code
        // twice returns that code's rows once, since this is a single OR filter.
        sb.append(" where (a.newcode=? or a.newcode=?) ");
        try {
            if (professionalEvalDao == null) {
                professionalEvalDao = DaoManager.createDao(connectionSource, ProfessionalEval.class);
            }
            // Kept null until queryRaw succeeds, so the finally block closes only a result that
            // was actually opened.
            GenericRawResults<Object[]> rawResults = null;
            try {
                // The 32 DataType entries match the SELECT columns one to one and fix each slot's
                // Java type: STRING gives String, FLOAT gives Float, INTEGER gives Integer.
                // String.valueOf turns a null code into the text "null" before binding.
                rawResults = professionalEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.STRING, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT,
                                DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                DataType.STRING, DataType.STRING, DataType.STRING, DataType.FLOAT, DataType.INTEGER
                        },
                        String.valueOf(newcode_a), String.valueOf(newcode_b)
                );
                // Each row becomes a new ProfessionalEval; fields this query does not select are
                // never set here.
                for (Object[] resultArray : rawResults) {

                    ProfessionalEval profeval = new ProfessionalEval();
                    profeval.setImpression((String) resultArray[0]);
                    // Each cast must match its DataType entry above; changing a FLOAT entry to
                    // DOUBLE without changing the cast throws ClassCastException here.
                    profeval.setPrice_score((Float) resultArray[1]);
                    profeval.setDiduan_score((Float) resultArray[2]);
                    profeval.setHuxing_score((Float) resultArray[3]);
                    profeval.setPeitao_score((Float) resultArray[4]);
                    profeval.setShequ_score((Float) resultArray[5]);
                    profeval.setJiaotong_score((Float) resultArray[6]);
                    profeval.setZhoubian_score((Float) resultArray[7]);
                    profeval.setDev_score((Float) resultArray[8]);
                    profeval.setTitle((String) resultArray[9]);
                    profeval.setTitle_sub((String) resultArray[10]);

                    profeval.setPrice_desc((String) resultArray[11]);
                    profeval.setHuxing_desc((String) resultArray[12]);
                    profeval.setDiduan_desc((String) resultArray[13]);
                    profeval.setPeitao_desc((String) resultArray[14]);
                    profeval.setShequ_desc((String) resultArray[15]);
                    profeval.setJiaotong_desc((String) resultArray[16]);
                    profeval.setZhoubian_desc((String) resultArray[17]);
                    profeval.setDev_desc((String) resultArray[18]);

                    profeval.setPrice_imgurl((String) resultArray[19]);
                    profeval.setHuxing_imgurl((String) resultArray[20]);
                    profeval.setDiduan_imgurl((String) resultArray[21]);
                    profeval.setPeitao_imgurl((String) resultArray[22]);
                    profeval.setShequ_imgurl((String) resultArray[23]);
                    profeval.setJiaotong_imgurl((String) resultArray[24]);
                    profeval.setZhoubian_imgurl((String) resultArray[25]);
                    profeval.setDev_imgurl((String) resultArray[26]);

                    profeval.setLoupanName((String) resultArray[27]);
                    profeval.setLoupanGailan_imageurl((String) resultArray[28]);
                    profeval.setLoupanAddress((String) resultArray[29]);
                    profeval.setLoupanScore((Float)resultArray[30]);

                    // An Integer, because of the INTEGER entry, holding whole meters from the
                    // ROUND expression.
                    profeval.setJuli((Integer) resultArray[31]);


                    retarr.add(profeval);
                }
            } finally {
                // Closing in finally releases the underlying cursor whether the loop finishes or a
                // cast throws.
                if (rawResults != null) {
                    rawResults.close();
                }
            }

        } catch (SQLException e) {
            // The error is only printed; retarr is still returned, and it is empty when queryRaw
            // itself threw.
            e.printStackTrace();
        }
        return retarr;
    }

    /**
     * Fetches the full record for one code in 49 columns: 0-5 the six text sections, 6-13 the
     * eight scores, 14-15 title and subtitle, 16-21 the six section images, 22-27 their subtitles,
     * 28-35 descriptions, 36-43 score images, then 44-48 house title, mapx, mapy, house score and
     * userCode.
     */
    @Override
    public ProfessionalEval getProfEval(String newcode) {
        StringBuilder sb = new StringBuilder("SELECT a.impression, a.goodpoint,a.badpoint,a.advice,a.lihaojihui,a.lihuaifengxian,  ");
        sb.append(" a.price_score,a.diduan_score,a.huxing_score,a.peitao_score,a.shequ_score,a.jiaotong_score,a.zhoubian_score,a.dev_score,  ");
        // t.images sits at index 16 and is stored as the impression image, so that image comes
        // from houseinfo while the other five section images come from the evaluation row.
        sb.append(" a.title,a.title_sub,t.images,a.goodpoint_imgurl,a.badpoint_imgurl,a.advice_imgurl,a.lihaojihui_imgurl,a.lihuaifengxian_imgurl, ");
        sb.append(" a.impression_title_sub,a.goodpoint_title_sub,a.badpoint_title_sub,a.advice_title_sub,a.lihaojihui_title_sub,a.lihuaifengxian_title_sub ");
        sb.append(" ,a.price_desc,a.huxing_desc,a.diduan_desc,a.peitao_desc,a.shequ_desc,a.jiaotong_desc,a.zhoubian_desc,a.dev_desc ");
        sb.append(" ,a.price_imgurl,a.huxing_imgurl,a.diduan_imgurl,a.peitao_imgurl,a.shequ_imgurl,a.jiaotong_imgurl,a.zhoubian_imgurl,a.dev_imgurl  ");
        // mapx and mapy are read as DOUBLE, unlike the FLOAT scores.
        sb.append(",t.title,t.mapx,t.mapy,t.profesion_score,a.userCode   ");
        sb.append(" FROM  evaluation_professional  a inner join  houseinfo t on a.newcode=t.newcode  ");
        sb.append(" where a.newcode=?");

        try {
            if (professionalEvalDao == null) {
                professionalEvalDao = DaoManager.createDao(connectionSource, ProfessionalEval.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                // The 49 entries line up with the SELECT list in order; adding a column means
                // adding an entry here and shifting every later index in the loop.
                rawResults = professionalEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT, DataType.FLOAT,
                                DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                DataType.STRING,DataType.DOUBLE,DataType.DOUBLE,DataType.FLOAT,DataType.STRING
                        },
                        String.valueOf(newcode)
                );
                // only the first row is used
                for (Object[] resultArray : rawResults) {
                    ProfessionalEval eval = new ProfessionalEval();
                    eval.setImpression((String) resultArray[0]);
                    eval.setGoodpoint((String) resultArray[1]);
                    eval.setBadpoint((String) resultArray[2]);
                    eval.setAdvice((String) resultArray[3]);
                    eval.setLihaojihui((String) resultArray[4]);
                    eval.setLihuaifengxian((String) resultArray[5]);

                    eval.setPrice_score((Float) resultArray[6]);
                    eval.setDiduan_score((Float) resultArray[7]);
                    eval.setHuxing_score((Float) resultArray[8]);
                    eval.setPeitao_score((Float) resultArray[9]);
                    eval.setShequ_score((Float) resultArray[10]);
                    eval.setJiaotong_score((Float) resultArray[11]);
                    eval.setZhoubian_score((Float) resultArray[12]);
                    eval.setDev_score((Float) resultArray[13]);
                    eval.setTitle((String) resultArray[14]);
                    eval.setTitle_sub((String) resultArray[15]);

                    eval.setImpression_imgurl((String) resultArray[16]);
                    eval.setGoodpoint_imgurl((String) resultArray[17]);
                    eval.setBadpoint_imgurl((String) resultArray[18]);
                    eval.setAdvice_imgurl((String) resultArray[19]);
                    eval.setLihaojihui_imgurl((String) resultArray[20]);
                    eval.setLihuaifengxian_imgurl((String) resultArray[21]);
                    eval.setImpression_title_sub((String) resultArray[22]);
                    eval.setGoodpoint_title_sub((String) resultArray[23]);
                    eval.setBadpoint_title_sub((String) resultArray[24]);
                    eval.setAdvice_title_sub((String) resultArray[25]);
                    eval.setLihaojihui_title_sub((String) resultArray[26]);
                    eval.setLihuaifengxian_title_sub((String) resultArray[27]);

                    eval.setPrice_desc((String) resultArray[28]);
                    eval.setHuxing_desc((String) resultArray[29]);
                    eval.setDiduan_desc((String) resultArray[30]);
                    eval.setPeitao_desc((String) resultArray[31]);
                    eval.setShequ_desc((String) resultArray[32]);
                    eval.setJiaotong_desc((String) resultArray[33]);
                    eval.setZhoubian_desc((String) resultArray[34]);
                    eval.setDev_desc((String) resultArray[35]);


                    eval.setPrice_imgurl((String) resultArray[36]);
                    eval.setHuxing_imgurl((String) resultArray[37]);
                    eval.setDiduan_imgurl((String) resultArray[38]);
                    eval.setPeitao_imgurl((String) resultArray[39]);
                    eval.setShequ_imgurl((String) resultArray[40]);
                    eval.setJiaotong_imgurl((String) resultArray[41]);
                    eval.setZhoubian_imgurl((String) resultArray[42]);
                    eval.setDev_imgurl((String) resultArray[43]);

                    eval.setLoupanName((String) resultArray[44]);

                    // t.mapx feeds setLng and t.mapy feeds setLat, the same pairing getProfEvals
                    // uses in its distance formula.
                    eval.setLng((Double) resultArray[45]);
                    eval.setLat((Double) resultArray[46]);
                    eval.setLoupanScore( (Float) resultArray[47]);
                    eval.setUserCode( (String) resultArray[48]);

                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed before the record reaches the caller.
                    return eval;

                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached when the query yields no row or a SQLException was caught, so null means either
        // not found or failed.
        return null;
    }
}
