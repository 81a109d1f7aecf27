/*
 * A ListView with an optional pull-to-refresh header and load-more footer. It turns scroll
 * positions into a command state, and when the user lets go it snaps back, loads newer data or
 * loads older data. onScroll sets currentCMD from where the header and footer sit.
 * onScrollStateChanged acts on that command when scrolling stops or a fling starts, and loading
 * ones start a Worker thread that calls the FillDataHandler. The Worker then runs onEndOK or
 * onEndError, which post UI work through act.runOnUiThread. The flags isUpdating, isScrolling and
 * cancelUpdate are read and written from both the Worker and the UI thread, and act must be set
 * before any load finishes.
 */
package com.lge.socialcenter.client.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.socialcenter.client.DataManager;
import com.lge.socialcenter.client.activity.ActivityActivity;
import com.lge.socialcenter.client.interf.FillDataHandler;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.ScreenUtil;
import com.lge.tv.remoteapps.R;

public class UpdatableListView extends ListView implements AbsListView.OnScrollListener {	

	/**
	 * NORMAL means no pending action. OUTOFRANGE means the header is partly shown and the list
	 * should snap back. UPDATE means the header is fully pulled down, so release starts a refresh.
	 * UPDATE_BOTTOM means the footer is visible, so release loads older data.
	 */
	enum ListCommand {
		NORMAL, OUTOFRANGE, UPDATE, UPDATE_BOTTOM;
	}	
	/**
	 * Passed in place of a layout id to mean that no header or footer view is built.
	 */
	private static final int NO_HEADER = -1;
	private static final int NO_FOOTER = -1;

	private static final float DEFAULT_HEADER_HEIGHT = 90.0f;
	private static final float MAX_HEIGHT = 1920.0f;
	/**
	 * Extra pixels added when the last row is stretched, so the list stays tall enough to scroll
	 * the header out of view.
	 */
	private static final int EXTEND_MARGIN = 10;
	private static final int SCROLLING_TIME = 800;
	/**
	 * Delay in milliseconds before setOriginPosition runs after a load or after a row stretch.
	 */
	private static final int DATA_PROCESSING_DELAY_MILLS = 300;

	// 화면 스크롤 동작들을 Listener로 부터 받아서 현재 이뤄지고 있는 동작에 대한 변수
	private ListCommand currentCMD = ListCommand.NORMAL;
	private ListCommand previousCMD = ListCommand.NORMAL;

	private boolean firstExecution = true;
	/**
	 * True while a Worker load is in flight, which blocks a second load from starting. It is
	 * cleared by onEndOK, onEndError and setSelectionFromTop.
	 */
	private boolean isUpdating = false;
	/**
	 * True during a programmatic smoothScrollBy; setOriginPosition does nothing while it is set,
	 * and onScroll uses it for stall detection.
	 */
	private boolean isScrolling = false;	
	private boolean addedHeader = false;
	private boolean addedFooter = false;
	/**
	 * When true, isUpdateCancel throws and the rest of onEndOK's steps are skipped; the finally
	 * blocks reset it to false.
	 */
	private boolean cancelUpdate = false;
	private boolean isEnabling = false;

	/**
	 * Measured header height, captured after layout; onScroll compares the header's bottom edge
	 * with it.
	 */
	private int refreshViewHeight;
	private int refreshOriginalTopPadding;
	private int lastMotionY;
	private int headerHeight;

	private int scrollstate;

	private View footer;
	private View header;

	private Activity act;

	private Worker worker;
	private FillDataHandler eventHandler;
	private DataManager dataManger;
	/**
	 * The last data row whose height is currently stretched. Non-null means a stretch is in effect
	 * until resetLastView restores it.
	 */
	private LinearLayout lastView;
	private TextView txtTalkHead;
	private ProgressDialog pd;
	private ImageView pBarHead;
	private ImageView pBarFoot;
	/**
	 * Header bottom seen at the last onScroll, used with repeatedCount to notice a scroll that has
	 * stopped moving.
	 */
	private int previousDistance;
	private int repeatedCount;
	private int lastViewOriginalHeight;

	public UpdatableListView(Context context) {
		super(context);
	}

