/*
 * Static helpers for device-model and system-property checks, toasts, media-store registration,
 * choosing and writing image files, free-space checks, transparency masking and call-state
 * detection. Saving an image takes two steps in order: getNewFileName checks free space, makes the
 * target directory and returns an unused path, then saveImageFiles checks space again and writes
 * the bitmap there as PNG. scanMedia can then add the written file to the media store. Two pieces
 * of static state are shared: one Toast that is reused, and a transparency mask.
 * createTransparentBitmapForSliceTool fills that mask and createTransparentBitmapForResult reads
 * it, so the first must run before the second, on a bitmap of the same size.
 */
package com.lge.QuickClip.functions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lge.QuickClip.QuickClipSettings;
import com.lge.QuickClip.functions.QuickClipExceptions.NoAvailableExternalStorageException;
import com.lge.QuickClip.functions.QuickClipExceptions.NoAvailableInternalStorageException;
import com.lge.QuickClip.functions.QuickClipExceptions.NoAvailableStorageException;
import com.lge.QuickClip.functions.QuickClipExceptions.NullBitmapException;
import com.lge.QuickClip.functions.QuickClipExceptions.NullFilePathException;
import com.lge.tv.remoteapps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class QuickClipUtils {

    /**
     * Root of external storage with a trailing separator, so a directory name can be appended
     * directly.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory() + File.separator;
    /**
     * Private scratch directory (data directory, then data/com.lge.QuickClip/temp) used only for
     * type 3 files in getNewFileName.
     */
    public static final String DATA_PATH = Environment.getDataDirectory() + File.separator + "data" + File.separator + "com.lge.QuickClip" + File.separator + "temp";

    /**
     * Model lists are matched against Build.MODEL by exact, case-sensitive equality, so a model
     * string with any extra suffix needs its own entry.
     */
    public static final String[] HOTKEY_SUPPORTED_MODELS = { "L-06D", "LG-F100S", "LG-F100L", "VS950 4G", "LG-P895", "LG-F200S", "LG-F200K", "LG-F200L", "LG-P895h", "LG-P895qb", "L-06DJOJO" };
    public static final String[] PRADA_MODELS = { "LG-P940", "L-02D", "LG-SU540", "LG-LU5400", "LG-KU5400" };
    public static final String[] TOP_HOTKEY_MODELS = { "VS950 4G", "LG-F100S", "LG-F100L", "L-06D", "L-06DJOJO", "LG-P895", "LG-P895h", "LG-P895qb" };
    public static final String[] LEFT_HOTKEY_MODELS = { "LG-F200S", "LG-F200K", "LG-F200L", "LG-P740", "LG-F260S", "LG-F240S", "LG-F240K", "LG-F240L", "LG-E980", "LG-E455f", "LG-E455", "LG-E455g", "LG-E450f", "LG-E460", "LG-E450f", "LG-E450g", "LG-E450b", "LG-E450", "LG-E450B", "LG-P710", "LG-P712", "LG-P713", "LG-P714", "LG-P715", "LG-P716", "LG-P717" };
    public static final String[] NON_KEY_CUSTOMIAZATION_MODELS = { "LG-US780", "LG-LG870" };
    /**
     * Minimum free bytes required by both storage checks; with 4096-byte blocks, 1000 free blocks
     * give 4,096,000 bytes, which is below this and causes a throw.
     */
    private static final long AVAILABLE_STORAGE = 5326194L;

    /**
     * Single shared toast, so a new message replaces the one on screen instead of queueing behind
     * it.
     */
    private static Toast mToast;
    /**
     * Per-pixel flags, indexed y * width + x, set true where the slice-tool bitmap was fully
     * transparent.
     */
    private static boolean[] transparentMask;

    public QuickClipUtils() {
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    /**
     * Returns true only when the current model appears in LEFT_HOTKEY_MODELS; stops at the first
     * match.
     */
    public static boolean checkLeftHotkeyModel() {
        boolean ret = false;
        for (String model : QuickClipUtils.LEFT_HOTKEY_MODELS) {
            if (QuickClipUtils.getModelName().equals(model)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public static boolean checkNonHotKeyCustomizationModel() {
        boolean ret = false;
        for (String model : QuickClipUtils.NON_KEY_CUSTOMIAZATION_MODELS) {
            if (QuickClipUtils.getModelName().equals(model)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public static boolean checkTopHotkeyModel() {
        boolean ret = false;
        for (String model : QuickClipUtils.TOP_HOTKEY_MODELS) {
            if (QuickClipUtils.getModelName().equals(model)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public static boolean isHotkeySupported() {
        boolean result = false;

        for (String model : HOTKEY_SUPPORTED_MODELS) {
            if (getModelName().equals(model)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * The property is read through the reflector; any exception, including a NullPointerException
     * when no value comes back, is logged and the result stays false.
     */
    public static boolean checkDCMModels() {
        boolean ret = false;
        try {
            String temp = QuickClipSDKReflector.getSystemProperty("ro.build.target_operator");

            if (temp.equals("DCM")) {
                ret = true;
            }

        } catch (Exception e) {
            Log.d("QuickMemo", "" + e.getMessage());
        }
        return ret;
    }

    public static boolean checkModelNamePrada() {
        boolean ret = false;

        for (String model : PRADA_MODELS) {
            if (getModelName().equals(model)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * True if either overlay property equals "true"; the second property is read only when the
     * first does not match.
     */
    public static boolean isOverlaySupportedFromSystemProperty() {
        boolean ret = false;

        try {
            String temp = QuickClipSDKReflector.getSystemProperty("ro.lge.overlay");

            if (temp.equals("true")) {
                ret = true;
            } else if (QuickClipSDKReflector.getSystemProperty("ro.lge.overlay_qmemo").equals("true")) {
                ret = true;
            }

        } catch (Exception e) {
            Log.d("QuickMemo", "" + e.getMessage());
        }

        return ret;
    }

    /**
     * Compares the target-country property with the given code exactly, for example "KR" or "JP"
     * as used by getNewFileName.
     */
    public static boolean checkTargetCountry(String country) {
        boolean ret = false;
        try {
            String temp = QuickClipSDKReflector.getSystemProperty("ro.build.target_country");

            if (temp.equals(country)) {
                ret = true;
            }

        } catch (Exception e) {
            Log.d("QuickMemo", "" + e.getMessage());
        }
        return ret;
    }

    /**
     * Looks the package up with GET_UNINSTALLED_PACKAGES so packages removed with their data kept
     * still resolve; the label is cast to String.
     */
    public static String getAppName(String packageName, Context context) {
        // Return null if the application is not installed
        final PackageManager pm = context.getPackageManager();
        String app_name = null;

        try {
            app_name = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES));
        } catch (final PackageManager.NameNotFoundException e) {
        }

        return app_name;
    }

    /**
     * Returns 1 when the package is enabled, 2 when it is disabled, and 3 when the package manager
     * cannot find it.
     */
    public static int getAppState(String packageName, Context context) {
        // Return app_not_installed if the application is not installed
        final PackageManager pm = context.getPackageManager();
        final int app_disabled = 2;
        final int app_enabled = 1;
        final int app_not_installed = 3;
        int app_installed = app_not_installed;

        try {
            final ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            app_installed = appInfo.enabled ? app_enabled : app_disabled;

        } catch (final PackageManager.NameNotFoundException e) {
        }

        return app_installed;
    }

    /**
     * Walks the view tree depth first and clears backgrounds and image drawables so the views no
     * longer hold their drawables.
     */
    public static void recursiveRecycle(View root) {
        if (root == null)
            return;

        root.setBackgroundDrawable(null);

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            // Children are visited before removeAllViews, because after removal getChildAt could
            // no longer reach them.
            for (int i = 0; i < count; i++) {
                recursiveRecycle(group.getChildAt(i));
            }

            // AdapterView does not support removeAllViews and throws
            // UnsupportedOperationException, so its children are left attached.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }

        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }

    /**
     * Dropping the reference makes the next showToast build a fresh toast from the context passed
     * in then.
     */
    public static void initToast() {
        mToast = null;
    }

    /**
     * The toast is created with placeholder text that setText replaces at once; later calls reuse
     * the same instance.
     */
    public static void showToast(Context context, int msgId) {
        if (mToast == null) {
            mToast = Toast.makeText(context, "null", Toast.LENGTH_SHORT);
        }
        mToast.setText(msgId);
        mToast.show();
    }

    public static void showToast(Context context, CharSequence msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context, "null", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }

    /**
     * A separate toast is used here, so it does not disturb the shared one.
     */
    public static void showDescriptionToast(Context context, int msgId, int x, int y, int inputButtonWidth) {
        Toast toast = Toast.makeText(context, "null", Toast.LENGTH_SHORT);
        toast.setText(msgId);

        View v = toast.getView();
        // Measuring with 0, 0 (unspecified size) gives a measured width before the toast is shown.
        v.measure(0, 0);

        // Puts the toast's right edge at x plus half the button width; with x 300, width 200 and
        // button 80, the left offset is 140 and the right edge is at 340.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, x - toast.getView().getMeasuredWidth() + inputButtonWidth / 2, y);
        toast.show();
    }

    /**
     * The vertical offset comes from a portrait or a landscape dimension, chosen by the rotation
     * stored in QuickClipSettings.ROTATION.
     */
    public static void showUpperToast(Context context, int msgId) {
        Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
        int yOffset;

        if (QuickClipSettings.ROTATION == Surface.ROTATION_0 || QuickClipSettings.ROTATION == Surface.ROTATION_180) {
            yOffset = (int) context.getResources().getDimension(R.dimen.quickclip_toast_y_offset_portrait);
        } else {
            yOffset = (int) context.getResources().getDimension(R.dimen.quickclip_toast_y_offset_landscape);
        }
        toast.setGravity(Gravity.TOP, toast.getXOffset(), yOffset);

        toast.show();
    }

    public static void showUpperToast(Context context, CharSequence msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        int yOffset;
        if (QuickClipSettings.ROTATION == Surface.ROTATION_0 || QuickClipSettings.ROTATION == Surface.ROTATION_180) {
            yOffset = (int) context.getResources().getDimension(R.dimen.quickclip_toast_y_offset_portrait);
        } else {
            yOffset = (int) context.getResources().getDimension(R.dimen.quickclip_toast_y_offset_landscape);
        }
        toast.setGravity(Gravity.TOP, toast.getXOffset(), yOffset);

        toast.show();
    }

    /**
     * Cancels only the shared toast; toasts from showDescriptionToast or showUpperToast are not
     * tracked.
     */
    public static void cancelToast(Context context) {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Inserts an image row for the file into the external media store and returns its Uri, or null
     * when the file name has no dot.
     */
    public static Uri scanMedia(Context context, String strFileName) {
        Uri uri = null;
        final File sourceFile = new File(strFileName);

        ContentResolver contentResolver = context.getContentResolver();

        if (sourceFile != null) {
            final String FileName = sourceFile.getName();
            int pointIndex = FileName.lastIndexOf(".");
            if (pointIndex < 0) {
                return null;
            }

            ContentValues newValues = new ContentValues();
            // The title is the name before the last dot, so "a.b.jpg" gives "a.b".
            newValues.put(ImageColumns.TITLE, FileName.substring(0, pointIndex));
            newValues.put(ImageColumns.DISPLAY_NAME, sourceFile.getName());
            newValues.put(ImageColumns.DATA, sourceFile.getPath());
            // The media store expects modification time in seconds, hence the division of the
            // millisecond clock.
            newValues.put(ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            newValues.put(ImageColumns.SIZE, sourceFile.length());

            newValues.put(ImageColumns.MIME_TYPE, "image/jpeg");
            String bucketDisplayName = sourceFile.getParentFile().getName();
            // The bucket name is the parent directory's name in lower case.
            newValues.put(ImageColumns.BUCKET_DISPLAY_NAME, bucketDisplayName.toLowerCase());

            newValues.put(ImageColumns.DATA, strFileName);

            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
        }

        return uri;
    }

    /**
     * An existing path passes only if it is a writable directory; a missing path is created with
     * any missing parents, and a failed mkdirs returns false.
     */
    private static boolean ensureDirectoryExists(String directoryPath) {
        File dir = new File(directoryPath);

        if (dir.exists()) {
            if (dir.isDirectory() && dir.canWrite()) {
                return true;
            } else {
                return false;
            }
        } else if (!dir.mkdirs()) {
            return false;
        }

        return true;
    }

    /**
     * Types 1 and 2 check external storage and all other types check internal storage; either
     * check throws when space is short. Returns null when the directory cannot be made.
     */
    public static String getNewFileName(final Context context, int type, final long noteId, final boolean mIsPrivate) throws IOException, NullFilePathException, NoAvailableStorageException,
            NoAvailableExternalStorageException, NoAvailableInternalStorageException {
        String filePath = null;

        if (type != 1 && type != 2) {
            checkInternalStorage();
        } else {
            checkStorage();
        }

        // Type 3 stores a temporary drawing in the app's private data directory
        if (type == 3) {
            if (ensureDirectoryExists(QuickClipUtils.DATA_PATH)) {
                final File nomedia_file = new File(QuickClipUtils.DATA_PATH, ".nomedia");
                if (!nomedia_file.exists()) {
                    final FileWriter fw = new FileWriter(nomedia_file);
                    // Writes one character with code 0, so the .nomedia marker exists and is not
                    // empty.
                    fw.write(0);
                    fw.close();
                }
                // Type 3 always gets the same fixed file name, so each call reuses the previous
                // temporary drawing's path.
                filePath = QuickClipUtils.DATA_PATH + File.separator + "_temp_drawing";
            } else {
                filePath = null;
            }
        } else {
            String name;
            // Korean and Japanese targets use a separate directory-name string.
            if (checkTargetCountry("KR") || checkTargetCountry("JP")) {
                name = context.getResources().getString(R.string.app_directory_name_kr_jp);
            } else {
                name = context.getResources().getString(R.string.app_directory_name);
            }

            String appspdir = EXTERNAL_STORAGE_PATH + name;
            if (ensureDirectoryExists(appspdir)) {
                if (mIsPrivate) {
                    filePath = getNewFilePath(appspdir, true);
                } else {
                    filePath = getNewFilePath(appspdir, false);
                }
            } else {
                filePath = null;
            }
        }

        return filePath;
    }

    /**
     * Needs a path from getNewFileName. Type 3 checks internal storage and every other type checks
     * external storage before the file is created and written.
     */
    public static String saveImageFiles(final Context context, Bitmap bitmap, String mImagePath, int type, RectF region, boolean mIsPrivate) throws IOException, NullFilePathException,
            NoAvailableStorageException, NoAvailableExternalStorageException, NoAvailableInternalStorageException, NullBitmapException {
        if (mImagePath == null) {
            throw new NullFilePathException("Couldn't find a relevant directory");
        }

        if (type != 3) {
            checkStorage();
        } else {
            checkInternalStorage();
        }
        File imageFile = new File(mImagePath);
        imageFile.createNewFile();

        FileOutputStream fileoutputstream = new FileOutputStream(imageFile);

        if (region != null) {
            // Rounds the region edges to whole pixels; a region 10.2, 20.7 to 110.2, 70.7 crops
            // from x 10, y 21 with width 99 and height 49.
            bitmap = Bitmap.createBitmap(bitmap, (int) (region.left + 0.5f), (int) (region.top + 0.5f), (int) (region.right - region.left - 0.5f), (int) (region.bottom - region.top - 0.5f));
        }

        // This check runs after the file is created and the stream is opened.
        if (bitmap == null) {
            throw new NullBitmapException();
        }

        if (type == 3) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
        }

        fileoutputstream.close();

        return mImagePath;
    }

    /**
     * Builds a timestamp name in the given directory and adds _1, _2 and so on until the name is
     * unused. If base.jpg and base_1.jpg exist, it returns base_2.jpg.
     */
    private static String getNewFilePath(String appsdir, boolean mIsPrivate) {
        // The format has only second resolution, so two calls within the same second get the same
        // base name, which the loop below then makes unique.
        String time = android.text.format.DateFormat.format("yyyy-MM-dd-kk-mm-ss", Calendar.getInstance().getTimeInMillis()).toString();
        String filename;
        int index = 0;

        filename = appsdir + "/" + time;

        File newFile = new File(filename + ".jpg");

        // For private notes an existing file with the base name is deleted first, so the plain
        // timestamp name is reused rather than suffixed.
        if (mIsPrivate && newFile.exists()) {
            newFile.delete();
        }
        while (newFile.exists()) {
            index++;
            newFile = new File(filename + "_" + index + ".jpg");
        }

        return newFile.getAbsoluteFile().toString();
    }

    /**
     * Throws when available blocks times block size on the data partition is below
     * AVAILABLE_STORAGE.
     */
    public static void checkInternalStorage() throws NoAvailableInternalStorageException {
        File internalStoragePath = Environment.getDataDirectory();
        StatFs stat = new StatFs(internalStoragePath.getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if (availableBlocks * blockSize < AVAILABLE_STORAGE) {
            throw new NoAvailableInternalStorageException("Insufficient Storage");
        }
    }

    private static boolean externalStorageAvailable() {
        // Only the "mounted" state counts; read-only or shared states fail.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Missing or unmounted external storage throws NoAvailableExternalStorageException; mounted
     * but nearly full storage throws NoAvailableStorageException.
     */
    public static void checkStorage() throws NoAvailableStorageException, NoAvailableExternalStorageException {
        if (externalStorageAvailable() == false) {
            throw new NoAvailableExternalStorageException("NoAvailableExternalStorage");
        }

        File externalStoragePath = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(externalStoragePath.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if (availableBlocks * blockSize < AVAILABLE_STORAGE) {
            throw new NoAvailableStorageException("Insufficient Storage");
        }
    }

    /**
     * Stores true under QUICKCLIP_KEEP_DRAWING_MODE when every pixel is fully transparent, and
     * false as soon as one is not. A null bitmap writes nothing.
     */
    @SuppressLint("NewApi")
    public static void checkBitmapDirty(Context mContext, Bitmap bitmap) {
        boolean isDirty = false;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixel = new int[w * h];
            bitmap.getPixels(pixel, 0, w, 0, 0, w, h);
            // The scan stops at the first pixel that is not transparent, so only a fully
            // transparent bitmap is read to the end.
            for (int value : pixel) {
                if (value != Color.TRANSPARENT) {
                    isDirty = true;
                    break;
                }
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);

            if (isDirty) {
                SharedPreferences.Editor editor = pref.edit();

                editor.putBoolean("QUICKCLIP_KEEP_DRAWING_MODE", false);

                // apply() writes the preference asynchronously, so a read right after this call
                // sees the new value in memory.
                editor.apply();
            } else {
                SharedPreferences.Editor editor = pref.edit();

                editor.putBoolean("QUICKCLIP_KEEP_DRAWING_MODE", true);

                editor.apply();
            }
        }
    }

    /**
     * The positive button opens the system app-details screen for packageName. The negative button
     * has no action beyond the dialog's default dismissal.
     */
    public static AlertDialog getAppDetailSettingDialog(final String appName, final String packageName, final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(R.string.sp_title_enable_app_setting_NORMAL);
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.sp_msg_enable_app_setting_NORMAL, appName));
        alertDialogBuilder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                ((Activity) context).startActivity(intent);
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        return alertDialogBuilder.create();
    }

    /**
     * Allocates a fresh all-false mask for the given size, replacing any earlier one.
     */
    public static void setBitmapForTransparent(int picw, int pich) {
        transparentMask = new boolean[picw * pich];
    }

    /**
     * Records which pixels of the bitmap are fully transparent in transparentMask and returns an
     * ARGB_8888 copy of the unchanged pixels.
     */
    public static Bitmap createTransparentBitmapForSliceTool(Bitmap bitmap) {
        Bitmap transparentBitmap = null;
        if (bitmap != null) {
            final int picw = bitmap.getWidth();
            final int pich = bitmap.getHeight();
            int[] pix = new int[picw * pich];
            setBitmapForTransparent(picw, pich);

            bitmap.getPixels(pix, 0, picw, 0, 0, picw, pich);
            int index = 0;
            for (int y = 0; y < pich; y++) {
                for (int x = 0; x < picw; x++) {
                    index = y * picw + x;
                    if (pix[index] != Color.TRANSPARENT) {
                        transparentMask[index] = false;
                    } else {
                        transparentMask[index] = true;
                    }
                }

                // Visits the same row again from right to left with the same test, so each flag
                // ends with the same value the first pass gave it.
                for (int x = picw - 1; x >= 0; x--) {
                    index = y * picw + x;
                    if (pix[index] != Color.TRANSPARENT) {
                        transparentMask[index] = false;
                    } else {
                        transparentMask[index] = true;
                    }
                }
            }
            transparentBitmap = Bitmap.createBitmap(pix, picw, pich, Bitmap.Config.ARGB_8888);
        }
        return transparentBitmap;
    }

    /**
     * Uses the mask from the last slice-tool call: pixels where the slice bitmap was drawn become
     * transparent, and pixels where it was transparent keep their color.
     */
    public static Bitmap createTransparentBitmapForResult(Bitmap bitmap) {
        Bitmap transparentBitmap = null;
        if (bitmap != null) {
            int picw = bitmap.getWidth();
            int pich = bitmap.getHeight();
            int[] pix = new int[picw * pich];
            bitmap.getPixels(pix, 0, picw, 0, 0, picw, pich);
            int index = 0;
            for (int y = 0; y < pich; y++) {
                for (int x = 0; x < picw; x++) {
                    index = y * picw + x;
                    // For example, if slice pixel 5 was opaque its mask flag is false, so pixel 5
                    // of the result is cleared; the bitmap must match the mask's width and height.
                    if (!transparentMask[index]) {
                        pix[index] = Color.TRANSPARENT;
                    }
                }

                for (int x = picw - 1; x >= 0; x--) {
                    index = y * picw + x;
                    if (!transparentMask[index]) {
                        pix[index] = Color.TRANSPARENT;
                    }
                }
            }

            transparentBitmap = Bitmap.createBitmap(pix, picw, pich, Bitmap.Config.ARGB_8888);
        }

        return transparentBitmap;
    }

    /**
     * Reports an incoming call when any SIM's call state equals 1, or when the default telephony
     * state is ringing or 101.
     */
    public static boolean isIncomingCall(Context mContext) {
        boolean isIncoming = false;
        // Triple-SIM devices query three SIM slots; otherwise multi-SIM devices query two, and
        // single-SIM devices rely only on the telephony check below.
        if (QuickClipSDKReflector.isTripleSIMEnabled()) {
            // A board property containing "mt" selects the reflector's getCallStateMTK variant
            // instead of getCallState.
            if (QuickClipSDKReflector.getSystemProperty("ro.product.board", "").contains("mt")) {
                int sim1CallStateMTK = QuickClipSDKReflector.getCallStateMTK(mContext, 0);
                int sim2CallStateMTK = QuickClipSDKReflector.getCallStateMTK(mContext, 1);
                int sim3CallStateMTK = QuickClipSDKReflector.getCallStateMTK(mContext, 2);

                if (sim1CallStateMTK == 1 || sim2CallStateMTK == 1 || sim3CallStateMTK == 1) {
                    isIncoming = true;
                }
            } else {
                int sim1CallState = QuickClipSDKReflector.getCallState(mContext, 0);
                int sim2CallState = QuickClipSDKReflector.getCallState(mContext, 1);
                int sim3CallState = QuickClipSDKReflector.getCallState(mContext, 2);

                if (sim1CallState == 1 || sim2CallState == 1 || sim3CallState == 1) {
                    isIncoming = true;
                }
            }

        } else {
            if (QuickClipSDKReflector.isMultiSIMEnabled()) {
                if (QuickClipSDKReflector.getSystemProperty("ro.product.board", "").contains("mt")) {
                    int sim1CallStateMTK = QuickClipSDKReflector.getCallStateMTK(mContext, 0);
                    int sim2CallStateMTK = QuickClipSDKReflector.getCallStateMTK(mContext, 1);

                    if (sim1CallStateMTK == 1 || sim2CallStateMTK == 1) {
                        isIncoming = true;
                    }
                } else {
                    int sim1CallState = QuickClipSDKReflector.getCallState(mContext, 0);
                    int sim2CallState = QuickClipSDKReflector.getCallState(mContext, 1);

                    if (sim1CallState == 1 || sim2CallState == 1) {
                        isIncoming = true;
                    }
                }

            }
        }

        // This check runs on every device type, so a ringing state counts even when no per-SIM
        // query ran.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        int callState = tm.getCallState();

        if (callState == TelephonyManager.CALL_STATE_RINGING) {
            isIncoming = true;
        } else if (callState == 101) {
            isIncoming = true;
        }

        return isIncoming;
    }

    /**
     * Only the default telephony call state is checked, and only the value 100 counts as outgoing.
     */
    public static boolean isOutgoingCall(Context mContext) {
        boolean isOutgoing = false;

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = tm.getCallState();

        if (callState == 100) {
            isOutgoing = true;
        }
        return isOutgoing;
    }
}
