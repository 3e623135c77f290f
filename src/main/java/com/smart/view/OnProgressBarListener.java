/*
 * Receives a progress bar's current and maximum values when progress changes.
 */
package com.smart.view;

public interface OnProgressBarListener {

    public abstract void onProgressChange(int current, int max);

}
