// Stand-in for com.herilydialog.HerilyAlertDialog (styled alert dialog library), written from the app's calls.
package com.herilydialog;

import android.app.AlertDialog;
import android.content.Context;

/** Holds the builder the app uses; the dialogs it builds are plain framework AlertDialogs. */
public class HerilyAlertDialog {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
