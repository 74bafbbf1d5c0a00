/*
 * An empty activity that sets no layout and only calls its superclass.
 */
package com.dorrolor;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity1 extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
