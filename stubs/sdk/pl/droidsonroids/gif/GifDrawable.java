// Stand-in for android-gif-drawable's GifDrawable: decodes a GIF with the platform's BitmapFactory (first frame) and Movie (animation, where it decodes).
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Animates the file through the platform's Movie when that yields a width and duration, and
 * otherwise draws BitmapFactory's still image. Any image that BitmapFactory reads is accepted
 * here, whereas the library decodes GIFs itself and throws on other formats.
 */
public class GifDrawable extends Drawable {
    private static final long FRAME_MS = 50;

    private final Bitmap firstFrame;
    private final Movie movie;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long startTime = -1;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public GifDrawable(File file) throws IOException {
        this(readAll(file));
    }

    private GifDrawable(byte[] bytes) throws IOException {
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Movie decoded = Movie.decodeByteArray(bytes, 0, bytes.length);
        movie = decoded != null && decoded.width() > 0 && decoded.duration() > 0 ? decoded : null;
        if (firstFrame == null && movie == null) {
            throw new IOException("Not a decodable image");
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (startTime < 0) {
                startTime = now;
            }
            movie.setTime((int) ((now - startTime) % movie.duration()));
            int save = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restoreToCount(save);
            // Redraws every 50 ms, whereas the library times each frame by the GIF's own delays.
            scheduleSelf(nextFrame, now + FRAME_MS);
        } else {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
