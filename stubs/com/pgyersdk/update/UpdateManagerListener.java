// Stand-in for the Pgyer update SDK: the listener of an update check, with its helpers that read the
// version info text (JSON, its fields at the top or under "data") and open the download address.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            if (data == null) data = json;
            bean.setDownloadURL(data.optString("downloadURL", null));
            bean.setReleaseNote(data.optString("releaseNote", null));
        } catch (JSONException e) {
            // not version info: an empty bean
        }
        return bean;
    }

    public static void startDownloadTask(Activity activity, String downloadURL) {
        if (downloadURL == null) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
        } catch (ActivityNotFoundException e) {
            // nothing on this device can fetch it
        }
    }
}
