/*
 * downloadDownloadApk queues a DownloadManager request, then registers a receiver for completion
 * broadcasts that captures that request's id. When the matching broadcast arrives, the receiver
 * unregisters itself and checks the stored status through isSuccessful. On success it passes the
 * downloaded file's content URI to installApk, which starts an installer intent; a failure or a
 * missing file ends with a toast. Every call uses the application context held in the context
 * field, so registration and unregistration happen on the same context.
 */
package com.alrorio.sentry.Common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

/**
 * Downloads an APK through DownloadManager (shown as a system notification) and, once the download
 * has finished, hands the file to the package installer.
 */
public class ApkDownloader {

    private static final String TAG = "ApkDownloader";
    /**
     * The same MIME type is set on the download and on the install intent, so the file is handed
     * on as a package.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context context;

    public ApkDownloader(Context context) {
        // The application context outlives the screen that started the download.
        this.context = context.getApplicationContext();
    }

    public void downloadApk(String apkUrl) {
        Uri uri = Uri.parse(apkUrl);
        // Example: a URL ending in "/files/app.apk" saves as "app.apk". A URL with no path segment
        // falls back to "download.apk".
        String fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "download.apk";

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setDescription("Downloading...");
        request.setMimeType(APK_MIME_TYPE);
        // The notification shows progress and stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file lands in this app's own Downloads folder on external storage, under the same
        // file name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is what the receiver below uses to match its own completion broadcast.
        long downloadId = downloadManager.enqueue(request);
        Log.d(TAG, "Download " + downloadId + " started: " + apkUrl);
        Toast.makeText(context, "Downloading " + fileName, Toast.LENGTH_SHORT).show();

        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // -1 is the default when the extra is missing, so such a broadcast never matches a
                // queued id.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) {
                    return;
                }
                // The receiver unregisters itself before acting, so each download's receiver is
                // used once and is not left registered.
                context.unregisterReceiver(this);
                if (isSuccessful(downloadManager, downloadId)) {
                    installApk(downloadManager.getUriForDownloadedFile(downloadId));
                } else {
                    Log.e(TAG, "Download " + downloadId + " failed: " + apkUrl);
                    Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 the registration takes an export flag. EXPORTED lets the completion
        // broadcast, which comes from the system download service and not from this app, reach the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(onComplete, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(onComplete, filter);
        }
    }

    private boolean isSuccessful(DownloadManager downloadManager, long downloadId) {
        // The query is filtered to this id, so at most the one row for this download is expected.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            // Success requires a row whose status is STATUS_SUCCESSFUL. An empty cursor or any
            // other status counts as failure, and finally closes the cursor on every path.
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /** The content URI from DownloadManager is readable by the installer through the grant flag. */
    private void installApk(Uri apkUri) {
        // DownloadManager can return no URI for the file, which is treated the same as a failed
        // download.
        if (apkUri == null) {
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, APK_MIME_TYPE);
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }
}
