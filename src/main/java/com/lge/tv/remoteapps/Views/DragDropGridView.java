/*
 * Phone grid of AppUnit items that can be dragged to reorder them, working in the grid's local
 * coordinates throughout. setDragMode arms a long-click listener or starts a drag at a given
 * index. doMakeDragview snapshots the item into a floating ImageView in the WindowManager, and
 * onTouchEvent moves it, marks the AppUnit under the finger as isEditing and scrolls at the edges.
 * Release reports drop(from, to) or dropCancel to the OnDropListener. The adapter must hold
 * AppUnit items and be an AppListAdapter.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

public class DragDropGridView extends GridView {

	public interface OnDragListener {
		public void drag(int from, int to);
	}

	public interface OnDropListener {
		public void drop(int from, int to);
		/**
		 * Called when the finger is lifted outside every grid item while a drag is active.
		 */
		public void dropCancel();
	}

	private WindowManager _windowManager;
	private WindowManager.LayoutParams _windowParams;
	
	private int _selectItemIndex = -1;
	
	private ImageView _dragView;
	private OnDropListener _onDropListener;
	
	private Context _context;
	private Point _touchPosition = new Point(0, 0);
	private Point _touchPositionOffset = new Point(0, 0);

	/**
	 * Width of the dragged item, used to work out how many columns fit across the grid when edge
	 * scrolling.
	 */
	private int _itemViewWidth;

	/**
	 * Edge scrolling is checked on every fifth drag move, and only within 80 px of the top or
	 * bottom.
	 */
	private static final int _SENSITIVITY_SCROLL = 5;
	private static final int _SCROLLABLE_OFFSET = 80;
	private int _scrollSkipCnt = 0;

	private int _lastTouchEvent;

	public DragDropGridView(Context context) {
		super(context);
		init(context);
	}

	public DragDropGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragDropGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		_context = context;

		_windowManager	= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		_windowParams = new WindowManager.LayoutParams();
		
		_windowParams.gravity	= Gravity.TOP | Gravity.LEFT;
		_windowParams.height	= WindowManager.LayoutParams.WRAP_CONTENT;
		_windowParams.width		= WindowManager.LayoutParams.WRAP_CONTENT;
		_windowParams.format	= PixelFormat.TRANSLUCENT;
	}

	/**
	 * Enabling without an index only arms the long-click listener.
	 */
	public void setDragMode(boolean dragMode) {
		setDragMode(dragMode, -1);
	}
	
	public void setDragMode(boolean dragMode, int selectIndex) {
		if (dragMode) {
			this.setOnItemLongClickListener(onItemLongClickListener);
			if (selectIndex >= 0) {
				_selectItemIndex = selectIndex;
				doMakeDragview();
			}
		} else {
			this.setOnItemLongClickListener(null);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Last ACTION_DOWN point, which doMakeDragview uses to place the overlay when the long
			// press starts a drag.
			_touchPosition.set(x, y);
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (BasePie.isDemoMode) {
			return false;
		}

		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			doDragView(x, y);
			break;

		case MotionEvent.ACTION_UP:
			doDropView(x, y);
			break;

		case MotionEvent.ACTION_CANCEL:
			setNullDragView();
			break;
		}

		_lastTouchEvent = ev.getAction();
		
		return super.onTouchEvent(ev);
	}

	private void doMakeDragview() {
		// selectView is used without a null check, so the selected position must be on screen when
		// a drag starts.
		final View selectView = getChildAt(_selectItemIndex
				- getFirstVisiblePosition());

		selectView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(selectView.getDrawingCache());
		selectView.setDrawingCacheEnabled(false);

		_itemViewWidth = selectView.getWidth();
		
		final ImageView iv = new ImageView(_context);
		iv.setBackgroundResource(R.drawable.bg_app_drag);
		iv.setImageBitmap(bitmap);

		// The offset centres the snapshot horizontally but puts its top edge at the finger. For
		// example, a 160 px wide item touched at (300, 200) gives an overlay at (220, 200).
		_touchPositionOffset.x = (int) (selectView.getWidth() * 0.5);
		_touchPositionOffset.y = (int) (selectView.getHeight() * 0);

		_windowParams.x = _touchPosition.x - _touchPositionOffset.x;
		_windowParams.y = _touchPosition.y - _touchPositionOffset.y;

		if (iv != null) {
			setNullDragView();
			_windowManager.addView(iv, _windowParams);
			_dragView = iv;
		}
	}

	private void doDragView(int x, int y) {
		if (_dragView != null) {
			_windowParams.x = x - _touchPositionOffset.x;
			_windowParams.y = y - _touchPositionOffset.y;
			_windowManager.updateViewLayout(_dragView, _windowParams);
	
			// The grid stays disabled during the drag, and doDropView enables it again.
			setEnabled(false);
			
			_scrollSkipCnt++;
			if (_scrollSkipCnt >= _SENSITIVITY_SCROLL) {
				int kScrollPoistion = 0;
				// At the bottom edge the target is two rows ahead. A 480 px grid with 120 px items
				// has 4 columns, so a first visible position of 8 selects 8 + 8 - 1 = 15.
				if (y > this.getHeight() - _SCROLLABLE_OFFSET) {
					int kColCount = getWidth() / _itemViewWidth;
					kScrollPoistion = getFirstVisiblePosition() + (kColCount * 2) -1;
				} else if (y < _SCROLLABLE_OFFSET) {
					kScrollPoistion = getFirstVisiblePosition() -1;
				}
	
				if (kScrollPoistion != 0) {
					this.setSelection(kScrollPoistion);
				}
	
				_scrollSkipCnt = 0;
			}
	
			int position = pointToPosition(x, y);
	
			int aCount = getAdapter().getCount();
			
			// Clear Swing value.
			for (int i = 0; i < aCount; i++) {
				((AppUnit) getAdapter().getItem(i)).isEditing = false;
			}

			// Only the item under the finger keeps isEditing. A deleted item returns before the
			// refresh, and no refresh runs on the move that just reset the counter.
			if (position > -1) {
				if (((AppUnit) getAdapter().getItem(position)).isDeleted) {
					Log.w("lg", "isDeleted is true. so return!");
					return;
				}
				
				((AppUnit) getAdapter().getItem(position)).isEditing = true;
				if (_scrollSkipCnt != 0)
					((AppListAdapter) getAdapter()).notifyDataSetChanged();
			} else {
				if (_scrollSkipCnt != 0)
					((AppListAdapter) getAdapter()).notifyDataSetChanged();
			}
		}
	}

	private void doDropView(int x, int y) {
		
		setEnabled(true);
		
		if (_dragView != null) {
			int position = pointToPosition(x, y);

			int aCount = getAdapter().getCount();
			// Clear Swing Value and [ NULL ]
			for (int i = 0; i < aCount; i++) {
				((AppUnit) getAdapter().getItem(i)).isEditing = false;
				((AppListAdapter) getAdapter()).notifyDataSetChanged();
			}
			// Release over an item reports from/to, and release anywhere else tells the listener
			// the drag was cancelled. Both paths remove the overlay.
			if (position > -1) {
				_onDropListener.drop(_selectItemIndex, position);
				setNullDragView();
			} else {
				_onDropListener.dropCancel();
				setNullDragView();
			}
		}
	}

	private void setNullDragView() {
		if (_dragView != null) {
			_windowManager.removeView(_dragView);
			_dragView = null;
		}
	}

	public void setOnDropListener(OnDropListener onDropListener) {
		this._onDropListener = onDropListener;
	}

	OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			if (position > -1) {
				// A last event of ACTION_UP means the finger had already lifted, so the late long
				// press is ignored.
				if (_lastTouchEvent == MotionEvent.ACTION_UP) {
					Log.e("lg", "_lastTouchEvent is MotionEvent.ACTION_UP. so ignore!");
					return true;
				}
				
				Log.w("lg11", "gridview 아이템 롱클릭 | 위치 : " + position + ", id : " + id);
				
				AppUnit kItem = null;
				kItem = (AppUnit) parent.getItemAtPosition(position);
				if (kItem != null) {
					Log.i("lg", "kItem.isDeleted : " + kItem.isDeleted);
					// Deleted items consume the long press and cannot be dragged.
					if ( kItem.isDeleted) return true;
				}
				
				_selectItemIndex = position;
				doMakeDragview();
				// Returning false leaves the long press unconsumed after the drag has started.
				return false;
			}
			return true;
		}
	};
}
