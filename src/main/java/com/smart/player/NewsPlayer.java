package com.smart.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.smart.entity.News;
import com.smart.zjk.Comm_NewsActivity;
import com.smart.zjk.R;

import java.util.List;

/*
 * 新闻/视频内容页：调用方传来整个列表(SENDOBJECT)和下标(position)，
 * 显示该条内容，其余与 NewsSinglePlayer 相同；直播类(livetype)打开 wapurl，另有评论按钮。
 */
public class NewsPlayer extends NewsSinglePlayer {
	private News mNews;
	private String wapurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		wapurl = getIntent().getStringExtra("wapurl");
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra("SENDTITLE");
		((TextView) findViewById(R.id.sing_vodTitle_txt)).setText(TextUtils.isEmpty(title) ? mNews.getFname() : title);
		findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
		View comment = findViewById(R.id.btn_comment);
		comment.setVisibility(View.VISIBLE);
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsPlayer.this, Comm_NewsActivity.class);
				intent.putExtra("SENDOBJECT", mNews);
				startActivity(intent);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected News readNews(Bundle bundle) {
		List<News> list = (List<News>) bundle.getSerializable("SENDOBJECT");
		mNews = list.get(bundle.getInt("position", 0));
		return mNews;
	}

	@Override
	protected void InitData() {
		super.InitData();
		// 图文/活动直播打开自己的页面；没有 wapurl 的条目仍打开内容页
		if (!TextUtils.isEmpty(wapurl)) {
			mweburl = wapurl;
		}
	}
}
