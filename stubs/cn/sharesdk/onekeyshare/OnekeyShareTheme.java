/*
 * Stand-in for ShareSDK's one-key share themes; the stand-in shows no share sheet.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
