// Stand-in for ByteDance's Hume SDK, which no registry serves: it reads a channel packed into the APK, and no
// build made here packs one, so there is no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
