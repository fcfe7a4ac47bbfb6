// Stand-in for the FlowTagLayout library (com.hhl.library): told which tag was tapped.
package com.hhl.library;

import android.view.View;

public interface OnTagClickListener {

    void onItemClick(FlowTagLayout parent, View view, int position);
}
