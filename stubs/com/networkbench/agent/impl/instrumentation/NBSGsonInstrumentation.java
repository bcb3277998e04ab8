/*
 * Stand-in for the Tingyun (networkbench) APM agent: a pass-through that records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {
    public static Object fromJson(Gson gson, String json, Class<?> clazz) {
        return gson.fromJson(json, clazz);
    }
}
