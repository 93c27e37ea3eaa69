package com.alvivio.fangdd.modelutil;

public enum YAOMODE {
    /**
     * Each mode maps to a different table, so code that switches on this value must handle both
     * constants.
     */
    EVAL,    //邀请别人点评的模式,对应的是t_eval_request的数据
    GROUP   //邀请别人建立群的模式, 对应的是t_qun的数据
}
