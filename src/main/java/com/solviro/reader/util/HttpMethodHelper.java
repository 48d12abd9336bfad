/*
 * Builds GET and POST requests: a URL not starting with "http" is prefixed with the app's request
 * base URL, and each request carries the app's cookie string and a "v" header with the version
 * code.
 */
package com.solviro.reader.util;

import com.solviro.reader.application.ReaderApplication;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class HttpMethodHelper {

  public static HttpGet getHttpGet(String urlStr) {
    if (!urlStr.startsWith("http")) {
      urlStr = Constants.ANDROID_REQUEST_URL + urlStr;
    }
    HttpGet get = new HttpGet(urlStr);
    get.addHeader("Cookie", ReaderApplication.getInstance().getHttpCookies());
    get.addHeader("v", "" + ReaderApplication.getVersionCode());
    return get;
  }

  public static HttpPost getHttpPost(String urlStr) {
    if (!urlStr.startsWith("http")) {
      urlStr = Constants.ANDROID_REQUEST_URL + urlStr;
    }

    HttpPost post = new HttpPost(urlStr);
    post.addHeader("Cookie", ReaderApplication.getInstance().getHttpCookies());
    post.addHeader("v", "" + ReaderApplication.getVersionCode());
    return post;
  }
}
