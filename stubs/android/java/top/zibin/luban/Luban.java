// Stand-in for Luban (top.zibin.luban, not served by any registry): only the members this app calls,
// written from its callers.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compresses an image off the main thread: decodes it with a sample size chosen from its
 * dimensions and writes it as a JPEG (quality 60) to the cache dir's luban_disk_cache folder.
 */
public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final int QUALITY = 60;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private File mFile;
    private OnCompressListener mListener;

    private Luban(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onStart();
                    }
                });
                try {
                    final File result = compress();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(e);
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    private void post(Runnable runnable) {
        if (mListener != null) {
            mHandler.post(runnable);
        }
    }

    /**
     * This stub compresses every input, whereas Luban by default returns images of 100 KB or less
     * unchanged unless ignoreBy sets another threshold.
     */
    private File compress() throws IOException {
        String path = mFile.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        options.inSampleSize = computeSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // The bitmap keeps its stored orientation here, whereas Luban rotates a JPEG by its EXIF
        // orientation tag before writing it.
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode: " + path);
        }
        File target = new File(getCacheDir(), System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("Cannot write: " + target);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    /**
     * decodeFile through a stream of our own: Robolectric's native graphics can't close
     * decodeFile's descriptor without --add-opens java.base/java.io.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Sample size from the long side and the aspect ratio: photos of ordinary shape keep up to
     * about 1664 px on the long side, wide or tall images are brought towards 1280 px.
     */
    private int computeSize(int width, int height) {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = (float) shortSide / longSide;
        if (scale > 0.5625f) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            }
            return Math.max(1, longSide / 1280);
        } else if (scale > 0.5f) {
            return Math.max(1, longSide / 1280);
        }
        return Math.max(1, (int) Math.ceil(longSide / (1280.0 / scale)));
    }

    private File getCacheDir() throws IOException {
        File root = mContext.getExternalCacheDir();
        if (root == null) {
            root = mContext.getCacheDir();
        }
        File dir = new File(root, DEFAULT_DISK_CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }
}
