/*
 * Uploads a post's fields and optional attached files as one multipart POST on a background
 * thread, then reports the outcome to an UploadListener on the UI thread. doInBackground builds
 * the request in the shared field method and publishes percentage progress as the entity is
 * written. A 200 reply whose JSON has isOK true becomes RETURN_SUCCESS, and the reply text is kept
 * for the listener. Every other outcome returns RETURN_FAILED, with mErrorMsg either set or left
 * as it was. Set the listener and, if needed, the URL before execute, because both are read later.
 */
package com.smart.cvms.httpuploadfile;

import android.os.AsyncTask;

import com.smart.cvms.UploadListener;
import com.smart.tools.StringUtils;

import io.vov.vitamio.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpUploadFile extends AsyncTask<UploadParam, Integer, Integer> {

	public static final Integer RETURN_SUCCESS = 1;
	public static final Integer RETURN_FAILED = 0;
	/**
	 * Content length, read just before the request is sent; the progress callback divides by it.
	 */
	private long totalSize;

	/**
	 * Shared by two threads: the worker creates it and clears it at the end, and the UI thread may
	 * abort it through CancelUploadTask. Both go through the synchronized StopUploaddMethod.
	 */
	HttpPost method = null;
	private UploadListener iListener = null;
	private String url = "http://www.upload-host.example/do/myapi/upload.php";
	private String mErrorMsg = "";

	private String mSuccessMsg = "";

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public void setUploadListener(UploadListener l) {
		iListener = l;
	}

	/**
	 * cancel(true) also interrupts the worker. The result then arrives in onCancelled, not
	 * onPostExecute. Aborting the request here unblocks a worker still inside execute(), which
	 * an interrupt does not.
	 */
	public void CancelUploadTask() {
		this.cancel(true);
		StopUploaddMethod();
	}

	/**
	 * Synchronized so an abort from the UI thread and the worker's own cleanup cannot both act on
	 * the same request. The null reset makes a second call do nothing.
	 */
	private synchronized void StopUploaddMethod() {
		if (method != null) {
			method.abort();
			method = null;
		}

	}

	@Override
	protected Integer doInBackground(UploadParam... params) {

		UploadParam param = params[0];
		boolean bfileExist = false;
		HttpClient httpClient = new DefaultHttpClient();
		List<File> file = new ArrayList<File>();
		// Part names are offset by one from the files because the list starts with onefile. With
		// two files the parts are named onefile and onefile0.
		List<String> name = new ArrayList<String>();
		name.add("onefile");
		if (param.getFilename().size() > 0) {
			for (int i = 0; i < param.getFilename().size(); i++) {
				file.add(new File(param.getFilename().get(i)));
				name.add("onefile" + String.valueOf(i));
				// One existing file is enough to choose the branch that attaches every listed
				// file.
				if (file.get(i).exists()) {
					bfileExist = true;
				}

			}
		}
		method = new HttpPost(url);
		CustomMultiPartEntity entity = new CustomMultiPartEntity(
				new ProgressListener() {
					@Override
					public void transferred(long num) {
						// Truncated percentage: with totalSize 2048 and num 512 this publishes 25.
						publishProgress((int) ((num / (float) totalSize) * 100));
					}
				});
		try {
			if (bfileExist) {
				entity.addPart("uid", new StringBody(
						String.valueOf(param.getUid()), Charset
								.forName("UTF-8")));
				entity.addPart("message", new StringBody(String.valueOf(param
						.getBlcontent()), Charset.forName("UTF-8")));
				entity.addPart("type", new StringBody(String.valueOf(param
						.getType()), Charset.forName("UTF-8")));
				entity.addPart("lmid", new StringBody(String.valueOf(param
						.getLmid()), Charset.forName("UTF-8")));
				for (int i = 0; i < param.getFilename().size(); i++) {
					entity.addPart(name.get(i), new FileBody(file.get(i)));
				}
			} else {
				entity.addPart("uid", new StringBody(
						String.valueOf(param.getUid()), Charset
								.forName("UTF-8")));
				entity.addPart("message", new StringBody(String.valueOf(param
						.getBlcontent()), Charset.forName("UTF-8")));
				entity.addPart("type", new StringBody(String.valueOf(param
						.getType()), Charset.forName("UTF-8")));
				entity.addPart("lmid", new StringBody(String.valueOf(param
						.getLmid()), Charset.forName("UTF-8")));
			}
			// Taken after all parts are added, so the progress math covers the full body.
			totalSize = entity.getContentLength();
			method.setEntity(entity);

			HttpResponse response = httpClient.execute(method);

			int status = response.getStatusLine().getStatusCode();
			Log.i("AA", "HttpStatus=" + status);
			if (status == 200) {

				StringBuffer json = new StringBuffer();
				HttpEntity result = response.getEntity();
				if (result != null) {
					InputStream is = result.getContent();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					String tempLine;
					while ((tempLine = br.readLine()) != null) {
						json.append(tempLine);
					}
				}
				// A JSON reply without isOK, or without errMessage when isOK is false, throws and
				// lands in the catch below.
				JSONObject jsobj = StringUtils.toJSONObject(json.toString());
				if (jsobj != null) {
					if (jsobj.getBoolean("isOK")) {
						mSuccessMsg = jsobj.toString();
						return RETURN_SUCCESS;
					} else {
						mErrorMsg = jsobj.getString("errMessage");
						return RETURN_FAILED;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a network failure, an abort from CancelUploadTask or a JSON
			// error, replaces the error text with this fixed message about image size.
			mErrorMsg = "图片大小超过2M";

		} finally {
			// Clears method so a later CancelUploadTask does not abort a finished request.
			StopUploaddMethod();
		}

		// Reached for a non-200 status or a null JSON object. mErrorMsg then keeps its earlier
		// value, which is empty on a fresh task.
		return RETURN_FAILED;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Only the two constants are ever returned, so one branch always runs. With no listener
		// the result is dropped.
		if (result == RETURN_SUCCESS) {
			if (iListener != null) {
				iListener.OnSuccess(mSuccessMsg);
			}
		} else if (result == RETURN_FAILED) {
			if (iListener != null) {
				iListener.OnFailed(mErrorMsg);
			}

		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Updates that arrive after cancellation are dropped.
		if (!this.isCancelled() && iListener != null) {
			iListener.OnProgress(values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// The worker has returned by now; CancelUploadTask already aborted the request.
		StopUploaddMethod();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public interface ProgressListener {
		void transferred(long num);
	}

}
