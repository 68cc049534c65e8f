// Stand-in for the PugNotification library (br.com.goncalves.pugnotification), written for this project.
package br.com.goncalves.pugnotification.notification;

import android.support.v4.app.NotificationCompat;

/**
 * A notification with a progress bar; {@link #build()} posts it (again with the same id to update).
 */
public class Progress {
    private final Load mLoad;
    private int mProgress;
    private int mMax;
    private boolean mIndeterminate;

    Progress(Load load) {
        mLoad = load;
    }

    /** progress out of max, or a moving bar when indeterminate. */
    public Progress value(int progress, int max, boolean indeterminate) {
        mProgress = progress;
        mMax = max;
        mIndeterminate = indeterminate;
        return this;
    }

    public void build() {
        NotificationCompat.Builder b = mLoad.builder();
        b.setProgress(mMax, mProgress, mIndeterminate);
        // stays while the work runs; once done it can be swiped away
        b.setOngoing(mIndeterminate || mProgress < mMax);
        mLoad.post(b);
    }
}
