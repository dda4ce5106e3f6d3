// Stand-in for the Android support library's ActionBarDrawerToggle: the toolbar's navigation
// button opens and closes the drawer; syncState() syncs the button (a menu icon in the toolbar
// theme's control colour and a content description that says what a tap will do).
package android.support.v7.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openRes;
    private final int closeRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** Syncs the navigation button with the drawer state. */
    public void syncState() {
        TypedArray colors = toolbar.getContext().obtainStyledAttributes(new int[] {android.R.attr.colorControlNormal});
        int color = colors.getColor(0, Color.WHITE);
        colors.recycle();
        toolbar.setNavigationIcon(new MenuIcon(activity.getResources().getDisplayMetrics().density, color));
        updateDescription();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        updateDescription();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        updateDescription();
    }

    private void updateDescription() {
        toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen(Gravity.START) ? closeRes : openRes);
    }

    /** Three bars in the toolbar theme's control colour. */
    private static class MenuIcon extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        MenuIcon(float density, int color) {
            size = (int) (24 * density);
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect r = getBounds();
            float half = r.height() / 24f;
            for (int i = 0; i < 3; i++) {
                float y = r.top + r.height() * (0.3f + 0.2f * i);
                canvas.drawRect(r.left + r.width() * 0.15f, y - half, r.right - r.width() * 0.15f, y + half, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        @SuppressWarnings("deprecation")
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
