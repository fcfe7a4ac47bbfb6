package com.caldara.mall.model;

/**
 * An address being added (the add-address form's value holder).
 */
public class ADd_Item {
}
