// Stand-in for the ImagePicker library (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker;

/** The picker's settings, read by ImageGridActivity. */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean mCrop = true;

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

    /** The stand-in always picks one image (the app asks for no more). */
    public void setMultiMode(boolean multiMode) {
    }
}
