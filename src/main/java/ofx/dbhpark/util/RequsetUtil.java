/*
 * Sends JSON POST requests asynchronously through one shared OkHttp client.
 */
package ofx.dbhpark.util;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequsetUtil {

    /**
     * One client for the whole app lets every call share its connection pool and thread pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs json to url as application/json; callback runs on OkHttp's thread.
     */
    public static void requsetBypost(String json, String url, Callback callback) {
        // The body is encoded as UTF-8 under the application/json type. enqueue returns at once,
        // and the result arrives only through callback.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(callback);
    }
}
