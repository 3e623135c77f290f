/*
 * Binds each Live to a row with its title and a picture with rounded corners, loaded by
 * ImageLoader. Rows reuse a ViewHolder stored in the view's tag, and the items are held by
 * AdapterBase.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.smart.adapter.base.AdapterBase;
import com.smart.entity.Live;
import com.smart.zjk.R;

import java.util.List;

/**
 * 直播列表适配器
 */
@SuppressWarnings("rawtypes")
public class LiveListViewAdapter extends AdapterBase<Live> {
    private LayoutInflater inflater;
    /**
     * Kept as a field but reassigned on every getExView call, so it refers only to the row being
     * bound at that moment.
     */
    private ViewHolder holder;
    /**
     * Pictures show a loading placeholder and fall back to vod_first_default on failure. They are
     * cached on disk only and drawn with corners rounded by 6 pixels.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()// 创建配置过得DisplayImageOption对象
    .showImageOnLoading(R.drawable.img_loading_normal).showImageOnFail(R.drawable.vod_first_default)
    .cacheInMemory(false).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6))// 设置成圆角图片
    .build();

    public LiveListViewAdapter(Activity mActivity, List<Live> datas) {
        this.inflater = mActivity.getLayoutInflater();
        appendToList(datas);
    }

    @Override
    protected View getExView(int position, View loadMoreView, ViewGroup parent) {
        if (loadMoreView == null) {
            holder = new ViewHolder();
            loadMoreView = inflater.inflate(R.layout.live_list_item, null);
            holder.img = (ImageView) loadMoreView.findViewById(R.id.channel_image);
            holder.title = (TextView) loadMoreView.findViewById(R.id.channel_title);
            loadMoreView.setTag(holder);
        } else {
            holder = (ViewHolder) loadMoreView.getTag();
        }

        Live live = getItem(position);
        // A null item skips binding, so the row keeps whatever it showed before.
        if (null != live) {
            String strTitle = live.getTitle();
            holder.title.setText(strTitle);
            String strUrl =  live.getPicurl();
            // Without a URL, the default image is set as the background, not as the image source;
            // a recycled row drops the previous item's picture and any load still under way.
            if(null!=strUrl&&strUrl.length()!=0){
                ImageLoader.getInstance().displayImage(strUrl, holder.img, options);
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.img);
                holder.img.setImageDrawable(null);
                holder.img.setBackgroundResource(R.drawable.vod_first_default);
            }
        }
            
        return loadMoreView;
    }

    @Override
    protected void onReachBottom() {
    }

    private class ViewHolder {
        ImageView img;
        TextView title;
    }

}
