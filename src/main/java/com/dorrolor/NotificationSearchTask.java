package com.dorrolor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorrolor.adapter.SearchResultAdapter;

import java.util.List;

final class NotificationSearchTask extends AsyncTask {
	ProgressDialog progressDialog;
	final FrmNotifaction activity;

	NotificationSearchTask(FrmNotifaction owner) {
		this.activity = owner;
	}

	/**
	 * Runs off the UI thread and searches only for the first keyword passed to execute.
	 */
	protected final Object doInBackground(Object[] params) {
		return FrmNotifaction.searchWords((String) params[0],
				MyApp.selectedDictionary, this.activity.searchMode);
	}

	/**
	 * Runs on the UI thread. A null or empty result clears the list and shows a not-found toast.
	 * Either way the search button is re-enabled and the list shown.
	 */
	protected final void onPostExecute(Object result) {
		List words = (List) result;
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
		if ((words != null) && (words.size() != 0))
		{
			this.activity.resultList.setAdapter(new SearchResultAdapter(
					this.activity.getApplicationContext(), words));
		}
		else{  // not found the input terms
			Toast.makeText(this.activity, R.string.notFound, Toast.LENGTH_LONG).show();
			this.activity.resultList.setAdapter(null);
		}
		
		this.activity.searchButton.setClickable(true);
		this.activity.setListVisible(true);
	}

	/**
	 * The button stays unclickable until onPostExecute or a dialog cancel re-enables it, so
	 * searches cannot overlap. The keyboard is hidden only if some view has focus.
	 */
	protected final void onPreExecute() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if ((this.activity.getCurrentFocus() != null)
				&& (inputMethodManager.isActive()))
			inputMethodManager.hideSoftInputFromWindow(this.activity
					.getCurrentFocus().getWindowToken(), 0);
		this.activity.searchButton.setClickable(false);
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setMessage(this.activity
				.getString(R.string.Searching));
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		// Cancelling the dialog cancels the task. onPostExecute then never runs, so the listener
		// has to re-enable the button itself.
		this.progressDialog.setOnCancelListener(new NotificationSearchCancelListener(this));
		this.progressDialog.setOwnerActivity(this.activity);
		this.progressDialog.show();
	}

	protected final void onProgressUpdate(Object[] values) {
	}
}
