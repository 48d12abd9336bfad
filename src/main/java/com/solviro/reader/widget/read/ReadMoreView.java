/*
 * Wires the reading menu panel's share, detail, auto-buy and cancel buttons, plus the panel
 * itself, to one click handler. That handler forwards each tap to either a share listener or a
 * menu listener. Both listeners are set through setters after inflation, and callers drive the
 * selected state of the auto-buy icon.
 */
package com.solviro.reader.widget.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

public class ReadMoreView extends LinearLayout implements View.OnClickListener {

	/**
	 * Callbacks for the non-share controls; clickMiddle receives taps on the panel outside any
	 * listed button.
	 */
	public interface IReadMoreViewListener{
		//中间上下区域点击事件
		void clickMiddle();
		//点击取消按钮
		void clickCancelBtn();
		//点击书籍详情
		void clickBookDetail();
		//点击自动购买
		void clickAutoBuy();
	}
	
	private ImageView autoBuyIcon;
	
	private IShareBookListener shareBookListener;

	private IReadMoreViewListener listener;
	
	public ReadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadMoreView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.read_more_share_qqzone).setOnClickListener(this);
		findViewById(R.id.read_more_share_weixin_user).setOnClickListener(this);
		findViewById(R.id.read_more_share_sina).setOnClickListener(this);
		findViewById(R.id.read_more_share_weixin_friendzone).setOnClickListener(this);
		findViewById(R.id.read_more_book_detail).setOnClickListener(this);
		findViewById(R.id.read_more_auto_buy_btn).setOnClickListener(this);
		findViewById(R.id.read_more_cancel_btn).setOnClickListener(this);
		autoBuyIcon = (ImageView) findViewById(R.id.ic_read_more_auto_buy);
		
		// The panel itself also listens, so a tap that lands on no listed button reaches the
		// default branch and becomes clickMiddle.
		setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// Every branch, including the menu listener's, runs only when a share listener is set; the
		// menu listener must also be set before a non-share tap arrives.
		if(shareBookListener != null) {
			switch (view.getId()) {
			case R.id.read_more_share_qqzone:
				shareBookListener.shareToQqZone();
				break;
			case R.id.read_more_share_weixin_user:
				shareBookListener.shareToWeiXinUser();
				break;
			case R.id.read_more_share_weixin_friendzone:
				shareBookListener.shareToWeiXinFriendZone();
				break;
			case R.id.read_more_share_sina:
				shareBookListener.shareToSinaWeiBo();
				break;
			case R.id.read_more_book_detail:
				listener.clickBookDetail();
				break;
			case R.id.read_more_auto_buy_btn:
				listener.clickAutoBuy();
				break;
			case R.id.read_more_cancel_btn:
				listener.clickCancelBtn();
				break;
			default:
				listener.clickMiddle();
				break;
			}
		}
		
	}
	
	public IShareBookListener getShareBookListener() {
		return shareBookListener;
	}

	public void setShareBookListener(IShareBookListener shareBookListener) {
		this.shareBookListener = shareBookListener;
	}

	public void setListener(IReadMoreViewListener listener) {
		this.listener = listener;
	}

	public void setAutobuySelected(boolean selected) {
		// The icon is null until inflation finishes, so earlier calls are ignored.
		if(autoBuyIcon != null) {
			autoBuyIcon.setSelected(selected);
		}
	}
}
