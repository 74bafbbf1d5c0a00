/*
 * Shows a title-less screen whose grid gets its items from ColorGridAdapter and sends taps to
 * SelectColorListener, both given this activity; the widget settings screens start it for a result
 * and read a "bgId" extra back.
 */
package com.dorrolor.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;

import com.dorrolor.R;

/**
 * 设置便利贴界面--颜色选择界面
 *
 */
public class FrmSelectColor extends Activity {
	private GridView colorGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.frm_selectcolor);

		colorGrid = (GridView) this.findViewById(R.id.gvColor);
		colorGrid.setAdapter(new ColorGridAdapter(this, FrmSelectColor.this));
		colorGrid.setOnItemClickListener(new SelectColorListener(FrmSelectColor.this));
	}
}
