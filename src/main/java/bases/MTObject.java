/*
 * Invokes a registered callback by reflection. A caller stores a target object and a method name.
 * Subclasses later call one of the invokeCallback overloads, which looks up a public method of
 * that name whose parameter types exactly match the overload's arguments, then calls it. Both
 * fields are public and shared by every overload, and each overload checks them for null first, so
 * nothing happens while no callback is registered. Lookup and invocation exceptions are caught and
 * dropped; only the three-argument drawable overload and the int overload print a stack trace.
 */
package bases;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lge.tv.remoteapps.Base.CaptureReturnUnit;

import java.lang.reflect.Method;

public class MTObject
{
    /**
     * Target and method name read by every overload except the two-argument Object/String one;
     * both must be non-null for a call to happen.
     */
    public Object callTarget = null;
    public String callMethod = null;
    /**
     * Replaces any earlier registration, since only one target and method are held at a time.
     */
    public void registerCallback(Object target, String method)
    {
        callTarget = target;
        callMethod = method;
    }
    public void unregisterCallback()
    {
        callTarget = null;
        callMethod = null;
    }
    /**
     * Resolves to the Object/String overload, so the registered method must be public and take no
     * parameters.
     */
    protected void invokeCallback()
    {
        invokeCallback(callTarget, callMethod);
    }
    protected void invokeCallback(String content)
    {
        if (callTarget == null || callMethod == null)
            return;
        try
        {
            Class<?> tClass = callTarget.getClass();
            Class<?>[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            // getMethod finds only public methods, including inherited ones, whose parameter list
            // is exactly (String). Any other signature raises NoSuchMethodException, which is
            // swallowed.
            Method m = tClass.getMethod(callMethod, paramTypes);
            m.invoke(callTarget, content);
        } catch (Exception ignore)
        {
        }
    }
    protected void invokeCallback(BitmapDrawable content)
    {
        if (callTarget == null || callMethod == null)
            return;
        try
        {
            Class<?> tClass = callTarget.getClass();
            Class<?>[] paramTypes = new Class[1];
            paramTypes[0] = BitmapDrawable.class;
            Method m = tClass.getMethod(callMethod, paramTypes);
            m.invoke(callTarget, content);
        } catch (Exception ignore)
        {
        }
    }

    protected void invokeCallback(BitmapDrawable content, int arg1)
    {
        if (callTarget == null || callMethod == null)
            return;
        try
        {
            Class<?> tClass = callTarget.getClass();
            Class<?>[] paramTypes = new Class[2];
            paramTypes[0] = BitmapDrawable.class;
            // int.class means the target's parameter must be primitive int, so a method taking
            // Integer does not match; invoke unboxes the autoboxed arg1.
            paramTypes[1] = int.class;
            Method m = tClass.getMethod(callMethod, paramTypes);
            m.invoke(callTarget, content, arg1);
        } catch (Exception ignore)
        {
        }
    }

    protected void invokeCallback(BitmapDrawable content, int arg1, String url)
    {
        if (callTarget == null || callMethod == null)
            return;
        try
        {
            Class<?> tClass = callTarget.getClass();
            Class<?>[] paramTypes = new Class[3];
            paramTypes[0] = BitmapDrawable.class;
            paramTypes[1] = int.class;
            paramTypes[2] = String.class;
            Method m = tClass.getMethod(callMethod, paramTypes);
            m.invoke(callTarget, content, arg1, url);
        } catch (Exception ignore)
        {
            ignore.printStackTrace();
        }
    }

    protected void invokeCallback(Bitmap content, int arg1)
    {
        if (callTarget == null || callMethod == null)
            return;
        try
        {
            Class<?> tClass = callTarget.getClass();
            Class<?>[] paramTypes = new Class[2];
            paramTypes[0] = Bitmap.class;
            paramTypes[1] = int.class;
            Method m = tClass.getMethod(callMethod, paramTypes);
            m.invoke(callTarget, content, arg1);
        } catch (Exception ignore)
        {
        }
    }
    protected void invokeCallback(String name, String value)
    {
        if (callTarget == null || callMethod == null)
            return;
        try
        {
            Class<?> tClass = callTarget.getClass();
            Class<?>[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method m = tClass.getMethod(callMethod, paramTypes);
            m.invoke(callTarget, name, value);
        } catch (Exception ignore)
        {
        }
    }
    protected void invokeCallback(int number)
    {
        if (callTarget == null || callMethod == null)
            return;
        try
        {
            Class<?> tClass = callTarget.getClass();
            Class<?>[] paramTypes = new Class[1];
            paramTypes[0] = int.class;
            Method m = tClass.getMethod(callMethod, paramTypes);
            m.invoke(callTarget, number);
        } catch (Exception ignore)
        {
            ignore.printStackTrace();
        }
    }
    /**
     * Works with any target and name passed in, not just the registered pair, and looks up only a
     * public method with no parameters.
     */
    protected void invokeCallback(Object target, String method)
    {
        if (target == null || method == null)
            return;
        try
        {
            Class<?> tClass = target.getClass();
            Method m = tClass.getMethod(method);
            m.invoke(target);
        } catch (Exception ignore)
        {
        }
    }

    /**
     * The parameter type must be exactly CaptureReturnUnit; getMethod does not match a method
     * declared with a supertype of it.
     */
    protected void invokeCallback(CaptureReturnUnit target)
    {
        if (callTarget == null || callMethod == null)
            return;
        try
        {
            Class<?> tClass = callTarget.getClass();
            Class<?>[] paramTypes = new Class[1];
            paramTypes[0] = CaptureReturnUnit.class;
            Method m = tClass.getMethod(callMethod, paramTypes);
            m.invoke(callTarget, target);
        } catch (Exception ignore)
        {
        }
    }


}
