/*
 * A reading-screen top bar whose back, follow, review and more areas send clicks by view id to
 * IReadTopViewListener. It also sets the book title, switches the follow icon, hides the follow
 * area and tints the icons. The listener must be set before any of the four areas is tapped,
 * because onClick calls it without a null check.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

public class ReadTopView extends LinearLayout implements View.OnClickListener{

	private TextView bookNameText;
	private ImageView backButton;
	private View followButton;
	private ImageView followImage;
	private ImageView reviewImage;
	private ImageView moreImage;
	
	private IReadTopViewListener listener;
	public void setListener(IReadTopViewListener listener) {
		this.listener = listener;
	}

	public ReadTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadTopView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Click handlers sit on the surrounding layouts, so a tap anywhere in each area counts,
		// not only on the icon.
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.layout_follow).setOnClickListener(this);
		findViewById(R.id.layout_review).setOnClickListener(this);
		findViewById(R.id.layout_more).setOnClickListener(this);
		
		followButton = (View)findViewById(R.id.layout_follow);
		// The back area is cast to ImageView, so in the layout that id must be an image view for
		// setTintColor to apply to it.
		backButton = (ImageView)findViewById(R.id.layout_back);
		followImage = (ImageView)findViewById(R.id.iv_follow);
		reviewImage = (ImageView)findViewById(R.id.iv_review);
		moreImage = (ImageView)findViewById(R.id.iv_more);
		bookNameText = (TextView)findViewById(R.id.book_name);
	}
	
	public static interface IReadTopViewListener{
		public void clickBack();
		public void clickFollow();
		public void clickReview();
		public void clickMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			listener.clickBack();
			break;
		case R.id.layout_follow:
			listener.clickFollow();
			break;
		case R.id.layout_review:
			listener.clickReview();
			break;
		case R.id.layout_more:
			listener.clickMore();
			break;
		default:
			break;
		}
	}
	
	public void setBookName(String name){
		if (bookNameText != null){
			bookNameText.setText(name);
		}
	}
	
	/**
	 * Marks the follow icon by swapping in the pressed drawable; nothing in this class switches it
	 * back.
	 */
	public void setBookFollowed(){
		if (followImage != null){
			followImage.setImageResource(R.drawable.read_follow_btn_pressed);
		}
	}

	/**
	 * GONE frees the follow area's space so the other controls close the gap.
	 */
	public void hideBookFollowBtn(){
		followButton.setVisibility(View.GONE);
	}
	
	/**
	 * Applies one color filter to all four icons and leaves the book title's color unchanged; the
	 * null checks make calls before inflation do nothing.
	 */
	public void setTintColor(int tintColor){
		if (backButton != null){
			backButton.setColorFilter(tintColor);
		}
		if (followImage != null){
			followImage.setColorFilter(tintColor);
		}
		if (reviewImage != null){
			reviewImage.setColorFilter(tintColor);
		}
		if (moreImage != null){
			moreImage.setColorFilter(tintColor);
		}
	}
}
