/*
 * Stand-in for the Tingyun (networkbench) APM agent: a pass-through that records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