	/**
	 * Takes layout ids or NO_HEADER/NO_FOOTER. The flags are set before initControls because it
	 * reads them to decide what to inflate.
	 */
	public UpdatableListView(Context context, int headerLayoutID,
			int footerLayoutID, FillDataHandler dataHandler) {
		super(context);
		addedHeader = headerLayoutID != NO_HEADER;
		addedFooter = footerLayoutID != NO_FOOTER;
		initControls(headerLayoutID, footerLayoutID, dataHandler);
	}

	public UpdatableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpdatableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UpdatableListView(Context context, Activity act, FillDataHandler dataHandler) {
		// default header & footer
		this(context, R.layout.sc_talk_headview, R.layout.sc_talk_footview, dataHandler);
		// act is assigned only after the delegated constructor has built the header and footer.
		this.act = act;
	}
	
	public void setEventHandler(Activity act, DataManager dataManger, FillDataHandler dataHandler,
			boolean header, boolean footer) {
		addedHeader = header;
		addedFooter = footer;
		this.act = act;
		this.dataManger = dataManger;
		initControls(addedHeader ? R.layout.sc_talk_headview : NO_HEADER,
					 addedFooter ? R.layout.sc_talk_footview : NO_FOOTER, dataHandler);
	}

	/**
	 * Inflates the header and footer, sizes both to headerHeight and adds them as non-selectable
	 * rows. Both start INVISIBLE until setHeaderFooter shows them based on the data count.
	 */
	private void initControls(int headerLayoutID, int footerLayoutID,
			FillDataHandler dataHandler) {
		
		this.eventHandler = dataHandler;

		Point p = ScreenUtil.getFormedResolution(ScreenUtil.getDisplaySize(getContext()));
		Log.d("twoyear", "p.y : " + p.y);
		// Scales the reference height to the screen. For a formed height of 1280, ceil(90 * 1280 /
		// 1920) gives 60 pixels.
		headerHeight = (int) (Math.ceil(DEFAULT_HEADER_HEIGHT * p.y / MAX_HEIGHT));

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (addedHeader) {
			header = li.inflate(headerLayoutID, null);
			
			pBarHead = (ImageView)header.findViewById(R.id.pBarHead);
			txtTalkHead = (TextView)header.findViewById(R.id.txtTalkHead);

			header.setVisibility(View.INVISIBLE);
			header.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, headerHeight));

			// On older Android versions a header must be added before setAdapter, so this runs
			// from the constructor or setEventHandler ahead of the adapter.
			addHeaderView(header, null, false);

