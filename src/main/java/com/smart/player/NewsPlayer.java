/*
 * Shows one item from a list the caller passes in and steps to a neighbouring item on a horizontal
 * swipe. readNews puts the chosen item in mNews, which the title and the comment button use. move
 * rewrites this activity's own intent extras and reloads through load. A non-empty wapurl replaces
 * the page address in InitData.
 */
package com.smart.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.smart.entity.News;
import com.smart.zjk.Comm_NewsActivity;
import com.smart.zjk.R;

import java.util.List;

/*
 * 新闻/视频内容页：调用方传来整个列表(SENDOBJECT)和下标(position)，
 * 显示该条内容，其余与 NewsSinglePlayer 相同；直播类(livetype)打开 wapurl，另有评论按钮。
 * 横向滑动切换到列表的上一条/下一条。
 */
public class NewsPlayer extends NewsSinglePlayer {
	private List<News> list;
	private int position;
	private News mNews;
	private String wapurl;
	private float downX, downY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so InitData sees it if the base setup calls it.
		wapurl = getIntent().getStringExtra("wapurl");
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra("SENDTITLE");
		((TextView) findViewById(R.id.sing_vodTitle_txt)).setText(TextUtils.isEmpty(title) ? mNews.getFname() : title);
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
		list = (List<News>) bundle.getSerializable("SENDOBJECT");
		position = bundle.getInt("position", 0);
		// Throws on a missing list or an index out of range; with no position extra, the first
		// item is shown.
		mNews = list.get(position);
		return mNews;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !isFinishing() && !inCustomView()) {
			float dx = ev.getX() - downX;
			// A swipe must be longer than a quarter of the window width and more than twice its
			// vertical travel: on a window 1080 px wide, dx = -300 and dy = 100 passes (300 > 270,
			// 300 > 200) and opens the next item, while a positive dx opens the previous one.
			if (Math.abs(dx) > getWindow().getDecorView().getWidth() / 4 && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
				move(dx > 0 ? position - 1 : position + 1);
			}
		}
		return handled;
	}

	// 切换到列表中的第 p 条：页面、标题、收藏状态和评论对象随之改变
	private void move(int p) {
		// Swiping past either end of the list does nothing.
		if (p < 0 || p >= list.size()) {
			return;
		}
		News news = list.get(p);
		String vodid = news.getVodid();
		// A vodid that is empty or is the text "null" counts as news, not live.
		boolean live = vodid != null && !vodid.isEmpty() && !"null".equals(vodid);
		wapurl = news.getIfhdlive() == 1 ? news.getIframeurl() : null;
		getIntent().putExtra("position", p).putExtra("SENDINT", (int) news.getId()).putExtra("SENDTEPY", live ? "live" : "news");
		((CompoundButton) findViewById(R.id.btn_collect)).setOnCheckedChangeListener(null);
		load(getIntent().getExtras());
		((TextView) findViewById(R.id.sing_vodTitle_txt)).setText(mNews.getFname());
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
