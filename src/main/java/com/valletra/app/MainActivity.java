/*
 * Hosts the five-tab home screen. Five fragments go into a FragmentTabAdapter bound to the
 * fl_main_view container, and five clickable views switch between them. A tab-change listener
 * moves the selected state onto the matching text and icon pair. Tab positions are list indices
 * 0–4, so the fragment list order, the listener's switch cases and the click handler's indices
 * must stay in step. The activity registers on the default EventBus when its layout is requested
 * and unregisters in onDestroy. While registered, a ChangeBottomTabEvent returns it to the home
 * tab, and a new intent carrying an "index" extra selects a tab directly.
 */
package com.valletra.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valletra.app.activities.LogoDesignOneActivity;
import com.valletra.app.adapters.FragmentTabAdapter;
import com.valletra.app.fragments.ChatFragment;
import com.valletra.app.fragments.EmptyFragment;
import com.valletra.app.fragments.HomeFragment;
import com.valletra.app.fragments.IntegratedServicesFragment;
import com.valletra.app.fragments.MyFragment;
import com.raldevan.base.app.BaseApplication;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.ChangeBottomTabEvent;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Label and icon of each tab, in tab order; both views of a tab are selected or cleared
     * together, and that selected state is how the active tab is marked.
     */
    private TextView tvTabOne, tvTabTwo, tvTabThree, tvTabFour, tvTabFive;
    private ImageView ivTabOne, ivTabTwo, ivTabThree, ivTabFour, ivTabFive;
    private FragmentTabAdapter tabAdapter;

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it is 0 until the
     * first such press, so the first press can never exit.
     */
    private long firstTime;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarWhiteColor(this);
        // Registration is paired with the unregister call in onDestroy; changeTab below only
        // receives events while this activity is registered.
        EventBus.getDefault().register(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTabOne = findViewById(R.id.tv_tab_one);
        tvTabTwo = findViewById(R.id.tv_tab_two);
        tvTabThree = findViewById(R.id.tv_tab_three);
        tvTabFour = findViewById(R.id.tv_tab_four);
        tvTabFive = findViewById(R.id.tv_tab_five);

        ivTabOne = findViewById(R.id.iv_tab_one);
        ivTabTwo = findViewById(R.id.iv_tab_two);
        ivTabThree = findViewById(R.id.iv_tab_three);
        ivTabFour = findViewById(R.id.iv_tab_four);
        ivTabFive = findViewById(R.id.iv_tab_five);

        // A fragment's position in this list is its tab index everywhere else: 0 home, 1
        // integrated services, 2 an empty placeholder, 3 chat, 4 my.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(IntegratedServicesFragment.newInstance());
        fragments.add(EmptyFragment.newInstance());
        fragments.add(ChatFragment.newInstance());
        fragments.add(MyFragment.newInstance());
        // onNewIntent, onClick and changeTab all dereference tabAdapter, so they rely on initView
        // having created it first.
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.fl_main_view);

        // The first tab is highlighted by hand here rather than through the listener.
        initListener();
        tvTabOne.setSelected(true);
        ivTabOne.setSelected(true);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Only intents with extras change the tab, and a bundle without "index" falls back to 0;
        // for example, index 3 selects ChatFragment.
        if (bundle != null) {
            int currentIndex = bundle.getInt("index", 0);
            tabAdapter.setCurrentFragment(currentIndex);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    protected void initListener() {
        findViewById(R.id.viewOne).setOnClickListener(this);
        findViewById(R.id.viewTwo).setOnClickListener(this);
        findViewById(R.id.viewFive).setOnClickListener(this);
        findViewById(R.id.viewFour).setOnClickListener(this);
        findViewById(R.id.viewThree).setOnClickListener(this);

        // Every call first clears all ten views and then selects the pair for the given index, so
        // an index outside 0–4 leaves no tab highlighted.
        tabAdapter.setOnTabChangeListener(new FragmentTabAdapter.OnTabChangeListener() {
            @Override
            public void OnTabChanged(int index) {
                tvTabOne.setSelected(false);
                ivTabOne.setSelected(false);
                tvTabTwo.setSelected(false);
                ivTabTwo.setSelected(false);
                tvTabThree.setSelected(false);
                ivTabThree.setSelected(false);
                tvTabFour.setSelected(false);
                ivTabFour.setSelected(false);
                tvTabFive.setSelected(false);
                ivTabFive.setSelected(false);
                switch (index) {
                    case 0: {
                        tvTabOne.setSelected(true);
                        ivTabOne.setSelected(true);
                        break;
                    }
                    case 1: {
                        tvTabTwo.setSelected(true);
                        ivTabTwo.setSelected(true);
                        break;
                    }
                    case 2: {
                        tvTabThree.setSelected(true);
                        ivTabThree.setSelected(true);
                        break;
                    }
                    case 3: {
                        tvTabFour.setSelected(true);
                        ivTabFour.setSelected(true);
                        break;
                    }
                    case 4: {
                        tvTabFive.setSelected(true);
                        ivTabFive.setSelected(true);
                    }
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each tab sets its status bar style before switching. viewThree opens
        // LogoDesignOneActivity instead of showing index 2, so this handler never selects the
        // empty fragment at that position.
        switch (v.getId()) {
            case R.id.viewOne:
                // The cast on the next line holds only because index 0 is the HomeFragment added
                // first in initView; reordering that list would make it throw ClassCastException.
                tabAdapter.setCurrentFragment(0);
                ((HomeFragment) tabAdapter.getCurrentFragment()).setTitleBar();
                break;
            case R.id.viewTwo:
                setStatusBarBlueColor(this);
                tabAdapter.setCurrentFragment(1);
                break;
            case R.id.viewThree:
                IntentUtil.startActivity(this, LogoDesignOneActivity.class);
                break;
            case R.id.viewFour:
                setStatusBarTransparentColor(this);
                tabAdapter.setCurrentFragment(3);
                break;
            case R.id.viewFive:
                setStatusBarTransparentColor(this);
                tabAdapter.setCurrentFragment(4);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With firstTime at 0, the first press gives a difference far above 2000, so it shows the
        // prompt and records the time. A second press within 2000 ms, for example 1500 ms later,
        // calls BaseApplication.exitApp. Both branches return true, so back never reaches the
        // default handler.
        long currentTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTime - firstTime < 2000) {
                BaseApplication.exitApp();
            } else {
                ToastUtil.toastShort("再按一次退出应用");
                firstTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Under EventBus's default thread mode this runs on the thread that posted the event.
     */
    @Subscribe
    public void changeTab(ChangeBottomTabEvent event) {
        // The event carries no index: it brings the user back to the home tab.
        tabAdapter.setCurrentFragment(0);
        ((HomeFragment) tabAdapter.getCurrentFragment()).setTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
