/*
 * Sends a GET or POST request through the HttpClient from HttpClientHelper and returns the
 * response body as a string, or null when no body was read. Relative paths are prefixed with
 * Constants.ANDROID_REQUEST_URL. After each request the client's cookie store is searched for a
 * cookie named "dd". When its value differs from the application's device id, the whole cookie
 * string is saved to config and to the application, and that value becomes the new device id.
 */
package com.solviro.reader.service.web;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.HttpClientHelper;
import com.solviro.reader.util.HttpMethodHelper;
import com.solviro.reader.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Message: web请求
 */
public class CheckClient {

    /**
     * Holds the client from the most recent sendRequest call; nothing else assigns it.
     */
    protected HttpClient client;
    public  String sendRequest(EnumMethodType type, String urlStr){
        return sendRequest(type, urlStr, null);
    }
    
    public  String sendRequest(EnumMethodType type, String urlStr, Map<String, Object> nameValuePairs) {
        String responseStr = null;
        // Any URL beginning with "http", including "https", is used as is; a path such as
        // "/rank/3" becomes the base URL followed by "/rank/3".
        if(!urlStr.startsWith("http")){
            urlStr= Constants.ANDROID_REQUEST_URL+urlStr;
        }
        LogUtil.logd("CheckClient","url="+urlStr);
        HttpUriRequest request = null;
        if (type == EnumMethodType.POST) {
            request = HttpMethodHelper.getHttpPost(urlStr);
        } else {
            request = HttpMethodHelper.getHttpGet(urlStr);
        }
        try {
            // Form parameters are attached only for POST with a non-empty map, so a map passed
            // with GET is ignored.
            if (type == EnumMethodType.POST && nameValuePairs != null
                    && nameValuePairs.size() > 0) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                for (String key : nameValuePairs.keySet()) {
                    // Values are converted with string concatenation, for example Integer 5
                    // becomes "5", and null values are sent as empty strings.
                    String value = nameValuePairs.get(key) == null ? null : nameValuePairs.get(key)+"";
                    if(value==null){
                        value="";
                    }
                    params.add(new BasicNameValuePair(key, value));
                    LogUtil.logd("CheckClient",String.format("key=%s,value=%s", key,value));
                }
                // Parameters are form-encoded as UTF-8 and set on the request, which is an
                // HttpPost here because the type is POST.
                UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(params,
                        "UTF-8");
                ((HttpPost) request).setEntity(p_entity);
            }
            client = HttpClientHelper.getHttpClient();
            HttpResponse response = client.execute(request);
            
             HttpEntity entity=response.getEntity();
             // With no entity, responseStr stays null and the cookie step still runs.
             if(entity!=null){
                responseStr = EntityUtils.toString(entity);
                entity.consumeContent();
             }
             // The cast requires the client to be an AbstractHttpClient; a ClassCastException here
             // is not among the caught exceptions.
             CookieStore  cookieStore = ((AbstractHttpClient) client).getCookieStore(); 
             Cookie cKey = findDdCookie(cookieStore.getCookies());
             // The device id and cookies are updated only when a "dd" cookie exists, has a value
             // and differs from getDeviceId_2().
             if(cKey!=null&& cKey.getValue()!=null && 
                     !cKey.getValue().equals(ReaderApplication.getInstance().getDeviceId_2()) ){
                 String v = cKey.getValue();
                 saveCookieStr(cookieStore);
                 ConfigService.saveValue("deviceId", v);
                 ReaderApplication.getInstance().setDeviceId(v);
             }
                     
            LogUtil.logd("CheckClient",urlStr + " get back...."+responseStr);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            LogUtil.logd("CheckClient",urlStr + " exception:ClientProtocolException");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseStr;
    }
    
    protected void saveCookieStr(CookieStore  cookieStore){
        String cCookiesStr = getCookiesStr(cookieStore.getCookies());
        ConfigService.saveValue("cookie", cCookiesStr);
        ReaderApplication.getInstance().setCookiesStr(cCookiesStr);
    }
    
    /**
     * Joins cookies as name=value pairs separated by ";", e.g. cookies a=1 and b=2 give "a=1;b=2";
     * a null or empty list gives "".
     */
    protected String  getCookiesStr( List<Cookie> cookieList){
        String cookiesStr = "";
        if(cookieList==null||cookieList.size()==0) return cookiesStr;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < cookieList.size(); i++) {
            if(buffer.length()>0){
                buffer.append(";");
            }
            buffer.append(cookieList.get(i).getName()+"="+cookieList.get(i).getValue());
        }
        cookiesStr = buffer.toString();
        return cookiesStr;
    }
    
    /**
     * Returns the first cookie whose name is exactly "dd", or null if none exists or the list is
     * empty.
     */
    private Cookie findDdCookie(List<Cookie> cookieList){
        if(cookieList==null||cookieList.size()==0) return null;
        for (int i = 0; i < cookieList.size(); i++) {
            Cookie item = cookieList.get(i);
            if("dd".equals(item.getName())){
                return item;
            }
        }
        return null;
    }
}
