// Stand-in for the Vitamio SDK's io.vov.vitamio.utils.StringUtils: the player clock text
// (generateTime, the app's own one).
package io.vov.vitamio.utils;

public class StringUtils extends com.smart.tools.StringUtils {
}
