/*
 * Receives results from the WeChat SDK. Each incoming intent, whether the first or a later one,
 * goes through IWXAPI.handleIntent, which calls back onReq or onResp, and every path ends with
 * finish. Only a successful auth response starts a request that exchanges its code for openid and
 * unionid at the WeChat API. The result is posted as WxLoginEvent, with a null unionid when the
 * reply lacks one. The request is still running when finish returns, so its result reaches
 * subscribers through EventBus rather than through this screen.
 */
package com.valletra.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valletra.app.api.WxApi;
import com.raldevan.base.app.events.WxLoginEvent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its answers to this screen. An accepted login gives a code, which is exchanged for
 * the user's openid and unionid; they are posted as WxLoginEvent on the main thread (the login page
 * takes it from there). Any other answer just closes the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // When handleIntent cannot handle the intent, the screen closes here, because nothing else
        // would close it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent while this instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not acted on; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled or denied logins and responses of any other type skip the exchange and only
        // close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getUserIds(((SendAuth.Resp) baseResp).code);
        }
        finish();
    }

    private void getUserIds(String code) {
        // Sends the app id, secret and one-time code with the grant type authorization_code to
        // exchange the code for the user's ids.
        RetrofitHelper.getInstance().createApi(WxApi.class, "https://api.weixin.qq.com/")
                .getAccessToken(APP_ID, APP_SECRET, code, "authorization_code")
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject json) {
                        // A reply without openid is treated as a failed login, and the toast reads
                        // "WeChat login failed".
                        if (json.has("openid")) {
                            String unionid = json.has("unionid") ? json.get("unionid").getAsString() : null;
                            EventBus.getDefault().post(new WxLoginEvent(json.get("openid").getAsString(), unionid));
                        } else {
                            ToastUtil.toastShort("微信登录失败");
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Transport or server failures show the message that DefaultObserver
                        // passes on.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                    }
                });
    }
}
