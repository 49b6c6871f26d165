/*
 * The Application: it holds the one Volley queue that every screen's request goes through.
 */
package fetch.fetcher;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApplicationController extends Application {

    /**
     * Set in onCreate, which Android runs before any activity, so getInstance returns it for every
     * screen.
     */
    private static ApplicationController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The queue is built on first use from the application context, so it outlives any one
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Every caller in these files passes the same tag, json_obj_req.
        request.setTag(tag);
        requestQueue.add(request);
    }
}
