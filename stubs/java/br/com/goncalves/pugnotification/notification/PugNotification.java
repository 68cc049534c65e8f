// Stand-in for the PugNotification library (br.com.goncalves.pugnotification), written for this project.
package br.com.goncalves.pugnotification.notification;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Entry point: {@code PugNotification.with(context).load()...build()} posts a notification,
 * {@code PugNotification.with(context).cancel(id)} removes it.
 */
public class PugNotification {
    private final Context mContext;

    private PugNotification(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
    }

    public static PugNotification with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        return new PugNotification(context);
    }

    /** Starts describing a notification. */
    public Load load() {
        return new Load(mContext);
    }

    /** Removes the notification posted with this identifier. */
    public void cancel(int identifier) {
        NotificationManagerCompat.from(mContext).cancel(identifier);
    }
}
