/*
 * Checks that the comment adapter's photo-tap callback reports the row's current position, not the
 * one it was first built for. A row view is made for position 0, handed back as the recycled view
 * for position 2, and then its second photo button is clicked.
 */
package com.caldara.mall._goods._details;

import static org.junit.Assert.assertArrayEquals;

import android.view.View;
import android.widget.ListView;

import com.caldara.mall.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A comment row reports the position it shows now, also when its view is recycled from another row. */
@RunWith(RobolectricTestRunner.class)
public class Adapter_goods_commentTest {

    @Test
    public void aRecycledRowReportsItsNewPosition() {
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        Adapter_goods_comment adapter = new Adapter_goods_comment(RuntimeEnvironment.getApplication(), Arrays.asList("a", "b", "c"));
        int[] tapped = new int[2];
        adapter.setOnItenPhotoOnClick((postion, photo) -> {
            tapped[0] = postion;
            tapped[1] = photo;
        });
        View row = adapter.getView(0, null, parent);
        // Passing the position-0 row as the recycled view makes the adapter rebind it for position
        // 2. A listener still holding the first bind's position would report 0 and fail the
        // assertion below.
        row = adapter.getView(2, row, parent);

        row.findViewById(R.id.ib_two).performClick();
        // The pair is what the callback received: the row position, then the photo value this
        // button passes.
        assertArrayEquals(new int[]{2, 2}, tapped);
    }
}
