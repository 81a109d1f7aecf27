/*
 * Shared touch-pad behaviour for the demo screens. The wheel touch listener compares each move
 * against an anchor point and calls the subclass's changeWheelImg, while the hold-button listener
 * calls toggleHoldMode with true on press and false on release. Back finishes the screen with a
 * slide-down animation.
 */
package com.lge.tv.remoteapps.Demos;

import Util.SystemTool;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;

public abstract class TouchPanelDemoBaseActivity extends TopActivity
{
	protected abstract void toggleHoldMode(boolean isHoldMode);
	protected abstract void changeWheelImg();
	
	/**
	 * Threshold in MotionEvent pixels a drag must pass before a vertical move counts as a wheel
	 * step.
	 */
	private final int MIN_MOVE_DISTANCE = 20;
	private float _wheelPosY = 0;
	private float _wheelPosX = 0;
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// User actions & events 
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected View.OnClickListener onWheelClickListener = new View.OnClickListener() 
	{
		
		public void onClick(View view) 
		{
			Log.w("lg","onWheel");
		}
	};
	
	protected View.OnTouchListener onWheelTouchListener = new View.OnTouchListener()
	{
		
		public boolean onTouch(View view, MotionEvent event)
		{
			
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					// ACTION_DOWN sets the anchor; X stays fixed for the gesture while Y moves to
					// each counted step.
					_wheelPosY = event.getY();
					_wheelPosX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					// Example with anchor (100, 100): a move to y 125 counts as downward and
					// re-anchors Y at 125, y 110 counts as neither, and x 75 takes the left
					// branch.
					if(event.getX() < (_wheelPosX - MIN_MOVE_DISTANCE) )
					{
						// a move to the left leaves the wheel image unchanged
						break;
					}
					else if(event.getY() >= (_wheelPosY + MIN_MOVE_DISTANCE) )
					{
							Log.w("lg","휠 아래로");
							
							SystemTool.vibrate(BasePie.curActivity, 100L );
							
							_wheelPosY = event.getY();
					}
					else if(event.getY() <= (_wheelPosY - MIN_MOVE_DISTANCE) )
					{
						Log.w("lg","휠 위로");
						
						SystemTool.vibrate(BasePie.curActivity, 100L );
						
						_wheelPosY = event.getY();
					}
					
					// Runs on every move not caught by the left check, even one under the
					// threshold.
					changeWheelImg();
					
					
						
					break;
				default:
					break;
			}
			
			
			return false;
		}
	};
	
	protected View.OnTouchListener onHoldBtnTouchListener = new View.OnTouchListener()
	{
		
		public boolean onTouch(View view, MotionEvent event)
		{
			try
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						toggleHoldMode(true);
						break;
					case MotionEvent.ACTION_UP:
						toggleHoldMode(false);
						break;
					default:
						break;
				}
			} 
			catch (Exception e)
			{
				Log.e("lg", "exception occurred at onTouch : " + e.toString());
			}
			
			return false;
		}
	};

	
	@Override
	public void onBackPressed()
	{
		this.finish();
		// Called right after finish so the exit uses these slide animations instead of the
		// default.
		overridePendingTransition(R.anim.slide_from_top,R.anim.slide_to_bottom);
	}
	
	protected View.OnClickListener onBtnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
		}
	};

}
