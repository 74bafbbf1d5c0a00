/*
 * Runs the translation tab: it picks one of two layouts from MyApp.isTransEngineOn, wires the
 * buttons to onClick, and hands translation and speech work to new background threads. The first
 * layout has source and target language spinners and two play buttons; the second has a single
 * translation-type spinner and no play buttons. playAudio compares the current text and language
 * with the lastFrom and lastTo fields to choose between replaying a temporary WAV file and
 * starting a new speech task. Voice input goes through the system speech recognizer, whose result
 * arrives in onActivityResult and fills the input box. Back switches the parent TabMain to the
 * search tab.
 */
package com.dorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import app.utility.FilePlayer;
import app.utility.StringUtils;

import com.dorrolor.lookup.TranslationItem;

import java.util.ArrayList;
import java.util.List;

public class TpTranslate extends Activity implements OnClickListener {

	/**
	 * No separator is inserted between the two parts, so the file lands inside tmpDir only if
	 * tmpDir ends with one.
	 */
	final static String TRANS_FROM_AUDIO_FILE = MyApp.tmpDir + "transFromAudioTemp.wav";
	final static String TRANS_TO_AUDIO_FILE = MyApp.tmpDir + "transToAudioTemp.wav";

	EditText txtFrom;
	WebView txtTo;
	Spinner lanFromSpinner;
	Spinner lanToSpinner;
	private ImageButton btnVoice;
	ImageButton btnPlayFrom;
	ImageButton btnPlayTo;
	private ImageButton btnDoTrans;
	Spinner transTypeSpinner;

	private final int VOICE_REQUEST_CODE = 1;

	/**
	 * Text and language code of the audio last produced for the input box; playAudio replays
	 * TRANS_FROM_AUDIO_FILE only while both still match.
	 */
	String lastFromText = "";
	String lastFromLang = "";
	/**
	 * The same pairing for the translated text and TRANS_TO_AUDIO_FILE.
	 */
	String lastToText = "";
	String lastToLang = "";
	final Handler uiHandler = new TranslateHandler( this );

	/**
	 * A true speakInput speaks the input box. False speaks the translated text kept in txtTo's tag.
	 * Empty text does nothing, and new audio is produced on a background thread.
	 */
	private void playAudio(Boolean speakInput) {
		String inText = "";
		String lang = "";
		// speakInput is a boxed Boolean, so passing null would throw when it is unboxed here.
		if ( speakInput == true ) {
			inText = txtFrom.getText().toString();
			if ( StringUtils.isEmpty( inText ) == false ) {
				lang = ( (TranslationItem) lanFromSpinner.getSelectedItem() )
						.getCode();
				// replay the cached audio when text and language are unchanged
				if ( lastFromText.equals( inText ) == true
						&& lastFromLang.equals( lang ) == true ) {
					try {
						FilePlayer.playFile( MyApp.mediaPlayer,
								TRANS_FROM_AUDIO_FILE );
					} catch ( Exception ex ) {
						ex.printStackTrace();
					}
				} else {
					new Thread( new SourceSpeechTask( this, inText ) ).start();
				}
			}
		} else {
			// The translated text is read from the WebView's tag, not from its page; a missing or
			// empty tag ends the call silently.
			if ( txtTo.getTag() == null
					|| StringUtils.isEmpty( txtTo.getTag().toString() ) == true ) {
				return;
			}
			inText = txtTo.getTag().toString();
			lang = ( (TranslationItem) lanToSpinner.getSelectedItem() )
					.getCode();
			if ( lastToText.equals( inText ) == true
					&& lastToLang.equals( lang ) == true ) {
				try {
					FilePlayer.playFile( MyApp.mediaPlayer,
							TRANS_TO_AUDIO_FILE );
				} catch ( Exception ex ) {
					ex.printStackTrace();
				}
			} else {
				new Thread( new TargetSpeechTask( this, inText ) ).start();
			}
		}
	}

	/**
	 * Counts the activities that can handle ACTION_RECOGNIZE_SPEECH; a count of zero means no
	 * recognizer, and initViews then hides the voice button.
	 */
	private boolean hasSpeechRecognizer() {
		PackageManager pm = getPackageManager();
		Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
		List<ResolveInfo> activities = pm.queryIntentActivities( intent, 0 );
		return activities.size() != 0;
	}

