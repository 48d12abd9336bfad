/*
 * Factories for Universal Image Loader display options. Each call builds a fresh options object
 * that shows the same placeholder drawable while loading, for an empty URI and on failure. Images
 * are not scaled, are decoded as RGB_565 (two bytes per pixel, no alpha), and are cached both in
 * memory and on disk. Header and feedback avatars use a RoundedBitmapDisplayer with radius 360 for
 * rounded images. Book covers and app icons use the plain displayer. The cover options are the
 * ones used by the recommend page's book rows.
 */
package com.solviro.reader.util;

import android.graphics.Bitmap;

import com.solviro.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageLoaderOptUtils {

  public static DisplayImageOptions getHeaderOpt() {
    DisplayImageOptions defaultOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_default)
            .showImageForEmptyUri(R.drawable.head_default).imageScaleType(ImageScaleType.NONE)
            .showImageOnFail(R.drawable.head_default).displayer(new RoundedBitmapDisplayer(360))
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
    return defaultOption;
  }

  public static DisplayImageOptions getBookCoverOpt() {
    DisplayImageOptions defaultOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.cover_default)
            .showImageForEmptyUri(R.drawable.cover_default).imageScaleType(ImageScaleType.NONE)
            .showImageOnFail(R.drawable.cover_default).displayer(new SimpleBitmapDisplayer())
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
    return defaultOption;
  }

  public static DisplayImageOptions getAppOpt() {
    DisplayImageOptions defaultOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_default_cover)
            .showImageForEmptyUri(R.drawable.app_default_cover).imageScaleType(ImageScaleType.NONE)
            .showImageOnFail(R.drawable.app_default_cover).displayer(new SimpleBitmapDisplayer())
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
    return defaultOption;
  }

  public static DisplayImageOptions getFeedBackOpt() {
    DisplayImageOptions defaultOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.iconfont_toux)
            .showImageForEmptyUri(R.drawable.iconfont_toux).imageScaleType(ImageScaleType.NONE)
            .showImageOnFail(R.drawable.iconfont_toux).displayer(new RoundedBitmapDisplayer(360))
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
    return defaultOption;
  }

}
