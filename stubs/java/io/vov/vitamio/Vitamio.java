// Stand-in for the Vitamio SDK's io.vov.vitamio.Vitamio: no native decoder to unpack, Android's player is used.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
