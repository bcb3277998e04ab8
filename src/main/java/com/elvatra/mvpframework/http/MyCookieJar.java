/*
 * Keeps OkHttp cookies in memory per host and persists them as JSON in local preferences. The
 * single shared instance loads the stored map once when it is created. Responses merge cookies
 * into that map by name, requests take the unexpired ones for the exact host, and the map is
 * written back only when save() or clearCookies() is called. Only name, value and domain are
 * persisted, so restored cookies lose their other attributes.
 */
package com.elvatra.mvpframework.http;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp Cookie 持久化，序列化为JSON后存储在本地偏好设置中
 */
public class MyCookieJar implements CookieJar {
    private static MyCookieJar myCookieJar;
    /**
     * Guards cookieStore in saveFromResponse, loadForRequest and clearCookies.
     */
    private Object lock = new Object();

    // host -> (cookie名 -> cookie)
    private final HashMap<String, HashMap<String, Cookie>> cookieStore = new HashMap<>();

    /**
     * Created lazily with double-checked locking; creating it calls read(), so the first call
     * loads the persisted cookies.
     */
    public static MyCookieJar getInstance() {
        if (myCookieJar == null) {
            synchronized (MyCookieJar.class) {
                if (myCookieJar == null) {
                    myCookieJar = new MyCookieJar();
                }
            }
        }
        return myCookieJar;
    }

    private MyCookieJar() {
        read();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (lock) {
            try {
                HashMap<String, Cookie> tempMap = new HashMap<>();
                // A null or empty cookie list leaves the host's stored cookies untouched.
                if (cookies != null && cookies.size() > 0) {
                    // The host's existing cookies are copied first, so a new cookie replaces an
                    // old one with the same name and the others are kept.
                    HashMap<String, Cookie> oldTempMap = cookieStore.get(url.host());
                    if (oldTempMap != null && oldTempMap.size() > 0) {
                        tempMap.putAll(oldTempMap);
                    }
                    for (Cookie item : cookies) {
                        tempMap.put(item.name(), item);
                    }
                    // The merged copy replaces the host entry; nothing is persisted here.
                    cookieStore.put(url.host(), tempMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        synchronized (lock) {
            // Cookies are matched by exact host, expiry and secure flag, with no path or domain check.
            HashMap<String, Cookie> tempMap = cookieStore.get(url.host());
            if (tempMap != null && tempMap.size() > 0) {
                List<Cookie> cookies = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (Cookie item : tempMap.values()) {
                    // Restored cookies were built with no expiry or secure flag, so OkHttp's
                    // defaults apply: they pass the expiry test and are sent over http as well.
                    if (item.expiresAt() >= now && (!item.secure() || url.isHttps())) {
                        cookies.add(item);
                    }
                }
                // A fresh list is returned each time; it is empty when every cookie is expired, or
                // https-only on an http URL.
                return cookies;
            } else {
                return new ArrayList<>();
            }
        }
    }

    public void clearCookies() {
        synchronized (lock) {
            try {
                cookieStore.clear();
                // The emptied map is persisted as well, so cleared cookies do not come back on the
                // next start.
                save();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将cookie保存到本地
     */
    public void save() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Hosts whose map is empty are skipped.
            for (Map.Entry<String, HashMap<String, Cookie>> entry : cookieStore.entrySet()) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    List<MyCookieEntity> cookieList = new ArrayList<>();
                    for (Cookie cookie : entry.getValue().values()) {
                        MyCookieEntity myCookie = new MyCookieEntity();
                        myCookie.setName(cookie.name());
                        myCookie.setValue(cookie.value());
                        myCookie.setDomain(cookie.domain());
                        cookieList.add(myCookie);
                    }
                    // Each host maps to a JSON string of its cookie list, so the stored value has
                    // JSON nested inside strings and read() parses it in two steps.
                    String cookieString = XJsonUtils.getObjectMapper().writeValueAsString(cookieList);
                    map.put(entry.getKey(), cookieString);
                }
            }
            String cookiesJson = XJsonUtils.getObjectMapper().writeValueAsString(map);
            // Stored with the class's fully qualified name as the key.
            X.prefer().setString(MyCookieJar.class.getName(), cookiesJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地保存的cookie
     */
    public void read() {
        // Any failure while parsing or building a cookie stops loading silently; hosts already
        // placed into cookieStore are kept.
        try {
            // No stored value means there is nothing to load.
            String string = X.prefer().getString(MyCookieJar.class.getName());
            if (string == null) {
                return;
            }
            HashMap<String, String> map = XJsonUtils.getObjectMapper().readValue(string, new TypeReference<HashMap<String, String>>() {
            });
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String stringCookies = entry.getValue();
                    List<MyCookieEntity> cookies = XJsonUtils.getObjectMapper().readValue(stringCookies, new TypeReference<List<MyCookieEntity>>() {
                    });
                    if (cookies != null && cookies.size() > 0) {
                        HashMap<String, Cookie> tempMap = new HashMap<>();
                        for (MyCookieEntity item : cookies) {
                            // Only name, value and domain are restored; Cookie.Builder fills in
                            // everything else with its defaults.
                            Cookie cookie = new Cookie.Builder().name(item.getName())
                                    .value(item.getValue())
                                    .domain(item.getDomain())
                                    .build();
                            tempMap.put(item.getName(), cookie);
                        }
                        cookieStore.put(entry.getKey(), tempMap);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The Jackson-mapped form of a cookie, holding only the fields that are persisted.
     */
    private static class MyCookieEntity {
        private String name;
        private String value;
        private String domain;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }

}
