package com.telrolia.imgsel.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载接口
 */
public interface ImageLoader {

    /**
     * 加载图片
     *
     * @param context 上下文
     * @param path    图片路径
     * @param view    图片展示的ImageView
     */
    void load(Context context, String path, ImageView view);

}
