package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (device/native, not served): a location fix. No caller
 * reads any of its values.
 */
public class BDLocation {
}
