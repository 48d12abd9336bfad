/*
 * Shows a row of page dots for the emoticon pager. init builds a given number of dots with the
 * first one highlighted. updateIndicator shows exactly as many dots as there are pages and adds
 * dots when more are needed, and the selectTo methods move the highlight. Each dot is an ImageView
 * centred in its own square RelativeLayout cell; the list holds the ImageViews, so visibility
 * changes are applied to their parent cells as well.
 */
package com.solviro.reader.widget.emoticon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class EmoticonIndicatorView extends LinearLayout {

    /**
     * Given in dp until initView converts it once to pixels; it is the side of every dot's cell.
     */
    private int indicatorSize = 12;
    private Context context;


    public EmoticonIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        // Delegates with null attributes, so neither the given attributes nor the style reach the
        // parent constructor.
        this(context, null);
    }

    public EmoticonIndicatorView(Context context) {
        this(context, null);
    }

    public EmoticonIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        indicatorSize = DensityUtil.dip2px(context, indicatorSize);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private List<ImageView> indicators;

    /**
     * Must run before updateIndicator or selectTo: until then the list is null, so updateIndicator
     * returns early and selectTo cannot index it.
     */
    public void init(int count) {
        indicators = new ArrayList<ImageView>();
        ImageView imageView;
        for (int i = 0; i < count; i++) {
            RelativeLayout view = new RelativeLayout(context);
            // The fixed square cell keeps the dots evenly spaced, while the image inside wraps its
            // drawable and is centred.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageResource(R.drawable.emoticon_point_s);
                view.addView(imageView, lp2);
            } else {
                imageView.setImageResource(R.drawable.emoticon_point);
                view.addView(imageView, lp2);
            }
            this.addView(view, lp);
            indicators.add(imageView);
        }
    }


    //根据页数来更新小圆点的数目
    public void updateIndicator(int pager) {
        if (indicators == null)
            return;
        for (int i = 0; i < indicators.size(); i++) {
            // The cell is hidden along with the dot, because a hidden image inside a visible cell
            // would still leave an empty gap of indicatorSize. E.g. with 5 dots, pager 3 hides
            // dots 3 and 4, while pager 7 shows all five and then appends two.
            if (i >= pager) {
                indicators.get(i).setVisibility(GONE);
                ((View) indicators.get(i).getParent()).setVisibility(GONE);
            } else {
                indicators.get(i).setVisibility(VISIBLE);
                ((View) indicators.get(i).getParent()).setVisibility(VISIBLE);
            }
        }
        if (pager > indicators.size()) {
            int addCount = pager - indicators.size();
            for (int i = 0; i < addCount; i++) {
                RelativeLayout view = new RelativeLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView imageView = new ImageView(context);
                // New dots start unselected; the caller moves the highlight with selectTo.
                imageView.setImageResource(R.drawable.emoticon_point);
                view.addView(imageView, lp2);

                view.setVisibility(VISIBLE);
                imageView.setVisibility(VISIBLE);
                this.addView(view, lp);
                indicators.add(imageView);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * index must be within the dot list, which includes hidden dots. Every dot is reset first, so
     * the previous selection need not be known.
     */
    public void selectTo(int index) {
        for (ImageView it : indicators) {
            it.setImageResource(R.drawable.emoticon_point);
        }
        ImageView imageView = indicators.get(index);
        imageView.setImageResource(R.drawable.emoticon_point_s);
    }

    /**
     * Changes only the two given dots, so it relies on oldIndex being the one currently
     * highlighted.
     */
    public void selectTo(int oldIndex,int index){
        ImageView unselectView= indicators.get(oldIndex);
        ImageView selectView= indicators.get(index);
        unselectView.setImageResource(R.drawable.emoticon_point);
        selectView.setImageResource(R.drawable.emoticon_point_s);
    }

}
