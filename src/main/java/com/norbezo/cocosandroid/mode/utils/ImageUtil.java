/*
 * Loads remote images into views through Glide and turns an image picker's result into local file
 * paths for upload. Both loaders use one placeholder while loading and on failure, and one of them
 * adds a circle crop. getImageListByIntent first collects the URIs. It keeps file URIs as they are
 * and copies every other URI's stream into the app cache. A failed read shows a toast and that
 * image is skipped.
 */
package com.norbezo.cocosandroid.mode.utils;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbezo.cocosandroid.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageUtil {
    private static final ImageUtil instance = new ImageUtil();

    public static ImageUtil getInstance() {
        return instance;
    }

    public void loadCircle(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public void loadShopLogo(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    /** The files of the images a picker returned; content is copied to the cache to be uploaded. */
    public static List<String> getImageListByIntent(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // A multi-select result carries its picks in ClipData, and a single pick arrives in
        // getData, so the code checks both.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            // The name comes from the count of paths so far. For example, a file URI followed by a
            // content URI gives image_1.jpg. A later call reuses the same names and overwrites the
            // earlier copies.
            File file = new File(App.getContext().getCacheDir(), "image_" + paths.size() + ".jpg");
            try (InputStream in = App.getContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                paths.add(file.getPath());
            } catch (IOException | NullPointerException e) {
                Tools.ShowInfo("图片读取失败");
            }
        }
        return paths;
    }
}
