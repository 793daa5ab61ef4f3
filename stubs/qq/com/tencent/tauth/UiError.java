// Stand-in for the QQ open SDK's error value (com.tencent.tauth.UiError), which no registry here
// serves. Written from the app's callers (QQAuthHelper reads errorMessage).
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
