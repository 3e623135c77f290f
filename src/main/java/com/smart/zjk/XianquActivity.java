/*
 * Shows a grid of Xianqu entries fetched from a fixed list endpoint and opens the tapped entry's
 * jump URL in SinglePlayer. onCreate wires the views and then calls getdata. The asynchronous
 * callback refills mListData and attaches xianquAdapter to the grid. The adapter and the
 * item-click handler both read that same list, so grid positions map directly onto mListData
 * indices. Pull-to-refresh repeats the same request.
 */
package com.smart.zjk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.adapter.XianquGridViewAdapter;
import com.smart.entity.Results;
import com.smart.entity.Xianqu;
import com.smart.player.SinglePlayer;
import com.smart.tools.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class XianquActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener{
	/**
	 * The same list instance is handed to the adapter and indexed by the click handler, so it is
	 * refilled in place.
	 */
	private List<Xianqu> mListData =new ArrayList<Xianqu>();
	private  GridView mysmart;
	private XianquGridViewAdapter xianquAdapter;
	private TextView vodTitle_txt;
	private SwipeRefreshLayout swipeLayout;
	private ImageButton backBt=null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 this.setContentView(R.layout.activity_xianqu);
		mysmart = ((GridView) findViewById(R.id.xianqu_gridview));
	    xianquAdapter=new XianquGridViewAdapter(XianquActivity.this, mListData);
	    
	    vodTitle_txt =((TextView) findViewById(R.id.vodTitle_txt));
	   vodTitle_txt.setText("直通县区");
	   backBt=((ImageButton) findViewById(R.id.btn_menu));
	
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_xianqu);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.pl_primary, R.color.refresh_green,R.color.refresh_red, R.color.refresh_yellow);
		backBt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				XianquActivity.this.finish();
				
			}});
		getdata();
		
		// position indexes mListData directly. The grid has no adapter until the first successful
		// response, so no item clicks can arrive before the list has rows.
		mysmart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it=new Intent(XianquActivity.this,SinglePlayer.class);
			    it.putExtra("target_address",mListData.get(position).getJumpurl());
			    it.putExtra("player_title", mListData.get(position).getTitle());
				startActivity(it);
				
			}
				});
		
		
	}

	private void getdata() {
		String mWebUrl = "http://www.county-media.example/do/myapi/xianqu_list.php";

		   
		OkHttpClientManager.getAsyn(mWebUrl,
				new OkHttpClientManager.ResultCallback<Results<Xianqu>>() {
					@Override
					public void onError(Request request, Exception e)

					{

					}

					@Override
					public void onResponse(Results<Xianqu> response)

					{
						
						// Only status 1 replaces the data. A null response or any other status
						// leaves the previous rows and grid untouched. Setting the adapter again
						// after the refill makes the grid show the new contents.
						if (response != null && response.getStatus() == 1) {
							mListData.clear();
							mListData.addAll(response.getList());
							mysmart.setAdapter(xianquAdapter);
						}
						
					}
				});



	}
	 
	/**
	 * Queues another fetch and then switches the refresh indicator off at once, independent of
	 * when or whether the response arrives.
	 */
	@Override
	public void onRefresh() {
		getdata();
	swipeLayout.setRefreshing(false);
	}
}
