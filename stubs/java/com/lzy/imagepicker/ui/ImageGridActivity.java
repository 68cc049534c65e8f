// Stand-in for the ImagePicker library (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks an image through the system picker (ACTION_GET_CONTENT, image/*), copies it to a file in
 * the app's cache folder (cut to a centred square when {@link ImagePicker#isCrop()}) and finishes
 * with result 1004 and "extra_result_items", an ArrayList of one {@link ImageItem}. A cancelled
 * pick, or no picker on the device, finishes with no result. It has no screen of its own.
 */
public class ImageGridActivity extends Activity {
    private static final String STATE_PICKING = "stub_picking";
    /** Longest side of a cropped image, in pixels. */
    private static final int CROP_SIZE = 800;

    private boolean mPicking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicking = savedInstanceState != null && savedInstanceState.getBoolean(STATE_PICKING);
        if (mPicking) {
            return; // the system picker is already open and answers to onActivityResult
        }
        try {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), 1);
            mPicking = true;
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PICKING, mPicking);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPicking = false;
        ClipData clip = data == null ? null : data.getClipData();
        Uri uri = resultCode != RESULT_OK || data == null ? null
                : clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getUri() : data.getData();
        if (uri == null) {
            finish();
            return;
        }
        boolean crop = ImagePicker.getInstance().isCrop();
        // copying may take a while: off the main thread
        new Thread(() -> {
            File file = copy(uri, crop);
            runOnUiThread(() -> {
                if (file != null) {
                    ImageItem item = new ImageItem();
                    item.path = file.getAbsolutePath();
                    ArrayList<ImageItem> items = new ArrayList<>();
                    items.add(item);
                    setResult(1004, new Intent().putExtra("extra_result_items", items));
                }
                finish();
            });
        }).start();
    }

    /** Copies (or crops) the picked image into the cache folder; null when it cannot be read. */
    private File copy(Uri uri, boolean crop) {
        File dir = new File(getCacheDir(), "stub_imagepicker");
        dir.mkdirs();
        // the app reads the bytes, not the name
        File out = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        if (crop && cropToSquare(uri, out)) {
            return out;
        }
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException | RuntimeException e) {
            out.delete();
            return null;
        }
    }

    /** Cuts the image to a centred square of at most CROP_SIZE pixels; false if it cannot be decoded. */
    private boolean cropToSquare(Uri uri, File out) {
        ContentResolver cr = getContentResolver();
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try (InputStream in = cr.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            int side = Math.min(opts.outWidth, opts.outHeight);
            if (side <= 0) {
                return false;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            while (side / (opts.inSampleSize * 2) >= CROP_SIZE) {
                opts.inSampleSize *= 2;
            }
            Bitmap full;
            try (InputStream in = cr.openInputStream(uri)) {
                full = BitmapFactory.decodeStream(in, null, opts);
            }
            if (full == null) {
                return false;
            }
            int s = Math.min(full.getWidth(), full.getHeight());
            Bitmap square = Bitmap.createBitmap(full, (full.getWidth() - s) / 2,
                    (full.getHeight() - s) / 2, s, s);
            if (s > CROP_SIZE) {
                square = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
            }
            try (OutputStream os = new FileOutputStream(out)) {
                return square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            out.delete();
            return false;
        }
    }
}
