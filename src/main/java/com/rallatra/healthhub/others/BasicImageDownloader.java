/*
 * Runs two separate jobs, each on a new thread. download reads the whole response into memory,
 * posts progress as bytes arrive, then decodes it with BitmapFactory. writeToDisk compresses a
 * bitmap into a file. Every listener callback goes through MAIN.post, so listeners run on the main
 * thread and may touch views. The two jobs share only that handler.
 */
package com.rallatra.healthhub.others;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the main thread and writes bitmaps to files; listeners hear back on the
 * main thread.
 */
public class BasicImageDownloader {

    /**
     * Static so that both the static writeToDisk and instances can post to the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OnImageLoaderListener listener;

    public BasicImageDownloader(OnImageLoaderListener listener) {
        this.listener = listener;
    }

    /** Fetches url and decodes it; displayProgress asks for onProgressChange as bytes arrive. */
    public void download(final String url, final boolean displayProgress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no length, and then no progress is posted.
                    final int length = connection.getContentLength();
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        if (displayProgress && length > 0) {
                            // The long product avoids int overflow of 100 * size on large bodies.
                            // Example: 4096 of 8192 bytes gives 50. One post goes out per read, so
                            // the same percent can arrive more than once.
                            final int percent = (int) (100L * out.size() / length);
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgressChange(percent);
                                }
                            });
                        }
                    }
                    }
                    // decodeByteArray returns null for bytes that are no decodable image, and that
                    // case becomes onError below rather than an exception.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) listener.onError(new ImageError("not an image: " + url));
                            else listener.onComplete(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    // Catches any failure: a malformed URL, I/O errors, or the IOException that
                    // getInputStream throws for an HTTP error status. Each reaches the listener as
                    // text from e.toString().
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ImageError(e.toString()));
                        }
                    });
                } finally {
                    // Runs on both success and failure, after the stream has been closed.
                    if (connection != null) connection.disconnect();
                }
            }
        }).start();
    }

    /** Writes image to file in format; an existing file is an error unless overwrite. */
    public static void writeToDisk(final File file, final Bitmap image, final OnBitmapSaveListener listener,
                                   final Bitmap.CompressFormat format, final boolean overwrite) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageError error = null;
                // An existing file with overwrite false is reported as an error, and nothing is
                // written.
                if (file.exists() && !overwrite) {
                    error = new ImageError("file already exists: " + file);
                } else {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Quality 100 is the best the lossy formats allow, and PNG ignores it.
                        image.compress(format, 100, out);
                    } catch (Exception e) {
                        error = new ImageError(e.toString());
                    }
                }
                // Copied to a final local because error is reassigned and the anonymous Runnable
                // can only capture final values.
                final ImageError result = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) listener.onBitmapSaved();
                        else listener.onBitmapSaveError(result);
                    }
                });
            }
        }).start();
    }

    public interface OnImageLoaderListener {
        void onError(ImageError error);

        void onProgressChange(int percent);

        void onComplete(Bitmap result);
    }

    public interface OnBitmapSaveListener {
        void onBitmapSaved();

        void onBitmapSaveError(ImageError error);
    }

    /**
     * Only carries a message to the listeners and is never thrown here.
     */
    public static class ImageError extends Throwable {
        public ImageError(String message) {
            super(message);
        }
    }
}
