package jp.obdeTia;

import java.util.ArrayList;

/**
 * action is the raw getAction value with pointer bits. pointers holds at most config.maxPointers
 * entries.
 */
public class TouchBatch {
    int count;
    int action;
    ArrayList pointers;
    public TouchBatch() {
        pointers = new ArrayList();
    }
}
