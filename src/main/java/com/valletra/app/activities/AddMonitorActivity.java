/*
 * Reads one number from the user, builds an add-monitor request for the chosen kind and hands it
 * to AddMonitorPresent. The tabs only change selectIndex, their selected state and the input hint.
 * On success the locally kept trademark or patent count rises by one, change events are posted on
 * the EventBus and the screen closes.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.AddMonitorPresent;
import com.valletra.app.mvp.view.AddMonitorView;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加监测: adds a trademark (by registration number) or a patent (by application number) to the
 * user's monitors. selectIndex picks the kind to start with: 0 trademark, 1 patent.
 */
public class AddMonitorActivity extends MvpActivity<AddMonitorView, AddMonitorPresent> implements AddMonitorView {

    private TextView brandTab, patentTab;
    private EditText numberEt;
    /**
     * 0 means trademark and 1 means patent; any other value from the intent selects neither tab
     * and is sent as a patent.
     */
    private int selectIndex;
    /**
     * The number sent, kept for the change event.
     */
    private String number;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_monitor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.mall_title_tv)).setText("添加监测");
        findViewById(R.id.mall_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        brandTab = findViewById(R.id.mall_brand_tab);
        patentTab = findViewById(R.id.mall_patent_tab);
        numberEt = findViewById(R.id.mall_number_et);
        brandTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(0);
            }
        });
        patentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(1);
            }
        });
        findViewById(R.id.mall_submit_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                addMonitor();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the extra is missing it defaults to 0, the trademark tab.
        selectType(getIntent().getIntExtra("selectIndex", 0));
    }

    @Override
    public AddMonitorPresent createPresent() {
        return new AddMonitorPresent();
    }

    @Override
    public void getNetData() {

    }

    /**
     * Runs at start and on each tab tap; it changes only the hint and not the text, so a typed
     * number survives a switch.
     */
    private void selectType(int index) {
        selectIndex = index;
        brandTab.setSelected(index == 0);
        patentTab.setSelected(index == 1);
        numberEt.setHint(index == 0 ? "请输入商标注册号" : "请输入专利申请号");
    }

    private void addMonitor() {
        // Trimmed so that surrounding spaces neither pass the empty check nor reach the server.
        number = numberEt.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.toastShort(selectIndex == 0 ? "请输入商标注册号" : "请输入专利申请号");
            return;
        }
        // The request takes a list of ids even when there is a single number.
        List<String> ptOrTkIds = new ArrayList<>();
        ptOrTkIds.add(number);
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("monitorType", selectIndex == 0 ? "trademark" : "patent");
        map.put("ptOrTkIds", ptOrTkIds);
        // The same member id goes under both userId and memberId.
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().addMonitor(this, map);
    }

    @Override
    public void addMonitorSuccess() {
        UserInfoManager manager = UserInfoManager.getInstance();
        if (selectIndex == 0) {
            // The stored count rises by one locally instead of being reloaded; the 1 in the event
            // marks an add.
            manager.setMonitorBrandNum(manager.getMonitorBrandNum() + 1);
            EventBus.getDefault().post(new MonitorBrandChangeEvent(number, 1));
        } else {
            manager.setMonitorPatentNum(manager.getMonitorPatentNum() + 1);
            EventBus.getDefault().post(new MonitorPatentChangeEvent(number, 1));
        }
        // NumChangeEvent is posted after the kind-specific event for either kind, before the
        // screen closes.
        EventBus.getDefault().post(new NumChangeEvent());
        finish();
    }
}
