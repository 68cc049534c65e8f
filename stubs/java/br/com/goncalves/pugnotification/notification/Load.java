// Stand-in for the PugNotification library (br.com.goncalves.pugnotification), written for this project.
package br.com.goncalves.pugnotification.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * One notification: id, icon, texts (string resources), tap action and, after progress(), a
 * progress bar; build() posts it (again with the same id to update).
 */
public class Load {
    private static final String CHANNEL_ID = "stub_pug_notification";

    private final Context mContext;
    private final NotificationCompat.Builder mBuilder;
    private int mIdentifier;

    Load(Context context) {
        mContext = context;
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_LOW);
    }

    public Load identifier(int identifier) {
        mIdentifier = identifier;
        return this;
    }

    public Load smallIcon(int smallIcon) {
        mBuilder.setSmallIcon(smallIcon);
        return this;
    }

    public Load ticker(int ticker) {
        mBuilder.setTicker(mContext.getText(ticker));
        return this;
    }

    /** null for none. */
    public Load click(PendingIntent click) {
        if (click != null) {
            mBuilder.setContentIntent(click).setAutoCancel(true);
        }
        return this;
    }

    public Load title(int title) {
        mBuilder.setContentTitle(mContext.getText(title));
        return this;
    }

    public Load message(int message) {
        mBuilder.setContentText(mContext.getText(message));
        return this;
    }

    public Load progress() {
        return this;
    }

    /** progress out of max, or a moving bar when indeterminate. */
    public Load value(int progress, int max, boolean indeterminate) {
        // stays while the work runs; once done it can be swiped away
        mBuilder.setProgress(max, progress, indeterminate).setOngoing(indeterminate || progress < max);
        return this;
    }

    public void build() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationManagerCompat.from(mContext).notify(mIdentifier, mBuilder.build());
    }
}
