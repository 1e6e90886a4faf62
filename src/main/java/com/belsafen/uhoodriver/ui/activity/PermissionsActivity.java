/*
 * Asks for a set of runtime permissions passed in as a string array extra and reports the outcome
 * through setResult. onResume checks what is missing and requests it. onRequestPermissionsResult
 * either finishes with the granted code or shows a dialog. isRequireCheck keeps the next onResume
 * from checking again while that dialog is up.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoopublic.util.PermissionsChecker;

/**
 * 申请缺少的权限。全部授权时以 PERMISSIONS_GRANTED（0）结束；被拒绝时提示，
 * 选“退出”以 PERMISSIONS_DENIED（1）结束，选“设置”打开本应用的设置页，回来后再检查。
 */
public class PermissionsActivity extends BaseActivity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Only this one request code is used, and onRequestPermissionsResult matches on it.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.belsafen.uhoodriver.permission.extra_permission";

    private PermissionsChecker mChecker;
    /**
     * True when the next onResume should check. It is cleared while the denial dialog is up,
     * because the system prompt pauses and resumes this activity, and checking on that resume
     * would ask again at once.
     */
    private boolean isRequireCheck;

    /**
     * The varargs are stored in the extra as a String array, and ActivityCompat starts the
     * activity with no options bundle.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra there is nothing to ask, so the activity finishes at once without
        // setting a result.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_permissions);
        mChecker = new PermissionsChecker(this);
        // The first onResume after creation always checks.
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            // When lacksPermissions reports nothing missing, the activity finishes with
            // PERMISSIONS_GRANTED and no system prompt appears.
            if (mChecker.lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        } else {
            // The resume that follows a denial is skipped once and re-arms the check. Example:
            // deny sets false, the next resume sets true, and coming back from the settings page
            // then checks again.
            isRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array passes, because the loop finds no denied entry.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    /**
     * A single denied entry fails the whole set.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showMissingPermissionDialog() {
        // Not cancelable, so the user must choose quit or settings.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permissions_help)
                .setMessage(R.string.permissions_help_text)
                .setCancelable(false)
                .setNegativeButton(R.string.permissions_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setPositiveButton(R.string.permissions_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity stays open behind the settings page, and by then
                        // isRequireCheck is true again, so onResume checks again on return.
                        startAppSettings();
                    }
                })
                .show();
    }

    private void startAppSettings() {
        // Opens this app's details page, where permissions can be switched on by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
