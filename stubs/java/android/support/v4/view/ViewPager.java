// Stand-in for the Android support library's ViewPager: shows one page of its adapter at a
// time, keeps the current page and one on each side instantiated, switches pages on
// setCurrentItem or a horizontal swipe, and tells its listeners of page changes.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final TreeMap<Integer, Object> items = new TreeMap<Integer, Object>();
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterObserver(observer);
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
            }
            adapter.finishUpdate(this);
            items.clear();
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.registerObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page switches at once, whereas the support library animates
     * the change when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            listener.onPageSelected(item);
            // onPageScrolled fires once, after onPageSelected, with zero offset; the support
            // library reports it repeatedly while a page scrolls.
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void populate() {
        int count = adapter.getCount();
        if (current >= count) {
            current = Math.max(0, count - 1);
        }
        Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> item = it.next();
            if (item.getKey() >= count || Math.abs(item.getKey() - current) > 1) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
                it.remove();
            }
        }
        // Exactly one page on each side is kept; there is no setOffscreenPageLimit as in the
        // support library, where this limit can be raised.
        for (int position = Math.max(0, current - 1); position <= Math.min(count - 1, current + 1); position++) {
            if (!items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    /** Shows the child that is the current page; the others are kept invisible. */
    private void showCurrent() {
        Object shown = items.get(current);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Pages are stacked in the FrameLayout and all but the current one are set INVISIBLE,
            // rather than laid side by side and scrolled as in the support library.
            child.setVisibility(shown != null && adapter.isViewFromObject(child, shown) ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) {
            showCurrent();
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return adapter != null && (direction < 0 ? current > 0 : current < adapter.getCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Any drag that qualifies moves exactly one page on release, with no fling
                    // velocity or distance check as in the support library.
                    setCurrentItem(current + (ev.getX() < downX ? 1 : -1));
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    /** Starts a drag on a horizontal move past the touch slop that no child under it can take. */
    private void checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        int direction = dx < 0 ? 1 : -1;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                && canScrollHorizontally(direction)
                && !childCanScroll(this, direction, (int) ev.getX(), (int) ev.getY())) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private static boolean childCanScroll(ViewGroup group, int direction, int x, int y) {
        int px = x + group.getScrollX();
        int py = y + group.getScrollY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && px >= child.getLeft() && px < child.getRight()
                    && py >= child.getTop() && py < child.getBottom()) {
                if (child.canScrollHorizontally(direction)) {
                    return true;
                }
                if (child instanceof ViewGroup
                        && childCanScroll((ViewGroup) child, direction, px - child.getLeft(), py - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
