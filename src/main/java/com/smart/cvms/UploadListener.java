/*
 * Upload callbacks: success or failure with a result object, and progress as an Integer.
 */
package com.smart.cvms;

/**
 * 上传监听接口
 *
 */
public interface UploadListener {
	
	public void OnSuccess(Object arg);
	
	public void OnFailed(Object arg);
	
	public void OnProgress(Integer arg);
	
}
