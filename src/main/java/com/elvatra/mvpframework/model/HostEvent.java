package com.elvatra.mvpframework.model;

/**
 * A host chosen in the host list.
 */
public class HostEvent {
    private final String host;

    public HostEvent(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
