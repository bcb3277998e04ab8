/*
 * Runs under Robolectric with StubServer as the host. It checks that the application registers
 * LoginActivity as X's login screen, and that X.cloudFile() tasks upload a cache file, report the
 * served URL, store the bytes in the server's objects table and download them back. It also checks
 * that downloading an absent object and uploading an absent local file both end in failure. The
 * run helper handles the asynchronous tasks by attaching a Result callback and pumping
 * TestEnv.idle until one of its fields is set.
 */
package cn.ixlavia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.ixlavia.app.activity.user.LoginActivity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;
import com.elvatra.mvpframework.cloudFile.CompletedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    /** Outcome of one cloud file task. */
    private static class Result implements CompletedCallback {
        /**
         * Set on success; stays null while the task is unfinished.
         */
        CloudFileTask done;
        /**
         * Set on failure, with the exception the task reported.
         */
        Exception error;

        @Override
        public void onSuccess(CloudFileTask task) {
            done = task;
        }

        @Override
        public void onFailure(CloudFileTask task, Exception e) {
            error = e;
        }
    }

    /**
     * Returns after at most 10 s of real time even if neither callback arrived, leaving both
     * fields null for the caller's assertions.
     */
    private static Result run(CloudFileTask task, boolean upload) {
        Result result = new Result();
        // Attached before the transfer starts so that a fast completion is not missed.
        task.addCompletedCallback(result);
        if (upload) {
            task.upload();
        } else {
            task.download();
        }
        long end = System.currentTimeMillis() + 10000;
        while (result.done == null && result.error == null && System.currentTimeMillis() < end) {
            TestEnv.idle();
        }
        return result;
    }

    /** The application sets the login screen and makes X.cloudFile() upload to and download from the stand-in. */
    @Test
    public void applicationSetsLoginAndCloudStorage() throws Exception {
        // Resets the server data and returns its base URL, the prefix of every served address.
        String host = TestEnv.init();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertSame(LoginActivity.class, X.getLoginActivity());

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File local = new File(dir, "tip.jpg");
        byte[] bytes = "a picture of a note".getBytes(StandardCharsets.UTF_8);
        Files.write(local.toPath(), bytes);
        CloudFileTask up = X.cloudFile().creatTask();
        up.setCloudPath("users/1/tips/tip.jpg");
        up.setLocalPath(local.getPath());
        Result uploaded = run(up, true);
        // The message carries the error, or "no answer" when the wait ran out.
        assertNotNull(uploaded.error == null ? "no answer" : uploaded.error.toString(), uploaded.done);
        // The served address is the host plus "oss/" plus the cloud path.
        assertEquals(host + "oss/users/1/tips/tip.jpg", up.getUrl());
        List<Map<String, Object>> stored = StubServer.db().where("objects", "path", "users/1/tips/tip.jpg");
        // The first matching row's raw bytes must equal the bytes uploaded.
        assertArrayEquals(bytes, (byte[]) stored.get(0).get("_bytes"));

        CloudFileTask down = X.cloudFile().creatTask();
        // Downloads by URL, whereas the uploads name a cloud path.
        down.setUrl(up.getUrl());
        down.setLocalPath(new File(dir, "copy.jpg").getPath());
        assertNotNull(run(down, false).done);
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "copy.jpg").toPath()));

        // This cloud path is never uploaded in the test, so the download has nothing to fetch.
        CloudFileTask missing = X.cloudFile().creatTask();
        missing.setCloudPath("users/1/tips/none.jpg");
        missing.setLocalPath(new File(dir, "none.jpg").getPath());
        Result failed = run(missing, false);
        assertNotNull("a missing object was downloaded", failed.error);

        // gone.jpg is never written locally, so the upload has nothing to read.
        CloudFileTask unreadable = X.cloudFile().creatTask();
        unreadable.setCloudPath("users/1/tips/gone.jpg");
        unreadable.setLocalPath(new File(dir, "gone.jpg").getPath());
        assertNotNull("a missing local file was uploaded", run(unreadable, true).error);
        // The failed upload must leave no row behind.
        assertTrue(StubServer.db().where("objects", "path", "users/1/tips/gone.jpg").isEmpty());
    }
}
