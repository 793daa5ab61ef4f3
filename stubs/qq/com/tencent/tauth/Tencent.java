// Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent), which no registry here
// serves. Written from the app's callers (QQAuthHelper): only the members it calls. It signs in
// nobody by itself: QQ counts as installed only when the QQ package is on the device, login starts
// an activity in that package for a result, and the result's extras are handed to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The QQ app's package. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** Action of the login request sent to the QQ package. */
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    /** Request code the login activity is started with; onActivityResultData answers only to it. */
    public static final int REQUEST_LOGIN = 7100;
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_SCOPE = "scope";

    private static volatile boolean permissionGranted;
    /** The instance whose login is waiting for its activity result. */
    private static volatile Tencent loginInProgress;

    private final String appId;
    private volatile String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Records whether the user has agreed to the privacy terms; login starts nothing until then. */
    public static void setIsPermissionGranted(boolean granted, String deviceModel) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String fileProviderAuthority) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the QQ app's login activity for a result. Returns 0 when it was started and a negative
     * value when it could not be (no privacy consent, QQ missing, no activity answering).
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (!permissionGranted || !isQQInstalled(activity)) return -1;
        Intent intent = new Intent(ACTION_LOGIN)
                .setPackage(QQ_PACKAGE)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_SCOPE, scope);
        try {
            loginInProgress = this;
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            return 0;
        } catch (ActivityNotFoundException e) {
            loginInProgress = null;
            return -2;
        }
    }

    /**
     * Hands a login result to the listener: RESULT_OK with extras gives onComplete with a JSONObject
     * of those extras (e.g. access_token, openid, expires_in), RESULT_OK without extras onError, and
     * anything else onCancel. Returns false for results of other requests, which it leaves alone.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) return false;
        Tencent owner = loginInProgress;
        loginInProgress = null;
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        if (extras == null) {
            listener.onError(new UiError(-1, null));
            return true;
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                json.put(key, JSONObject.wrap(extras.get(key)));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
            return true;
        }
        if (owner != null) owner.accessToken = json.optString("access_token", null);
        listener.onComplete(json);
        return true;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
