/*
 * Static helpers for loading, shaping and encoding Android bitmaps, with no shared state, so calls
 * can come in any order. Remote images are fetched from a URL or by an HTTP GET and decoded
 * through FlushedInputStream. Both remote loaders turn an I/O failure or running out of memory
 * into an Exception whose message is "404". Local helpers read the EXIF rotation of a file, clip a
 * bitmap to rounded corners, and convert between bitmaps, PNG bytes and PNG files. The private
 * instance methods rotate a bitmap through a Matrix.
 */
package com.belvarel.medical.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class ImageProcesser {
    /**
     * Wraps a stream whose skip can return 0 before the end of the data, so that decoders calling
     * skip still move forward.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(final InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(final long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                // Asks only for the bytes still owed. For example, with n = 10, a first call that
                // skips 4 leaves 6 to request next.
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                // A zero skip can mean either a stalled stream or the end of the data. Reading one
                // byte tells the two apart: -1 ends the loop, and any byte counts as one skipped.
                // Without this, a stalled stream would make the loop spin forever.
                if (bytesSkipped == 0L) {
                    final int TypeCheckBox = read();
                    if (TypeCheckBox < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    /**
     * Returns the clockwise rotation in degrees: 90, 180 or 270. A missing tag, a normal
     * orientation, a mirrored orientation, or an IOException while reading the file all give 0.
     */
    public static int getImageOrientation(String imagePath) {
        int rotate = 0;
        try {

            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            return rotate;
        } catch (IOException e) {
            e.printStackTrace();
            return rotate;
        }
    }

    /**
     * sSize becomes BitmapFactory's inSampleSize, so 4 decodes the image at a quarter of its width
     * and height. The result is null if the stream cannot be decoded.
     */
    public static Bitmap getBitmapImage(String link, int sSize) throws Exception {
        try {
            URL request = new URL(link);
            InputStream is = (InputStream) request.getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sSize;
            Bitmap bm;
            try {
                bm = BitmapFactory.decodeStream(new FlushedInputStream(is), null, options);
            } finally {
                // Closed even when decoding throws.
                is.close();
            }
            Log.d("Image Fetched", "Image Got successfully");
            return bm;
        } catch (IOException e1) {
            throw new Exception("404");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            Log.d("RemoteFileAccess", "Outofmemoryerror");
            throw new Exception("404");
        }

    }

    /**
     * BufferedHttpEntity holds the whole response body in memory before it is decoded into a
     * Drawable. The decoder is given an empty source name.
     */
    public static Drawable getDrawable(String link) throws Exception {
        try {
            HttpResponse r = new DefaultHttpClient().execute(new HttpGet(link));
            HttpEntity e = r.getEntity();
            BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(e);
            InputStream is = bufferedHttpEntity.getContent();
            Drawable d = Drawable.createFromStream(new FlushedInputStream(is), "");

            return d;
        } catch (IOException e1) {
            throw new Exception("404");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            Log.d("RemoteFileAccess", "Outofmemoryerror");
            throw new Exception("404");
        }

    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as the input, with corners of radius pixels.
     * For example, 9 gives a 9-pixel radius.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Paints the opaque rounded shape first, because it is the mask for the next draw.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination is already opaque. The image
        // therefore shows only inside the rounded rectangle, and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Writes the bitmap to the file as PNG and returns its absolute path, or null if any exception
     * occurs. The quality value 85 has no effect, because PNG is lossless.
     */
    public static String convertBitmapToFile(Bitmap fPhotoBitmap, File file) {
        String fPath = null;

        try {
            FileOutputStream fos = new FileOutputStream(file);
            fPath = file.getAbsolutePath();
            fPhotoBitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.close();
        } catch (Exception e) {
            fPath = null;
            e.printStackTrace();
        }

        return fPath;
    }

    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG ignores the quality argument of 50, so the bytes are lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
        byte[] bytearray = outputStream.toByteArray();
        return bytearray;
    }

    public static Bitmap getbyteAsBitmap(byte[] bytedata) {
        ByteArrayInputStream imageStream = new ByteArrayInputStream(bytedata);
        Bitmap theImage = BitmapFactory.decodeStream(imageStream);
        return theImage;
    }

    /**
     * Decodes the bytes and then rounds the corners with a fixed radius of 9 pixels.
     */
    public static Bitmap getbyteAsRoundedBitmap(byte[] bytedata) {
        ByteArrayInputStream imageStream = new ByteArrayInputStream(bytedata);
        return getRoundedCornerBitmap(BitmapFactory
                .decodeStream(imageStream), 9);
    }

    /**
     * Rotate the picture from gallery according to given orientation
     */
    private Bitmap setGalleryImage(Float matrixRotateValue,
                                   Bitmap Photo) {

        // preRotate turns the bitmap about its origin, and createBitmap moves the result back into
        // a bitmap that fits it. With 90 or 270 degrees, width and height swap. The false flag
        // turns off bilinear filtering.
        Bitmap photo = null;
        Matrix matrix;

        matrix = new Matrix();

        matrix.preRotate(matrixRotateValue);
        photo = Bitmap.createBitmap(Photo, 0, 0, Photo.getWidth(), Photo
                .getHeight(), matrix, false);
        return photo;

    }

    /**
     * Rotate the given photo by the given angle.
     */
    private Bitmap setGalleryImageFrontPhoto(Float matrixRotateValue,
                                             Bitmap Photo) {

        // Same steps as the gallery rotation above: rotate by matrixRotateValue degrees without
        // filtering, so width and height swap for 90 and 270.
        Bitmap photo = null;
        Matrix matrix;

        matrix = new Matrix();

        matrix.preRotate(matrixRotateValue);
        photo = Bitmap.createBitmap(Photo, 0, 0, Photo.getWidth(),
                Photo.getHeight(), matrix, false);
        return photo;

    }

    /**
     * Rotate the given photo by the given angle.
     */
    private Bitmap setGalleryImageBackPhoto(Float matrixRotateValue,
                                            Bitmap Photo) {

        // Same rotation again. A null angle throws when it is unboxed for preRotate.
        Bitmap photo = null;
        Matrix matrix;

        matrix = new Matrix();

        matrix.preRotate(matrixRotateValue);

        photo = Bitmap.createBitmap(Photo, 0, 0, Photo.getWidth(),
                Photo.getHeight(), matrix, false);

        return photo;

    }

}
