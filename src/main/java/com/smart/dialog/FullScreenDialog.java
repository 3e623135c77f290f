/*
 * Full-screen dialog that shows one image with a caption below it; the back view closes it. The
 * image is loaded by URL through ImageLoader with disk caching.
 */
package com.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.view.MatrixImageView;
import com.smart.zjk.R;

public class FullScreenDialog extends Dialog {

    private final DisplayImageOptions options;
    private String imageUrl;
    private String text;

    {
        // The instance initializer runs before the constructor body, so options is ready before
        // onCreate. The same placeholder shows while loading and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading_normal)
                        // 设置图片加载失败时显示的图片
                .showImageOnFail(R.drawable.img_loading_normal)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    /**
     * imageUrl and text are only stored here and used once in onCreate.
     */
    public FullScreenDialog(Context context, String imageUrl, String text) {
        super(context, R.style.fullsreen_dialog);
        this.imageUrl = imageUrl;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_image_layout);

        findViewById(R.id.fulldialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.content_text)).setText(text);
        // The image view is looked up and cast inline, so the layout must hold a MatrixImageView
        // under this id.
        ImageLoader.getInstance().displayImage(imageUrl, (MatrixImageView) findViewById(R.id.show_big_image_image), options);

    }

}
