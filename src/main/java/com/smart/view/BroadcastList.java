/*
 * Shows a list of live items passed in under LIVE_LIST and highlights the item at index CURRENT.
 * Tapping an item returns its position under CURRENT with result code GET_LIST_NO and closes the
 * screen. The close text, or any touch that no child view consumes, closes the screen without
 * setting a result. ListAdapter reads liveList and current directly from the activity.
 */
package com.smart.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.entity.Live;
import com.smart.entity.LiveList;
import com.smart.zjk.R;

import java.util.List;

public class BroadcastList extends Activity {
	private ListView listview;
	private LayoutInflater inflater;
	private ListAdapter adapter;
	private List<Live> liveList;
	private TextView braodcast_close;
	public static final String LIVE_LIST="live_list";
	public static final String LISTURL="listurl";
	public static final String CURRENT="current";
	private static final int GET_LIST_OK = 1;
	private static final int GET_LIST_NO = 2;
	/**
	 * Index of the highlighted row, shared with ListAdapter; set from the extras and changed by
	 * setPosition.
	 */
	private int current=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.braodcast_list_layout);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must contain a LiveList under LIVE_LIST; getInt returns 0 when CURRENT is
		// missing.
		liveList = ((LiveList) bundle.getSerializable(LIVE_LIST)).getDataList();
		current=bundle.getInt(CURRENT);
		listview = (ListView) findViewById(R.id.broadcast_list);
		inflater = LayoutInflater.from(this);
		
		// The adapter is set only when the list is non-null; the click handler below uses it.
		if (liveList != null) {
			adapter = new ListAdapter();
			listview.setAdapter(adapter);
			adapter.setPosition(current);
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				adapter.setPosition(position);
				Intent intent = new Intent();
				intent.putExtra(CURRENT, position);
				// The caller reads the chosen index from the CURRENT extra.
				BroadcastList.this.setResult(GET_LIST_NO, intent);
				BroadcastList.this.finish();

			}
		});
		braodcast_close = (TextView) findViewById(R.id.braodcast_close);
		braodcast_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BroadcastList.this.finish();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no child view consumed, such as taps outside the list,
		// which close the screen.
		finish();
		return true;
	}

	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return liveList.size();
		}

		@Override
		public Object getItem(int position) {
			return liveList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setPosition(int position) {
			current = position;
			notifyDataSetChanged();

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View rootview, ViewGroup parent) {
			TextView textView = null;
			// The row's TextView is stored as its tag, so recycled rows skip findViewById.
			if (rootview == null) {
				rootview = inflater.inflate(R.layout.braodcast_list_item, null);
				textView = (TextView) rootview.findViewById(R.id.braodcast_text);
				rootview.setTag(textView);
			} else {
				textView = (TextView) rootview.getTag();
			}
			textView.setText(liveList.get(position).getTitle());
			// Both branches set a color because a recycled row keeps whatever color it was last
			// given.
			if(current==position){
				textView.setTextColor(getResources().getColor(R.color.broadcast_list_item_down));
			}else {
				textView.setTextColor(getResources().getColor(R.color.broadcast_list_item_up));
			}
			return rootview;
		}
	}
}
