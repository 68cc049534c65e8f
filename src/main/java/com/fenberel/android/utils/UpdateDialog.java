/*
 * An app-update dialog for MainActivity that shows itself as soon as it is constructed. The
 * upgrade button opens a progress dialog, seeds it from any progress DownloadUtils already has for
 * the same URL and name, and starts the download. The download listener mirrors progress into both
 * the progress dialog and a system notification. On completion it posts a notification that opens
 * the installer and starts the install. The close icon, hidden for mandatory updates, records the
 * dismissal time under "updata_time" before dismissing.
 */
package com.fenberel.android.utils;

import android.app.Dialog;
import android.app.PendingIntent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.fenberel.android.R;
import com.fenberel.android.activitys.MainActivity;
import com.fenberel.android.models.UpdateInfo;

public class UpdateDialog extends Dialog {

    private MainActivity act;
    private final SP sp = new SP();
    /**
     * Created on each upgrade click; the download callbacks read it, so it must be set before
     * update() runs.
     */
    private MaterialDialog mProgressDL;

    private UpdateInfo updateInfo;
    public UpdateDialog(MainActivity act, UpdateInfo updateInfo) {
        super(act, R.style.myDialogTheme);
        this.act = act;
        this.updateInfo = updateInfo;
        // The layout and button listeners are set up only here, so the dialog is fully built by
        // the time the constructor returns.
        showUpdataApp();
    }

    private void update(final String url, String name) {
        DownloadUtils.downloadApk(url, name, new DownloadUtils.DownloadListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The maximum is reset on every callback because totalBytes may only become known
                // once the download is running.
                mProgressDL.setMaxProgress(totalBytes);
                mProgressDL.setProgress(soFarBytes);
                showNotification(task.getId(), soFarBytes, totalBytes, R.string.update_dl_uping, null);
            }
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Toast.show(R.string.update_dl_error);
                cancelNotification(task.getId());
                mProgressDL.dismiss();
                // The dialog is reshown so the user can retry, but not on a finishing activity,
                // which can no longer host a window.
                if (!act.isFinishing()) {
                    UpdateDialog.this.show();
                }
            }
            @Override
            protected void completed(BaseDownloadTask task) {
                mProgressDL.dismiss();
                // For a mandatory update the dialog is not reshown after completion; for an
                // optional one it is.
                if (!updateInfo.isMust()) {
                    UpdateDialog.this.show();
                }

                String path = task.getPath();
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // tapping the notification always opens this file's install intent.
                PendingIntent intent = PendingIntent.getActivity(act, 0, DownloadUtils.getInstallAPKIntent(path), PendingIntent.FLAG_CANCEL_CURRENT);
                showNotification(task.getId(), 100, 100, R.string.update_dl_complete, intent);
                DownloadUtils.installAPK(path);
            }
        });
    }

    private void showNotification(int id, int progress, int max, final int msg, PendingIntent intent) {
        // The same mapped id is used for updates and cancel, so each task keeps a single
        // notification; max == 0 is passed as the third flag of value().
        PugNotification.with(act)
                .load()
                .identifier(getNotificationId(id))
                .smallIcon(R.mipmap.ic_launcher)
                .ticker(msg)
                .click(intent)
                .title(R.string.app_name)
                .message(msg)
                .progress()
                .value(progress, max, max == 0)
                .build();
    }

    private void cancelNotification(int id) {
        PugNotification.with(act).cancel(getNotificationId(id));
    }
    // Notification id must not be zero, so fall back to a fixed one
    private int getNotificationId(int id) {
        // Maps the download task id to a notification id, for example -5 to 5, with 0 becoming
        // 10000.
        id = Math.abs(id);
        if (id == 0) {
            id = 10000;
        }
        return id;
    }
    public void showUpdataApp() {
        show();
        getWindow().setContentView(act.getLayoutInflater()
                .inflate(R.layout.view_dialog_updata, null));
        // The dialog takes 1/1.2 of the screen in each direction, so a 1080x1920 display gives
        // 900x1600.
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(
                (int) (act.getWindowManager().getDefaultDisplay().getWidth() / 1.2),
                (int) (act.getWindowManager().getDefaultDisplay().getHeight() / 1.2));
        RelativeLayout dialogLayout = findViewById(R.id.rlay_dialog);
        getWindow().setGravity(Gravity.CENTER);
        dialogLayout.setLayoutParams(dialogParams);
        // Back press cannot dismiss the dialog; only the close icon does, and that icon is hidden
        // for mandatory updates.
        setCancelable(false);
        ImageView mIvClose = findViewById(R.id.iv_updata_close);
        TextView mTvText = findViewById(R.id.tv_updata_text);
        TextView mTvEdition = findViewById(R.id.tv_updata_edition);
        TextView mTvUpgrade = findViewById(R.id.tv_updata_upgrade);
        mTvText.setText(updateInfo.getDescribe());
        mTvEdition.setText("v" + updateInfo.getVersion());
        // For a mandatory update the dialog has no close control.
        if (updateInfo.isMust()) {
            mIvClose.setVisibility(View.GONE);
        } else {
            mIvClose.setVisibility(View.VISIBLE);
        }
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current time in milliseconds as a string.
                sp.save("updata_time", System.currentTimeMillis() + "");
                dismiss();
            }
        });
        mTvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean must = updateInfo.isMust();

                // For a mandatory update, the progress dialog cannot be cancelled and has no close
                // button.
                mProgressDL = new MaterialDialog.Builder(act)
                        .title(R.string.update_dl_title)
                        .content(R.string.update_dl_uping)
                        .progress(false, 100)
                        .cancelable(!must)
                        .canceledOnTouchOutside(false)
                        .negativeText(must ? null : act.getString(R.string.update_dl_close))
                        .show();
                final String url = updateInfo.getUrl();
                final String name = act.getString(R.string.app_name);
                // The id comes from the URL and name, so a download already in progress for the
                // same pair resumes showing its progress.
                int id = DownloadUtils.getID(url, name);
                int max = DownloadUtils.getMaxProgress(id);
                int progress = DownloadUtils.getProgress(id);

                // An unknown maximum (0 or less) falls back to 100, so a fresh download shows
                // 0/100. The notification below still gets the raw maximum.
                mProgressDL.setMaxProgress(max > 0 ? max : 100);
                mProgressDL.setProgress(progress);

                showNotification(id, progress, max, R.string.update_dl_uping, null);
                // Called after mProgressDL is created, because the listener's callbacks use it.
                update(url, name);
            }
        });

    }
}
