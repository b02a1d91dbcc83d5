/*
 * Lets the user revise a brand name, its uppercase pinyin line, an industry and main-product
 * keywords, then forwards them to LogoDesignListActivity and closes itself. Typing a name rewrites
 * the pinyin field through a TextWatcher. getNetData asks the presenter for industries. The
 * industry callback marks the entry matching the incoming industryCode and then requests keywords
 * for that code, and the keyword callback marks entries listed in businessCode. Whenever a list is
 * present, industryCode and businessCode are rebuilt from the select flags on its items, so those
 * flags are the state shared by the pickers, the labels and the final bundle.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.valletra.app.R;
import com.valletra.app.bean.IndustryBusinessInfo;
import com.valletra.app.mvp.present.LogoDesignPresent;
import com.valletra.app.mvp.view.LogoDesignView;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * LOGO DESIGN 编辑页面
 */
public class LogoDesignResetActivity extends MvpActivity<LogoDesignView, LogoDesignPresent> implements LogoDesignView, View.OnClickListener {
    private EditText edt_name;
    private EditText edt_namepy;
    /**
     * Incoming name and pinyin from the intent extras, used only to fill the two fields in
     * initData.
     */
    private String name;
    private String namepy;
    private TextView industry_tv; //行业
    private TextView bussiness_tv; //主营产品关键词
    /**
     * Lists returned by the presenter; the select flags on their items are what getSelectIndustry
     * and getSelectBusiness read back.
     */
    private List<IndustryBusinessInfo> industryInfos;
    private List<IndustryBusinessInfo> businessInfos;
    /**
     * Comma-joined codes of the selected items, e.g. "A,B". An empty or null value means nothing
     * is chosen, which blocks the keyword picker and the next step.
     */
    private String industryCode;
    private String businessCode;


    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarTransparentColor(this);
        return R.layout.activity_logo_design4;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        edt_name= findViewById(R.id.edit_name);
        edt_namepy = findViewById(R.id.edit_name_py);
        industry_tv = findViewById(R.id.industry_tv);
        bussiness_tv = findViewById(R.id.bussiness_tv);
        // Each edit to the name overwrites the pinyin field, so a hand edit made there is lost
        // once the name changes again.
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyLog.d("====afterTextChanged=====" + s.toString());
                String str = s.toString();
                StringBuilder pinyin = new StringBuilder();

