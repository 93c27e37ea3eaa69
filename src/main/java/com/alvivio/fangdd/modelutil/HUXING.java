package com.alvivio.fangdd.modelutil;

public enum HUXING {
    /**
     * Ordinal order matches the numbers in these comments, so adding or reordering constants
     * changes any stored ordinal.
     */
    DANSHENG_GONGYU,   //0代表单身公寓
    TWO,               //1
    THREE,             //2 三房间
    BIESHU,            //3 别墅
    FUSHI,             //4 复式
    FOUR             //5 四房间
}
