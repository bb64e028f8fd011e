// Stand-in for the support library's ViewPager: pages side by side, the current one and its
// neighbours instantiated from the adapter. A horizontal drag moves the pages; released past a third
// of the width it selects the neighbour.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Unlike the library, pages move only while the finger drags. A release jumps straight to the
 * chosen page with no settling animation, and only the first pointer's coordinates are followed.
 */
public class ViewPager extends ViewGroup {

    /** Told of the pages' movement, of a selected page and of each change of the scroll state. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** The page view being dragged, or null. */
    public View trackedPage;

    private final SparseArray<Object> items = new SparseArray<Object>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private int pageMargin;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        populate();
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Selects a page at once; smoothScroll is not animated here. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        scrollTo(current * pageWidth(), 0);
        requestLayout();
        if (changed && listener != null) {
            listener.onPageSelected(current);
        }
    }

    private int pageWidth() {
        return getWidth() + pageMargin;
    }

    private void populate() {
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (Math.abs(position - current) > 1 || position >= count) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = current - 1; position <= current + 1; position++) {
            if (position >= 0 && position < count && items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            // A page that the pager does not hold stays out of sight.
            int left = position >= 0 ? position * pageWidth() : -2 * pageWidth();
            child.layout(left, 0, left + r - l, b - t);
        }
        if (!dragging) {
            scrollTo(current * pageWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                startDrag();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    dragBy(ev.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP ? ev.getX() - downX : 0);
                }
                break;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        trackedPage = getChildAt(0);
        for (int i = 0; i < getChildCount(); i++) {
            if (positionOf(getChildAt(i)) == current) {
                trackedPage = getChildAt(i);
            }
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(1);
        }
    }

    private void dragBy(float dx) {
        // No page lies before the first or after the last.
        if ((current == 0 && dx > 0) || (current == adapter.getCount() - 1 && dx < 0)) {
            dx = 0;
        }
        int x = current * pageWidth() - (int) dx;
        scrollTo(x, 0);
        if (listener != null && pageWidth() > 0) {
            int position = (int) Math.floor((float) x / pageWidth());
            listener.onPageScrolled(position, (float) x / pageWidth() - position, x - position * pageWidth());
        }
    }

    private void endDrag(float dx) {
        dragging = false;
        int target = current;
        // The library also turns a fast fling into a page change, but this stub looks only at how
        // far the finger went.
        if (dx < -getWidth() / 3f) {
            target = current + 1;
        } else if (dx > getWidth() / 3f) {
            target = current - 1;
        }
        if (listener != null) {
            // States 2 and then 0 are reported at once here, whereas the library reports idle only
            // after its settle animation ends.
            listener.onPageScrollStateChanged(2);
        }
        setCurrentItem(target, true);
        trackedPage = null;
        if (listener != null) {
            listener.onPageScrollStateChanged(0);
        }
    }
}
