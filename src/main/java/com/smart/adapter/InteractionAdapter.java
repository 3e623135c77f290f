/*
 * Binds each BaoLiao post to a list row showing the author's avatar, name, relative post time and
 * text, its like, view and comment counts, and either a video thumbnail or a grid of images.
 * getExView fills a Holder cached in the row's tag, nests a GridAdapter for image posts, and opens
 * an Alb_full dialog when a grid image is tapped. Tapping the like icon goes through startDianZan,
 * which checks DBHelper for an earlier like, sends the like request asynchronously and records a
 * success back in DBHelper. The item list itself is held by AdapterBase and filled through
 * appendToList.
 */
package com.smart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.adapter.base.AdapterBase;
import com.smart.cvms.VideoThumbLoader;
import com.smart.dialog.Alb_full;
import com.smart.entity.BaoLiao;
import com.smart.entity.Result_data;
import com.smart.tools.DateUtil;
import com.smart.tools.ImageUtil;
import com.smart.tools.OkHttpClientManager;
import com.smart.view.Mygridview;
import com.smart.zjk.R;
import com.lannelio.db.DBHelper;
import com.squareup.okhttp.Request;

import java.util.Date;
import java.util.List;

/**
 * 互动爆料列表适配器
 */
@SuppressWarnings("rawtypes")
public class InteractionAdapter extends AdapterBase<BaoLiao> {

    private LayoutInflater inflater;
    private Activity mActivity;
    private GridAdapter adapter;
    /**
     * Options for the grid images: a placeholder while loading, a fallback image on failure, and
     * caching on disk but not in memory.
     */
    private DisplayImageOptions type_first_options = new DisplayImageOptions.Builder()// 创建配置过得DisplayImageOption对象
        .showImageOnLoading(R.drawable.img_loading_normal)
        .showImageOnFail(R.drawable.vod_first_default).cacheInMemory(false)
        .cacheOnDisk(true)
        .build();
    private DisplayImageOptions user_options = new DisplayImageOptions.Builder()// 创建配置过得DisplayImageOption对象
        .showImageOnLoading(R.drawable.img_loading_normal)
        .showImageOnFail(R.drawable.vod_default).cacheInMemory(false)
        .cacheOnDisk(true)
        .build();
    
    private DisplayImageOptions video_options = new DisplayImageOptions.Builder()// 创建配置过得DisplayImageOption对象
    .showImageOnLoading(R.drawable.img_loading_normal)
    .showImageOnFail(R.drawable.vod_default).cacheInMemory(false)
    .cacheOnDisk(true)
    .build();
    
    /**
     * Holds the last like state that startDianZan read from or wrote to DBHelper; it is one field
     * shared by every row, not kept per item.
     */
    private boolean isClick = false; 

