/*
 * Checks a remote JSON config for a different app version and either shows an update dialog or
 * hands control back through an ActionNext callback. runCheck stores the callback and starts
 * NotifCheckTask. The task downloads the JSON off the main thread, fills a NotifModel in
 * onPostExecute and calls checkUpdate, which compares the installed version name and package with
 * the model and opens showDialogUpdate on any difference. Apart from the case where the activity
 * is finishing or destroyed, every branch that doesn't show the dialog runs the callback, and the
 * dialog runs it from its not-now button. runCheck must come first because it is the only place
 * that sets the callback.
 */
package com.lanlavia.dauia.notifupdate.notif;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlavia.dauia.R;
import com.lanlavia.dauia.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifCheckerAssistant {

    /**
     * Prefix of every toast from showToast; the offline toast passes an empty string, so it shows
     * this text alone.
     */
    private final String TAG = "Loading...";
    /**
     * JSON keys read by NotifCheckTask. A missing key makes getString or getInt throw
     * JSONException, which falls back to the callback.
     */
    private final String CHECK_UPDATE = "checkUpdate";
    private final String VERSION_NAME = "versionName";
    private final String APP_PACKAGE_NAME = "appPackageName";
    private final String UPDATE_DIALOG_TYPE = "updateDialogType";
    private Activity act;
    private String urlConfig;
    private String customMessage;
    private NotifModel notifModel;
    /**
     * Set by runCheck and used by every later step, including the dialog's not-now button.
     */
    private ActionNext actionIfNoUpdate;

    /**
     * Without a customMessage, the dialog text comes from a string resource chosen by the dialog
     * type.
     */
    public NotifCheckerAssistant(Activity act,
                                 String urlConfig) {
        this.act = act;
        this.urlConfig = urlConfig;
    }

    public NotifCheckerAssistant(Activity act,
                                 String urlConfig,
                                 String customMessage) {
        this.act = act;
        this.urlConfig = urlConfig;
        this.customMessage = customMessage;
    }

    /**
     * Run check application store, doActionNext if fail or no update
     * @param actionIfNoUpdate Hanhdong can lam neu ko update
     */
    public void runCheck(ActionNext actionIfNoUpdate) {
        this.actionIfNoUpdate = actionIfNoUpdate;
        // When offline, the task is never started, and the callback runs at once after a toast.
        if (JsonUtils.isNetworkAvailable(act)) {
            // check internet is available or not
            new NotifCheckTask().execute(urlConfig);
        } else {
            showToast("");
            actionIfNoUpdate.run();
        }
    }

    /**
     * Check update noti
     */
    private void checkUpdate() {
        if (notifModel != null) {
            // Only the exact string "true" enables the check; any other value, such as "TRUE" or
            // "false", goes straight to the callback.
            if (notifModel.getCheckUpdate().equals("true")) {
                try {
                    String currentVersion = act.getPackageManager().getPackageInfo(act
                            .getPackageName(), 0).versionName;
                    // This is plain string equality, not an ordering, so a difference in either
                    // the version name or the package name opens the dialog. For example,
                    // installed 1.2 against config 1.1 still asks for an update.
                    if (currentVersion.equals(notifModel.getVersionName()) &&
                            act.getPackageName().equals(notifModel
                                    .getAppPackageName())) { //Already the latest version,
                        // right
                        actionIfNoUpdate.run();
                    } else { //Need update
                        showDialogUpdate();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The lookup failure is shown as a toast, and then the flow goes on as if no
                    // update were needed.
                    showToast("Error Read System"); //fail
                    actionIfNoUpdate.run();
                }
            } else { //ko can update
                actionIfNoUpdate.run();
            }
        } else { //fail , checkUpdate==null
            actionIfNoUpdate.run();
        }
    }

    /**
     * @param info Info about exception if exists
     */
    private void showToast(String info) {

        Toast toast = Toast.makeText(act, TAG + info, Toast.LENGTH_LONG);
        toast.show();
    }

    private void showDialogUpdate() {
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.dialog_update_message);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first keeps its other settings, so only width,
        // height and gravity change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        TextView tv = dialog.findViewById(R.id.tv_message);
        Button btUpdate = dialog.findViewById(R.id.bt_Update);
        btUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The package name is read at click time from the model set in onPostExecute.
                final String appPackageName = notifModel.getAppPackageName();

                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // Falls back to a web address when no app handles the market scheme.
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://d1.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
            }
        });

        Button btNot = dialog.findViewById(R.id.bt_notnow);
        btNot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                actionIfNoUpdate.run();
            }
        });
        // The dialog is not cancelable, so back presses and outside taps can't close it; for type
        // 1 the not-now button is also hidden, leaving no button that runs the callback.
        dialog.setCancelable(false);

        String notifAlert = "";
        // Type 1 means a required update; any other number gets the optional-update text and a
        // visible not-now button.
        if (notifModel.getUpdateDialogType() == 1) {//update must >> k hideUpdate
            btNot.setVisibility(View.GONE);
            notifAlert = act.getString(R.string.update_question_mustupdate);

        } else {
            //update optional >> show not now
            btNot.setVisibility(View.VISIBLE);
            notifAlert = act.getString(R.string.update_question_justinfo);

        }

        // A non-empty message from the three-argument constructor replaces the resource text for
        // both dialog types.
        if (customMessage != null && !customMessage.isEmpty()) {
            tv.setText(customMessage);
        } else {
            tv.setText(notifAlert);
        }
        dialog.show();
    }

    private class NotifCheckTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            // Runs on a background thread. A null or empty result is treated in onPostExecute the
            // same way as no update.
            String jsonString = JsonUtils.getJSONString(args[0]);
            return jsonString;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            Log.d("YVW", "NotifCheck Task PostExecute");
            // The screen is gone (left or rotated): no dialog on it and nothing to go on with.
            if (act.isFinishing() || act.isDestroyed())
                return;

            if (jsonString != null && jsonString.length() != 0) {
                // Convert String to json object
                JSONObject json;
                try {
                    json = new JSONObject(jsonString); // convert String to JsonObject,

                    // read values from current JsonObject
                    String checkUpdate = json.getString(CHECK_UPDATE);
                    String versionName = json.getString(VERSION_NAME);
                    String appPackageName = json.getString(APP_PACKAGE_NAME);
                    int updateDialogType = json.getInt(UPDATE_DIALOG_TYPE);

                    // Get Appinfo

                    notifModel = new NotifModel();
                    notifModel.setCheckUpdate(checkUpdate);
                    notifModel.setVersionName(versionName);
                    notifModel.setAppPackageName(appPackageName);
                    notifModel.setUpdateDialogType(updateDialogType);

                    // checkUpdate is called only here, right after notifModel is set, so its null
                    // branch is not reached from this path.
                    checkUpdate();

                } catch (JSONException e) {
                    e.printStackTrace();
                    actionIfNoUpdate.run();
                }

            } else {
                actionIfNoUpdate.run();
            }
        }
    }

    /**
     * Callback that lets the app go on when no update is taken, whether the check failed, found
     * nothing or the user chose not now.
     */
    public interface ActionNext {
        void run();
    }
}
