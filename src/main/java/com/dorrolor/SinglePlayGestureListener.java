/*
 * Turns horizontal flings on FrmWordBookSinglePlay into next and previous navigation; all other
 * gestures keep the default listener behaviour.
 */
package com.dorrolor;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SinglePlayGestureListener extends GestureDetector.SimpleOnGestureListener {
	 final FrmWordBookSinglePlay owner;

	  SinglePlayGestureListener(FrmWordBookSinglePlay activity)
	  {
	    this.owner = activity;
	  }

	  public final boolean onDown(MotionEvent event)
	  {
	    return super.onDown(event);
	  }

	  public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
	  {
	    // A fling counts only with more than 120 px of horizontal travel and a horizontal speed
	    // above 200 px/s. For example, start x 400 and end x 250 is 150 px leftward, so at speed
	    // 300 the next item is shown.
	    if (start.getX() - end.getX() > 120.0F && Math.abs(velocityX) > 200.0F)
	      this.owner.showNext();
	    else if (end.getX() - start.getX() > 120.0F && Math.abs(velocityX) > 200.0F)
	      this.owner.showPrevious();
	    // Returns false even after navigating, so the fling is not reported as consumed.
	    return false;
	  }

	  public final void onLongPress(MotionEvent event)
	  {
	    super.onLongPress(event);
	  }

	  public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY)
	  {
	    return super.onScroll(start, end, distanceX, distanceY);
	  }

	  public final void onShowPress(MotionEvent event)
	  {
	    super.onShowPress(event);
	  }

	  public final boolean onSingleTapUp(MotionEvent event)
	  {
	    return super.onSingleTapUp(event);
	  }

}
