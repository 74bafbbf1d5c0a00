/*
 * Lists the word history stored in the shared database, sorted by edit time with the newest first
 * when opened. The options menu either re-queries with another sort column and direction, or opens
 * a confirm dialog whose yes button goes to a HistoryClearListener built with that message id. The
 * context menu deletes one row by _id and then requeries. The cursor comes from HistoryDao and is
 * managed by the activity; on a re-sort, the old cursor stops being managed before the adapter
 * swaps it. On the first back press, the parent TabMain switches to the search tab.
 */
package com.dorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrolor.adapter.HistoryCursorAdapter;
import com.dorrolor.data.HistoryDao;
import com.dorrolor.data.WordProgress;

public class TpHistory extends Activity {

	private ListView listView;
	private HistoryCursorAdapter historyAdapter; // 自定义的Cursor适配器

	/**
	 * The message id is both shown and handed to the listener, so one listener class can tell the
	 * three clear actions apart.
	 */
	private Dialog createConfirmDialog(int messageId) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TpHistory.this);
		alertDialogBuilder.setTitle(R.string.history);
		alertDialogBuilder.setMessage(messageId);
		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.setPositiveButton(R.string.dialogYes, new HistoryClearListener(this, messageId));
		alertDialogBuilder.setNegativeButton(R.string.dialogNo, null);

		return alertDialogBuilder.create();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_history);

		listView = (ListView) findViewById(R.id.lbxHistory);
		listView.setItemsCanFocus(true);
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		listView.setOnItemClickListener(new HistoryItemClickListener(this));

		// 长摁Item显示上下文菜单
		listView.setOnCreateContextMenuListener(new HistoryContextMenuListener(this));

		// Any failure while querying or building the adapter is only printed, and the list is then
		// left with no adapter.
		try {
			Cursor historyCursor = new HistoryDao().queryHistory(MyApp.database, "EditTime", false);

			historyAdapter = new HistoryCursorAdapter(getApplicationContext(), historyCursor, MyApp.database);

			listView.setAdapter(historyAdapter);
			// The activity then deactivates the cursor on stop, requeries it on restart and closes
			// it on destroy.
			startManagingCursor(historyCursor);// 使用Activity来管理Cursor
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 创建历史记录操作的菜单项
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_history, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The first argument is the column, the second means ascending; e.g. miSort_clickcount_asc
		// gives "Times", true. Star sorting is offered descending only.
		case R.id.miSort_edittime_desc:
			reloadCursor("EditTime", false);
			item.setChecked(true);
			break;
		case R.id.miSort_edittime_asc:
			reloadCursor("EditTime", true);
			item.setChecked(true);
			break;
		case R.id.miSort_clickcount_desc:
			reloadCursor("Times", false);
			item.setChecked(true);
			break;
		case R.id.miSort_clickcount_asc:
			reloadCursor("Times", true);
			item.setChecked(true);
			break;
		case R.id.miSort_star:
			reloadCursor("Star", false);
			item.setChecked(true);
			break;
		case R.id.miClearAll:
			// The menu id is reused as the dialog id, and onCreateDialog maps those same ids.
			// Activity builds each dialog once and reuses it.
			showDialog(R.id.miClearAll);
			break;
		case R.id.miDeleteAllStarChecked:
			showDialog(R.id.miDeleteAllStarChecked);
			break;
		case R.id.miDeleteAllStarUnchecked:
			showDialog(R.id.miDeleteAllStarUnchecked);
			break;
		default:
			break;
		}

		// Returns false even for handled items.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog confirmDialog = null;

		switch (id) {
		case R.id.miClearAll: // 清空历史
			confirmDialog = createConfirmDialog(R.string.ClearAllConfirmInfo);
			break;
		case R.id.miDeleteAllStarChecked: // 删除所有已星标
			confirmDialog = createConfirmDialog(R.string.DeleteAllStarCheckedConfirmInfo);
			break;
		case R.id.miDeleteAllStarUnchecked: // 删除所有未星标
			confirmDialog = createConfirmDialog(R.string.DeleteAllStarUncheckedConfirmInfo);
			break;
		default:
			confirmDialog = null;
			break;
		}
		return confirmDialog;
	}

	/**
	 * 处理上下文菜单，针对每行操作
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
		// Item id 1 is the delete entry, and menuInfo.position is the row that was long-pressed.
		case 1: // 删除该条历史
			WordProgress word = historyAdapter.getWord(menuInfo.position);
			// The row is matched on _id, with the word's id passed as a string.
			new HistoryDao().deleteHistory(MyApp.database, "_id", String.valueOf(word.id));
			requeryCursor();
			break;
		default:
			handled = super.onContextItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 首次按下返回键时回到查询页，重复按键交给父类处理
			if (event.getRepeatCount() == 0) {
				((TabMain) getParent()).selectTab("tp_search");
				// Consumed so the key does not also reach the tab host.
				consume = true;
				break;
			}
		default:
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	/**
	 * stopManagingCursor runs first because changeCursor closes the old cursor, and the activity
	 * must not later requery or close it.
	 */
	private void reloadCursor(String sort, Boolean asc) {
		Cursor cursor = new HistoryDao().queryHistory(MyApp.database, sort, asc);
		stopManagingCursor(historyAdapter.getCursor());
		historyAdapter.changeCursor(cursor);
	}

	/**
	 * 重新查询Cursor对象，在历史记录操作完之后调用
	 */
	public final void requeryCursor() {
		// requery re-runs the current query, so the chosen sort order is kept after a delete.
		historyAdapter.getCursor().requery();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
