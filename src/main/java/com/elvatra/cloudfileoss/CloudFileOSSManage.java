/*
 * Moves files between local paths and object storage over HTTP with OkHttp. upload and download
 * each register the task in the inherited taskMap, build a request and hand it to enqueue. enqueue
 * records the running Call under the task key so cancel can stop it. Network callbacks arrive on
 * OkHttp threads and are posted to the main looper before the inherited onProgress, onSuccess and
 * onFailure run.
 */
package com.elvatra.cloudfileoss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileManage;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;
import com.elvatra.mvpframework.utils.XUriUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Object storage behind X.cloudFile(): an upload PUTs the local file to the object's URL, the
 * host's oss/ followed by the task's cloud path, and gives the task that URL; a download GETs the
 * task's URL (else the cloud path's) into its local path. Progress, success and failure reach
 * CloudFileManage on the main looper.
 */
public class CloudFileOSSManage extends CloudFileManage<CloudFileTask> {

    private static final int CHUNK = 8192;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Running calls by task key. enqueue adds an entry, and it is removed when the call ends or is
     * cancelled.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /**
     * Handler on the main looper; every callback to CloudFileManage is posted through it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public CloudFileOSSManage(Context context) {
        super(context);
    }

    /**
     * Makes this the manager that X.cloudFile() returns.
     */
    public static void register(Context context) {
        X.setCloudFile(new CloudFileOSSManage(context));
    }

    @Override
    public CloudFileTask creatTask() {
        return new CloudFileTask();
    }

    @Override
    public void upload(final CloudFileTask task) {
        final String key = task.getKey();
        final String url = objectUrl(task);
        taskMap.put(key, task);
        final File file = new File(task.getLocalPath());
        // Streams the file in 8KB chunks instead of loading it whole, and reports the bytes sent
        // after each chunk. contentLength gives the file size, so the request declares its length
        // up front.
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(@NonNull BufferedSink sink) throws IOException {
                long total = file.length();
                long done = 0;
                byte[] buf = new byte[CHUNK];
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        sink.write(buf, 0, n);
                        // Flushing each chunk pushes it out before the progress for it is posted.
                        sink.flush();
                        done += n;
                        progress(key, done, total);
                    }
                }
            }
        };
        enqueue(key, new Request.Builder().url(url).put(body).build(), new Done() {
            @Override
            public void onResponse(Response response) {
                // The task gets its URL only after a 2xx response; a failed upload leaves it
                // unchanged.
                task.setUrl(url);
                success(key);
            }
        });
    }

    @Override
    public void download(final CloudFileTask task) {
        final String key = task.getKey();
        // A URL already on the task is used as it is; otherwise one is built from the cloud path,
        // as for uploads.
        String url = TextUtils.isEmpty(task.getUrl()) ? objectUrl(task) : task.getUrl();
        taskMap.put(key, task);
        enqueue(key, new Request.Builder().url(url).get().build(), new Done() {
            @Override
            public void onResponse(Response response) throws IOException {
                // Body length, which is -1 when the server sends none; in that case the progress
                // total reports the bytes received so far.
                long total = response.body().contentLength();
                long done = 0;
                File file = new File(task.getLocalPath());
                if (file.getParentFile() != null) {
                    // Creates any missing parent folders so the FileOutputStream can open the
                    // local path.
                    file.getParentFile().mkdirs();
                }
                byte[] buf = new byte[CHUNK];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        progress(key, done, total < 0 ? done : total);
                    }
                }
                // Runs only after the try block has closed both streams.
                success(key);
            }
        });
    }

    @Override
    public void cancel(String key) {
        // Removing the call first leaves its failure callback nothing to remove, and isCanceled
        // there keeps the cancellation from being reported through onFailure.
        Call call = calls.remove(key);
        if (call != null) {
            call.cancel();
        }
        taskMap.remove(key);
    }

    private String objectUrl(CloudFileTask task) {
        return XUriUtil.getUrl("oss/" + task.getCloudPath());
    }

    private interface Done {
        void onResponse(Response response) throws IOException;
    }

    /**
     * The call is stored before it is enqueued, so a cancel made right after upload or download
     * still reaches it.
     */
    private void enqueue(final String key, Request request, final Done done) {
        Call call = client.newCall(request);
        calls.put(key, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                calls.remove(key);
                if (!call.isCanceled()) {
                    failure(key, e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                calls.remove(key);
                try {
                    // A non-2xx status becomes an IOException carrying the code and the URL.
                    if (response.isSuccessful()) {
                        done.onResponse(response);
                    } else {
                        failure(key, new IOException("HTTP " + response.code() + " " + response.request().url()));
                    }
                } catch (IOException e) {
                    failure(key, e);
                } finally {
                    // The response is closed on every path (success, HTTP error or exception),
                    // which frees its connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Called from OkHttp threads; posting keeps onProgress, like onSuccess and onFailure below, on
     * the main thread.
     */
    private void progress(final String key, final long current, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                onProgress(key, current, total);
            }
        });
    }

    private void success(final String key) {
        main.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(key);
            }
        });
    }

    private void failure(final String key, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                onFailure(key, e);
            }
        });
    }
}
