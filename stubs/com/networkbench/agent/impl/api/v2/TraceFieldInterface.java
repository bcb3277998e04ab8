/*
 * Stand-in for the Tingyun (networkbench) APM agent: a pass-through that records nothing.
 */
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
