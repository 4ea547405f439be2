// Stand-in for the push SDK's CommonCallback (the real push SDK is not available here).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
