// Stand-in for the Android support library's LinearLayoutManager: gives the RecyclerView its
// orientation and tells the first visible row.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        apply();
    }

    @Override
    void apply() {
        if (recyclerView != null) {
            recyclerView.setOrientation(orientation);
        }
    }

    /** The position of the first row that is at least partly on screen, or -1. */
    public int findFirstVisibleItemPosition() {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            if (recyclerView.getChildAt(i).getLocalVisibleRect(rect)) {
                return i;
            }
        }
        return -1;
    }
}
