/*
 * Polls DNSUtil.getIpByHostAsync for localhost, which answers null until its lookup has finished,
 * and compares the result with the address the JVM itself resolves.
 */
package com.elvatra.mvpframework.utils;

import static org.junit.Assert.assertEquals;

import com.elvatra.mvpframework.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class DNSUtilTest {

    /** A host looked up through HTTP DNS answers its address once the lookup has run. */
    @Test
    public void hostResolvesToItsAddress() throws Exception {
        String expected = InetAddress.getByName("localhost").getHostAddress();
        String ip = DNSUtil.getIpByHostAsync("localhost");
        // Retries at most 100 times, 50 ms apart (about five seconds), then asserts on whatever
        // was last returned, which may still be null.
        for (int i = 0; i < 100 && ip == null; i++) {
            Thread.sleep(50);
            ip = DNSUtil.getIpByHostAsync("localhost");
        }
        assertEquals(expected, ip);
    }
}
