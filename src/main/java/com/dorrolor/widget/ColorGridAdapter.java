/*
 * Supplies the cells of a colour picker grid, one per sticky-note background drawable, in a fixed
 * order of four. getItem returns the drawable resource id at a position and getItemId the position
 * itself. getView builds a new square cell on each call, showing the drawable as the background of
 * an image that fills it. The order must match the position-to-drawable mapping in
 * SelectColorListener, which turns a tap into the chosen background.
 */
package com.dorrolor.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrolor.R;

import java.util.ArrayList;
import java.util.List;

public final class ColorGridAdapter extends BaseAdapter {
	final FrmSelectColor colorSelector;
	private Context context;
	private List colors;

	public ColorGridAdapter(FrmSelectColor _colorSelector, Context context) {
		colorSelector = _colorSelector;
		this.context = context;
		colors = new ArrayList();
		colors.add(R.drawable.stickynote_bg_1);
		colors.add(R.drawable.stickynote_bg_2);
		colors.add(R.drawable.stickynote_bg_3);
		colors.add(R.drawable.stickynote_bg_4);
	}

	@Override
	public final int getCount() {
		return colors.size();
	}

	@Override
	public final Object getItem(int index) {
		return (Integer) colors.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// 60dp square cell
		int size = (int) (context.getResources().getDisplayMetrics().density * 60.0F);
		LinearLayout mainLayout = new LinearLayout(this.context);
		mainLayout.setLayoutParams(new AbsListView.LayoutParams(size, size));
		mainLayout.setBackgroundResource(R.drawable.color_grid_bkd);
		ImageView img = new ImageView(this.context);
		// The image fills the square cell.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		img.setLayoutParams(params);
		
		img.setBackgroundResource(((Integer) colors.get(position)).intValue());
		mainLayout.addView(img);
		return mainLayout;
	}
}
