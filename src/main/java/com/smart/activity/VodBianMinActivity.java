/*
 * Shows a convenience-services screen: a grid of six shortcut tiles above a pull-to-refresh list
 * of news items fetched for column lmid. onCreate runs InitData, InitView and getData in that
 * order, because the views, the adapter and the handler all read the list and inflater that
 * InitData creates. getData and onRefresh each fetch on a new background thread and post the
 * result to mHandler. mHandler replaces the contents of the shared news list on the main thread
 * and redraws the adapter. A tile opens either the scanner or SinglePlayer on a URL, and a list
 * row opens NewsPlayer with the whole list.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.smart.adapter.MainGridAdapter;
import com.smart.cvms.HttpApi;
import com.smart.entity.News;
import com.smart.entity.NewsList;
import com.smart.fragment.MsgWhat;
import com.smart.player.NewsPlayer;
import com.smart.player.SinglePlayer;
import com.smart.tools.StringUtils;
import com.smart.view.XListView;
import com.smart.zjk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VodBianMinActivity extends BaseActivity implements XListView.IXListViewListener {
	
	private ImageButton backBt;
	private GridView gridView;
	private MainGridAdapter mainGridAdapter;
	private XListView listView;
	private BianminListAdapter  adapter;
	private ProgressBar loading;
	private TextView title;
	private List<News>news;
	private LayoutInflater  inflater;
	
	public  static final String express_inquiry_url="http://www.city-portal.example/share/getwapurl.php?url=2";
	public  static final String medical_treatment_url="http://www.city-portal.example/share/getwapurl.php?url=1";
	public  static final String power_inquiry_url="http://www.city-portal.example/share/getwapurl.php?url=3";
	public  static final String weather_forecast="http://www.city-portal.example/share/getwapurl.php?url=4";
	public  static final String tour_url="http://www.city-portal.example/share/getwapurl.php?url=5";
	public static final int lmid= 69;//便民服务栏目id；
	
	public  static final int FIRST_TYPE=1;
	public  static final int OTHER_TYPE=2;
	
	/**
	 * imageId, textC and urls are parallel arrays indexed by grid position, so they must keep the
	 * same order and length; entry 4 is the scan tile.
	 */
	public static final   int imageId[]={
		R.drawable.medical_treatment,R.drawable.express_inquiry,R.drawable.power_inquiry,
		R.drawable.weather_forecast,R.drawable.sweep,
		R.drawable.tour
	};
	
	public static final String textC[]={
		"挂号","快递查询","电力查询","天气预报","扫一扫","旅游"
	};
	public static final String urls[]={
		medical_treatment_url,express_inquiry_url,power_inquiry_url,weather_forecast,
		tour_url,tour_url
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_bianmin);
		InitData();
		InitView();
		getData();
	}
	/**
	 * Must run before InitView: the list adapter's getCount reads news and its getView uses
	 * inflater.
	 */
	public void InitData(){
		news=new ArrayList<News>();
		inflater=LayoutInflater.from(this);
	}
	public  void InitView(){
		//便民功能栏Grid；
		gridView =(GridView) this.findViewById(R.id.bianmin_gridView);
		// The adapter gets one row height computed from the screen width, so tiles scale with the
		// device.
		mainGridAdapter=new MainGridAdapter(this,imageId,textC,getItemHeight());
		gridView.setAdapter(mainGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 4 is sent to the scanner, so urls[4] is not read from this path; every
				// other position opens urls[position] with its label as the title.
				if(position==4){//扫一扫；
					Intent intent=new Intent(VodBianMinActivity.this,MipcaActivityCapture.class);
					VodBianMinActivity.this.startActivity(intent);
				}else{//其他功能；
					Intent intent=new Intent(VodBianMinActivity.this,SinglePlayer.class);
					intent.putExtra("target_address", urls[position]);
					intent.putExtra("player_title", textC[position]);
					VodBianMinActivity.this.startActivity(intent);
				}
			}
		});
		//便民title；
		backBt =(ImageButton) this.findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VodBianMinActivity.this.finish();
			}
		});
		title=(TextView) this.findViewById(R.id.vodTitle_txt);
		title.setText("智慧张垣");
		
		//便民资讯列表；
		listView=(XListView) this.findViewById(R.id.list_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		loading=(ProgressBar) this.findViewById(R.id.bianminloading_progress);
		adapter=new BianminListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read through parent.getAdapter(), which accounts for the list's
				// header row, rather than indexing news with the raw position.
				News	mnews = (News)parent.getAdapter().getItem(position);
				Intent intent=new Intent(VodBianMinActivity.this,NewsPlayer.class);
				Bundle bundle=new Bundle();
				bundle.putInt("SENDINT", mnews.getId());
				//如果有视频发送live  ，否则发送 news
				if(mnews.getVodid()==null||mnews.getVodid().isEmpty()||mnews.getVodid()==""||"null".equals(mnews.getVodid())){
					bundle.putString("SENDTEPY", "news");
				}else{
					bundle.putString("SENDTEPY", "live");
				}
				// Example: tapping the first news row gives position 1, which is sent as index 0
				// into the news list passed below.
				bundle.putInt("position", position-1);//列表下标从1开始
				// The receiver gets the full list together with the index, not just the one item.
				bundle.putSerializable("SENDOBJECT", (Serializable)news);
				bundle.putBoolean("COLECTABLE", true);
				intent.putExtras(bundle);
				VodBianMinActivity.this.startActivity(intent);
			}
		});
	}
	//获取数据填充便民资讯列表
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 // VOD_INIT comes from the first load: it hides the spinner and replaces the list only
			 // when a result arrived.
			 if (msg.what == MsgWhat.VOD_INIT) {
				loading.setVisibility(View.INVISIBLE);
				NewsList initdata = (NewsList) msg.obj;
				if (initdata != null) {
					news.clear();
					news.addAll(initdata.getDataList());
					adapter.changeData();
				}
			} else if (msg.what == MsgWhat.VOD_REFRESH) {
				NewsList data = (NewsList) msg.obj;
				// A null refresh result ends the pull animation and leaves the current rows
				// untouched.
				if (data == null) {
					onLoad();
					return;	
				}
				// An empty refresh result also keeps the old rows instead of blanking the list.
				if (data.size() > 0) {
					news.clear();
					news.addAll(data.getDataList());
					adapter.changeData();
				}
			} else if (msg.what == MsgWhat.VOD_OTHER) {
				loading.setVisibility(View.INVISIBLE);
			}
			// Every message path ends the pull-to-refresh state, including the initial load.
			onLoad();
		}
	};
	private void getData(){
		loading.setVisibility(View.VISIBLE);
		new Thread(){
			public void run()
			{
				// mHandler was created on the main thread, so sendMessage hands the result back to
				// that thread, where the views can be touched.
				Message msg = new Message();
				try{
					NewsList datalist = HttpApi.getNewsList(lmid);//get数据
					msg.what = MsgWhat.VOD_INIT;
					msg.obj = datalist;
				}catch(Exception e){
					e.printStackTrace();
					msg.what = MsgWhat.VOD_OTHER;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Stops both header and footer animations and stamps the current time as the last refresh
	 * time.
	 */
	protected   void onLoad()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		String refreshTime=	StringUtils.getDateFromLongTime(System.currentTimeMillis());
		listView.setRefreshTime(refreshTime);
	}
	@Override
	public void onRefresh() {
		new Thread(){
			public void run()
			{
				Message msg = new Message();
				try{
				      NewsList	datalist = HttpApi.getNewsList(lmid);//get数据
						msg.what = MsgWhat.VOD_REFRESH;
						msg.obj =datalist;
						
				}catch(Exception e){
					e.printStackTrace();
					msg.what = MsgWhat.VOD_OTHER;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
		
	}
	/**
	 * Pull-to-load-more is switched off in InitView, so this callback has no work.
	 */
	@Override
	public void onLoadMore() {
		
	}

	//计算Grid每个Itme高度；
	private int getItemHeight(){
		int itemHight;
		DisplayMetrics dm =new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth=dm.widthPixels;
		// Example: a 1080-pixel-wide screen gives 1080/3 - 30 = 330 pixels per tile row.
		itemHight=screenWidth/3-30;
		return itemHight;
	}

	//便民资讯列表适配器；
	private class  BianminListAdapter  extends  BaseAdapter{

		@Override
		public int getCount() {
			return  news.size();
		}

		@Override
		public Object getItem(int position) {
			return news.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void changeData(){	
			notifyDataSetChanged();
		}
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View rootview, ViewGroup parent) {
			int type=getItemViewType(position);
			// A fresh holder is built on each call, but it is replaced by the recycled row's tag
			// when rootview is reused.
			Content   mContent= new Content();
			if(rootview==null){
				rootview=inflater.inflate(R.layout.bianmin_list_itme, null);
				mContent.mImage=(ImageView) rootview.findViewById(R.id.vod_image);
				mContent.mtitle=(TextView)  rootview.findViewById(R.id.vod_title);
				mContent.mPosttime=(TextView) rootview.findViewById(R.id.vod_posttime);
				rootview.setTag(mContent);
			}else{
				mContent=(Content)rootview.getTag();
			}
			mContent.mtitle.setText(news.get(position).getTitle());
			// Row 0 is styled as a headline: larger red title, a different icon and no post time.
			if(type==FIRST_TYPE){
				mContent.mtitle.setTextSize(20);
				mContent.mImage.setImageResource(R.drawable.bianmin_log5);
				mContent.mtitle.setTextColor(Color.RED);
				mContent.mPosttime.setVisibility(View.INVISIBLE);
			}else{
				mContent.mtitle.setTextSize(17);
				mContent.mImage.setImageResource(R.drawable.bianmin_log5_a);
				mContent.mtitle.setTextColor(Color.BLACK);
				// The post time is multiplied by 1000L, so the product is computed as a long
				// before formatting.
				mContent.mPosttime.setText(StringUtils.getNomarDateFromlTime(((news.get(position)).getPosttime())*1000L));
			}
			// Even rows get white and odd rows get the page colour, giving striped rows.
			if(position%2==0){
				rootview.setBackgroundResource(R.color.white);
			}else{
				rootview.setBackgroundResource(R.color.page_bg_color);
			}
			return rootview;
		}
		private class Content{
			public  ImageView  mImage;
			public TextView mtitle;
			public TextView mPosttime;
		}
		
		/**
		 * 当ListView有异构的Item时
		 * 必须要编写该方法
		 * 否则会出现ConvertView回收利用混乱式的
		 * 错误
		 * 这是因为ListView编写之初就定义
		 * 只含有一种类型的子元素
		 */
		@Override
		public int getItemViewType(int position) {
			// Because row 0 has its own type, ListView keeps it in a separate recycling pool, so a
			// headline view is not reused for ordinary rows.
			return position == 0 ? FIRST_TYPE : OTHER_TYPE;
		}
		/**
		 * ListView必须要知道每个条目是什么类型的
		 * 也就是必须知道有多少中条目类型
		 */
		@Override
		public int getViewTypeCount() {
			// 类型值为1和2，所以这里返回3
			return 3;
		}
	}
}
