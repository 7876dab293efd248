/*
 * Wraps the WeChat open SDK for React Native: registerApp creates the IWXAPI client that the
 * status, open and auth methods need, and those methods answer through a callback with the error
 * first and the result second. Instances are kept in a static list from initialize until
 * onCatalystInstanceDestroy, so the static handleIntent can pass an incoming intent to each
 * registered client. The client then reports back through onResp, which emits the result to JS as
 * a WeChat_Resp event. pay builds its own client from the appId in its data, and share hands off
 * to a lazily created ShareDelegate.
 */
package com.dranevia.module;

import android.content.Intent;
import android.text.TextUtils;

import com.dranevia.module.delegate.ShareDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class WeChatModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler {

    private static final String INVALID_ARGUMENT = "invalid argument.";
    private static final String NOT_REGISTERED = "registerApp required.";
    private static final String INVOKE_FAILED = "WeChat API invoke returns false.";
    private static final String INVOKE_APP_ID_FAILED = "WeChat appId not exist";
    /**
     * Static so that handleIntent, which runs without an instance, can reach every live module;
     * entries are added in initialize and removed on destroy.
     */
    private static ArrayList<WeChatModule> modules = new ArrayList<>();
    /**
     * Null until registerApp runs and again after destroy; while it is null, the methods that
     * check it answer NOT_REGISTERED.
     */
    private IWXAPI api = null;
    private String appId;

    /**
     * Created on the first share call and reused after that.
     */
    ShareDelegate shareDelegate;

    public WeChatModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
        modules.add(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (api != null) {
            api = null;
        }
        modules.remove(this);
    }

    /**
     * Modules without a client are skipped; each registered one handles the same intent with
     * itself as handler, so onResp can run in several modules.
     */
    public static void handleIntent(Intent intent) {
        for (WeChatModule module : modules) {
            if (module.api != null) {
                module.api.handleIntent(intent, module);
            }
        }
    }

    @ReactMethod
    public void registerApp(String appId, Callback callback) {
        this.appId = TextUtils.isEmpty(appId) ? "YOUR_WECHAT_APP_ID" : "";
        // Both creation and registration use the appId argument as given; the callback receives
        // (null, registration result).
        api = WXAPIFactory.createWXAPI(getReactApplicationContext().getBaseContext(), appId, true);
        Boolean result = api.registerApp(appId);
        callback.invoke(null, result);
    }

    @ReactMethod
    public void isWXAppInstalled(Callback callback) {
        if (api == null) {
            // Error-only reply: the first argument carries the message and no result follows.
            callback.invoke(NOT_REGISTERED);
            return;
        }
        Boolean result = api.isWXAppInstalled();
        callback.invoke(null, result);
    }

    @ReactMethod
    public void isWXAppSupportApi(Callback callback) {
        if (api == null) {
            callback.invoke(NOT_REGISTERED);
            return;
        }
        Boolean result = api.isWXAppInstalled();
        callback.invoke(null, result);
    }

    @ReactMethod
    public void getApiVersion(Callback callback) {
        if (api == null) {
            callback.invoke(NOT_REGISTERED);
            return;
        }
        // Passes on the installed app's supported API level as an int.
        int version = api.getWXAppSupportAPI();
        callback.invoke(null, version);
    }

    @ReactMethod
    public void openWXApp(Callback callback) {
        if (api == null) {
            callback.invoke(NOT_REGISTERED);
            return;
        }
        Boolean result = api.openWXApp();
        callback.invoke(null, result);
    }

    @ReactMethod
    public void sendAuthRequest(String scope, String state, Callback callback) {
        if (api == null) {
            callback.invoke(NOT_REGISTERED);
            return;
        }
        // The callback only reports whether the request was sent; the login result arrives later
        // through onResp as a SendAuth.Resp with code and state.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        Boolean result = api.sendReq(req);
        callback.invoke(null, result);
    }

    @ReactMethod
    public void pay(ReadableMap data, Callback callback) {
        // Each field is copied only when its key is present; absent keys leave the PayReq default.
        // The JS key "package" fills packageValue.
        PayReq req = new PayReq();
        if (data.hasKey("partnerId")) {
            req.partnerId = data.getString("partnerId");
        }
        if (data.hasKey("prepayId")) {
            req.prepayId = data.getString("prepayId");
        }
        if (data.hasKey("nonceStr")) {
            req.nonceStr = data.getString("nonceStr");
        }
        if (data.hasKey("timeStamp")) {
            req.timeStamp = data.getString("timeStamp");
        }
        if (data.hasKey("sign")) {
            req.sign = data.getString("sign");
        }
        if (data.hasKey("package")) {
            req.packageValue = data.getString("package");
        }
        if (data.hasKey("extData")) {
            req.extData = data.getString("extData");
        }
        if (data.hasKey("appId")) {
            req.appId = data.getString("appId");
        }
        // A separate client is created and registered for the appId in the data, so pay does not
        // depend on registerApp; this happens before the appId is checked.
        IWXAPI payApi = WXAPIFactory.createWXAPI(getReactApplicationContext().getBaseContext(), req.appId, true);
        payApi.registerApp(req.appId);

        // An empty or missing appId replies INVOKE_APP_ID_FAILED; otherwise the reply is null when
        // sendReq succeeds and INVOKE_FAILED when it returns false. The payment outcome comes
        // later as a PayResp in onResp.
        if (TextUtils.isEmpty(req.appId)) {
            callback.invoke(INVOKE_APP_ID_FAILED);
        } else {
            boolean result = payApi.sendReq(req);
            callback.invoke(result ? null : INVOKE_FAILED);
        }
    }

    @Override
    public String getName() {
        return "WeChatModule";
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The four common fields go into every event; type and extra fields are added only for
        // auth, message and pay responses, so any other response is emitted without a type.
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", resp.errCode);
        map.putString("errStr", resp.errStr);
        map.putString("openId", resp.openId);
        map.putString("transaction", resp.transaction);

        if (resp instanceof SendAuth.Resp) {
            final SendAuth.Resp r = (SendAuth.Resp) resp;
            map.putString("type", "SendAuth.Resp");
            map.putString("code", r.code);
            map.putString("state", r.state);
            map.putString("url", r.url);
            map.putString("lang", r.lang);
            map.putString("country", r.country);
        } else if (resp instanceof SendMessageToWX.Resp) {
            map.putString("type", "SendMessageToWX.Resp");
        } else if (resp instanceof PayResp) {
            final PayResp r = (PayResp) resp;
            map.putString("type", "PayReq.Resp");
            map.putString("returnKey", r.returnKey);
        }

        // Sent through the device event emitter, so JS only sees it while subscribed to
        // WeChat_Resp.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("WeChat_Resp", map);
    }

    @ReactMethod
    public void share(ReadableMap data, Callback callback) {
        if (this.getReactApplicationContext() == null) {
            return;
        }

        if (shareDelegate == null) {
            shareDelegate = new ShareDelegate();
        }

        // The data map is converted to a HashMap; the third argument is passed as null.
        shareDelegate.share(data.toHashMap(), callback, null);
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

}
