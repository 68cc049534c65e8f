// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares the title, the text and the link, one a line, through the system share sheet
 * (ACTION_SEND, text/plain; the image is not sent, every app that takes text is offered). The
 * listener hears onResult once the sheet is handed over, or onError when no app on the device can
 * take the text; the sheet does not say which app was chosen, so the platform is null.
 */
public class ShareAction {
    private final Activity mActivity;
    private String mTitle;
    private String mText;
    private String mTargetUrl;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mTitle)
                .putExtra(Intent.EXTRA_TEXT, mTitle + "\n" + mText + "\n" + mTargetUrl);
        if (mActivity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
            mListener.onError(null, new ActivityNotFoundException("no app can share text"));
            return;
        }
        mActivity.startActivity(Intent.createChooser(send, mTitle));
        mListener.onResult(null);
    }
}
