/*
 * Stand-in helper shared by the stand-in AliPlayer and AliMediaDownloader (not an SDK class):
 * finds the media behind a source and opens it. A UrlSource names a file path, a file:// URL or
 * an http(s) URL; a VidAuth's play auth is the http(s) URL of the video's file as the server
 * serves it, refused as expired once a query parameter "expires" (epoch ms) has passed. The
 * stand-in plays every medium at BYTES_PER_SECOND, so its duration is its byte length / 1024 s.
 */
package com.aliyun.player;

import android.net.Uri;
import android.text.TextUtils;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class StandInMedia {

    public static final long BYTES_PER_SECOND = 1024;

    private StandInMedia() {
    }

    /** A source that cannot be read, with the error the player or downloader reports. */
    public static class Failure extends IOException {
        public final ErrorCode code;

        public Failure(ErrorCode code, String msg) {
            super(msg);
            this.code = code;
        }

        public ErrorInfo toErrorInfo(String location) {
            return new ErrorInfo(code, getMessage(), location);
        }
    }

    /** An opened medium: its stream and its byte length (-1 if the server gave none). */
    public static class Opened {
        public final InputStream in;
        public final long length;

        Opened(InputStream in, long length) {
            this.in = in;
            this.length = length;
        }
    }

    /** The location a UrlSource or VidAuth points at. */
    public static String locate(Object source) throws Failure {
        if (source instanceof UrlSource) {
            String uri = ((UrlSource) source).getUri();
            if (TextUtils.isEmpty(uri)) {
                throw new Failure(ErrorCode.ERROR_UNKNOWN, "empty url");
            }
            return uri;
        }
        if (source instanceof VidAuth) {
            String auth = ((VidAuth) source).getPlayAuth();
            if (auth == null || !(auth.startsWith("http://") || auth.startsWith("https://"))) {
                throw new Failure(ErrorCode.ERROR_UNKNOWN, "play auth is not a media url");
            }
            String expires = Uri.parse(auth).getQueryParameter("expires");
            if (expires != null && Long.parseLong(expires) < System.currentTimeMillis()) {
                throw new Failure(ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME, "play auth expired");
            }
            return auth;
        }
        throw new Failure(ErrorCode.ERROR_UNKNOWN, "no source");
    }

    public static boolean isRemote(String location) {
        return location.startsWith("http://") || location.startsWith("https://");
    }

    /** Opens a file path, a file:// URL or an http(s) URL. */
    public static Opened open(String location) throws Failure {
        try {
            if (isRemote(location)) {
                HttpURLConnection c = (HttpURLConnection) new URL(location).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                int status = c.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    c.disconnect();
                    throw new Failure(ErrorCode.ERROR_UNKNOWN, "HTTP " + status);
                }
                return new Opened(c.getInputStream(), c.getContentLengthLong());
            }
            File file = new File(location.startsWith("file:") ? Uri.parse(location).getPath() : location);
            if (!file.isFile()) {
                throw new Failure(ErrorCode.ERROR_UNKNOWN, "no such file");
            }
            return new Opened(new FileInputStream(file), file.length());
        } catch (SocketTimeoutException e) {
            throw new Failure(ErrorCode.ERROR_LOADING_TIMEOUT, "loading timeout");
        } catch (Failure e) {
            throw e;
        } catch (IOException e) {
            throw new Failure(ErrorCode.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        }
    }

    /** The byte length of a medium, read to its end when the server gives no length. */
    public static long length(String location) throws Failure {
        Opened opened = open(location);
        try {
            return opened.length >= 0 ? opened.length : copy(opened.in, null);
        } catch (IOException e) {
            throw new Failure(ErrorCode.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        } finally {
            close(opened.in);
        }
    }

    /** Copies in to out (or only counts when out is null) and returns the bytes read. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            if (out != null) {
                out.write(buf, 0, n);
            }
            total += n;
        }
        return total;
    }

    public static long durationMs(long bytes) {
        return bytes * 1000 / BYTES_PER_SECOND;
    }

    static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
