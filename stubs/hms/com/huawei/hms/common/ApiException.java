// Stand-in for Huawei HMS's failure type (com.huawei.hms.common.ApiException), which no registry
// here serves. Written from the app's callers (HuaweiAuthHelper reads statusCode and message).
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
