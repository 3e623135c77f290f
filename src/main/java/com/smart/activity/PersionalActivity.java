/*
 * Shows and edits the logged-in user's profile: background threads call HttpApi and post result
 * codes to mHandler, which refreshes the header image and list, restores data or forces a new
 * login. List rows open dialogs whose callbacks validate input, record the edit in tempUser and
 * call updateUserInfo with a flag that chooses which result messages are sent. The avatar flow
 * runs pick-or-capture, then crop, then upload, passing the image between steps through the single
 * file mFileTemp. Profile edits and the avatar only work after the first successful fetch, because
 * tempUser and isOk are set there.
 */
package com.smart.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.adapter.PersionalListAdapter;
import com.smart.app.BroadcastKey;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.cvms.HttpApi.Param;
import com.smart.cvms.UploadListener;
import com.smart.cvms.httpuploadfile.HttpUploadFile;
import com.smart.cvms.httpuploadfile.UploadParam;
import com.smart.dialog.ChooseDialog;
import com.smart.dialog.InputDialog;
import com.smart.dialog.UpdatePassword_dialog;
import com.smart.entity.User;
import com.smart.fragment.MsgWhat;
import com.smart.tools.ImageUtil;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.tools.StringUtils;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人页面
 */
public class PersionalActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener, UploadListener {
	/** The Constant REQUEST_CODE_GALLERY. */
	public static final int REQUEST_CODE_GALLERY = 1;

	/** The Constant REQUEST_CODE_TAKE_PICTURE. */
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;

	/** The Constant REQUEST_CODE_CROP_IMAGE. */
	public static final int REQUEST_CODE_CROP_IMAGE = 3;

	/** The Constant TEMP_PHOTO_FILE_NAME. */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_headimage.jpg";

	/** 返回按钮 */
	private ImageView backBt;

	/** 用户头像 */
	private ImageView header;

	/** 个人信息展示的ListView */
	private ListView listView;

	/** 退出按钮 */
	private Button exitBt;

	/** 通用适配器 */
	private PersionalListAdapter mAdapter;

	/** 个人信息数据源 */
	private static final List<String> strList = Arrays.asList("用户名", "昵称", "性别",
			"密码", "邮箱", "推荐人");

	/**
	 * Flag for ordinary field edits; success and failure post POST_DATA_OK or POST_DATA_ERROR.
	 */
	private static final int FLAG_UPDATE_OTHER = 0;

	/**
	 * Flag for the referee edit; same messages as FLAG_UPDATE_OTHER, but success also stores
	 * is_update_referce as true.
	 */
	private static final int FLAG_UPDATE_REFERCE = 1;

	/**
	 * Flag for a password change; the result posts POST_PASSWORD_OK or POST_PASSWORD_ERROR, so
	 * success ends the session.
	 */
	private static final int FLAG_UPDATE_POSSWORD = 2;

	/** 用户资料缓存，以防修改失败后，恢复数据 */
	private User tempUser;

	/**
	 * Stays false until a GET_DATA_OK message arrives, so header clicks do nothing until profile
	 * data has loaded.
	 */
	private boolean isOk = false;

	/**
	 * Holds the single local path handed to the uploader; rebuilt for each crop result.
	 */
	private List<String> mUploadFile;

	private HttpUploadFile mUpload = null;

