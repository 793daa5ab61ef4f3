// Stand-in for Huawei account kit's sign-in service (com.huawei.hms.support.account.service),
// which no registry here serves. Written from the app's callers (HuaweiAuthHelper). It keeps no
// account, so silent sign-in always fails; the sign-in page is an activity of the HMS Core package,
// whose result AccountAuthManager.parseAuthResultFromIntent reads.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    /** The HMS Core package, which holds the sign-in page. */
    public static final String HMS_PACKAGE = "com.huawei.hwid";
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.action.SIGN_IN";
    public static final String EXTRA_REQUEST_AUTHORIZATION_CODE = "request_authorization_code";
    /** Silent sign-in found no account signed in before. */
    public static final int STATUS_SIGN_IN_REQUIRED = 2001;

    private final Context context;
    private final AccountAuthParams params;

    public AccountAuthService(Context context, AccountAuthParams params) {
        this.context = context;
        this.params = params;
    }

    public Task<AuthAccount> silentSignIn() {
        int available = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        if (available != HuaweiApiAvailability.SUCCESS) {
            return Task.failed(new ApiException(available, "HMS Core is not available on this device"));
        }
        return Task.failed(new ApiException(STATUS_SIGN_IN_REQUIRED, "no account signed in"));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage(HMS_PACKAGE)
                .putExtra(EXTRA_REQUEST_AUTHORIZATION_CODE, params.isAuthorizationCodeRequested());
    }
}
