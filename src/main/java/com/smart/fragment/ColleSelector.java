/*
 * Callback with a single method that hands its implementer one boolean flag.
 */
package com.smart.fragment;

public interface ColleSelector {
    public void onColleSelector(boolean isPicSelector);
}
