package com.dorrolor;

/** Told the new screen index by DragableSpace. */
public interface ScreenChangeListener {
	void onScreenChanged(int screen);
}
