/*
 * Full-screen dialog that pages through the image URLs of one BaoLiao item. It opens at a given
 * page and shows the item's description and a one-based page counter. onCreate inflates one page
 * view per URL into mListV, hands the list to Albadapter, then jumps to the requested page, and a
 * page listener keeps the counter current. Each page starts its own image load. The load callbacks
 * share the dialog layout's single progress view and single MatrixImageView. The only click
 * handled in onClick is the back button, which closes the dialog.
 */
package com.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.adapter.Albadapter;
import com.smart.entity.BaoLiao;
import com.smart.view.MatrixImageView;
import com.smart.view.MatrixViewPager;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

public class Alb_full extends Dialog implements View.OnClickListener {
	private TextView img_title;
	private TextView img_index;
	private Context context;
	private View mViewHead;
	private MatrixViewPager vp;
	private View progress;
	private MatrixImageView mImageView;
	private Albadapter albadapter;
	private BaoLiao item;
	private int position = 0;
	/**
	 * One inflated page per image URL, in URL order; rebuilt by createTopView.
	 */
	private List<View> mListV = new ArrayList<View>();

	private Animation topInAnim;
	private Animation topOutAnim;
	private Animation bottomInAnim;
	private Animation bottomOutAnim;

	/**
	 * position is the zero-based page to open. With position 0 and five image URLs the counter
	 * reads "1/5".
	 */
	public Alb_full(Context context, BaoLiao item, int position) {
		super(context, R.style.fullsreen_dialog);
		this.context = context;
		this.item = item;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before any findViewById below.
		setContentView(R.layout.vp_show_img_layout);

		bottomInAnim = AnimationUtils.loadAnimation(context,
				R.anim.mp_bottom_enter);
		bottomOutAnim = AnimationUtils
				.loadAnimation(context, R.anim.mp_bottom_out);
		topInAnim = AnimationUtils.loadAnimation(context, R.anim.mp_top_enter);
		topOutAnim = AnimationUtils.loadAnimation(context, R.anim.mp_top_out);

		progress = this.findViewById(R.id.vp_show_big_image_progress);
		vp = (MatrixViewPager) this.findViewById(R.id.alb_viewpager);
		mImageView = (MatrixImageView) this
				.findViewById(R.id.vp_show_big_image_image);
		this.findViewById(R.id.vp_fulldialog_back).setOnClickListener(this);

		mViewHead = findViewById(R.id.vp_abl_image_content_title);
		img_title = (TextView) findViewById(R.id.vp_img_title);
		img_index = (TextView) findViewById(R.id.vp_img_index);
		img_title.setText(item.getDescription());
		img_index.setText(String.valueOf(position + 1) + "/"
				+ item.getImageurls().size());
		// mListV is filled before it is handed to Albadapter and before setCurrentItem(position)
		// runs.
		createTopView();
		albadapter = new Albadapter(mListV);
		// Drops child views left in the pager's layout before the new adapter supplies pages.
		vp.removeAllViewsInLayout();
		vp.setAdapter(albadapter);
		vp.setCurrentItem(position);

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so moving to page index 2 of five shows 3/5.
				img_index.setText(String.valueOf(arg0 + 1) + "/"
						+ item.getImageurls().size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		vp.setOnClickListener(this);
	}

	private void createTopView() {
		// Cleared first so a repeated call does not append duplicate pages.
		mListV.clear();
		for (int i = 0; i < item.getImageurls().size(); i++) {
			View iv = LayoutInflater.from(getContext()).inflate(
					R.layout.alb_item, null);
			final MatrixImageView iamgeView = (MatrixImageView) iv
					.findViewById(R.id.alb_img);

			ImageLoader.getInstance().displayImage(item.getImageurls().get(i),
					iamgeView, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The progress view is shared by all pages, so the first load to
							// finish hides it even while others are still running.
							progress.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							progress.setVisibility(View.GONE);
							// On failure the placeholder goes into the dialog's own image view,
							// not the page view passed to displayImage.
							mImageView
									.setImageResource(R.drawable.vod_first_default);
						}
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							progress.setVisibility(View.GONE);
							if (loadedImage == null) {
								mImageView
										.setImageResource(R.drawable.vod_first_default);
							} else {
								// The loaded bitmap also goes to that shared image view.
								mImageView.setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			iv.setOnClickListener(this);
			mListV.add(iv);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Page and pager clicks also arrive here; any id other than the back button does nothing.
		int id = arg0.getId();
		switch (id) {
		case R.id.vp_fulldialog_back:
			this.dismiss();
			break;
		}
	}

}
