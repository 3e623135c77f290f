/*
 * Plays a channel's stream in a fixed-height player above a seven-day program list, and lets the
 * user flip that lower panel to a comment view and post a text-and-picture report. onCreate reads
 * the channel id, title, stream URL and template flag from the intent, then builds the day tabs,
 * the player, the receiver and the report popup, and only then starts the stream. The day-list
 * fragments steer playback through three broadcasts: "program_url" switches between an on-demand
 * path and the live source, "dateview" moves the playing-day index and reinitialises every list,
 * and "program" passes the live flag to the playing list. Reports go through HttpUploadFile, whose
 * results come back through the UploadListener callbacks, while sharing first fetches share
 * entries over HTTP. liveUrl, playUrl and curPlayingFragmentIndex are shared by the receiver, the
 * today-fragment callback and the list refresh.
 */
package com.smart.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsano.share.ShareTools;
import com.smart.activity.BaseActivity;
import com.smart.app.MyApplication;
import com.smart.cvms.UploadListener;
import com.smart.cvms.httpuploadfile.HttpUploadFile;
import com.smart.cvms.httpuploadfile.UploadParam;
import com.smart.entity.Live_share;
import com.smart.fragment.ListFragMent;
import com.smart.tools.AnimHelper;
import com.smart.tools.ConnectionUtil;
import com.smart.tools.DateUtil;
import com.smart.tools.FileUtil;
import com.smart.tools.OkHttpClientManager;
import com.smart.tools.StringUtils;
import com.smart.user.UserLogin;
import com.smart.view.CommentLayout;
import com.smart.zjk.R;
import com.telrofen.view.SmartSampleHorizontalScrollViewPager;
import com.squareup.okhttp.Request;

