package com.solviro.reader.util;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/** Names image-loader cache files by the MD5 of their URL. */
public class ImageFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return MD5.MD5(imageUri);
    }
}
