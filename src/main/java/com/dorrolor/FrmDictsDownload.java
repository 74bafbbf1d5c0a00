/*
 * Lists downloadable dictionaries from the saved list file MyApp.dictListXml and starts their
 * downloads on background threads. On create, the activity parses that file into the list view, or
 * fetches it with DictListDownloader when the file is absent. Both downloaders get the shared
 * DictsDownloadHandler to report through. Progress is shown with the dialogs built in
 * onCreateDialog. Leaving by the back button or key returns RESULT_OK when dictsChanged is set, so
 * the caller can tell that something changed.
 */
package com.dorrolor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrolor.adapter.DictDownloadAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FrmDictsDownload extends Activity implements OnClickListener {	
	private Button backButton, reDownloadButton;
	private ListView dictListView;
	private DictList dictList;
	DictDownloadAdapter adapter;
	Boolean dictsChanged = false;
    ProgressDialog downloadDialog, unzipDialog, cancelDialog;
    String downloadingFormat;
    /**
     * Marked volatile, so a write from one thread is seen by reads on another.
     */
    volatile Thread unzipThread;
    volatile Unzipper unzipper;
	
    private String resString(int id) { return this.getResources().getString(id); }
    
    Thread configThread;
    DictListDownloader configDownloader;
	private void startConfigDownload()  {
		// At most one list download started here runs at a time; a second request while the thread
		// is alive only shows a toast.
		if (configThread != null && configThread.isAlive()) {
			Toast.makeText(FrmDictsDownload.this,
					R.string.down_dict_Starting, Toast.LENGTH_LONG)
					.show();
			return;
		}

		configDownloader = new DictListDownloader(this);
		configDownloader.handler = handler;
		configThread = new Thread(configDownloader, "configDownloader");
		// One step below normal priority, so the UI thread keeps precedence.
		configThread.setPriority(Thread.NORM_PRIORITY - 1);
		configThread.start();
	} 

    Thread downloadThread;
    CommonDownloader dictDownloader;
	/**
	 * Unlike startConfigDownload, this has no running-thread check: each call makes a new
	 * downloader and thread and overwrites both fields.
	 */
	void startDictDownload(DictEntry dictInfo) {
		dictDownloader = new CommonDownloader(this);
		dictDownloader.dictInfo = dictInfo;
		dictDownloader.handler = handler;
		downloadThread = new Thread(dictDownloader, "CommonDownloader");
		downloadThread.setPriority(Thread.NORM_PRIORITY - 1);
		downloadThread.start();
	}
    
	/**
	 * Accepts null and ignores close errors, so the finally block in loadDictList never throws
	 * over the parse outcome.
	 */
	private static void closeQuietly(InputStream stream){
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
    
    /**
     * Any failure while opening or parsing the file, such as a missing file or bad XML, clears
     * dictList, shows a toast and returns false, and leaves the current adapter in place. On
     * success, a new adapter replaces the old one.
     */
    final Boolean loadDictList() {
		try {
			File xmlFile = new File(MyApp.dictListXml);
			InputStream configInputStream = new FileInputStream(xmlFile);
			try {
				dictList = DictListParser.parse(configInputStream);
			} finally {
				closeQuietly(configInputStream);
			}			
		} catch (Exception e) {
			dictList = null;
			Toast.makeText(FrmDictsDownload.this, R.string.dict_list_err,Toast.LENGTH_LONG).show();
			return false;
		}
		adapter = new DictDownloadAdapter(this,dictList.dicts);
		dictListView.setAdapter(adapter);       
        return true;
    }
           
    final Handler handler = new DictsDownloadHandler(this);	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReDownload:
			startConfigDownload(); // download again.
			break;
		case R.id.btnBack:
			if(dictsChanged){
				setResult(RESULT_OK,null);
			} else {
				setResult(RESULT_CANCELED,null);
			}
			finish();
			break;
		default:
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_dicts_download);
		// The localized downloading label followed by a %s slot, for String.format with a
		// dictionary name.
		downloadingFormat = resString(R.string.downloading) + " %s";
		dictListView = (ListView) findViewById(R.id.lbxDicts);
		dictListView.setItemsCanFocus(true);
		
		// buttons
		backButton = (Button) findViewById(R.id.btnBack);
		reDownloadButton = (Button) findViewById(R.id.btnReDownload);
		
		// keep the input method hidden.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		backButton.setOnClickListener(this);
		reDownloadButton.setOnClickListener(this);
		dictListView.setOnItemClickListener(new DictItemClickListener(this));
		dictListView.setOnCreateContextMenuListener(new DownloadContextMenuListener(this));
						
		File xmlFile = new File(MyApp.dictListXml);
		// With no saved list, the activity fetches it first; otherwise it shows the list already
		// on disk.
		if (!xmlFile.exists()){
			startConfigDownload();
		} else {
			loadDictList();
		}
	}

	/**
	 * Dialog ids for showDialog; the platform calls onCreateDialog once per id and reuses the
	 * dialog after that.
	 */
	final static int DownDialog = 0;
	final static int UnzipDialog = 106;
	final static int CancelDialog = 102;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// A 0 to 100 progress bar that the back key can cancel; the cancellation goes to
		// DownloadCancelListener.
		case DownDialog:
			downloadDialog = new ProgressDialog(this);
			downloadDialog.setMessage(resString(R.string.downloading));
			downloadDialog.setIndeterminate(false);
			downloadDialog.setMax(100);
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setCancelable(true);
			downloadDialog.setOnCancelListener(new DownloadCancelListener(
					this));
			dialog = downloadDialog;
			break;
		// A spinner with no cancel, since unzipping gives no progress.
		case UnzipDialog:
			unzipDialog = new ProgressDialog(this);
			unzipDialog.setMessage(resString(R.string.unziping));
			unzipDialog.setIndeterminate(true);
			unzipDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			unzipDialog.setCancelable(false);
			dialog = unzipDialog;
			break;
		// The back key cannot close this dialog; only its Cancel button, handled by
		// CancelTaskClickListener, can stop the task.
		case CancelDialog:
			cancelDialog = new ProgressDialog(this);
			cancelDialog.setMessage(resString(R.string.downloading));
			cancelDialog.setIndeterminate(false);
			cancelDialog.setMax(100);
			cancelDialog.setProgress(0);
			cancelDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			cancelDialog.setCancelable(false);
			cancelDialog.setButton(resString(R.string.Cancel),new CancelTaskClickListener(this));		
			dialog = cancelDialog;
			break;
		default:
			dialog = null;
		}
			
		return dialog;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {			
			case KeyEvent.KEYCODE_BACK: 
				// The break is inside the if, so a repeated key or an unchanged list falls through
				// to the default back handling.
				if (event.getRepeatCount() == 0 && dictsChanged) {
					setResult(RESULT_OK,null);
	    			finish();
	    			result = true;
	    			break;
				}
			default: 
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
