/*
 * Turns a chapter into pages by feeding a PageWorker in a fixed order. The order is the title,
 * each paragraph of content, an optional author's note between separator lines, a row of two
 * images, and an optional end-of-chapter ad block; the worker then splits the result into pages.
 * Every step goes through the same worker, which is cleared first. The returned list is the
 * worker's own page list.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadFontView$EnumReadVerticalSpacing;

import java.util.ArrayList;
import java.util.List;

//分页信息
public class PageManager {

	/**
	 * Loaded from assets once, when the class is initialised, so the application instance must
	 * already exist.
	 */
	public static final Typeface fzlthTypeface = Typeface.createFromAsset(ReaderApplication.getInstance()
			.getAssets(), "font/fzlth.ttf");

	public static List<Page> newDealContent(PageWorker worker, String title, String content,
			String words, int width, int pageHeight, ReadFontView$EnumReadVerticalSpacing verticalType,
			int size, Bitmap bitmap, int fontColor) {

		worker.clear();
		// For null or empty content, the list returned is the one the worker has just cleared.
		if (content == null || "".equals(content)) {
			System.out.println("---->空的章节内容，return pageList， size=" + worker.getPageList().size());
			return worker.getPageList();
		}
		// The title paint is six units larger than the body paint. Both use the same colour and
		// the bundled typeface.
		Paint titlePaint = worker.getPaint(fzlthTypeface, size + 6, fontColor, true, 0f);
		Paint textPaint = worker.getPaint(fzlthTypeface, size, fontColor, false, 0f);

		worker.cutLines(title, titlePaint, width, false, false);
		worker.linefeed();
		// Each newline-separated paragraph is cut on its own and closed with linefeed, so empty
		// paragraphs still pass through cutLines.
		String[] con = content.split("\n");
		for (int i = 0; i < con.length; i++) {
			worker.cutLines(con[i], textPaint, width, true, false);
			worker.linefeed();
		}
		if (StringUtil.strNotNull(words)) {

			// The author's note is framed by addLine calls, with spacing 20 inside the frame. It
			// has an orange header and smaller grey text, ten units below the body size.
			String[] word = words.split("\n");

			worker.addLine(width);
			worker.linefeed();

			worker.addLine(width, 20);
			worker.linefeed();

			// 标题
			worker.cutLines("作者的话：",
					worker.getPaint(fzlthTypeface, size, Color.parseColor("#ff6600"), false, -0.1f),
					width, false, false);
			worker.linefeed();

			// 内容
			Paint wordsPaint = worker.getPaint(fzlthTypeface, size - 10,
					Color.parseColor("#909090"), false, -0.05f);
			for (int i = 0; i < word.length; i++) {
				worker.cutLines(word[i], wordsPaint, width, true, true);
				worker.linefeed();
			}

			worker.addLine(width, 20);
			worker.linefeed();

			worker.addLine(width);
			worker.linefeed();
		}

		// After a spacing of 40, one image row holds two drawables, with a 50dp margin between
		// images. Each Image is tagged with its resource id so checkBitmapClick can find it.
		worker.addLine(width, 40);
		worker.linefeed();

		Bitmap bitmap1 = BitmapFactory.decodeResource(ReaderApplication.getInstance().getResources(),
				R.drawable.zhijin);
		Bitmap bitmap2 = BitmapFactory.decodeResource(ReaderApplication.getInstance().getResources(),
				R.drawable.shuding);

		List<Image> list = new ArrayList<Image>();
		list.add(new Image(bitmap1, R.drawable.zhijin));
		list.add(new Image(bitmap2, R.drawable.shuding));
		worker.addBitmapListLine(width, list,
				DensityUtil.dip2px(ReaderApplication.getInstance(), 50), 1);
		worker.linefeed();

		if (ADService.isReadPageEndADEnable()) {
			// The ad text comes from the desc field of the JSON returned by
			// ADService.getReadPageEndAD.
			String desc = JsonUtil.getString(ADService.getReadPageEndAD(), "desc");

			worker.addLine(width, 20);
			worker.linefeed();

			worker.cutLines(desc,
					worker.getPaint(fzlthTypeface, size - 8, Color.parseColor("#909090"), false, 0f),
					width, false, false);
			worker.linefeed();

			Bitmap img1 = BitmapFactory.decodeResource(ReaderApplication.getInstance().getResources(),
					R.drawable.readpage_end_ad1);
			List<Image> imgList = new ArrayList<Image>();
			imgList.add(new Image(img1, R.drawable.readpage_end_ad1));
			// The same bitmap is added three times under one id, so a hit test for that id matches
			// any of the three.
			imgList.add(new Image(img1, R.drawable.readpage_end_ad1));
			imgList.add(new Image(img1, R.drawable.readpage_end_ad1));
			int padding = DensityUtil.dip2px(ReaderApplication.getInstance(), 1);
			worker.addBitmapListLine(width, imgList, padding, 1);
			worker.linefeed();

			List<Image> imgList2 = new ArrayList<Image>();
			// The caller's bitmap is added under the readpage_end_main id in a row of its own.
			imgList2.add(new Image(bitmap, R.drawable.readpage_end_main));
			worker.addBitmapListLine(width, imgList2, padding, 1);
			worker.linefeed();
		}
		// A vertical spacing type, when given, selects the cutPages overload that takes it.
		// Otherwise the worker's default spacing is used.
		if (verticalType != null) {
			worker.cutPages(pageHeight, verticalType);
		} else {
			worker.cutPages(pageHeight);
		}
		return worker.getPageList();
	}

}
