/*
 * Binds a list of Game records to rows that show an icon, name, download count, size and
 * description, plus an action button. The button's label and background follow each game's
 * download status. getView works out the status for each row: an installed package wins, then a
 * downloaded APK file under FileUtil.APK_PATH, otherwise the status already stored on the Game.
 * The first two cases are written back into the shared games list. strs and bgIds are indexed by
 * the Game status constants, so both must keep five entries in that order. Each button gets a
 * DownloadClickListener holding this adapter, the row position and the APK path.
 */
package com.smart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.entity.Game;
import com.smart.tools.DeviceUtils;
import com.smart.tools.FileUtil;
import com.smart.vod.GameActivity;
import com.smart.zjk.R;

import java.math.BigDecimal;
import java.util.List;

import unnamed.DownloadClickListener;

public class GameListViewAdapter extends BaseAdapter{
	
	private LayoutInflater inflater; 
	public List<Game> games;
	/**
	 * Base download URL fetched once in the constructor; removing it from a game's download URL
	 * gives the local APK file name.
	 */
	private String BASEURL;
	public Context mContext;
	/**
	 * Button labels indexed by Game status 0..4: download, pause, continue, install, open.
	 */
	private String[] strs={"下载","暂停","继续","安装","打开"};
	/**
	 * Backgrounds in the same index order as strs; statuses 0 and 1 share one drawable, and 3 and
	 * 4 share another.
	 */
	private int[] bgIds={R.drawable.game_down,R.drawable.game_down,R.drawable.game_pause,R.drawable.game_open,R.drawable.game_open};
	
	public GameListViewAdapter(Context context,List<Game> gameList)
	{
		this.games=gameList;
		inflater = LayoutInflater.from(context); 
		this.mContext=context;
		BASEURL=GameActivity.getApkBaseUrl(context);
	}
	
	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder; 
		// String.replace removes every occurrence of BASEURL, so a URL equal to BASEURL + "x.apk"
		// gives "x.apk" and the path APK_PATH/x.apk; a URL without that prefix keeps its full
		// text.
		final String fileName=games.get(position).getGamedownurl().replace(BASEURL, "");
		final String filePath=FileUtil.APK_PATH+"/"+fileName;
		Game game=games.get(position);
		
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// ViewHolder from its tag, so the values below are reset on each bind or another game's
		// data would show.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.game_list_item, null);
			
			viewHolder=new ViewHolder();
			
			viewHolder.icon=(ImageView)convertView.findViewById(R.id.game_icon);
			viewHolder.name=(TextView)convertView.findViewById(R.id.game_name);
			viewHolder.downNumber=(TextView)convertView.findViewById(R.id.game_downnumber);
			viewHolder.size=(TextView)convertView.findViewById(R.id.game_size);
			viewHolder.description=(TextView)convertView.findViewById(R.id.game_des);
			viewHolder.downButton=(Button)convertView.findViewById(R.id.game_down);
			viewHolder.sizeAndDownNumber=convertView.findViewById(R.id.game_size_and_downnumber);
			viewHolder.downProgress=(ProgressBar)convertView.findViewById(R.id.game_down_progress);
			viewHolder.pauseProgress=(ProgressBar)convertView.findViewById(R.id.game_down_pause_progress);
			
			convertView.setTag(viewHolder);
		}
		else
			viewHolder=(ViewHolder)convertView.getTag();
		
		viewHolder.icon.setImageResource(R.drawable.app_icon);
		viewHolder.name.setText(game.getGamename());
		viewHolder.downNumber.setText(game.getGamedownnumber()+"次下载");
		
		// Sizes are taken as kilobytes: 512 shows "512.0K" because a float is concatenated; 1500
		// becomes 1500/1024 = 1.46484375, rounded half-up to two places, showing "1.46M".
		float size=game.getGamesize();
		String unit;
		if(size<1024)
			unit=size+"K";
		else
		{
			size=new BigDecimal(size/1024).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			unit=size+"M";
		}
		
		viewHolder.size.setText(unit);
		viewHolder.description.setText(game.getGamedes());
	
		// The installed check comes first, so an installed game shows open even while its APK file
		// is still on disk.
		if(DeviceUtils.checkPackage(game.getGamepackagename(), mContext))
		{
			games.get(position).setStatu(Game.GAME_EXIST);
			open(viewHolder);
		}
		else if(FileUtil.fileIsExists(filePath))
		{
			games.get(position).setStatu(Game.GAME_DOWN_OK);
			end(viewHolder);
		}
		else
		{
			// Uses the stored status, e.g. GAME_DOWN_PAUSE (2) gives the continue label; a status
			// outside 0..4 throws ArrayIndexOutOfBoundsException.
			viewHolder.downButton.setText(strs[game.getStatu()]);
			viewHolder.downButton.setBackgroundResource(bgIds[game.getStatu()]);
			viewHolder.pauseProgress.setVisibility(View.INVISIBLE);
			viewHolder.downProgress.setVisibility(View.INVISIBLE);
		}
		
		// A new listener is attached on each bind, so a recycled button acts on the current
		// position and file path.
		viewHolder.downButton.setOnClickListener(new DownloadClickListener(this, position, filePath));
		
		return convertView;
	
	}
	
	/**
	 * Holds one row's child views so findViewById runs only when the row is inflated.
	 */
	class ViewHolder
	{
		 public ImageView icon;
		 
		 public TextView name;
		 
		 public TextView downNumber;
		 
		 public TextView size;
		 
		 public TextView description;
		 
		 public View sizeAndDownNumber;
		 
		 public Button downButton;
		 
		 public ProgressBar downProgress;
		 
		 public ProgressBar pauseProgress;
	}
	
	/**
	 * Shows the size/count area, hides both progress bars and puts the button in the installed
	 * state.
	 */
	public void open(ViewHolder viewHolder)
	{
		viewHolder.sizeAndDownNumber.setVisibility(View.VISIBLE);
		viewHolder.downProgress.setVisibility(View.INVISIBLE);
		viewHolder.pauseProgress.setVisibility(View.INVISIBLE);
		viewHolder.downButton.setBackgroundResource(bgIds[Game.GAME_EXIST]);
		viewHolder.downButton.setText(strs[Game.GAME_EXIST]);
		
	}
	
	/**
	 * Same as open but puts the button in the downloaded state, which uses the install label.
	 */
	public void end(ViewHolder viewHolder)
	{
		viewHolder.sizeAndDownNumber.setVisibility(View.VISIBLE);
		viewHolder.downProgress.setVisibility(View.INVISIBLE);
		viewHolder.pauseProgress.setVisibility(View.INVISIBLE);
		viewHolder.downButton.setBackgroundResource(bgIds[Game.GAME_DOWN_OK]);
		viewHolder.downButton.setText(strs[Game.GAME_DOWN_OK]);
	}

}
