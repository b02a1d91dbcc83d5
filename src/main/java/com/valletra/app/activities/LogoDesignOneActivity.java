/*
 * Collects a brand name and, as the user types, fills a second field with its upper-case pinyin.
 * On "next" it checks the name's length, requires the second field, and forwards both. The extra
 * "logo_design_from" picks the route: zero opens LogoDesignTwoActivity with only the names;
 * non-zero opens LogoDesignListActivity with the names and the business and industry codes, hides
 * the progress layout, and changes the button text. The screen registers with EventBus in
 * getLayoutId and unregisters in onDestroy.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.valletra.app.R;
import com.valletra.app.component.LogoDesignProgressLayout;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LogoDesignEvent;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogoDesignOneActivity extends BaseActivity {
    private EditText edit_name, edit_name_py;
    private TextView nextTv;
    private LogoDesignProgressLayout progressLayout;
    /**
     * Stays 0 when there are no extras or the key is absent, which selects the step-by-step route.
     */
    private int from;
    private String businessCode;
    private String industryCode;

    @Override
    protected int getLayoutId() {
        setStatusBarTransparentColor(this);
        // Registering only succeeds because the class has a @Subscribe method, close. onDestroy
        // must unregister to match.
        EventBus.getDefault().register(this);
        return R.layout.activity_logo_design_one;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        edit_name = findViewById(R.id.edit_name);
        edit_name_py = findViewById(R.id.edit_name_py);
        progressLayout = findViewById(R.id.logo_design_progress_layout);
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyLog.d("====afterTextChanged====="+s.toString());
                String content = s.toString();
                // A space is put between a Chinese and a non-Chinese character, but not between
                // two Chinese ones. Example: "ab中国c" becomes "AB ZHONGGUO C".
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < content.length(); i++) {
                    if (Pinyin.isChinese(content.charAt(i))) {
                        if(i-1!=-1&&!Pinyin.isChinese(content.charAt(i-1))){
                            result.append(" ");
                        }
                        result.append(Pinyin.toPinyin(content.charAt(i)));
                    } else {
                        if(i-1 != -1&&Pinyin.isChinese(content.charAt(i-1))){
                            result.append(" ");
                        }
                        result.append(content.charAt(i));
                    }
                }
                // This overwrites any manual edit in the second field each time the name changes.
                edit_name_py.setText(result.toString().toUpperCase());
            }
        });

        nextTv = findViewById(R.id.next_tv);
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String brandName = edit_name.getText().toString();
                if (TextUtils.isEmpty(brandName)) {
                    ToastUtil.toastShort("请输入品牌名称");
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.modules_module_shake);
                    edit_name.startAnimation(animation);
                    return;
                }else {
                    // A name made only of characters in the basic CJK range may have up to 6
                    // characters.
                    boolean allChinese = brandName.matches("[\\u4e00-\\u9fa5]+");
                    MyLog.d("==========");
                    if(allChinese){
                        if (brandName.length() > 6) {
                            ToastUtil.toastShort("最多输入最多6个汉字");
                            return;
                        }
                    }else {
                        // In mixed names each Chinese character counts 2 and anything else 1, with
                        // at most 12. Example: "ABCDEFGHIJ中" is 10 + 2 = 12 and passes, while one
                        // more letter is rejected.
                        int weightedLength = 0;
                        for(int i = 0;i<brandName.length();i++){
                            char ch = brandName.charAt(i);
                            if(Pinyin.isChinese(ch)){
                                ++weightedLength;
                                ++weightedLength;
                            }else {
                                ++weightedLength;
                            }
                        }
                        if(weightedLength>12){
                            ToastUtil.toastShort("最多12个字母（含汉字字母、数字、空格、符号）");
                            return;
                        }
                    }
                }

                String namePy = edit_name_py.getText().toString();
                // The pinyin field must not be empty. It can only be empty if the user cleared it
                // after typing the name.
                if (TextUtils.isEmpty(namePy)) {
                    ToastUtil.toastShort("请输入品牌标语或副标题（选填）");
                    return;
                }
                Bundle bundle = new Bundle();
                // A non-zero origin goes straight to the list and also carries the codes that the
                // list request needs.
                if (from != 0) {
                    bundle.putString("key_businessCode",businessCode);
                    bundle.putString("key_industryCode", industryCode);
                    bundle.putString("brand_name_key", brandName);
                    bundle.putString("brand_name_py_key", namePy);
                    IntentUtil.startActivity(LogoDesignOneActivity.this, LogoDesignListActivity.class, bundle);
                } else {
                    bundle.putString("brand_name_key", brandName);
                    bundle.putString("brand_name_py_key", namePy);
                    IntentUtil.startActivity(LogoDesignOneActivity.this, LogoDesignTwoActivity.class, bundle);
                }
            }
        });

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(LogoDesignOneActivity.this);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("logo_design_from");
            businessCode = bundle.getString("key_businessCode");
            industryCode = bundle.getString("key_industryCode");
            MyLog.d("=====industryCode====>:"+industryCode);
            MyLog.d("=====businessCode====>:"+businessCode);
        }
        // The origin also sets the UI: a non-zero value hides the progress layout and relabels the
        // button.
        if (from != 0) {
            progressLayout.setVisibility(View.GONE);
            nextTv.setText("重新生成logo");
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            nextTv.setText("下一步");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void close(LogoDesignEvent event){

    }
}
