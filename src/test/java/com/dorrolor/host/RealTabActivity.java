package com.dorrolor.host;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host part: lets the real TabActivity code run, as on a phone. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {}
