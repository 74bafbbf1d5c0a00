package com.dorrolor.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Host part: lets the real TabSpec code run, as on a phone. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {}
