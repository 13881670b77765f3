// Working replacement for the OTA library's downloader: an asynchronous GET through okhttp 2.
package pointer.no.nrfota.ota.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class NetUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public static void downLoadFirmware(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
