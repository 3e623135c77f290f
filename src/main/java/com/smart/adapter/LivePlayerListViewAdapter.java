/*
 * Shows the program schedule on the live player page, each row with the program's name, time and a
 * state label. The label's color depends on whether the program is on demand, live, finished or
 * waiting, and on whether it is the one playing. changeData and changeDateNotXuNi move the playing
 * flag across the shared LiveProgram list and refresh it, and convert turns each item's state and
 * flag into text and color.
 */
package com.smart.adapter;

import android.content.Context;
import android.graphics.Color;

import com.smart.entity.LiveProgram;
import com.smart.zjk.R;
import com.pelleria.adapter.SmartBaseAdapter;
import com.pelleria.adapter.SmartViewHolder;

import java.util.List;

/**
 * 直播播放页列表适配器
 */
@SuppressWarnings("rawtypes")
public class LivePlayerListViewAdapter extends SmartBaseAdapter<LiveProgram> {

    /**
     * The same list object is given to the superclass, so flags changed here are what convert sees
     * on the next refresh.
     */
    private List<LiveProgram> mList;
    private Context context;
    /**
     * A value of 2 replaces every time with "--:--:--"; any other value shows the program's own
     * time.
     */
    private int isLunBo = 0;

    public LivePlayerListViewAdapter(Context context, List<LiveProgram> mDatas,
            int itemLayoutId, int isLunBo) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mList = mDatas;
        this.isLunBo = isLunBo;
    }

    public void changeData(int pos, boolean isLive) {
        // Passing -1 as curPlayId matches no index, so only pos is kept from being stopped.
        changeData(pos, isLive, -1);
    }

    /**
     * 改变数据
     * 
     * @param pos
     *            列表滑到当前位置
     * @param isLive
     *            是否直播
     * @param curPlayId
     *            当前播放位置
     */
    public void changeData(int pos, boolean isLive, int curPlayId) {
        // Example: pos 3, isLive true, row 2 playing and row 3 not. At i=2 isPlaying becomes true
        // and row 2 is stopped; at i=3 row 3 starts playing, row 2 gets state 0 and row 3 gets
        // state 1. With isLive the method reads pos - 1, so pos must be at least 1.
        boolean isPlaying = false;
        for (int i = 0; i < mList.size(); i++) {
            if ((i == (pos - 1))) {
                isPlaying = mList.get(i).isPlaying();
            }
            // Every other playing row is stopped except pos and curPlayId. A row at pos that is
            // already playing is left as it is, and so is its state.
            if (mList.get(i).isPlaying() && i != pos && i != curPlayId) {
                mList.get(i).setPlaying(false);
            } else if (!mList.get(i).isPlaying() && i == pos) {
                // A live switch starts playback only if the row before was playing; a switch that
                // is not live always starts it.
                if (isPlaying || !isLive) {
                    mList.get(i).setPlaying(true);
                }
                if (isLive) {
                    mList.get(i - 1).setState(0);
                    mList.get(i).setState(1);
                }
            }
        }
        notifyDataSetChanged();
    }
    
    // 改变数据非虚拟点击切回放
    public void changeDateNotXuNi(int pos) {
        // After the loop only pos (if it is in range) is flagged as playing; states are left
        // untouched.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isPlaying() && i == pos) {
                continue;
            } else if (mList.get(i).isPlaying() && i != pos) {
                mList.get(i).setPlaying(false);
                continue;
            } else if (!mList.get(i).isPlaying() && i == pos) {
                mList.get(i).setPlaying(true);
                continue;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(SmartViewHolder helper, LiveProgram item) {

        // Playing live rows use title_text_color and playing on-demand rows are red. State 3 and
        // any other state are gray whatever the playing flag says, so only states 0 and 1 change
        // their look when changeData runs.
        int color; // 字体颜色
        String state; // 状态文本

        if (item.getState() == 0) { // 点播
            if (item.isPlaying()) { // 正在播放
                color = Color.RED;
                state = "正在回播";
            } else {
                color = Color.BLACK;
                state = "回播";
            }
        } else if (item.getState() == 1) { // 直播
            if (item.isPlaying()) { // 正在播放
                color = context.getResources().getColor(
                        R.color.title_text_color);
                state = "正在直播";
            } else {
                color = Color.BLACK;
                state = "直播";
            }
        } else if (item.getState() == 3) { // 已结束 回播
            color = Color.GRAY;
            state = "回播";
        } else { // 其他状态 等待
            color = Color.GRAY;
            state = "等待";
        }
        helper.setTextColor(R.id.play_program_name, color);
        helper.setText(R.id.play_program_name, item.getName());
        helper.setTextColor(R.id.play_time, color);
        if (isLunBo == 2) {
            helper.setText(R.id.play_time, "--:--:--");
        } else {
            helper.setText(R.id.play_time, item.getTime());
        }
        helper.setTextColor(R.id.play_state, color);
        helper.setText(R.id.play_state, state);
        // The state label carries its row position as a tag, so the label can be traced back to
        // its LiveProgram.
        helper.getView(R.id.play_state).setTag(helper.getPosition());
    }
}