	public final void initViews() {
		if ( MyApp.isTransEngineOn( this ) == false ) {
			setContentView( R.layout.tp_translate_bing );
			lanFromSpinner = (Spinner) findViewById( R.id.cmbLanFrom );
			btnPlayFrom = (ImageButton) findViewById( R.id.btnPlayFrom );
			btnVoice = (ImageButton) findViewById( R.id.btnVoice );
			txtFrom = (EditText) findViewById( R.id.txtFrom );
			lanToSpinner = (Spinner) findViewById( R.id.cmbLanTo );
			btnPlayTo = (ImageButton) findViewById( R.id.btnPlayTo );
			btnDoTrans = (ImageButton) findViewById( R.id.btnDoTrans );
			txtTo = (WebView) findViewById( R.id.txtTo );

			btnDoTrans.setOnClickListener( this );
			btnVoice.setOnClickListener( this );
			btnPlayFrom.setOnClickListener( this );
			btnPlayTo.setOnClickListener( this );

			String[] languages = getResources().getStringArray(
					R.array.MicrosoftTransCode );
			List<TranslationItem> data = new ArrayList<TranslationItem>();
			for ( String lan : languages ) {
				// Each array entry must contain a ';' separating the two TranslationItem values;
				// an entry without one makes temp[1] throw ArrayIndexOutOfBoundsException.
				String[] temp = lan.split( ";" );
				data.add( new TranslationItem( temp[0], temp[1] ) );
			}

			// Each spinner gets its own adapter over the same data list, so their selections are
			// independent.
			ArrayAdapter<TranslationItem> adapt1 = new ArrayAdapter<TranslationItem>(
					this, android.R.layout.simple_spinner_item, data );
			adapt1.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			lanFromSpinner.setAdapter( adapt1 );

			ArrayAdapter<TranslationItem> adapt2 = new ArrayAdapter<TranslationItem>(
					this, android.R.layout.simple_spinner_item, data );
			adapt2.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			lanToSpinner.setAdapter( adapt2 );
			// The target spinner starts on the third entry, while the source spinner keeps the
			// first.
			lanToSpinner.setSelection( 2 );

			if ( this.hasSpeechRecognizer() == false ) {
				// INVISIBLE keeps the button's space in the layout instead of collapsing it.
				btnVoice.setVisibility( View.INVISIBLE );
			}
		} else {
			setContentView( R.layout.tp_translate_excite );
			// Only btnDoTrans and btnVoice get listeners in this layout, so the play cases of
			// onClick, and with them playAudio, can be reached only from the first layout.
			btnDoTrans = (ImageButton) findViewById( R.id.btnDoTrans );
			btnVoice = (ImageButton) findViewById( R.id.btnVoice );
			transTypeSpinner = (Spinner) findViewById( R.id.cmbTransType );
			txtFrom = (EditText) findViewById( R.id.txtFrom );
			txtTo = (WebView) findViewById( R.id.txtTo );
			btnDoTrans.setOnClickListener( this );
			btnVoice.setOnClickListener( this );

			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource( this, R.array.ExciteTransCode,
							android.R.layout.simple_spinner_item );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			transTypeSpinner.setAdapter( adapter );

			if ( hasSpeechRecognizer() == false ) {
				btnVoice.setVisibility( View.INVISIBLE );
			}
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Only the voice request that returns RESULT_OK is handled; a cancelled recognition leaves
		// the input box untouched.
		if ( requestCode == VOICE_REQUEST_CODE
				&& resultCode == RESULT_OK ) {
			ArrayList<String> matches = data
					.getStringArrayListExtra( RecognizerIntent.EXTRA_RESULTS );
			if ( matches.size() != 0 ) {
				// A single match goes straight into the input box; several matches are shown in a
				// dialog whose WordChoiceListener receives the full list.
				if ( matches.size() == 1 ) {
					final String keyword = matches.get( 0 );
					txtFrom.setText( keyword );
				} else {
					AlertDialog word_choice = new AlertDialog.Builder( this )
							.setTitle( R.string.SelectFromVoiceResult )
							.setItems( StringUtils.toStringArray( matches ),
									new WordChoiceListener( this, matches ) )
							.create();
					word_choice.show();
				}
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		Log.e( "TpTranslate_ms", "onCreate;TaskId:" + String.valueOf( this.getTaskId() ) );
		super.onCreate( savedInstanceState );
		// Views are built after super.onCreate, and no state is restored from savedInstanceState.
		this.initViews();
	}

	@Override
	public void onClick( View view ) {
		switch ( view.getId() ) {
		case R.id.btnPlayFrom:
			playAudio( true );
			break;
		case R.id.btnPlayTo:
			playAudio( false );
			break;
		case R.id.btnVoice:
			Intent intent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
			intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );
			// Any exception from launching the recognizer is caught and ignored, so the press then
			// has no visible effect.
			try {
				startActivityForResult( intent, VOICE_REQUEST_CODE );
			} catch ( Exception ex ) {
			}
			break;
		case R.id.btnDoTrans:
			// Every press starts a new thread for the translation request.
			new Thread( new TranslateRequestTask( this ) ).start();
			break;
		}
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.menu_translate, menu );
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
			// The break sits inside this if, so a repeated Back event falls through to default
			// handling; getParent must return the TabMain that hosts this tab, or the cast throws.
			if ( event.getRepeatCount() == 0 ) {
				TabMain tabs = (TabMain) this.getParent();
				tabs.selectTab( "tp_search" );
				consume = true;
				break;
			}
		default:
			consume = super.onKeyDown( keyCode, event );
		}
		return consume;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
		case R.id.miPasteFromClipboard:
			String cliptext = MyApp.getClipboardText( this );
			// Empty clipboard text leaves the input box as it is.
			if ( StringUtils.isEmpty( cliptext ) == false ) {
				txtFrom.setText( cliptext );
			}
			break;
		case R.id.miClearInputText:
			txtFrom.setText( "" );
			break;
		}
		// Returning false lets normal menu processing go on after either item.
		return false;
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
