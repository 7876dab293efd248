/*
 * Checks WeChatModule's answers to JS under Robolectric, where the WeChat app is not installed.
 * Each test gets a fresh JsPlayer around a host activity and destroys it afterwards. Checks answer
 * with an error until registerApp is called, and afterwards with what the SDK returns; pay and
 * share reject a missing appId before anything is sent. WeChat's responses arrive through
 * WXEntryActivity, WXPayEntryActivity or onResp directly. Each accepted response reaches JS as one
 * WeChat_Resp event whose map carries its type and fields.
 */
package com.dranevia.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dranevia.JsPlayer;
import com.dranevia.JsPlayer.JsCallback;
import com.dranevia.wxapi.WXEntryActivity;
import com.dranevia.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatModuleTest {
    /**
     * Both fields are rebuilt by start before every test, so no registration carries over from one
     * test to the next.
     */
    private JsPlayer js;
    private WeChatModule weChat;

    @Before
    public void start() {
        js = new JsPlayer(Robolectric.buildActivity(Activity.class).setup().get());
        weChat = js.module(WeChatModule.class);
        // The module is known to JS under the name WeChatModule.
        assertEquals("WeChatModule", weChat.getName());
    }

    @After
    public void stop() {
        // Releases the JsPlayer built in start once each test has run.
        js.destroy();
    }

    private List<List<Object>> askEachCheck() {
        // Runs the five checks in a fixed order and returns each callback's single answer, so a
        // test can compare all five answer lists at once.
        JsCallback installed = new JsCallback(), support = new JsCallback(), version = new JsCallback(),
                open = new JsCallback(), auth = new JsCallback();
        weChat.isWXAppInstalled(installed);
        weChat.isWXAppSupportApi(support);
        weChat.getApiVersion(version);
        weChat.openWXApp(open);
        weChat.sendAuthRequest("snsapi_userinfo", "s1", auth);
        return Arrays.asList(installed.only(), support.only(), version.only(), open.only(), auth.only());
    }

    @Test
    public void checksNeedRegisterAppThenAnswerWhatTheSdkReturns() {
        for (List<Object> answer : askEachCheck()) {
            // Before registerApp, every check, sendAuthRequest included, answers with only the
            // registerApp message.
            assertEquals(Arrays.asList("registerApp required."), answer);
        }

        JsCallback registered = new JsCallback();
        weChat.registerApp("wx0123456789", registered);
        // WeChat is not installed here: the SDK refuses to register, reports no app and sends nothing.
        assertEquals(Arrays.asList(null, false), registered.only());
        // After registering, each answer is a null error plus the SDK's result: false for the four
        // yes/no checks and 0 for getApiVersion.
        assertEquals(Arrays.asList(Arrays.asList(null, false), Arrays.asList(null, false), Arrays.asList(null, 0),
                Arrays.asList(null, false), Arrays.asList(null, false)), askEachCheck());
    }

    @Test
    public void payNeedsAnAppIdAndOtherwiseAnswersFromSendReq() {
        JavaOnlyMap order = JavaOnlyMap.of("partnerId", "p1", "prepayId", "wx201", "nonceStr", "n",
                "timeStamp", "1700000000", "package", "Sign=WXPay", "sign", "abc");
        JsCallback noAppId = new JsCallback();
        weChat.pay(order, noAppId);
        // The order is checked for appId before anything is sent.
        assertEquals(Arrays.asList("WeChat appId not exist"), noAppId.only());

        order.putString("appId", "wx0123456789");
        JsCallback sent = new JsCallback();
        weChat.pay(order, sent);
        // With appId present the request reaches the SDK, and its false return comes back as this
        // error message.
        assertEquals(Arrays.asList("WeChat API invoke returns false."), sent.only());
    }

    @Test
    public void shareAnswersThroughItsCallback() {
        JsCallback text = new JsCallback(), webpage = new JsCallback(), noAppId = new JsCallback(), unknown = new JsCallback();
        // Text and webpage shares both reach the SDK and answer null, false; scene is passed as
        // the JS number 1.0.
        weChat.share(JavaOnlyMap.of("appId", "wx0123456789", "type", "text", "text", "hello", "scene", 1.0), text);
        weChat.share(JavaOnlyMap.of("appId", "wx0123456789", "type", "webpage", "title", "Lesson",
                "webpageUrl", "https://localhost/lesson"), webpage);
        weChat.share(JavaOnlyMap.of("type", "text", "text", "hello"), noAppId);
        weChat.share(JavaOnlyMap.of("appId", "wx0123456789", "type", "sticker"), unknown);
        assertEquals(Arrays.asList(null, false), text.only());
        assertEquals(Arrays.asList(null, false), webpage.only());
        assertEquals(Arrays.asList("WeChat appId not exist"), noAppId.only());
        // A missing appId gives the same message as pay does, while a type the module does not
        // handle, such as sticker, gives the argument error.
        assertEquals(Arrays.asList("invalid argument."), unknown.only());
    }

    @Test
    public void answersReachJsAsOneWeChatRespEventEach() {
        weChat.registerApp("wx0123456789", new JsCallback());
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        auth.openId = "o1";
        auth.transaction = "t1";
        auth.code = "c0de";
        auth.state = "s1";
        Bundle extras = new Bundle();
        // The auth response is written into a bundle so it can travel as the entry activity's
        // intent extras.
        auth.toBundle(extras);

        // The answer reaches the app's entry activity, which hands it on and closes. No WeChat app
        // signed this intent, so the SDK refuses it and no event is sent.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras))
                .setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(0, js.events("WeChat_Resp").size());

        // What the SDK calls for an accepted answer.
        weChat.onResp(auth);
        // A payment's answer, sent to the pay entry activity as WeChat sends it.
        PayResp pay = new PayResp();
        pay.errCode = -2;
        pay.errStr = "cancelled";
        pay.returnKey = "rk";
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message targets this app's WXPayEntryActivity, and the activity start it causes is
        // read back from the application's shadow.
        args.targetPkgName = entry.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = new Bundle();
        pay.toBundle(args.bundle);
        // The pay bundle carries this token key entry, and unlike the auth intent, the pay answer
        // does reach JS as the second event.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(entry, args);
        Intent answer = shadowOf(entry.getApplication()).getNextStartedActivity();
        // The pay entry activity is already finishing after setup, like the auth entry.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());

        List<Object> events = js.events("WeChat_Resp");
        // There are exactly two events, the direct onResp auth answer and then the pay answer,
        // each with its response fields copied under the same names.
        assertEquals(2, events.size());
        ReadableMap first = (ReadableMap) events.get(0);
        assertEquals("SendAuth.Resp", first.getString("type"));
        assertEquals(0, first.getInt("errCode"));
        assertEquals("o1", first.getString("openId"));
        assertEquals("t1", first.getString("transaction"));
        assertEquals("c0de", first.getString("code"));
        assertEquals("s1", first.getString("state"));
        ReadableMap second = (ReadableMap) events.get(1);
        assertEquals("PayReq.Resp", second.getString("type"));
        assertEquals(-2, second.getInt("errCode"));
        assertEquals("cancelled", second.getString("errStr"));
        assertEquals("rk", second.getString("returnKey"));
    }
}
