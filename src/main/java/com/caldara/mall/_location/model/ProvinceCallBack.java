/*
 * Holds the downloaded region rows as Province objects in datas.
 */
package com.caldara.mall._location.model;

import java.util.List;

/**
 * The region download reply.
 */
public class ProvinceCallBack {
    private List<Province> datas;

    public List<Province> getDatas() {
        return datas;
    }
}
