/*
 * Hosts child views side by side as horizontal screens and lets the user drag or fling between
 * them, then settles on a whole screen. onMeasure measures every child with this view's own specs
 * and jumps to currentScreen. onLayout places the children left to right. onInterceptTouchEvent
 * takes the gesture once the finger passes the touch slop or an animation is running. onTouchEvent
 * then scrolls with the finger and, on release, calls snapToScreen, which starts the Scroller that
 * computeScroll steps frame by frame. The scrollX field and the Scroller carry the position
 * between these calls, and the ScreenChangeListener hears each snap and each measure pass.
 */
package com.dorrolor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Handles scrolling between screens.
 */
public class DragableSpace extends ViewGroup {

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Horizontal scroll offset in pixels, kept in step by computeScroll while animating and by
	 * getScrollX() after each measure pass and at the end of every onTouchEvent.
	 */
	private int scrollX = 0;
	private float lastMotionX;
	
	/**
	 * Index of the screen that is shown or being snapped to; screen n starts at n * getWidth().
	 */
	private int currentScreen = 0;

	/**
	 * 0 while at rest, 1 while a drag is in progress; onInterceptTouchEvent sets it and the end of
	 * each gesture clears it.
	 */
	private int touchState = 0;
	private int touchSlop = 0;
	
	ScreenChangeListener screenListener;
	
    public DragableSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // create the scroller.
        scroller = new Scroller(context);
    	
        // touch slop is used to determine if touch movements are considered scrolling.
    	touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // the layout params are set.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

        // get the startscreen from the xml.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, ResourceIds.styleIds);
        // The start screen is read from attribute index 0 of ResourceIds.styleIds and stays 0 when
        // the XML does not set it.
        currentScreen = attributes.getInteger(0, currentScreen);
        attributes.recycle();
    }

    /**
     * The target offset is whichScreen * getWidth(), and the animation takes 2 ms per pixel of
     * travel. For example, with a width of 480, scrollX 300 and whichScreen 1, delta is 180 and
     * the snap lasts 360 ms. The listener is told at the start of the snap, not when it ends.
     */
    public final void snapToScreen(int whichScreen) {
        Log.i("DragableSpace","snap To Screen " + whichScreen);
        this.currentScreen = whichScreen;

        int newX = whichScreen * getWidth();
        int delta =  newX - scrollX;
        int duration = Math.abs(delta) * 2;
        
        // create a scroller command to animate the snap.
        scroller.startScroll(scrollX, 0, delta, 0, duration);
        // invalidate makes the view redraw, and the redraw calls computeScroll, which moves the
        // view along the Scroller's path.
        invalidate(); // request the view to be redrawn.
        if(screenListener!=null){
            screenListener.onScreenChanged(whichScreen);
        }
    }
    
    public final void setScreenListener(ScreenChangeListener listener){
    	this.screenListener = listener;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is finished, which ends the
        // postInvalidate loop.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            scrollTo(scrollX, 0);
            postInvalidate();
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        final int action = ev.getAction();

        // Once a drag has started, every further move is taken from the children without checking
        // again.
        if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
            result = true;
        } else {
            final float x = ev.getX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastMotionX = x;
                    // A touch that lands while a snap is still animating is intercepted at once,
                    // so the finger takes over the moving screens.
                    touchState = scroller.isFinished() ? 0 : 1;
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchState = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, with a touch slop of 16, a horizontal move of 20 px from the
                    // down point starts a drag; a move of 16 px does not.
                    if ((int)(Math.abs(x - lastMotionX)) > touchSlop) {
                        touchState = 1;
                    }

                    break;
            }
            result = touchState != 0;
        }

        return result;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = 0;
        final int count = getChildCount();

        for (int i=0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children take no space, so the screens after them shift left by one width.
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft+childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }      
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the same specs as this view, so with an exact width spec every
            // screen is one view wide, which the whichScreen * getWidth() offsets depend on.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        Log.i("DragableSpace", "moving to screen "+currentScreen);
        // Jumps to the current screen without animation on every measure pass; for example, screen
        // 2 at width 480 scrolls to 960.
        scrollTo(currentScreen * width, 0);
        scrollX = getScrollX();
        
        if(screenListener!= null){
        	screenListener.onScreenChanged(currentScreen);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	Log.i("DragableSpace","event : down");
                // Stopping a running snap lets the drag continue from where the animation was.
                if (!scroller.isFinished()){
                     scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaX is positive when the finger moves left, which scrolls the content toward
                // later screens.
                int deltaX = (int)(lastMotionX - x);
                lastMotionX = x;
                
            	if (deltaX < 0) {
                    if (scrollX > 0) {
                        // The scroll is clamped so that it never goes below 0; for example, with
                        // scrollX 10 and deltaX -25, it scrolls by -10.
                        scrollBy(Math.max(-scrollX, deltaX), 0);
                    }
                } else if (deltaX > 0) {
                    // This needs at least one child. For example, with three 480-px screens (the
                    // last ending at 1440), scrollX 900 and a width of 480, 60 px remain, so a
                    // deltaX of 100 scrolls only 60.
                    final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();

                    if (availableToScroll > 0) {
                    	int extent = Math.min(availableToScroll, deltaX);
                        scrollBy(extent, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            	Log.i("DragableSpace","event : up");	
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is in pixels per second. A positive value means the finger moved right,
                // toward the previous screen.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                
                if (velocityX > 1000 && currentScreen > 0) {
                    // Fling hard enough to move left
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -1000 && currentScreen < getChildCount() - 1) {
                    // Fling hard enough to move right
                    snapToScreen(currentScreen + 1);
                } else {
                    final int screenWidth = getWidth();
                    // The gesture snaps to the nearest screen by rounding at half a width. For
                    // example, with a width of 480, scrollX 700 gives 940/480 = 1, and scrollX 730
                    // gives 970/480 = 2.
                    int whichScreen = (scrollX + (screenWidth / 2)) / screenWidth;
                    
                    Log.i("DragableSpace","from des");
                    snapToScreen(whichScreen); 
                }

                // The tracker is released after each gesture, and the next event obtains a new
                // one.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
            	Log.i("DragableSpace","event : cancel");	
                touchState = 0;
                break;
            default:
                break;
        }

        // scrollBy changes getScrollX but not the field, so the field is resynced here for the
        // next event and for snapToScreen.
        scrollX = getScrollX();
        // Returning true consumes every event, so the rest of the gesture keeps coming here.
        return true;
    }
}
