/*
 * Maps the hot words reply: a code, with no getter, and the list of words.
 */
package com.caldara.mall._search.m;

import java.util.List;

/**
 * The search screen's hot words.
 */
public class Model_Hot_Words {
    private int code;
    private List<String> datas;

    public List<String> getDatas() {
        return datas;
    }
}
