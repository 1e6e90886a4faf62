/*
 * Drives UpGradeManager.checkUpData from a started StatementActivity and checks what the user
 * meets: the offer dialog's title and message, the progress dialog and toasts, the saved APK, the
 * install intent, and whether the screen finishes. setUp signs in and keeps the first seeded
 * versions record, and each test changes fields of that record to choose the case. The helpers
 * offered, click and message are shared by all tests: offered waits for an alert dialog, and click
 * presses a button and then runs the main looper so the button's work is done before the next
 * assertion.
 */
package com.belsafen.uhoodriver.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.StatementActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpGradeManagerTest extends AppTest {

    private StatementActivity screen;
    private JsonObject version;

    @Before
    public void setUp() throws Exception {
        // Mounted storage is set first because the download test reads the APK back from
        // Environment.getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("13800000001", "1", "officialcar1", "10");
        screen = start(StatementActivity.class);
        // Tests edit this record in place with addProperty, so the edits must come before the step
        // that should see them.
        version = store().all("versions").get(0);
    }

    private static AlertDialog offered() {
        // The offer appears asynchronously, so this polls until any alert dialog exists and
        // returns the newest one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the click posted, such as showing the next dialog,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        UpGradeManager.getInstance(app).checkUpData(false);
        AlertDialog dialog = offered();
        assertEquals("发现新版本\r\n1. 新增公务车三期费用录入\n2. 修复已知问题", message(dialog));
        assertEquals("更新", shadowOf(dialog).getTitle().toString());
        // Here the negative button accepts the update and starts the download; in the forced
        // dialog below, the positive button is the one that declines.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(progress.getWindow().getDecorView()).contains("正在更新"));
        // The completion toast marks the end of the download; by then the progress must read 100
        // and the dialog must be gone.
        waitUntil(() -> "更新包下载完成".equals(latestToast()));
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        File apk = new File(Environment.getExternalStorageDirectory(), "uhoodriver-2.1.0.apk");
        // The saved file is read back as UTF-8 and must equal the record's file_content exactly.
        assertEquals(version.get("file_content").getAsString(), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI rather than a file path, so the read grant flag checked
        // next must be set.
        assertEquals("content://com.belsafen.uhoodriver.fileprovider/external/uhoodriver-2.1.0.apk", installer.getData().toString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyAHigherVersionCodeIsOffered() {
        // A version_code of 1 is not higher than the app's own, so checkUpData(false) only gives
        // the up-to-date toast.
        version.addProperty("version_code", 1);
        UpGradeManager.getInstance(app).checkUpData(false);
        waitUntil(() -> latestToast() != null);
        assertEquals("已是最新版本", latestToast());
        // The server finds nothing newer than the version name sent.
        version.addProperty("version_name", "1.0");
        version.addProperty("version_code", 2);
        // With true, a version that is not newer shows nothing at all, neither dialog nor toast.
        UpGradeManager.getInstance(app).checkUpData(true);
        // Waiting for pending work matters, so that the null check below does not pass merely
        // because no answer has come back yet.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        UpGradeManager.getInstance(app).checkUpData(false);
        waitUntil(() -> latestToast() != null);
        assertEquals("已是最新版本", latestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aForcedUpdateDeclinedOffersOnlyUpdateOrExit() {
        // A update_require of "1" turns the offer into a forced one: another title, a prefixed
        // message, and a dialog that cannot be cancelled.
        version.addProperty("update_require", "1");
        UpGradeManager.getInstance(app).checkUpData(true);
        AlertDialog dialog = offered();
        assertEquals("强制更新", shadowOf(dialog).getTitle().toString());
        assertTrue(message(dialog).startsWith("强制更新：发现新版本\r\n"));
        assertFalse(shadowOf(dialog).isCancelable());
        // Declining a forced update leads to the exit warning rather than to a download.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        AlertDialog shutDown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("抱歉，因系统升级需要强制更新，若不更新应用将退出", message(shutDown));
        click(shutDown, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedDownloadIsTold() {
        UpGradeManager.getInstance(app).checkUpData(false);
        AlertDialog dialog = offered();
        // The file name is changed only after the offer is shown, so the check still succeeds and
        // only the download meets the missing file.
        version.addProperty("file_name", "gone.apk");
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> latestToast() != null);
        assertEquals("更新包下载失败：文件不存在", latestToast());
        // A failed download gives both a toast and a dialog with retry advice, and it leaves the
        // screen open.
        assertEquals("下载更新包失败,请在网络状态好时重试，或检查您的手机是否禁止了该应用的存储权限",
                message(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(screen.isFinishing());
    }
}
