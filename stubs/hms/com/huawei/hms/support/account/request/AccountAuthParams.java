// Stand-in for Huawei account kit's sign-in options (com.huawei.hms.support.account.request),
// which no registry here serves. Written from the app's callers (HuaweiAuthHelper): the default
// options, and whether an authorization code is asked for.
package com.huawei.hms.support.account.request;

public final class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false);

    private final boolean authorizationCode;

    AccountAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public boolean isAuthorizationCodeRequested() {
        return authorizationCode;
    }
}
