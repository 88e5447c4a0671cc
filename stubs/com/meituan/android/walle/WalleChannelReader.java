// Stand-in for Walle's channel reader, which no registry serves: it reads a channel packed into the APK, and no
// build made here packs one, so there is none.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
