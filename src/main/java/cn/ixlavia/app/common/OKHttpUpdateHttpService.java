/*
 * Performs XUpdate's update-check requests with OkHttp. asyncGet appends each param to the URL
 * query and asyncPost form-encodes them; both hand the request to enqueue, which runs it
 * asynchronously and reports either the response body text or an error to XUpdate's callback. A
 * malformed URL is reported through the callback rather than thrown to the caller.
 */
package cn.ixlavia.app.common;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * XUpdate's network requests through OkHttp: the update check's params go into the query of a GET
 * or the form body of a POST, and the reply body is handed back as the update JSON.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * One client serves every request made through this instance, so its connection pool and
     * dispatcher are reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        // HttpUrl.parse returns null for a string that is not an http or https URL, so that case
        // goes to onError instead of building a request.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // addQueryParameter encodes key and value; a map {version=3} gives "?version=3", and a
            // null value becomes the text "null" through String.valueOf.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request;
        try {
            // Request.Builder.url(String) throws IllegalArgumentException for an invalid URL, so
            // the POST path catches that here instead of parsing the URL first.
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            callBack.onError(e);
            return;
        }
        enqueue(request, callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // OkHttp calls this on its own background thread for network failures, timeouts
                // and cancellation.
                callBack.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // Only a 2xx reply with a body counts as success; a 404, for example, becomes
                    // an IOException with the message "HTTP 404".
                    if (response.isSuccessful() && response.body() != null) {
                        callBack.onSuccess(response.body().string());
                    } else {
                        callBack.onError(new IOException("HTTP " + response.code()));
                    }
                } finally {
                    // Closing in finally releases the connection even when reading the body or the
                    // callback throws.
                    response.close();
                }
            }
        });
    }
}
