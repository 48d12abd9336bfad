// Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk, not served by Maven Central). The API
// it hands out plays a WeChat client that never signs anyone in (failure), whose user cancels every
// share, and whose pay answers cancelled (unpaid). As the real client does, it answers by starting the
// app's <package>.wxapi.WXEntryActivity (WXPayEntryActivity for pay) with the response in the Intent's
// extras; handleIntent hands that response to the handler.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /**
     * Both factories ignore appId and checkSignature.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private boolean registered;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            registered = appId != null && appId.length() > 0;
            return registered;
        }

        @Override
        public void unregisterApp() {
            registered = false;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here, unlike the SDK, which checks whether WeChat is on the device.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Always true here, unlike the SDK, which checks the installed WeChat version.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered) {
                return false;
            }
            BaseResp resp;
            String entry = ".wxapi.WXEntryActivity";
            if (req instanceof PayReq) {
                PayResp payResp = new PayResp();
                payResp.prepayId = ((PayReq) req).prepayId;
                payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp = payResp;
                entry = ".wxapi.WXPayEntryActivity";
            } else if (req instanceof SendAuth.Req) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.state = ((SendAuth.Req) req).state;
                authResp.errCode = BaseResp.ErrCode.ERR_COMM;
                authResp.errStr = "WeChat sign-in is not available";
                resp = authResp;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
            intent.putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(BaseResp.KEY_COMMAND_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt(BaseResp.KEY_COMMAND_TYPE)) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
