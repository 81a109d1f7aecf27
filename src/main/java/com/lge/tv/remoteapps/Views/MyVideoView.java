/*
 * VideoView that measures either to the full size offered by its parent or to a width and height
 * set through setDimension.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView 
{ 
    /**
     * Both sizes start at 200, and onMeasure uses the width value of 200 as its "not set" marker.
     */
    private int width = 200, height = 200; 

    public MyVideoView( Context context , AttributeSet attrs) 
    { 
        super( context , attrs ); 
    } 

    @Override 
    protected void onMeasure( int a_awidthMeasureSpec , int a_heightMeasureSpec ) 
    { 
        // the default size means no dimension was set, so fill the measured space
        if( width == 200 ) 
        { 
            int kheight = MeasureSpec.getSize( a_heightMeasureSpec ); 
            int kwidth = MeasureSpec.getSize( a_awidthMeasureSpec ); 
            setMeasuredDimension( kwidth , kheight ); 
        } 
        else 
        { 
            setMeasuredDimension( width , height ); 
        } 
    } 
    public void setDimension( int a_left , int a_right , int a_top , int a_bottom ) 
    { 
        // The size is the span between the edges. For example, left 40 and right 290 give a width
        // of 250. Any span of exactly 200 would be read by onMeasure as the unset default. The new
        // size takes effect on the next measure pass, since no relayout is requested here.
        width = a_right - a_left; 
        height = a_bottom - a_top; 
    } 
}
