/*
 * Wraps the WeChat SDK for the current site: it registers the app, shares a book page to a chat or
 * the timeline scene, starts an authorization request and forwards payment requests. regToWx must
 * run before any other method that uses api. Share methods build a WXMediaMessage whose webpage
 * URL is the site's share base URL plus a share key, with a title, a description and an optional
 * 100x140 thumbnail from the book cover. They send it with a transaction id made of "webpage" and
 * the current time, in the WXSceneSession or WXSceneTimeline scene.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.solviro.reader.model.domain.Book;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeiXinUtil {

    /**
     * Null until regToWx runs; of the methods here, only unRegisterFromWx checks for that.
     */
    private IWXAPI api;
    private Context context;
    private String appId;

    public WeiXinUtil(Context context){
        this.context = context;
    }

    /**
     * Each call reads the current WeChat app id and replaces api with a new instance registered
     * under it.
     */
    public void regToWx(){
        this.appId = SiteTypeUtil.getWxAppId();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public void unRegisterFromWx(){
        if(api != null){
            api.unregisterApp();
        }
    }

    /**
     * A null message, caused by a blank name, introduce or iconUrlSmall, sends nothing yet still
     * returns true; otherwise the result is whatever api.sendReq returns.
     */
    private boolean sendWebpage(String shareKey, Bitmap bookCover, JSONObject bookJson, int scence){
        WXMediaMessage msg = buildMessage(shareKey, bookCover, bookJson);
        if(msg == null){
            return true;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = scence;
        return api.sendReq(req);
    }
    /**
     * There is no null check here, since the Book builder always returns a message or throws.
     */
    private boolean sendWebpage(String shareKey, Bitmap bookCover, Book book, int scence){
        WXMediaMessage msg = buildMessage(shareKey, bookCover, book);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = scence;
        return api.sendReq(req);
    }

    /**
     * 分享给微信好友
     */
    public boolean sendUrlToUser(String shareKey, Bitmap bookCover, JSONObject jsonObject) {
        LogUtil.logd("WeiXinUtil", "sendUrlToUser");
        return sendWebpage(shareKey, bookCover, jsonObject, SendMessageToWX.Req.WXSceneSession);
    }
    public boolean sendUrlToUser(String shareKey, Bitmap bookCover, Book book){
        LogUtil.logd("WeiXinUtil", "sendUrlToUser");
        return sendWebpage(shareKey, bookCover, book, SendMessageToWX.Req.WXSceneSession);
    }

    public boolean sendUrlToFriendZone(String shareKey, Bitmap bookCover, Book book){
        LogUtil.logd("WeiXinUtil", "sendUrlToFriendZone");
        return sendWebpage(shareKey, bookCover, book, SendMessageToWX.Req.WXSceneTimeline);
    }
    public boolean sendUrlToFriendZone(String shareKey, Bitmap bookCover, JSONObject jsonObject){
        LogUtil.logd("WeiXinUtil", "sendUrlToFriendZone");
        return sendWebpage(shareKey, bookCover, jsonObject,  SendMessageToWX.Req.WXSceneTimeline);
    }

    private WXMediaMessage buildMessage(String shareKey, Bitmap bookCover, JSONObject bookJson){
        WXMediaMessage msg = null;
        String bookName = JsonUtil.getString(bookJson, "name");
        String introduce = JsonUtil.getString(bookJson, "introduce");
        String iconUrlSmall = JsonUtil.getString(bookJson, "iconUrlSmall");
        if(!StringUtil.strIsNull(bookName) && !StringUtil.strIsNull(introduce) && !StringUtil.strIsNull(iconUrlSmall)) {
            // introduce is trimmed before the 512-character cut, so the limit counts only the
            // trimmed text; bookName is cut untrimmed.
            introduce = introduce.trim();
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = SiteTypeUtil.getShareBaseUrl() + shareKey;
            msg = new WXMediaMessage(webPage);
            if(introduce.length() > 512){
                introduce = introduce.substring(0, 512);
            }
            if(bookName.length() > 512){
                bookName = bookName.substring(0, 512);
            }
            msg.title = bookName;
            msg.description = introduce;
            if(bookCover != null){
                // A mutable copy of the cover is scaled to 100 by 140 with filtering, so the
                // caller's bitmap itself is not passed on.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bookCover.copy(bookCover.getConfig(), true), 100, 140, true);
                if(thumbBmp != null){
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                }
            }
        }
        return msg;
    }

    /**
     * Checks no fields, so the Book must have a non-null name and introduce, or length() throws.
     */
    private WXMediaMessage buildMessage(String shareKey, Bitmap bookCover, Book book){
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = SiteTypeUtil.getShareBaseUrl() + shareKey;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        String bookName = book.getBookName();
        String introduce = book.getIntroduce();
        String iconUrlSmall = book.getIconUrlSmall();
        if(introduce.length() > 512){
            introduce = introduce.substring(0, 512);
        }
        if(bookName.length() > 512){
            bookName = bookName.substring(0, 512);
        }
        msg.title = bookName;
        msg.description = introduce;
        if(bookCover != null){
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bookCover.copy(bookCover.getConfig(), true), 100, 140, true);
            if(thumbBmp != null){
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            }
        }
        return msg;
    }

    private String createTransaction(String type){
        // The type is followed by epoch milliseconds, e.g. "webpage" at 1234 ms gives
        // "webpage1234"; a null type gives only the digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void sendAuth() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Maps the lower-case JSON keys onto PayReq fields, e.g. partnerid to partnerId and package to
     * packageValue.
     */
    public PayReq getPayReq(JSONObject payReqJson){
        PayReq req = new PayReq();
        req.appId = JsonUtil.getString(payReqJson, "appid");
        req.partnerId = JsonUtil.getString(payReqJson, "partnerid");
        req.prepayId = JsonUtil.getString(payReqJson, "prepayid");
        req.packageValue = JsonUtil.getString(payReqJson, "package");
        req.nonceStr = JsonUtil.getString(payReqJson, "noncestr");
        req.timeStamp = JsonUtil.getString(payReqJson, "timestamp");
        req.sign = JsonUtil.getString(payReqJson, "sign");
        return req;
    }

    /**
     * 调用微信支付
     */
    public void sendPayReq(JSONObject payReqJson){
        PayReq req = getPayReq(payReqJson);
        // The request is sent only if the JSON appid equals this site's WeChat app id and
        // registering that id again succeeds. Otherwise nothing is sent and no result is reported.
        if(req.appId.equals(SiteTypeUtil.getWxAppId()) && api.registerApp(SiteTypeUtil.getWxAppId())) {
            api.sendReq(req);
        }

    }

    /**
     * 查询是否安装微信和微信是否支持
     */
    public boolean isWXAppInstalledAndSupported(){
        // Both checks go through api, so regToWx must already have run.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

}
