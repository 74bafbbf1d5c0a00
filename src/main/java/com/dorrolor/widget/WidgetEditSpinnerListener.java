package com.dorrolor.widget;

import android.view.View;
import android.widget.AdapterView;

final class WidgetEditSpinnerListener implements AdapterView.OnItemSelectedListener {
	final MyWidgetEdit widgetEdit;
	
	WidgetEditSpinnerListener(MyWidgetEdit _widgetEdit) {
		widgetEdit = _widgetEdit;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Selection events fired while the spinners are set up are only counted
		if (widgetEdit.spinnerInitCount < widgetEdit.spinnerInitEvents) {
			// Each early event raises spinnerInitCount until it equals spinnerInitEvents.
			widgetEdit.spinnerInitCount++;
		} else {
			
			// After that, every selection refills the class spinner from the book spinner's
			// current item.
			SpinnerItem item = (SpinnerItem) widgetEdit.bookSpinner.getSelectedItem();
			int classCount = item.getClassCount();
			
			widgetEdit.fillClassSpinner(classCount);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		
	}

}
