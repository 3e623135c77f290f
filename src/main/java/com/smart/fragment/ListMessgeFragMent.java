/*
 * Shows the current user's messages in a pull-to-refresh list and opens the one tapped. Each fetch
 * runs on its own worker thread and posts a Message to mHandler, which updates the shared mList
 * and adapter on the main thread. The what code picks the branch: VOD_INIT for a first load,
 * VOD_REFRESH for a refresh, VOD_LOADMORE for a load-more, VOD_OTHER for a failure and
 * VOD_SEND_READ for a read notice. Tapping an unread message first sends a read notice, and the
 * handler opens the message only if that notice succeeds. The host activity must be a
 * ShowMsgActivity, because the progress-dialog helpers cast to it.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.smart.adapter.ShowMsgAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.MessageList;
import com.smart.entity.News;
import com.smart.entity.ReadMessage;
import com.smart.main.ShowMsgActivity;
import com.smart.main.SmartGetUserMsgExecutorService;
import com.smart.player.NewsPlayer;
import com.smart.player.SinglePlayer;
import com.smart.tools.HLog;
import com.smart.zjk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ListMessgeFragMent extends CommenXListFragment<ReadMessage> {
	/**
	 * Column id, set through getFragment or setColLd.
	 */
	private Integer id;
	/**
	 * The last tapped item. The VOD_SEND_READ branch opens this item, and isSending keeps it from
	 * changing while a read notice is pending.
	 */
	private ReadMessage message=null;
	/**
	 * Builds the fragment and stores the column id on it.
	 */
	public static ListMessgeFragMent getFragment(int colId){
		ListMessgeFragMent fragMent = new ListMessgeFragMent();
		fragMent.setColLd(colId);
		return fragMent;
	}
	public void setColLd(int colId){
		id = colId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The adapter wraps the same mList that the handler fills, and it is created before the
		// base class builds the view.
		mAdapter =new ShowMsgAdapter(getActivity(), mList, R.layout.show_msg_listview_item);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**
	 * Throws ClassCastException if the host activity is not a ShowMsgActivity.
	 */
	private void ShowProgressDlg(){		
		((ShowMsgActivity)getActivity()).ShowProgressDialog();
	}
	private void CancleProgressDlg(){
		((ShowMsgActivity)getActivity()).CancleProgressDialog();
	}
	@Override
	public void onRefresh() {
		new Thread(){
			public void run() {
				Message msg = new Message();
				try {
					MessageList datalist = HttpApi.getMessageList(MyApplication.getApp().getCurrentUser().getUid());
					msg.what=MsgWhat.VOD_REFRESH;
					msg.obj = datalist;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what=MsgWhat.VOD_OTHER;
					msg.obj=e;
				}
				mHandler.sendMessage(msg);
			}			
		}.start();
	}

	@Override
	protected void startRefresh() {
		super.startRefresh();
		getData();
	}
	@Override
	protected void startLoadMore() {
		new Thread(){
			public void run() {
				Message msg = new Message();
				if(mList.size()==0)
				{
					try {
						MessageList datalist = HttpApi.getMessageList(MyApplication.getApp().getCurrentUser().getUid());
						msg.what=MsgWhat.VOD_LOADMORE;
						msg.obj=datalist;						
					} catch (Exception e) {
						e.printStackTrace();
						msg.what=MsgWhat.VOD_OTHER;
						msg.obj=e;
					}					
				}else{
					// page on from the id of the last shown message
					ReadMessage  last = mList.get(mList.size()-1);
					if(last!=null){
						Integer nLastID = last.getId();					
						try {
							MessageList datalist =HttpApi.getMoreMessageList(MyApplication.getApp().getCurrentUser().getUid(), nLastID);						
							msg.what=MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;						
						} catch (Exception e) {
							e.printStackTrace();
							msg.what=MsgWhat.VOD_OTHER;
							msg.obj=e;
						}
					}else{
						msg.what=MsgWhat.VOD_OTHER;
					}
				}				
				mHandler.sendMessage(msg);
			}		
		}.start();
		super.startLoadMore();
	}
	/**
	 * Set to true by sendReadMsg and cleared when the VOD_SEND_READ answer arrives. While it is
	 * true, taps are ignored.
	 */
	private boolean isSending=false;
	/**
	 * Every path ends in onLoad to stop the refresh and load-more indicators; early returns call
	 * it themselves. Any exception, such as a bad cast, shows a load-failure toast. An answer that
	 * comes after the screen was left is dropped.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(getActivity()==null){
				return;
			}
			try{
				if(msg.what==MsgWhat.VOD_INIT){
					CancleProgressDlg();
					MessageList initdata = (MessageList)msg.obj;	
					// A null or empty first load shows a no-messages toast and stops the
					// indicators.
					if(initdata==null||initdata.getDataList().size()==0){

						Toast.makeText(getActivity(),"还没有消息", Toast.LENGTH_SHORT).show();
						onLoad();
						return;
					}
					if(initdata.size()>0){					
						mList.addAll(initdata.getDataList());
						mAdapter.notifyDataSetChanged();
					}				
				}else if(msg.what==MsgWhat.VOD_REFRESH){
					MessageList data = (MessageList)msg.obj;
					if(data==null)
					{
						onLoad();
						return;
					}
					// An empty refresh answer leaves the old list shown.
					if(data.size()>0){
						mList.clear();
						mList.addAll(data.getDataList());
						mAdapter.notifyDataSetChanged();
					}				
				}else if(msg.what==MsgWhat.VOD_LOADMORE){
					MessageList moredata = (MessageList)msg.obj;
					if(moredata==null)
					{
						onLoad();
						Toast.makeText(getActivity(),"无更多数据", Toast.LENGTH_SHORT).show();
						return;
					}
					// An empty page does not change the list and only shows a no-more-data toast.
					if(moredata.size()>0){									
						mList.addAll(moredata.getDataList());
						mAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getActivity(),"无更多数据", Toast.LENGTH_SHORT).show();
					}				
				}else if(msg.what==MsgWhat.VOD_OTHER){					
					// Cancels the dialog, because this failure can follow a load started by
					// startGetData.
					CancleProgressDlg();
					showLoadFail();
				}else if(msg.what==MsgWhat.VOD_SEND_READ){
					isSending = false;
					// The object is 1 or 0, as set by sendReadMsg. On 1, the message opens, the
					// list refreshes so its read state updates, and a running user-message service
					// refetches on a new thread. On 0, only isSending is cleared.
					if((Integer)msg.obj==1){
						turn(message);	
						onRefresh();
						if(SmartGetUserMsgExecutorService.getInstance().isStart()){
							new Thread() { public void run() { SmartGetUserMsgExecutorService.getInstance().getData(); } }.start();
						}
					}
				}				
			}catch (Exception e){
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
				Toast.makeText(getActivity(),"数据加载失败", Toast.LENGTH_SHORT).show();
			}
			onLoad();
		}
	};
	@Override
	protected void OnListItemClick(ReadMessage t) {
		if(!isSending){
			if(t!=null)
			{
				message=t;
				// unread messages are marked as read first, then opened
				if(t.getIfnew()==1){
				sendReadMsg(t.getId());
				}else{
					turn(message);	
				}


			}
		}

	}
	/**
	 * Type 1 opens NewsPlayer with a one-item list built from the title id and title, at position
	 * 0. Every other type opens SinglePlayer with a web address built from the message id.
	 */
	private void turn(ReadMessage t) {
		Intent intent = new Intent();
		if(t.getType()== 1){
				intent.setClass(getActivity(), NewsPlayer.class);
				News news = new News();
				news.setId(t.getTitleid());
				news.setTitle(t.getTitle());
				List<News> mnews = new ArrayList<News>();
				mnews.add(news);
				Bundle bundle = new Bundle();
				bundle.putInt("SENDINT", t.getTitleid());
				bundle.putString("SENDTITLE", "消息详情");				
				bundle.putInt("position", 0);
				bundle.putSerializable("SENDOBJECT", (Serializable) mnews);	
				if(news.getVodid()!=null&&!news.getVodid().isEmpty()&&news.getVodid()!=""&&news.getVodid()!="null"){
					bundle.putString("SENDTEPY", "live");
				}else{
					bundle.putString("SENDTEPY", "news");
				}				
				intent.putExtras(bundle);
		}else{
			intent.setClass(getActivity(), SinglePlayer.class);			
			intent.putExtra("target_address", "http://www.media-site.example/share/showplaypm.php?id="+t.getId());
			intent.putExtra("player_title", "消息详情");
		}

		this.startActivity(intent);

	}
	@Override
	protected void startGetData() {
		ShowProgressDlg();
		getData();
	}
	private void getData(){
		new Thread(){
			public void run() {
				Message msg = new Message();
				try {
					MessageList datalist = HttpApi.getMessageList(MyApplication.getApp().getCurrentUser().getUid());
					msg.what=MsgWhat.VOD_INIT;
					msg.obj = datalist;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what=MsgWhat.VOD_OTHER;
					msg.obj=e;
				}
				mHandler.sendMessage(msg);
			}			
		}.start();
	}
	/**
	 * isSending is set before the thread starts, so a second tap cannot start another notice. A
	 * non-null reply with status 1 posts 1. Any other reply, or an exception, posts 0.
	 */
	private void sendReadMsg(final int msgId){
		isSending = true;		
		new Thread(new Runnable(){
			@Override
			public void run() {		
				Message msg =new Message();
				msg.what=MsgWhat.VOD_SEND_READ;
				try {
				JSONObject object = HttpApi.sendMsgRead(msgId);
				 if(object!=null&&object.getInt("status")==1){
					 msg.obj=1;
				 }else{
					 msg.obj=0;
				 }		
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj=0;
				}
				mHandler.sendMessage(msg);
			}		
		}).start();
	}
}
