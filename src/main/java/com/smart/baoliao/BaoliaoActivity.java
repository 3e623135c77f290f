/*
 * Screen where a logged-in user writes a report of text plus an optional photo and uploads it.
 * Picking media goes through a bottom dialog and startActivityForResult. onActivityResult stores
 * the chosen file path in mUploadFile, sets type and shows a preview in mShowContent.
 * CompleteBaoliao checks the network, the login and the content, then hands an UploadParam to
 * HttpUploadFile with this activity as listener. The progress bar value is fed by OnProgress and
 * reset to 0 on success or failure, and it also decides whether Back asks before cancelling the
 * upload.
 */
package com.smart.baoliao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.activity.BaseActivity;
import com.smart.app.MyApplication;
import com.smart.cvms.UploadListener;
import com.smart.cvms.httpuploadfile.HttpUploadFile;
import com.smart.cvms.httpuploadfile.UploadParam;
import com.smart.tools.ConnectionUtil;
import com.smart.tools.FileUtil;
import com.smart.tools.StringUtils;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class BaoliaoActivity extends BaseActivity implements View.OnClickListener, UploadListener
{
	/**
	 * Values placed in UploadParam's type field; type starts as IMAGE and only onActivityResult
	 * switches it.
	 */
	public static final String TEXT = "text";
	public static final String IMAGE = "image";
	public static final String VIDEO = "video";
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell which camera or
	 * picker returned.
	 */
	private static final int PIC_CAMERA_RESULT = 1;
	private static final int PIC_SELECT_RESULT = 2;
	private static final int VIDEO_CAMERA_RESULT = 3;
	private static final int VIDEO_SELECT_REUSLT = 4;
	private EditText mUserInput = null;
	private ProgressBar mProgressBar = null;
	private View progressView = null;
	private TextView progressText = null;
	private FrameLayout mShowContent = null;
	private ImageView mPlayBtn = null;
	private String type = IMAGE;
	private HttpUploadFile mUpload = null;
	/**
	 * Absolute path of the attached file; the empty string means no attachment, which
	 * CompleteBaoliao checks by length.
	 */
	private String mUploadFile = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoliao_layout);
		InitView();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.baoliao_back:
				Back();
			break;
			case R.id.baoliao_input_complete:
				CompleteBaoliao();
			break;
			case R.id.text_input:
				mUserInput.setFocusable(true);
				// Toggles rather than shows the soft keyboard, so a second tap on the text button
				// hides it again.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   
			break;
			case R.id.pic_input:
				showPicSelectDialog();
			break;
			case R.id.video_input:
				Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void InitView()
	{
		mUserInput = (EditText) findViewById(R.id.user_input);
		mProgressBar = (ProgressBar) findViewById(R.id.upload_progress);
		progressView = findViewById(R.id.progress_view);
		progressView.setVisibility(View.GONE);
		progressText = (TextView) findViewById(R.id.progress_text);
		mShowContent = (FrameLayout) findViewById(R.id.baoliao_content);
		mShowContent.setOnLongClickListener(new MyOnLongClickListener());
		mPlayBtn = (ImageView) findViewById(R.id.baoliao_play_btn);
		findViewById(R.id.baoliao_back).setOnClickListener(this);
		findViewById(R.id.baoliao_input_complete).setOnClickListener(this);
		findViewById(R.id.text_input).setOnClickListener(this);
		findViewById(R.id.pic_input).setOnClickListener(this);
		findViewById(R.id.video_input).setOnClickListener(this);
	}

	/**
	 * Asks for confirmation only while an upload is in progress, meaning progress strictly between
	 * 0 and 100. At 45 the dialog appears. At 0 (idle, or reset after a result) or at 100, the
	 * upload is cancelled and the activity closes at once.
	 */
	private void Back()
	{
		if(mProgressBar != null)
		{
			if(mProgressBar.getProgress() > 0 && mProgressBar.getProgress() < 100)
			{
				new AlertDialog.Builder(BaoliaoActivity.this).setTitle("提示").
							 setMessage("正在上传是否退出？").setPositiveButton("退出", new DialogInterface.OnClickListener()
							 {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									StopUpload();
									BaoliaoActivity.this.finish();
								}
							}).setNegativeButton("取消", null).show();
			}
			else
			{
				StopUpload();
				this.finish();
			}
		}
		else
		{
			StopUpload();
			this.finish();
		}
	}
	
	/**
	 * Can be called when no upload exists; it then only clears the already-null field.
	 */
	private void StopUpload()
	{
		if(mUpload != null)
		{
			mUpload.CancelUploadTask();
		}
		mUpload = null;
	}
	
	/**
	 * Returns the screen to its empty state after a successful upload by clearing the text, the
	 * attachment path, the preview and the play button.
	 */
	private void ResetLayout()
	{
		mUserInput.setText("");
		mUploadFile = "";
		mShowContent.removeAllViews();
		mPlayBtn.setVisibility(View.GONE);
		StopUpload();
	}
	
	/**
	 * Long-pressing the preview asks before removing the attachment; the typed text and type are
	 * left as they are, and returning true consumes the press.
	 */
	private class MyOnLongClickListener implements View.OnLongClickListener
	{
		@Override
		public boolean onLongClick(View arg0)
		{
			new AlertDialog.Builder(BaoliaoActivity.this).setTitle("提示").
			 setMessage("确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener()
			 {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					mPlayBtn.setVisibility(View.GONE);
					mShowContent.removeAllViews();
					mUploadFile = "";
				}
			}).setNegativeButton("取消", null).show();
			 
			return true;
		}
		
	}
	
	/**
	 * Checks run in order: network, then login, then content. Each failing check shows a toast and
	 * returns before anything is shown or sent, and a missing login also opens UserLogin. Text
	 * alone, a file alone or both pass the content check; whitespace-only text counts as empty
	 * because it is trimmed.
	 */
	private void CompleteBaoliao()
	{
		if(!ConnectionUtil.isNetworkAvailable(this.getApplicationContext()))
		{
			Toast.makeText(this, "没有网络，请开启Wifi或者3G", Toast.LENGTH_SHORT).show();
			return;
		}
		if(MyApplication.getApp().getCurrentUser()==null){
			Toast.makeText(this, "登录后才能爆料", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(this, UserLogin.class);
			startActivity(intent);
			return;
		}
		String strText = mUserInput.getText().toString().trim();
		if(strText.length() == 0 && mUploadFile.length() == 0)
		{
			Toast.makeText(this, "请输入文字或者选择一个文件", Toast.LENGTH_SHORT).show();
			return;
		}

		// The progress view becomes visible before the upload starts and is hidden again only by
		// OnSuccess or OnFailed.
		progressView.setVisibility(View.VISIBLE);
		UploadParam param = new UploadParam();
		param.setUid(MyApplication.getApp().getCurrentUser().getUid());
		param.setBlcontent(mUserInput.getText().toString().trim());
		param.setType(type);
		// The file name is added only when an attachment exists, so a text-only report carries no
		// file.
		if (mUploadFile.length() > 0) param.getFilename().add(mUploadFile);
		// A new HttpUploadFile is made for each submit and kept in mUpload so StopUpload can
		// cancel it.
		mUpload = new HttpUploadFile();
		mUpload.setUploadListener(this);
		mUpload.execute(param);
	}
	
	/**
	 * Starts whatever activity handles the given action string; the request code comes back to
	 * onActivityResult.
	 */
	private void OpenCamera(String strType, int nResultCode)
	{
		Intent intent = new Intent();
		intent.setAction(strType);
		this.startActivityForResult(intent, nResultCode);
	}
	
	/**
	 * Bottom dialog offering camera, gallery or cancel; each button dismisses the dialog after
	 * starting its intent, and a touch outside also closes it.
	 */
	@SuppressLint("InflateParams") private void showPicSelectDialog(){
		final LayoutInflater inflater = getLayoutInflater();
		final View dialogview = inflater.inflate(R.layout.photo_choose_dialog, null);
		final Dialog nevModeDialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		nevModeDialog.setContentView(dialogview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button simuBt = (Button) dialogview.findViewById(R.id.simu_nev);
		simuBt.setText("拍照");
		Button timeBt = (Button) dialogview.findViewById(R.id.time_nev);
		timeBt.setText("本地图片");
		Button cancelBt = (Button) dialogview.findViewById(R.id.cancel_nev);
		cancelBt.setText("取消");
		simuBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OpenCamera("android.media.action.IMAGE_CAPTURE", PIC_CAMERA_RESULT);
				nevModeDialog.dismiss();
				return;
			}
		});
		
		timeBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PIC_SELECT_RESULT);
        
				nevModeDialog.dismiss();
				return;
			}
		});
		
		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nevModeDialog.dismiss();
				return;
			}
		});
		final Window window = nevModeDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height with match-parent width places the dialog along the
		// bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		nevModeDialog.onWindowAttributesChanged(wl);
		nevModeDialog.setCanceledOnTouchOutside(true);
		nevModeDialog.show();
	}

	/**
	 * Uses the same layout and placement as the picture dialog, but its buttons start video
	 * capture or a chooser for local video with the video request codes.
	 */
	@SuppressLint("InflateParams") private void showVideoSelectDialog(){
		final LayoutInflater inflater = getLayoutInflater();
		final View dialogview = inflater.inflate(R.layout.photo_choose_dialog, null);
		final Dialog nevModeDialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		nevModeDialog.setContentView(dialogview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button simuBt = (Button) dialogview.findViewById(R.id.simu_nev);
		simuBt.setText("拍摄");
		Button timeBt = (Button) dialogview.findViewById(R.id.time_nev);
		timeBt.setText("本地视频");
		Button cancelBt = (Button) dialogview.findViewById(R.id.cancel_nev);
		cancelBt.setText("取消");
		simuBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OpenCamera("android.media.action.VIDEO_CAPTURE", VIDEO_CAMERA_RESULT);
				nevModeDialog.dismiss();
				return;
			}
		});
		
		timeBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("video/*");
				Intent wrapperIntent = Intent.createChooser(intent, null);
        startActivityForResult(wrapperIntent, VIDEO_SELECT_REUSLT);
        
				nevModeDialog.dismiss();
				return;
			}
		});
		
		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nevModeDialog.dismiss();
				return;
			}
		});
		final Window window = nevModeDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		nevModeDialog.onWindowAttributesChanged(wl);
		nevModeDialog.setCanceledOnTouchOutside(true);
		nevModeDialog.show();
	}
	
	/**
	 * Decodes the file at mUploadFile at full size and replaces any earlier preview; if decoding
	 * fails, the ImageView is left without a bitmap. The play button is hidden because it applies
	 * only to video.
	 */
	private void ShowPic()
	{
		mPlayBtn.setVisibility(View.GONE);
		Bitmap bt = BitmapFactory.decodeFile(mUploadFile);
		ImageView im = new ImageView(this);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		im.setImageBitmap(bt);
		im.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mShowContent.removeAllViews();
		mShowContent.addView(im, layout);
	}
	
	/**
	 * Shows a thumbnail of the video at mUploadFile together with the play button.
	 */
	private void ShowVideo()
	{
		mPlayBtn.setVisibility(View.VISIBLE);
		// A null result leaves the preview blank.
		Bitmap bt = ThumbnailUtils.createVideoThumbnail(mUploadFile, MediaStore.Video.Thumbnails.MINI_KIND);
		ImageView im = new ImageView(this);
		LinearLayout.LayoutParams imlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		im.setImageBitmap(bt);
		im.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mShowContent.removeAllViews();
		mShowContent.addView(im,imlayout);
		// The listener reads mUploadFile at click time and opens it with the video/mp4 type
		// whatever the file's real format.
		mPlayBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Uri uri = Uri.parse(mUploadFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "video/mp4");
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Cancelled or failed picks return early, so the previous attachment, type and preview stay.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode != RESULT_OK)
		{
			return;
		}
		
		switch(requestCode)
		{
			case PIC_CAMERA_RESULT:
				type = IMAGE;
				// Some camera apps return no Uri and only a small bitmap in the extras under
				// "data". That bitmap is saved as JPEG to a fixed cache path, so each such capture
				// overwrites the last one.
				Uri uri = data.getData();
				if(uri == null )
				{
					//use bundle to get data
					Bundle bundle = data.getExtras();
					if (bundle != null) 
					{
						Bitmap photo = (Bitmap) bundle.get("data"); //get bitmap
						String path =FileUtil.MY_CACHE+"/data";
						// If saving fails, mUploadFile keeps its earlier value and ShowPic
						// previews that file instead.
						if(saveImage(photo, path))
						{
							mUploadFile = path;
						}
					    
						ShowPic();
					}
				}
				else
				{
					// StringUtils.getPath turns the returned Uri into the file path used for both
					// the preview and the upload.
					mUploadFile = StringUtils.getPath(this, uri);
					ShowPic();
				}				
			break;
		case PIC_SELECT_RESULT:
			type = IMAGE;
			uri = data.getData();
			mUploadFile = StringUtils.getPath(this, uri);
			ShowPic();
		break;
			case VIDEO_CAMERA_RESULT:
				type = VIDEO;
				uri = data.getData();
				mUploadFile = StringUtils.getPath(this, uri);
				ShowVideo();
				
			break;
			case VIDEO_SELECT_REUSLT:
				type = VIDEO;
				uri = data.getData();
				mUploadFile = StringUtils.getPath(this, uri);
				ShowVideo();
				break;
		}
		
	}
	
	/**
	 * Writes photo as JPEG at quality 100, replacing any file already at spath. It returns true
	 * only when compress, flush and close all finish without an exception. Any exception,
	 * including one from a null photo, yields false.
	 */
	public static boolean saveImage(Bitmap photo, String spath) 
	{  
		boolean bln = false;
	    try 
	    {  
	      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(spath,  
	          false));  
	      photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
	      bos.flush();  
	      bos.close(); 
	      bln = true;
	    } 
	    catch (Exception e) 
	    {  
	      e.printStackTrace();  
	    }  
	    return bln;
	  }

	/**
	 * progress is treated as a percentage, so 37 sets the bar to 37 and the label to "37%".
	 */
	@Override
	public void OnProgress(Integer progress)
	{
		mProgressBar.setProgress(progress);
		progressText.setText(progress + "%");
	}

	/**
	 * Resetting progress to 0 makes a later Back close without asking, and ResetLayout clears
	 * everything for the next report.
	 */
	@Override
	public void OnSuccess(Object result)
	{
		Toast.makeText(BaoliaoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
		mProgressBar.setProgress(0);
		progressText.setText("" );
		progressView.setVisibility(View.GONE);
		ResetLayout();
	}

	/**
	 * Progress is reset as on success, but the text and attachment are kept so the user can submit
	 * again. The result is shown via String.valueOf, so a null result displays as "null".
	 */
	@Override
	public void OnFailed(Object result)
	{
		mProgressBar.setProgress(0);
		progressText.setText("" );
		progressView.setVisibility(View.GONE);
		String s = String.valueOf(result);
		new AlertDialog.Builder(BaoliaoActivity.this).setTitle("出错了!").
			 setMessage("爆料发生错误:"+s).setPositiveButton("确定", new DialogInterface.OnClickListener()
			 {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
						dialog.dismiss();
				}
			}).show();
	}
}
