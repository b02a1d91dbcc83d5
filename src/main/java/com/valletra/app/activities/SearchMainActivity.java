/*
 * One search box serves three modes. selectTab records selectIndex and swaps the hint, the patent
 * field radio group (mode 1) and the class-list link (mode 2). The keyboard search key, the search
 * button and a history chip all call search(), which rejects empty text, saves it to history and
 * opens the screen for the current mode with searchText. History is read from SearchHistoryUtil in
 * onResume and after clearing, and the section hides when the list is empty.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.adapters.HotWordsAdapter;
import com.valletra.app.category.BrandCategoryActivity;
import com.valletra.app.category.CategorySearchDetailActivity;
import com.valletra.app.util.SearchHistoryUtil;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.List;

/**
 * 查询首页: trademark (selectIndex 0), patent (1) and goods/services class (2) search, with the
 * search history kept under "brand_history".
 */
public class SearchMainActivity extends BaseActivity {

    private static final String HISTORY_KEY = "brand_history";

    private TextView[] tabs;
    /**
     * Indexed by tab position, so hints[i] belongs to tabs[i]. The two arrays must stay in the
     * same order and length.
     */
    private final String[] hints = {"请输入商标名称/注册号/申请人", "请输入申请人/发明人/代理人/代理机构", "请输入商品或服务名称，如：服装"};
    private EditText et_keyword;
    private RadioGroup patentTypeGroup;
    private View classListTv;
    private View historyLayout;
    private HotWordsAdapter historyAdapter;
    /**
     * 0 trademark, 1 patent, 2 class. search() reads it to choose the target screen.
     */
    private int selectIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(SearchMainActivity.this);
            }
        });
        tabs = new TextView[]{findViewById(R.id.tv_tab_brand), findViewById(R.id.tv_tab_patent), findViewById(R.id.tv_tab_class)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        et_keyword = findViewById(R.id.et_keyword);
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returns true for every action, so the editor always consumes it, but only the
                // search action runs a search.
                return true;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        patentTypeGroup = findViewById(R.id.rg_patent_type);
        classListTv = findViewById(R.id.tv_class_list);
        classListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(SearchMainActivity.this, BrandCategoryActivity.class);
            }
        });

        historyLayout = findViewById(R.id.history_layout);
        RecyclerView historyRv = findViewById(R.id.rv_history);
        // History chips are laid out three to a row.
        historyRv.setLayoutManager(new GridLayoutManager(this, 3));
        historyAdapter = new HotWordsAdapter(this);
        historyRv.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String word = historyAdapter.getData().get(position);
                et_keyword.setText(word);
                // The cursor goes to the end of the filled-in word, and the search runs under the
                // current tab, whichever tab first saved the word.
                et_keyword.setSelection(word.length());
                search();
            }
        });
        findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryUtil.clearSearchHistory(HISTORY_KEY);
                showHistory();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        int index = 0;
        if (bundle != null) {
            // The selectIndex extra picks the starting tab, with 0 as the default.
            index = bundle.getInt("selectIndex", 0);
        }
        selectTab(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result screen adds its own searches to the history, so it is read again on return.
        showHistory();
    }

    private void selectTab(int index) {
        selectIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        et_keyword.setHint(hints[index]);
        patentTypeGroup.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        classListTv.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    private void showHistory() {
        List<String> history = SearchHistoryUtil.getSearchHistory(HISTORY_KEY);
        historyAdapter.setNewData(history);
        historyLayout.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Trademarks open the result screen on its first tab (智能查询); patents open the patent list
     * for the chosen field (0 applicant, 1 inventor, 2 agent, 3 agency); classes open the
     * goods/services search.
     */
    private void search() {
        String content = et_keyword.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastShort("请输入");
            return;
        }
        // Saved before leaving, so onResume shows the new entry when the user comes back.
        SearchHistoryUtil.saveSearchHistory(HISTORY_KEY, content);
        Bundle bundle = new Bundle();
        bundle.putString("searchText", content);
        if (selectIndex == 0) {
            // Trademark searches send searchType 1 and open the result screen on tab 0.
            bundle.putInt("searchType", 1);
            bundle.putInt("selectIndex", 0);
            IntentUtil.startActivity(this, BrandSearchResultActivity.class, bundle);
        } else if (selectIndex == 1) {
            // The value is the checked button's position within the group, not its id, so
            // reordering the radio buttons in the layout changes which field is searched.
            int checked = patentTypeGroup.indexOfChild(findViewById(patentTypeGroup.getCheckedRadioButtonId()));
            bundle.putInt("searchType", checked);
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else {
            // Class searches pass only searchText.
            IntentUtil.startActivity(this, CategorySearchDetailActivity.class, bundle);
        }
    }
}
