package com.sunfusheng.marqueeview;

/**
 * Stand-in for MarqueeView (not served): an item that gives the text the marquee shows for it.
 * Items that are neither this nor a CharSequence show their toString().
 */
public interface IMarqueeItem {

    CharSequence marqueeMessage();
}
