// Stand-in for Huawei account kit's options builder (com.huawei.hms.support.account.request),
// which no registry here serves. Written from the app's callers (HuaweiAuthHelper).
package com.huawei.hms.support.account.request;

public final class AccountAuthParamsHelper {
    private boolean authorizationCode;

    public AccountAuthParamsHelper(AccountAuthParams base) {
        this.authorizationCode = base.isAuthorizationCodeRequested();
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(authorizationCode);
    }
}
