// Stand-in for the QQ open SDK's login listener (com.tencent.tauth.IUiListener), which no registry
// here serves. Written from the app's callers (QQAuthHelper): the four callbacks it overrides.
package com.tencent.tauth;

public interface IUiListener {
    /** The login answer: a JSONObject built from the QQ app's result extras. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
