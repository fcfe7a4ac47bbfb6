/*
 * Single-action callback with no arguments and no result.
 */
package com.caldara.mall._news.kutils;

public interface ToDoSth {
    void doIt();
}
