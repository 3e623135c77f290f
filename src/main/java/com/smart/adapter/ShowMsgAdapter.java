/*
 * Fills message rows from ReadMessage items through SmartBaseAdapter; convert sets the post time,
 * title and a read or unread icon.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.entity.ReadMessage;
import com.smart.tools.DateUtil;
import com.smart.zjk.R;
import com.pelleria.adapter.SmartBaseAdapter;
import com.pelleria.adapter.SmartViewHolder;

import java.util.List;

public class ShowMsgAdapter extends SmartBaseAdapter<ReadMessage> {

	public ShowMsgAdapter(Context context, List<ReadMessage> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(SmartViewHolder helper, ReadMessage item) {
		// A posttime of -1 shows the unknown-time text; any other value is multiplied by 1000
		// before DateUtil formats it.
		helper.setText(R.id.show_msg_item_time, item.getPosttime() == -1 ? 
				"时间未知"
				: DateUtil.getDateThree(item.getPosttime() * 1000));
		helper.setText(R.id.show_msg_item_title, item.getTitle());
		// Only 1 marks a message unread; every other value shows the read icon.
		if(item.getIfnew() == 1){
			helper.setImageResource(R.id.show_msg_item_type, R.drawable.msg_no_read);
		}else{
			helper.setImageResource(R.id.show_msg_item_type, R.drawable.msg_read);
		}
		
	}

}
