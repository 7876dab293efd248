/*
 * share checks the appId and turns the map into a WeChat media object. It wraps that object with
 * title and description into a send request, then registers the app and sends. The callback fires
 * exactly once: with an error string when the appId is empty or the type is unknown, otherwise
 * with null and sendReq's result. mediaObject is the only place the type names are matched.
 */
package com.dranevia.module.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.dranevia.MainApplication;
import com.facebook.react.bridge.Callback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Builds the WeChat message that JS describes and sends it. The map carries the appId (as pay does),
 * "type" (text, image, webpage, music or video) with that type's own key (text, imagePath,
 * webpageUrl, musicUrl, videoUrl), and optionally title, description, scene (0 chat, 1 moments,
 * 2 favourites) and transaction. WeChat's answer comes later as a WeChat_Resp event.
 */
public class ShareDelegate {
    /**
     * Both messages go in the callback's first argument, the error slot.
     */
    private static final String INVALID_ARGUMENT = "invalid argument.";
    private static final String INVOKE_APP_ID_FAILED = "WeChat appId not exist";

    /**
     * @param context the context the WeChat API is created on; null for the app.
     */
    public void share(HashMap<String, Object> data, Callback callback, Context context) {
        String appId = (String) data.get("appId");
        // TextUtils.isEmpty covers both null and "", so a missing appId fails here before anything
        // is built.
        if (TextUtils.isEmpty(appId)) {
            callback.invoke(INVOKE_APP_ID_FAILED);
            return;
        }
        WXMediaMessage.IMediaObject mediaObject = mediaObject(data);
        if (mediaObject == null) {
            callback.invoke(INVALID_ARGUMENT);
            return;
        }
        // Title and description stay null when absent.
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = (String) data.get("title");
        message.description = (String) data.get("description");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.transaction = (String) data.get("transaction");
        // Any Number is accepted and truncated by intValue, so 1.0 becomes 1 (moments); anything
        // else, including an absent scene, falls back to chat.
        Object scene = data.get("scene");
        req.scene = scene instanceof Number ? ((Number) scene).intValue() : SendMessageToWX.Req.WXSceneSession;

        // A null context falls back to the application, so sharing works without an activity.
        IWXAPI api = WXAPIFactory.createWXAPI(context != null ? context : MainApplication.getApplication(), appId, true);
        // Registration happens right before every sendReq, so no earlier setup is needed.
        api.registerApp(appId);
        // The result reports only whether the request was dispatched.
        Boolean result = api.sendReq(req);
        // Null in the first argument marks success; the second carries the dispatch result.
        callback.invoke(null, result);
    }

    private WXMediaMessage.IMediaObject mediaObject(HashMap<String, Object> data) {
        Object type = data.get("type");
        // Comparing from the literal handles a missing or non-string type without a null check.
        // Each type reads only its own key; for example, "webpage" reads webpageUrl and ignores
        // text.
        if ("text".equals(type)) {
            return new WXTextObject((String) data.get("text"));
        } else if ("image".equals(type)) {
            WXImageObject image = new WXImageObject();
            image.setImagePath((String) data.get("imagePath"));
            return image;
        } else if ("webpage".equals(type)) {
            return new WXWebpageObject((String) data.get("webpageUrl"));
        } else if ("music".equals(type)) {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = (String) data.get("musicUrl");
            return music;
        } else if ("video".equals(type)) {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = (String) data.get("videoUrl");
            return video;
        }
        // An unknown or missing type gives null, which share reports as an invalid argument.
        return null;
    }
}
