// Stand-in for Huawei account kit's signed-in account (com.huawei.hms.support.account.result),
// which no registry here serves. Written from the app's callers (HuaweiAuthHelper reads
// authorizationCode).
package com.huawei.hms.support.account.result;

public final class AuthAccount {
    private final String authorizationCode;

    public AuthAccount(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
