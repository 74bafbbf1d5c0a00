/*
 * Runs the word book tab as three pages of one ViewFlipper: the book list at child 0, the class
 * list at CLASS_PAGE and the word list at WORD_PAGE. pageIndex records which child showClasses,
 * loadWords and Back have displayed. bookId, classNo, rememberedFilter and sortOrder form the
 * query state that loadWords passes to WordDao, and the click listeners installed in onCreate
 * receive this activity. A book whose classMax is 0 or less skips the class page and loads its
 * words at once; -2 marks the personal word book, which showPersonalWordbookOnly opens directly.
 * The options menu appears only on the word page and changes the query, while the context items
 * delete, edit or look up a word.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ListView;
import android.widget.ViewFlipper;

import app.utility.StringUtils;

import com.dorrolor.adapter.BookListAdapter;
import com.dorrolor.adapter.ClassNoAdapter;
import com.dorrolor.adapter.WordBookExpandableAdapter;
import com.dorrolor.data.Book;
import com.dorrolor.data.BookDao;
import com.dorrolor.data.WordDao;
import com.dorrolor.data.WordEntry;

import java.util.List;

public class TpWordBook extends Activity {

	private ViewFlipper flipper;
	private ListView bookList;
	private ListView classList;
	private ExpandableListView expandList;

	/**
	 * The book whose words loadWords queries; classNo below is -2 for the personal book and can be
	 * 0 or less for books without classes.
	 */
	long bookId;
	int classNo;

	/**
	 * Flipper child indices; CLASS_PAGE also serves as the first class number in showClasses.
	 */
	final int CLASS_PAGE = 1;
	final int WORD_PAGE = 2;
	final int EXTRA_PAGE = 3;
	final int DEFAULT_CLASS_NO = 1;
	private int pageIndex = 0;
	private final int UNSET_CLASS_NO = -1;
	/**
	 * Index of the book page, and the class-number threshold checked in onKeyDown.
	 */
	private final int DEFAULT_FLAG = 0;

	/**
	 * Passed to queryWords; the options menu toggles it between -1 and 0.
	 */
	private int rememberedFilter = -1;
	private List wordList = null;
	/**
	 * SQL ordering clause passed to queryWords and to the play screen; loadBooks sets it to newest
	 * first.
	 */
	private String sortOrder = "";

	String bookName = "";

	WordBookExpandableAdapter expandAdapter;
	Boolean animateFlip = true;

	/**
	 * Class numbers run from 1 to classMax, so classMax 3 fills {1, 2, 3} and shows the class
	 * page. For classMax 0 or less there is no class page: that value becomes classNo and the
	 * words load at once.
	 */
	final void showClasses(int classMax) {
		if ( classMax > 0 ) {
			int[] classes = new int[classMax];
			for ( int i = CLASS_PAGE; i <= classMax; i++ ) {
				classes[ i - 1 ] = i;
			}
			ClassNoAdapter classAdapter = new ClassNoAdapter( getApplication(),
					classes );
			classList.setAdapter( classAdapter );

			pageIndex = CLASS_PAGE;
			flipper.setDisplayedChild( this.pageIndex );
		} else {
			this.classNo = classMax;
			loadWords();
		}
	}

	private void loadBooks() {
		try {
			BookDao bookDao = new BookDao();
			List books = bookDao.queryBooks( MyApp.database, null, null );
			BookListAdapter booksAdapter = new BookListAdapter(
					this.getApplication(), books );
			bookList.setAdapter( booksAdapter );
			sortOrder = "order by AddTime DESC";

			// In personal-only mode the book with classMax -2 opens straight away; each matching
			// book triggers its own load, so with several of them the last one stays shown.
			if ( AppConfig.showPersonalWordbookOnly == true ) {
				BookListAdapter bookListAdp = (BookListAdapter) bookList
						.getAdapter();
				for ( int i = 0; i < bookListAdp.getCount(); i++ ) {
					Book book = bookListAdp.getBook( i );
					if ( book.classMax == -2 ) {
						bookId = book.id;
						bookName = book.name;
						classNo = -2;
						showClasses( book.classMax );
					}
				}
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	final void loadWords() {
		WordDao worddao = new WordDao();
		String writerFilter = "";
		wordList = worddao.queryWords( MyApp.database, bookId, classNo,
				rememberedFilter, writerFilter, sortOrder );
		// A new adapter is built on every load over the new wordList, which the delete handler
		// later edits in place.
		expandAdapter = new WordBookExpandableAdapter( this.getApplication(),
				wordList, MyApp.database );
		expandList.setAdapter( expandAdapter );

		pageIndex = WORD_PAGE;
		flipper.setDisplayedChild( this.pageIndex );
	}

	/**
	 * Reloads only while the personal book's word page is showing; in any other state the call
	 * does nothing.
	 */
	public final void refreshWordsIfNeeded() {
		if ( classNo == -2 ) {
			if ( pageIndex == WORD_PAGE ) {
				loadWords();
			}
		}
	}

	public final void selectSpecialBook() {
		// Does nothing when the personal book's words are already shown or when personal-only mode
		// is off; otherwise it needs loadBooks to have set the book list adapter.
		if ( classNo != -2 || pageIndex != WORD_PAGE ) {
			if ( AppConfig.showPersonalWordbookOnly == true ) {
				BookListAdapter bookListAdp = (BookListAdapter) bookList
						.getAdapter();
				for ( int i = 0; i < bookListAdp.getCount(); i++ ) {
					Book book = bookListAdp.getBook( i );
					if ( book.classMax == -2 ) {
						bookId = book.id;
						bookName = book.name;
						classNo = -2;
						showClasses( book.classMax );
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode,
			Intent data ) {
		// Request code 1 comes from the add and edit screens; only a RESULT_OK return reloads the
		// words.
		switch ( requestCode ) {
		case 1:
			switch ( resultCode ) {
			case RESULT_OK:
				loadWords();
				break;
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
	}

	@Override
	public boolean onContextItemSelected( MenuItem item ) {
		int group_id;
		ExpandableListContextMenuInfo contextMenuInfo;
		WordEntry entry = null;
		long wordId = 0;
		switch ( item.getItemId() ) {
		case 1:
			// do stuff for delete context menu item
			contextMenuInfo = (ExpandableListContextMenuInfo) item
					.getMenuInfo();
			// The packed position of the long-pressed row gives its group, which indexes one word
			// entry, so a child row maps to its parent word.
			group_id = ExpandableListView
					.getPackedPositionGroup( contextMenuInfo.packedPosition );
			entry = expandAdapter
					.getGroupEntry( group_id );
			wordId = entry.id;
			SQLiteDatabase db = MyApp.database;
			if ( !StringUtils.isEmpty( "_id" ) && !StringUtils.isEmpty( wordId ) ) {
				// Builds DELETE FROM Words WHERE _id=?, with the id bound as an argument.
				String sql = String.format( "DELETE FROM %1$s WHERE %2$s=?", "Words", "_id" );
				db.beginTransaction();
				db.execSQL( sql, new Object[]{ wordId } );
				// The transaction is marked successful before it ends, so endTransaction commits
				// the delete.
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			// The entry is removed from the list in memory instead of requerying, so the current
			// filter and order stay on screen.
			wordList.remove( entry );
			expandAdapter.notifyDataSetChanged();
			break;
		case 2:
			// edit the selected word
			Intent intent = new Intent();
			intent.setClass( TpWordBook.this, FrmWordbookAdd.class );
			intent.putExtra( "bookid", bookId );
			intent.putExtra( "bookname", bookName );
			intent.putExtra( "classno", classNo );
			intent.putExtra( "isUpdateMode", true );

			contextMenuInfo = (ExpandableListContextMenuInfo) item
					.getMenuInfo();
			group_id = ExpandableListView
					.getPackedPositionGroup( contextMenuInfo.packedPosition );
			WordEntry wordEntry = expandAdapter
					.getGroupEntry( group_id );
			// The word's fields are passed as extras together with isUpdateMode true; a RESULT_OK
			// return with request code 1 reloads the list.
			intent.putExtra( "wordid", wordEntry.id );
			intent.putExtra( "Writer", wordEntry.writer );
			intent.putExtra( "Reader", wordEntry.reader );
			intent.putExtra( "WordType", wordEntry.wordType );
			intent.putExtra( "Tone", wordEntry.tone );
			intent.putExtra( "IsRemembered", wordEntry.isRemembered );
			intent.putExtra( "Imi", wordEntry.imi );
			startActivityForResult( intent, 1 );
			break;
		case 3:
			contextMenuInfo = (ExpandableListContextMenuInfo) item
					.getMenuInfo();
			group_id = ExpandableListView
					.getPackedPositionGroup( contextMenuInfo.packedPosition );
			wordEntry = expandAdapter
					.getGroupEntry( group_id );
			// The written form is searched, falling back to the reading when the written form is
			// empty.
			String keyWord = wordEntry.writer;
			if ( StringUtils.isEmpty( wordEntry.writer ) ) {
				keyWord = wordEntry.reader;
			}
			// The search tab is selected before its activity is fetched from the parent's
			// LocalActivityManager and given the keyword.
			TabMain tabs = (TabMain) this.getParent();
			tabs.selectTab( "tp_search" );
			TpSearch tpSearch = (TpSearch) tabs.getLocalActivityManager()
					.getActivity( "tp_search" );
			tpSearch.setKeywordAndSearch( keyWord );
			break;
		default:
			return super.onContextItemSelected( item );
		}

		return true;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.tp_wordbook );

		flipper = (ViewFlipper) findViewById( R.id.flipper );
		bookList = (ListView) findViewById( R.id.lbxBook );
		bookList.setItemsCanFocus( true );
		classList = (ListView) findViewById( R.id.lbxClass );
		classList.setItemsCanFocus( true );

		expandList = (ExpandableListView) findViewById( R.id.expandList );
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		bookList.setOnItemClickListener( new WordBookItemClickListener( this ) );
		classList.setOnItemClickListener( new WordBookIndexClickListener( this ) );
		expandList.setOnGroupClickListener( new WordBookGroupClickListener( this ) );
		expandList.setOnChildClickListener( new WordBookChildClickListener( this ) );
		expandList.setOnCreateContextMenuListener( new WordBookContextMenuListener( this ) );

		// Books load last because loadBooks uses bookList and, in personal-only mode, the flipper
		// and expandList as well.
		loadBooks();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.menu_wordbook, menu );
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean consume = false;
		switch ( keyCode ) {
		case KeyEvent.KEYCODE_BACK:
			// The break is inside this if, so a repeated Back event falls through to default
			// handling.
			if ( event.getRepeatCount() == 0 ) {
				// From the book page, or in personal-only mode, Back leaves to the search tab.
				// Otherwise it steps back one page. A classNo of 0 or less has no class page, so it
				// jumps straight to the books.
				if ( this.pageIndex == DEFAULT_FLAG
						|| AppConfig.showPersonalWordbookOnly == true ) {
					TabMain tabs = (TabMain) this.getParent();
					tabs.selectTab( "tp_search" );
					consume = true;
				} else {
					animateFlip = false;
					// With classNo 3, Back from the word page shows the class page, and a second
					// Back shows the books; with classNo -2 outside personal-only mode, Back goes
					// from the words straight to the books.
					if ( this.classNo <= DEFAULT_FLAG ) {
						this.pageIndex = DEFAULT_FLAG;
					} else {
						this.pageIndex--;
					}
					flipper.setDisplayedChild( pageIndex );
					consume = true;
				}
				break;
			}
		default:
			consume = super.onKeyDown( keyCode, event );
		}
		return consume;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		Intent intent = null;
		switch ( item.getItemId() ) {
		// New words go to the current book and class; request code 1 makes a RESULT_OK return
		// reload the list.
		case R.id.miAddWord:
			intent = new Intent();
			intent.setClass( TpWordBook.this, FrmWordbookAdd.class );
			intent.putExtra( "bookid", bookId );
			intent.putExtra( "bookname", bookName );
			intent.putExtra( "classno", classNo );
			intent.putExtra( "isUpdateMode", false );
			startActivityForResult( intent, 1 );
			break;
		case R.id.miExpandAll:
			// expandAdapter is set whenever this menu is shown, because onPrepareOptionsMenu
			// allows the menu only on the word page, which only loadWords opens.
			int count = expandAdapter.getGroupCount();
			for ( int i = 0; i < count; i++ ) {
				expandList.expandGroup( i );
			}
			break;
		case R.id.miCollapseAll:
			count = expandAdapter.getGroupCount();
			for ( int i = 0; i < count; i++ ) {
				expandList.collapseGroup( i );
			}
			break;
		case R.id.miPlayMode:
			// Play mode opens only for a non-empty list and gets the same book, class, filter and
			// sort order, with the filter under the key "isRemebered".
			if ( wordList.size() > 0 ) {
				intent = new Intent();
				intent.setClass( this, FrmWordBookSinglePlay.class );
				intent.putExtra( "bookid", bookId );
				intent.putExtra( "bookname", bookName );
				intent.putExtra( "classno", classNo );
				intent.putExtra( "isRemebered", rememberedFilter );
				intent.putExtra( "searchOrder", sortOrder );
				startActivity( intent );

			}
			break;
		case R.id.miSort_addtime_desc:
			item.setChecked( true );
			sortOrder = "order by AddTime DESC";
			loadWords();
			break;
		case R.id.miSort_addtime_asc:
			item.setChecked( true );
			sortOrder = "order by AddTime ASC";
			loadWords();
			break;
		case R.id.miIsRememberedNot:
			// The first press sets the filter to 0 and retitles the item to IsRememberedAll; the
			// next press restores -1 and the IsRememberedNot title.
			if ( rememberedFilter == -1 ) {
				item.setChecked( true );
				rememberedFilter = 0;
				item.setTitle( R.string.IsRememberedAll );
			} else {
				item.setChecked( false );
				rememberedFilter = -1;
				item.setTitle( R.string.IsRememberedNot );
			}
			loadWords();
			break;
		}
		// Returning false leaves further menu processing to the framework.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu ) {
		// Returning false suppresses the menu on the book and class pages.
		return pageIndex == WORD_PAGE;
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
