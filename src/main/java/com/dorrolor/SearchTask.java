/*
 * Runs a dictionary lookup off the UI thread for TpSearch. onPreExecute hides the keyboard, saves
 * the keyword to history, disables the search button and shows a cancelable progress dialog.
 * doInBackground calls TpSearch.lookupWords. onPostExecute closes the dialog, shows either a
 * not-found notice or a SearchResultAdapter over the results, and re-enables the button. The
 * keyword must be the first argument to execute.
 */
package com.dorrolor;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dorrolor.adapter.SearchResultAdapter;

import java.util.List;

@SuppressWarnings("rawtypes")
final class SearchTask extends AsyncTask {

	SearchTask(final TpSearch activity) {
		this.search = activity;
	}
	
	ProgressDialog progressDialog;
	final TpSearch search;

	@Override
	protected final void onProgressUpdate(final Object... values) {
	}

	@Override
	protected final void onPreExecute() {
		if (search.getCurrentFocus() != null) MyApp.hideKeyboard(search, search.getCurrentFocus());
		// History takes the text in the input box, while doInBackground searches the string passed
		// to execute; the two match only when the caller passes the box's text.
		TpSearch.addToHistory(search, search.keywordInput.getText().toString());
		search.searchButton.setClickable(false);
		progressDialog = new ProgressDialog(search);
		progressDialog.setMessage(search.getString(R.string.Searching));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new SearchTaskCancelListener(this));
		progressDialog.setOwnerActivity(search);
		progressDialog.show();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final List wordList = (List) result;
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		// A null result and an empty list are handled alike: the not-found notice is shown and the
		// list's adapter is cleared.
		if (wordList == null) {
			TpSearch.showNotFoundInfo(search, true);
			search.resultList.setAdapter(null);
		} else if (wordList.size() == 0) {
				TpSearch.showNotFoundInfo(search, true);
				search.resultList.setAdapter(null);
			} else {
				TpSearch.showNotFoundInfo(search, false);
				search.resultList.setAdapter(new SearchResultAdapter(search.getApplicationContext(), wordList));
			}
		search.searchButton.setClickable(true);
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		
		// Only element 0, the keyword, is used.
		// The engine and mode are read when the background work runs, not when the task was
		// created.
		return TpSearch.lookupWords(
				(String) params[0],
				MyApp.selectedDictionary,
				search.searchMode);
	}
}