                // Builds pinyin one character at a time and adds a single space only where the
                // text switches between Chinese and non-Chinese. Consecutive Chinese characters
                // therefore run together: "中国X" gives "ZHONGGUO X" after upper-casing, and "A中"
                // gives "A ZHONG".
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    if (Pinyin.isChinese(c)) {
                        // Skips index 0, which has no previous character to compare with.
                        if (i - 1 != -1) {
                            // 前一个不是中文字符,前面加空格
                            if (!Pinyin.isChinese(str.charAt(i - 1))) {
                                pinyin.append(" ");
                            }
                        }
                        pinyin.append(Pinyin.toPinyin(str.charAt(i)));
                    } else {
                        if (i - 1 != -1) {
                            // 前一个是中文字符,前面加空格
                            if (Pinyin.isChinese(str.charAt(i - 1))) {
                                pinyin.append(" ");
                            }
                        }
                        pinyin.append(str.charAt(i));
                    }
                }
                edt_namepy.setText(pinyin.toString().toUpperCase());
            }
        });

        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(LogoDesignResetActivity.this);
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(this);
        industry_tv.setOnClickListener(this);
        bussiness_tv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras all four values stay null, and the two fields are filled with nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("brand_name_key");
            namepy = bundle.getString("brand_name_py_key");
            industryCode = bundle.getString("key_industryCode");
            businessCode = bundle.getString("key_businessCode");
        }

        // Setting the name fires the watcher, which fills the pinyin field from it. The next line
        // then replaces that text with the passed pinyin, so this order keeps the incoming value.
        edt_name.setText(name);
        edt_namepy.setText(namepy);
        MyLog.d("=======industryCode========>:" + industryCode);
        MyLog.d("=======businessCode========>:" + businessCode);
    }

    /**
     * Starts the fetch chain with industries. Only their callback triggers the keyword request,
     * because that request needs a resolved industryCode.
     */
    @Override
    public void getNetData() {
        getIndustryList();
    }

    @Override
    public LogoDesignPresent createPresent() {
        return new LogoDesignPresent();
    }

    @Override
    public void onClick(View v) {
        // Checks run in the order name, pinyin, industry, keywords. The first failure shows a
        // toast and stops, and only an empty name also shakes its field.
        if (v.getId() == R.id.tv_next) {
            String brandName = edt_name.getText().toString();
            if (TextUtils.isEmpty(brandName)) {
                ToastUtil.toastShort("请输入品牌名称");
                Animation animation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                edt_name.startAnimation(animation);
                return;
            }

            String brandNamePy = edt_namepy.getText().toString();
            if (TextUtils.isEmpty(brandNamePy)) {
                ToastUtil.toastShort("请输入品牌标语或副标题（选填）");
                return;
            }

            if (TextUtils.isEmpty(industryCode)) {
                ToastUtil.toastShort("请选择一个行业分类");
                return;
            }

            if (TextUtils.isEmpty(businessCode)) {
                ToastUtil.toastShort("请选择至少一个主营产品关键词");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("key_businessCode", businessCode);
            bundle.putString("key_industryCode", industryCode);
            bundle.putString("brand_name_key", brandName);
            bundle.putString("brand_name_py_key", brandNamePy);

            // Passes all four values on under the same keys this screen reads in initData, then
            // closes this screen.
            IntentUtil.startActivity(this, LogoDesignListActivity.class, bundle);
            finishActivity(this);

        } else if (v.getId() == R.id.industry_tv) {
            showIndustry();
        } else if (v.getId() == R.id.bussiness_tv) {
            //选择主营
            if (TextUtils.isEmpty(industryCode)) {
                ToastUtil.toastShort("请选择一个行业分类");
                return;
            }
            // Keywords depend on the industry, so this picker opens only after industryCode is
            // non-empty.
            showKeyWord();
        }
    }

    /**
     * Opens the industry picker over industryInfos. The returned list is only checked for being
     * non-empty; the new code is derived from the select flags on industryInfos.
     */
    private void showIndustry() {
        MyBottomSheetDialog bottomSheetDialog = new MyBottomSheetDialog();
        bottomSheetDialog.selectIndustry(this, industryInfos, new MyBottomSheetDialog.OnSure() {
            @Override
            public void onSure(List<IndustryBusinessInfo> datas) {
                //刷新业务数据（因为行业发生了改变）
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                // Clearing the code first makes the matching loop in getSelectIndustry mark
                // nothing new, so the result comes from the flags already on the items.
                industryCode = "";
                getSelectIndustry();
                // The old keyword choice belongs to the previous industry, so its list, code and
                // label are emptied before keywords for the new code are fetched.
                if (businessInfos != null) {
                    businessInfos.clear();
                }
                businessCode = "";
                bussiness_tv.setText("");
                getBusinessList();
            }
        });
    }

    /**
     * Does nothing until keywords have loaded, for example while the request is pending or after
     * it failed.
     */
    private void showKeyWord() {
        //选择主营
        if (businessInfos == null || businessInfos.isEmpty()) return;
        MyBottomSheetDialog bottomSheetDialog = new MyBottomSheetDialog();
        bottomSheetDialog.selectKeyWord(this, businessInfos, new MyBottomSheetDialog.OnSure() {
            @Override
            public void onSure(List<IndustryBusinessInfo> datas) {
                // Emptied so that getSelectBusiness skips re-marking from the old codes and
                // rebuilds businessCode from the current select flags alone.
                businessCode = "";
                getSelectBusiness();
            }
        });
    }

    private void getIndustryList() {
        getPresent().getIndustryList();
    }

    /**
     * 获取行业列表数据成功
     */
    @Override
    public void getIndustryList(List<IndustryBusinessInfo> response) {
        // Stores the list, marks the entry whose code equals the incoming industryCode, then
        // fetches keywords for the resulting code.
        industryInfos = response;
        getSelectIndustry();
        getBusinessList();
    }
    /**
     * 获取行业列表数据失败
     */
    @Override
    public void getIndustryListFailed(String errorCode, String message) {

    }

    private void getBusinessList() {
        // Without an industry there is nothing to query, so no request is sent and businessInfos
        // keeps its previous contents.
        if (TextUtils.isEmpty(industryCode)) return;
        Map<String, String> params = new ArrayMap<>();
        params.put("industryCode", industryCode); //行业的code  由行业的返回结果给到
        getPresent().getBusinessList(params);
    }

    /**
     * 获取主营列表数据成功
     */
    @Override
    public void getBusinessList(List<IndustryBusinessInfo> response) {
        // Stores the keywords and marks those whose codes appear in businessCode.
        businessInfos = response;
        getSelectBusiness();
    }
    /**
     * 获取主营列表数据失败
     */
    @Override
    public void getBusinessListFailed(String errorCode, String message) {

    }

    /**
     * Returns early on a missing or empty list and leaves industryCode untouched. Matching only
     * sets flags to true, so entries that were already selected stay selected, and every selected
     * entry is joined. For example, industryCode "A" with entry A present yields the code "A" and
     * A's description on the label.
     */
    private void getSelectIndustry() {
        if (industryInfos == null || industryInfos.isEmpty()) return;
        for(IndustryBusinessInfo info : industryInfos) {
            if (TextUtils.equals(industryCode, info.getIndustryCode())) {
                info.setSelect(true);
            }
        }
        industryCode = getIndustryCode(industryInfos);
        industry_tv.setText(getIndustryName(industryInfos));
    }

    /**
     * Joins the selected codes with commas and no trailing comma: [A, B] gives "A,B", and no
     * selection gives "".
     */
    private String getIndustryCode(List<IndustryBusinessInfo> data) {
        List<IndustryBusinessInfo> list = getSelectData(data);
        StringBuilder b = new StringBuilder();
        if (!list.isEmpty()) {
            for(int i = 0 ; i < list.size() ; i++) {
                b.append(list.get(i).getIndustryCode());
                if (i != list.size() - 1) {
                    b.append(",");
                }
            }
        }
        return b.toString();
    }

    /**
     * Joins descriptions the same way to produce the industry label text.
     */
    private String getIndustryName(List<IndustryBusinessInfo> data) {
        List<IndustryBusinessInfo> list = getSelectData(data);
        StringBuilder b = new StringBuilder();
        if (!list.isEmpty()) {
            for(int i = 0 ; i < list.size() ; i++) {
                b.append(list.get(i).getIndustryDesc());
                if (i != list.size() - 1) {
                    b.append(",");
                }
            }
        }
        return b.toString();
    }

    private void getSelectBusiness() {
        // businessCode is split on commas, so "K1,K3" marks entries K1 and K3, while an empty code
        // skips matching. businessCode and the label are then rebuilt from all selected entries.
        if (businessInfos == null || businessInfos.isEmpty()) return;
        for (IndustryBusinessInfo info : businessInfos) {
            if (businessCode != null && !TextUtils.isEmpty(businessCode)) {
                String[] codes = businessCode.split(",");
                for(String code : codes) {
                    if (TextUtils.equals(code, info.getBusinessCode())) {
                        info.setSelect(true);
                    }
                }
            }
        }
        businessCode = getBusinessCode(businessInfos);
        bussiness_tv.setText(getBusinessName(businessInfos));
    }

    private String getBusinessCode(List<IndustryBusinessInfo> data) {
        List<IndustryBusinessInfo> list = getSelectData(data);
        StringBuilder b = new StringBuilder();
        if (!list.isEmpty()) {
            for(int i = 0 ; i < list.size() ; i++) {
                b.append(list.get(i).getBusinessCode());
                if (i != list.size() - 1) {
                    b.append(",");
                }
            }
        }
        return b.toString();
    }

    private String getBusinessName(List<IndustryBusinessInfo> data) {
        List<IndustryBusinessInfo> list = getSelectData(data);
        StringBuilder b = new StringBuilder();
        if (!list.isEmpty()) {
            for(int i = 0 ; i < list.size() ; i++) {
                b.append(list.get(i).getBusinessDesc());
                if (i != list.size() - 1) {
                    b.append(",");
                }
            }
        }
        return b.toString();
    }

    /**
     * Callers pass a non-null list because both getSelect methods return early on null; a null
     * here would throw at isEmpty.
     */
    private List<IndustryBusinessInfo> getSelectData(List<IndustryBusinessInfo> datas) {
        List<IndustryBusinessInfo> list = new ArrayList<>();
        if (datas.isEmpty()) {
            return list;
        }
        for(IndustryBusinessInfo data : datas) {
            if (data.isSelect()) {
                list.add(data);
            }
        }
        return list;
    }
}