			// Posted so the height is read after a layout pass; before measuring,
			// getMeasuredHeight returns 0.
			header.post(new Runnable() {
				@Override
				public void run() {
					refreshViewHeight = header.getMeasuredHeight();
				}
			});
		}

		if (addedFooter) {
			footer = li.inflate(footerLayoutID, null);
			
			pBarFoot = (ImageView)footer.findViewById(R.id.pBarFoot);
			
			footer.setVisibility(View.INVISIBLE);
			footer.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, headerHeight));

			addFooterView(footer, null, false);
		}
	}

	private void resetHeaderPadding() {
		if (addedHeader)
			header.setPadding(header.getPaddingLeft(),
					refreshOriginalTopPadding, header.getPaddingRight(),
					header.getPaddingBottom());
	}

	private void resetHeader() {
		if (addedHeader) {
			pBarHead.setVisibility(View.INVISIBLE);
			txtTalkHead.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Scrolls the list so the first data row, visible child 1 after the header at child 0, sits at
	 * the top and the header is hidden. It acts only when no programmatic scroll is running and
	 * the command is UPDATE or OUTOFRANGE.
	 */
	public void setOriginPosition() {
		
		// 데이터가 없는 상태에서는 위치를 옮기지 않는다.
		Log.d("twoyear", "[setOriginPosition] getCount() : " + getCount() + ", CMD = " + currentCMD + ", isScrolling = " + isScrolling);
			
			if (!isScrolling
					&& (currentCMD.equals(ListCommand.UPDATE) || currentCMD
							.equals(ListCommand.OUTOFRANGE))) {

				// With both a header and a footer, a count of 2 or fewer means the adapter has no
				// data rows.
				int extendedRowCount = 0;
				
				// checking Header and Footer are inserted.
				if (addedHeader) ++extendedRowCount;
				if (addedFooter) ++extendedRowCount;

				if (getCount() <= extendedRowCount) {		
					Log.d("twoyear", "No data is exsited except Header and Footer.");
				} else {
					// Above API level 8 the list animates back into place; otherwise it jumps with
					// setSelectionFromTop(1, 0).
					if (Build.VERSION.SDK_INT > 8) {
						if (getChildAt(1) != null) {
							getChildAt(1).post(new Runnable() {
								@Override
								public void run() {

									int firstItemPosition = getChildAt(1).getTop();
									
									Log.d("twoyear", "getChildAt(1).getTop() : " + firstItemPosition + ", HEADER_HEIGHT = " + headerHeight);

									// If the header is fully shown at 60 pixels, child 1 starts at
									// 60 and the list scrolls by 60. A top of 1 or less is already
									// aligned, and a top beyond headerHeight + 2 is left alone.
									if (firstItemPosition > 1
											&& firstItemPosition <= headerHeight + 2)
										smoothScrollBy(firstItemPosition, SCROLLING_TIME);
								}
							});
						} else {
							Log.d("twoyear", "getChildAt(1) = " + getChildAt(1));
						}
					} else {
						setSelectionFromTop(1, 0);
					}
				}
			}
	}

	/**
	 * Ignores distances of zero or less. Otherwise it marks isScrolling and OUTOFRANGE, so
	 * onScroll tracks the animation and can reset when it ends or stalls.
	 */
	@Override
	public void smoothScrollBy(int distance, int duration) {
		if (distance > 0) {
			isScrolling = true;
			Log.i("twoyear", "d : " + distance);
			setCurrentCMD(ListCommand.OUTOFRANGE);
			super.smoothScrollBy(distance, duration);
		}
	}

	/**
	 * Registers this view as its own scroll listener; a listener set later replaces it and stops
	 * the command updates.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setOnScrollListener(this);
	}
	
	@Override
	public void
	onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		Log.d("twoyear", "visibleItemCount : " + visibleItemCount + ", totalItemCount : " + totalItemCount);
		
		// When every row fits on screen the list cannot scroll, so the last row is stretched to
		// make the header scrollable.
		if (visibleItemCount == totalItemCount) {
			processNotScrollingCase();
		}
		
		if (firstVisibleItem == 0
				&& addedHeader) {

			// With refreshViewHeight 60, a header at top -20 and bottom 40 gives OUTOFRANGE, while
			// top 0 and bottom 60 gives UPDATE.
			if (header.getBottom() > 0) {
				if (header.getTop() < 0
						&& header.getBottom() < refreshViewHeight) {
					setCurrentCMD(ListCommand.OUTOFRANGE);
				} else {
					setCurrentCMD(ListCommand.UPDATE);
				}
			}

		} else if (firstVisibleItem + visibleItemCount == totalItemCount
				&& addedFooter) {

			// If the footer is hidden, currentCMD keeps its previous value.
			if (footer.getVisibility() == View.VISIBLE) {
				setCurrentCMD(ListCommand.UPDATE_BOTTOM);
			}

		} else {
			setCurrentCMD(ListCommand.NORMAL);
		}

		if (addedHeader
				&& (currentCMD != ListCommand.NORMAL && currentCMD != ListCommand.UPDATE_BOTTOM)) {

			// A header bottom of 0 means the header has scrolled fully off, so the programmatic
			// scroll is over and the state resets.
			if (header.getBottom() == 0) {
				Log.d("twoyear", "currentCMD : " + currentCMD);
				isScrolling = false;
				setCurrentCMD(ListCommand.NORMAL);
				if (!isEnabled())
					setEnabled(true);
			} else {

				if (isScrolling) {

					// 헤더 위치가 변하지 않고 반복되면 스크롤이 멈춘 것으로 보고 원위치시킨다.
					if (previousDistance == header.getBottom()) {
						++repeatedCount;
					} else {
						repeatedCount = 0;
						previousDistance = header.getBottom();
					}

					// The count is reset when a new bottom is recorded, so it passes 5 on the
					// sixth further call with the same value; the list then jumps into place.
					if (repeatedCount > 5)
						setSelectionFromTop(1, 0);
				}
			}
		}
		previousCMD = currentCMD;
	}

	/**
	 * Finds the last data row, which is the last child or the second to last when a non-GONE
	 * footer takes the final slot. It stretches that row so the content reaches past the list
	 * height plus the header.
	 */
	private void processNotScrollingCase() {
		
		int i;
		
		if (!addedFooter || footer.getVisibility() == View.GONE) {
			// header가 없는 경우도 추가해야 함.
			i = getChildCount() - 1;
		} else {
			i = getChildCount() - 2;
		}

		// 리스트뷰 하단부에 높이를 가진 마지막 아이템이 올 수 있는 경우는
		// 전체 데이터가 화면에 가득 차서 스크롤될 경우, 
		// 일부분 혹은 데이터 한개만 화면에 나타나는 경우 2가지
		if ((getChildAt(i) instanceof LinearLayout) && getChildAt(i) != header
				&& lastView == null
			) {
			
			lastView = (LinearLayout) getChildAt(i);
			final ViewGroup.LayoutParams lp = lastView.getLayoutParams();
			lastViewOriginalHeight = lp.height;
			
			final int listHeihgt = getHeight();
			
			Log.d("twoyear", "lastView.getBottom() : " + lastView.getBottom() + ", " + listHeihgt);
			
			// For a list height of 800, a headerHeight of 60 and a row from 300 to 400: 340 < 800,
			// so the new height is 800 - 300 + 60 + 10 = 570.
			if ((lastView.getBottom() - headerHeight) < listHeihgt) {
				
				Log.d("twoyear", "extends height of lastViewItem...");
				
				lp.height = listHeihgt
						- lastView.getTop() + headerHeight + EXTEND_MARGIN;

				// The new height is applied in a later UI pass. After the delay the list snaps
				// back and the command returns to NORMAL.
				lastView.post(new Runnable() {
					@Override
					public void run() {
						if (lastView != null) {
							lastView.setLayoutParams(lp);
							
							Log.d("twoyear", " currentCMD = " + currentCMD
									+ ", isScrolling = " + isScrolling);
	
							isScrolling = false;
							postDelayed(new Runnable() {
								@Override
								public void run() {
									setOriginPosition();
									setCurrentCMD(ListCommand.NORMAL);
								}
							}, DATA_PROCESSING_DELAY_MILLS);
						} else {
							Log.d("twoyear", "lastView is null");
						}
					}
				});
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = y;
			break;
		}

		return super.onTouchEvent(ev);
	}
	
	/**
	 * The spinner's background must be an AnimationDrawable, or the cast throws.
	 */
	private void showUpdateHeader() {
		
		pBarHead.setVisibility(View.VISIBLE);
		
		AnimationDrawable ad = (AnimationDrawable)pBarHead.getBackground();
		ad.start();
		
		txtTalkHead.setText(getResources().getString(R.string.header_ing_update));
		txtTalkHead.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		scrollstate = scrollState;
		
		// Acts once the finger has let go: when scrolling goes idle or a fling starts.
		if (scrollState == SCROLL_STATE_IDLE
				|| scrollState == SCROLL_STATE_FLING) {

			Log.d("twoyear", "currentCMD = " + currentCMD + ", isScrolling = " + isScrolling + ", isUpdating = " + isUpdating);
			
			if (!isUpdating && !isScrolling
					&& currentCMD.equals(ListCommand.OUTOFRANGE)) {
				
				// Touch input stays disabled until the snap-back ends, because
				// setSelectionFromTop, or onScroll when the header leaves the screen, re-enables
				// the list.
				setEnabled(false);

				setOriginPosition();
				resetHeaderPadding();

				setCurrentCMD(ListCommand.NORMAL);
			}

			else if (currentCMD.equals(ListCommand.UPDATE)) {
				
				// A refresh starts only if the header is visible, which setHeaderFooter allows
				// only when data exists, and no load is running.
				if (header.getVisibility() == View.VISIBLE && !isUpdating) {
					
					isUpdating = true;
					setEnabled(false);					
					resetHeaderPadding();
					
					showUpdateHeader();
					
					updateNewList();
				}
			}

			else if (currentCMD.equals(ListCommand.UPDATE_BOTTOM)) {

				if (footer.getVisibility() == View.VISIBLE
						&& eventHandler != null && !isUpdating) {

					Log.d("twoyear", "UPDATE_BOTTOM");
					
					setEnabled(true);

					isUpdating = true;

					super.scrollBy(0, 0);

					updatePreviousData();
				}
			}

			if (!isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(true);
			}
		}
	}
	
	private void updatePreviousData() {

		worker = new Worker(1);
		worker.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Runs on the Worker thread. It posts the UI steps: restore the stretched row, set header and
	 * footer visibility, hide the spinner, move to the first data row for new data, and notify the
	 * handler. Each isUpdateCancel call can stop the steps that follow it.
	 */
	private void onEndOK(final boolean isNewUpdate) {

		firstExecution = false;
		
		try {
			isUpdateCancel();
			
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					try {

						resetLastView();
						
						isUpdateCancel();
						
						isUpdateCancel();
						
						setHeaderFooter();
						resetHeader();
						
						isUpdateCancel();
						
						Log.d("twoyear", "isNewUpdate : " + isNewUpdate + ", currentCMD : " + currentCMD);
						
						if(isNewUpdate && currentCMD == ListCommand.NORMAL) {									
							setSelectionFromTop(1, 1);
						}
						
						if(UpdatableListView.this.getVisibility() != View.VISIBLE)
							UpdatableListView.this.setVisibility(View.VISIBLE);

						if (eventHandler != null)
							eventHandler.onEndOK();
						
					} catch (UpdateCancelException e) {
						Log.d("twoyear", "update is canceled.");
					} finally {
						cancelUpdate = false;
					}
				}
			});
			
			// currentCMD is read on the Worker thread when this runs, possibly before the posted
			// UI steps have run.
			if (isNewUpdate && currentCMD.equals(ListCommand.UPDATE)) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						setOriginPosition();
					}
				}, DATA_PROCESSING_DELAY_MILLS);
			} else if(!isNewUpdate) {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setEnabled(true);
					}
				});				
			}

			// Cleared on the Worker thread, so it can become false before the posted UI steps run.
			isUpdating = false;

		} catch (UpdateCancelException e) {
			Log.d("twoyear", "update is canceled. " + this.getContext());

		} finally {
			cancelUpdate = false;
		}
	}
	
	/**
	 * If the row has no layout params, lastView stays set and no new stretch can happen.
	 */
	private void resetLastView() {

		if (lastView != null) {

			ViewGroup.LayoutParams lpNull = lastView.getLayoutParams();

			if (lpNull != null) {
				lpNull.height = lastViewOriginalHeight;
				lastView.setLayoutParams(lpNull);
				lastView = null;
			}
		}
	}
	
	/**
	 * Unwraps the HeaderViewListAdapter; the wrapped adapter must be a BaseAdapter or the cast
	 * throws.
	 */
	public void setHeaderFooter() {
		
		@SuppressWarnings("deprecation")
		BaseAdapter adapter = (BaseAdapter) (getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) getAdapter())
				.getWrappedAdapter() : getAdapter());

		final int dataCount = adapter.getCount();

		// 데이터가 20개 단위로 채워진 경우에만 푸터를 보여 준다.
		if (addedFooter) {
			// Counts of 20 or 40 show the footer, while 35 or 0 hide it, so older data can only be
			// requested after a full page.
			if (dataCount > 0
					&& dataCount % 20 == 0) {
				footer.setVisibility(UpdatableListView.VISIBLE);
			} else
				footer.setVisibility(UpdatableListView.INVISIBLE);
		}

		if (addedHeader) {
			if (adapter.getCount() > 0)
				header.setVisibility(UpdatableListView.VISIBLE);

			else
				header.setVisibility(UpdatableListView.INVISIBLE);
		}		
	}

	/**
	 * Runs on the Worker thread after a failed load. It refreshes the adapter and visibility on
	 * the UI thread, notifies the handler, snaps back after the delay and re-enables the list.
	 */
	private void onEndError() {
		
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Log.d("twoyear", "try to update listview...");

				@SuppressWarnings("deprecation")
				BaseAdapter adapter = (BaseAdapter) (getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) getAdapter())
						.getWrappedAdapter() : getAdapter());
				adapter.notifyDataSetChanged();
				
				setHeaderFooter();
				
				resetHeader();
				
				if(UpdatableListView.this.getVisibility() != View.VISIBLE)
					UpdatableListView.this.setVisibility(View.VISIBLE);
					
				if(eventHandler != null)
					eventHandler.onEndError();
			}
		});
		
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setOriginPosition();
			}
		}, DATA_PROCESSING_DELAY_MILLS);

		isUpdating = false;
		
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setEnabled(true);			
			}
		});		
	}

	public void updateNewList() {

		Log.d("twoyear", "ctx : " + (getContext() instanceof ActivityActivity));

		if (eventHandler != null) {			
			worker = new Worker(0);
			worker.start();
		}
	}

	/**
	 * Does the same as updatePreviousData, but only if a data handler is set.
	 */
	public void updatePreviousList() {

		if (eventHandler != null) {
			worker = new Worker(1);
			worker.start();
		}
	}
	
	/**
	 * The Worker sees the exit request only after its handler call returns; the DataManager cancel
	 * flag is set as well.
	 */
	public void cancelUpdate() {
		
		if(worker != null) {
			Log.d("twoyear", "interrupt!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			worker.setExitThread();			
		}
		
		setEnabled(true);
		isScrolling = false;
	}

	/**
	 * Type 0 calls onUpdateNewData and type 1 calls onUpdatePreviousData, both off the UI thread,
	 * then hands the result to onEndOK or onEndError.
	 */
	class Worker extends Thread {

		private boolean exitThread = false;
		private int type;

		public Worker(int type) {
			this.type = type;
		}

		public void setExitThread() {
			exitThread = true;
			if (dataManger != null)
				dataManger.setCancelFlag(true);
		}

		@Override
		public void run() {

			Log.d("twoyear", "[Worker] type : " + type);

			if (type == 0) {

				boolean result = eventHandler.onUpdateNewData();
				Log.d("twoyear", "[Worker] result = " + result + ", exitThread = " + exitThread);
				
				// If the load was cancelled but the data already changed, the list jumps to the
				// first data row while isUpdating is set. The completion steps are skipped and the
				// shared worker reference is cleared.
				if (exitThread) {
					
					if (result) {
						Log.d("twoyear", "[Worker] already updated data array, so update UI either.");
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(isUpdating)
									setSelectionFromTop(1, 1);
							}
						});					
					}

					Log.d("twoyear", "[Worker] [" + this + "] exited...");
					worker = null;
					return;
				} else {
					if (result) {
						onEndOK(true);
					} else {
						onEndError();
					}
				}

			} else if (type == 1) {
				
				// Starts the footer spinner on the UI thread before the blocking load call.
				pBarFoot.post(new Runnable() {
					@Override
					public void run() {
						AnimationDrawable ad = (AnimationDrawable)pBarFoot.getBackground();
						ad.start();
					}
				});
				
				boolean result = eventHandler.onUpdatePreviousData();
				Log.d("twoyear", "[Worker] result = " + result + ", exitThread = " + exitThread);
				
				if (exitThread) {
					
					if(isUpdating) {
						act.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								setSelectionFromTop(1, 1);	
							}
						});	
					}

					Log.d("twoyear", "[Worker] exited...");
					worker = null;
					return;
				} else {
					if (result) {
						onEndOK(false);
					} else {
						onEndError();
					}
				}
			}
		}
	}
	
	/**
	 * Every jump also ends any refresh: it clears isScrolling and isUpdating, sets NORMAL and
	 * re-enables the list. Other methods rely on this reset.
	 */
	@Override
	public void setSelectionFromTop(int position, int y) {
		Log.i("twoyear", "position : " + position);
		super.setSelectionFromTop(position, y);
		isScrolling = false;
		isUpdating = false;
		setCurrentCMD(ListCommand.NORMAL);
		setEnabled(true);
	}
	
	/**
	 * Lets a completion step stop early by throwing once cancelUpdate is set.
	 */
	public void isUpdateCancel() throws UpdateCancelException {
		if (cancelUpdate) {
			throw new UpdateCancelException();
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		Log.i("twoyear", "enabled : " + enabled);
		super.setEnabled(enabled);
	}
	
	/**
	 * Logs only when the command actually changes.
	 */
	private void setCurrentCMD(ListCommand cmd) {
		if(!currentCMD.equals(cmd)) {
			Log.d("twoyear", "set " + cmd);
			currentCMD = cmd; 
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus during a programmatic scroll while disabled makes the list jump into place,
		// which re-enables it.
		if(hasWindowFocus == false && !isEnabled()) {
			if(isScrolling)
				setSelectionFromTop(1, 1);
		}

		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	class UpdateCancelException extends Exception {
		public UpdateCancelException () {

		}
	}
}
