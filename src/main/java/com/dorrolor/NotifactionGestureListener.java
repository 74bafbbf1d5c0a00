package com.dorrolor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class NotifactionGestureListener extends GestureDetector.SimpleOnGestureListener {
	 final FrmNotifaction owner;

	  NotifactionGestureListener(FrmNotifaction activity)
	  {
	    this.owner = activity;
	  }

	  /**
	   * Any touch shows the four controls. The old pending hide is removed before posting a new
	   * one, so repeated touches restart the 2.5 s timer instead of queueing several hides.
	   */
	  public final boolean onDown(MotionEvent event)
	  {
	    this.owner.nextButton.setVisibility(View.VISIBLE);
	    this.owner.prevButton.setVisibility(View.VISIBLE);
	    this.owner.zoomInButton.setVisibility(View.VISIBLE);
	    this.owner.zoomOutButton.setVisibility(View.VISIBLE);
	    // hide the controls again after a delay
	    this.owner.handler.removeCallbacks(this.owner.pendingTask);
	    this.owner.handler.postDelayed(this.owner.pendingTask, this.owner.longDelayMs);
	    return super.onDown(event);
	  }

	  /**
	   * Only acts when AppConfig.allowGesture is set. A swipe needs more than 120 px of horizontal
	   * travel and more than 200 px/s: right-to-left shows next, left-to-right shows previous.
	   * Returns false either way.
	   */
	  public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
	  {
	    if (AppConfig.allowGesture)
	    {
	      if (start.getX() - end.getX() > 120.0F && Math.abs(velocityX) > 200.0F)
	        this.owner.showNext();
	      else if (end.getX() - start.getX() > 120.0F && Math.abs(velocityX) > 200.0F)
	        this.owner.showPrevious();
	    }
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
