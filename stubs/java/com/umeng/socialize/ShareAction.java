// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a title, a text and a link through the system share sheet (ACTION_SEND, text/plain).
 * The listener hears onResult once the sheet is handed over, or onError when no app on the
 * device can take the text. The platform given to the listener is null: the sheet does not say
 * which app was chosen.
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

    /** The sheet shares text only: the image is not sent. */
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

    /** The system sheet offers every app that takes text, whatever the list says. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(mTitle)) {
            send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        }
        send.putExtra(Intent.EXTRA_TEXT, joinText());
        if (mActivity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
            if (mListener != null) {
                mListener.onError(null, new ActivityNotFoundException("no app can share text"));
            }
            return;
        }
        try {
            mActivity.startActivity(Intent.createChooser(send,
                    TextUtils.isEmpty(mTitle) ? "分享" : mTitle));
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(null, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onResult(null);
        }
    }

    /** Title, text and link, one a line, leaving out the empty ones. */
    private String joinText() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{mTitle, mText, mTargetUrl}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
