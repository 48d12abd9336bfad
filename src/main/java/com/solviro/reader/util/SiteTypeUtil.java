/*
 * Maps the current site type, held in Constants.SITE_TYPE, to the values that differ between
 * sites: relative advertise and recommendation request paths, WeChat pay and login intent actions,
 * WeChat and QQ app ids, the book share base URL and book vote types. The getters keep no state
 * and read the constant on every call, so each result follows the value it holds at that moment.
 * Paths begin with "/advertise/check?key=" or "/recommend/shelfs?shelfs=", so callers must join
 * them to a host. In the shown code TencentUtil takes the QQ app id, and WeiXinUtil takes the
 * WeChat app id and the share base URL.
 */
package com.solviro.reader.util;

import com.solviro.reader.dic.EnumBookVoteType;

/**
 * Each getter switches on Constants.SITE_TYPE. A site type with no case returns the initial value,
 * which is an empty string, the solviro action or null.
 */
public class SiteTypeUtil {

    /**
     * 获得不同SiteType的充值转盘 带转盘配置
     */
    public static String getLotterUrl(){
        // The key is "lottery." plus the site suffix, e.g. RUO_CHU gives
        // "/advertise/check?key=lottery.ruochu". SN_DREAM has no case here, nor in the other
        // advertise-check getters below, so it gets the empty string.
        String returnStr = "";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "/advertise/check?key=lottery.solviro";
                break;
            case RUO_CHU:
                returnStr = "/advertise/check?key=lottery.ruochu";
                break;
            case RUO_XIA:
                returnStr = "/advertise/check?key=lottery.ruoxia";
                break;
        }
        return returnStr;
    }


    /**
     * 通过该接口获得带跳转链接的广告
     */
    public static String getAdvertiseUrl() {
        // Keys follow "advertise." plus the site suffix, so RUO_XIA gives
        // "/advertise/check?key=advertise.ruoxia".
        String returnStr = "";
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                returnStr = "/advertise/check?key=advertise.solviro";
                break;
            case RUO_CHU:
                returnStr =  "/advertise/check?key=advertise.ruochu";
                break;
            case RUO_XIA:
                returnStr =  "/advertise/check?key=advertise.ruoxia";
                break;
        }
        return returnStr;
    }

    /**
     * 获得不同SiteType的首页顶部广告 带跳转URL
     */
    public static String getTopAdvertiseUrl(){
        // The show and info getters ask the same check endpoint for different keys:
        // topAdvertise.show plus the suffix here, topAdvertise.info plus the suffix in the next
        // getter.
        String returnStr = "";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "/advertise/check?key=topAdvertise.show.solviro";
                break;
            case RUO_CHU:
                returnStr = "/advertise/check?key=topAdvertise.show.ruochu";
                break;
            case RUO_XIA:
                returnStr = "/advertise/check?key=topAdvertise.show.ruoxia";
                break;
        }
        return returnStr;
    }

    /**
     * 获得不同SiteType首页顶部广告 带跳转URL外加是否展示详情页
     */
    public static String getTopAdvertiseInfoUrl(){
        String returnStr = "";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "/advertise/check?key=topAdvertise.info.solviro";
                break;
            case RUO_CHU:
                returnStr = "/advertise/check?key=topAdvertise.info.ruochu";
                break;
            case RUO_XIA:
                returnStr = "/advertise/check?key=topAdvertise.info.ruoxia";
                break;
        }
        return returnStr;
    }

    /**
     * 获得不同SiteType的章末推荐
     */
    public static String getChapterEndRecommendUrl(){
        String returnStr = "";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "/recommend/shelfs?shelfs=solviro_android_chapter_end_recommend";
                break;
            case RUO_CHU:
                returnStr = "/recommend/shelfs?shelfs=ruochu_android_chapter_end_recommend";
                break;
            // RUO_XIA has no statement of its own and falls into the SN_DREAM case, so both return
            // the sndream_android_chapter_end_recommend shelf.
            case RUO_XIA:
            case SN_DREAM:
                returnStr = "/recommend/shelfs?shelfs=sndream_android_chapter_end_recommend";
                break;
        }
        return returnStr;
    }

    /**
     * 获得不同SiteType的书架第一项推荐
     */
    public static String getShelfFirstRecommendUrl(){
        // Unlike the chapter-end getter, RUO_XIA has its own ruoxia shelf here and SN_DREAM has no
        // case, so SN_DREAM gets the empty string.
        String returnStr = "";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "/recommend/shelfs?shelfs=solviro_android_shelf_first_recommend";
                break;
            case RUO_CHU:
                returnStr = "/recommend/shelfs?shelfs=ruochu_android_shelf_first_recommend";
                break;
            case RUO_XIA:
                returnStr = "/recommend/shelfs?shelfs=ruoxia_android_shelf_first_recommend";
                break;
        }
        return  returnStr;
    }

    /** 支付部分 */
    public static String getWxPayIntentFilterAction(){
        // This solviro action is returned for any site type that matches no case below.
        String returnStr = "solviro.action.new.pay.weixin";
        // Each action is the site prefix followed by ".action.new.pay.weixin". The login getter
        // below uses the same prefixes with ".login." in place of ".pay.".
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "solviro.action.new.pay.weixin";
                break;
            case RUO_CHU:
                returnStr = "ruochu.action.new.pay.weixin";
                break;
            case RUO_XIA:
                returnStr = "ruoxia.action.new.pay.weixin";
                break;
            case SN_DREAM:
                returnStr = "sndream.action.new.pay.weixin";
                break;
        }
        return returnStr;
    }
    /** 登陆部分 */
    public static String getWxLoginIntentFilterAction(){
        // This solviro action is returned for any site type that matches no case below.
        String returnStr = "solviro.action.new.login.weixin";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "solviro.action.new.login.weixin";
                break;
            case RUO_CHU:
                returnStr = "ruochu.action.new.login.weixin";
                break;
            case RUO_XIA:
                returnStr = "ruoxia.action.new.login.weixin";
                break;
            case SN_DREAM:
                returnStr = "sndream.action.new.login.weixin";
                break;
        }
        return returnStr;
    }
    /**
     * Read by WeiXinUtil.regToWx to create and register the WeChat API, and by sendPayReq to match
     * a payment's appid. Its four cases are the same site types that the pay and login actions
     * name.
     */
    public static String getWxAppId(){
        String returnStr = "";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "YOUR_WX_APP_ID_1";
                break;
            case RUO_CHU:
                returnStr = "YOUR_WX_APP_ID_2";
                break;
            case RUO_XIA:
                returnStr = "YOUR_WX_APP_ID_3";
                break;
            case SN_DREAM:
                returnStr = "YOUR_WX_APP_ID_4";
                break;
        }
        return returnStr;
    }
    /**
     * Passed to Tencent.createInstance by the TencentUtil constructor, so each TencentUtil keeps
     * the id that was in force when it was built.
     */
    public static String getQQAppId(){
        String returnStr = "";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "YOUR_QQ_APP_ID_1";
                break;
            case RUO_CHU:
                returnStr = "YOUR_QQ_APP_ID_2";
                break;
            case RUO_XIA:
                returnStr = "YOUR_QQ_APP_ID_3";
                break;
            case SN_DREAM:
                returnStr = "YOUR_QQ_APP_ID_4";
                break;
        }
        return returnStr;
    }

    /** 是否使用webTemplate */
    public static String getUseWebTempate(){
        // Same check endpoint, keyed by useWebTemp plus the site suffix; e.g. HEI_YAN gives
        // useWebTemp.solviro.
        String returnStr = "";
        switch(Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = "/advertise/check?key=useWebTemp.solviro";
                break;
            case RUO_CHU:
                returnStr = "/advertise/check?key=useWebTemp.ruochu";
                break;
            case RUO_XIA:
                returnStr = "/advertise/check?key=useWebTemp.ruoxia";
                break;
        }
        return returnStr;
    }

    /**
     * WeiXinUtil.buildMessage appends a share key to this value to form the webpage URL of a
     * shared message; RUO_CHU, for instance, yields Constants.SHARE_BOOK_URL_BASE_RUOCHU.
     */
    public static String getShareBaseUrl(){
        String returnStr = "";
        switch (Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = Constants.SHARE_BOOK_URL_BASE_SOLVIRO;
                break;
            case RUO_CHU:
                returnStr = Constants.SHARE_BOOK_URL_BASE_RUOCHU;
                break;
            case RUO_XIA:
                // falls through to SN_DREAM
                String ret = Constants.SHARE_BOOK_URL_BASE_RUOXIA;
            case SN_DREAM:
                returnStr = Constants.SHARE_BOOK_URL_BASE_SNDREAM;
                break;
        }
        return returnStr;
    }

    /**
     * Picks the EnumBookVoteType constant for the current site, e.g. HEI_YAN gives MONTHLY and
     * RUO_CHU gives RUOCHUMONTHLY. getVoteSupportType follows the same case layout with the
     * SUPPORT constants.
     */
    public static EnumBookVoteType getVoteDiamondType(){
        EnumBookVoteType returnStr = null;
        switch (Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = EnumBookVoteType.MONTHLY;
                break;
            case RUO_CHU:
                returnStr = EnumBookVoteType.RUOCHUMONTHLY;
                break;
            case RUO_XIA:
                // falls through to SN_DREAM
                EnumBookVoteType ret = EnumBookVoteType.RUOXIA_MONTHLY;
            case SN_DREAM:
                returnStr = EnumBookVoteType.SNDREAM_MONTHLY;
                break;
        }
        return returnStr;
    }
    public static EnumBookVoteType getVoteSupportType(){
        EnumBookVoteType returnStr = null;
        switch (Constants.SITE_TYPE){
            case HEI_YAN:
                returnStr = EnumBookVoteType.SUPPORT;
                break;
            case RUO_CHU:
                returnStr = EnumBookVoteType.RUOCHUSUPPORT;
                break;
            case RUO_XIA:
                // falls through to SN_DREAM
                EnumBookVoteType ret = EnumBookVoteType.RUOXIA_SUPPORT;
            case SN_DREAM:
                returnStr = EnumBookVoteType.SNDREAM_SUPPORT;
                break;
        }
        return returnStr;
    }
}
