/*
 * Stand-in for the Tingyun (networkbench) APM agent: a pass-through that records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
