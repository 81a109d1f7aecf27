/*
 * Screen measurement helpers: status and system bar heights, display size and density, and sorting
 * a width into one of four reference phone resolutions. The reference Point constants are shared,
 * and the width thresholds 1080 and 720 also choose the dialog size.
 */
package com.lge.socialcenter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtil {
	private static final int STATUS_BAR_DP = 25;
	private static final int SYSTEM_BAR_DP = 48;

	public static final float DENSITY_MDPI = 1.0f;
	public static final float DENSITY_HDPI = 1.5f;
	public static final float DENSITY_XHDPI = 2.0f;
	
    private final static Point EX_HD_PHONE = new Point(1080, 1920);
    private final static Point HD_PHONE = new Point(720, 1280);
    private final static Point NOR_PHONE = new Point(480, 800);
    private final static Point LOW_PHONE = new Point(320, 480);
    
    private final static Point EX_HD_PHONE_DIALOG = new Point(1080, 1920);
    private final static Point HD_PHONE_DIALOG = new Point(720, 365);	
    private final static Point NOR_PHONE_DIALOG = new Point(480, 226);
    
	public static int getSystemBarHeight(Context ctx) {
		float density = getScreenDensity(ctx);
		// Converts 48 dp to pixels, rounding up: density 1.5 gives 72, 2.0 gives 96, and 1.33
		// gives 63.84, rounded up to 64.
		return (int) Math.ceil(SYSTEM_BAR_DP * density);
	}

	public static int getStatusBarHeight(Activity act) {
		Rect checkRect = new Rect();
		Window window = act.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(checkRect);
		// The top of the window's visible display frame is taken as the status bar height.
		int statusBarHeight = checkRect.top;
		return statusBarHeight;
	}

	@SuppressWarnings("deprecation")
	public static Point getDisplaySize(Context ctx) {
		Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point(display.getWidth(), display.getHeight());
        return p;
	}

    @SuppressWarnings("deprecation")
    public static Point getDialogSize(Context ctx) {
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p;
        
        if(display.getWidth() >= EX_HD_PHONE.x)
        {
            p = EX_HD_PHONE_DIALOG;
        }
        else if (display.getWidth() >= HD_PHONE.x) {
            p = HD_PHONE_DIALOG;
        } else {
            p = NOR_PHONE_DIALOG;
        }
        
        return p;
    }

    /**
     * Classifies by width alone: 1200 gives 1080x1920, 800 gives 720x1280, 600 gives 480x800, and
     * 300 gives 320x480. Like getDialogSize, it returns a shared constant rather than a copy.
     */
    public static Point getFormedResolution(Point p) {
        Point currentPoint = new Point();
        
        if(p.x >= EX_HD_PHONE.x)		
        {
            currentPoint = EX_HD_PHONE;
        }
        else if(p.x >= HD_PHONE.x)	
        {
            currentPoint = HD_PHONE;
        }
        else if(p.x >= NOR_PHONE.x)	
        {
            currentPoint = NOR_PHONE;
        }
        else	
        {
            currentPoint = LOW_PHONE;	
        }         
        
        Point resultPoint = currentPoint;
        
        
        return resultPoint;
    }

    public static float getScreenDensity(Context ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Scale factor from dp to pixels, for example 1.5 on a device matching DENSITY_HDPI.
		return metrics.density;
	}
	
	public static int getWidthEXHDPhone()
	{
		return EX_HD_PHONE.x;
	}
	
	public static int getWidthHDPhone()
	{
		return HD_PHONE.x;
	}
	
	public static int getWidthNorPhone()
	{
		return NOR_PHONE.x;
	}
	
	public static int getWidthLowPhone()
	{
		return LOW_PHONE.x;
	} 

}
