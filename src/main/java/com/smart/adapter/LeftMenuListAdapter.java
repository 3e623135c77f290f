/*
 * Feeds the side-menu list from maps that each hold an "image" drawable id and a "text" label, and
 * highlights the one row chosen through setSelectPosition.
 */
package com.smart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.zjk.R;

import java.util.List;
import java.util.Map;

public class LeftMenuListAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row. -1 matches no row, so nothing is highlighted until
     * setSelectPosition is called.
     */
    private int position = -1;
    public class ViewHolder {
        ImageView image;  
        TextView text;  
    }

    List<Map<String, Object>> lists;
    LayoutInflater inflater;
    public LeftMenuListAdapter(Context context, List<Map<String, Object>> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.lists = dataList;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setSelectPosition(int position){
        this.position = position;
        // The refresh makes getView run again, so the backgrounds change to match the new index.
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.leftmenu_listview_item, null);
            holder.image= (ImageView)convertView.findViewById(R.id.leftmenu_item_image);
            holder.text= (TextView)convertView.findViewById(R.id.leftmenu_item_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map must hold an Integer under "image" and a non-null value under "text", or the
        // cast or toString() throws.
        holder.image.setImageResource((Integer)lists.get(position).get("image"));
        holder.text.setText(lists.get(position).get("text").toString());
        
        // The selected row gets leftmenu_item_selector1 and every other row gets
        // leftmenu_item_selector. Both are set on every bind, so a recycled row never keeps an old
        // highlight.
        if(position == this.position){
            convertView.setBackgroundResource(R.drawable.leftmenu_item_selector1);
        }else {
            convertView.setBackgroundResource(R.drawable.leftmenu_item_selector);
        }
       
        return convertView;
    }

}
