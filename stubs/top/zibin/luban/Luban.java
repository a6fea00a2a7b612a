// Stand-in for Luban (top.zibin.luban) Luban: only the members this project calls. Compresses pictures on a
// background thread into the app's cache (scaled down to at most 1280 px on the long side, JPEG quality 60);
// a picture no larger than ignoreBy KB is copied as it is. Results come back on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * launch copies the queued sources and posts onStart on the main looper. One background thread
 * named luban then compresses the sources in order and posts onSuccess or onError for each one,
 * keyed by the Uri's string. compress reads the whole stream and copies it unchanged to a new file
 * in luban_disk_cache when it is at most ignoreBy × 1024 bytes. Otherwise it doubles the sample
 * size until the long side fits, so 4000 px gives 4 (1000 px), and then writes a JPEG.
 */
public final class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<Uri> sources = new ArrayList<>();
        private int ignoreBy = 100;
        private OnNewCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(List<Uri> list) {
            sources.addAll(list);
            return this;
        }

        /** Pictures of at most this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder setCompressListener(OnNewCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<Uri> work = new ArrayList<>(sources);
            if (listener != null) {
                main.post(listener::onStart);
            }
            new Thread(() -> {
                for (Uri uri : work) {
                    final String source = uri.toString();
                    try {
                        final File file = compress(uri);
                        if (listener != null) {
                            main.post(() -> listener.onSuccess(source, file));
                        }
                    } catch (final IOException | RuntimeException e) {
                        if (listener != null) {
                            main.post(() -> listener.onError(source, e));
                        }
                    }
                }
            }, "luban").start();
        }

        private InputStream open(Uri uri) throws IOException {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return new FileInputStream(uri.getPath());
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return in;
        }

        private File compress(Uri uri) throws IOException {
            byte[] bytes;
            try (InputStream in = open(uri); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                bytes = out.toByteArray();
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
            if (bytes.length <= ignoreBy * 1024L) {
                try (FileOutputStream out = new FileOutputStream(target)) {
                    out.write(bytes);
                }
                return target;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) {
                throw new IOException("not a picture: " + uri);
            }
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
