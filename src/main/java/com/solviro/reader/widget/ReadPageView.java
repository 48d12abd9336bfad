/*
 * A reading-page container that, once inflated, finds its page, header, logo, chapter,
 * paragraph-comment and error views and hands them out through getters. The error panel is shown
 * and filled by showError and hidden by hideErrorView. Taps on its two retry buttons go to the
 * IReadPageViewListener. That listener must be set before either button can be tapped, because
 * onClick calls it without a null check.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

public class ReadPageView extends RelativeLayout implements View.OnClickListener{

	private PageView pageView;
	private TextView nameText;
	private TextView numText;
	private TextView logoText;
	private View logoLayout;
	private TextView chapterText;
	private RelativeLayout paragraphCommentLayout;
	
	private View errorView;
	private TextView errorMessage;
	private TextView errorTitle;
	private Button retryButton;
	private Button retryButton2;
	
	private IReadPageViewListener listener;
	/**
	 * Callbacks for the two retry buttons; each method matches one button.
	 */
	public static interface IReadPageViewListener{
		public void clickRetry();
		public void clickRetry2();
	}
	
	public ReadPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadPageView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The page, name and number views are found by tag, not id, so the layout must set these
		// exact tag strings; findViewWithTag returns null when no child carries the tag.
		pageView = (PageView)findViewWithTag("page_view");
		nameText = (TextView)findViewWithTag("name_tag");
		numText = (TextView)findViewWithTag("number_tag");
		
		errorView = findViewById(R.id.error_layout);
		chapterText = (TextView)findViewById(R.id.tv_chapter_name);
		errorMessage = (TextView)findViewById(R.id.tv_error_message);
		errorTitle = (TextView)findViewById(R.id.tv_error_title);
		
		retryButton = (Button)findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		retryButton2 = (Button)findViewById(R.id.btn_retry_2);
		retryButton2.setOnClickListener(this);

		// The logo starts visible; showLogoText and hideLogoText later toggle the logo text and
		// its layout together.
		logoText = (TextView)findViewById(R.id.tv_cp_logo);
		logoText.setVisibility(View.VISIBLE);
		logoLayout = findViewById(R.id.layout_logo);
		logoLayout.setVisibility(View.VISIBLE);
		paragraphCommentLayout = (RelativeLayout)findViewWithTag("layout_read_paragraph_comment");
		
	}
	
	public TextView getNameText(){
		return nameText;
	}
	
	public RelativeLayout getLayoutParagraphComment(){
		return paragraphCommentLayout;
	}
	
	public TextView getNumText(){
		return numText;
	}
	
	public PageView getPageView(){
		return pageView;
	}
	
	public TextView getLogoText(){
		return logoText;
	}
	
	public void showLogoText(){
		logoLayout.setVisibility(View.VISIBLE);
		logoText.setVisibility(View.VISIBLE);
	}
	
	public void hideLogoText(){
		// INVISIBLE rather than GONE keeps the logo's space, so the rest of the page does not
		// shift when it hides.
		logoLayout.setVisibility(View.INVISIBLE);
		logoText.setVisibility(View.INVISIBLE);
	}
	
	public void hideErrorView(){
		errorView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows the error panel and sets up each part. Booleans choose visibility, and a text argument
	 * changes a label only when StringUtil.strNotNull accepts it; otherwise the label from an
	 * earlier call or the layout stays.
	 */
	public void showError(String msg, boolean showTitle, String titleText, boolean showRetryButton, String retryButtonText, boolean showRetryButton2, String retryButtonTwoText, boolean showRetryImage){
		errorView.setVisibility(View.VISIBLE);
		
		// GONE removes hidden parts from the layout, so a panel with no title or buttons collapses
		// around the message.
		errorTitle.setVisibility(showTitle ? VISIBLE : GONE);
		
		retryButton.setVisibility(showRetryButton ? VISIBLE : GONE);
		retryButton2.setVisibility(showRetryButton2 ? VISIBLE : GONE);
		
		if (StringUtil.strNotNull(retryButtonText)){
			retryButton.setText(retryButtonText);
		}
		
		if (StringUtil.strNotNull(msg)){
			// The message is parsed as HTML, so markup such as bold tags renders as styled text
			// instead of raw tags.
			errorMessage.setText(Html.fromHtml(msg));
			errorMessage.setVisibility(View.VISIBLE);
		}else{
			// A message rejected by StringUtil.strNotNull hides the message view entirely rather
			// than leaving old text visible.
			errorMessage.setVisibility(View.GONE);
		}
		
		if (StringUtil.strNotNull(retryButtonTwoText)){
			retryButton2.setText(retryButtonTwoText);
		}
		
		if (StringUtil.strNotNull(titleText)){
			errorTitle.setText(titleText);
		}
	}

	public void setIReadPageViewListener(IReadPageViewListener listener){
		this.listener = listener;
	}
	
	public TextView getChapterText(){
		return chapterText;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the two stored buttons, so any other view that
		// uses this as its click listener is ignored.
		if (v == retryButton){
			listener.clickRetry();
		}else if (v == retryButton2){
			listener.clickRetry2();
		}
	}
	
}
