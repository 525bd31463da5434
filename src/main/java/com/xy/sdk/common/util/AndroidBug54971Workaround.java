/*
 * Keeps the first child of a content view as tall as the window's visible area. A global-layout
 * listener reads the visible frame on every layout, and when the height differs from the last one
 * it writes the new height into the child's layout params and requests a layout.
 */
package com.xy.sdk.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 每次布局时让content的第一个子View高度跟随可见区域(如软键盘弹出后的高度)
 */
public class AndroidBug54971Workaround {
    private final View mContent;
    private int usableHeightPrevious;

    /**
     * A null content is ignored. The new instance need not be kept, because the listener holds it.
     */
    public static void assistActivity(Activity activity, View content) {
        if (content == null) {
            return;
        }
        new AndroidBug54971Workaround(content);
    }

    private AndroidBug54971Workaround(View content) {
        mContent = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        if (!(mContent instanceof ViewGroup) || ((ViewGroup) mContent).getChildCount() == 0) {
            return;
        }
        View child = ((ViewGroup) mContent).getChildAt(0);
        Rect r = new Rect();
        mContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.height();
        // Only a change in height triggers a relayout, which stops the listener from looping on
        // its own requestLayout. The stored height starts at 0, so the first layout always
        // resizes; when a keyboard takes the height from 1920 to 1100, the child is set to 1100
        // once. A child without layout params leaves the stored height unchanged.
        if (usableHeightNow != usableHeightPrevious && child.getLayoutParams() != null) {
            child.getLayoutParams().height = usableHeightNow;
            child.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
