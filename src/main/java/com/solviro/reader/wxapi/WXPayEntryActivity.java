/*
 * Receives WeChat SDK responses and reacts only to payment results. It toasts a message for known
 * error codes, broadcasts the site-specific payment action and closes. Other response types are
 * ignored and the activity stays open.
 */
package com.solviro.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI wxApi;

	private String wxAppId;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        wxAppId = SiteTypeUtil.getWxAppId();
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    public void onReq(BaseReq req) {
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Replaces the stored intent so that later getIntent calls see this delivery.
    	setIntent(intent);
    	wxApi.handleIntent(intent, this);
    }

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Codes outside the switch leave the message empty, so no toast appears, but the
			// broadcast and finish still happen.
			String msg = "";
			switch (resp.errCode) {
			case 0:
				msg = "充值成功";
				break;
			case -2:
				msg = "充值取消";
				break;
			case -3:
				msg = "充值失败";
				break;
			case -4:
				msg = "充值被拒绝";
				break;
			case -5:
				msg = "暂不不支持该渠道充值";
				break;
			}
			
			if(StringUtil.strNotNull(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
			
			// The broadcast carries no extras, so it tells receivers only that a payment flow
			// ended, not its outcome.
			Intent intent = new Intent();
			intent.setAction(SiteTypeUtil.getWxPayIntentFilterAction());
			sendBroadcast(intent);
			
			finish();
		}
	}
}
