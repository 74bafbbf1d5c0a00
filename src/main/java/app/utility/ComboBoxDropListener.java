/*
 * Click handler for the ComboBox arrow button that opens the combo's auto-complete drop-down.
 */
package app.utility;

import android.view.View;

final class ComboBoxDropListener implements View.OnClickListener {
	final ComboBox combo;
	
	ComboBoxDropListener(ComboBox _combo) {
		combo = _combo;
	}

	@Override
	public final void onClick(View view) {
		combo.input.showDropDown();
	}

}
