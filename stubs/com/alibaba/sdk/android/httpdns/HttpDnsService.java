/*
 * Stand-in for Aliyun HTTPDNS's service: resolves host names with the system resolver
 * (InetAddress) on a worker thread and caches each IP for TTL_MS. getIpByHostAsync answers from
 * the cache at once (null before the first lookup has finished) and starts a lookup when the entry
 * is missing or stale; a stale IP is still returned when expired IPs are enabled. HTTPS and the
 * network-change hook concern the vendor's servers and are ignored.
 */
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpDnsService {

    static final long TTL_MS = 60_000;

    private static final class Entry {
        final String ip;
        final long resolvedAt;

        Entry(String ip, long resolvedAt) {
            this.ip = ip;
            this.resolvedAt = resolvedAt;
        }
    }

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private final Set<String> pending = new HashSet<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "httpdns");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile boolean logEnabled;
    private volatile boolean expiredIpEnabled;

    HttpDnsService() {
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setHTTPSRequestEnabled(boolean enabled) {
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIpEnabled = enabled;
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        for (String host : hosts) {
            resolve(host);
        }
    }

    public String getIpByHostAsync(String host) {
        Entry entry = cache.get(host);
        boolean fresh = entry != null && System.currentTimeMillis() - entry.resolvedAt < TTL_MS;
        if (!fresh) {
            resolve(host);
        }
        return entry != null && (fresh || expiredIpEnabled) ? entry.ip : null;
    }

    private void resolve(final String host) {
        synchronized (pending) {
            if (!pending.add(host)) {
                return;
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String ip = InetAddress.getByName(host).getHostAddress();
                    cache.put(host, new Entry(ip, System.currentTimeMillis()));
                    if (logEnabled) {
                        Log.d("HttpDns", host + " -> " + ip);
                    }
                } catch (UnknownHostException e) {
                    if (logEnabled) {
                        Log.d("HttpDns", host + " not resolved: " + e.getMessage());
                    }
                } finally {
                    synchronized (pending) {
                        pending.remove(host);
                    }
                }
            }
        });
    }
}
