// Stand-in for the Vitamio SDK's io.vov.vitamio.utils.Log: i() hands on to android.util.Log (the app's HLog).
package io.vov.vitamio.utils;

public class Log extends com.smart.tools.HLog {
}
