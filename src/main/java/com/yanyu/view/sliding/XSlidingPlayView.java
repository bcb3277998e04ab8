/*
 * Keeps its pages in a list rather than as children. The one-argument addView and removeAllViews
 * change that list, notify the PagerAdapter and rebuild the dot row, while the constructor places
 * the ViewPager and the dot row with super.addView. The adapter serves pages from the list. Once
 * started, the next Runnable advances the pager and reposts itself every PLAY_DELAY ms until the
 * view is detached. Page selection, page changes and resource changes all rebuild the dots from
 * the current item.
 */
package com.yanyu.view.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner carousel: each view added with addView is one page, with a row of dots below; after
 * startPlay it moves to the next page every few seconds, round and round. A tap on a page reaches
 * the item listener with the page's position.
 */
public class XSlidingPlayView extends FrameLayout {
    private static final long PLAY_DELAY = 4000;
    /**
     * Page views in order; positions in the adapter and in the click listener are indexes into
     * this list.
     */
    private final List<View> pages = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout navLayout;
    /**
     * Drawable resources for the current dot and the others; 0 leaves a dot with no image.
     */
    private int focusedRes;
    private int normalRes;
    /**
     * Guards startPlay so the Runnable is posted only once; a second posting would move the pages
     * twice as often.
     */
    private boolean playing;
    private AbOnItemClickListener onItemClickListener;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns each page as its own key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = pages.get(position);
            // A view can have only one parent, so a page still attached elsewhere is removed
            // first; adding it as it is would throw IllegalStateException.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            // Set again each time the page is instantiated, capturing that position.
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so after notifyDataSetChanged the pager destroys all
            // of them and rebuilds them from the list.
            return POSITION_NONE;
        }
    };

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Wraps round: with 3 pages, item 2 moves to 0; with one page or none it only
                // reposts.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            // Reposts unconditionally, so playing continues until onDetachedFromWindow removes the
            // callback.
            postDelayed(this, PLAY_DELAY);
        }
    };

    public XSlidingPlayView(Context context) {
        this(context, null);
    }

    public XSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNav();
            }
        });
        // super.addView bypasses the override, so the pager and the dots become real children and
        // not pages; -1 appends.
        super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navLayout = new LinearLayout(context);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        navLayout.setPadding(pad, pad, pad, pad);
        // Gravity.BOTTOM lays the dot row over the bottom edge of the pager.
        super.addView(navLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Adds one page. */
    @Override
    public void addView(View page) {
        pages.add(page);
        // Tells the pager the count has changed so it instantiates the new page.
        adapter.notifyDataSetChanged();
        updateNav();
    }

    /** Removes every page. */
    @Override
    public void removeAllViews() {
        pages.clear();
        adapter.notifyDataSetChanged();
        updateNav();
    }

    public void setNavHorizontalGravity(int gravity) {
        // Aligns the dots within the full-width row, for example Gravity.CENTER_HORIZONTAL.
        navLayout.setGravity(gravity);
    }

    public void setNavPageResources(int focusedRes, int normalRes) {
        this.focusedRes = focusedRes;
        this.normalRes = normalRes;
        updateNav();
    }

    public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startPlay() {
        if (!playing) {
            playing = true;
            // The first move happens PLAY_DELAY ms after the call, not straight away.
            postDelayed(next, PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop and resets the flag so startPlay works again after the view is
        // reattached.
        removeCallbacks(next);
        playing = false;
        super.onDetachedFromWindow();
    }

    private void updateNav() {
        navLayout.removeAllViews();
        // Dots are 8 dp square with 4 dp of margin on each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // Highlights the pager's current item; because onPageSelected calls this, the
            // highlight follows both swipes and auto-play.
            int res = i == viewPager.getCurrentItem() ? focusedRes : normalRes;
            if (res != 0) {
                dot.setImageResource(res);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            navLayout.addView(dot, lp);
        }
    }

    /** Tap on the page at position. */
    public interface AbOnItemClickListener {
        void onClick(int position);
    }
}
