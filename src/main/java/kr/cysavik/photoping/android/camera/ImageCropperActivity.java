/*
 * Decodes the picture in init once views are bound, keeping it in the bitmap field that cropRect
 * and useButton then read. Decoding samples large pictures down to bound memory. Any load failure
 * ends the screen cancelled before the buttons can be used, and the use button ends it with the
 * saved file's name.
 */
package kr.cysavik.photoping.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.cysavik.photoping.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Crops the picture given as the intent's data to the shape cropWidth:cropHeight (the largest
 * centred such area), scales it to cropWidth x cropHeight and saves it as a JPEG in the cache
 * directory. The result carries the file's name as "filePath".
 */
@EActivity(R.layout.activity_image_cropper)
public class ImageCropperActivity extends Activity {

    /**
     * Longest side, in pixels, a decoded picture may keep; larger pictures are sampled down by
     * powers of two.
     */
    static final int MAX_DECODE_SIZE = 2048;

    /**
     * cropWidth and cropHeight give both the crop's shape and the output size in pixels; they stay
     * 640 unless the starting intent carries these extras.
     */
    @Extra
    int cropWidth = 640;
    @Extra
    int cropHeight = 640;

    @ViewById(R.id.camera_image_cropper_imageView)
    ImageView imageView;

    Bitmap bitmap;

    @AfterViews
    void init() {
        // Null covers a missing URI, an unreadable stream or undecodable data; the screen then
        // returns RESULT_CANCELED.
        bitmap = decode();
        if (bitmap == null) {
            Toast.makeText(this, R.string.image_cropper_load_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    Bitmap decode() {
        if (getIntent().getData() == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Doubles the sample size until both sides fit: e.g. 5000x3000 gives 2500 at 2, still
            // over 2048, so 4, giving about 1250x750.
            while (options.outWidth / sampleSize > MAX_DECODE_SIZE || options.outHeight / sampleSize > MAX_DECODE_SIZE) {
                sampleSize *= 2;
            }
            // New options turn inJustDecodeBounds off, and the stream is opened again because the
            // first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(getIntent().getData());
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return decoded;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The largest area of the crop's shape centred in the picture.
     */
    Rect cropRect() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Compares the picture's shape with the crop's by cross-multiplying in long, so there is
        // no division and no int overflow. E.g. 1000x600 with 640x640: 1000*640 > 600*640, so the
        // picture is too wide, w is 600 and the area runs from 200 to 800.
        if ((long) width * cropHeight > (long) height * cropWidth) {
            int w = (int) ((long) height * cropWidth / cropHeight);
            return new Rect((width - w) / 2, 0, (width - w) / 2 + w, height);
        }
        // Otherwise the picture is too tall or already the right shape: 600x1000 gives h = 600
        // with top 200, and an exact match keeps the whole picture.
        int h = (int) ((long) width * cropHeight / cropWidth);
        return new Rect(0, (height - h) / 2, width, (height - h) / 2 + h);
    }

    @Click
    void useButton() {
        Rect rect = cropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, cropWidth, cropHeight, true);
        // Only this bare name goes back to the caller, which must join it to the cache directory
        // to open the file.
        String fileName = "crop_" + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(new File(getCacheDir(), fileName));
            // JPEG at quality 90.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // On a write failure the screen stays open, so the user can press use again.
            Toast.makeText(this, R.string.image_cropper_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("filePath", fileName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Click
    void backButton() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
