/*
 * Holds one shared Jackson ObjectMapper. It ignores JSON fields the target class lacks, and it
 * writes objects with no properties as empty JSON instead of failing.
 */
package com.elvatra.mvpframework.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * The one Jackson mapper of the app (requests, replies, stored objects).
 */
public class XJsonUtils {
    /**
     * Configured in the static initializer before first use, so every caller gets the same
     * settings.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
