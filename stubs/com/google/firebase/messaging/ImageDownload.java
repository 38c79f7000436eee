// Stand-in for FCM's com.google.firebase.messaging.ImageDownload. e(download, source) is R8's name for
// the lambda that downloads a notification's image and completes the task with the bitmap.
package com.google.firebase.messaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageDownload {
    static final int MAX_IMAGE_SIZE_BYTES = 1024 * 1024;
    private final URL url;

    public ImageDownload(URL url) {
        this.url = url;
    }

    Bitmap blockingDownload() throws IOException {
        try (InputStream in = url.openConnection().getInputStream()) {
            byte[] bytes = in.readNBytes(MAX_IMAGE_SIZE_BYTES + 1);
            if (bytes.length > MAX_IMAGE_SIZE_BYTES) {
                throw new IOException("Image exceeds max size of " + MAX_IMAGE_SIZE_BYTES);
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("Failed to decode image: " + url);
            }
            return bitmap;
        }
    }

    public static void e(ImageDownload download, TaskCompletionSource taskCompletionSource) {
        try {
            taskCompletionSource.setResult(download.blockingDownload());
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }
}
