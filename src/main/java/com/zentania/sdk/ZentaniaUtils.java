package com.zentania.sdk;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TimingLogger;
import android.util.TypedValue;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.SoundEffectConstants;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
class ZentaniaUtils {
    public static final boolean d = false;
    public static final boolean t = false;

    static float getScreenScale(Context context) {
        float result = 1.f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            try {
                Method getRealMetrics = display.getClass().getMethod("getRealMetrics", DisplayMetrics.class);
                DisplayMetrics realMetrics = new DisplayMetrics();
                getRealMetrics.invoke(display, realMetrics);

                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                float approximateScale = (float) realMetrics.widthPixels / metrics.widthPixels;
                result = Math.abs(realMetrics.widthPixels - metrics.widthPixels) > 100 ? approximateScale : 1.f;
                return result;
            } catch (IllegalAccessException e) {
                // IGNORE
            } catch (InvocationTargetException e) {
                // IGNORE
            } catch (NoSuchMethodException e) {
                // IGNORE
            }
        }

        try {
            Method m = findMethod(Resources.class, "getCompatibilityInfo");
            Object compatInfo = m.invoke(context.getResources());
            Field applicationScaleField = compatInfo.getClass().getField("applicationScale");
            result = (Float) applicationScaleField.get(compatInfo);
        } catch (NoSuchMethodException e) {
            // IGNORE
        } catch (InvocationTargetException e) {
            // IGNORE
        } catch (NoSuchFieldException e) {
            // IGNORE
        } catch (IllegalAccessException e) {
            // IGNORE
        }
        return result;
    }

    static Method findMethod(Class<?> classObj, String methodName) throws NoSuchMethodException {
        // Before Gingerbread, look the method up by name among the public methods
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Method[] methods = classObj.getMethods();
            for (Method method : methods) {
                if (methodName.equals(method.getName())) {
                    return method;
                }
            }
            throw new NoSuchMethodException(methodName);
        } else {
            return classObj.getMethod(methodName);
        }
    }

    static Field findDeclaredField(Class<?> classObj, String fieldName) {
        Field result = null;
        try {
            result = classObj.getDeclaredField(fieldName);
            if (result == null) {
                return null;
            }
            result.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // IGNORE
        }
        return result;
    }

    static boolean isScaledDisplay(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return context.getResources().getDisplayMetrics().widthPixels != display.getWidth() || getScreenScale(context) != 1.f;
    }

    /**
     * Add a view to the parent and call the callback when the view has been layed out.
     * The view will be removed right after global layout is finished.
     */
    static View addLayoutCallbackView(@NotNull Context context, @NotNull final ViewGroup parent, @NotNull final TokenHandler handler, @NotNull final Runnable callback) {
        final FrameLayout frameLayout = new FrameLayout(context);

        ViewTreeObserver vto = frameLayout.getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    removeGlobalLayoutListener(frameLayout, this);
                    parent.removeView(frameLayout);
                    handler.post(callback);
                }
            });

            parent.addView(frameLayout);
        }
        return frameLayout;
    }

    static void removeGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        boolean success = false;

        // removeOnGlobalLayoutListener is available from API 16; older APIs use the deprecated method
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method meth = ViewTreeObserver.class.getMethod("removeOnGlobalLayoutListener", ViewTreeObserver.OnGlobalLayoutListener.class);
                meth.invoke(v.getViewTreeObserver(), listener);
                success = true;
            } catch (Exception e) {
                // IGNORE
            }
        }
        if (!success) {
            ViewTreeObserver vto = v.getViewTreeObserver();
            if (vto != null) {
                vto.removeGlobalOnLayoutListener(listener);
            }
        }
    }

    static void startForegroundCompat(Service svc, int notificationId) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                svc.startForeground(notificationId, createLegacyNotification(svc, false));
            } catch (Exception ex) {
                ZentaniaUtils.logThrowable(ex);
                ErrorReporter.report(svc, ex);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        svc.startForeground(notificationId, createCompatNotification(svc, false));
                    } catch (Exception e) {
                        ErrorReporter.report(svc, e);
                        svc.startForeground(notificationId, createLegacyNotification(svc, true));
                    }
                } else {
                    svc.startForeground(notificationId, createLegacyNotification(svc, true));
                }
            }
        } else {
            try {
                svc.startForeground(0, createCompatNotification(svc, false));
            } catch (Exception ex) {
                ErrorReporter.report(svc, ex);
                svc.startForeground(0, createCompatNotification(svc, true));
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static Notification createLegacyNotification(Context context, boolean includeIcon) {
        Notification n = includeIcon ? new Notification(context.getApplicationInfo().icon, null, System.currentTimeMillis()) : new Notification(0, null, System.currentTimeMillis());
        n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return n;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static Notification createCompatNotification(Context context, boolean includeIcon) {
        Notification.Builder b = new Notification.Builder(context);
        Notification n;
        if (includeIcon) {
            n = b.setSmallIcon(context.getApplicationInfo().icon).setPriority(Notification.PRIORITY_MIN).build();
        } else {
            n = b.setPriority(Notification.PRIORITY_MIN).build();
        }
        n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return n;
    }

    static String globToRegex(String pattern) {
        pattern = pattern.trim();
        int patternLength = pattern.length();
        StringBuilder sb = new StringBuilder(patternLength);
        final String endMarker = "^";
        sb.append(endMarker);
        boolean escaping = false;
        int inCurlies = 0;

        for (char currentChar : pattern.toCharArray()) {
            switch (currentChar) {
            case '*':
                if (escaping) {
                    sb.append("\\*");
                } else {
                    sb.append(".*");
                }
                escaping = false;
                break;
            case '?':
                if (escaping) {
                    sb.append("\\?");
                } else {
                    sb.append('.');
                }
                escaping = false;
                break;
            case '.':
            case '(':
            case ')':
            case '+':
            case '|':
            case '^':
            case '$':
            case '%':
            case '@':
                // escape special chars
                sb.append('\\');
                sb.append(currentChar);
                escaping = false;
                break;
            case '\\':
                if (escaping) {
                    sb.append("\\\\");
                    escaping = false;
                } else {
                    escaping = true;
                }
                break;
            case '{':
                if (escaping) {
                    sb.append("\\{");
                } else {
                    sb.append('(');
                    inCurlies++;
                }
                escaping = false;
                break;
            case '}':
                if (inCurlies > 0 && !escaping) {
                    sb.append(')');
                    inCurlies--;
                } else if (escaping) {
                    sb.append("\\}");
                } else {
                    sb.append("}");
                }
                escaping = false;
                break;
            case ',':
                if (inCurlies > 0 && !escaping) {
                    sb.append('|');
                } else if (escaping) {
                    sb.append("\\,");
                } else {
                    sb.append(",");
                }
                escaping = false;
                break;
            default:
                sb.append(currentChar);
                escaping = false;
                break;
            }
        }

        return sb.toString();
    }

    /**
     * Returns the top activity in Android's back stack touched by the current user
     * @param context context
     * @return ComponentName of top activity. Null if logic fails.
     */
    static ComponentName getTopActivity(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
                ActivityManager.RunningTaskInfo rti = runningTaskInfo.get(0);
                if (rti != null) {
                    return rti.topActivity;
                }
            }
        } catch (Exception ex) {
            ErrorReporter.report(context, ex);
        }

        return null;
    }

    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static ArrayList<String> getZentaniaPackages(Context context) {
        ArrayList<String> result = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent i = new Intent(getShowAction(context));
            List<ResolveInfo> activities = pm.queryIntentActivities(i, PackageManager.GET_ACTIVITIES);
            for (ResolveInfo ri : activities) {
                if (ri.activityInfo != null && !result.contains(ri.activityInfo.packageName)) {
                    result.add(ri.activityInfo.packageName);
                }
            }
        }
        return result;
    }

    static boolean hasZentaniaActivity(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent intent = new Intent(getShowAction(context));
            intent.setPackage(packageName);
            List<ResolveInfo> packages = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            for (ResolveInfo ri : packages) {
                if (ri.activityInfo != null) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean hasZentaniaActivityWithName(Context context, String packageName, String activityClassName) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent intent = new Intent(getShowAction(context));
            intent.setPackage(packageName);
            List<ResolveInfo> packages = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            for (ResolveInfo ri : packages) {
                if (ri.activityInfo.name.equals(activityClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean hasZentaniaTaskAffinity(Context context, String activityClassName) {
        return hasTaskAffinity(context, activityClassName, ".zentania");
    }

    static boolean hasProxyTaskAffinity(Context context) {
        return hasTaskAffinity(context, ZentaniaProxyActivity.class.getName(), ".zentaniaProxy");
    }

    private static boolean hasTaskAffinity(Context context, String activityClassName, String expectedAffinity) {
        boolean taskAffinity = false;
        ComponentName componentName = new ComponentName(context, activityClassName);
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                taskAffinity = TextUtils.equals(activityInfo.taskAffinity, expectedAffinity);
            } catch (PackageManager.NameNotFoundException e) {
                // IGNORE
            }
        }
        return taskAffinity;
    }

    static boolean isSingleInstanceActivity(Context context, String activityClassName) {
        boolean hasSingleInstanceLaunchMode = false;
        ComponentName componentName = new ComponentName(context, activityClassName);
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                hasSingleInstanceLaunchMode = activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            } catch (PackageManager.NameNotFoundException e) {
                // IGNORE
            }
        }
        return hasSingleInstanceLaunchMode;
    }

    static String getShowAction(Context context) {
        return context.getPackageName() + ".ZENTANIA_SHOW";
    }

    static boolean hasBroadcastReceiver(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent intent = new Intent("com.zentania.sdk.ZENTANIA_ACTION");
            intent.setPackage(packageName);
            List<ResolveInfo> packages = pm.queryBroadcastReceivers(intent, PackageManager.GET_RECEIVERS);
            if (packages != null) {
                for (ResolveInfo ri : packages) {
                    if (ri.activityInfo != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static ArrayList<String> getActivityNames(Context context) {
        ArrayList<String> result = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent i = new Intent(getShowAction(context));
            List<ResolveInfo> activities = pm.queryIntentActivities(i, PackageManager.GET_ACTIVITIES);
            for (ResolveInfo ri : activities) {
                if (ri.activityInfo != null) {
                    result.add(ri.activityInfo.name);
                }
            }
        }
        return result;
    }

    static String getNewestSdkPackage(Context context) {
        String maxVersion = "0";
        String maxPackage = context.getPackageName();
        for (String currentPackage : ZentaniaUtils.getZentaniaPackages(context)) {
            String packageVersion = getSdkVersion(context, currentPackage);
            if (packageVersion != null && compareVersions(packageVersion, maxVersion) > 0) {
                maxVersion = packageVersion;
                maxPackage = currentPackage;
            }
        }

        return maxPackage;
    }

    static String getUiServicePackage(Context context) {
        String currentPackage = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent i = new Intent(getBindUiServiceAction(context));
            i.putExtra("com.zentania.sdk.p27", BuildConfig.VERSION_NAME);
            i.putExtra("com.zentania.sdk.p4", context.getPackageName());
            ResolveInfo resolveInfo = pm.resolveService(i, 0);
            if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                currentPackage = resolveInfo.serviceInfo.packageName;
            }
        }
        return currentPackage;
    }

    static void setUiServiceEnabled(Context context, boolean enabled) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            if (enabled && !isUiServiceEnabled(context)) {
                d("<47>" + context.getPackageName());
                pm.setComponentEnabledSetting(new ComponentName(context, ZentaniaUIService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } else if (!enabled && isUiServiceEnabled(context)) {
                d("<48>" + context.getPackageName());
                pm.setComponentEnabledSetting(new ComponentName(context, ZentaniaUIService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }

    static boolean isUiServiceEnabled(Context context) {
        ComponentName sdkService = new ComponentName(context, ZentaniaUIService.class);
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null && pm.getComponentEnabledSetting(sdkService) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                return false;
            }
        }
        return true;
    }

    static String getSdkVersion(Context context, String packageName) {
        String result = null;
        try {
            // the code of another package is loaded only if it is signed with this app's key
            if (context.getPackageManager().checkSignatures(context.getPackageName(), packageName) != PackageManager.SIGNATURE_MATCH) {
                return result;
            }
            Context applicationContext = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            if (applicationContext != null) {
                ClassLoader classLoader = applicationContext.getClassLoader();
                if (classLoader != null) {
                    Class<?> loadClass = classLoader.loadClass("com.zentania.sdk.ZentaniaSDKInfo");
                    Field field = loadClass.getDeclaredField("ZENTANIA_SDK_VERSION");
                    result = (String) field.get(null);
                }
            }
        } catch (NameNotFoundException e) {
            // IGNORE
        } catch (ClassNotFoundException e) {
            // IGNORE
        } catch (IllegalAccessException e) {
            // IGNORE
        } catch (NoSuchFieldException e) {
            // IGNORE
        }

        return result;
    }

    static int compareRemoteSdkVersion(Context context, String packageName) {
        return compareWithCurrentVersion(getSdkVersion(context, packageName));
    }

    static int compareWithCurrentVersion(String otherVersionString) {
        String myVersionString = BuildConfig.VERSION_NAME;

        // a missing version counts as older than the current one
        return otherVersionString == null?1:compareVersions(myVersionString, otherVersionString);
    }

    static int compareVersions(String myVersionString, String otherVersionString) {
        int result = 0;
        String[] myVersionComponents = myVersionString.split("\\.");
        String[] otherVersionComponents = otherVersionString.split("\\.");
        int componentCount = Math.max(myVersionComponents.length, otherVersionComponents.length);
        for (int i = 0; i < componentCount; i++) {
            int myVersionComponent = i < myVersionComponents.length ? Integer.parseInt(myVersionComponents[i]) : 0;
            int otherVersionComponent = i < otherVersionComponents.length ? Integer.parseInt(otherVersionComponents[i]) : 0;

            if (myVersionComponent < otherVersionComponent) {
                result = -1;
                break;
            } else if (myVersionComponent > otherVersionComponent) {
                result = 1;
                break;
            }
        }
        return result;
    }

    static String getLastBrowserHistoryUrl(Context context) {
        String result = null;
        final Cursor cursor = context.getContentResolver().query(ProviderUris.HISTORY_URI, Browser.HISTORY_PROJECTION, null, null, "date DESC");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getString(Browser.HISTORY_PROJECTION_URL_INDEX);
            }
            cursor.close();
        }

        d("<49>" + result);

        return result;
    }

    static String getLastBookmarkUrl(Context context) {
        String result = null;
        final Cursor cursor = context.getContentResolver().query(Browser.BOOKMARKS_URI, Browser.HISTORY_PROJECTION, null, null, "date DESC");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getString(Browser.HISTORY_PROJECTION_URL_INDEX);
            }
            cursor.close();
        }

        d("<49>" + result);

        return result;
    }

    static String getLastBrowserEntry(Context context) {
        String lastEntry = null;

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                if (pm.resolveContentProvider(ProviderUris.HISTORY_URI.toString(), 0) != null) {
                    lastEntry = getLastBrowserHistoryUrl(context);
                } else {
                    lastEntry = getLastBookmarkUrl(context);
                }
            }
        }

        return lastEntry;
    }

    static float pxToDp(float px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }

    public static float convertDpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }

    static void sendSecondaryBroadcast(Context context) {
        d("<50>");
        context.sendBroadcast(new Intent("com.zentania.sdk.aab2"));
    }

    static void sendSecondaryBroadcastToPackage(Context context, String packageName) {
        Intent intent = new Intent("com.zentania.sdk.aab2");
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }

    static void sendPrimaryBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.zentania.sdk.aab1"));
    }

    static void sendPrimaryReceiverBroadcast(Context context, String destinationPackage, boolean allTests) {
        Intent intent = new Intent("com.zentania.sdk.ZENTANIA_ACTION");
        intent.putExtra("com.zentania.sdk.p28", "com.zentania.sdk.trb1");
        intent.putExtra("com.zentania.sdk.p29", allTests);
        intent.setComponent(new ComponentName(destinationPackage, ZentaniaReceiver.class.getName()));
        context.sendBroadcast(intent);
    }

    static void sendSecondaryReceiverBroadcast(Context context, String destinationPackage) {
        Intent intent = new Intent("com.zentania.sdk.ZENTANIA_ACTION");
        intent.putExtra("com.zentania.sdk.p28", "com.zentania.sdk.trb2");
        intent.setComponent(new ComponentName(destinationPackage, ZentaniaReceiver.class.getName()));
        context.sendBroadcast(intent);
    }

    public static void d(String txt) {
        d("<51>", txt);
    }

    public static void d(String tag, String txt) {
        Logger.getInstance().log(tag + "| " + txt);
    }

    static void logStub(String txt) {
    }

    static void logPlain(String txt, String data) {
        Logger.getInstance().log(txt + "| " + data);
    }

    static void logError(String tag, String txt, Throwable e) {
        Logger.getInstance().log(tag + "| " + txt);
        Logger.getInstance().log(tag + "| " + throwableToString(e));
    }

    public static void t(Context context, String text) {
    }

    static void logErrorMessage(String txt) {
        Log.e("Zentania", txt);
    }

    static void logException(String txt, Exception ex) {
        Log.e("Zentania", txt, ex);
    }

    static void logThrowable(Throwable t) {
        Logger.getInstance().log(throwableToString(t));
    }

    static void logThrowableWithTag(String tag, Throwable t) {
        Logger.getInstance().log(throwableToString(t));
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    @SuppressWarnings("deprecation")
    static Bitmap captureView(View view, int widthMeasureSpec, int heightMeasureSpec) {
        view.clearFocus();
        view.setPressed(false);

        // Render the view:
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        final boolean willNotCacheDrawing = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        final int originalBackground = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        if (originalBackground != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap bitmapCopy = null;
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        try {
            bitmapCopy = Bitmap.createBitmap(cacheBitmap);
        } catch (OutOfMemoryError e1) {
            System.gc();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bitmapCopy = Bitmap.createBitmap(cacheBitmap);
        }

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(originalBackground);

        return bitmapCopy;
    }

    static int removeViewFromParent(View view) {
        int resultOrder = -1;

        ViewGroup parent = null;
        if (view != null && view.getParent() != null) {
            parent = (ViewGroup) view.getParent();
        }

        // Remove the key view
        if (parent != null) {
            resultOrder = parent.indexOfChild(view);
            parent.removeView(view);
        }

        return resultOrder;
    }

    public static void replaceViewWithView(View view, View replacementView) {
        ViewGroup parent = (ViewGroup)view.getParent();
        ViewGroup.LayoutParams lparams = view.getLayoutParams();
        if (parent != null) {
            final int keyIndex = removeViewFromParent(view);
            replacementView.setLayoutParams(lparams);
            replacementView.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            replacementView.setId(view.getId());
            parent.addView(replacementView, keyIndex);
        }
    }

    static void moveViewToParent(View view, ViewGroup parent) {
        removeViewFromParent(view);
        parent.addView(view);
    }

    public static void moveAllChildrenToNewParent(ViewGroup oldParent, ViewGroup newParent) {
        while (oldParent.getChildCount() > 0) {
            moveViewToParent(oldParent.getChildAt(0), newParent);
        }
    }

    @SuppressWarnings("deprecation")
    static int getBackgroundColor(View view) {
        int backgroundColor = 0;

        if (view.getBackground() instanceof ColorDrawable) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Rect oldBounds = new Rect();
                ColorDrawable backgroundDrawable = (ColorDrawable) view.getBackground();
                oldBounds.set(backgroundDrawable.getBounds());
                backgroundDrawable.setBounds(0, 0, 1, 1);
                backgroundDrawable.draw(canvas);
                backgroundColor = bitmap.getPixel(0, 0);
                backgroundDrawable.setBounds(oldBounds);
            } else {
                try {
                    Method getColorMethod = ColorDrawable.class.getMethod("getColor");
                    backgroundColor = (Integer) getColorMethod.invoke(view.getBackground());
                } catch (NoSuchMethodException e) {
                    // IGNORE
                } catch (InvocationTargetException e) {
                    // IGNORE
                } catch (IllegalAccessException e) {
                    // IGNORE
                }
            }
        }
        return backgroundColor;
    }

    static Bitmap scaleBitmapToFit(Bitmap bitmap, float maxWidth, float maxHeight) {
        float widthScale = bitmap.getWidth() / maxWidth;
        float heightScale = bitmap.getHeight() / maxHeight;
        float ratio = widthScale >= heightScale ? widthScale : heightScale;
        return Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(bitmap.getWidth() / ratio), (int) Math.ceil(bitmap.getHeight() / ratio), true);
    }

    static Bitmap decodeBase64Bitmap(String base64Png) {
        byte[] bytes = Base64.decode(base64Png, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return bitmap;
    }

    static Bitmap decodeBase64BitmapScaled(String base64Png, int width, int height) {
        Bitmap bitmap = decodeBase64Bitmap(base64Png);
        return (bitmap.getWidth() == width && bitmap.getHeight() == height) ? bitmap : scaleBitmapToFit(bitmap, width, height);
    }

    static int getOverlayWindowType(Context context) {
        return isKeyguardLocked(context) ? getLockScreenWindowType() : getDefaultWindowType();
    }

    static int getLockScreenWindowType() {
        return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    static int getDefaultWindowType() {
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    static DateFormat getShortDateFormat(Context context) {
        SimpleDateFormat dateFormat;
        try {
            dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            String pattern = dateFormat.toPattern();
            // Remove the year
            pattern = pattern.replaceAll("[^\\p{Alpha}\\.]*y+[^\\p{Alpha}]*", "");

            dateFormat.applyPattern(pattern);

        } catch (IllegalArgumentException ex) {
            dateFormat = new SimpleDateFormat();
            ErrorReporter.report(context, ex);
        }
        return dateFormat;
    }

    public static int getWidthWithoutPadding(View view) {
        ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int viewWidth = view.getWidth() > 0 ? view.getWidth() : lparams.width;
        int contentWidth = viewWidth - view.getPaddingRight() - view.getPaddingLeft();
        return contentWidth;
    }

    public static int getHeightWithoutPadding(View view) {
        ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int viewHeight = view.getHeight() > 0 ? view.getHeight() : lparams.height;
        int contentHeight = viewHeight - view.getPaddingTop() - view.getPaddingBottom();
        return contentHeight;
    }

    static int combineColorAlpha(int colorWithoutAlpha, int alpha) {
        return (alpha << 24) + (colorWithoutAlpha & 0xFFFFFF);
    }

    @SuppressWarnings("deprecation")
    public static void setAlpha(View view, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (alpha < 255) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, alpha / 255.f);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                view.startAnimation(alphaAnimation);
            } else {
                view.clearAnimation();
            }
        } else {
            view.setAlpha(alpha / 255.f);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View view, Drawable background) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    static boolean isDeviceRooted() {
        String[] paths = {
            "/sbin/",
            "/system/bin/",
            "/system/xbin/",
            "/data/local/xbin/",
            "/data/local/bin/",
            "/system/sd/xbin/",
            "/system/bin/failsafe/",
            "/data/local/"
        };

        for (String path : paths) {
            File f = new File(path + "su");
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    static boolean postForm(ArrayList<NameValuePair> extraHeaders, ArrayList<NameValuePair> headerValues, String url) {
        if (url == null) {
            return false;
        }

        HttpURLConnection httpClient = null;
        try {
            int statusCode;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                HttpClient httpClientLegacy = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                for (NameValuePair headerValue : extraHeaders) {
                    httpPost.addHeader(headerValue.getName(), headerValue.getValue());
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(headerValues, "UTF-8");
                httpPost.setEntity(entity);

                HttpParams connParams = httpClientLegacy.getParams();
                HttpProtocolParams.setUseExpectContinue(connParams, false);
                HttpConnectionParams.setConnectionTimeout(connParams, 20000);
                HttpConnectionParams.setSoTimeout(connParams, 20000);

                HttpResponse response = httpClientLegacy.execute(httpPost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                in.readLine();
                statusCode = response.getEntity() == null ? -1 : response.getStatusLine().getStatusCode();
            } else {
                URL httpURL = new URL(url);
                httpClient = (HttpURLConnection) httpURL.openConnection();
                httpClient.setRequestMethod("POST");
                for (NameValuePair headerValue : extraHeaders) {
                    httpClient.addRequestProperty(headerValue.getName(), headerValue.getValue());
                }

                httpClient.setDoInput(true);
                httpClient.setDoOutput(true);

                int timeout = 20000;
                httpClient.setConnectTimeout(timeout);

                OutputStream os = httpClient.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(encodeForm(headerValues));
                writer.flush();
                writer.close();
                os.close();

                statusCode = httpClient.getResponseCode();

                httpClient.disconnect();
            }
            if (statusCode == HttpStatus.SC_OK) {
                return true;
            }
        } catch (Exception ex) {
            logError("<51>", "<52>", ex);
        } finally {
            if (httpClient != null) {
                httpClient.disconnect();
            }
        }
        return false;
    }

    private static String encodeForm(List<NameValuePair> headerValues) throws UnsupportedEncodingException {
        StringBuilder entityBuilder = new StringBuilder();
        boolean first = true;
        for (NameValuePair headerValue : headerValues) {
            if (headerValue.getName() == null || headerValue.getValue() == null) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                entityBuilder.append("&");
            }
            entityBuilder.append(URLEncoder.encode(headerValue.getName(), "UTF-8"));
            entityBuilder.append("=");
            entityBuilder.append(URLEncoder.encode(headerValue.getValue(), "UTF-8"));
        }
        return entityBuilder.toString();
    }

    static String readFileText(String fromFile) throws IOException {
        StringBuilder textReadBuilder = new StringBuilder();
        BufferedReader in = null;

        try {
            in = new BufferedReader(new FileReader(fromFile));
            String line;
            while ((line = in.readLine()) != null) {
                textReadBuilder.append(line);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return textReadBuilder.toString();
    }

    static boolean isInvalidId(long id) {
        return id <= -1;
    }

    static boolean isPositiveId(long id) {
        return id > 0;
    }

    static boolean isSpecialError(long index) {
        return index <= -1001L;
    }

    static void playClickFeedback(View view) {
        view.playSoundEffect(SoundEffectConstants.CLICK);

        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    static void vibrateFeedback(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    public static void disableHardwareAcceleration(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    static void enableHardwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public static Bitmap convertPictureToBitmap(Picture drawablePicture) {
        Bitmap bitmap = Bitmap.createBitmap(drawablePicture.getWidth(), drawablePicture.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(drawablePicture);
        return bitmap;
    }

    static void delegateTouch(final View anchor, final View target) {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect(0, 0, anchor.getWidth(), anchor.getHeight());
                TouchDelegate delegate = new TouchDelegate(bounds, target);
                anchor.setTouchDelegate(delegate);
            }
        });
    }

    public static void delegateSiblingsTouch(final View from, final View to) {
        ViewGroup parent = null;
        parent = (ViewGroup) from.getParent();
        if (parent != to.getParent() || parent == null) {
            return;
        } else {
            final ViewGroup parentToSet = parent;
            parentToSet.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    from.getHitRect(bounds);
                    TouchDelegate delegate = new TouchDelegate(bounds, to);
                    parentToSet.setTouchDelegate(delegate);
                }
            });
        }
    }

    static byte[] bitmapToPngBytes(Bitmap bitmap) {
        byte[] result = null;
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayStream);
            result = byteArrayStream.toByteArray();
            bitmap.recycle();
        }
        return result;
    }

    static String throwableToString(Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        String result = null;

        // look for first element caused by this project
        for (StackTraceElement stackTraceElement : stackTrace) {
            String stackLine = stackTraceElement.toString();
            if (stackLine.contains("com.zentania.sdk")) {
                String causedBy = stackTraceElement.toString().substring(stackTraceElement.toString().indexOf("com.zentania.sdk.") + "com.zentania.sdk.".length()).replace(".java", "");
                result = e.getClass().getSimpleName() + ": " + e.getMessage() + " @" + causedBy;
                return result;
            }
        }
        
        // stack trace doesn't contain our project: use top element
        result = e.getClass().getSimpleName() + ": " + e.getMessage() + " @" + stackTrace[0].toString();
        return result;
    }

    static boolean hasBroadcastReceiverFor(Context context, String action, String dataScheme) {
        if (context == null) {
            return true;
        }
        PackageManager pm = context.getPackageManager();

        if (pm == null) {
            return true;
        }
        Intent intent = new Intent(action);
        if (TextUtils.equals(dataScheme, "package")) {
            intent.setData(Uri.fromParts(dataScheme, context.getPackageName(), null));
        }
        List<ResolveInfo> broadcastReceivers = pm.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
        for (ResolveInfo resolveInfo : broadcastReceivers) {
            if (resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    static boolean hasBoundUiService(Context context) {
        if (!isUiServiceAvailable(context) || !isUiServiceEnabled(context)) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(getBindUiServiceAction(context));
        if (pm == null) {
            return true;
        }
        List<ResolveInfo> services = pm.queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);
        if (services == null) {
            return false;
        }
        for (ResolveInfo resolveInfo : services) {
            if (resolveInfo.serviceInfo != null && resolveInfo.serviceInfo.packageName != null && resolveInfo.serviceInfo.packageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    static String getBindUiServiceAction(Context context) {
        return context.getPackageName() + ".BIND_UI_SERVICE";
    }

    static boolean isUiServiceExported(Context context) {
        if (!isUiServiceAvailable(context) || !isUiServiceEnabled(context)) {
            return true;
        }

        PackageManager pm = context.getPackageManager();
        ComponentName uiManagerService = new ComponentName(context, ZentaniaUIService.class);
        ServiceInfo service;
        try {
            service = pm.getServiceInfo(uiManagerService, PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            return false;
        }

        if (service == null || !service.exported) {
            return false;
        }
        return true;
    }

    static boolean isUiServiceProcessCorrect(Context context) {
        if (!isUiServiceAvailable(context) || !isUiServiceEnabled(context)) {
            return true;
        }

        PackageManager pm = context.getPackageManager();
        ComponentName service = new ComponentName(context, ZentaniaUIService.class);
        ServiceInfo serviceInfo;
        try {
            serviceInfo = pm.getServiceInfo(service, PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            return false;
        }

        if (serviceInfo == null || !TextUtils.equals(serviceInfo.processName, getUiServiceProcessName(context))) {
            return false;
        }
        return true;
    }

    static boolean isContextServiceProcessCorrect(Context context) {
        if (!hasContextService(context)) {
            return true;
        }

        PackageManager pm = context.getPackageManager();
        ComponentName service = new ComponentName(context, ZentaniaContextService.class);
        ServiceInfo serviceInfo;
        try {
            serviceInfo = pm.getServiceInfo(service, PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            return false;
        }

        if (serviceInfo == null || !TextUtils.equals(serviceInfo.processName, getContextServiceProcessName(context))) {
            return false;
        }
        return true;
    }

    static String getUiServiceProcessName(Context context) {
        return context.getPackageName() + ":UIService";
    }

    static String getContextServiceProcessName(Context context) {
        return context.getPackageName() + ":ContextService";
    }

    static boolean isUiServiceAvailable(Context context) {
        return !isUiServiceEnabled(context) || hasServiceComponent(context, ZentaniaUIService.class);
    }

    static boolean hasAppService(Context context) {
        return hasServiceComponent(context, ZentaniaAppService.class);
    }

    static boolean hasContextService(Context context) {
        return hasServiceComponent(context, ZentaniaContextService.class);
    }

    static boolean hasProxyActivity(Context context) {
        return hasActivityComponent(context, ZentaniaProxyActivity.class);
    }

    private static boolean hasServiceComponent(Context context, Class<?> serviceClass)
    {
        ComponentName service = new ComponentName(context, serviceClass);
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                pm.getServiceInfo(service, PackageManager.GET_META_DATA);
            } catch (NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasActivityComponent(Context context, Class<?> activityClass)
    {
        ComponentName activity = new ComponentName(context, activityClass);
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                pm.getActivityInfo(activity, PackageManager.GET_META_DATA);
            } catch (NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    static void noOp() {
    }

    static boolean isInstalledOnExternalStorage(Context context) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int flags = packageInfo.applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                result = true;
            }
        } catch (NameNotFoundException e) {
            // IGNORE
        }
        return result;
    }

    static boolean containsRtlText(String textMessage) {
        boolean containsRTL = false;

        // Hebrew alef up to the end of the Arabic block
        final char INITIAL_HEBREW_CHARACTER = 0x05D0;
        final char FINAL_ARABIC_CHARACTER = 0x06ff;

        for (char char1 : textMessage.toCharArray()) {
            if (char1 >= INITIAL_HEBREW_CHARACTER && char1 <= FINAL_ARABIC_CHARACTER) {
                containsRTL = true;
                break;
            }
        }

        return containsRTL;
    }

    static Bundle buildNotificationBundle(NotificationItem notification) {
        Bundle notificationBundle = new Bundle();
        notificationBundle.putLong("com.zentania.sdk.p1", notification.app.appId);
        notificationBundle.putString("com.zentania.sdk.p5", notification.app.notificationId);
        notificationBundle.putByteArray("com.zentania.sdk.p6", notification.app.icon);
        notificationBundle.putInt("com.zentania.sdk.p7", notification.app.bubbleBackgroundColor);
        notificationBundle.putInt("com.zentania.sdk.p43", notification.app.openEvent);
        notificationBundle.putInt("com.zentania.sdk.p44", notification.app.closeEvent);
        notificationBundle.putSerializable("com.zentania.sdk.p8", notification.endDate);
        notificationBundle.putInt("com.zentania.sdk.p9", notification.app.secure);
        notificationBundle.putInt("com.zentania.sdk.p10", notification.app.notificationBadgeNumber);
        notificationBundle.putBoolean("com.zentania.sdk.p11", notification.app.alertable);
        notificationBundle.putBoolean("com.zentania.sdk.p12", notification.app.interruptible);
        notificationBundle.putBoolean("com.zentania.sdk.p32", notification.hidden);
        notificationBundle.putBoolean("com.zentania.sdk.p34", notification.opened);
        notificationBundle.putInt("com.zentania.sdk.p45", notification.app.getLockScreenAvailability());
        notificationBundle.putLong("com.zentania.sdk.p46", notification.app.notificationSnoozeDuration);
        if (notification.app.contentTitle != null) {
            notificationBundle.putString("com.zentania.sdk.p13", notification.app.contentTitle.toString());
        }
        if (notification.app.contentText != null) {
            notificationBundle.putString("com.zentania.sdk.p14", notification.app.contentText.toString());
        }
        if (notification.app.notificationText != null) {
            notificationBundle.putString("com.zentania.sdk.p35", notification.app.notificationText.toString());
        }
        if (notification.app.when != null) {
            notificationBundle.putSerializable("com.zentania.sdk.p15", notification.app.when);
        }
        if (notification.app.extraData != null) {
            notificationBundle.putInt("com.zentania.sdk.p16", notification.app.extraData.type);
            notificationBundle.putStringArrayList("com.zentania.sdk.p17", notification.app.extraData.filters);
        }
        return notificationBundle;
    }

    public static void postInvalidateOnAnimation(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postInvalidateOnAnimation();
        } else {
            view.postInvalidate();
        }
    }

    @SuppressWarnings("deprecation")
    static void setWindowBackground(Context context, ViewGroup contentView) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        if (value.resourceId != 0) {
            ZentaniaUtils.setBackgroundDrawable(contentView, context.getResources().getDrawable(value.resourceId));
        }
    }

    static String getStringResource(String resourceName, Context context) {
        String resourceString = null;
        try {
            int id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
            resourceString = context.getString(id);
        } catch (Exception e) {
            // IGNORE
        }
        return resourceString;
    }

    static String getStringResourceOrDefault(String resourceName, String defaultValue, Context context) {
        String resource = ZentaniaUtils.getStringResource(resourceName, context);
        return resource != null ? resource : defaultValue;
    }

    static View createEmptyView(Context context) {
        return createClippingView(context, -1, -1);
    }

    static View createClippingView(Context context, final int width, final int height) {
        View view = new View(context) {
            @Override
            public void draw(Canvas canvas) {
                canvas.save();
                if (width > 0 && height > 0) {
                    canvas.clipRect(0, 0, width, height);
                }
                canvas.drawColor(85 << 24);
                canvas.restore();
            }
        };
        view.setWillNotDraw(false);
        return view;
    }

    static void setFieldValue(Object targetObject, String fieldName, Object fieldValue) {
        Field f = ZentaniaUtils.findDeclaredField(targetObject.getClass(), fieldName);
        if (f != null) {
            try {
                f.set(targetObject, fieldValue);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    static TimingLogger createTimingLogger() {
        return new TimingLogger("Zentania", "run()");
    }

    static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    static boolean isApiLevel15OrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    static String readProcessCmdline() {
        String line = null;

        BufferedReader cmdlineReader = null;

        try {
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder sb = new StringBuilder();
            while ((c = cmdlineReader.read()) > 0) {
                sb.append((char) c);
            }
            line = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cmdlineReader != null)
            {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return line;
    }
}
