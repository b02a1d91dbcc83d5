/*
 * Draws a numeric input as six rounded cells, with one character centred in each, in place of the
 * usual text and background. Each constructor reads the screen density before init, which styles
 * the field and the two paints. onDraw then lays the cells out from the current width, height and
 * text length. onSelectionChanged keeps the caret at the end, so input always lands after the last
 * character.
 */
package com.valletra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code box: six cells, one character in each. The cell that takes the next character is outlined in
 * the theme colour.
 */
public class PwdEditText extends AppCompatEditText {

    private static final int CODE_LENGTH = 6;
    private static final int COLOR_ACTIVE = Color.parseColor("#5E52FF");
    private static final int COLOR_IDLE = Color.parseColor("#DDDDDD");

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cellRect = new RectF();
    private final float density;
    /**
     * Becomes true at the end of init; onSelectionChanged ignores the selection rule until then,
     * because the superclass constructor can call it before this class's fields are ready.
     */
    private boolean inited;

    public PwdEditText(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        init();
    }

    private void init() {
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input stops at six characters, so the text never holds more characters than there are
        // cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide; onDraw insets each cell by half of it so the outline stays
        // inside the cell.
        borderPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        inited = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = 8 * density;
        // Example: a content width of 336 px at density 2 gives a 16 px gap and cells (336 - 80) /
        // 6 ≈ 42.7 px wide.
        float cellWidth = (width - gap * (CODE_LENGTH - 1)) / CODE_LENGTH;
        // Cells are square, with the smaller of the cell width and the content height as the side.
        // Each is centred vertically in the content area and horizontally in its slot.
        float cellSize = Math.min(cellWidth, height);
        float top = getPaddingTop() + (height - cellSize) / 2f;
        float radius = 4 * density;
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = getPaddingLeft() + i * (cellWidth + gap) + (cellWidth - cellSize) / 2f;
            cellRect.set(left + density / 2, top + density / 2, left + cellSize - density / 2, top + cellSize - density / 2);
            // The cell whose index equals the text length is the next to fill and is outlined only
            // while focused; with all six filled, the length is 6 and no cell is active.
            borderPaint.setColor(i == length && isFocused() ? COLOR_ACTIVE : COLOR_IDLE);
            canvas.drawRoundRect(cellRect, radius, radius, borderPaint);
            if (i < length) {
                // Moving the baseline from the cell centre by half of ascent plus descent puts the
                // glyph's vertical middle on that centre.
                float baseline = cellRect.centerY() - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), cellRect.centerX(), baseline, textPaint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last character.
        Editable text = inited ? getText() : null;
        // Any selection other than a caret at the end, including a range, is moved to the end.
        // setSelection calls back here with a matching caret, which then reaches super.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    public void clearText() {
        setText("");
    }
}
