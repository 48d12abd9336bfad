/*
 * Receives WeChat SDK callbacks for this app's id. A successful login authorization becomes a
 * broadcast carrying the returned code. A toast reports the outcome and the activity closes. Each
 * response, whatever its code, ends the activity.
 */
package com.solviro.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.util.SiteTypeUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI wxApi;
	
	private String wxAppId;
	
	protected boolean destroyed;
	
	private final int defaultType = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wxAppId = SiteTypeUtil.getWxAppId();
		wxApi = WXAPIFactory.createWXAPI(this, wxAppId,false);
		wxApi.registerApp(wxAppId);
		
		// handleIntent parses the launching intent and calls back onReq or onResp on this
		// activity.
		wxApi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery before the SDK parses it.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		switch(resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only an authorization response yields a code to broadcast; receivers filter on the
			// site-specific login action and read the weixinCode extra.
			if(resp instanceof SendAuth.Resp) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				Intent intent = new Intent();
				intent.setAction(SiteTypeUtil.getWxLoginIntentFilterAction());
				intent.putExtra("weixinCode",authResp.code);
				sendBroadcast(intent);
				
				result = R.string.errcode_success;
			} else {
				result = 2131099813;
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_default;
			break;
		}
		// makeText is given a string resource id here, not text.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
	
}
