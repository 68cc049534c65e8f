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
 * The description of one notification: id, icon, texts (string resources) and tap action.
 */
public class Load {
    /** The channel every notification of this stand-in goes to on API 26+. */
    static final String CHANNEL_ID = "stub_pug_notification";

    final Context mContext;
    int mIdentifier;
    int mSmallIcon;
    CharSequence mTicker;
    CharSequence mTitle;
    CharSequence mMessage;
    PendingIntent mClick;

    Load(Context context) {
        mContext = context;
        mSmallIcon = context.getApplicationInfo().icon;
    }

    public Load identifier(int identifier) {
        mIdentifier = identifier;
        return this;
    }

    public Load smallIcon(int smallIcon) {
        mSmallIcon = smallIcon;
        return this;
    }

    public Load ticker(int ticker) {
        mTicker = mContext.getText(ticker);
        return this;
    }

    /** The action run by a tap on the notification; null for none. */
    public Load click(PendingIntent click) {
        mClick = click;
        return this;
    }

    public Load title(int title) {
        mTitle = mContext.getText(title);
        return this;
    }

    public Load message(int message) {
        mMessage = mContext.getText(message);
        return this;
    }

    /** Goes on to a notification with a progress bar. */
    public Progress progress() {
        return new Progress(this);
    }

    /** A builder with everything set so far. */
    NotificationCompat.Builder builder() {
        createChannel();
        NotificationCompat.Builder b = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mSmallIcon)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setTicker(mTicker)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        if (mClick != null) {
            b.setContentIntent(mClick).setAutoCancel(true);
        }
        return b;
    }

    /** Posts the notification. */
    void post(NotificationCompat.Builder b) {
        NotificationManagerCompat.from(mContext).notify(mIdentifier, b.build());
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager nm =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || nm.getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        CharSequence name = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager());
        nm.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
    }
}
