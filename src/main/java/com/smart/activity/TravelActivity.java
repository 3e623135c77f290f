/*
 * Shows a travel-reference menu with flight, coach and train entries. Each entry opens
 * SinglePlayer with a display title and a web address as intent extras, and the header back button
 * closes the screen.
 */
package com.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.player.SinglePlayer;
import com.smart.zjk.R;

public class TravelActivity extends Activity implements View.OnClickListener {

	private ImageButton backBt = null;
	private TextView title = null;
	private View airportView, coachView, trainView;

	/**
	 * These addresses are passed to SinglePlayer under "target_address".
	 */
	private final String airport_url = "http://m.46644.com/flight/?tpltype=weixin";
	private final String coach_url = "http://m.46644.com/bus/?tpltype=weixin";
	private final String train_url = "http://m.46644.com/train/?tpltype=weixin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_travel_layout);
		backBt = (ImageButton) findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText("出行参考");
		airportView = findViewById(R.id.travel_airport);
		coachView = findViewById(R.id.travel_coach);
		trainView = findViewById(R.id.travel_train);
		airportView.setOnClickListener(this);
		coachView.setOnClickListener(this);
		trainView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the three travel views use this listener, so every click sets both the
		// "player_title" and "target_address" extras before the start.
		Intent intent = new Intent(this, SinglePlayer.class);
		if (airportView == view) {
			intent.putExtra("player_title", "航班");
			intent.putExtra("target_address", airport_url);
		} else if (coachView == view) {
			intent.putExtra("player_title", "客运");
			intent.putExtra("target_address", coach_url);
		} else if (trainView == view) {
			intent.putExtra("player_title", "列车");
			intent.putExtra("target_address", train_url);
		}
		startActivity(intent);
	}
}
