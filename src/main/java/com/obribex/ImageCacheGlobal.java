/*
 * Holds one ImageCache for each enum constant, so INSTANCE and PNG_INSTANCE keep separate caches
 * that live for the process and are stored and read back through the ImageCacheRetain methods.
 */
package com.obribex;

import com.obribex.utils.cache.ImageCache;

/**
 * 控制全局图片缓存，用于存放、还原 ImageCache
 */
public enum ImageCacheGlobal implements ImageCache.ImageCacheRetain
{
    INSTANCE, PNG_INSTANCE;

    private ImageCache imageCache;

    ImageCacheGlobal()
    {
    }

    @Override
    public ImageCache getImageCache()
    {
        return imageCache;
    }

    @Override
    public void setImageCache(ImageCache imageCache)
    {
        this.imageCache = imageCache;
    }

}
