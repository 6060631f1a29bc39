// Stand-in for the SlidingMenu library: a container that shows its menu view over the activity's content, under the short member names the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Told when the menu has opened. */
    public interface b {
        void a();
    }

    private View menu;
    private b openListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** The menu view, hidden until d(). */
    public void setMenu(View menu) {
        if (this.menu != null) {
            removeView(this.menu);
        }
        this.menu = menu;
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content views into this container, under the menu, and puts the container in their place. */
    public void attachToActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child, menu == null ? getChildCount() : indexOfChild(menu));
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Sets the listener told when the menu has opened. */
    public void a(b listener) {
        openListener = listener;
    }

    /** Shows the menu. */
    public void d() {
        if (menu == null || g()) {
            return;
        }
        // Shown at once over the content, unlike the library, which slides the content aside to
        // reveal the menu.
        menu.setVisibility(VISIBLE);
        if (openListener != null) {
            openListener.a();
        }
    }

    /** Shows the content. */
    public void f() {
        if (menu != null) {
            menu.setVisibility(GONE);
        }
    }

    /** Whether the menu is showing. */
    public boolean g() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    /** Whether a secondary menu is showing: this container holds a single menu, so never. */
    public boolean h() {
        return false;
    }
}
