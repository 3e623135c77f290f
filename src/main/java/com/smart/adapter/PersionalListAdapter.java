/*
 * Shows the current user's profile as label and value rows. The labels come from the adapter's own
 * list, and the values from a list built from MyApplication's current user.
 */
package com.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.adapter.base.AdapterBase;
import com.smart.app.MyApplication;
import com.smart.entity.User;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息列表适配器
 */
@SuppressWarnings("rawtypes")
public class PersionalListAdapter extends AdapterBase<String> {

    private LayoutInflater inflater;
    /**
     * The values in display order are name, nickname, sex, a masked password placeholder and
     * email, plus an empty entry only when the referee is empty, so there are five or six entries.
     */
    private List<String> userInfoList;

    public PersionalListAdapter(Context context, List<String> datas) {
        inflater = LayoutInflater.from(context);
        appendToList(datas);
    }
    
    /**
     * Every refresh rebuilds the values from the current user. getCount and getExView read
     * userInfoList, which stays null until this has run.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        getUserInfoList();
    }
    
    private void getUserInfoList(){
        
        User cUser=MyApplication.getApp().getCurrentUser();
        userInfoList=new ArrayList<String>();
        userInfoList.add( cUser.getName());
        userInfoList.add(cUser.getNickname());
        // A sex code of 2 shows 女, and any other value shows 男.
        userInfoList.add(cUser.getSex()==2?"女":"男");
        userInfoList.add("******");
        userInfoList.add(cUser.getEmail());
        if(cUser.getReferee().isEmpty()){
            userInfoList.add("");
        }
        
    }
    
    
    @Override
    public int getCount() {
        // The count is the number of values, so getList() must hold at least that many labels.
        return userInfoList.size();
    }


    @Override
    protected View getExView(int position, View loadMoreView, ViewGroup parent) {
        ViewHolder holder;
        if (loadMoreView == null) {
            loadMoreView = inflater.inflate(R.layout.persional_list_item, null);
            holder = new ViewHolder();
            holder.key = (TextView) loadMoreView.findViewById(R.id.persional_list_name);
            holder.value=(TextView)loadMoreView.findViewById(R.id.persional_list_value);
            loadMoreView.setTag(holder);
        } else {
            holder = (ViewHolder) loadMoreView.getTag();
        }
        
        holder.key.setText (getList().get(position));
        holder.value.setText(userInfoList.get(position)); 
        
        return loadMoreView;
    }

    @Override
    protected void onReachBottom() {
    }

    private class ViewHolder {
        TextView key;
        TextView value;
    }
    
}
