/*
 * Shows a scrollable grid of service entries. initView wires every entry to a MyOnClick that
 * carries a position and a section code, so one shared handler routes each tap by those two
 * numbers. Most taps pass an id to ServiceJumpUtil.jump or jumpPatent, some start MallActivity or
 * SearchMainActivity with a selectIndex extra, and two open a bottom-sheet form whose phone and
 * need text leavePhone sends through the presenter. The isShow argument, read in onCreate before
 * initView runs, decides whether the title bar is visible. A scroll listener toggles a back-to-top
 * button that returns the scroll view to offset zero.
 */
package com.valletra.app.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valletra.app.R;
import com.valletra.app.activities.MallActivity;
import com.valletra.app.activities.SearchMainActivity;
import com.valletra.app.mvp.present.ServiceBuyPresent;
import com.valletra.app.mvp.view.ServiceBuyView;
import com.valletra.app.util.ServiceJumpUtil;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;

import java.util.HashMap;

/**
 * Acts as its own ServiceBuyView, and the presenter it creates is reached through getPresent()
 * when a phone lead is submitted.
 */
public class IntegratedServicesFragment extends MvpFragment<ServiceBuyView, ServiceBuyPresent> implements ServiceBuyView {


    /**
     * Read from the arguments in onCreate and left false when no arguments were set. That is the
     * case for an instance made only by newInstance, so the title bar then stays hidden.
     */
    private boolean isShow;
    /**
     * Kept as fields because both the scroll listener and the back-to-top click use them after
     * initView returns.
     */
    private ImageView back_top_iv;
    private NestedScrollView nestedScrollView;

