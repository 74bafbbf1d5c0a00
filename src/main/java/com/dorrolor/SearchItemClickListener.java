/*
 * Handles a tap on a search result. NHK accent entries play their audio in place. Any other entry
 * opens the meaning tab at that result.
 */
package com.dorrolor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorrolor.adapter.SearchResultAdapter;
import com.dorrolor.dict.AudioEntry;
import com.dorrolor.dict.DictType;
import com.dorrolor.dict.WordItem;

import app.utility.AudioPlayer;
import app.utility.StringUtils;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	SearchItemClickListener(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final void onItemClick(
			final AdapterView<?> adapter,
			final View view,
			final int position,
			final long id) {
		final WordItem word = ((SearchResultAdapter)search.resultList.getAdapter()).getEntry(position);

		if (word.getDictionary().getEngine() == DictType.NHKAccent) {
			
			// NHKAccent results are AudioEntry objects, so this cast is made only for that engine.
			final String filePath = ((AudioEntry)word).resolveAudioPath();
			// A toast is shown when no audio path resolves and also when playback reports failure.
			// The || skips playback when the path is empty.
			if (StringUtils.isEmpty(filePath) || !AudioPlayer.playAudioFile(MyApp.appContext, filePath)) {
				Toast.makeText(search, R.string.CanNotPlaySound, Toast.LENGTH_SHORT).show();
			}
			
		} else {
			// The search screen runs inside TabMain, and the meaning activity is found by the
			// "tp_imi" tag after that tab is selected.
			final TabMain activity = (TabMain)search.getParent();
			activity.selectTab("tp_imi");
			((TpMeaning)activity.getLocalActivityManager().getActivity("tp_imi")).setWordList(
					search.resultList,
					position);
		}
	}
}
