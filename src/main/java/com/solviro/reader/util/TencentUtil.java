/*
 * Wraps the Tencent QQ SDK to share a book, given either as a JSONObject or as a Book, to a QQ
 * friend or to QQ Zone. The constructor creates the Tencent instance with the site's QQ app id.
 * Every share method first packs a Bundle from the book id, name, introduction and small icon URL.
 * When packing returns null, the listener's onError is called with code -1 and the SDK is not
 * called; a null book or JSON does nothing at all, not even a callback.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solviro.reader.model.domain.Book;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class TencentUtil {

    /**
     * Created once in the constructor with the QQ app id then in force, and reused by every share
     * call.
     */
    private Tencent tencent;
    private Context context;
    public TencentUtil(Context context){
        this.context = context;
        this.tencent = Tencent.createInstance(SiteTypeUtil.getQQAppId(), this.context);
    }
    public void shareToQqFriend(Activity activity, JSONObject shareJson, IUiListener listener){
        if(shareJson != null){
            // A blank name, introduce or iconUrlSmall, or a bookId of 0, makes the packer return
            // null, which leads to onError instead of a share.
            Bundle params = packFriendShareInfo(JsonUtil.getInt(shareJson, "bookId"), JsonUtil.getString(shareJson, "name"), JsonUtil.getString(shareJson, "introduce"), JsonUtil.getString(shareJson, "iconUrlSmall"));
            if(params == null) {
                listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            // Friend shares go through packFriendShareInfo, whose Bundle holds one imageUrl string
            // plus appName. Zone shares use packShareInfo, which stores the image as a string list
            // and sets no appName.
            tencent.shareToQQ(activity, params, listener);
        }
    }
    public void shareToQqZone(Activity activity, JSONObject shareJson, IUiListener iUiListener) {
        if(shareJson != null){
            Bundle params = packShareInfo(JsonUtil.getInt(shareJson, "bookId"), JsonUtil.getString(shareJson, "name"), JsonUtil.getString(shareJson, "introduce"), JsonUtil.getString(shareJson, "iconUrlSmall"));
            if(params == null) {
                iUiListener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            tencent.shareToQzone(activity, params, iUiListener);
        }
    }
    public void shareToQqFrind(Activity activity, Book book, IUiListener listener){
        if(book != null) {
            Bundle params = packFriendShareInfo(book.getBookId(), book.getBookName(), book.getIntroduce(), book.getIconUrlSmall());
            if(params == null) {
                listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            tencent.shareToQQ(activity, params, listener);
        }
    }
    private Bundle packFriendShareInfo(int bookId, String name, String introduce, String iconUrlSmall) {
        Bundle params = null;
        if(!StringUtil.strIsNull(name) && !StringUtil.strIsNull(introduce) && !StringUtil.strIsNull(iconUrlSmall) && bookId != 0) {
            // The title keeps at most the first 200 characters and the summary the first 600, so a
            // 650-character introduction loses its last 50.
            int maxNameLength = 200;
            if(name.length() > maxNameLength) {
                name = name.substring(0, maxNameLength);
            }
            int maxIntroduceLength = 600;
            if(introduce.length() > maxIntroduceLength) {
                introduce = introduce.substring(0, maxIntroduceLength);
            }
            params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", name);
            params.putString("summary", introduce);
            params.putString("targetUrl", "http://www." + Constants.SITE_DOMAIN + "/book/" + bookId);
            params.putString("imageUrl", iconUrlSmall);
            params.putString("appName", Constants.SITE_TYPE.getDesc() + "阅读");
        }
        return params;
    }
    public void shareToQqZone(Activity activity, Book book, IUiListener iUiListener) {
        if(book != null) {
            Bundle params = packShareInfo(book.getBookId(), book.getBookName(), book.getIntroduce(), book.getIconUrlSmall());
            if(params == null) {
                iUiListener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            tencent.shareToQzone(activity, params, iUiListener);
        }
    }
    /**
     * Public, unlike the friend packer; it applies the same blank and zero checks and the same
     * length limits, and both Zone share methods call it.
     */
    public Bundle packShareInfo(int bookId, String name, String introduce, String iconUrlSmall) {
        System.out.println("bookId = [" + bookId + "], bookName = [" + name + "], introduce = [" + introduce + "], iconUrl = [" + iconUrlSmall + "]");
        Bundle params = null;
        if(!StringUtil.strIsNull(name) && !StringUtil.strIsNull(introduce) && !StringUtil.strIsNull(iconUrlSmall) && bookId != 0) {
            int maxNameLength = 200;
            if(name.length() > maxNameLength) {
                name = name.substring(0, maxNameLength);
            }
            int maxIntroduceLength = 600;
            if(introduce.length() > maxIntroduceLength) {
                introduce = introduce.substring(0, maxIntroduceLength);
            }
            params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", name);
            params.putString("summary", introduce);
            params.putString("targetUrl", "http://www." + Constants.SITE_DOMAIN + "/book/" + bookId);
            // The image goes in as a one-element string list under imageUrl, unlike the friend
            // Bundle's plain string.
            ArrayList<String> imageUrls =new ArrayList<String>();
            imageUrls.add(iconUrlSmall);
            params.putStringArrayList("imageUrl",imageUrls);
        }
        return params;
    }
}
