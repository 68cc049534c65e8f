// Stand-in for the PugNotification library (br.com.goncalves.pugnotification), written for this project.
package br.com.goncalves.pugnotification.notification;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * {@code PugNotification.with(context).load()...build()} posts a notification,
 * {@code PugNotification.with(context).cancel(id)} removes it.
 */
public class PugNotification {
    private final Context mContext;

    private PugNotification(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load(mContext);
    }

    public void cancel(int identifier) {
        NotificationManagerCompat.from(mContext).cancel(identifier);
    }
}
