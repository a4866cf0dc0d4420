package com.daprlabs.aaron.swipedeck;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeDeck (no registry serves it): shows the adapter's top card; swiping drops it
 * at once and reports adapter.getItemId to the callback; unSwipeCard brings the last one back; a
 * data change starts again at the first card.
 */
public class SwipeDeck extends FrameLayout {
    public interface SwipeDeckCallback {
        void cardSwipedLeft(long stableId);

        void cardSwipedRight(long stableId);
    }

    private Adapter adapter;
    private SwipeDeckCallback callback;
    private int index;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            index = 0;
            showTop();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SwipeDeck(Context context) {
        super(context);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter a) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = a;
        adapter.registerDataSetObserver(observer);
        index = 0;
        showTop();
    }

    public void setCallback(SwipeDeckCallback callback) {
        this.callback = callback;
    }

    public int getAdapterIndex() {
        return index;
    }

    /**
     * The duration argument is ignored here, whereas the library animates the card away over that
     * many milliseconds.
     */
    public void swipeTopCardLeft(int duration) {
        swipe(true);
    }

    public void swipeTopCardRight(int duration) {
        swipe(false);
    }

    public void unSwipeCard() {
        if (adapter == null || index == 0) return;
        index--;
        showTop();
    }

    private void swipe(boolean left) {
        if (adapter == null || index >= adapter.getCount()) return;
        long id = adapter.getItemId(index++);
        showTop();
        if (callback == null) return;
        if (left) callback.cardSwipedLeft(id);
        else callback.cardSwipedRight(id);
    }

    private void showTop() {
        removeAllViews();
        if (adapter != null && index < adapter.getCount()) addView(adapter.getView(index, null, this));
    }
}
