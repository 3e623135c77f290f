// Stand-in for the Vitamio SDK's io.vov.vitamio.LibsChecker: no native libraries to check, Android's player is used.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
