/*
 * Holds the stroke widths and color palette used for canvas drawing, and configures a Paint for a
 * given brush type and palette index. setPen is the main entry: each brush case sets the blend
 * mode, color, alpha, width, cap, style and join. The eraser case reads one static width, shared
 * by every caller and set through setEraserWidth.
 */
package com.lge.QuickClip.ui;

import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.lge.QuickClip.QuickClipSettings;

/*
* Pen settings for canvas drawing
*/

public class QuickClipPen {

    public static final int BRUSH_INVALID = 0;
    public static final int BRUSH_PEN_NORMAL = 1;
    public static final int BRUSH_PEN_MEDIUM = 2;
    public static final int BRUSH_PEN_BOARD = 3;
    public static final int BRUSH_PEN_MARKER = 4;
    public static final int BRUSH_ERASER = 5;

    public static final float DEFAULT_ERASER_WIDTH = 10f;

    /**
     * This array is built once, when the class initializes, using the value DENSITY has at that
     * moment; setPen instead reads DENSITY on every call. The first four entries equal the widths
     * setPen uses for types 1 to 4.
     */
    public static final float[] PEN_STROKE_WIDTH = { 1f
            * QuickClipSettings.DENSITY, 3.5f * QuickClipSettings.DENSITY,
            9.15f * QuickClipSettings.DENSITY, 11.5f
                    * QuickClipSettings.DENSITY, 20f
                    * QuickClipSettings.DENSITY };

    /**
     * Seventeen entries, at indexes 0 to 16. A colorIndex outside that range makes setPen throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int PEN_COLORS[] = new int[] { 0xffffffff, // White
            0xffffe000, // Yellow
            0xffffa12e,
            0xfffd4238,
            0xffc5003d,
            0xff712785,
            0xff625bc4,
            0xff1c29a8,
            0xff000000, // Black
            0xff413232,
            0xff5b2c34,
            0xff955e3a,
            0xffb5bf00,
            0xff8ed400,
            0xff00ac68,
            0xff005abb,
            0x00000000, // Eraser slot
    };

    /**
     * Evaluates to 16, the transparent last slot.
     */
    public static final int ERASER_COLOR_INDEX = PEN_COLORS.length - 1;

    /**
     * Static, so the whole process shares this one width. It holds the full width in
     * density-independent units, not the seek bar offset.
     */
    private static float eraserWidth = DEFAULT_ERASER_WIDTH;

    static void setPen(final Paint paint, int type, int colorIndex) {
        // A type with no case, such as BRUSH_INVALID, leaves the paint unchanged.
        switch (type) {
            case QuickClipPen.BRUSH_PEN_NORMAL:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paint.setColor(PEN_COLORS[colorIndex]);
                // setAlpha runs after setColor and overrides the color's own alpha, so opacity
                // depends only on brush type: 255 here, 230 for medium, 96 for marker.
                paint.setAlpha(255);
                paint.setStrokeWidth(1f * QuickClipSettings.DENSITY);
                paint.setStrokeCap(Cap.ROUND);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            case QuickClipPen.BRUSH_PEN_MEDIUM:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paint.setColor(PEN_COLORS[colorIndex]);
                paint.setAlpha(230);
                paint.setStrokeWidth(3.5f * QuickClipSettings.DENSITY);
                paint.setStrokeCap(Cap.ROUND);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            case QuickClipPen.BRUSH_PEN_BOARD:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paint.setColor(PEN_COLORS[colorIndex]);
                paint.setAlpha(255);
                paint.setStrokeWidth(9.15f * QuickClipSettings.DENSITY);
                paint.setStrokeCap(Cap.ROUND);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            case QuickClipPen.BRUSH_PEN_MARKER:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paint.setColor(PEN_COLORS[colorIndex]);
                paint.setAlpha(96);
                paint.setStrokeWidth(11.5f * QuickClipSettings.DENSITY);
                paint.setStrokeCap(Cap.SQUARE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            case QuickClipPen.BRUSH_ERASER:
                // CLEAR makes covered pixels fully transparent whatever the paint color is, so the
                // color and alpha set below do not change the result.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setColor(PEN_COLORS[colorIndex]);
                paint.setAlpha(255);
                Log.w("QuickClipPen | setPen()", "eraserWidth : " + eraserWidth);
                // Example: an eraser width of 15 at density 2 gives a 30 px stroke.
                paint.setStrokeWidth(eraserWidth * QuickClipSettings.DENSITY);
                paint.setStrokeCap(Cap.ROUND);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
        }
    }

	public static void setEraserWidth(final float eraserWidth) {
		// The argument is added to the 10f default, so passing 8 stores 18. getEraserWidth returns
		// that sum, so passing its result back in here would add 10 again.
		QuickClipPen.eraserWidth = DEFAULT_ERASER_WIDTH + eraserWidth;
	}

	public static float getEraserWidth() {
		return eraserWidth;
	}
    public static void initPaint(Paint pPaint) {
        pPaint.setAntiAlias(true);
        pPaint.setDither(true);
        // Starts with palette slot 3, alpha 230 and width 3.5 dp, the same alpha and width as
        // BRUSH_PEN_MEDIUM; no transfer mode is set.
        pPaint.setColor(PEN_COLORS[3]);
        // Set The Pen For Draw Line
        pPaint.setStyle(Paint.Style.STROKE);
        pPaint.setAlpha(230);
        pPaint.setStrokeWidth(3.5f * QuickClipSettings.DENSITY);
        pPaint.setStrokeCap(Cap.ROUND);
        pPaint.setStyle(Paint.Style.STROKE);
        pPaint.setStrokeJoin(Paint.Join.ROUND);
    }
}
