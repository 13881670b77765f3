// Plain stand-in for the QQ share SDK: QQ is not here, so a share is kept and answered with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onError(new UiError(-1, "QQ is not installed", params.getString("imageLocalUrl")));
    }
}
