package com.cyrenex.arealibrary;

/**
 * Supplies plain strings, unlike WheelViewAdapter, which supplies item views.
 */
public interface WheelAdapter {

    /**
     * get the number of the items for the adapter.
     */
    int getItemsCount();

    /**
     * It will be invoked by the wheelView instance when creating item view.
     * @return a item string for wheelView to show.
     */
    String getItem(int index);

    /**
     * @return the maximum length of an item.
     */
    int getMaximumLength();

}
