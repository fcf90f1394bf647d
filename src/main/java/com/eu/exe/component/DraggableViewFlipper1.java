/*
 * A variant of the fling-driven ViewFlipper that also pages forward on a single tap and lets a
 * listener veto each page change before it happens. Touches pass through a GestureDetector in
 * dispatchTouchEvent and again in onTouch. A tap or an accepted horizontal fling makes the
 * detector report handled, and the event is then turned into ACTION_CANCEL for the children.
 * Before flipping, the listener gets the current child and the one about to be shown, and returns
 * whether to go ahead. Neighbour indices wrap with modulo, so paging cycles past the first and
 * last child.
 */
package com.eu.exe.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eu.exe.R;
import com.eu.exe.utils.log.EHRLog;

/**
 * 可拖拽的当前View的切换（目前只有收左右，可进行拓展成上下的滚动）
 *                          y
 *                         |
 *                         |
 *                         |
 *                 ---------------------->x
 *                — 第一张/          \ 最后一张  —
 *
 */
public class DraggableViewFlipper1 extends AdapteBugViewFlipper implements View.OnTouchListener{

    private static String TAG = DraggableViewFlipper1.class.getSimpleName();

    private static final float FLING_MIN_DISTANCE_X =50;
    private static final float FLING_MAX_DISTANCE_Y = 200;
    private static float FLING_MIN_VELOCITX=100;
    private GestureDetector mGestureDector;
    
    private OnChildChangeListener mOnChildChangeListener;

    public DraggableViewFlipper1(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }
    
    public DraggableViewFlipper1(Context context) {
        super(context);
        ini();
    }
    
