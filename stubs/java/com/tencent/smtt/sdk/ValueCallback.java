// Stand-in for the Tencent X5 browser SDK's com.tencent.smtt.sdk.ValueCallback (answers a file chooser).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
