/*
 * Runs UpdateServiece's download of an apk from the in-process backend. While downloading, the
 * service shows ongoing notification 1234, whose custom view reports a percentage. When done, it
 * removes the notification, leaves the file under external storage and stops itself. It also opens
 * the package installer with a readable content URI from the app's FileProvider.
 */
package com.belsafen.uhoodriver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateServieceTest extends AppTest {

    @Test
    public void itDownloadsWithAProgressNotificationAndOpensTheInstaller() throws Exception {
        // External storage is reported as mounted, since the apk ends up under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The URL is built on base_url, so the request reaches the server that AppTest started.
        // The last path segment becomes the saved file's name, as the check on the file shows.
        Intent intent = new Intent(app, UpdateServiece.class)
                .putExtra("download_URL", app.getString(R.string.base_url) + "/download/uhoodriver-2.1.0.apk");
        // Started by hand, so the main looper runs nothing before the first progress update.
        UpdateServiece service = Robolectric.buildService(UpdateServiece.class, intent).create().get();
        // Not restarted without its intent after the process dies.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));

        // Runs only the first queued task, the first progress update, so the percentage still
        // reads 0.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Notification progress = shadowOf(manager).getNotification(1234);
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // contentView holds RemoteViews; they have to be inflated into a parent before the
        // percentage TextView can be read.
        FrameLayout parent = new FrameLayout(app);
        TextView percent = progress.contentView.apply(app, parent).findViewById(R.id.tvProcess);
        assertEquals("已下载0%", percent.getText().toString());

        // Waits up to about 10 s for the service to call stopSelf.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(manager).getNotification(1234));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "uhoodriver-2.1.0.apk").exists());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The authority is the package name plus ".fileprovider"; "external" names the root the
        // file was served from, followed by the file name.
        assertEquals("content://com.belsafen.uhoodriver.fileprovider/external/uhoodriver-2.1.0.apk", installer.getData().toString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
