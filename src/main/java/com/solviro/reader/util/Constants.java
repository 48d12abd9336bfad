package com.solviro.reader.util;

import com.solviro.reader.dic.EnumSiteType;

/**
 * App-wide constants. The server address is a setting: the system property "reader.server.url",
 * read once when this class loads, points every request at the app's server.
 */
public class Constants {

    public static final EnumSiteType SITE_TYPE = EnumSiteType.SN_DREAM;

    public static final String ANDROID_REQUEST_URL = System.getProperty("reader.server.url", "http://localhost:8080");

    /** Hosts that the code names in full; requests to them go to ANDROID_REQUEST_URL instead. */
    public static final String[] SERVER_HOST_ALIASES = System.getProperty("reader.server.aliases",
            "barrage.reader.example,api.example").split(",");

    public static final String IMG_SERVER_DOMAIN = ANDROID_REQUEST_URL;

    public static final String ANDROID_URL_QUESTIONS = ANDROID_REQUEST_URL + "/questions.html";

    public static final String SITE_DOMAIN = "reader.example";

    public static final String CONFIG_FOLDER = "/reader";

    /** Where the reader's page content starts on screen (set by the reader, read by Page's click test). */
    public static int offx, offy;

    public static final String SHARE_BOOK_URL_BASE_SOLVIRO = ANDROID_REQUEST_URL + "/share/book/";
    public static final String SHARE_BOOK_URL_BASE_RUOCHU = ANDROID_REQUEST_URL + "/share/book/";
    public static final String SHARE_BOOK_URL_BASE_RUOXIA = ANDROID_REQUEST_URL + "/share/book/";
    public static final String SHARE_BOOK_URL_BASE_SNDREAM = ANDROID_REQUEST_URL + "/share/book/";
}
