/*
 * Application subclass that stores itself in a static field when created and holds a flag that
 * other code sets to record whether the FM service is running.
 */
package io.vov.vitamio.app;

import android.app.Application;

public class FMApplication extends Application {
    private static FMApplication instance = null;
    private boolean fmServiceIsRunning = false;
    /**
     * Returns null until onCreate has run.
     */
    public static FMApplication getInstance() {
        return instance;
    }
    
    public boolean isFmServiceIsRunning() {
		return fmServiceIsRunning;
	}
    public void setFmServiceIsRunning(boolean fmServiceIsRunning) {
		this.fmServiceIsRunning = fmServiceIsRunning;
	}
    
	@Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
