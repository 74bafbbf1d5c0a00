/*
 * On a click of a remember checkbox, reads the word's row id from the checkbox tag, opens the
 * dictionary database, stores the checked state for that row through WordDao and closes the
 * database again.
 */
package com.dorrolor.widget;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;

import com.dorrolor.DictDatabaseHelper;
import com.dorrolor.MyApp;
import com.dorrolor.data.WordDao;

final class WordDetailCheckListener implements View.OnClickListener {
	final MyWidgetWordDetail detail;
	
	WordDetailCheckListener(MyWidgetWordDetail _detail) {
		detail = _detail;
	}
	
	@Override
	public final void onClick(View v) {
		CheckBox chkRemember = (CheckBox) v;
		// The tag must hold a number as text, or Long.valueOf throws NumberFormatException.
		Long curRowId = Long.valueOf(chkRemember.getTag().toString());
		
		DictDatabaseHelper helper = new DictDatabaseHelper(detail.getApplicationContext(), MyApp.mbDictDbFile);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		WordDao.updateRemembered(db, chkRemember.isChecked(), curRowId);
		
		db.close();
		helper.close();
	}

}
