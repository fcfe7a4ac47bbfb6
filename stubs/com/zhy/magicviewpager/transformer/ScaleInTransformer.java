// Stand-in for the MagicViewPager library's transformers: shrinks pages (down to minScale) as they move
// off centre, then applies the wrapped transformer.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {

    private final float minScale;
    private final ViewPager.PageTransformer next;

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer next) {
        this.minScale = minScale;
        this.next = next;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - offset * (1f - minScale);
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (next != null) next.transformPage(page, position);
    }
}
