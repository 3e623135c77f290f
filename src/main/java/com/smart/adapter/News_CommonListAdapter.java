/*
 * Binds each Comment to a row with the user name, the text and a relative post time formatted by
 * DateUtil.getNewTime; the items go to AdapterBase in the constructor.
 */
package com.smart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.adapter.base.AdapterBase;
import com.smart.entity.Comment;
import com.smart.tools.DateUtil;
import com.smart.zjk.R;

import java.util.List;

/**
 * 新闻评论列表适配器
 */
@SuppressWarnings("rawtypes")
public class News_CommonListAdapter extends AdapterBase<Comment> {

    private LayoutInflater inflater;

    public News_CommonListAdapter(Activity mActivity, List<Comment> datas) {
        inflater = mActivity.getLayoutInflater();
        appendToList(datas);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getExView(int position, View loadMoreView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is inflated and are cached in its tag for
        // reuse.
        if (loadMoreView == null) {
            loadMoreView = inflater.inflate(R.layout.news_common_item, null);
            holder = new ViewHolder();
            holder.usename = (TextView) loadMoreView.findViewById(R.id.comment_list_item_username1);
            holder.content=(TextView)loadMoreView.findViewById(R.id.comment_list_item_content1);
            holder.posttime=(TextView)loadMoreView.findViewById(R.id.comment_list_item_time1);
            loadMoreView.setTag(holder);
        } else {
            holder = (ViewHolder) loadMoreView.getTag();
        }
        Comment comment = getItem(position);
        // A null item skips binding, so a recycled row keeps the previous comment's text.
        if(comment!=null){
            holder.usename.setText(comment.getUsername());
            holder.content.setText(comment.getContent());
            holder.posttime.setText(DateUtil.getNewTime(comment.getPosttime()));
        }
       
        return loadMoreView;
    }

    /**
     * This hook does nothing here.
     */
    @Override
    protected void onReachBottom() {
    }

    private class ViewHolder {
        TextView usename;
        TextView content;
        TextView posttime;
    }
}
