package com.lanlavia.dauia.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

    /**
     * Shows a dialog with an OK button.
     * @param status true for success, false for failure, null for no icon
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        // With null, no icon is set at all.
        if (status != null) {
            alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info
                    : android.R.drawable.ic_dialog_alert);
        }
        alertDialog.show();
    }
}
