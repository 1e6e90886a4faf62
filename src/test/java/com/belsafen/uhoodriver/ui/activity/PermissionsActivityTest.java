/*
 * Checks how the login screen gets the camera permission through PermissionsActivity. The login
 * screen starts it for a result, and it requests the camera. On a grant it finishes with
 * PERMISSIONS_GRANTED. On a refusal it shows a help dialog whose negative button ends it with
 * PERMISSIONS_DENIED, and the login screen, handed that result, starts a fresh request.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.belsafen.uhoodriver.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen asks for the permissions it lacks through PermissionsActivity. */
public class PermissionsActivityTest extends AppTest {

    /**
     * One-element result arrays, matching the single camera permission passed alongside them to
     * onRequestPermissionsResult.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private LoginActivity login;
    private ShadowActivity.IntentForResult request;

    /** Opens the permissions screen the login screen asked for; it asks for the camera. */
    private PermissionsActivity ask() {
        // Kept in the field so the refusal test can hand this same intent back to the login screen
        // as the answer to the request.
        request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), request.intent.getComponent().getClassName());
        // Built from the login screen's own intent, so the activity sees exactly the request it
        // was started with.
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request.intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        return permissions;
    }

    @Test
    public void asksForAMissingPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        login = start(LoginActivity.class);
        PermissionsActivity permissions = ask();
        // Granted on the app before the result is delivered, so the app's permission state agrees
        // with the GRANTED array.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, GRANTED);
        assertTrue(permissions.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(permissions).getResultCode());
    }

    @Test
    public void aRefusalAsksAgainFromTheLoginScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        login = start(LoginActivity.class);
        PermissionsActivity permissions = ask();
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, DENIED);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's handler may post work, so the looper is drained before the result code is
        // read.
        settle();
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(permissions).getResultCode());
        shadowOf(login).receiveResult(request.intent, PermissionsActivity.PERMISSIONS_DENIED, null);
        // A second ask proves the login screen started another request for the camera after the
        // refusal.
        assertNotNull(ask());
    }
}
