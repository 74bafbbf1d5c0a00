package com.dorrolor.widget;

import android.view.View;
import android.widget.AdapterView;

final class WidgetCfgSpinnerListener implements AdapterView.OnItemSelectedListener {
	final MyWidgetCfg widgetCfg;
	
	WidgetCfgSpinnerListener(MyWidgetCfg _widgetCfg) {
		widgetCfg = _widgetCfg;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the book spinner's current item rather than the parent argument, and passes its
		// class count.
		SpinnerItem item = (SpinnerItem) widgetCfg.bookSpinner.getSelectedItem();
		int classCount = item.getClassCount();
		
		widgetCfg.fillClassSpinner(classCount);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
		
	}

}
