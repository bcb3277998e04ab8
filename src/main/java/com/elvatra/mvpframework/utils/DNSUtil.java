/*
 * Wraps one shared Alibaba HttpDns service, which is created and configured on first lookup; that
 * setup also lists hosts to resolve ahead of time, and each later lookup asks the service for a
 * host's address.
 */
package com.elvatra.mvpframework.utils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.elvatra.mvpframework.X;

import java.util.ArrayList;

public class DNSUtil {

    /**
     * Shared by both methods and null until initHttpDNS runs, which the first lookup triggers.
     */
    private static HttpDnsService httpdns;
    private static final String HTTPDNS_ACCOUNT_ID = "YOUR_HTTPDNS_ACCOUNT_ID";

    public static void initHttpDNS() {
        // 初始化一个HttpDnsService实例
        httpdns = HttpDns.getService(X.app(), HTTPDNS_ACCOUNT_ID);
        // 开启后可以观察到日志
        httpdns.setLogEnabled(true);
        httpdns.setHTTPSRequestEnabled(true);
        httpdns.setExpiredIPEnabled(true);
        httpdns.setPreResolveAfterNetworkChanged(true);
        // 设置预解析域名列表
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add("app.service.example");
        hosts.add("res.service.example");
        hosts.add("video.stream.example");
        httpdns.setPreResolveHosts(hosts);
    }

    public static String getIpByHostAsync(String host) {
        if (httpdns == null) {
            initHttpDNS();
        }
        // The result is logged and returned unchanged, even when null.
        String ip = httpdns.getIpByHostAsync(host);
        LogUtil.d("解析道DNS: " + host + "  ip=" + ip);
        return ip;
    }
}
