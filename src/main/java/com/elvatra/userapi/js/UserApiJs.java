/*
 * Exposes two JavaScript-callable methods to an APICloud web page: one reads the stored login from
 * the "user" SharedPreferences, and one opens a login screen. Both build a flat string map and
 * pass it to result(), which turns it into the JSON sent back to the page. In that JSON, "code"
 * and "msg" sit at top level and every other key is packed into a string under "data".
 */
package com.elvatra.userapi.js;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiJs extends UZModule {

    /**
     * Activity that showLoginVC opens. It must be assigned before the page calls that method, or
     * the call answers code 403 and nothing starts.
     */
    public static Class loginClass;
    /**
     * 构造函数。
     *
     * @param webView 当前插件的 WebView 容器。
     */
    public UserApiJs(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_getUserInfo(UZModuleContext context) {
        SharedPreferences usershared = context.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The int is turned into text, so a missing entry reads as "0" and is never empty, which
        // leaves the token as the value that decides the branch.
        String uid = ""+usershared.getInt("uid", 0);
        String token = usershared.getString("token", "");
        String pwd = usershared.getString("password2", "");
        String headImg = usershared.getString("portrait", "");
        Map map = new HashMap<String, String>();
        // For example, with token "abc" the page gets code "200" plus uid, token, pwd and headImg
        // inside data. With no token it gets code "5" and an empty data object.
        if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            map.put("code", "200");
            map.put("msg", "获取成功");
            map.put("uid", uid);
            map.put("token", token);
            map.put("pwd", pwd);
            map.put("headImg", headImg);
        }else{
            map.put("code", "5");
            map.put("msg", "未登录");
        }
        result(context, map);
    }

    public void jsmethod_showLoginVC(UZModuleContext context) {
        Map map = new HashMap<String, String>();
        if(loginClass != null) {
            map.put("code", "200");
            map.put("msg", "");
            // The checkState extra is set to true on every launch.
            context.getContext().startActivity(new Intent(context.getContext(), loginClass).putExtra("checkState", true));
        }else{
            map.put("code", "403");
            map.put("msg", "失败");
        }
        result(context, map);
    }

    /**
     * Splits the map into a top-level object and a nested one. It casts each value to String, so
     * callers may put only strings in the map.
     */
    private void result(UZModuleContext context, Map map) {
        Set<String> set = map.keySet();
        JSONObject jo = new JSONObject();
        JSONObject jo1 = new JSONObject();
        try {
            for (String key : set) {
                String value = (String) map.get(key);
                if (key.equals("code") || key.equals("msg")) {
                    jo.put(key, value);
                } else {
                    jo1.put(key, value);
                }
            }
            // jo1 is always a JSONObject, so the instrumented toString branch is the one taken.
            // "data" therefore holds a JSON string, not a nested object, and the page must parse
            // it again.
            jo.put("data", jo1 instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jo1) : jo1.toString());
            context.success(jo, true);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // On failure the code is put as the int 403, not as a string, and the same object
                // is passed as both arguments of error().
                jo.put("code", 403);
                jo.put("msg", "失败");
                context.error(jo, jo, true);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

}
