/*
 * Lays out children in rows that wrap, like words on a line of text. onMeasure gives each child
 * its natural size and places it after the earlier children with 8px gaps. It starts a new row
 * when the child's right edge would pass the right padding, and it stores the resulting rectangle
 * in map, keyed by the child. onLayout then applies those stored rectangles, so it depends on
 * onMeasure having run for the current children.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNextLineLinearlayout extends LinearLayout {
    /**
     * Keyed by child view; filled by onMeasure and read by onLayout.
     */
    Hashtable map = new Hashtable();
    int mLeft, mRight, mTop, mBottom;

    public AutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, int value1, int value2) {
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // With no children mBottom stays 0, so the view measures zero tall; the width is always
        // the spec size.
        final int count = getChildCount();
        int line_height = 0;
        int line_width = 0;
        mLeft = 0;
        mRight = 0;
        mTop = 5;
        mBottom = 0;

        int previewViewHeight = 0;
        int buttomMargin = 5;

        // Index of the first child on the current row; getPosition(i - nouse, i) walks back only
        // over that row.
        int nouse = 0;
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // 換行控制
            child.measure(0, 0);
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            line_height = childh;

            line_width += childw;

            Position pos = new Position();
            // Example: with left padding 10 and widths 50 then 60 on one row, the second child's
            // left is 50 + 10 + 8 = 68.
            mLeft = getPosition(i - nouse, i);
            mRight = mLeft + child.getMeasuredWidth();
            // the child's right edge, after the padding and 8px gaps, must stay inside the padding
            if (mRight <= sizeWidth - getPaddingRight()) {

            } else {
                nouse = i;
                mLeft = getPaddingLeft();
                mRight = mLeft + child.getMeasuredWidth();
                // The new row's top is the previous child's top plus this child's height plus 5px.
                mTop = previewViewHeight + line_height + buttomMargin;
                line_width = childw;
            }
            mBottom = mTop + child.getMeasuredHeight();
            previewViewHeight = mTop;

            pos.left = mLeft;
            // Every child is drawn 3px below its tracked top, while its bottom is not shifted.
            pos.top = mTop + 3;
            pos.right = mRight;
            pos.bottom = mBottom;
            map.put(child, pos);
        }

        // 這幾行程式碼不只把控制項放到正確位置，還將每個控制項位置放到pos
        // 程式裡，然後記錄到map裡
        setMeasuredDimension(sizeWidth, mBottom); // 這行程式碼一定要寫在程式裡面，要不然以後自訂元件中的控制項不會被呼叫
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            // 在函式一開始還原在onMeasure函式中紀錄在map的資訊
            View child = getChildAt(i);
            Position pos = (Position) map.get(child);
            // Children added since the last measure have no entry, so they are skipped.
            if (pos != null) {
                child.layout(pos.left, pos.top, pos.right, pos.bottom);
            }
        }
    }

    // left offset of a child: widths of the preceding children on its line plus 8px spacing each
    public int getPosition(int index, int view) {
        // Recurses once for each earlier child on the row, each step adding that child's width and
        // 8px, and ends at the left padding.
        if (index > 0) {
            return getChildAt(view - 1).getMeasuredWidth()
                    + getPosition(index - 1, --view) + 8;

        } else {
            return getPaddingLeft();
        }
    }

    // 只是記錄間個控制項的相關資訊
    private class Position {
        int left;
        int top;
        int right;
        int bottom;
    }
}
