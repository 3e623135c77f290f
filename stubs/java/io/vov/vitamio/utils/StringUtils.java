// Stand-in for the Vitamio SDK's io.vov.vitamio.utils.StringUtils: the player clock text.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {
    /** Milliseconds as mm:ss, or hh:mm:ss from one hour on. */
    public static String generateTime(long time) {
        long total = time / 1000;
        long s = total % 60, m = (total / 60) % 60, h = total / 3600;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
