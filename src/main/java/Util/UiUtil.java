/*
 * View and resource helpers: a spinner rotation, drawables from resources or bitmaps, delayed
 * hiding, PNG writing, MIME type lookup and dp conversion. Each is an independent static method,
 * and none keeps state.
 */
package Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;

import java.io.FileOutputStream;

public class UiUtil
{
    /** An endless turn around the view's centre, one turn a second (the loading spinners). */
    public static Animation getRotateAnimation(int repeatMode)
    {
        // The pivot is half the view's width and height, so the view spins in place. Linear
        // interpolation keeps the speed even, with no slowdown where turns join.
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        // With endless repeats, REVERSE swings the view back and forth, while RESTART keeps it
        // turning one way.
        anim.setRepeatMode(repeatMode);
        return anim;
    }

    public static Drawable getDrawableFromResId(Context context, int resId)
    {
        return context.getResources().getDrawable(resId);
    }

    public static Drawable getDrawableFromBitmap(Bitmap bitmap)
    {
        // Passing the app's resources lets the drawable scale the bitmap for the screen density.
        return new BitmapDrawable(ContextUtil.CONTEXT == null ? null : ContextUtil.CONTEXT.getResources(), bitmap);
    }

    /** Hides the view after the given seconds. */
    public static void hideViewWithDuration(final View view, int seconds)
    {
        // A new handler on each call, and the task is not kept, so it cannot be cancelled. GONE
        // also removes the view from layout. 3 seconds gives 3000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            public void run()
            {
                view.setVisibility(View.GONE);
            }
        }, seconds * 1000L);
    }

    public static boolean writeFileFromBitmap(Bitmap bitmap, String path)
    {
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality 100 has no effect. The result is compress's own
            // success flag, and any exception while opening or writing gives false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e)
        {
            return false;
        } finally
        {
            // The stream is closed on every path, and a failure while closing does not change the
            // result.
            try
            {
                if (out != null)
                    out.close();
            } catch (Exception ignore)
            {
            }
        }
    }

    public static String getMimeTypeFromFile(String uriOrPath)
    {
        String ext = MimeTypeMap.getFileExtensionFromUrl(uriOrPath);
        // The extension is lowercased before lookup, so "photo.JPG" is looked up as "jpg"; an
        // unknown extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
    }

    public static int DPFromPixel(Context context, int dp)
    {
        // Converts dp to pixels as dp × display density, truncated: 10 dp at density 1.5 gives 15
        // px, and 3 dp gives 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
