/*
 * Fills a grid of icon-and-label cells from two parallel arrays, giving every cell the same fixed
 * height.
 */
package com.smart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.zjk.R;

public class MainGridAdapter extends BaseAdapter {
    private int[] imageId;
    private String[] textC;
    private LayoutInflater inflater;
    private Activity mContext;
    private int height=0;

    public MainGridAdapter(Activity context, int[] imageId, String[] textC,int height) {
        this.imageId=imageId;
        this.textC=textC;
        inflater= LayoutInflater.from(context);
        mContext=context;
        this.height=height;
    }
    
    @Override
    public int getCount() {
        // The count follows imageId alone, so textC needs at least as many entries or getView
        // throws at the first missing index.
        return imageId.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id, not the label.
        return imageId[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Content content=null;
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.zjk_main_gridview_item, null);
            content = new Content(); 
            content.imageView = (ImageView) convertView.findViewById(R.id.itemImage);//得到界面的图片Id
            content.textView = (TextView) convertView.findViewById(R.id.itemName);//得到界面的文字描述Id  
            // The height comes from the constructor and is applied once, when a cell is inflated;
            // it replaces the height set in the item layout.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, height);
            convertView.setLayoutParams(lp);
            convertView.setTag(content);
        }else {
            content = (Content) convertView.getTag();  
        }
        content.imageView.setImageResource(imageId[position]);
        content.textView.setText(textC[position]);
        return convertView;
    }
    
    private class Content {  
        public ImageView imageView;  
        public TextView textView;  
    } 
    

}
