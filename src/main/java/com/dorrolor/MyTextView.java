package com.dorrolor;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Non-editable EditText used for drag selection: touch-down sets the anchor, and move or up
 * extends the selection from it.
 */
public class MyTextView extends EditText {
	private int anchorOffset; // 定义选择的开始字符的偏移量

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean getDefaultEditable() {
		return false;
	}


	/**
	 * Empty body, so no context menu is shown.
	 */
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {

	}

	@Override
	// 处理滑动事件，改变选择的文本内容
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		final int action = event.getAction();
		int offset = 0;
		Layout layout = getLayout();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Padding is taken off and scroll added to y, because layout lines are in content
			// coordinates; x gets no scroll offset.
			int line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
			offset = layout.getOffsetForHorizontal(line, (int) x - getTotalPaddingLeft());

			// setSelection()函数是改变选择的字符范围
			this.anchorOffset = offset;
			super.setSelection(anchorOffset);
			break;

		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
			offset = layout.getOffsetForHorizontal(line, (int) x - getTotalPaddingLeft());
			// The anchor was taken on the text shown at touch-down, which a swipe may have replaced.
			super.setSelection(Math.min(anchorOffset, length()), offset);
			break;

		}
		// Every event is consumed, so the default EditText touch handling never runs.
		return true;
	}
}
