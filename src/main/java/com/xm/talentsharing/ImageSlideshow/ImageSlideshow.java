/*
 * Callers queue url/title pairs with addImageTitle and may set dot size, spacing, delay and a
 * click listener before calling commit. commit cancels the pending turn, removes every child and,
 * if any pairs exist, rebuilds a ViewPager of ImageViews loaded through UiUtils plus a translucent
 * bottom bar with the title and the dots. Both the page-change listener and the initial setup go
 * through select, which keeps title and dot colours in step with the current page. The turn
 * runnable reposts itself on the Handler until releaseResource removes it.
 */
package com.xm.talentsharing.ImageSlideshow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.talentsharing.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page slideshow: pictures with titles in a ViewPager, one dot each, turning every delay ms.
 */
public class ImageSlideshow extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * urls and titles are parallel lists, because addImageTitle appends to both: index i of each
     * belongs to page i. Nothing in this class clears them, so a second commit shows every pair
     * added so far.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * dotSpace and dotSize are read only inside commit, so changing them takes effect at the next
     * commit. delay is read by commit and again each time turn reposts itself, so a new value
     * applies from the next step.
     */
    private int dotSpace = 12, dotSize = 12, delay = 3000;
    private OnItemClickListener listener;
    private ViewPager viewPager;
    private TextView tvTitle;
    private LinearLayout dots;
    private final Handler handler = new Handler();
    /**
     * Advances one page and reschedules itself. The modulo wraps the last page to the first: with
     * 3 urls, item 2 goes to (2+1)%3 = 0. It is posted only after commit has returned early on an
     * empty list, so urls.size() is at least 1 here.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size());
            handler.postDelayed(this, delay);
        }
    };

    public ImageSlideshow(Context context) {
        super(context);
    }

    public ImageSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Value in pixels, passed straight to LayoutParams as a left margin.
     */
    public void setDotSpace(int dotSpace) {
        this.dotSpace = dotSpace;
    }

    /**
     * Pixel width and height of each square dot.
     */
    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    /**
     * Milliseconds between automatic page turns.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one page; it appears only after the next commit.
     */
    public void addImageTitle(String url, String title) {
        urls.add(url);
        titles.add(title);
    }

    /**
     * Removing the callback first keeps repeated commits from leaving two runnables that advance
     * the pager twice as fast. With no urls the view is left empty and nothing is scheduled.
     */
    public void commit() {
        releaseResource();
        removeAllViews();
        if (urls.isEmpty()) return;
        viewPager = new ViewPager(getContext());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets a new ImageView. position is final so the click listener reports
                // the index of the page that was tapped.
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                UiUtils.setImageToView(getContext(), urls.get(position), iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onItemClick(v, position);
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem returned, which isViewFromObject
                // matches by identity.
                container.removeView((View) object);
            }
        });

        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB black with alpha 0x66 (102 of 255, about 40% opacity) behind the title and dots.
        bar.setBackgroundColor(0x66000000);
        tvTitle = new TextView(getContext());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine(true);
        // Zero width with weight 1 gives the title all the width the dots leave over; single-line
        // keeps the bar one row high.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(getContext());
        // One dot per url at the time of commit. Each dot has dotSpace on its left, so the first
        // dot is also indented.
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotSpace;
            dots.addView(dot, lp);
        }
        bar.addView(dots);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // ViewPager does not fire onPageSelected for the initial page 0, so the first title and
        // dot are set by hand.
        select(0);
        handler.postDelayed(turn, delay);
    }

    /**
     * position must be below titles.size(); titles and urls grow together, so any pager position
     * is a valid index.
     */
    private void select(int position) {
        tvTitle.setText(titles.get(position));
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    /**
     * Call this when the view is no longer shown. Otherwise the Handler keeps posting turn, which
     * refers to this view and its pager.
     */
    public void releaseResource() {
        handler.removeCallbacks(turn);
    }
}
