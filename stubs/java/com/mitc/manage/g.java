// Stand-in for a third-party SDK's start call, which cannot be had here: does nothing.
package com.mitc.manage;

import android.content.Context;

public class g {
    public static void a(Context context) {
    }
}
