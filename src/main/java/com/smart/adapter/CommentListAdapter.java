/*
 * Binds Comment items to text-only list rows showing username, content and post time. Views are
 * cached in a ViewHolder kept in the row's tag, and the time string is formatted by
 * DateUtil.getNewTime before display.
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

public class CommentListAdapter extends AdapterBase<Comment> {
	private LayoutInflater inflater;

	/**
	 * Takes the inflater from the activity and passes the starting comments to appendToList in the
	 * base class.
	 */
	public CommentListAdapter(Activity context, List<Comment> l) {
		inflater = context.getLayoutInflater();
		appendToList(l);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout_* attributes are dropped; the
			// annotation on the method silences that lint warning.
			convertView = inflater.inflate(R.layout.vod_comment_list_item, null);
			holder = new ViewHolder();
			holder.usename = (TextView) convertView.findViewById(R.id.comment_list_item_username);
			holder.content = (TextView) convertView.findViewById(R.id.comment_list_item_content);
			holder.posttime = (TextView) convertView.findViewById(R.id.comment_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Comment et = getItem(position);
		// A null comment leaves the recycled row's old text in place.
		if (et != null) {
			holder.usename.setText(et.getUsername());
			holder.content.setText(et.getContent());
			// The raw posttime value is turned into display text by DateUtil.getNewTime and not
			// shown directly.
			holder.posttime.setText(DateUtil.getNewTime(et.getPosttime()));
		}

		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}

	private class ViewHolder {
		TextView usename;
		TextView content;
		TextView posttime;
	}
}
