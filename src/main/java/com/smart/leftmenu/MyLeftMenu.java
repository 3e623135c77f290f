/*
 * Builds a right-side sliding drawer that attaches to the hosting activity and holds a two-entry
 * list and a user panel. The user panel switches between a logged-in view and a logged-out view.
 * Construction inflates the layout, wires the click handlers and picks the panel from the
 * application's current user. It then registers a receiver for LOGIN_ACTION so that later login
 * changes refresh the panel. Row taps are passed by position to an optional callback, and logout
 * clears the stored and in-memory user before showing the logged-out view.
 */
package com.smart.leftmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.smart.adapter.LeftMenuListAdapter;
import com.smart.app.MyApplication;
import com.smart.entity.User;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLeftMenu extends SlidingMenu implements View.OnClickListener{

	/**
	 * 左导航菜单提供类
	 */
	private Context mContext;
	private LayoutInflater inflater;
	
	private View leftMenuView;//左导航View
	private ListView leftMenuListView;//左导航列表项
	private List<Map<String, Object>> leftMenuList;//装载左导航菜单的List对象
	
	//左导航基本列表项内容
	private static final String [] listtexts = {"收藏", "设置"};
	private static final int[] listimages = {R.drawable.collecation, R.drawable.setting};
	
	private View exitBt;//退出按钮
	
	private View userUnloaded;//用户没有登陆的视图
	private View userLoaded;//用户已经登陆的视图
	private ImageView userLoadHeader;//用户已登录的头像视图
	private View userNameBt;//用户名按钮
	private TextView userNameText;//用户登陆名显示
	private TextView userMassageCount;//用户消息数量
	private View massageBt;
	
	private TextView loadPrompt;//未登陆的提示
	
	private LeftMenuListAdapter listAdapter;//左导航菜单自定义适配器
	
	public static final String LOGIN_ACTION = "login_action";
	
	private LeftMenuItemClickedLisenter itemClickedListener;
	
	public MyLeftMenu(Context context) {
		super(context);
		mContext = context;
		// leftMenuInit must run first, because the receiver's handler touches the user views that
		// initialisation looks up.
		leftMenuInit();
		registerReceiver();
	}
	
	private void leftMenuInit(){
		
		inflater = LayoutInflater.from(mContext);
		//左导航菜单初始化
		this.setMode(SlidingMenu.RIGHT);//设置菜单模式
		this.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);//设置触摸模式
		
		this.setBehindOffsetRes(R.dimen.shadow_width);//留给菜单的宽度
		
		//设置渐变范围：(褪色度：0.0F-1.0F)
		this.setFadeDegree(0.7F);
		
		// The cast throws ClassCastException unless the context given to the constructor is an
		// Activity.
		this.attachToActivity((Activity) mContext, SlidingMenu.SLIDING_CONTENT);
		leftMenuView = inflater.inflate(R.layout.leftmenu, null);
		
		leftMenuListView = (ListView) leftMenuView.findViewById(R.id.leftmenu_listview);
		leftMenuList = new ArrayList<Map<String, Object>>();
		// Builds one map per entry, keyed "image" and "text", reading both arrays at the same
		// index, so they must stay the same length; for example, index 1 pairs "设置" with the
		// setting drawable.
		for(int i=0;i<listtexts.length;i++){
			Map<String, Object>map = new HashMap<String, Object>();
			map.put("image", listimages[i]);
			map.put("text", listtexts[i]);
			leftMenuList.add(map);
		}
		
		listAdapter = new LeftMenuListAdapter(mContext, leftMenuList);
		leftMenuListView.setAdapter(listAdapter);
		leftMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// arg2 is the tapped row's position, 0 for 收藏 and 1 for 设置.
				changeMenu(arg2);
				
			}

		});
		
		//执行显示用户图标等视图
		userLoaded = leftMenuView.findViewById(R.id.user_loaded);
		// Starts on the logged-out panel; the user check below may switch it.
		userLoaded.setVisibility(View.INVISIBLE);
		userUnloaded = leftMenuView.findViewById(R.id.user_unloaded);
		userUnloaded.setVisibility(View.VISIBLE);
		
		userLoadHeader = (ImageView)leftMenuView.findViewById(R.id.user_head_image);
		userLoadHeader.setOnClickListener(this);
		userNameBt = leftMenuView.findViewById(R.id.user_name_item);
		userNameText = (TextView) leftMenuView.findViewById(R.id.user_name);
		
		userMassageCount = (TextView) leftMenuView.findViewById(R.id.user_massage_count);
		massageBt = leftMenuView.findViewById(R.id.user_massage_item);
		massageBt.setOnClickListener(this);
		
		exitBt = leftMenuView.findViewById(R.id.user_exit_item);
		exitBt.setOnClickListener(this);
		
		
		loadPrompt = (TextView) leftMenuView.findViewById(R.id.load_prompt);
		
		if(MyApplication.getApp().getCurrentUser() == null){
			unloaded();
		}else{
			loaded();
		}
		
		// The inflated layout becomes the drawer content only from this call on.
		setMenu(leftMenuView);
	}

	@Override
	public void onClick(View v) {

		if(v == userLoadHeader){
			// Tapping the avatar opens the login screen only while no user is set; otherwise the
			// tap does nothing.
			if(MyApplication.getApp().getCurrentUser()==null)
			{
				Intent intent = new Intent(mContext,UserLogin.class);
				mContext.startActivity(intent);
			}
			
		}else if(v == massageBt){
			
		}else if(v == exitBt){
			new AlertDialog.Builder(mContext)
			.setTitle("提示")
			.setMessage("是否退出?")
			.setPositiveButton("退出", new DialogInterface.OnClickListener(){  
		        public void onClick(DialogInterface dialog, int whichButton){  
		        	// Clears both the saved user and the in-memory current user, so a later
		        	// LOGIN_ACTION broadcast also resolves to the logged-out view.
		        	SharedPreferencesUtil.getInstance().removeUser();
		        	MyApplication.getApp().setCurrentUser(null);
		        	unloaded();
		        }  
		    }).setNegativeButton("取消", null)
			.show();  
		}
		
	}
	
	/**
	 * 用户没有登陆的之前的视图
	 */
	public void unloaded(){
		userLoaded.setVisibility(View.INVISIBLE);
		userUnloaded.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 用户已经登陆之后的视图
	 */
	public void loaded(){
		// Reads the current user again instead of taking a parameter; calling this while no user
		// is set throws NullPointerException at getName.
		User user = MyApplication.getApp().getCurrentUser();
		
		userNameText.setText(user.getName());
		userLoaded.setVisibility(View.VISIBLE);
		userUnloaded.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 切换到相应的菜单
	 * @param menuPosition
	 */
	public void changeMenu(int menuPosition){
		// With no listener set, row taps are ignored.
		if(itemClickedListener!=null){
			itemClickedListener.changeMenu(menuPosition);
		}
	}
	
	public void setLeftMenuItemClickedLisenter(LeftMenuItemClickedLisenter lisenter){
		itemClickedListener = lisenter;
	}
	
	/**
	 * 注册登陆广播事件
	 */
	public void registerReceiver(){
		IntentFilter filter = new IntentFilter(LOGIN_ACTION);
		// Registered on the construction context; the owner must call unregisterReceiver to detach
		// it from that context.
		mContext.registerReceiver(loginReceiver, filter);
	}
	
	BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast itself is not read; the panel is chosen from the application's current
			// user at the moment it arrives.
			if(MyApplication.getApp().getCurrentUser()!=null){
				loaded();
			}else{
				unloaded();
			}
		}
	};
	
	/**
	 * 取消注册登陆广播
	 */
	public void unregisterReceiver(){
		mContext.unregisterReceiver(loginReceiver);
	}
	
	/**
	 * 左侧菜单项选择回调接口
	 */
	public interface LeftMenuItemClickedLisenter{
		public void changeMenu(int menuPosition);
	}

	public void setSelectedPosition(int selection){
		// Forwards the highlighted row index to the adapter.
		listAdapter.setSelectPosition(selection);
	}
	
}
