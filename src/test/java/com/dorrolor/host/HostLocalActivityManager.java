/*
 * Replaces LocalActivityManager under Robolectric so TabHost tabs get real activities. The first
 * startActivity for an id loads the class named in the intent's component, builds it, gives it the
 * manager's parent and runs create, start, postCreate and resume, then caches it by id; later
 * calls for that id return the cached activity's window without recreating it. getActivity,
 * getCurrentActivity and getCurrentId answer from that cache and the id last started.
 */
package com.dorrolor.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** Host part: starts each tab's activity the way LocalActivityManager does on a phone. */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
  @RealObject LocalActivityManager real;
  private final Map<String, Activity> started = new HashMap<>();
  private String currentId;

  @Implementation
  protected Window startActivity(String id, Intent intent) throws Exception {
    Activity a = started.get(id);
    if (a == null) {
      Class<? extends Activity> cls =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
      // The parent is set before create so the activity already sees it during onCreate.
      Shadows.shadowOf(c.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
      c.create().start().postCreate(null).resume();
      a = c.get();
      started.put(id, a);
    }
    currentId = id;
    return a.getWindow();
  }

  @Implementation
  protected Activity getActivity(String id) { return started.get(id); }

  @Implementation
  protected Activity getCurrentActivity() { return started.get(currentId); }

  @Implementation
  protected String getCurrentId() { return currentId; }
}
