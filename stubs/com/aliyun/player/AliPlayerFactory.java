/*
 * Stand-in for the Aliyun player SDK's factory: hands out the stand-in AliPlayer, which draws
 * nothing and only keeps a play clock for its source.
 */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
