/*
 * Draws a rounded gradient bar through an array of colours with a circular thumb, and turns
 * touches into a colour picked from that gradient. The bar is inset by the thumb's radius at both
 * ends, so the thumb stays inside the view at either extreme. updateShader rebuilds the bar
 * rectangle and its gradient whenever the size, the orientation or the colours change. A touch
 * maps to a fraction from 0 to 1 along the bar, and colorAt blends the two nearest array entries
 * at that fraction. Listeners hear a start and a stop around each drag, and onColorChanged only
 * when the colour actually differs.
 */
package com.valletra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar: a gradient through the given colours with a round thumb. Dragging the thumb picks
 * the colour under it.
 */
public class ColorPickerView extends View {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    /**
     * Screen density, used to make the thumb border 2 dp wide on any screen.
     */
    private final float density;

    private Orientation orientation = Orientation.HORIZONTAL;
    /**
     * Gradient stops, spread evenly along the bar; the array must hold at least one colour,
     * because colorAt reads colors[0] or the last entry.
     */
    private int[] colors;
    /**
     * Thumb position along the bar, from 0 to 1.
     */
    private float fraction;
    /**
     * The last colour picked or set; pick compares against it so onColorChanged fires only on a
     * real change.
     */
    private int currentColor;
    private OnColorPickerChangeListener onColorPickerChangeListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2 * density);
        thumbBorderPaint.setColor(Color.WHITE);
        // The default table starts and ends with the same red, so both ends of the bar show the
        // same colour.
        colors = createDefaultColorTable();
        // Matches fraction 0, where the thumb starts.
        currentColor = colors[0];
    }

    public int[] createDefaultColorTable() {
        return new int[]{
                Color.rgb(255, 0, 0),
                Color.rgb(255, 255, 0),
                Color.rgb(0, 255, 0),
                Color.rgb(0, 255, 255),
                Color.rgb(0, 0, 255),
                Color.rgb(255, 0, 255),
                Color.rgb(255, 0, 0)
        };
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // The thumb stays where it was; only its colour is read again from the new array, and no
        // listener is called.
        currentColor = colorAt(fraction);
        updateShader();
        invalidate();
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        // thumbRadius depends on orientation, so the bar is rebuilt at once and a new layout is
        // requested.
        updateShader();
        requestLayout();
        invalidate();
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.onColorPickerChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first call with a real size fills barRect; until then, onDraw and onTouchEvent
        // return early.
        updateShader();
    }

    private float thumbRadius() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the content size across the bar: a horizontal view 40 px tall with no padding gives
        // a radius of 20.
        return (orientation == Orientation.HORIZONTAL ? height : width) / 2f;
    }

    private void updateShader() {
        float r = thumbRadius();
        // The bar is half as thick as the thumb is wide: r of 20 gives a bar 20 px thick under a
        // thumb 40 px across.
        float barHalf = r / 2f;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // With no content area yet, barRect and the shader are left as they were.
        if (right <= left || bottom <= top) {
            return;
        }
        if (orientation == Orientation.HORIZONTAL) {
            float cy = (top + bottom) / 2f;
            // Insetting by r keeps the thumb centre inside the view: a view 300 px wide gives a
            // bar from 20 to 280, 260 px long.
            barRect.set(left + r, cy - barHalf, right - r, cy + barHalf);
            // Null positions spread the colours evenly from end to end, the same split that
            // colorAt uses; CLAMP repeats the end colours past the bar.
            barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colors, null, Shader.TileMode.CLAMP));
        } else {
            float cx = (left + right) / 2f;
            barRect.set(cx - barHalf, top + r, cx + barHalf, bottom - r);
            barPaint.setShader(new LinearGradient(0, barRect.top, 0, barRect.bottom, colors, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (barRect.isEmpty()) {
            return;
        }
        // Half the shorter side as the corner radius gives fully round ends.
        float corner = Math.min(barRect.width(), barRect.height()) / 2f;
        canvas.drawRoundRect(barRect, corner, corner, barPaint);
        // Shrinking by the stroke width keeps the white ring inside the view: r of 20 with a 4 px
        // stroke (2 dp at density 2) draws at 16.
        float r = thumbRadius() - thumbBorderPaint.getStrokeWidth();
        float cx;
        float cy;
        if (orientation == Orientation.HORIZONTAL) {
            // Fractions 0 and 1 put the thumb centre on the bar's ends, which the inset keeps
            // inside the view.
            cx = barRect.left + barRect.width() * fraction;
            cy = barRect.centerY();
        } else {
            cx = barRect.centerX();
            cy = barRect.top + barRect.height() * fraction;
        }
        // The thumb is filled with the picked colour, so it previews the choice.
        thumbPaint.setColor(currentColor);
        canvas.drawCircle(cx, cy, r, thumbPaint);
        canvas.drawCircle(cx, cy, r, thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the view is disabled or not laid out yet, the touch is declined so it can go
        // elsewhere.
        if (!isEnabled() || barRect.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over a drag that started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onColorPickerChangeListener != null) {
                    onColorPickerChangeListener.onStartTrackingTouch(this);
                }
                pick(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point is picked too, so a lift away from the last move still counts.
                pick(event);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onColorPickerChangeListener != null) {
                    onColorPickerChangeListener.onStopTrackingTouch(this);
                }
                // performClick runs only on a real release, not on cancel.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                // getAction is not masked, so a second finger's pointer events land here and do
                // not move the thumb.
                return super.onTouchEvent(event);
        }
    }

    private void pick(MotionEvent event) {
        float f;
        if (orientation == Orientation.HORIZONTAL) {
            // Position along the bar: with the bar from 20 to 280, a touch at x 150 gives (150 -
            // 20) / 260 = 0.5.
            f = (event.getX() - barRect.left) / barRect.width();
        } else {
            f = (event.getY() - barRect.top) / barRect.height();
        }
        // Touches past either end clamp to 0 or 1, so the thumb stops at the bar's ends.
        f = Math.max(0f, Math.min(1f, f));
        int color = colorAt(f);
        // The thumb moves and redraws on every pick, even when the colour stays the same.
        fraction = f;
        invalidate();
        if (color != currentColor) {
            currentColor = color;
            if (onColorPickerChangeListener != null) {
                onColorPickerChangeListener.onColorChanged(this, color);
            }
        }
    }

    /**
     * The colour of the gradient at f, interpolated between the two neighbouring colours.
     */
    private int colorAt(float f) {
        if (colors.length == 1) {
            return colors[0];
        }
        // Each pair of neighbours covers an equal share: with the seven default colours, f of 0.25
        // gives position 1.5, that is index 1 (yellow) blended halfway to green as (128, 255, 0).
        float position = f * (colors.length - 1);
        int index = (int) position;
        // Reached at f of 1, where position equals the last index; returning here keeps index + 1
        // inside the array.
        if (index >= colors.length - 1) {
            return colors[colors.length - 1];
        }
        float t = position - index;
        int c0 = colors[index];
        int c1 = colors[index + 1];
        // Each channel, alpha included, is blended separately and rounded, so 255 halfway to 0
        // gives 127.5, rounded to 128.
        int a = Math.round(Color.alpha(c0) + (Color.alpha(c1) - Color.alpha(c0)) * t);
        int r = Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t);
        int g = Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t);
        int b = Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t);
        return Color.argb(a, r, g, b);
    }

    /**
     * onStartTrackingTouch comes on touch down and onStopTrackingTouch on release or cancel;
     * onColorChanged comes between them, and only when the colour changes.
     */
    public interface OnColorPickerChangeListener {

        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }
}
