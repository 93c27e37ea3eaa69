/*
 * Carries two counts, resultNum and withinScopeNum, as boxed Integers in a serializable bean. Both
 * are null until set, and no relation between them is enforced.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * @description 为首找房页面准备l两个计数
 */
public class FindHouseResponseUtil implements Serializable {
    private Integer resultNum;
    private Integer withinScopeNum;

    public Integer getResultNum() {
        return resultNum;
    }

    public void setResultNum(Integer resultNum) {
        this.resultNum = resultNum;
    }

    public Integer getWithinScopeNum() {
        return withinScopeNum;
    }

    public void setWithinScopeNum(Integer withinScopeNum) {
        this.withinScopeNum = withinScopeNum;
    }
}
