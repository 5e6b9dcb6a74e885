/*
 * Place it with setTargetView once the target sits in a parent, then drive it with setBadgeCount;
 * setBackground(int, int) gives it a rounded fill of the given colour.
 */
package com.ixnero.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 叠在目标view右上角的数字徽标，数字为0时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // FrameLayout params because setTargetView always adds the badge to a FrameLayout, where
        // this gravity takes effect.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setPadding(dp(5), 0, dp(5), 0);
        setVisibility(GONE);
    }

    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (!(parent instanceof FrameLayout)) {
            // 用FrameLayout包住目标view，徽标叠在其上
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent = container;
        }
        parent.addView(this);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Any nonzero count shows it, negative ones included.
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    public void setBackground(int dipRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(dipRadius));
        drawable.setColor(color);
        setBackground(drawable);
    }

    private int dp(int dip) {
        // Rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives 7.5 + 0.5, so 8.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
