package com.dorrolor;

/** Told the new screen index by DragableSpace. */
public interface ProgressCallback {
	void onProgress(int value);
}
