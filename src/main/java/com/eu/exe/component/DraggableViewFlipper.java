/*
 * A ViewFlipper that pages between its children with horizontal fling gestures instead of passing
 * touches through to them. Every touch event goes through a GestureDetector in dispatchTouchEvent,
 * and when the detector reports a handled gesture the event is rewritten to ACTION_CANCEL, so
 * children see their touch end. The inner listener decides in onFling whether a swipe is
 * horizontal enough. It then calls the overridden showNext or showPrevious, which set slide
 * animations before flipping, and notifies an optional OnChildChangeListener. Paging stops at the
 * first and last child rather than wrapping.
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
public class DraggableViewFlipper extends AdapteBugViewFlipper implements View.OnTouchListener{

    private static String TAG = DraggableViewFlipper.class.getSimpleName();

    /**
     * Minimum horizontal travel in pixels between the down and up events for a fling to count as a
     * page turn.
     */
    private static final float FLING_MIN_DISTANCE_X =50;
    /**
     * Vertical travel must stay below this many pixels, so steep diagonal swipes are ignored.
     */
    private static final float FLING_MAX_DISTANCE_Y = 200;
    /**
     * Minimum horizontal fling speed, in pixels per second as GestureDetector reports it.
     */
    private static float FLING_MIN_VELOCITX=100;
    private GestureDetector mGestureDector;
    
    private OnChildChangeListener mOnChildChangeListener;

    public DraggableViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }
    
    public DraggableViewFlipper(Context context) {
        super(context);
        ini();
    }
    
    private void ini(){
        // Installs the gesture detector and registers this view as its own touch listener; both
        // constructors call this, so every instance routes touches the same way.
        mGestureDector=new GestureDetector(new ViewFlipperOnGestureListener());
        setOnTouchListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View#dispatchTouchEvent(android.view.MotionEvent)
     * 让子View不能响应
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With the listener below, the detector reports true when onFling accepts a swipe; that
        // event is then turned into a cancel before the superclass hands it to the children, so a
        // child that saw the DOWN does not treat the swipe as a click.
        if(mGestureDector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 
     * 说明:过滤掉	android:clickable="true"\  android:focusable="true" 的dispatch，实现滑动事件
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EHRLog.v(TAG, "onTouch"+(event.getAction()==MotionEvent.ACTION_MOVE)+"MotionEvent.ACTION_MOVE");
        // Returning true keeps this flipper as the receiver of the rest of the gesture, so MOVE
        // and UP events reach the detector even when no child consumed the DOWN.
        mGestureDector.onTouchEvent(event);
        return true;
    }


    private class ViewFlipperOnGestureListener implements GestureDetector.OnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            EHRLog.v(TAG,"onDown(MotionEvent e)"+e.getX()+"    "+e.getY());
            // Returning false here, in onSingleTapUp and in onScroll leaves those events unhandled
            // by the detector, so dispatchTouchEvent passes them to children unchanged.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            EHRLog.v(TAG,"onShowPress(MotionEvent e)"+e.getX()+"    "+e.getY());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            EHRLog.v(TAG,"onSingleTapUp(MotionEvent e)"+e.getX()+"    "+e.getY());
            return false;
        }

        /**
         * OPERATION: Fling
         *          Touch\UP \MOVE\...\MOVE\UP
         *          onDown \onScroll \...\onScroll \onFling
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            EHRLog.v(TAG,"onScroll(MotionEvent e)"+e1.getX()+"    "+e1.getY()+"   "+e2.getX()+"    "+e2.getY()+" distanceX"+distanceX+" distanceY"+distanceY);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            EHRLog.v(TAG,"onLongPress(MotionEvent e)"+e.getX()+"    "+e.getY());
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            EHRLog.v(TAG,"FLING_MIN_DISTANCE_X"+FLING_MIN_DISTANCE_X+"    FLING_MAX_DISTANCE_Y"+FLING_MAX_DISTANCE_Y);
            EHRLog.v(TAG,"onFling(MotionEvent e)"+e1.getX()+"    "+e1.getY()+"   "+e2.getX()+"    "+e2.getY()+" velocityX"+velocityX+" velocityY"+velocityY);
            boolean turnToLeft = false;
            boolean isWorked = false;
            // Example: a swipe from x=300 to x=200 at -800 px/s with a 30-pixel vertical drift
            // passes all three checks (800 > 100, 30 < 200, 100 > 50); offsetX is -100, so
            // turnToLeft becomes true and the next child is shown.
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
                // With zero or one child there is nothing to flip to, but the fling is still
                // reported as handled.
                if(childCount>1){
                    final int currentChild = indexOfChild(getCurrentView());
                    if(turnToLeft){//TO-left
                        // The bounds check stops at the last child; a further swipe still returns
                        // true, so its UP is still cancelled for children.
                        if(currentChild<childCount-1){
                            showNext();
                            if(mOnChildChangeListener!=null){
                                // The listener receives this flipper, not the newly shown child;
                                // getCurrentView on it gives the new page.
                                mOnChildChangeListener.showNext(DraggableViewFlipper.this);
                            }
                        }
                    }else{//TO-right
                        if(currentChild>0){
                            showPrevious();
                            if(mOnChildChangeListener!=null){
                                mOnChildChangeListener.showPrevious(DraggableViewFlipper.this);
                            }
                        }
                    }
                }
            }
            // Returning isWorked tells the detector whether the fling was consumed, which drives
            // the cancel in dispatchTouchEvent.
            return isWorked;
        }
                
        
    }
    
    @Override
    public void showPrevious() {
        // Animations are set on every call, so flips started from code slide the same way as
        // gesture flips: the previous child enters from the left.
        setInAnimation(getContext(), R.anim.left_in_view);
        setOutAnimation(getContext(), R.anim.right_out_fade);
        super.showPrevious();
    }

    @Override
    public void showNext() {
        setInAnimation(getContext(), R.anim.right_in_view);
        setOutAnimation(getContext(), R.anim.left_out_fade);
        super.showNext();
    }

    public OnChildChangeListener getOnChildChangeListener() {
        return mOnChildChangeListener;
    }

    public void setOnChildChangeListener(OnChildChangeListener mOnChildChangeListener) {
        this.mOnChildChangeListener = mOnChildChangeListener;
    }

    /**
     * Notified only after a gesture-triggered flip; calling showNext or showPrevious from code
     * does not reach it.
     */
    public interface OnChildChangeListener{
        void showPrevious(View previous);
        void showNext(View next);
    }
    
    
    private boolean isHorizentalScrollOrFlip(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){
        // Compares per-event scroll deltas against the fling distance limits: true when horizontal
        // motion exceeds 50 pixels and vertical motion stays under 200.
        boolean isHorizentalScrollOrFlip=Math.abs(distanceX)>FLING_MIN_DISTANCE_X&&Math.abs(distanceY)<FLING_MAX_DISTANCE_Y;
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
    @SuppressWarnings("unused")
    private int getDrapOrientation(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY){
        // Always horizontal; the parameters are not read.
        return DRAP_ORIENTATION_HORIZENTAL;
    }
    
    
}
