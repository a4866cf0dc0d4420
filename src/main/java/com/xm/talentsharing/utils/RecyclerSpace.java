/*
 * Item decoration that pads every item by the same pixel amount on all four sides and, when a
 * color resource is given, paints a band under each visible child.
 */
package com.xm.talentsharing.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距（px），可选分割线颜色
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {
    private int space;
    private int colorRes;
    private Paint paint;

    public RecyclerSpace(int space) {
        this.space = space;
    }

    public RecyclerSpace(int space, int colorRes) {
        this.space = space;
        this.colorRes = colorRes;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colorRes of 0, left by the one-argument constructor, turns drawing off; the Paint is
        // built once, on first draw, because resolving the color needs the parent's context.
        if (colorRes == 0) return;
        if (paint == null) {
            paint = new Paint();
            paint.setColor(ContextCompat.getColor(parent.getContext(), colorRes));
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each band spans the parent's padded width and is space tall, filling the bottom
            // offset under the child.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + space, paint);
        }
    }
}
