/*
 * Row of five clickable star images followed by an "n分" label. Each star's listener captures its
 * 1-based score, calls setLevel to redraw the stars and the label, then notifies the listener.
 * getTv_Level returns the stored score. The score starts at 5, and because setLevel is private,
 * only taps change it.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 评分条: 5颗星, 点第n颗得n分(默认5分), 右侧显示分数.
 */
public class View_Score_Level extends LinearLayout {
    private static final int MAX = 5;
    private final ImageView[] stars = new ImageView[MAX];
    private final TextView tv_level;
    private int level = MAX;
    private OnScoreChange onScoreChange;

    public interface OnScoreChange {
        void OnChange(int score);
    }

    public View_Score_Level(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX; i++) {
            // A final copy for each star, since the anonymous listener can only capture
            // effectively final values; star i scores i + 1.
            final int score = i + 1;
            stars[i] = new ImageView(context);
            stars[i].setPadding(pad, pad, pad, pad);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLevel(score);
                    // The listener fires on every tap, even when the score does not change.
                    if (onScoreChange != null) {
                        onScoreChange.OnChange(score);
                    }
                }
            });
            addView(stars[i]);
        }
        tv_level = new TextView(context);
        tv_level.setPadding(pad, 0, 0, 0);
        addView(tv_level);
        setLevel(MAX);
    }

    private void setLevel(int level) {
        this.level = level;
        for (int i = 0; i < MAX; i++) {
            // Stars with an index below the level are lit: level 3 lights indexes 0–2 and dims
            // 3–4.
            stars[i].setImageResource(i < level ? R.mipmap.ic_star_on : R.mipmap.ic_star_off);
        }
        tv_level.setText(level + "分");
    }

    /**
     * 当前分数(1~5)
     */
    public int getTv_Level() {
        return level;
    }

    public void setOnScoreChange(OnScoreChange onScoreChange) {
        this.onScoreChange = onScoreChange;
    }
}