	/**
	 * Shared by every avatar step: checkStorage sets it, the camera or gallery copy writes it,
	 * CropImage edits it in place, and the upload and OnSuccess read it.
	 */
	private File mFileTemp;

	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that creates
	 * the activity; the worker threads only post message codes here so that all view and toast
	 * work stays on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MsgWhat.GET_DATA_OK) {
				isOk = true;
				// 获取数据成功，刷新界面
				tempUser = MyApplication.getApp().getCurrentUser();
				// tempUser is reassigned from the application's current user on every successful
				// fetch, which also throws away any edits left in it from a failed post.
				String headerUrl = tempUser.getIcon();
				if (!headerUrl.isEmpty()) {
					ImageLoader.getInstance().displayImage(headerUrl, header,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// The round version is set only once loading succeeds; a
									// failed or cancelled load leaves the header as it was.
									if (loadedImage != null) {
										header.setImageBitmap(ImageUtil
												.getRoundImage(loadedImage));
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}
				// The adapter is rebuilt from the fixed label list on every fetch rather than only
				// refreshed.
				mAdapter = new PersionalListAdapter(PersionalActivity.this,
						strList);
				listView.setAdapter(mAdapter);
			} else if (msg.what == MsgWhat.GET_DATA_ERROR) {
				// 获取数据失败，显示错误信息
				Toast.makeText(PersionalActivity.this,
						R.string.personal_get_data_error, Toast.LENGTH_LONG)
						.show();
			} else if (msg.what == MsgWhat.POST_DATA_OK) {
				// 上传数据成功，刷新界面
				Toast.makeText(PersionalActivity.this, R.string.personal_update_ok,
						Toast.LENGTH_LONG).show();
				// Success stores tempUser, which already holds the new value, as the current user
				// before the list redraws.
				MyApplication.getApp().setCurrentUser(tempUser);
				mAdapter.notifyDataSetChanged();
			} else if (msg.what == MsgWhat.POST_DATA_ERROR) {
				// 上传数据失败，显示错误信息
				Toast.makeText(PersionalActivity.this, R.string.personal_update_error,
						Toast.LENGTH_LONG).show();
				// 上传失败后，恢复数据
				getPesonalInfo();
			} else if (msg.what == MsgWhat.POST_PASSWORD_OK) {
				// 上传用户密码数据成功，要求用户从新登录系统
				Toast.makeText(MyApplication.getApp(),
						R.string.personal_update_password_ok, Toast.LENGTH_SHORT)
						.show();
				// A password change clears the session, sends the login broadcast, and replaces
				// this screen with the login screen.
				MyApplication.getApp().setCurrentUser(null);
				sendBroadcast(new Intent(BroadcastKey.LOGIN_ACTION));
				startActivity(new Intent(PersionalActivity.this,
						UserLogin.class));
				finish();
			} else if (msg.what == MsgWhat.POST_PASSWORD_ERROR) {
				// 上传用户密码数据失败
				Toast.makeText(PersionalActivity.this, R.string.personal_update_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * initView must run before getPesonalInfo, because the fetch result handler writes to header
	 * and listView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persional_layout);
		initView();
		getPesonalInfo();
	}

	/**
	 * Inits the view.
	 */
	private void initView() {
		backBt = (ImageView) findViewById(R.id.persional_back);
		backBt.setOnClickListener(this);
		header = (ImageView) findViewById(R.id.persional_user_header);
		header.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.persional_list);
		listView.setOnItemClickListener(this);
		exitBt = (Button) findViewById(R.id.persional_exit);
		exitBt.setOnClickListener(this);
	}

	/**
	 * 获取个人用户信息
	 */
	private void getPesonalInfo() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Runs off the main thread because HttpApi makes a blocking network call; the call
				// reads getCurrentUser(), so a user must already be logged in.
				if (HttpApi.getUserInfo(MyApplication.getApp()
						.getCurrentUser().getUid())) {
					mHandler.sendEmptyMessage(MsgWhat.GET_DATA_OK);
				} else {
					mHandler.sendEmptyMessage(MsgWhat.GET_DATA_ERROR);
				}
			}
		}.start();

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.persional_back:
			finish();
			break;
		case R.id.persional_user_header:
			// Blocks avatar changes before the first fetch succeeds, since the upload needs loaded
			// user data.
			if (isOk) {
				showChooseHeadImageDialog();
			}
			break;
		case R.id.persional_exit:
			MyApplication.getApp().setCurrentUser(null);
			sendBroadcast(new Intent(BroadcastKey.LOGIN_ACTION));
			// 退出时把推荐人修改标志置为未修改
			SharedPreferencesUtil.saveData(this, "is_update_referce", false);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		// Positions follow the order of strList, so position 0 (the user name row) is not
		// editable; 1 to 5 map to nickname, sex, password, email and referee.
		switch (position) {
		case 1:
			showInputUserNameDialog();
			break;
		case 2:
			showChooseSexDialog();
			break;
		case 3:
			showUpdatePasswordDialog();
			break;
		case 4:
			showInputEmailDialog();
			break;
		case 5:
			showReferceDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * 弹出输入昵称对话框
	 */
	private void showInputUserNameDialog() {
		// The array is passed to InputDialog, with the current nickname as its second entry.
		String[] s = { "修改昵称",
				MyApplication.getApp().getCurrentUser().getNickname(),
				"请输入昵称", "昵称不能为空" };
		InputDialog mDialog = new InputDialog(this, s,
				new InputDialog.OnInputDialogCallBackListener() {

					@Override
					public void onOk(String text) {
						updateUserName(text);
					}

					@Override
					public void onCancel() {

					}
				});
		mDialog.show();
	}

	/**
	 * 弹出性别选择对话框
	 */
	private void showChooseSexDialog() {
		String[] s = { "修改性别", "男", "女" };
		ChooseDialog mDialog = new ChooseDialog(this, s,
				new ChooseDialog.OnCallBackListener() {

					@Override
					public void onTwo() {
						// The second option (女) sends 2 and the first (男) sends 1, matching the
						// order of the labels.
						updateSex(2);
					}

					@Override
					public void onFirst() {
						updateSex(1);
					}
				});
		mDialog.show();
	}

	/**
	 * 弹出修改密码对话框
	 */
	private void showUpdatePasswordDialog() {
		UpdatePassword_dialog mDialog = new UpdatePassword_dialog(this,
				new UpdatePassword_dialog.OnUpdatePasswordCallBackListener() {
					@Override
					public void onOk(String oldPassword, String newPassword) {
						updatePassword(oldPassword, newPassword);
					}

					@Override
					public void onCancel() {

					}
				});
		mDialog.show();
	}

	/**
	 * 弹出输入用户邮箱对话框
	 */
	private void showInputEmailDialog() {
		String[] s = { "修改邮箱",
				MyApplication.getApp().getCurrentUser().getEmail(),
				"请输入邮箱", "邮箱不能为空" };
		InputDialog mDialog = new InputDialog(this, s,
				new InputDialog.OnInputDialogCallBackListener() {

					@Override
					public void onOk(String text) {
						updateEmail(text);
					}

					@Override
					public void onCancel() {

					}
				}, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mDialog.show();
	}

	/**
	 * 弹出推荐人输入对话框
	 */
	private void showReferceDialog() {
		// The dialog opens only when no referee is stored, so once a referee is set, that row does
		// nothing.
		if (MyApplication.getApp().getCurrentUser().getReferee().isEmpty()) {
			String[] s = { "添加推荐人", "", "请输入推荐人", "不能为空" };
			InputDialog mDialog = new InputDialog(this, s,
					new InputDialog.OnInputDialogCallBackListener() {

						@Override
						public void onOk(String text) {
							updateReferce(text);
						}

						@Override
						public void onCancel() {

						}
					});
			mDialog.show();
		}
	}

	/**
	 * 弹出头像选择对话框
	 */
	private void showChooseHeadImageDialog() {
		String[] s = { "更换头像", "拍照", "从相册中选择" };
		ChooseDialog mDialog = new ChooseDialog(this, s,
				new ChooseDialog.OnCallBackListener() {
					@Override
					public void onTwo() {
						// 选择从相册获取
						openGallery();
					}

					@Override
					public void onFirst() {
						// 选择拍照获取
						takePicture();
					}
				});
		mDialog.show();
	}

	/**
	 * Open gallery.
	 */
	private void openGallery() {
		// Called for its side effect of choosing mFileTemp, which onActivityResult later copies
		// the picked image into.
		checkStorage();
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		startActivityForResult(i, REQUEST_CODE_GALLERY);
	}

	/**
	 * Take picture.
	 */
	private void takePicture() {
		String state = checkStorage();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// The camera is launched only when external storage is mounted; otherwise only a toast
			// is shown, even though checkStorage has chosen an internal fallback file.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// EXTRA_OUTPUT makes the camera app write straight to mFileTemp, which is why the
				// TAKE_PICTURE result needs no data copy.
				Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
			} else {
				Toast.makeText(getApplicationContext(), "SD卡不存在", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start crop image.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		// Equal aspect values request a square crop, which suits the round avatar drawing.
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Update sex.
	 */
	private void updateSex(int sex) {
		// Skips the network call when the chosen sex matches the current one; for example,
		// choosing 男 (1) when getSex() is already 1 does nothing.
		if (MyApplication.getApp().getCurrentUser().getSex() != sex) {
			tempUser.setSex(sex);
			Param[] params = { new Param("sex", sex + "") };
			updateUserInfo(params, FLAG_UPDATE_OTHER);
		}
	}

	/**
	 * Each call starts a new thread, so overlapping edits run in parallel and the handler sees
	 * their results in whatever order they finish.
	 */
	private void updateUserInfo(final Param[] params, final int flag) {
		new Thread() {
			public void run() {
				super.run();
				if (flag == FLAG_UPDATE_OTHER) {
					if (HttpApi.updateUserInfo(params)) {
						mHandler.sendEmptyMessage(MsgWhat.POST_DATA_OK);
					} else {
						mHandler.sendEmptyMessage(MsgWhat.POST_DATA_ERROR);
					}
				} else if (flag == FLAG_UPDATE_POSSWORD) {
					if (HttpApi.updateUserInfo(params)) {
						mHandler.sendEmptyMessage(MsgWhat.POST_PASSWORD_OK);
					} else {
						mHandler.sendEmptyMessage(MsgWhat.POST_PASSWORD_ERROR);
					}
				} else if (flag == FLAG_UPDATE_REFERCE) {
					// The preference is written on the worker thread before the message is posted,
					// so it is already saved when the success toast shows.
					if (HttpApi.updateUserInfo(params)) {
						// 推荐人上传成功后记录推荐人已修改
						SharedPreferencesUtil.saveData(PersionalActivity.this,
								"is_update_referce", true);
						mHandler.sendEmptyMessage(MsgWhat.POST_DATA_OK);
					} else {
						mHandler.sendEmptyMessage(MsgWhat.POST_DATA_ERROR);
					}
				}
			}
		}.start();
	}

	/**
	 * Update referce.
	 */
	private void updateReferce(String referee) {
		tempUser.setReferee(referee);
		// The referee value is sent under the server field name "question".
		Param[] params = { new Param("question", referee) };
		updateUserInfo(params, FLAG_UPDATE_REFERCE);
	}

	/**
	 * Update user name.
	 */
	private void updateUserName(String userName) {
		// Invalid nicknames are dropped without feedback, and tempUser is changed only after the
		// check passes.
		if (StringUtils.isNicknameOk(userName)) {
			tempUser.setNickname(userName);
			Param[] params = { new Param("truename", userName) };
			updateUserInfo(params, FLAG_UPDATE_OTHER);
		}
	}

	/**
	 * Update password.
	 */
	private void updatePassword(String oldPassword, String newPassword) {
		// The old password is checked on the client against the value held in tempUser before any
		// request is made.
		if (oldPassword.equals(tempUser.getPassword())) {
			// The new password must differ from the old one and pass isPaswordOk; for example, old
			// "abc123" with new "abc123" shows the not-rule toast.
			if (!oldPassword.equals(newPassword)
					&& StringUtils.isPaswordOk(newPassword)) {
				Param[] params = { new Param("password", newPassword) };
				updateUserInfo(params, FLAG_UPDATE_POSSWORD);
			} else {
				Toast.makeText(this, R.string.personal_possword_not_rule,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, R.string.personal_possword_now_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Update email.
	 */
	private void updateEmail(String email) {
		if (StringUtils.isEmailOk(email)) {
			tempUser.setEmail(email);
			Param[] params = { new Param("email", email) };
			updateUserInfo(params, FLAG_UPDATE_OTHER);
		}
	}

	/**
	 * Chooses where mFileTemp lives and returns the storage state, so takePicture can reuse the
	 * same check.
	 */
	private String checkStorage() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// When storage is mounted, the temp file goes in ImageLoader's disc cache directory;
			// otherwise it goes in the app's private files directory, under the same name.
			mFileTemp = new File(
					ImageLoader.getInstance().getDiscCache().getDirectory()
							.getAbsolutePath(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		return state;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// Cancelled or failed results are ignored completely, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				try {
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startCropImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_TAKE_PICTURE:
				startCropImage();
				break;
			case REQUEST_CODE_CROP_IMAGE:
				// Only the null check uses the returned path; the upload reads mFileTemp, which
				// the crop screen was given as its input.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					return;
				}
				// 上传图片
				UploadParam param = new UploadParam();
				param.setUid(MyApplication.getApp().getCurrentUser()
						.getUid());
				param.setBlcontent("icon");
				// The list holds exactly one entry, so each upload sends one avatar file with the
				// icon content type.
				mUploadFile = new ArrayList<String>();
				mUploadFile.add(mFileTemp.getPath());
				param.setFilename(mUploadFile);
				mUpload = new HttpUploadFile();
				mUpload.setUrl("http://www.upload-host.example/do/myapi/icon.php");
				mUpload.setUploadListener(this);
				mUpload.execute(param);
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Copies until read returns -1, in chunks of up to 1024 bytes; for example, a 2500-byte stream
	 * is written as 1024, 1024 and 452 bytes. Neither stream is closed here, so the caller must
	 * close both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	public void OnProgress(Integer progress) {

	}

	/**
	 * The header is redrawn from the local cropped file instead of fetched from the server, so it
	 * updates without a new profile fetch.
	 */
	@Override
	public void OnSuccess(Object result) {
		// 上传头像成功
		Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT)
				.show();
		header.setImageBitmap(ImageUtil.getRoundImage(BitmapFactory
				.decodeFile(mFileTemp.getPath())));
	}

	/**
	 * A failed upload leaves the header showing the previous image.
	 */
	@Override
	public void OnFailed(Object result) {
		// 上传头像失败
		Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT)
				.show();
	}

}
