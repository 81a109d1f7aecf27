/*
 * Shows message dialogs, a progress dialog and toasts, keeping at most one of each kind in static
 * fields, so showing a new one first removes the old one. Every public dialog method builds an
 * AlertDialog.Builder through the private builder and buttons helpers and ends in show, which
 * closes the current dialog and stores the new one. The timed variants post to a main-looper
 * handler and act only if the dialog they created is still the current one. These calls create and
 * touch UI objects, so they must run on the main thread.
 */
package Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Method;

/** One message dialog, one progress dialog and one toast at a time, for the whole app. */
public class PopupUtil
{
    private static Dialog _dialog = null;
    private static ProgressDialog _progressDialog = null;
    private static Toast _toast = null;
    /**
     * Bound to the main looper, so the delayed closes run on the UI thread whatever thread
     * scheduled them.
     */
    private static final Handler _handler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, CharSequence msg)
    {
        showToast(context, msg, false);
    }

    public static void showToast(Context context, CharSequence msg, boolean isLong)
    {
        // Cancelling first stops toasts from queueing: a burst of calls shows only the latest
        // message.
        cancelToast();
        _toast = Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        _toast.show();
    }

    public static void cancelToast()
    {
        if (_toast != null)
            _toast.cancel();
        _toast = null;
    }

    public static void showProgressDialog(Context context, CharSequence msg, int iconResId)
    {
        closeProgressDialog();
        _progressDialog = new ProgressDialog(context);
        _progressDialog.setMessage(msg);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(iconResId));
        // Not cancelable, so the back key cannot remove it; only closeProgressDialog or a timeout
        // does.
        _progressDialog.setCancelable(false);
        _progressDialog.show();
    }

    public static void showProgressDialog(Context context, CharSequence msg, float timeoutSec, int iconResId)
    {
        // No callback target, so after the timeout the dialog only closes.
        showProgressDialog(context, msg, timeoutSec, null, null, iconResId);
    }

    /** Closes the progress dialog after timeoutSec seconds, then calls target.method() if both are given. */
    public static void showProgressDialog(Context context, CharSequence msg, float timeoutSec, final Object target, final String method, int iconResId)
    {
        showProgressDialog(context, msg, iconResId);
        // Remembers this dialog so the delayed task can tell whether it has since been closed or
        // replaced.
        final ProgressDialog shown = _progressDialog;
        // The delay is timeoutSec × 1000, truncated to whole ms; 2.5 s gives 2500 ms.
        _handler.postDelayed(new Runnable()
        {
            public void run()
            {
                // A stale timeout must not close a newer dialog. For example, a dialog is shown at
                // 0 s with a 5 s timeout, closed at 2 s, and a new one is shown at 3 s: at 5 s the
                // fields differ and the new dialog stays.
                if (shown != _progressDialog)
                    return;
                closeProgressDialog();
                if (target == null || method == null)
                    return;
                try
                {
                    // getMethod finds only public methods with no arguments, inherited ones
                    // included. A missing method, or one that throws, is logged and not passed on.
                    Method m = target.getClass().getMethod(method);
                    m.invoke(target);
                } catch (Exception e)
                {
                    Log.e("lg", "PopupUtil timeout callback " + method + ": " + e.toString());
                }
            }
        }, (long) (timeoutSec * 1000));
    }

    public static void closeProgressDialog()
    {
        if (_progressDialog != null && _progressDialog.isShowing())
        {
            // dismiss may throw once the owning activity's window is gone; the error is swallowed
            // so the field is still cleared below.
            try
            {
                _progressDialog.dismiss();
            } catch (Exception ignore)
            {
            }
        }
        // Cleared even when it was not showing, so pending timeouts compare against null and do
        // nothing.
        _progressDialog = null;
    }

    public static boolean isShowingDialog()
    {
        // A stored dialog that a button or the back key has already dismissed counts as not
        // showing.
        return _dialog != null && _dialog.isShowing();
    }

    public static void closeDialog()
    {
        if (isShowingDialog())
        {
            try
            {
                _dialog.dismiss();
            } catch (Exception ignore)
            {
            }
        }
        _dialog = null;
    }

    public static void showMessageDialog(Context context, CharSequence title, View msg, CharSequence btnText, DialogInterface.OnClickListener listener)
    {
        show(builder(context, title, msg).setPositiveButton(btnText, listener), true);
    }

    public static void showMessageDialog(Context context, CharSequence title, CharSequence msg, CharSequence btnText, DialogInterface.OnClickListener listener)
    {
        show(builder(context, title, msg).setPositiveButton(btnText, listener), true);
    }

    public static void showMessageDialog(Context context, CharSequence title, View msg, DialogInterface.OnClickListener leftListener, CharSequence leftText,
            DialogInterface.OnClickListener rightListener, CharSequence rightText)
    {
        showMessageDialogWithCancelListener(context, title, msg, leftListener, leftText, rightListener, rightText, null);
    }

    public static void showMessageDialog(Context context, CharSequence title, CharSequence msg, DialogInterface.OnClickListener leftListener, CharSequence leftText,
            DialogInterface.OnClickListener rightListener, CharSequence rightText)
    {
        showMessageDialogWithCancelListener(context, title, msg, leftListener, leftText, rightListener, rightText, null);
    }

    public static void showMessageDialogWithCancelListener(Context context, CharSequence title, View msg, DialogInterface.OnClickListener leftListener, CharSequence leftText,
            DialogInterface.OnClickListener rightListener, CharSequence rightText, DialogInterface.OnCancelListener cancelListener)
    {
        // A null left or right text leaves that button out, and the cancel listener runs on back
        // or outside touch.
        show(buttons(builder(context, title, msg), leftText, leftListener, rightText, rightListener).setOnCancelListener(cancelListener), true);
    }

    public static void showMessageDialogWithCancelListener(Context context, CharSequence title, CharSequence msg, DialogInterface.OnClickListener leftListener, CharSequence leftText,
            DialogInterface.OnClickListener rightListener, CharSequence rightText, DialogInterface.OnCancelListener cancelListener)
    {
        show(buttons(builder(context, title, msg), leftText, leftListener, rightText, rightListener).setOnCancelListener(cancelListener), true);
    }

    public static void showErrorDialog(Context context, CharSequence title, CharSequence msg)
    {
        // Uses the platform's OK string and a null listener, so tapping only closes the dialog.
        showMessageDialog(context, title, msg, context.getText(android.R.string.ok), null);
    }

    public static void showSetViewDialog(Context context, View view, CharSequence btnText, DialogInterface.OnClickListener listener)
    {
        show(builder(context, null, view).setPositiveButton(btnText, listener), true);
    }

    public static void showSetViewDialog(Context context, View view, CharSequence title, CharSequence btnText, DialogInterface.OnClickListener listener,
            DialogInterface.OnCancelListener cancelListener)
    {
        AlertDialog.Builder builder = builder(context, title, view).setOnCancelListener(cancelListener);
        // With no button text there is no button, and the dialog closes only by cancelling or
        // through closeDialog.
        if (btnText != null)
            builder.setPositiveButton(btnText, listener);
        show(builder, true);
    }

    public static void showSetViewDialog(Context context, View view, CharSequence title, CharSequence leftText, DialogInterface.OnClickListener leftListener,
            CharSequence rightText, DialogInterface.OnClickListener rightListener, boolean cancelable, boolean cancelOnTouchOutside,
            DialogInterface.OnCancelListener cancelListener)
    {
        show(buttons(builder(context, title, view), leftText, leftListener, rightText, rightListener).setOnCancelListener(cancelListener), cancelable);
        // Runs after show, so _dialog is the dialog just created. cancelable covers the back key,
        // and this flag covers touches outside.
        _dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /** A dialog that closes itself after the given seconds. */
    public static void showTimerDialog(Context context, View view, CharSequence title, CharSequence msg, DialogInterface.OnDismissListener dismissListener,
            DialogInterface.OnCancelListener cancelListener, int seconds, boolean cancelable)
    {
        // When a view is given it is used and msg is ignored.
        AlertDialog.Builder builder = view != null ? builder(context, title, view) : builder(context, title, msg);
        show(builder.setOnCancelListener(cancelListener).setOnDismissListener(dismissListener), cancelable);
        // As with the progress timeout, only the dialog this call created is closed. seconds ×
        // 1000L is computed in long, so 3 gives 3000 ms.
        final Dialog shown = _dialog;
        _handler.postDelayed(new Runnable()
        {
            public void run()
            {
                if (shown == _dialog)
                    closeDialog();
            }
        }, seconds * 1000L);
    }

    private static AlertDialog.Builder builder(Context context, CharSequence title, View msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(msg);
        // A null or empty title leaves the dialog without a title.
        if (title != null && title.length() > 0)
            builder.setTitle(title);
        return builder;
    }

    private static AlertDialog.Builder builder(Context context, CharSequence title, CharSequence msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg);
        if (title != null && title.length() > 0)
            builder.setTitle(title);
        return builder;
    }

    private static AlertDialog.Builder buttons(AlertDialog.Builder builder, CharSequence leftText, DialogInterface.OnClickListener leftListener,
            CharSequence rightText, DialogInterface.OnClickListener rightListener)
    {
        // Left text becomes the negative button and right text the positive one. If only rightText
        // is given, the dialog has one positive button.
        if (leftText != null)
            builder.setNegativeButton(leftText, leftListener);
        if (rightText != null)
            builder.setPositiveButton(rightText, rightListener);
        return builder;
    }

    private static void show(AlertDialog.Builder builder, boolean cancelable)
    {
        // Closing first keeps one dialog on screen and keeps _dialog pointing at the visible one.
        closeDialog();
        _dialog = builder.setCancelable(cancelable).create();
        _dialog.show();
    }
}
