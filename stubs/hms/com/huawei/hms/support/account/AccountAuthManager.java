// Stand-in for Huawei account kit's entry point (com.huawei.hms.support.account.AccountAuthManager),
// which no registry here serves. Written from the app's callers (HuaweiAuthHelper): the service for
// an activity, and the reading of the sign-in page's result intent.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    /** Result extra of the sign-in page carrying the authorization code. */
    public static final String EXTRA_AUTHORIZATION_CODE = "authorization_code";
    /** The sign-in page came back without a result (the user left it); the app reads 2012 as cancel. */
    public static final int STATUS_SIGN_IN_CANCELLED = 2012;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity, params);
    }

    /** No result intent fails as cancelled; otherwise the account carries the returned code. */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null) {
            return Task.failed(new ApiException(STATUS_SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        return Task.succeeded(new AuthAccount(data.getStringExtra(EXTRA_AUTHORIZATION_CODE)));
    }
}
