/*
 * Builds one shared Apache HttpClient connection setup for the app. It waits 10 s for a pooled
 * connection, 20 s to connect and 30 s per socket read, allows 5 connections per route and 5 in
 * total, and registers http on port 80 and https on 443. getHttpClient makes a new client on each
 * call, but every client shares the same connection manager, parameters and retry handler. All
 * callers together therefore draw from the one pool of five connections.
 */
package com.solviro.reader.util;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import unnamed.RetryRequestHandler;

public class HttpClientHelper {
  private static HttpParams params = new BasicHttpParams();
  private static ThreadSafeClientConnManager connManager;
  private static HttpRequestRetryHandler retryHandler;

  static {
    ConnManagerParams.setTimeout(params, 10000);
    HttpConnectionParams.setConnectionTimeout(params, 20000);
    HttpConnectionParams.setSoTimeout(params, 30000);

    ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(5));
    ConnManagerParams.setMaxTotalConnections(params, 5);

    HttpConnectionParams.setTcpNoDelay(params, true);
    HttpConnectionParams.setSocketBufferSize(params, 2048);
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "UTF-8");
    HttpProtocolParams.setUseExpectContinue(params, true);
    HttpProtocolParams.setContentCharset(params, "UTF-8");

    SchemeRegistry schemeRegistry = new SchemeRegistry();

    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

    connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
    retryHandler = new RetryRequestHandler();
  }

  public static DefaultHttpClient getHttpClient() {
    DefaultHttpClient httpClient = new DefaultHttpClient(connManager, params);
    httpClient.setHttpRequestRetryHandler(retryHandler);
    // Sets the legacy compatibility cookie policy on the client's parameters.
    httpClient.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
    return httpClient;
  }
}
