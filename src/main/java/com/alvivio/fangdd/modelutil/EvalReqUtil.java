/*
 * Pairs one EvalRequest with a list of EvalResponse objects in a serializable holder with plain
 * accessors.
 */
package com.alvivio.fangdd.modelutil;

import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @description 点评请求的综合表现
 */
public class EvalReqUtil implements Serializable{
    private EvalRequest evalRequest;
    /**
     * setEvalResponselist stores the list reference as given, so later changes to that list show
     * through getEvalResponselist, and a null list stays null.
     */
    private List<EvalResponse> evalResponselist;

    public EvalRequest getEvalRequest() {
        return evalRequest;
    }

    public void setEvalRequest(EvalRequest evalRequest) {
        this.evalRequest = evalRequest;
    }

    public List<EvalResponse> getEvalResponselist() {
        return evalResponselist;
    }

    public void setEvalResponselist(List<EvalResponse> evalResponselist) {
        this.evalResponselist = evalResponselist;
    }
}