    private void ini(){
        // Both constructors call this, so the detector and the touch listener are in place before
        // any event arrives.
        mGestureDector=new GestureDetector(new ViewFlipperOnGestureListener());
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            EHRLog.v(TAG, "onTouch"+event);
            mGestureDector.onTouchEvent(event);
            return true;//不加这句onDown根本不会收到事件
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        EHRLog.v(TAG, "dispatchTouchEvent"+event);
        if(mGestureDector.onTouchEvent(event)) {
            // Because onSingleTapUp returns true, the UP of a tap is cancelled here, so child
            // click listeners do not fire from taps on this flipper.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }



    private class ViewFlipperOnGestureListener implements GestureDetector.OnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            EHRLog.v(TAG,"onDown(MotionEvent e)"+e);
            //返回True：表示这个Down事件被处理了，接下来可以有滑动事件或延迟事件
            //返回False：表示这次需要的操作并没有执行，事件会被递到下一个View，或者从这个控件以下重新被Ontouch触发
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            EHRLog.v(TAG,"onShowPress(MotionEvent e)"+e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            EHRLog.v(TAG,"onSingleTapUp(MotionEvent e)"+e);
            //单击时切换到下一个View
            final int childCount=getChildCount();
            boolean toNext=true;
            if(childCount>1){
                final int currentChild = indexOfChild(getCurrentView());
                if(mOnChildChangeListener!=null){
                    // The next index wraps: with 3 children and the current one at index 2,
                    // (2+1)%3 = 0 offers the first child. A false return leaves the current child
                    // on screen.
                    toNext=mOnChildChangeListener.doSomethingBeforeShowNext(getCurrentView(), getChildAt((currentChild+1)%childCount));
                }
                if(toNext){
                    setInAnimation(getContext(), R.anim.right_in_view);
                    setOutAnimation(getContext(), R.anim.left_out_fade);
                    showNext();
                }
            }
            // Returns true even when nothing flips, including with a single child, so a tap is
            // always treated as consumed.
            return true;
        }

        /**
         * OPERATION: Fling
         *          Touch\UP \MOVE\...\MOVE\UP
         *          onDown \onScroll \...\onScroll \onFling
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            EHRLog.v(TAG,"onScroll(MotionEvent e),e1"+e1+",e2"+e2+",distanceX"+distanceX+",distanceY"+distanceY);
                return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            EHRLog.v(TAG,"onLongPress(MotionEvent e)"+e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            boolean turnToLeft = false;
            boolean isWorked = false;
            // Example: x from 300 to 200 at -800 px/s with 30 pixels of vertical drift passes
            // every check (800 > 100, 30 < 200, 100 > 50), and the negative offset selects the
            // next child.
            if(Math.abs(velocityX) > FLING_MIN_VELOCITX){//水平速度足够
                float offsetX = e2.getX()-e1.getX();
                float offsetY = e2.getY()-e1.getY();
                if(Math.abs(offsetY)<FLING_MAX_DISTANCE_Y&&Math.abs(offsetX)>FLING_MIN_DISTANCE_X){//水平翻页
                    isWorked = true;
                    if(offsetX>0){//从左到右，TO-left
                        turnToLeft=false;
                    }else if(offsetX<0){//从右到左,TO-right
                        turnToLeft=true;
                    }
                }
            }
            
            if(isWorked){
                final int childCount=getChildCount();
                // Unlike the first flipper, there is no edge check: a fling at the last child
                // offers and shows index 0.
                if(childCount>1){
                    final int currentChild = indexOfChild(getCurrentView());
                    if(turnToLeft){//TO-left
                        boolean toNext=true;
                        if(mOnChildChangeListener!=null){
                            toNext=mOnChildChangeListener.doSomethingBeforeShowNext(getCurrentView(), getChildAt((currentChild+1)%childCount));
                        }
                        if(toNext){
                            setInAnimation(getContext(), R.anim.right_in_view);
                            setOutAnimation(getContext(), R.anim.left_out_fade);
                            showNext();
                        }
                    }else{//TO-right
                        boolean toPrevious=true;
                        if(mOnChildChangeListener!=null){
                            // Adding childCount before the modulo keeps the index non-negative: at
                            // index 0 with 4 children, (0-1+4)%4 = 3 points to the last child.
                            toPrevious=mOnChildChangeListener.doSomethingBeforeShowPrevious(getCurrentView(), getChildAt((currentChild-1+childCount)%childCount));
                            
                        }
                        if(toPrevious){
                            // Animations are chosen here rather than in overridden show methods,
                            // so calling showNext or showPrevious directly flips with whatever
                            // animations were last set.
                            setInAnimation(getContext(), R.anim.left_in_view);
                            setOutAnimation(getContext(), R.anim.right_out_fade);
                            showPrevious();
                        }
                    }
                }
            }
            // True for any fling that passed the thresholds, even if the listener vetoed the flip,
            // so its UP is still cancelled for children.
            return isWorked;
        }
                
        
    }

    public OnChildChangeListener getOnChildChangeListener() {
        return mOnChildChangeListener;
    }

    public void setOnChildChangeListener(OnChildChangeListener mOnChildChangeListener) {
        this.mOnChildChangeListener = mOnChildChangeListener;
    }

    /**
     * Each method runs before a tap or fling flip. current is the child on screen and the second
     * argument is the child that would be shown; returning false cancels the flip.
     */
    public interface OnChildChangeListener{
        boolean doSomethingBeforeShowNext(View current,View next);
        boolean doSomethingBeforeShowPrevious(View current,View previous);
        
    }
    
    
    private boolean isHorizentalScrollOrFlip(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){
        // Always true; the parameters are not read.
        boolean isHorizentalScrollOrFlip=true;
        return isHorizentalScrollOrFlip;
    }
    

    private final static int DRAP_ORIENTATION_HORIZENTAL=1;
    /**
     * 当前Drap事件的状态,目前总是水平
     * @param e1
     * @param e2
     * @param distanceX
     * @param distanceY
     * @return 当前的Drap状态
     */
    private int getDrapOrientation(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY){
        // Always horizontal; the parameters are not read.
        return DRAP_ORIENTATION_HORIZENTAL;
    }
    
    
}
