// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the
// members this app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom of the strip that slides from title to title with the pager. In
 * MODE_MATCH_EDGE it spans the title; in MODE_EXACTLY it has the set width, centred under it.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<Rect> mPositionDataList;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            int currentColor = mColors.get(position % mColors.size());
            int nextColor = mColors.get((position + 1) % mColors.size());
            mPaint.setColor((Integer) EVALUATOR.evaluate(positionOffset, currentColor, nextColor));
        }
        int last = mPositionDataList.size() - 1;
        // Past the last title, this stub reuses the last title's bounds, so the line stops there,
        // whereas MagicIndicator extrapolates an imaginary title beyond the end.
        Rect current = mPositionDataList.get(Math.min(position, last));
        Rect next = mPositionDataList.get(Math.min(position + 1, last));
        float currentLeft = current.left;
        float currentRight = current.right;
        float nextLeft = next.left;
        float nextRight = next.right;
        if (mMode == MODE_EXACTLY) {
            currentLeft = current.left + (current.width() - mLineWidth) / 2;
            currentRight = currentLeft + mLineWidth;
            nextLeft = next.left + (next.width() - mLineWidth) / 2;
            nextRight = nextLeft + mLineWidth;
        }
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        mLineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
