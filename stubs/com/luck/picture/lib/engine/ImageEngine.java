// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib; the served release's resources
// are beyond the build's aapt): the image loader that the picker draws with.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight);

    void loadImage(Context context, String url, ImageView imageView);

    void loadAlbumCover(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);

    void pauseRequests(Context context);

    void resumeRequests(Context context);
}
