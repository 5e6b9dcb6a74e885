/*
 * setViewPager reads the page count and current item and adds a listener that updates current on
 * selection; onDraw paints the dots from those two fields. The count is read once, so later
 * adapter changes are not shown.
 */
package com.ixnero.widget.slidepager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页的圆点指示器，当前页的圆点为实心
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        count = pager.getAdapter().getCount();
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sized from the height: radius a quarter of it, centres four radii apart, row centred;
        // e.g. height 20, width 200, three pages gives radius 5 and centres at 80, 100, 120.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