import io.vov.vitamio.LibsChecker;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LivePlayerActivity extends BaseActivity implements OnClickListener,UploadListener {

	private SmartSampleHorizontalScrollViewPager vPager;

	private String playUrl = "";
	/**
	 * Index, 0 to 6, of the day list whose program is playing; 0 is today, matching the tab order
	 * built in createTab.
	 */
	private int curPlayingFragmentIndex = 0;
	/**
	 * Set only when onPause actually paused a playing video, so onResume never starts a video the
	 * user had paused.
	 */
	private boolean isPause=false;
	private List<Live_share> mListData=new ArrayList<Live_share>();
	/**
	 * Chooses between the two live branches in changePlayUrl; while false, a live request always
	 * replays liveUrl.
	 */
	private boolean isXuNi=false;
	private int id;
	
	private ShareTools mShareTools;
	private RelativeLayout header;
	private TextView mTitle;
	private TextView commentEdit;
	private EditText commentEdit_pop;
	/**点击进入评论*/
	private View contentLayout, commentView, programListLayout;
	private float centerX = 0, centerY = 0;
	private String title;
	private AudioManager mAudioManager;
	private ImageView mBack,mshare,baoliao_live_img;
	private View  mView;
	private List<ListFragMent> fragments;
	private TabFragmentPagerAdapter mAdapter;
	
	private CommentLayout commentLayout;
	private TextView upload;

	private String liveUrl;
	private MyPlayer player;
	/**
	 * Player height in portrait, three quarters of the screen width (1080 px wide gives 810),
	 * reused when full screen is left.
	 */
	private int nTempHeight;
	//爆料详情	
	private PopupWindow pop=null;	
	//选择照片
	private static final int PIC_CAMERA_RESULT = 1;
	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	 */
	private static final int PIC_SELECT_RESULT = 2;
	//照片
	private String mUploadFile="";
	//上传参数
	private List<String> mUploadFileList;
	private HttpUploadFile mUpload=null;
	//爆料添加图片
	private LinearLayout baoliao_popup;
	// 弹窗定义
	private View parentView;	
	//是否为专题模板
	private int isLunBo=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);		
		parentView =getLayoutInflater().inflate(R.layout.activity_player, null);
		/** 首先执行解码器的初始化，如果失败,则不能往下进行 */
		if (LibsChecker.checkVitamioLibs(this)) {
			contentLayout = findViewById(R.id.content_layout);
			commentView = findViewById(R.id.live_comment_layout);
			programListLayout = findViewById(R.id.program_list_layout);
			commentLayout = (CommentLayout) findViewById(R.id.live_commentlayout);
			commentEdit = (TextView) findViewById(R.id.live_comment_edittext);
			title = getIntent().getStringExtra("SENDTITLE");
			id = getIntent().getIntExtra("SENDINT", 0);
			liveUrl = getIntent().getStringExtra("SENDURL");
			isLunBo=getIntent().getIntExtra("SENDTEPY", 0);
			fragments = new ArrayList<ListFragMent>();
			// The comment view needs the channel id before its data can be loaded by
			// RotateListener.
			commentLayout.setId_(id);
			initView();
			initPlayer();
			initData();
			Initpop();
			// Playback starts at once only when the intent carried a non-empty stream URL;
			// otherwise the today list's callback can still supply one later.
			if (liveUrl != null && !"".equals(liveUrl)) {
				player.setLiveName(title);
				startPlay();
			} else {
				Toast.makeText(getApplicationContext(), "暂没直播!", Toast.LENGTH_LONG).show();
			}
		}
	} 
	
	//专题爆料
	private void Initpop()
	{
		 // The popup is focusable and has a background drawable, so a touch outside it dismisses
		 // it and its text field can take the keyboard.
		 pop = new PopupWindow(this);				
		 View view = getLayoutInflater().inflate(R.layout.live_baoliao_pop, null);	
		 baoliao_popup=(LinearLayout)view.findViewById(R.id.ll_live_pop);		
		 pop.setWidth(LayoutParams.MATCH_PARENT);		
		 pop.setHeight(LayoutParams.WRAP_CONTENT);
		 pop.setBackgroundDrawable(new BitmapDrawable());				
		 pop.setFocusable(true);
		 pop.setOutsideTouchable(true);
		 pop.setContentView(view);	
		 RelativeLayout parent=(RelativeLayout) view.findViewById(R.id.parent_live);
		 // Tapping the popup's own backdrop also closes it and stops the slide-in animation.
		 parent.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {					
					pop.dismiss();
					baoliao_popup.clearAnimation();
				}
			});
		 baoliao_live_img=(ImageView)view.findViewById(R.id.baoliao_live_img);
		 baoliao_live_img.setOnClickListener(this);
		 upload=(TextView)view.findViewById(R.id.upload_live);
		 upload.setOnClickListener(this);
		 commentEdit_pop=(EditText)view.findViewById(R.id.input_live);
		 final View decorView=getWindow().getDecorView();
         // Detects the soft keyboard from the window size, since Android gives no direct event for
         // it.
         decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
             @Override
             public void onGlobalLayout() {
                 Rect r = new Rect();
                 decorView.getWindowVisibleDisplayFrame(r);
                 //获取可见区域的高度
                 int screenHeight = r.bottom - r.top;
                 //获取根视图高度
                 int rootHeight = decorView.getHeight();
                 //可见区域不足八成，说明打开了软键盘
                 boolean flag = false;	
                 // Keyboard counts as open when less than 80% of the root height is visible: 1000
                 // visible of 1920 gives 0.52, so open.
                 if ((double) screenHeight / rootHeight < 0.8) {
                     flag = true;
                 }
                 // Reacts only when the state changes, not on every layout pass; the visible
                 // height is kept at that moment.
                 if (flag != isLastShow) {
                     softKeybordHieght = screenHeight;
                     onSoftKeyBoardVisible(flag);
                 }
                 isLastShow = flag;              
             }
         });
	}
	
	 private boolean isSoftKeybordShow = false;
     private boolean isLastShow = false;
     private int softKeybordHieght = 0;

     private void onSoftKeyBoardVisible(boolean isVisible) {
         isSoftKeybordShow = isVisible;
         // When the keyboard closes, the popup is dismissed and shown again at the bottom with the
         // slide-in animation, so it sits at the screen edge rather than where the keyboard pushed
         // it.
         if (!isSoftKeybordShow && ! isSoftKeybordShow) {				
			pop.dismiss();
			baoliao_popup.clearAnimation();
			baoliao_popup.startAnimation(AnimationUtils.loadAnimation(LivePlayerActivity.this,
					R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		}
     }
	
	
	private void initPlayer() {
		// Releases any earlier player before a new one is bound to the same container, so two
		// players never hold the surface.
		if (player != null) {
			player.release();
		}
		player = null;
		player = new MyPlayer(getApplicationContext());
		player.attach(findViewById(R.id.mp_container), this);
	}

	/**
	 * Finishes the second half of the 3D flip started by hideOrShow: it swaps which panel is
	 * visible at the 90-degree point, then rotates the content back to flat.
	 */
	class RotateListener implements Animation.AnimationListener {

		private boolean visiable;

		public RotateListener(boolean visiable) {
			this.visiable = visiable;
		}

		public void setVisiable(boolean visiable) {
			this.visiable = visiable;
		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// visiable true shows the program list and hides comments; false does the reverse.
			commentView.setVisibility(visiable == false ? View.VISIBLE : View.GONE);
			programListLayout.setVisibility(visiable == true ? View.VISIBLE : View.GONE);
			if (visiable) {
				programListLayout.requestFocus();
				// The program side turns from 270 to 360 degrees, continuing the 0-to-90 first
				// half; the comment side returns from 90 to 0 after a 0-to-minus-90 first half.
				AnimHelper.start3DRotate(contentLayout, centerX, centerY, 270, 360, null, false);
			} else {
				commentView.requestFocus();
				AnimHelper.start3DRotate(contentLayout, centerX, centerY, 90, 0, null, false);
			}
			// Comments are reloaded each time the comment side is shown, so the list is fresh
			// after every flip.
			if (!visiable) {
				commentLayout.loadCommentData(); 
			}
		}
	}

	private void initView() {
		header = (RelativeLayout) findViewById(R.id.player_header);
		mTitle = (TextView) findViewById(R.id.vodTitle_txt);
		mTitle.setText(title);
		mView = findViewById(R.id.mp_container);
		mBack = (ImageView) findViewById(R.id.btn_menu);
		mBack.setOnClickListener(this);
		mshare=(ImageView)findViewById(R.id.btn_share);		
	    mshare.setVisibility(View.VISIBLE);
	    mshare.setOnClickListener(this);
		findViewById(R.id.live_change_to_program_btn).setOnClickListener(this);
		findViewById(R.id.live_comment_btn).setOnClickListener(this);
		findViewById(R.id.live_send_comment_btn).setOnClickListener(this);
		findViewById(R.id.live_comment_edittext).setOnClickListener(this);
		vPager = (SmartSampleHorizontalScrollViewPager) findViewById(R.id.vPager1);
		
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Tab width is a seventh of the screen (1080 px gives 154), so all seven day tabs fit
		// across.
		nTempHeight = dm.widthPixels*3/4;
		vPager.setScrollViewItemWidth(dm.widthPixels/7);
		vPager.setScrollBlockHeight(4);
		vPager.setSrollBlockColor(getResources().getColor(R.color.title_text_color));	
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, nTempHeight);
		mView.setLayoutParams(mParams);
		// Starts in portrait with the status bar shown, the same state OnFullScreen restores when
		// full screen is left.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		createTab(true, null);
	}

	private void initData() {
		registerBroadCast();
	}

	private void registerBroadCast() {
		final IntentFilter myIntentFilter = new IntentFilter();
		// The three actions handled in mBroadcastReceiver.
		myIntentFilter.addAction("program_url");
		myIntentFilter.addAction("dateview");
		myIntentFilter.addAction("program");
		// Not exported where Android offers it (13 and later): other apps cannot pick what plays.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	/**
	 * Marks playback as live and loads liveUrl, the path used by onCreate and by the today
	 * callback for stream URLs.
	 */
	private void startPlay() {
		player.IsLive(true);
		player.setVideoPath(liveUrl);
	}

	/**
	 * Only marks the player as live; the current video path and the seek time are left as they
	 * are.
	 */
	private void startPlay(long mNeedSeekTime) {
		player.IsLive(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playing state is checked first, so a video already paused by the user is not flagged for
		// resume.
		if(player.isPlaying())
		{
			player.pause();
			isPause=true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isPause)
		{
			player.start();
			isPause=false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// also when the screen goes without exit() (swipe-back, the system); after exit() the
		// second unregister throws and is ignored
		stopListening();
		// The player is released after the receiver is gone, so a late broadcast cannot reach a
		// released player.
		player.release();
	}
	

	private void createTab(boolean isFirst,List<Object> list) {
		// 获取7天的fragment数据
		if (fragments != null) {
			fragments.clear();
		}
		for (int i = 0; i < 7; i++) {// 当日一天
			String text = "";
			if (i == 0) {
				text = "今天";
			} else if (i == 1) {
				text = "昨天";
			} else if (i == 2) {
				text = "前天";
			} else {
				// Days 3 to 6 show their date string without its first five characters.
				text = DateUtil.get_day_of_day(-i).substring(5);
			}
			TextView columnTextView = new TextView(this);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			columnTextView.setText(text);
			columnTextView.setTextColor(Color.BLACK);
			vPager.addScrollViewItem(columnTextView);

			ListFragMent fragment = new ListFragMent();
			// Only today's list gets the callback, so only it can change liveUrl and start
			// playback.
			if (i == 0) {
				columnTextView.setSelected(true);
				fragment.setCanllBack(new ListFragMent.ListLiveCallBack() {

					@Override
					public void dataLoadOk(String url) {
						liveUrl = url;
						// A URL without "live" only switches the player to live mode; one with
						// "live" is loaded as the new stream.
						if (!checkHaveLiveString(url)) {
							startPlay(fragments.get(0).getSeekTime());
						} else {
							startPlay();
						}
					}
				});
			}
			// Each list gets the date i days back, so tab 0 is today and tab 6 six days ago.
			fragment.SetInitPara(String.valueOf(id), DateUtil.get_day_of_day(-i),true,list,isLunBo);// 日期显示倒序
			fragments.add(fragment);
		}
		mAdapter = new TabFragmentPagerAdapter(this, fragments);
		vPager.setViewPagerAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.live_comment_btn:			
			hideOrShow(false);
			break;
		// Both the send button and the comment field open the report popup instead of sending
		// directly.
		case R.id.live_send_comment_btn:
		case R.id.live_comment_edittext:
			baoliao_popup.startAnimation(AnimationUtils.loadAnimation(LivePlayerActivity.this,
					R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.live_change_to_program_btn:
			hideOrShow(true);
			break;
		case R.id.upload_live:
			CompleteBaoliao();
			break;
		case R.id.baoliao_live_img:
			showPicSelectDialog();
			break;
		case R.id.btn_menu:
       		exit();
			break;
		case	R.id.btn_share:
			   	  getdata();
			break;
		default:
			break;
		}

	}
	
	private 	void CompleteBaoliao()
	{  
	       // Checks run in order: network, then login (which opens the login screen), then
	       // content; the first failure stops with a toast.
	       if(!ConnectionUtil.isNetworkAvailable(this))
	       {
	    	   Toast.makeText(this, "没有网络，请开启Wifi或者3G", Toast.LENGTH_SHORT).show();
	    	   return;
	       }
	       if(MyApplication.getApp().getCurrentUser()==null)
	       {
	    	   Toast.makeText(this, "登录后才能上传", Toast.LENGTH_SHORT).show();
	    	   Intent intent=new Intent(LivePlayerActivity.this,UserLogin.class);
	    	   startActivity(intent);
	    	   return;
	       }
	       if(!isHaveContent())
	       {
	    	   Toast.makeText(this, "请输入文字或添加图片", Toast.LENGTH_SHORT).show();
	    	   return;
	       }
	       
	      
	       UploadParam param=new UploadParam();
	       // A new one-item list holds the current image path, which is the empty string for a
	       // text-only report.
	       mUploadFileList=new ArrayList<String>();
	       mUploadFileList.add(mUploadFile);
	       param.setUid(MyApplication.getApp().getCurrentUser().getUid());
	       param.setBlcontent(commentEdit_pop.getText().toString().trim());
	       param.setFilename(mUploadFileList);
	       param.setLmid(id+"");
	       mUpload=new HttpUploadFile();
	       mUpload.setUrl("http://www.tvstation.example/do/myapi/live_conmment.php");
	       param.setType("image");
	       mUpload.setUploadListener(this);
	       // The progress dialog is closed in OnSuccess or OnFailed.
	       mUpload.execute(param);
	       ShowProgressDlg();      
	}
	
	//判断是否有内容
	private boolean isHaveContent()
	{
		String strText=commentEdit_pop.getText().toString().trim();
		// Content is missing only when the trimmed text is empty and no image is set: "   " with
		// no picture returns false.
		if(strText.length()==0 && mUploadFile.equals(""))
		{
			return false;
		}		
		return true;
	}
	
	//获取图片
    private 	void  showPicSelectDialog()
    {
    	   View view=getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
    	  final Dialog nevModeDialog= new Dialog(this, R.style.transparentFrameWindowStyle);
    	  nevModeDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	  Button simuBt = (Button)view.findViewById(R.id.simu_nev);
    	  simuBt.setText("拍照");
          Button timeBt = (Button)view.findViewById(R.id.time_nev);
          timeBt.setText("本地图片");
          Button cancelBt = (Button)view.findViewById(R.id.cancel_nev);
           // When an image is set, the third button removes it instead of cancelling.
           if(mUploadFile!="" && mUploadFile!=null)
           {
        	   cancelBt.setText("删除图片");
        	   cancelBt.setOnClickListener(new OnClickListener() {

        		   public void onClick(View arg0) {     
        			    mUploadFile="";
        			    baoliao_live_img.setBackgroundResource(R.drawable.icon_addpic_unfocused);
        			    baoliao_live_img.setImageBitmap(null);
        			    nevModeDialog.dismiss();                                                
        		   }
        	   });
           }
           else
           {
        	   cancelBt.setText("取消");
        	   cancelBt.setOnClickListener(new OnClickListener() {

        		   public void onClick(View arg0) {                              
        			    nevModeDialog.dismiss();                                                
        		   }
        	   });
           }
          simuBt.setOnClickListener(new OnClickListener() {

              public void onClick(View arg0) {   
            	  OpenCamera(MediaStore.ACTION_IMAGE_CAPTURE,PIC_CAMERA_RESULT);
                  nevModeDialog.dismiss();                                                
              }
          });
          timeBt.setOnClickListener(new OnClickListener() {

              public void onClick(View arg0) {
            	  Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        		  LivePlayerActivity.this.startActivityForResult(intent, PIC_SELECT_RESULT);
                  nevModeDialog.dismiss();
              }
          });
          Window window = nevModeDialog.getWindow();
          window.setWindowAnimations(R.style.main_menu_animstyle);
          android.view.WindowManager.LayoutParams wl = window.getAttributes();
          wl.x = 0;
          // A y offset of the full display height pushes the dialog to the bottom edge.
          wl.y = getWindowManager().getDefaultDisplay().getHeight();
          wl.width = LayoutParams.MATCH_PARENT;
          wl.height = LayoutParams.WRAP_CONTENT;
          nevModeDialog.onWindowAttributesChanged(wl);
          nevModeDialog.setCanceledOnTouchOutside(true);
          nevModeDialog.show();
          
    }
	
	private void OpenCamera(String strType,int nResultCode)
	{
		Intent intent = new Intent();
		intent.setAction(strType);
		startActivityForResult(intent, nResultCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed picks leave the current image unchanged.
		if(resultCode == Activity.RESULT_OK)
		{	 
			   switch (requestCode) {
			case PIC_CAMERA_RESULT:
				 Uri uri = data.getData();										
				 // A camera app may return only a thumbnail bitmap in the "data" extra and no URI;
				 // that bitmap is written to a cache file so it can be uploaded like a path.
				 if (uri == null) 
				 {// use bundle to get data
				     Bundle bundle = data.getExtras();
				     if (bundle != null) {
				         Bitmap photo = (Bitmap) bundle.get("data"); //get bitmap
				         String path=FileUtil.MY_CACHE+"/data";
				         // mUploadFile changes only if the save succeeded; ShowPic then shows
				         // whatever path is current.
				         if(saveImage(photo,path))
				        	 mUploadFile=path;
				          ShowPic();
				     } else {
				    	 return;
				     }
				
				} 
				else
				{
					// With a URI, it is resolved to a file path just like a gallery pick.
					mUploadFile = StringUtils.getPath(this, uri);						
					ShowPic();
				}
				break;
			case PIC_SELECT_RESULT:	
				Uri uri1 = data.getData();				
				mUploadFile = StringUtils.getPath(this, uri1);
				ShowPic();				
				break;
			default:
				break;
			}
		}
	}
	
    private  void ShowPic()
    {    	
    	// Decodes the file at full size straight from mUploadFile.
    	Bitmap bt=BitmapFactory.decodeFile(mUploadFile);
    	baoliao_live_img.setImageBitmap(bt);    	    	
    }
    
    public static boolean saveImage(Bitmap photo,String spath) 
    {    
        boolean state=false;
        try {    
            // Overwrites any earlier file at the same path; the JPEG is written at quality 100.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(spath, false));    
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);    
            bos.flush();    
            bos.close();  
            state=true;
        } catch (Exception e) {    
            e.printStackTrace();    
        }    
        // False when any step threw, so the caller keeps its previous image path.
        return state;
    }    
	
	private void hideOrShow(boolean visiable) {
		// The pivot is computed once from the pager size and cached; it stays 0, and is retried
		// next time, while the pager has no size yet.
		if (centerX == 0) {
			centerX = vPager.getWidth() / 2.0f;
			centerY = vPager.getHeight() / 2.0f;
		}

		if (visiable) {
			// Starts the first quarter turn; RotateListener runs the rest when it ends.
			AnimHelper.start3DRotate(contentLayout, centerX, centerY, 0, 90, new RotateListener(visiable), true);
		} else {
			AnimHelper.start3DRotate(contentLayout, centerX, centerY, 0, -90, new RotateListener(visiable), true);
		}
	}
	
	private	void 	gotoshare()
	{
		String imageurl="";
		String  wapurl="";
		// The last entry whose id matches the channel wins; with no match, empty strings are
		// shared.
		for(Live_share liveshare:mListData)
		{
			if(liveshare.getId()==id)
			{
			    imageurl=liveshare.getPicurl();
				wapurl=liveshare.getUrl();
			}
		}
		mShareTools=new ShareTools(this);
		mShareTools.openShare(title,wapurl, imageurl);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full screen and only closes the screen when already in portrait.
		if (player.isFullScreen()) {
			player.ExitFullScreen();
		} else {
			exit();
		}
	}

	private void exit() {
		// Stops the receiver and list threads before finishing, so no broadcast or refresh runs
		// while the screen closes.
		stopListening();
		this.finish();
	}

	/** Unregisters the program_url receiver and stops the day lists' refresh threads. */
	private void stopListening() {
		if (mBroadcastReceiver != null) {
			try {
				unregisterReceiver(mBroadcastReceiver);
			} catch (Exception e) {

			}
		}
		// Every day list has its refresh thread closed, not only the visible one.
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i) != null) {
				fragments.get(i).closeThread();
			}
		}
	}
	
	private class MyPlayer extends SmartMediaPlayer {
		
		public MyPlayer(Context context) {
			super(context);
		}

		@Override
		public void OnFullScreen(View view) {
			try {
				// The branch reads the full-screen state before super.OnFullScreen runs, so true
				// here means full screen is being left.
				if (player.isFullScreen()) {//退出全屏
					if (header.getVisibility() == View.GONE) {
						header.setVisibility(View.VISIBLE);
					}
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, nTempHeight);
					view.setLayoutParams(mParams);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// Swipe-back is allowed only in portrait, so a swipe cannot close the screen
					// during landscape playback.
					setSwipeBackEnable(true);					
				} else {
					if (header.getVisibility() == View.VISIBLE) {
						header.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams allParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					view.setLayoutParams(allParams);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setSwipeBackEnable(false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			super.OnFullScreen(view);
		}
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("program_url".equals(action)) {
				boolean isManually = intent.getBooleanExtra("SEND_BOOLEAN", false);
				// For an automatic change, the playing index first follows the visible page and
				// the old list's highlight is cleared.
				if (!isManually) {
					checkCurPlayingFragment();
				}
				changePlayUrl(intent.getStringExtra("SENDURL"), intent.getIntExtra("SENDINT", -1));
			} else if ("dateview".equals(action)) {
				// Today's refresh thread is stopped before the lists are reinitialised.
				fragments.get(0).closeThread();
				changeFragmentData();
			} else if ("program".equals(action)) {
				fragments.get(curPlayingFragmentIndex).changeLiveProgram(player.isLive());
			}
		}
	};
	
	private void changePlayUrl(String url, int state) {
		// State 0 plays an on-demand program and remembers its URL for later list refreshes; state
		// 1 is live; any other state does nothing.
		if (state == 0) {// 节目点播 0
			playUrl = url;
			player.IsLive(false);
			player.setVideoPath(url);
		} else if (state == 1) {// 节目直播1
			if (!isXuNi) {// 直播、回看
				player.IsLive(true);
				player.setVideoPath(liveUrl);
			} else {
				// A new URL replaces playback when the player is live, and the same URL is
				// reloaded only if it contains "live".
				if ((!liveUrl.equals(url) && player.isLive()) || (liveUrl.equals(url) && checkHaveLiveString(url))) {
					player.setVideoPath(url);
				} else if (liveUrl.equals(url)) {

				}
				liveUrl = url;
				// Playback counts as live only for today's list when that list reports its current
				// program is playing.
				if (curPlayingFragmentIndex == 0 && fragments.get(0).isCur()) {// 如果是今天，isCur判断是否为直播正在播放
					player.IsLive(true);
				} else {
					player.IsLive(false);
				}
			}
		}
	}
	
	/**
	 * 检测当前显示fragment是否是直播的fragment，如果不是，则改变，。否则不理
	 */
	private void checkCurPlayingFragment() {
		// Only acts when the visible page differs from the playing one; a -1 program state clears
		// the old list's highlight.
		if (curPlayingFragmentIndex != vPager.getCurrentItem()) {
			fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1, false);
			curPlayingFragmentIndex = vPager.getCurrentItem();
		}
	}
	
	public void  handleMessage(Message msg,String date)
	{
		// Routes a message to the list for the given day; the day is found by getIndexByDate.
		fragments.get(getIndexByDate(date)).handleMessage(msg);
	}
	/**
	 * 返回当前日期的索引
	 * 
	 * @param date
	 * @return
	 */
	private int getIndexByDate(String date) {
		// Stays -1 when the date matches none of the last seven days.
		int index = -1;
		for (int i = 0; i < 7; i++) {
			if (DateUtil.get_day_of_day((-i)).equals(date)) {
				index = i;
				break;
			}
		}
		return index;
	}
	private boolean checkHaveLiveString(String url) {
		// Matches "live" anywhere in the URL, as in a path segment "/live/".
		if (url.contains("live")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 滑动到当前日期，刷新数据
	 */
	private void changeFragmentData() {
		// Moves the playing index one day back, wrapping after day 6: 2 becomes 3, and 6 becomes
		// 0.
		curPlayingFragmentIndex=(curPlayingFragmentIndex==6)?0:(curPlayingFragmentIndex+1);
		for (int i = 0; i < fragments.size(); i++) {// 当日一天
			// Each list gets the live flag, the playing day's date and the last on-demand URL, so
			// it can mark the playing program.
			List<Object> list=new ArrayList<Object>();
			list.add(player.isLive());
			list.add(DateUtil.get_day_of_day((-curPlayingFragmentIndex)));
			list.add(playUrl);
			fragments.get(i).setIsInit(true);
			fragments.get(i).SetInitPara(String.valueOf(id), DateUtil.get_day_of_day((-i)), false,list,isLunBo);
		}
		fragments.get(0).reLoadData();
		// On-demand playback scrolls to the playing day or reloads it if already visible; live
		// playback returns to today.
		if (!player.isLive() && vPager.getCurrentItem() != curPlayingFragmentIndex) {
			vPager.setCurrentItem(curPlayingFragmentIndex);
		} else if (!player.isLive() && vPager.getCurrentItem() == curPlayingFragmentIndex) {
			fragments.get(curPlayingFragmentIndex).reLoadData();
		} else if (player.isLive() && vPager.getCurrentItem() != 0) {
			vPager.setCurrentItem(0);
		}
	}
	
	private void 		getdata()
	{		
		ShowProgressDlg();
		String strIndex="http://www.tvstation.example/do/myapi/live_fenx_url.php";
		OkHttpClientManager.getAsyn(strIndex,new OkHttpClientManager.ResultCallback<List<Live_share>>() 
		{
	            @Override
	            public void onError(Request request, Exception e)
	            {
	            	CancleProgressDlg();
	            }

	            @Override
	            public void onResponse(List<Live_share> response)
	            {	           	
	            	// An empty or null reply leaves the old share data and opens no share sheet;
	            	// the dialog closes either way.
	            	if(response!=null&&response.size()>0)
	            	{
	            		mListData.clear();
	            		mListData=response;
	            		gotoshare();	            		
	            	}
	            	CancleProgressDlg();
	            }
	        });
	}
	
	private ProgressDialog selectorDialog = null;
	
	public void ShowProgressDlg()
	{
		// Created once and then reused; it has no title, spins without end and cannot be cancelled
		// by the user.
		if(selectorDialog==null)
			selectorDialog = ProgressDialog.show(this, null, "请稍候...", true, false);
		selectorDialog.show();
	}
	public void CancleProgressDlg()
	{
		selectorDialog.cancel();	
	}
	
	@Override
	public void OnProgress(Integer progress) {
		
	}
	
	@Override
	public void OnSuccess(Object result) {
		CancleProgressDlg();
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
	   ResetLayout();
	}
	/**
	 * Cancels any running upload task and drops it, so the next report starts a new one.
	 */
	private void StopUpload()
	{
		if(mUpload!=null)
			mUpload.CancelUploadTask();
		mUpload=null;
	}
	private void ResetLayout()
	{
	    // Clears the text, the image path and the preview, so isHaveContent is false until the
	    // user adds something again.
	    mUploadFile="";
	    commentEdit_pop.setText("");
	    baoliao_live_img.setBackgroundResource(R.drawable.icon_addpic_unfocused);
	    baoliao_live_img.setImageBitmap(null);
	    StopUpload();	
	}

	@Override
	public void OnFailed(Object result) {
		CancleProgressDlg();
		// The failure result is shown as text in an alert that stays until confirmed; the typed
		// report is kept.
		String s=String.valueOf(result);
		new AlertDialog.Builder(LivePlayerActivity.this).setTitle("出错了!")
		.setMessage("上传发生错误:"+s)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();					
			}
		}).show();
	}

	/**
	 * Serves the activity's shared fragment list, so a rebuild in createTab is seen by the pager
	 * once the new adapter is set.
	 */
	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<ListFragMent> fragmentsList;

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public TabFragmentPagerAdapter(FragmentActivity fragment, List<ListFragMent> list) {
			super(fragment.getSupportFragmentManager());
			this.fragmentsList = list;
		}

		@Override
		public Fragment getItem(int arg) {
			return fragmentsList.get(arg);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

	}
}
