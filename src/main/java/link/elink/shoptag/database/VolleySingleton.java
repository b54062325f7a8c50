package link.elink.shoptag.database;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app. When the system property shoptag.server is set (for
 * example http://127.0.0.1:8080/), every request goes to that server instead: the scheme and
 * host of its URL are replaced and the path is kept.
 */
public class VolleySingleton {
    private static VolleySingleton mInstance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(url -> {
            String server = System.getProperty("shoptag.server");
            if (server == null || server.isEmpty()) {
                return url;
            }
            // "https://host/android/x.php" -> server + "android/x.php"
            int path = url.indexOf('/', url.indexOf("://") + 3);
            return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
        }));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
