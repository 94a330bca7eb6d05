/*
 * Shows one sidebar navigation entry. init inflates nav_list_item into the view and keeps its
 * title and detail text views. render fills them from a NavFragment.MoreBean, with the icon to the
 * left of the title, and setSelect recolours the background.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.NavFragment;

public class SidebarNavItemView extends FrameLayout {
	private TextView titleTv;
	private TextView detailTv;
	private ImageView lineUpIv, lineDownIv, dotIv;

	public SidebarNavItemView(Context context) {
		super(context);
		init();
	}

	public SidebarNavItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.nav_list_item, this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		detailTv = (TextView) findViewById(R.id.tv_detail);
	}

	public void render(NavFragment.MoreBean bean) {
		// textRes and iconRes are resource ids, passed straight to setText and getDrawable.
		titleTv.setText(bean.textRes);
		Drawable mThumb = getResources().getDrawable(bean.iconRes);
		// setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic size
		// is set first.
		mThumb.setBounds(0, 0, mThumb.getIntrinsicWidth(), mThumb.getIntrinsicHeight());
		titleTv.setCompoundDrawables(mThumb, null, null, null);
		detailTv.setText(bean.detail);
	}

	public void setSelect(boolean select, int bgcolor) {
		setBackgroundColor(bgcolor);
	}
}
