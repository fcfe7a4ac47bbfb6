package com.caldara.mall._shopping_car.model;

/**
 * Item type of an unused cart field.
 */
public class GroupInfo {
}
