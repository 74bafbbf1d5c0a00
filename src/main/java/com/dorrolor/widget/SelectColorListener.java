/*
 * Handles a tap in the colour grid: maps the position to a background drawable, returns it as the
 * "bgId" extra with RESULT_OK to whoever started FrmSelectColor, and closes that activity.
 */
package com.dorrolor.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrolor.R;

final class SelectColorListener implements AdapterView.OnItemClickListener {
	final FrmSelectColor selectColor;
	
	SelectColorListener(FrmSelectColor _selectColor) {
		selectColor = _selectColor;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A position outside 0 to 3 falls back to the first background.
		int bgId = R.drawable.stickynote_bg_1;
		switch (position) {
		case 0:
			bgId = R.drawable.stickynote_bg_1;
			break;
		case 1:
			bgId = R.drawable.stickynote_bg_2;
			break;
		case 2:
			bgId = R.drawable.stickynote_bg_3;
			break;
		case 3:
			bgId = R.drawable.stickynote_bg_4;
			break;
		}
		
		Intent data = new Intent();
		data.putExtra("bgId", bgId);
		selectColor.setResult(Activity.RESULT_OK, data);
		selectColor.finish();
	}

}
