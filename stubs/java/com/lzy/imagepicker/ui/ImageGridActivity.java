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
import android.webkit.MimeTypeMap;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images through the system picker (ACTION_GET_CONTENT, image/*), copies each one to a file
 * in the app's cache folder (cut to a centred square when {@link ImagePicker#isCrop()} in single
 * mode) and finishes with {@link ImagePicker#RESULT_CODE_ITEMS} and the list of
 * {@link ImageItem}s. A cancelled pick, or no picker on the device, finishes with no result.
 * It has no screen of its own.
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_PICK = 1;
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
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.getInstance().isMultiMode());
        try {
            startActivityForResult(pick, REQUEST_PICK);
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
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        mPicking = false;
        final List<Uri> uris = pickedUris(resultCode == RESULT_OK ? data : null);
        if (uris.isEmpty()) {
            finish();
            return;
        }
        final boolean crop = ImagePicker.getInstance().isCrop() && uris.size() == 1;
        // copying may take a while: off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageItem> items = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    File file = copy(uris.get(i), i, crop);
                    if (file != null) {
                        ImageItem item = new ImageItem();
                        item.path = file.getAbsolutePath();
                        items.add(item);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!items.isEmpty()) {
                            Intent result = new Intent();
                            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
                            setResult(ImagePicker.RESULT_CODE_ITEMS, result);
                        }
                        finish();
                    }
                });
            }
        }, "stub-image-copy").start();
    }

    private List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        if (!ImagePicker.getInstance().isMultiMode() && uris.size() > 1) {
            uris.subList(1, uris.size()).clear();
        }
        return uris;
    }

    /** Copies (or crops) the picked content into the cache folder; null when it cannot be read. */
    private File copy(Uri uri, int index, boolean crop) {
        File dir = new File(getCacheDir(), "stub_imagepicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = "img_" + System.currentTimeMillis() + "_" + index;
        if (crop) {
            File out = new File(dir, name + ".jpg");
            if (cropToSquare(uri, out)) {
                return out;
            }
        }
        File out = new File(dir, name + "." + extension(uri));
        ContentResolver cr = getContentResolver();
        try (InputStream in = cr.openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
    }

    /** Cuts the image to a centred square of at most CROP_SIZE pixels; false if it cannot be decoded. */
    private boolean cropToSquare(Uri uri, File out) {
        ContentResolver cr = getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = cr.openInputStream(uri)) {
                if (in == null) {
                    return false;
                }
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int side = Math.min(bounds.outWidth, bounds.outHeight);
            if (side <= 0) {
                return false;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (side / (opts.inSampleSize * 2) >= CROP_SIZE) {
                opts.inSampleSize *= 2;
            }
            Bitmap full;
            try (InputStream in = cr.openInputStream(uri)) {
                full = in == null ? null : BitmapFactory.decodeStream(in, null, opts);
            }
            if (full == null) {
                return false;
            }
            int s = Math.min(full.getWidth(), full.getHeight());
            Bitmap square = Bitmap.createBitmap(full, (full.getWidth() - s) / 2,
                    (full.getHeight() - s) / 2, s, s);
            Bitmap scaled = s > CROP_SIZE
                    ? Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true) : square;
            try (OutputStream os = new FileOutputStream(out)) {
                return scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            out.delete();
            return false;
        }
    }

    private String extension(Uri uri) {
        String type = getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext == null) {
            ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return ext == null || ext.isEmpty() ? "jpg" : ext;
    }
}
