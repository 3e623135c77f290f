/*
 * Callback pair for a dialog's confirm and cancel choices.
 */
package com.smart.view;

public interface OnOkCancelListener {

	public abstract void onCancel();

	public abstract void onOk();

}
