/*
 * Pairs one KanfangDiary with a list of KanfangDiaryDetail objects in a serializable holder with
 * plain accessors.
 */
package com.alvivio.fangdd.modelutil;

import com.alvivio.fangdd.model.KanfangDiary;
import com.alvivio.fangdd.model.KanfangDiaryDetail;

import java.io.Serializable;
import java.util.List;

/**
 * @description 综合一个日记本及其细节的表现
 */
public class KanfangDiaryUtil implements Serializable {
    private KanfangDiary kanfangDiary;
    private List<KanfangDiaryDetail> kanfangDetaillist;

    public KanfangDiary getKanfangDiary() {
        return kanfangDiary;
    }

    public void setKanfangDiary(KanfangDiary kanfangDiary) {
        this.kanfangDiary = kanfangDiary;
    }

    public List<KanfangDiaryDetail> getKanfangDetaillist() {
        return kanfangDetaillist;
    }

    /**
     * The list is stored by reference, not copied, so changes the caller makes after
     * setKanfangDetaillist show through the getter.
     */
    public void setKanfangDetaillist(List<KanfangDiaryDetail> kanfangDetaillist) {
        this.kanfangDetaillist = kanfangDetaillist;
    }
}
