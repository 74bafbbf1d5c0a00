package com.dorrolor.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host part: lets the real TabHost code run, as on a phone. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {}
