/*
 * Wraps Glide to load a path string or a resource id into an ImageView without transformation;
 * only the path form shows a placeholder color while loading.
 */
package com.obribex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obribex.R;

/**
 * 图片加载类
 *
 */
public class ImageUtilsGlide {

	public static void loadImage(ImageView imageView, String path, Context context) {
		Glide
				.with(context)
				.load(path)
				.dontTransform()
				.placeholder(R.color.scene_pic_default)
				.into(imageView);
	}

	public static void loadImage(ImageView imageView, int imageRes, Context context) {
		Glide
				.with(context)
				.load(Integer.valueOf(imageRes))
				.dontTransform()
				.into(imageView);
	}
    
}
