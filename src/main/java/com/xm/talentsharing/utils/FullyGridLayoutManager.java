/*
 * Vertical grid layout manager whose measured height is the sum of all its rows, so a RecyclerView
 * inside a scrolling parent shows every item. onMeasure gets each item from the recycler, measures
 * it and recycles it at once.
 */
package com.xm.talentsharing.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 测量全部行的网格，放在 ScrollView 里时完整显示
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        // Empty lists, horizontal grids and an unbounded width use normal measuring, since no cell
        // width can be derived without a width.
        if (count == 0 || getOrientation() != VERTICAL || View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int span = getSpanCount();
        // Cells share the inner width evenly: 1080 px with 30 px padding per side and 3 spans
        // gives (1080-60)/3 = 340 px each.
        int cellSpec = View.MeasureSpec.makeMeasureSpec((widthSize - getPaddingLeft() - getPaddingRight()) / span, View.MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        for (int row = 0; row * span < count; row++) {
            int rowHeight = 0;
            for (int i = row * span; i < Math.min(count, row * span + span); i++) {
                View child = recycler.getViewForPosition(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // An unbounded height lets each child report its natural height; a row is as tall
                // as its tallest child plus that child's vertical margins.
                child.measure(cellSpec, getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, 0, lp.height, true));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                recycler.recycleView(child);
            }
            height += rowHeight;
        }
        // An exact parent height overrides the computed sum.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(widthSize, height);
    }
}
