/*
 * Adds a pull-to-refresh header on top of FooterListView by overriding its onPull and onRelease
 * hooks, which FooterListView's onTouchEvent calls on each move and on each lift. onPull grows or
 * shrinks the header while the first row shows; onRelease either starts a refresh and keeps the
 * header at full height, or collapses it. The header container's layout height is the one piece of
 * state that onPull, onRelease and stopRefresh share.
 */
package com.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.zjk.R;

/**
 * Load-more list with a pull-to-refresh header. The header is row 0, so the caller's items start
 * at position 1. Pulling the top of the list down past the header height and letting go calls
 * onRefresh once until stopRefresh.
 */
public class XListView extends FooterListView {
	/** The header follows the finger at this fraction of the pull. */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Kept beside the super's listener because only this subtype declares onRefresh.
	 */
	private IXListViewListener mListener;
	private LinearLayout mHeaderContainer;
	private View mHeaderContent;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * Full header height in pixels; pulling past it arms the refresh.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;

	public interface IXListViewListener extends FooterListView.IXListViewListener {
		public void onRefresh();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = dp(60);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		content.addView(mHeaderProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding(dp(10), 0, 0, 0);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		texts.addView(mHeaderHint);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderTime);
		content.addView(texts);
		mHeaderContent = content;

		// The container's height is the visible part of the header; the content keeps its full
		// height and sits at the container's bottom.
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		mHeaderContainer.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		LinearLayout header = new LinearLayout(context);
		// The container starts at height 0, so the header is hidden until it is pulled.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the header never reach the item click listener.
		addHeaderView(header, null, false);
	}

	/**
	 * Takes the subtype and so overloads the super's setter; only a listener passed here receives
	 * onRefresh.
	 */
	public void setXListViewListener(IXListViewListener l) {
		super.setXListViewListener(l);
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the text and spinner, and onPull refuses to grow the header while
		// refresh is off.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void stopRefresh() {
		// When no refresh is running the header is left as it is.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setVisibleHeight(0);
		}
	}

	/** Shows the time of the last update under the hint. */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Never negative, so an upward move cannot shrink the header below zero.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	@Override
	protected boolean onPull(float deltaY) {
		// Returning false lets FooterListView treat the move as a footer pull; an upward move on
		// an already hidden header is not a header pull.
		if (!mEnablePullRefresh || getFirstVisiblePosition() != 0
				|| (getVisibleHeight() <= 0 && deltaY <= 0)) {
			return false;
		}
		// The header follows at 1 / 1.8 of the finger: a 90 px pull adds 50 px.
		setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
		if (!mPullRefreshing) {
			mHeaderHint.setText(getVisibleHeight() > mHeaderHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		// Keeps row 0 at the top while the header grows, so the list does not scroll under the
		// finger.
		setSelection(0);
		return true;
	}

	@Override
	protected void onRelease() {
		// Nothing happens when the header was not pulled.
		if (getVisibleHeight() <= 0) {
			return;
		}
		// With a 60 dp header, a release at 61 dp starts the refresh and a release at 59 dp only
		// collapses it.
		if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
			mPullRefreshing = true;
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
			if (mListener != null) {
				mListener.onRefresh();
			}
		}
		// While refreshing, the header snaps to full height, also when a refresh was already
		// running; otherwise it collapses to 0.
		setVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
	}
}
