/*
 * A ListView with a pull-down header driven by a small state machine. A subclass supplies the
 * header through getHeadView and draws each state through the set…State hooks and
 * updateHeadViewPadding. The header starts hidden by a top padding equal to minus its height. The
 * scroll callbacks track the first visible item and the scroll state. onTouchEvent uses these to
 * move between NONE, PULL_To_REFRESH, RELEASE_To_REFRESH, REFRESHING and DONE. A release past the
 * threshold calls onRefresh, and onRefreshComplete or clickRefresh are the outside ways in.
 */
package com.eu.exe.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新控件
 */
public class PullingListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = PullingListView.class.getName();
	private static final int RELEASE_To_REFRESH = 1;
	private static final int PULL_To_REFRESH = 0;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int NONE = 4;
    
    /**
     * True once startY is recorded for the current gesture; cleared when the finger lifts or the
     * header goes back to NONE or DONE.
     */
    private boolean isRecored;
    private int refreshingPadding;
    /**
     * Pull gestures start only while this is 0, i.e. the list is scrolled to its top.
     */
    private int firstItemIndex;
	private int currentScrollState;
	/**
	 * Measured header height. Dragging more than this plus 20px arms the refresh.
	 */
	private int headContentHeight;
	private int headContentOriginalTopPadding;
	private int startY;
    /**
     * Begins at 0, i.e. PULL_To_REFRESH, because the field has no initializer.
     */
    private int state;

    /**
     * Set to true on entering RELEASE_To_REFRESH; this class never resets it.
     */
    protected boolean isBack;
    
    public PullingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context); 
    }
    
    /**
     * Runs inside the constructor, so a subclass's getHeadView runs before that subclass's own
     * field initializers. A null header adds no header and installs no scroll tracking.
     */
    private void init(Context context){
        View headView = getHeadView(context);
    	if(headView!=null){
	    	measureView(headView);
	        headContentHeight = headView.getMeasuredHeight();
            headContentOriginalTopPadding = headView.getPaddingTop();
	        updateHeadViewPadding(-1 * headContentHeight);
	        addHeaderView(headView);
	        // Calls super directly so the wrapper in the overridden setOnScrollListener is skipped
	        // and this view gets the callbacks itself.
	        super.setOnScrollListener(this);
    	}
    }
  
    /**
     * Wraps the caller's listener so this view keeps tracking the first item and the scroll state.
     * The caller is notified first.
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
		OnScrollListener decoratLister = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrollListener.onScrollStateChanged(view, scrollState);
                PullingListView.this.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                PullingListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		};
		super.setOnScrollListener(decoratLister);
	}
    
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount,
			int totalItemCount) {
		firstItemIndex = firstVisiableItem;
    }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            // The start point is recorded only at the top of the list, and only once per gesture.
            if (firstItemIndex == 0 && !isRecored) {
            	startY = (int) event.getY();
                isRecored = true;
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            // Release in PULL_To_REFRESH hides the header; release in RELEASE_To_REFRESH starts
            // the refresh. A release in any other state leaves the header as it is.
            if (state != REFRESHING && state != DONE && state!=NONE) {
            	if(state == PULL_To_REFRESH){
            		state = NONE;
            		changeHeaderViewByState();
            	}else if (state == RELEASE_To_REFRESH) {
                    state = REFRESHING;
                    changeHeaderViewByState();
                    onRefresh();
                }
            }
            // Cleared on every release, so the next gesture records a fresh start point.
            isRecored = false;

            break;

        case MotionEvent.ACTION_MOVE:
        	int tempY = (int) event.getY();
        	// Covers a gesture that began below the top: the start is taken at the first move once
        	// the list reaches item 0.
        	if(!isRecored && firstItemIndex == 0){
        		isRecored = true;
        		startY = tempY;
        	}
            if (state != REFRESHING && isRecored) {

                if (state == RELEASE_To_REFRESH) {

                	// With a 100px header, a drag of 1 to 119px drops back to PULL_To_REFRESH and
                	// a drag of 0 or less hides the header.
                	if (tempY - startY < headContentHeight + 20 && (tempY - startY) > 0) {
                    	 state = PULL_To_REFRESH;
                         changeHeaderViewByState();
                    } else if (tempY - startY <= 0) {
                    	state = NONE;
                        changeHeaderViewByState();
                    }

                } else if (state == PULL_To_REFRESH) {
                	
                	// Arming needs a drag of at least height plus 20 (120px for a 100px header)
                	// while the list is in touch scroll.
                	if(tempY - startY >= headContentHeight + 20 && currentScrollState == SCROLL_STATE_TOUCH_SCROLL){
                		state = RELEASE_To_REFRESH;
                        isBack = true;
                        changeHeaderViewByState();
                	} else if (tempY - startY <= 0) {
                        state = NONE;
                        changeHeaderViewByState();
                    }
                } else if(state == DONE || state == NONE){
                	if (tempY - startY > 0) {
                        state = PULL_To_REFRESH;
                        changeHeaderViewByState();
                    }
                }
                
                if (state == PULL_To_REFRESH) {
                	// The header follows the finger: for a 100px header, a 60px drag gives padding
                	// -40.
                	refreshingPadding = -1 * headContentHeight + (tempY - startY);
                	updateHeadViewPadding(refreshingPadding);
                }

                if (state == RELEASE_To_REFRESH) {
                	// Same drag minus height: a 150px drag shows the header with 50px of extra
                	// space above it.
                	refreshingPadding = (tempY - startY) - headContentHeight;
                	updateHeadViewPadding(refreshingPadding);
                }

            }

            break;
        }

        // Every event still reaches ListView, so the list scrolls normally while the header is
        // pulled.
        return super.onTouchEvent(event);
    }
	
	/**
	 * NONE and DONE hide the header and end the recorded gesture; REFRESHING restores the header's
	 * original top padding. In each case the padding is set before the subclass hook runs.
	 */
	private void changeHeaderViewByState() {
        switch (state) {
        case NONE:
        	isRecored = false;
        	updateHeadViewPadding(-1 * headContentHeight);
        	setNoneState();
			break;
        case RELEASE_To_REFRESH:
			setReleaseToRefreshState();
			break;
        case PULL_To_REFRESH:
			setPullToRefreshState();
			break;
        case REFRESHING:
        	updateHeadViewPadding(headContentOriginalTopPadding);
        	setRefreshingState();
			break;
        case DONE:
        	isRecored = false;
        	updateHeadViewPadding(-1 * headContentHeight);
        	setDoneState();
        	break;
        }
    }
	
	/**
	 * 点击刷新按钮
	 */
	public void clickRefresh(){
		// Jumps to the top, shows the header in the refreshing state and refreshes without any
		// touch.
		setSelection(0);
		state = REFRESHING;
		changeHeaderViewByState();
        onRefresh();
	}

	public OnRefreshListener refreshListener;
	
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    
    public void onRefreshComplete(String update) {
    }

    /**
     * 刷新后将恢复默认状态
     */
    public void onRefreshComplete() {
        // Hides the header and stops the current gesture until the next down or move at the top.
        state = DONE;
        changeHeaderViewByState();
    }
    
    /**
     * Subclasses may override this; by default it only notifies the listener when one is set.
     */
    protected void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }


    /**
     * 返回列表头view
     */
	protected View getHeadView(Context context){
		// Returning null means init adds no header.
		return null;
	};

	/**
	 * 设置列表头状态：释放刷新
	 */
	protected void setReleaseToRefreshState() {
	};

	/**
	 * 设置列表头状态：刷新完成
	 */
	protected void setDoneState() {
	};
	
	/**
	 * 设置列表头状态： 刷新中
	 */
	protected void setRefreshingState() {
	};
	
	/**
	 * 设置列表头状态： 下拉刷新
	 */
	protected void setPullToRefreshState() {
	};

	protected void setNoneState() {
	};

    /**
     * 更新列表头view距顶部高度
     */
	protected void updateHeadViewPadding(int padding){
		
	};

    /**
     * 测量列表头View
     */
	protected void measureView(View child) {
        // Views inflated without a parent have no layout params, so fill-width and wrap-height are
        // assumed.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The width spec comes from an unspecified parent spec of size 0 and the child's width
        // param.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; wrap or match heights are measured
        // unspecified, so the header reports its content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
