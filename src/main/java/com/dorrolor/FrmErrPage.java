/*
 * Shows, without a title bar, the error text passed in the "errinfo" extra; if that text is empty,
 * the layout's own text stays.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import app.utility.StringUtils;

public class FrmErrPage extends Activity {
	private TextView errorText;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.errpage);	

		errorText = (TextView) findViewById(R.id.txtErrInfo);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras must not be null, so the page has to be started with extras.
		String errinfo = bundle.getString("errinfo");
		if(!StringUtils.isEmpty(errinfo))
			errorText.setText(errinfo);
		
	}

	
}
