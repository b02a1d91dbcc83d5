/*
 * Wires the fixed service tiles of a home screen to their destinations. onFinishInflate attaches
 * one MyOnClick to each of eight tiles, each with a position from 1 to 8. On click, positions 1 to
 * 7 pass a service code to ServiceJumpUtil.jump, and position 8 opens MoreServiceActivity with
 * selectIndex 0. Clicks arrive through OnMultiClickListener's onMultiClick rather than onClick.
 */
package com.valletra.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valletra.app.activities.MoreServiceActivity;
import com.valletra.app.util.ServiceJumpUtil;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.IntentUtil;

public class HomeServiceLayout extends LinearLayout {

    public HomeServiceLayout(Context context) {
        super(context);
    }

    public HomeServiceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeServiceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Each lookup is used directly, so all eight tiles must exist in the inflated layout.
        super.onFinishInflate();

        //商标检索
        findViewById(2131231097).setOnClickListener(new MyOnClick(1));
        //智能起名
        findViewById(2131231098).setOnClickListener(new MyOnClick(2));
        //商标域名起名
        findViewById(2131231099).setOnClickListener(new MyOnClick(3));
        //商注查重
        findViewById(2131231100).setOnClickListener(new MyOnClick(4));
        //取名文化
        findViewById(2131231101).setOnClickListener(new MyOnClick(5));
        //商标注册
        findViewById(2131231102).setOnClickListener(new MyOnClick(6));
        //专业顾问
        findViewById(2131231103).setOnClickListener(new MyOnClick(7));
        //更多服务
        findViewById(2131231104).setOnClickListener(new MyOnClick(8));
    }


    /**
     * Carries only the tile's position. The mapping from position to destination lives in the
     * switch, so a new tile needs both a listener above and a matching case.
     */
    private class MyOnClick extends OnMultiClickListener {
        private int position;

        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {

            // The bundle is filled and used only by the more-services case.
            Bundle bundle = new Bundle();
            // Positions outside 1 to 8 fall through the switch and do nothing.
            switch (position) {
                case 1://商标检索
                    // Each jump casts the context, so this layout must be hosted by an Activity.
                    ServiceJumpUtil.jump((Activity) getContext(),39);
                    break;
                case 2://智能起名
                    ServiceJumpUtil.jump((Activity) getContext(),35);
                    break;
                case 3://商标域名起名
                    ServiceJumpUtil.jump((Activity) getContext(),401);
                    break;
                case 4://商注查重
                    ServiceJumpUtil.jump((Activity) getContext(),42);
                    break;
                case 5://取名文化
                    ServiceJumpUtil.jump((Activity) getContext(),40);
                    break;
                case 6://商标注册
                    ServiceJumpUtil.jump((Activity) getContext(),1);
                    break;
                case 7://专业顾问
                    ServiceJumpUtil.jump((Activity) getContext(),125);
                    break;
                case 8://更多服务
                    bundle.putInt("selectIndex",0);
                    IntentUtil.startActivity((Activity) getContext(), MoreServiceActivity.class,bundle);
                    break;
            }

        }
    }
}
