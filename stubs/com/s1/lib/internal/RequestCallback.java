// Working replacement for the server SDK's request callback.
package com.s1.lib.internal;

public interface RequestCallback {
    void onSuccess(Object o);

    void onFail(ServerError serverError);
}
