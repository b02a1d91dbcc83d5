/*
 * Shows a four-step progress indicator. onFinishInflate caches four step labels and the three
 * connecting lines between them. setStep marks steps as reached by giving them white text and the
 * selected background, and turns the lines between reached steps blue.
 */
package com.valletra.app.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valletra.app.R;

public class LogoDesignProgressLayout extends LinearLayout {
    /**
     * Step labels, one per stage. A label turns white on the selected background once its step is
     * reached.
     */
    private TextView one_up_tv;
    private TextView two_up_tv;
    private TextView three_up_tv;
    private TextView four_up_tv;

    /**
     * Line n joins step n and step n+1 and turns blue only when step n+1 is reached.
     */
    private View one_right_line;
    private View two_right_line;
    private View three_right_line;

    public LogoDesignProgressLayout(Context context) {
        super(context);
    }

    public LogoDesignProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoDesignProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        one_up_tv = findViewById(R.id.one_up_tv);
        two_up_tv = findViewById(R.id.two_up_tv);
        three_up_tv = findViewById(R.id.three_up_tv);
        four_up_tv = findViewById(R.id.four_up_tv);
        one_right_line = findViewById(R.id.one_right_line);
        two_right_line = findViewById(R.id.two_right_line);
        three_right_line = findViewById(R.id.three_right_line);

    }

    /**
     * 1.提交需求。2.确定风格。3.完成评价。4.完成验收
     *
     * @param step
     */
    public void setStep(int step) {
        // Each case repaints every step up to the given one, so highlighting is cumulative.
        // Nothing is reset first. A lower step after a higher one keeps the earlier highlights.
        // Values other than 1 to 4 leave the views as they are.
        switch (step) {
            case 1://提交需求
                one_up_tv.setTextColor(getResources().getColor(R.color.white));
                one_up_tv.setBackgroundResource(R.drawable.layer_logoprogress_selected);
                break;
            // This case repeats all of case 1 and then adds the first line and step two.
            case 2://确定风格
                one_up_tv.setTextColor(getResources().getColor(R.color.white));
                one_up_tv.setBackgroundResource(R.drawable.layer_logoprogress_selected);
                one_right_line.setBackgroundColor(getResources().getColor(R.color.blue));

                two_up_tv.setTextColor(getResources().getColor(R.color.white));
                two_up_tv.setBackgroundResource(R.drawable.layer_logoprogress_selected);
                break;
            // This case repeats case 2 inline and adds the second line and step three, so a style
            // change must be made in cases 1, 2 and 3 alike.
            case 3://完成评价
                one_up_tv.setTextColor(getResources().getColor(R.color.white));
                one_up_tv.setBackgroundResource(R.drawable.layer_logoprogress_selected);
                one_right_line.setBackgroundColor(getResources().getColor(R.color.blue));

                two_up_tv.setTextColor(getResources().getColor(R.color.white));
                two_up_tv.setBackgroundResource(R.drawable.layer_logoprogress_selected);
                two_right_line.setBackgroundColor(getResources().getColor(R.color.blue));

                three_up_tv.setTextColor(getResources().getColor(R.color.white));
                three_up_tv.setBackgroundResource(R.drawable.layer_logoprogress_selected);
                break;
            case 4://完成验收
                // The recursion paints steps one to three and their two lines, so this case only
                // adds the third line and step four.
                setStep(3);
                three_right_line.setBackgroundColor(getResources().getColor(R.color.blue));

                four_up_tv.setTextColor(getResources().getColor(R.color.white));
                four_up_tv.setBackgroundResource(R.drawable.layer_logoprogress_selected);
                break;
        }
    }

}