    public static IntegratedServicesFragment newInstance() {
        return new IntegratedServicesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isShow = getArguments().getBoolean("isShow", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_integratedservices;
    }

    @Override
    protected void initView(View view) {

        LinearLayout main_title_ll = view.findViewById(R.id.main_title_ll);
        TextView main_title_tv = view.findViewById(R.id.tabText);
        // A visible title bar gets a normal-weight label and a hidden one gets bold. Both branches
        // set the typeface, so the result does not depend on the typeface given in the layout.
        if (isShow) {
            main_title_ll.setVisibility(View.VISIBLE);
            main_title_tv.setTypeface(null, Typeface.NORMAL);
        } else {
            main_title_ll.setVisibility(View.GONE);
            main_title_tv.setTypeface(null, Typeface.BOLD);
        }

        //返回
        main_title_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, and the guard then
                // skips both finish and the exit animation.
                if (getActivity() != null) {
                    getActivity().finish();
                    // Called right after finish so the closing activity uses these two animations
                    // in place of the default transition.
                    getActivity().overridePendingTransition(R.anim.slide_50, R.anim.slide_bottom);
                }
            }
        });

        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        back_top_iv = view.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A zero-velocity fling replaces any fling still in progress, so the smooth scroll
                // to the top is not fought by leftover momentum.
                nestedScrollView.fling(0);
                nestedScrollView.smoothScrollTo(0, 0);
            }
        });

        // Each id prefix maps to one section code passed as type: n→1, s→6, t→0, l→2, f→3, j→4,
        // h→5. The number after the prefix becomes position, so f3 yields MyOnClick(3, 3).
        view.findViewById(R.id.n1).setOnClickListener(new MyOnClick(1, 1));
        view.findViewById(R.id.n2).setOnClickListener(new MyOnClick(2, 1));
        view.findViewById(R.id.n3).setOnClickListener(new MyOnClick(3, 1));
        view.findViewById(R.id.n4).setOnClickListener(new MyOnClick(4, 1));
        view.findViewById(R.id.n5).setOnClickListener(new MyOnClick(5, 1));
        view.findViewById(R.id.n6).setOnClickListener(new MyOnClick(6, 1));
        view.findViewById(R.id.n7).setOnClickListener(new MyOnClick(7, 1));
        view.findViewById(R.id.n8).setOnClickListener(new MyOnClick(8, 1));
        view.findViewById(R.id.n9).setOnClickListener(new MyOnClick(9, 1));
        view.findViewById(R.id.n10).setOnClickListener(new MyOnClick(10, 1));
        view.findViewById(R.id.n11).setOnClickListener(new MyOnClick(11, 1));
        view.findViewById(R.id.s1).setOnClickListener(new MyOnClick(1, 6));
        view.findViewById(R.id.s2).setOnClickListener(new MyOnClick(2, 6));
        view.findViewById(R.id.s3).setOnClickListener(new MyOnClick(3, 6));
        view.findViewById(R.id.s4).setOnClickListener(new MyOnClick(4, 6));
        view.findViewById(R.id.s5).setOnClickListener(new MyOnClick(5, 6));
        view.findViewById(R.id.s6).setOnClickListener(new MyOnClick(6, 6));
        view.findViewById(R.id.s7).setOnClickListener(new MyOnClick(7, 6));
        view.findViewById(R.id.t1).setOnClickListener(new MyOnClick(1, 0));
        view.findViewById(R.id.t2).setOnClickListener(new MyOnClick(2, 0));
        view.findViewById(R.id.t3).setOnClickListener(new MyOnClick(3, 0));
        view.findViewById(R.id.t4).setOnClickListener(new MyOnClick(4, 0));
        view.findViewById(R.id.t5).setOnClickListener(new MyOnClick(5, 0));
        view.findViewById(R.id.t6).setOnClickListener(new MyOnClick(6, 0));
        view.findViewById(R.id.t7).setOnClickListener(new MyOnClick(7, 0));
        view.findViewById(R.id.t8).setOnClickListener(new MyOnClick(8, 0));
        view.findViewById(R.id.t9).setOnClickListener(new MyOnClick(9, 0));
        view.findViewById(R.id.t10).setOnClickListener(new MyOnClick(10, 0));
        view.findViewById(R.id.l1).setOnClickListener(new MyOnClick(1, 2));
        view.findViewById(R.id.l2).setOnClickListener(new MyOnClick(2, 2));
        view.findViewById(R.id.l3).setOnClickListener(new MyOnClick(3, 2));
        view.findViewById(R.id.l4).setOnClickListener(new MyOnClick(4, 2));
        view.findViewById(R.id.f1).setOnClickListener(new MyOnClick(1, 3));
        view.findViewById(R.id.f2).setOnClickListener(new MyOnClick(2, 3));
        view.findViewById(R.id.f3).setOnClickListener(new MyOnClick(3, 3));
        view.findViewById(R.id.f4).setOnClickListener(new MyOnClick(4, 3));
        view.findViewById(R.id.f5).setOnClickListener(new MyOnClick(5, 3));
        view.findViewById(R.id.f6).setOnClickListener(new MyOnClick(6, 3));
        view.findViewById(R.id.f7).setOnClickListener(new MyOnClick(7, 3));
        view.findViewById(R.id.f8).setOnClickListener(new MyOnClick(8, 3));
        view.findViewById(R.id.j1).setOnClickListener(new MyOnClick(1, 4));
        view.findViewById(R.id.j2).setOnClickListener(new MyOnClick(2, 4));
        view.findViewById(R.id.j3).setOnClickListener(new MyOnClick(3, 4));
        view.findViewById(R.id.j4).setOnClickListener(new MyOnClick(4, 4));
        view.findViewById(R.id.h1).setOnClickListener(new MyOnClick(1, 5));
        view.findViewById(R.id.h2).setOnClickListener(new MyOnClick(2, 5));
        view.findViewById(R.id.h3).setOnClickListener(new MyOnClick(3, 5));
        view.findViewById(R.id.h4).setOnClickListener(new MyOnClick(4, 5));
        // The h group skips positions 5 to 8, so only h1–h4, h9 and h10 get handlers.
        view.findViewById(R.id.h9).setOnClickListener(new MyOnClick(9, 5));
        view.findViewById(R.id.h10).setOnClickListener(new MyOnClick(10, 5));

        // Runs on every scroll change and checks only the new vertical offset, so the button
        // follows the current position whichever way the user scrolls.
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The button shows once the new offset is above 150 px.
                if (scrollY > 150)
                    back_top_iv.setVisibility(View.VISIBLE);
                else
                    back_top_iv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void getNetData() {

    }

    /**
     * Supplies the ServiceBuyPresent whose leavePhone request the buy form ends in.
     */
    @Override
    public ServiceBuyPresent createPresent() {
        return new ServiceBuyPresent();
    }

    // position: item index within a section; type: the section the item belongs to
    private class MyOnClick extends OnMultiClickListener {
        private final int position;
        private final int type;

        public MyOnClick(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onMultiClick(View v) {
            // A fresh Bundle is made for each tap. Only the branches that start an activity fill
            // it, each with a single selectIndex int.
            Bundle bundle = new Bundle();
            // Dispatch is by position first, then by section code. A pair with no matching branch
            // reaches break and the tap does nothing: positions 5 to 7 have no branch for sections
            // 2, 4 or 5, and positions 8 to 11 handle only the few sections listed.
            switch (position) {
                case 1:
                    if (type == 0) {
                        // Tapping t1 builds MyOnClick(1, 0) and lands here, passing id 1 to
                        // ServiceJumpUtil.jump. Tapping n1 (type 1) instead reaches jumpPatent
                        // with 0.
                        ServiceJumpUtil.jump(getActivity(), 1);
                    } else if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 0);
                    } else if (type == 2) {
                        ServiceJumpUtil.jump(getActivity(), 25);
                    } else if (type == 3) {
                        ServiceJumpUtil.jump(getActivity(), 37);
                    } else if (type == 4) {
                        ServiceJumpUtil.jump(getActivity(), 46);
                    } else if (type == 5) {
                        ServiceJumpUtil.jump(getActivity(), 50);
                    } else if (type == 6) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 4);
                    }
                    break;
                case 2:
                    if (type == 0) {
                        ServiceJumpUtil.jump(getActivity(), 3);
                    } else if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 3);
                    } else if (type == 2) {
                        ServiceJumpUtil.jump(getActivity(), 125);
                    } else if (type == 3) {
                        ServiceJumpUtil.jump(getActivity(), 39);
                    } else if (type == 4) {
                        ServiceJumpUtil.jump(getActivity(), 47);
                    } else if (type == 5) {
                        ServiceJumpUtil.jump(getActivity(), 51);
                    } else if (type == 6) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 8);
                    }
                    break;
                case 3:
                    if (type == 0) {
                        ServiceJumpUtil.jump(getActivity(), 4);
                    } else if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 1);
                    } else if (type == 2) {
                        ServiceJumpUtil.jump(getActivity(), 31);
                    } else if (type == 3) {
                        ServiceJumpUtil.jump(getActivity(), 35);
                    } else if (type == 4) {
                        ServiceJumpUtil.jump(getActivity(), 48);
                    } else if (type == 5) {
                        ServiceJumpUtil.jump(getActivity(), 52);
                    } else if (type == 6) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 6);
                    }
                    break;
                case 4:
                    if (type == 0) {
                        ServiceJumpUtil.jump(getActivity(), 5);
                    } else if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 33);
                    } else if (type == 2) {
                        ServiceJumpUtil.jump(getActivity(), 25);
                    } else if (type == 3) {
                        ServiceJumpUtil.jump(getActivity(), 40);
                    } else if (type == 4) {
                        ServiceJumpUtil.jump(getActivity(), 49);
                    } else if (type == 5) {
                        ServiceJumpUtil.jump(getActivity(), 53);
                    } else if (type == 6) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 7);
                    }
                    break;
                case 5:
                    if (type == 0) {
                        ServiceJumpUtil.jump(getActivity(), 101);
                    } else if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 34);
                    } else if (type == 3) {
                        ServiceJumpUtil.jump(getActivity(), 401);
                    } else if (type == 6) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 9);
                    }
                    break;
                case 6:
                    if (type == 0) {
                        ServiceJumpUtil.jump(getActivity(), 17);
                    } else if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 25);
                    } else if (type == 3) {
                        ServiceJumpUtil.jump(getActivity(), 36);
                    } else if (type == 6) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 5);
                    }
                    break;
                case 7:
                    if (type == 0) {
                        ServiceJumpUtil.jump(getActivity(), 6);
                    } else if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 25);
                    } else if (type == 3) {
                        ServiceJumpUtil.jump(getActivity(), 42);
                    } else if (type == 6) {
                        // Section 6, position 7 (view s7) opens SearchMainActivity with
                        // selectIndex 1 instead of going to a ServiceJumpUtil target.
                        bundle.putInt("selectIndex", 1);
                        IntentUtil.startActivity(getActivity(), SearchMainActivity.class, bundle);
                    }
                    break;
                case 8:
                    if (type == 0) {
                        // t8 opens the buy form with type 0, so after confirmation leavePhone
                        // sends info_type 1.00.
                        showBuyDialog(0);
                    } else if (type == 3) {
                        ServiceJumpUtil.jump(getActivity(), 37);
                    } else if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 2);
                    }
                    break;
                case 9:
                    // t9 and h9 both open MallActivity with selectIndex 0, while n9 opens it with
                    // selectIndex 1.
                    if (type == 0) {
                        bundle.putInt("selectIndex", 0);
                        IntentUtil.startActivity(getActivity(), MallActivity.class, bundle);
                    } else if (type == 5) {
                        bundle.putInt("selectIndex", 0);
                        IntentUtil.startActivity(getActivity(), MallActivity.class, bundle);
                    } else if (type == 1) {
                        bundle.putInt("selectIndex", 1);
                        IntentUtil.startActivity(getActivity(), MallActivity.class, bundle);
                    }
                    break;
                case 10:
                    if (type == 0) {
                        bundle.putInt("selectIndex", 0);
                        IntentUtil.startActivity(getActivity(), SearchMainActivity.class, bundle);
                    } else if (type == 5) {
                        bundle.putInt("selectIndex", 1);
                        IntentUtil.startActivity(getActivity(), MallActivity.class, bundle);
                    } else if (type == 1) {
                        // n10 opens the buy form with type 1, the only caller that makes
                        // leavePhone send info_type 5.00.
                        showBuyDialog(1);
                    }
                    break;
                case 11:
                    // Position 11 exists only in section 1 (view n11).
                    if (type == 1) {
                        ServiceJumpUtil.jumpPatent(getActivity(), 2);
                    }
                    break;
            }
        }
    }

    /**
     * The OnBuyBack callback captures type and passes it through unchanged, so the tap that opened
     * the form decides the later info_type. Nothing is sent unless onSure is called.
     */
    private void showBuyDialog(int type) {
        new MyBottomSheetDialog().needBuyDialog(getActivity(), type, new MyBottomSheetDialog.OnBuyBack() {
            @Override
            public void onSure(String phone, String need) {
                leavePhone(type, phone, need);
            }
        });
    }

    /**
     * Builds the request as string pairs, with even the numeric values written as strings, and
     * mobile and need go in as the dialog returned them. Type 1 yields info_type 5.00 and any
     * other value yields 1.00, so showBuyDialog(0) leads to 1.00. The map is handed to the
     * presenter along with the current activity.
     */
    private void leavePhone(int type, String mobile, String need) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", mobile);
        if (type == 1)
            map.put("info_type", "5.00");
        else
            map.put("info_type", "1.00");
        map.put("need", need);
        map.put("channel", "93");
        map.put("endpoint", "22");
        getPresent().leavePhone(getActivity(), map);
    }
}
