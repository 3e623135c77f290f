/*
 * Builds the home page as a list of up to four rows, and each position has its own view type. Rows
 * 0 and 1 inflate the same plain section. Row 2 shows a large picture over an eight-icon grid, and
 * row 3 shows a large picture over a second eight-icon grid. The pictures and titles come from the
 * first two Adv entries of the list passed to the constructor; tapping one opens either a subject
 * page or NewsPlayer. The grids are filled by HomePageGridViewAdapter instances created once in
 * the constructor, and their item clicks open activities, start a player with a web address, or
 * send a broadcast.
 */
package com.smart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.activity.InteractionActivity;
import com.smart.activity.NewsActivity;
import com.smart.activity.VodActivity;
import com.smart.activity.VodBianMinActivity;
import com.smart.entity.Adv;
import com.smart.entity.News;
import com.smart.player.NewsPlayer;
import com.smart.player.NewsSingleVideoPlayer;
import com.smart.player.SinglePlayer;
import com.smart.tools.DeviceUtil;
import com.smart.zjk.R;
import com.smart.zjk.ZT_showActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomePageAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Three of these addresses are handed to SinglePlayer as target_address by row 3's grid.
	 */
	public static final String yaoyaole_url = "http://www.portal.example/share/shake.php";
	public static final String illegal_inquiry_url = "http://m.hbgajg.com";
	public static final String same_city = "http://zjk.58.com/";
	public static final String weather_forecast = "http://www.portal.example/share/getwapurl.php?url=4";
	public static final String number_check = "http://www.portal.example/share/getwapurl.php?url=7";
	public static final String fm_url = "http://www.fifm.cn/";
	public static final String game_url = "http://www.portal.example/share/getwapurl.php?url=6";
	public static final String movie_url = "http://m.mtime.cn/";

	// 图片显示格式
	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading_normal) // 加载图片时的图片
			.showImageOnFail(R.drawable.default_load_image_fail_large) // 加载失败图片
			.cacheInMemory(false) // 内存缓存
			.cacheOnDisk(true) // 磁盘缓存
			.build();
	/**
	 * Used to inflate rows, read resource arrays, start activities and send broadcasts.
	 */
	private Context mContext;
	/**
	 * Replaced in the constructor by the caller's own list object, so getView and the click
	 * handlers read whatever that list holds when they run.
	 */
	private List<Adv> mListData = new ArrayList<Adv>();
	/**
	 * Created once and shared by every inflated grid, so rebuilding a row neither rebuilds an
	 * adapter nor rereads its resource arrays.
	 */
	private HomePageGridViewAdapter mGVAdapter, mGVAdapter1, mGVAdapter2;

	/**
	 * Height in pixels given to the large picture area of rows 2 and 3, computed once from the
	 * screen width.
	 */
	private int mHeight;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Rows 2 and 3 show the entries at indexes 0 and 1 of mListData; further entries get no row.
	 */
	public HomePageAdapter(Context context, List<Adv> mListData) {
		super();
		this.mContext = context;
		this.mListData = mListData;
		// Type 0 selects the grid cell layout with an icon and a caption; captions come from a
		// string array and icons from a typed array.
		mGVAdapter = new HomePageGridViewAdapter(context,
				Arrays.asList(mContext.getResources().getStringArray(
						R.array.homepage_grid_strs)),
				mContext.getResources().obtainTypedArray(
						R.array.homepage_grid_imgs), 0);
		// A null caption list with type 1 gives icon-only cells, which row 2's grid uses.
		mGVAdapter1 = new HomePageGridViewAdapter(context,
				null,
				mContext.getResources().obtainTypedArray(
						R.array.homepage_grid_imgs1), 1);
		// Type 2 picks the bottom cell layout with captions; this adapter fills row 3's grid.
		mGVAdapter2 = new HomePageGridViewAdapter(context,
				Arrays.asList(mContext.getResources().getStringArray(
						R.array.homepage_grid_strs2)),
				mContext.getResources().obtainTypedArray(
						R.array.homepage_grid_imgs2), 2);
		// Gives a 16:9 height using integer division: a 1080-pixel-wide screen gives 1080 * 9 / 16
		// = 9720 / 16 = 607.
		mHeight = DeviceUtil.getScreenWidth(context) * 9 / 16;
	}

	/**
	 * With one Adv the count is 3, so only rows 0 to 2 appear, and row 3, which reads index 1, is
	 * never requested.
	 */
	@Override
	public int getCount() {
		// Two fixed rows come before the rows of the first two adv entries.
		return 2 + Math.min(mListData.size(), 2);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// At most one of these holders is filled, depending on the row type; rows 0 and 1 only
		// attach theirs as a tag.
		ViewHolderThird first = null;
		ViewHolderSecond second = null;

		int type = getItemViewType(position);
		// Views are inflated only when nothing is recycled; since each position is its own view
		// type, a recycled view already has this position's layout and holder.
		if (convertView == null) {
			switch (type) {

			// 第一种
			case 0:
				first = new ViewHolderThird();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_third_part, null);
				convertView.setTag(first);
				break;

			case 1:
				ViewHolderThird fi = new ViewHolderThird();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_third_part, null);
				convertView.setTag(fi);
				break;
			case 2:
				second = new ViewHolderSecond();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_fourth_part, null);
				// The cast requires the large item to sit inside a LinearLayout; setting its
				// height here makes the picture area 16:9.
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) convertView
						.findViewById(R.id.second_part_large_item)
						.getLayoutParams();
				param.height = mHeight;
				second.mImageView = (ImageView) convertView
						.findViewById(R.id.homepage_large_iv);
				// Reads mListData entry 0 at click time, not at the time the row was built.
				second.mImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// An Adv with an empty id ignores the tap; an iftype of 1 opens
						// ZT_showActivity with the jump URL, and any other iftype opens
						// NewsPlayer.
						if (mListData.get(0).getId().equals("")) {
						} else {
							if (mListData.get(0).getIftype().equals("1")) {
								Intent nintent = new Intent(mContext,
										ZT_showActivity.class);
								nintent.putExtra("send_string",
										"fragment_subject_content");
								nintent.putExtra("send_int_string", mListData
										.get(0).getJumpurl());
								mContext.startActivity(nintent);
							} else {

								Intent intent = new Intent(mContext,
										NewsPlayer.class);
								// NewsPlayer receives a one-item News list built from the Adv,
								// with an empty description, zero vote flag and zero post time,
								// plus position 0 in that list.
								Bundle b = new Bundle();
								List<News> mnews = new ArrayList<News>();
								News mn = new News();
								mn.setDescription("");
								// Integer.valueOf throws NumberFormatException when the id is not
								// a decimal integer, so only numeric ids reach the player.
								mn.setId(Integer.valueOf(mListData.get(0)
										.getId()));
								mn.setIfVote(0);
								mn.setPosttime(0);

								mn.setTitle(mListData.get(0).getTitle());
								mn.setVodid(mListData.get(0).getVodid());
								mn.setFname(mListData.get(0).getFname());
								mnews.add(mn);
								b.putInt("SENDINT",
										Integer.valueOf(mListData.get(0)
												.getId()));
								// A vod id that is present, non-empty and not the text "null"
								// sends the entry as live; null, empty or "null" sends it as news.
								if (mListData.get(0).getVodid() != null
										&& !mListData.get(0).getVodid()
												.isEmpty()
										&& mListData.get(0).getVodid() != ""
										&& !"null".equals(mListData.get(0).getVodid())) {
									b.putString("SENDTEPY", "live");
								} else {
									b.putString("SENDTEPY", "news");
								}
								b.putInt("position", 0);
								b.putSerializable("SENDOBJECT",
										(Serializable) mnews);
								intent.putExtras(b);
								mContext.startActivity(intent);
							}
						}
					}
				});
				second.mTextView = (TextView) convertView
						.findViewById(R.id.homepage_large_tv);
				GridView gvs3 = (GridView) convertView
						.findViewById(R.id.homegpage_gridview3);
				second.tGridView = gvs3;
				convertView.setTag(second);
				// 第四部分
				second.tGridView.setColumnWidth(DeviceUtil
						.getScreenWidth(mContext) / 4);
				// The quarter-screen column width set above, 270 pixels on a 1080-pixel screen,
				// gives four columns for these icon-only cells.
				second.tGridView.setAdapter(mGVAdapter1);
				second.tGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// Positions 0 to 6 each have their own target, and every higher
								// position, with eight cells only position 7, falls to the last
								// branch; position 2 sends the MyBR3 broadcast instead of starting
								// an activity.
								Intent intent = new Intent();
								if (position == 0) {
									// NewsActivity and VodActivity receive a screen title and a
									// numeric category id as extras.
									Intent i = new Intent(mContext,
											NewsActivity.class).putExtra(
											"vod_title", "新闻资讯").putExtra(
											"vod_id", 3);
									mContext.startActivity(i);
								} else if (position == 1) {

									Intent i = new Intent(mContext,
											VodActivity.class).putExtra(
											"vod_title", "全景冬奥").putExtra(
											"vod_id", 93);
									mContext.startActivity(i);
								} else if (position == 2) {

									Intent intentBr = new Intent("MyBR3");
									mContext.sendBroadcast(intentBr);
								} else if (position == 3) {
									intent.setClass(mContext,
											InteractionActivity.class);
									mContext.startActivity(intent);
								} else if (position == 4) {
									Intent i = new Intent(mContext,
											NewsActivity.class).putExtra(
											"vod_title", "无线畅游").putExtra(
											"vod_id", 109);
									mContext.startActivity(i);
								} else if (position == 5) {
									Intent i = new Intent(mContext,
											NewsActivity.class).putExtra(
											"vod_title", "文化教育").putExtra(
											"vod_id", 110);
									mContext.startActivity(i);
								} else if (position == 6) {
									Intent i = new Intent(mContext,
											NewsActivity.class).putExtra(
											"vod_title", "美食健康").putExtra(
											"vod_id", 111);
									mContext.startActivity(i);
								} else {
									Intent i = new Intent(mContext,
											NewsActivity.class).putExtra(
											"vod_title", "消费信息").putExtra(
											"vod_id", 112);
									mContext.startActivity(i);
								}
							}
						});
				// The large item carries its row position as a tag and sends its clicks to this
				// adapter's onClick.
				convertView.findViewById(R.id.second_part_large_item).setTag(
						position);
				convertView.findViewById(R.id.second_part_large_item)
						.setOnClickListener(this);
				break;
			// Row 3 repeats row 2's setup with Adv entry 1, the second_part layout, gridview2 and
			// mGVAdapter2.
			case 3:
				second = new ViewHolderSecond();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_second_part, null);
				LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) convertView
						.findViewById(R.id.second_part_large_item)
						.getLayoutParams();
				param1.height = mHeight;
				second.mImageView = (ImageView) convertView
						.findViewById(R.id.homepage_large_iv);
				second.mImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Same handling as row 2's picture, applied to the second Adv entry.
						if (mListData.get(1).getId().equals("")) {
						} else {
							if (mListData.get(1).getIftype().equals("1")) {
								Intent nintent = new Intent(mContext,
										ZT_showActivity.class);
								nintent.putExtra("send_string",
										"fragment_subject_content");
								nintent.putExtra("send_int_string", mListData
										.get(1).getJumpurl());
								mContext.startActivity(nintent);
							} else {

								Intent intent = new Intent(mContext,
										NewsPlayer.class);
								Bundle b = new Bundle();
								List<News> mnews = new ArrayList<News>();
								News mn = new News();
								mn.setDescription("");
								mn.setId(Integer.valueOf(mListData.get(1)
										.getId()));
								mn.setIfVote(0);
								mn.setPosttime(0);

								mn.setTitle(mListData.get(1).getTitle());
								mn.setVodid(mListData.get(1).getVodid());
								mn.setFname(mListData.get(1).getFname());
								mnews.add(mn);
								b.putInt("SENDINT",
										Integer.valueOf(mListData.get(1)
												.getId()));
								if (mListData.get(1).getVodid() != null
										&& !mListData.get(1).getVodid()
												.isEmpty()
										&& mListData.get(1).getVodid() != ""
										&& !"null".equals(mListData.get(1).getVodid())) {
									b.putString("SENDTEPY", "live");
								} else {
									b.putString("SENDTEPY", "news");
								}
								b.putInt("position", 0);
								b.putSerializable("SENDOBJECT",
										(Serializable) mnews);
								intent.putExtras(b);
								mContext.startActivity(intent);
							}
						}
					}
				});
				second.mTextView = (TextView) convertView
						.findViewById(R.id.homepage_large_tv);
				GridView gv2 = (GridView) convertView
						.findViewById(R.id.homegpage_gridview2);
				second.tGridView = gv2;
				convertView.setTag(second);
				second.tGridView.setColumnWidth(DeviceUtil
						.getScreenWidth(mContext) / 4);
				second.tGridView.setAdapter(mGVAdapter2);
				second.tGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// Positions 0 to 2 start activities, positions 3, 5 and 6 open
								// SinglePlayer with a web address and a title, position 4 sends
								// the MyBR2 broadcast, and position 7 or above only shows a short
								// toast.
								Intent intent = new Intent();
								if (position == 0) {
									intent.setClass(mContext,
											NewsSingleVideoPlayer.class);
									mContext.startActivity(intent);
								} else if (position == 1) {
									intent.setClass(mContext,
											VodBianMinActivity.class);
									mContext.startActivity(intent);
								} else if (position == 2) {
									Intent i = new Intent(mContext,
											NewsActivity.class).putExtra(
											"vod_title", "广电之窗").putExtra(
											"vod_id", 77);
									mContext.startActivity(i);
								} else if (position == 3) {
									intent.setClass(mContext,
											SinglePlayer.class);
									intent.putExtra("target_address",
											illegal_inquiry_url);
									intent.putExtra("player_title", "违章查询");
									mContext.startActivity(intent);
								} else if (position == 4) {

									Intent intentBr = new Intent("MyBR2");
									mContext.sendBroadcast(intentBr);
								} else if (position == 5) {
									intent.setClass(mContext,
											SinglePlayer.class);
									intent.putExtra("target_address",
											weather_forecast);
									intent.putExtra("player_title", "天气预报");
									mContext.startActivity(intent);
								} else if (position == 6) {
									intent.setClass(mContext,
											SinglePlayer.class);
									intent.putExtra("target_address",
											number_check);
									intent.putExtra("player_title", "号码查询");
									mContext.startActivity(intent);
								} else {
									Toast.makeText(mContext, "开发中...",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				convertView.findViewById(R.id.second_part_large_item).setTag(
						position);
				convertView.findViewById(R.id.second_part_large_item)
						.setOnClickListener(this);
				break;

			default:
				break;
			}
		} else {
			// A recycled row already holds its holder in the tag: ViewHolderThird for types 0 and
			// 1, ViewHolderSecond for every other type.
			switch (type) {
			case 1:
				first = (ViewHolderThird) convertView.getTag();
				break;

			case 0:
				first = (ViewHolderThird) convertView.getTag();
				break;

			default:
				second = (ViewHolderSecond) convertView.getTag();
				break;
			}
		}

		// set values
		switch (type) {
		// Picture and title are set on every call, so a row shows the current Adv entry even when
		// its view is recycled.
		case 2:
			ImageLoader.getInstance().displayImage(
					mListData.get(0).getPicurl(), second.mImageView,
					type_normal_options);
			second.mTextView.setText(mListData.get(0).getTitle());
			break;

		case 3:
			ImageLoader.getInstance().displayImage(
					mListData.get(1).getPicurl(), second.mImageView,
					type_normal_options);
			second.mTextView.setText(mListData.get(1).getTitle());
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Each position is its own type: 0 and 1 use homepage_third_part, 2 uses homepage_fourth_part
	 * and 3 uses homepage_second_part.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
	}

	class ViewHolderFirst {
		GridView mGridView;
	}

	/**
	 * Holds the large picture, its title and the icon grid of rows 2 and 3.
	 */
	class ViewHolderSecond {
		ImageView mImageView;
		TextView mTextView;
		GridView tGridView;
	}

	class ViewHolderThird {
		LinearLayout ss;
	}

	@Override
	public int getViewTypeCount() {
		// This must exceed the largest position (3), because getItemViewType returns the position
		// itself.
		return 10;
	}

}
