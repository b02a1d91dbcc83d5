/*
 * Draws a four-step progress track driven by four dates on ApplyProgressBean: apply, instance,
 * register and over, in that order. onFinishInflate looks up each step's background, date label
 * and left and right connector lines among the inflated children, and setData then colours them. A
 * step turns blue when its own date is non-empty and gray otherwise. A step's left line is blue
 * when its own date is present; its right line is blue only when its own date and the next step's
 * date are both present. Each date string is also shown as that step's label.
 */
package com.valletra.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valletra.app.R;
import com.valletra.app.bean.ApplyProgressBean;

public class ApplyProgressLayout extends LinearLayout {
    /**
     * Connector halves on each side of the four steps. The outermost two are hidden in setData
     * because nothing lies before the first step or after the last.
     */
    private View one_left_line, one_right_line, two_left_line, two_right_line, three_left_line, three_right_line,
            four_left_line, four_right_line;

    private TextView one_time, two_time, three_time, four_time;

    private LinearLayout one_bg_layout, two_bg_layout, three_bg_layout, four_bg_layout;

    public ApplyProgressLayout(Context context) {
        super(context);
    }

    public ApplyProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setData depends on these lookups, so it must not run before the layout has finished
     * inflating with children that carry these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        one_left_line = findViewById(R.id.one_left_line);
        one_right_line = findViewById(R.id.one_right_line);
        two_left_line = findViewById(R.id.two_left_line);
        two_right_line = findViewById(R.id.two_right_line);
        three_left_line = findViewById(R.id.three_left_line);
        three_right_line = findViewById(R.id.three_right_line);
        four_left_line = findViewById(R.id.four_left_line);
        four_right_line = findViewById(R.id.four_right_line);
        one_time = findViewById(R.id.one_time);
        two_time = findViewById(R.id.two_time);
        three_time = findViewById(R.id.three_time);
        four_time = findViewById(R.id.four_time);
        one_bg_layout = findViewById(R.id.one_bg_layout);
        two_bg_layout = findViewById(R.id.two_bg_layout);
        three_bg_layout = findViewById(R.id.three_bg_layout);
        four_bg_layout = findViewById(R.id.four_bg_layout);
    }

    public void setData(ApplyProgressBean bean) {
        // A null bean leaves whatever colours and texts were last set.
        if (bean == null) {
            return;
        }
        // Hidden on every call, so the track starts at the first step and ends at the last.
        one_left_line.setVisibility(INVISIBLE);
        four_right_line.setVisibility(INVISIBLE);

        // Example: with applyDate set and instanceDate empty, step one is blue but its right line
        // is gray. Step two is then gray, and both of its lines are gray.
        if (TextUtils.isEmpty(bean.getApplyDate())) {
            one_bg_layout.setBackgroundResource(R.drawable.gray_progress_bg);
            one_right_line.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            one_bg_layout.setBackgroundResource(R.drawable.blue_progress_bg_0);
            if (TextUtils.isEmpty(bean.getInstanceDate())) {
                one_right_line.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                one_right_line.setBackgroundColor(getResources().getColor(R.color.blue_007AFF));
            }
        }
        // The label is set even when the date is empty, which clears any earlier text for this
        // step.
        one_time.setText(bean.getApplyDate());

        if (TextUtils.isEmpty(bean.getInstanceDate())) {
            two_bg_layout.setBackgroundResource(R.drawable.gray_progress_bg);
            two_left_line.setBackgroundColor(getResources().getColor(R.color.gray));
            two_right_line.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            two_bg_layout.setBackgroundResource(R.drawable.blue_progress_bg_0);
            two_left_line.setBackgroundColor(getResources().getColor(R.color.blue_007AFF));

            // The right line also needs the next step's date, so a gap in the sequence shows as a
            // gray connector between two steps.
            if (TextUtils.isEmpty(bean.getRegisterDate())) {
                two_right_line.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                two_right_line.setBackgroundColor(getResources().getColor(R.color.blue_007AFF));
            }
        }
        two_time.setText(bean.getInstanceDate());

        if (TextUtils.isEmpty(bean.getRegisterDate())) {
            three_bg_layout.setBackgroundResource(R.drawable.gray_progress_bg);
            three_left_line.setBackgroundColor(getResources().getColor(R.color.gray));
            three_right_line.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            three_bg_layout.setBackgroundResource(R.drawable.blue_progress_bg_0);
            three_left_line.setBackgroundColor(getResources().getColor(R.color.blue_007AFF));

            if (TextUtils.isEmpty(bean.getOverDate())) {
                three_right_line.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                three_right_line.setBackgroundColor(getResources().getColor(R.color.blue_007AFF));
            }
        }
        three_time.setText(bean.getRegisterDate());

        // Only the left line is coloured here, because this step's right line was hidden above.
        if (TextUtils.isEmpty(bean.getOverDate())) {
            four_bg_layout.setBackgroundResource(R.drawable.gray_progress_bg);
            four_left_line.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            four_left_line.setBackgroundColor(getResources().getColor(R.color.blue_007AFF));
            four_bg_layout.setBackgroundResource(R.drawable.blue_progress_bg_0);
        }
        four_time.setText(bean.getOverDate());
    }
}
