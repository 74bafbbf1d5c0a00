/*
 * Shows a form that adds a new word to a word book or edits an existing one. onCreate reads the
 * book, class, mode and any prefilled fields from the intent extras. On OK it trims the inputs and
 * rejects an empty reader or meaning with a dialog. In update mode it then writes the Words row
 * with the matching _id directly; otherwise it inserts through WordDao. It sets RESULT_OK before
 * finishing, and Cancel sets RESULT_CANCELED.
 */
package com.dorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;

import com.dorrolor.data.WordDao;
import com.dorrolor.data.WordEntry;

public class FrmWordbookAdd extends Activity implements View.OnClickListener {
	private Button okButton;
	private Button cancelButton;

	private EditText bookNameInput;
	private EditText bookClassInput;
    private EditText writerInput;
    private EditText readerInput;
    private EditText wordTypeInput;
    private EditText wordToneInput;
    private CheckBox rememberedCheck;
    private EditText meaningInput;
    private TableRow bookClassRow;

	private long bookId;
	private String bookName="";
	private int classNo; 
	/**
	 * Comes from the "isUpdateMode" extra and decides between update and insert.
	 */
	private Boolean updateMode = false;
	/**
	 * Set only when the "wordid" extra is present; otherwise it stays 0.
	 */
	private long wordId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK: {
			WordEntry entry = new WordEntry();
			// The book id and class number are stored on the entry as strings.
			entry.bookId = String.valueOf(bookId);
			entry.classNo = String.valueOf(classNo);
			entry.writer = writerInput.getText().toString().trim();
			entry.reader = readerInput.getText().toString().trim();
			entry.wordType = wordTypeInput.getText().toString().trim();
			entry.tone = wordToneInput.getText().toString().trim();
			entry.isRemembered = rememberedCheck.isChecked();
			entry.imi = meaningInput.getText().toString().trim();
			// Line breaks are stored as ¶, which onCreate turns back, so "a\nb" is saved as "a¶b".
			entry.imi = entry.imi.replace("\n", "\u00b6");
			
			//判断读音和单词含义是否为空
			if(TextUtils.isEmpty(entry.reader)
					|| TextUtils.isEmpty(entry.imi)
			){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.warning);
				// If both fields are empty, the message joins the two warnings on separate lines;
				// otherwise it names only the missing field.
				final String message = TextUtils.isEmpty(entry.reader) ? 
						                (TextUtils.isEmpty(entry.imi)? this.getString(R.string.readerEmpty)+"\n"+this.getString(R.string.wordMeaningEmpty) : 
						                	this.getString(R.string.readerEmpty))
						                : this.getString(R.string.wordMeaningEmpty);
				builder.setMessage(message);
				// The dialog cannot be cancelled, and break keeps the form open so the user can
				// fix the input.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.dialogOK, new DismissClickListener(this));
				// 显示
				builder.show();
				break;				
			}
			
			final WordDao dao = new WordDao();
			// The update writes every field straight to the Words table for this _id and sets
			// EditTime to the current time in milliseconds.
			if(updateMode){
				entry.id = wordId;
				SQLiteDatabase db = MyApp.database;
				ContentValues values = new ContentValues();
				values.put("Writer", entry.writer);
				values.put("Reader", entry.reader);
				values.put("Imi", entry.imi);
				values.put("Tone", entry.tone);
				values.put("WordType", entry.wordType);
				values.put("BookID", entry.bookId);
				values.put("ClassNO", entry.classNo);
				values.put("IsRemembered", entry.isRemembered);
				values.put("EditTime", System.currentTimeMillis());
				db.update("Words", values, "_id=?", new String[]{String.valueOf(entry.id)});
			}
			else				
				dao.insertWord(MyApp.database, entry);
			// Reached only after a successful insert or update.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}
		case R.id.btnCancel:
			setResult(Activity.RESULT_CANCELED,null);
			finish();
			break;
		default:
			break;
		}
	}

    	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_wordbook_add);
		 
		this.okButton = (Button) findViewById(R.id.btnOK);
		this.cancelButton = (Button) findViewById(R.id.btnCancel);

		this.bookNameInput = (EditText) findViewById(R.id.txtBookName);
		this.bookClassInput = (EditText) findViewById(R.id.txtBookclass);
        this.writerInput = (EditText) findViewById(R.id.txtWriter);
        this.readerInput = (EditText) findViewById(R.id.txtReader);
        this.wordTypeInput = (EditText) findViewById(R.id.txtWordType);
        this.wordToneInput = (EditText) findViewById(R.id.txtWordTone);
        this.rememberedCheck = (CheckBox) findViewById(R.id.cbxIsRemembered);
        this.meaningInput = (EditText) findViewById(R.id.txtWordMeaning);
        this.bookClassRow = (TableRow)findViewById(R.id.trBookclass);

		Window dialogWindow = getWindow();
		// 软键盘始终隐藏
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		Bundle bundle=getIntent().getExtras();
		bookId = bundle.getLong("bookid");	
		bookName = bundle.getString("bookname");
		updateMode = bundle.getBoolean("isUpdateMode");
		classNo = bundle.getInt("classno");
		// The class row is shown, disabled, only for class numbers above 0.
		if(classNo > 0){
			bookClassRow.setVisibility(View.VISIBLE);
			bookClassRow.setEnabled(false);
		}	
		else				
			bookClassRow.setVisibility(View.GONE);
		this.bookNameInput.setText(bookName);
		this.bookNameInput.setEnabled(false);
		// The tags keep the book id and class number next to their read-only fields.
		this.bookNameInput.setTag(bookId);
		this.bookClassInput.setText(bookName);
		this.bookClassInput.setEnabled(false);
		this.bookClassInput.setTag(classNo);
		this.bookClassInput.setText(String.format(getString(R.string.classNoFormat), String.valueOf(classNo)));	
        // Each field is prefilled only when its extra is present.
        if(bundle.containsKey("Writer"))
        	this.writerInput.setText(bundle.getString("Writer"));
        if(bundle.containsKey("Reader"))
            this.readerInput.setText(bundle.getString("Reader"));        
        if(bundle.containsKey("WordType"))
            this.wordTypeInput.setText(bundle.getString("WordType"));        
        if(bundle.containsKey("Tone"))
            this.wordToneInput.setText(bundle.getString("Tone"));        
        if(bundle.containsKey("IsRemembered"))
            this.rememberedCheck.setChecked(bundle.getBoolean("IsRemembered"));        
        if(bundle.containsKey("Imi"))
            this.meaningInput.setText(bundle.getString("Imi").replace("\u00b6", "\n"));
        if(bundle.containsKey("wordid"))
            wordId = bundle.getLong("wordid");
		if(updateMode)
			setTitle(R.string.wordEdit);
        
        // Because reader is required, text in writer moves to reader when reader is empty. Writer
        // "abc" with an empty reader becomes reader "abc" with an empty writer.
        if(readerInput.getText().toString().equals("")&& !writerInput.getText().toString().equals("")){
        	readerInput.setText(writerInput.getText());
        	writerInput.setText("");
        }
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes without calling setResult here; repeated presses fall through to the
			// default handling.
			if (event.getRepeatCount() == 0) {
					finish();
	                break;
			}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
