// Stand-in for the FlowTagLayout library (com.hhl.library): told the selected positions after a tap.
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
