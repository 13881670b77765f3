// Plain stand-in for the IoT hub SDK's start-up listener.
package com.mltcode.commcenter.iot;

public interface InitializeListener {
    void onInitializeSuccess();

    void onInitializeFailure();
}