    /**
     * Takes an Activity rather than a plain Context because the inflater, the resources and the
     * Toasts all come from it; the data goes straight to AdapterBase.
     */
    public InteractionAdapter(Activity mActivity, List<BaoLiao> datas) {
        this.mActivity = mActivity;
        inflater = mActivity.getLayoutInflater();
        appendToList(datas);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected View getExView(final int position, View loadMoreView, ViewGroup parent) {
        final Holder holder;
        // On a row's first use each child view is looked up once and stored in a Holder in the
        // view's tag, and recycled views reuse it. The video area starts hidden and is shown below
        // only for video posts.
        if (loadMoreView == null) {
            loadMoreView = inflater.inflate(R.layout.interaction_list_item, null);
            holder = new Holder();
            holder.userHeader = (ImageView) loadMoreView.findViewById(R.id.user_header);
            holder.userName = (TextView) loadMoreView.findViewById(R.id.user_name);
            holder.postTime = (TextView) loadMoreView.findViewById(R.id.post_time);
            holder.bottom_comment_count=(TextView)loadMoreView.findViewById(R.id.bottom_comment_count);
            
            holder.text = (TextView) loadMoreView.findViewById(R.id.content);//内容

            holder.videoView=loadMoreView.findViewById(R.id.video_view);
            
            holder.videoImage=(ImageView)loadMoreView.findViewById(R.id.video_image);
            holder.picture=(ImageView)loadMoreView.findViewById(R.id.play_image);
            holder.videoView.setVisibility(View.GONE);
            holder.mygridview=(Mygridview)loadMoreView.findViewById(R.id.talk_gridviwe);
            holder.ding = (TextView) loadMoreView.findViewById(R.id.bottom_good_count);//赞点击量
            holder.hit = (TextView) loadMoreView.findViewById(R.id.bottom_look_count);
            holder.good = (ImageView) loadMoreView.findViewById(R.id.bottom_good_image);
            loadMoreView.setTag(holder);
        } else {
            holder = (Holder) loadMoreView.getTag();
        }
        // Each count is shown after its Chinese label, e.g. a getDing() of 5 gives "赞5".
        final BaoLiao baoliao = getItem(position);
        holder.userName.setText(baoliao.getUserName());
        holder.ding.setText("赞"+baoliao.getDing()); 
        holder.hit.setText("浏览"+baoliao.getHits());
        holder.bottom_comment_count.setText("评论"+baoliao.getCommenthits());
        // An empty icon URL shows the bundled user icon, rounded. Otherwise the listener keeps
        // that icon while loading and on failure, and rounds the downloaded bitmap itself, so no
        // display options are passed.
        if(baoliao.getIcon().isEmpty()){
            Bitmap temp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.user_icon);
            holder.userHeader.setImageBitmap(ImageUtil.getRoundImage(temp));
        }else{
            ImageLoader.getInstance().displayImage(baoliao.getIcon(), holder.userHeader,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ((ImageView) view).setImageResource(R.drawable.user_icon);
                        }
                        
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ((ImageView) view).setImageResource(R.drawable.user_icon);
                        }
                        
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                ((ImageView) view).setImageBitmap(ImageUtil.getRoundImage(loadedImage));
                            }else{
                                ((ImageView) view).setImageResource(R.drawable.user_icon); 
                            }
                        }
                        
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
        holder.postTime.setText(DateUtil.getNewTime(baoliao.getPostime()));
        holder.text.setText(baoliao.getDescription());
        
        /**
         * 评论与赞的数字
         */
        // The listener is replaced on every bind, so it always acts on the item now shown in this
        // row.
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSendClick = false;
                // startDianZan returns 0 once it has sent the request, so the count on screen
                // rises by one at once, before the server answers. The BaoLiao's own count is not
                // changed, so a later rebind shows getDing() again.
                int isCanClick = startDianZan(baoliao,isSendClick);  
                if (isCanClick == 0) {
                    holder.ding.setText("赞"+(baoliao.getDing()+1));
                }
            }
        });
        
        // A video id counts only when it is non-null, non-empty and not the text "null". In that
        // case the first image URL, if there is one, becomes the video thumbnail and the image
        // grid is hidden.
        String vodid = baoliao.getVodid();
        if(vodid!=null&&!vodid.equals("null")&&!TextUtils.isEmpty(vodid)){
            holder.picture.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.mygridview.setVisibility(View.GONE);
            if (baoliao.getImageurls().size() > 0) {
                holder.videoImage.setTag(baoliao.getImageurls().get(0));
                VideoThumbLoader.getInstance().showThumbByAsynctack(
                        baoliao.getImageurls().get(0),
                        holder.videoImage, null);
            }else{
                // With no image URL the thumbnail area falls back to a black background.
                holder.videoImage.setBackgroundResource(R.color.black);
            } 
        }else if(baoliao.getImageurls().size()>0){
            // Image-only posts get a new GridAdapter on every bind; a tap opens Alb_full over the
            // post's images, starting at the tapped index.
            adapter=new GridAdapter(mActivity, baoliao);
            holder.mygridview.setAdapter(adapter);
            holder.mygridview.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            holder.mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                    //当ImageView被点击的时候相应的操作
                    Alb_full dialog=new Alb_full(mActivity,baoliao, which);
                    dialog.show();
                }
            });
        }else {
            // Posts with neither a video nor images hide both media areas, so a recycled row shows
            // none of the previous post's media.
            holder.mygridview.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
        }
        
        return loadMoreView;
    }

    @Override
    protected void onReachBottom() {
    }

    /**
     * Caches one row's child views so that getExView avoids repeated lookups; picture (the
     * play_image view) is made visible only in the video branch.
     */
    private class Holder {
        public ImageView userHeader;
        public TextView userName;
        public TextView postTime;
        public TextView text;  
        public View videoView;
        public  ImageView picture;
        public ImageView videoImage;
        public Mygridview mygridview;
        public TextView bottom_comment_count;
        public TextView ding;  //赞点击量
        public TextView hit;
        public ImageView good;
    }
    
    /**
     * Shows one cell per image URL of a single BaoLiao, and a null URL list gives zero cells. It
     * is an inner class so that it can use the outer adapter's type_first_options.
     */
    public class GridAdapter extends BaseAdapter {
        private BaoLiao item;
        private LayoutInflater inflater;
        public GridAdapter(Context context, BaoLiao item) {
            this.inflater=LayoutInflater.from(context);
            this.item=item;
        }
        
        @Override
        public int getCount() {
            return null != item.getImageurls() ? item.getImageurls().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With a null list it returns the position itself, boxed, instead of a URL.
            return null != item.getImageurls() ? item.getImageurls().get(position) : position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            if (convertView == null) {
                convertView=inflater.inflate(R.layout.item_published_grida, parent,false);
                viewHolder=new ViewHolder();
                viewHolder.image=(ImageView) convertView.findViewById(R.id.item_grida_image);
                // 第一次加载时
                viewHolder.progress = convertView.findViewById(R.id.common_load_progressbar);
                // The progress view is made visible only when the cell is created; after that it
                // is handed to ImageUtil.loadImage on every bind.
                viewHolder.progress.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder) convertView.getTag();
            }
            // The image is loaded on every bind, recycled cells included, using the grid options
            // and vod_first_default as the default image passed to ImageUtil.
            if (null != item.getImageurls()) {
                ImageUtil.loadImage(item.getImageurls().get(position), viewHolder.image,
                        type_first_options, viewHolder.progress,
                        R.drawable.vod_first_default,false,viewHolder.image);
            }
            return convertView;
        }
        
        public  class ViewHolder   
        {   
            public View progress;
            public ImageView image;   
        }   
    }
   
    
    /**
     * 点赞，以爆料id请求接口
     * @return 已发起点赞请求返回0，否则返回-1
     */
     
    private int startDianZan(BaoLiao baoliao,boolean isSendClick){
        // isCanClick turns false only when a request is sent, which gives a return of 0. An
        // earlier like found in DBHelper, or a true isSendClick, gives -1.
        boolean isCanClick=true;   
        isClick=DBHelper.getInstance().isClick(baoliao.getId());
       
        if(isClick){  //已点赞了
            Toast.makeText(mActivity, "已点过赞啦", Toast.LENGTH_SHORT).show();  
        }else {   //未点赞则去点赞
            if(!isSendClick){  //判断是否启动联网
                // The request runs asynchronously, so this method returns before the callback
                // does. Only a response with status 1 shows success and stores the item id with
                // the current date in DBHelper, which is what makes later taps report the earlier
                // like. Errors and null responses store nothing.
                OkHttpClientManager.getAsyn("http://www.news-portal.example/do/myapi/baoliao_ding.php?id="+baoliao.getId(),
                        new OkHttpClientManager.ResultCallback<Result_data>()
                        {
                            @Override
                            public void onAfter() {
                               
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                
                            }

                            @Override
                            public void onResponse(Result_data response) {
                                if(response!=null){
                                    if(response.getStatus()==1&&response.getStatus()!=0){
                                        Toast.makeText(mActivity, "点赞成功", Toast.LENGTH_SHORT).show();  
                                        // isClick becomes true only if the database insert reports
                                        // success.
                                        if(DBHelper.getInstance().addClick(baoliao.getId(), DateUtil.getDate(new Date()))){
                                            isClick=true;                             
                                        }             
                                    }else{
                                        Toast.makeText(mActivity, "点赞失败:异常"+response.getMsg(), Toast.LENGTH_SHORT).show();
                                    }    
                                }else{
                                    Toast.makeText(mActivity, "点赞失败", Toast.LENGTH_SHORT).show();
                                }                                
                            }
                        }); 
                isCanClick=false;
            }
        }
        
        if (!isCanClick) {
            return 0;
        }
        return -1;
    }    
}
