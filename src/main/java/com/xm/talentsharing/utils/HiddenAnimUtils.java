/*
 * Toggles a panel between hidden and a fixed open height with a 200 ms height animation. The dp
 * height is turned into pixels once at construction; each toggle reads the panel's visibility to
 * choose a direction, animates its layout height and hides it after a close.
 */
package com.xm.talentsharing.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开/收起面板的动画（arrow 为面板的开关图标，保持不动）
 */
public class HiddenAnimUtils {
    private View panel;
    private int height;

    public static HiddenAnimUtils newInstance(Context context, View panel, View arrow, int heightDp) {
        return new HiddenAnimUtils(context, panel, heightDp);
    }

    private HiddenAnimUtils(Context context, View panel, int heightDp) {
        this.panel = panel;
        // dp to px with rounding: 100 dp at density 2.75 gives 275 + 0.5 = 275.5, truncated to
        // 275.
        this.height = (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void toggle() {
        // Only GONE counts as closed; a VISIBLE or INVISIBLE panel is animated shut.
        final boolean open = panel.getVisibility() == View.GONE;
        if (open) {
            panel.setVisibility(View.VISIBLE);
        }
        // A close starts from the panel's current drawn height, while an open always grows from 0
        // to the fixed height.
        ValueAnimator animator = open ? ValueAnimator.ofInt(0, height) : ValueAnimator.ofInt(panel.getHeight(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = panel.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                panel.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel turns GONE only after a close ends, so it stays visible while it
                // shrinks.
                if (!open) {
                    panel.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
