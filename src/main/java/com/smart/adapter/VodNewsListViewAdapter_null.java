/*
 * Binds a list of News items to list rows with one layout, filling in the title, relative post
 * time, hit count, a thumbnail loaded by the shared ImageLoader, and an optional label.
 * AdapterBase supplies the items and calls getExView for each row. getItemViewType marks a row as
 * the first one or a normal one, but both types go through the same inflate, holder and fill
 * steps. The constructor builds the image options and adds the initial items through appendToList.
 */
package com.smart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.adapter.base.AdapterBase;
import com.smart.entity.News;
import com.smart.tools.DateUtil;
import com.smart.zjk.R;

import java.util.List;

public class VodNewsListViewAdapter_null extends AdapterBase<News> {

    private static final int TYPE_FIRST = 0;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_THREE = 1;
    private DisplayImageOptions type_first_options;
    private DisplayImageOptions type_normal_options;

    private  LayoutInflater inflater = null;
    public VodNewsListViewAdapter_null(Activity mactivity, List<News> newslist) {
        type_first_options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading_normal) // resource or drawable
                .showImageOnFail(R.drawable.vod_first_default) // resource or drawable
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        type_normal_options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading_normal) // resource or drawable
                .showImageOnFail(R.drawable.vod_default) // resource or drawable
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        inflater = mactivity.getLayoutInflater();        
        appendToList(newslist);
    }

    
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        // Holds the row's cached child views. It is set only for TYPE_FIRST and TYPE_NORMAL, which
        // are the only values getItemViewType returns, so it is non-null by the time the fill step
        // runs.
        ViewHolder normalHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_FIRST:
                case TYPE_NORMAL:
                    // A new row is inflated only when no recycled view is given. The holder is
                    // stored as the view's tag so that later reuse skips the findViewById lookups.
                    convertView = inflater.inflate(
                            R.layout.vod_news_list_itme, null);
                    normalHolder = new ViewHolder();
                    normalHolder.img = (ImageView) convertView
                            .findViewById(R.id.vod_image);
                    normalHolder.title = (TextView) convertView
                            .findViewById(R.id.vod_title);
                    normalHolder.posttime = (TextView) convertView
                            .findViewById(R.id.vod_posttime);
                    normalHolder.clickcount = (TextView) convertView
                            .findViewById(R.id.vod_click_count);
                    normalHolder.vote_tv = (TextView)convertView.findViewById(R.id.new_vote_tv);
                    convertView.setTag(normalHolder);
                    break;
                default:
                    break;

            }
        } else {
            switch (type) {
                case TYPE_FIRST:
                case TYPE_NORMAL:
                    normalHolder = (ViewHolder) convertView.getTag();
                    break;
                default:
                    break;

            }
        }
        

        News item1 = getItem(position);
        
        if (item1!=null)
        {
            int nCount = item1.getImageurls().size();
            switch (type) {
                case TYPE_FIRST:
                case TYPE_NORMAL:
                    normalHolder.title.setText(item1.getTitle());
                    normalHolder.posttime.setText(DateUtil
                            .getSubTime(item1.getPosttime()));
                    normalHolder.clickcount.setText(String.valueOf(item1
                            .getHits()));
                    // Only the first image URL is shown. Every branch sets the ImageView, even
                    // when there is no usable URL, so a recycled row never keeps the picture of
                    // the item it showed before.
                    if (nCount> 0)
                    {
                        String strPicUrl = item1.getImageurls().get(0);
                        if (strPicUrl!= null && strPicUrl.length()!= 0)
                        {
                            // The normal options apply to the first row too. On a load failure
                            // they show the vod default drawable, the same one used when no URL
                            // exists.
                            ImageLoader.getInstance().displayImage(strPicUrl, normalHolder.img, type_normal_options);
                        }
                        else
                        {
                            normalHolder.img.setImageResource(R.drawable.vod_default);
                        }
                    }
                    else
                    {
                        normalHolder.img.setImageResource(R.drawable.vod_default);
                    }
                    // The flags are checked in order: getIfVote, then getIfimglive, then
                    // getIfhdlive. An item with several flags equal to 1 shows only the first
                    // matching label. The else branch hides the label because a recycled row may
                    // have left it visible.
                    if(item1.getIfVote() == 1){
                        convertView.findViewById(R.id.new_vote_tv).setVisibility(View.VISIBLE);
                        normalHolder.vote_tv.setText("投票");
                    }else if(item1.getIfimglive() == 1){
                        convertView.findViewById(R.id.new_vote_tv).setVisibility(View.VISIBLE);
                        normalHolder.vote_tv.setText("图文直播");
                    }else if(item1.getIfhdlive() == 1){
                        convertView.findViewById(R.id.new_vote_tv).setVisibility(View.VISIBLE);
                        normalHolder.vote_tv.setText("活动直播");
                    }else{
                        convertView.findViewById(R.id.new_vote_tv).setVisibility(View.GONE);

                    }
                    break;
                default:
                    break;

            }
        }

        return convertView;
    }

    @Override
    protected void onReachBottom() {
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets TYPE_FIRST and every other position gets TYPE_NORMAL; for example,
        // position 3 yields 2.
        return position == 0 ? TYPE_FIRST : TYPE_NORMAL;

    }

    @Override
    public int getViewTypeCount() {
        // Type values handed to the list must be below this count, and both returned types, 0 and
        // 2, are.
        return 3;
    }







    /**
     * Cached child views of one row, reused for as long as the row is recycled.
     */
    private class ViewHolder {
        ImageView img;
        TextView title;
        TextView posttime;
        TextView clickcount;
        TextView vote_tv;
    }

    private class ThreePicHolder {
        ImageView img1;
        ImageView img2;
        ImageView img3;
        TextView title;
    }
    private class FirstViewHolder {
        ImageView img;
        TextView title;
    }

}
