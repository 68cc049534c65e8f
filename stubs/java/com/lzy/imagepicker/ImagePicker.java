// Stand-in for the ImagePicker library (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker;

/**
 * The picker's settings, read by {@link com.lzy.imagepicker.ui.ImageGridActivity}.
 * The chosen images come back with result code {@link #RESULT_CODE_ITEMS} and the extra
 * {@link #EXTRA_RESULT_ITEMS}, an ArrayList of {@link com.lzy.imagepicker.bean.ImageItem}.
 */
public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean mCrop = true;
    private boolean mMultiMode = true;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Whether a picked image is cut to a centred square. */
    public void setCrop(boolean crop) {
        mCrop = crop;
    }

    public boolean isCrop() {
        return mCrop;
    }

    /** Whether several images may be picked at once (crop applies to single mode only). */
    public void setMultiMode(boolean multiMode) {
        mMultiMode = multiMode;
    }

    public boolean isMultiMode() {
        return mMultiMode;
    }
}
