package app.core;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

import androidx.core.view.ViewCompat;
import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

import ccc71.sb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import lib3c.lib3c_root;
import lombok.SneakyThrows;

public abstract class StringUtils implements ShortTransform {
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final byte[] KEY_BYTES =
            {
                    0x31, 0x6F, 0x74, 0x55, 0x01, 0x01, 0x7A, 0x5E
            };
    public static final Object lock = new Object();
    public static final IndexedAction cache = new IndexedAction(19);

    public static boolean equalsNullSafe(Object a, Object b)
    {
        // Two nulls count as equal, and a null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }

    public static void logDebug(String message) {
        // The level check uses the same tag as the call below, so the message is built and logged
        // only when that level is enabled.
        if (!Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
            return;
        }
        Log.v("InstallReferrerClient", message);
    }

    public static void logWarning(String message) {
        if (!Log.isLoggable("InstallReferrerClient", Log.WARN)) {
            return;
        }
        Log.w("InstallReferrerClient", message);
    }

    /**
     * The result comes from comparisons rather than subtraction, so extreme values such as
     * MIN_VALUE against 1 cannot overflow.
     */
    public static int compareInts(int k, int b) {
        if (k < b) {
            return -1;
        } else {
            return k == b ? 0 : 1;
        }
    }

    public static boolean isSdkAtLeast(int sdkLevel)
    {
        return Build.VERSION.SDK_INT >= sdkLevel;
    }

    public static int compareLongs(long k, long b) {
        if (k < b) {
            return -1;
        } else {
            return k == b ? 0 : 1;
        }
    }

    public static String[] concatArrays(String[] one, String[] two) {
        // copyOf keeps the runtime type of the first array, and the second array is appended after
        // it.
        String[] three = (String[]) Arrays.copyOf(one, one.length + two.length);
        System.arraycopy(two, 0, three, one.length, two.length);
        return three;
    }

    public static String escapeShellString(String txt)
    {
        // Backslashes are doubled first. Otherwise the backslashes added by the later replacements
        // would be doubled again.
        return txt.replace("\\", "\\\\").replace(":", "\\:").replace("$", "\\$").replace("'", "\\'").replace(";", "\\;").replace(" ", "\\ ").replace("&", "\\&").replace(")", "\\)").replace("(", "\\(").replace("*", "\\*").replace("\t", "\\\t");
    }

    public static String unescapeShellString(String txt)
    {
        // Doubled backslashes are collapsed last, so an escaped backslash followed by one of these
        // characters is not taken as an escape of that character.
        return txt.replace("\\:", ":").replace("\\$", "$").replace("\\ ", " ").replace("\\&", "&").replace("\\)", ")").replace("\\(", "(").replace("\\*", "*").replace("\\\t", "\t").replace("\\'", "'").replace("\\\\", "\\");
    }

    public static boolean installBinaryFromAssets(Context c, String id, String binaryName) {
        File file = new File(binaryName);
        if (file.exists()) {
            // fix rights on existing file
            if (!lib3c_root.chmod(false, false, "666", binaryName))
                lib3c_root.chmod(true, false, "666", binaryName);
        }
        byte[] buf = new byte[20480];
        InputStream is = null;
        OutputStream fos = null;
        try {
            is = c.getAssets().open(id);
            int rlen;
            // FileOutputStream truncates an existing file, so earlier contents are replaced. true
            // is returned only after the whole asset has been copied. Close failures are ignored.
            fos = new FileOutputStream(binaryName);
            while ((rlen = is.read(buf)) != -1) {
                fos.write(buf, 0, rlen);
            }
            return true;
        } catch (Exception e) {
            Log.e("3c.lib", "Failed to install " + id + " binary to system folders", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    public static int getErrorCode(OutcomeState error) {
        if (error instanceof ads_mobile_sdk.xu0) {
            return 1;
        }
        if (error instanceof ads_mobile_sdk.yu0) {
            return 3;
        }
        if (error instanceof ads_mobile_sdk.qu0) {
            return (((ads_mobile_sdk.qu0) error).c_3 instanceof CancellationException) ? 5 : 6;
        }
        if (error instanceof ads_mobile_sdk.su0) {
            int errorCode = ((ads_mobile_sdk.su0) error).c.M();
            if (errorCode == 7) {
                return 4;
            }
            if (errorCode == 3) {
                return 2;
            }
        }
        // Any type or code not matched above maps to 7.
        return 7;
    }

    public static String[] splitString(String str, char ch)
    {
        String[] tokens;
        ArrayList<String> Tokens = new ArrayList<>();
        int prevpos = 0;
        while (true) {
            //Find the position of the next separator
            int pos = str.indexOf(ch, prevpos);
            // Unlike String.split, empty tokens are kept, including a trailing one. For example,
            // "a,,b," split on ',' gives ["a", "", "b", ""], and an empty string gives one empty
            // token.
            if (pos == -1) {
                //There are no more separators, so pull all the rest of the string
                //as a single token
                Tokens.add(str.substring(prevpos));
                break;
            } else {
                //Found a separator.  Pull out the string up to the separator
                Tokens.add(str.substring(prevpos, pos));
            }
            //Move previous position one past the separator
            prevpos = pos + 1;
        }
        //Copy it all out into a fixed sized array of strings
        tokens = Tokens.toArray(new String[0]);
        Tokens.clear();
        return tokens;
    }

    public static void checkElementIndex(int index, int size)
    {
        // The message depends on which bound failed. A negative size is reported as an
        // IllegalArgumentException, but only when the index is not negative.
        if ((index < 0) || (index >= size)) {
            String detail;
            if (index < 0) {
                detail = PermissionUtils.format("%s (%s) must not be negative", new Object[] {"index", Integer.valueOf(index)});
            } else if (size < 0) {
                detail = new StringBuilder(26).append("negative size: ").append(size).toString();
                throw new IllegalArgumentException(detail);
            } else {
                detail = PermissionUtils.format("%s (%s) must be less than size (%s)", new Object[] {"index", Integer.valueOf(index), Integer.valueOf(size)});
            }
            throw new IndexOutOfBoundsException(detail);
        }
    }

    public static void checkProvidesNotNull(Object obj) {
        if (obj == null) {
            ErrorThrowers.throwNullPointer("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    public static void checkFromToIndex(int i, int i3, int size)
    {
        String detail;
        // Valid ranges satisfy 0 <= start <= end <= size. For example, (2, 5, 5) passes, while (3,
        // 2, 5) reports that the end index is less than the start index.
        if ((i < 0) || (i3 < i) || (i3 > size)) {
            if ((i < 0) || (i > size)) {
                detail = outOfBoundsMessage(i, "start index", size);
            } else if ((i3 < 0) || (i3 > size)) {
                detail = outOfBoundsMessage(i3, "end index", size);
            } else {
                detail = PermissionUtils.format("end index (%s) must not be less than start index (%s)",
                        new Object[] {
                                Integer.valueOf(i3), Integer.valueOf(i)
                        });
            }
            throw new IndexOutOfBoundsException(detail);
        }
    }

    public static String outOfBoundsMessage(int index, String desc, int size)
    {
        if (index < 0) {
            return PermissionUtils.format("%s (%s) must not be negative", new Object[] { desc, Integer.valueOf(index) });
        }
        if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        }
        return PermissionUtils.format("%s (%s) must not be greater than size (%s)", new Object[] { desc, Integer.valueOf(index), Integer.valueOf(size) });
    }

    public static final Integer parseRgbColor(SignalBundle bundle, String key)
    {
        // value is read but not used
        int sdkState = ads_mobile_sdk.jx1.h;
        SignalBundle bundleGroup = null;
        if (bundle != null) {
            try {
                bundleGroup = bundle.getObject(key);
            } catch (Exception e) {
            }
        }
        if (bundleGroup != null) {
            try {
                return Color.rgb(bundleGroup.get("r").asInt(), bundleGroup.get("g").asInt(), bundleGroup.get("b").asInt());
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static BigInteger toPositiveBigInteger(
            byte[] biblob)
    {
        // Signum 1 reads the bytes as an unsigned big-endian magnitude, so a set top bit never
        // makes the value negative. An empty array gives zero.
        return new BigInteger(1, biblob);
    }

    public static byte[] toFixedLengthBytes(int size, BigInteger bi)
    {
        if (bi.signum() == -1) {
            AppLog.throwIllegalArgument("integer must be nonnegative");
            return null;
        }
        // toByteArray is two's complement and prepends a 0x00 sign byte when the top bit is set.
        // For example, 255 gives {0x00, 0xFF}, which is size + 1 for size 1, and the sign byte is
        // dropped. Shorter results are left-padded with zeros, so 255 at size 4 gives {0, 0, 0,
        // 0xFF}.
        byte[] bytes = bi.toByteArray();
        if (bytes.length == size) {
            return bytes;
        }
        if (bytes.length > size + 1) {
            ErrorThrowers.throwGeneralSecurity("integer too large");
            return null;
        }
        if (bytes.length == size + 1) {
            if (bytes[0] == 0) {
                return Arrays.copyOfRange(bytes, 1, bytes.length);
            } else {
                ErrorThrowers.throwGeneralSecurity("integer too large");
                return null;
            }
        }
        byte[] fixed = new byte[size];
        System.arraycopy(bytes, 0, fixed, size - bytes.length, bytes.length);
        return fixed;
    }

    @SneakyThrows
    public static byte[] computeNtlmResponse(String domain, String user, byte[] key, byte[] text, byte[] hash)
    {
        byte[] sig = new byte[24];
        MessageDigest md5 = new HmacDigest(1, key);
        md5.update(CharsetUtils.getBytes(user.toUpperCase(), CharsetUtils.charset));
        md5.update(CharsetUtils.getBytes(domain.toUpperCase(), CharsetUtils.charset));
        key = md5.digest();
        md5 = new HmacDigest(1, key);
        md5.update(text);
        md5.update(hash);
        md5.digest(sig, 0, 16);
        System.arraycopy(hash, 0, sig, 16, 8);
        return sig;
    }

    public static byte[] hashPassword(String password)
    {
        if (password == null) {
            ErrorThrowers.throwNullPointer("Password parameter is required");
            return null;
        }
        MessageDigest md5 = AppPrefs.createDigest();
        md5.update(CharsetUtils.getBytes(password, CharsetUtils.charset));
        return md5.digest();
    }

    public static byte[] computeLmResponse(AuthConfig frame, String encrypted, byte[] challenge)
    {
        // text is the encoded secret cut or zero-padded to 14 bytes, which gives two 7-byte
        // slices. They fill param[0..16) and leave param[16..21) zero. All three 7-byte slices of
        // param then yield the 24-byte sig.
        byte[] text = new byte[14];
        byte[] param = new byte[21];
        byte[] sig = new byte[24];
        byte[] hash = CharsetUtils.encode(frame.getEncoding(), encrypted);
        System.arraycopy(hash, 0, text, 0, (hash.length > 14) ? 14 : hash.length);
        desEncryptBlocks(text, KEY_BYTES, param);
        desEncryptBlocks(param, challenge, sig);
        return sig;
    }

    // Each 7-byte slice of param keys a cipher that encrypts the data into the next 8 bytes of sig
    @SneakyThrows
    public static void desEncryptBlocks(byte[] param, byte[] key, byte[] sig)
    {
        byte[] text = new byte[7];
        byte[] hash = new byte[8];
        // Only whole 7-byte slices are used, and any bytes left over are ignored. For example, 14
        // bytes of input give 2 slices and write 16 bytes of sig, so sig must hold 8 bytes for
        // each slice.
        for (int i = 0; i < param.length / 7; i++) {
            System.arraycopy(param, i * 7, text, 0, 7);

            AppPrefs.createCipher(text).update(key, 0, key.length, hash);
            System.arraycopy(hash, 0, sig, i * 8, 8);
        }
    }

    public static void animateExpand(final View v)
    {
        // Measuring with UNSPECIFIED gives the view's full content height before it expands.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        int initialHeight = v.getMeasuredHeight();

        Animation a = new HeightAnimation(v, initialHeight, 1);

        a.setAnimationListener(new HeightAnimationListener(v, 1));
        a.setDuration(250);
        v.startAnimation(a);
    }

    public static void animateCollapse(final View v)
    {
        // Collapse starts from the height last measured, so the view must already have been laid
        // out.
        int initialHeight = v.getMeasuredHeight();

        Animation a = new HeightAnimation(v, initialHeight, 0);

        a.setAnimationListener(new HeightAnimationListener(v, 0));
        a.setDuration(250);
        v.startAnimation(a);
    }

    public static boolean handleUnhandledKeyEvent(View v, KeyEvent event)
    {
        WeakHashMap viewManagers = ViewCompatState.viewState;
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList trackedViews = UnhandledKeyEventManager.trackedViews;
            UnhandledKeyEventManager manager = (UnhandledKeyEventManager) v.getTag(R.id.tag_unhandled_key_event_manager);
            Reference current = null;
            if (manager == null) {
                manager = new UnhandledKeyEventManager();
                manager.capturedViews = null;
                manager.pendingViews = null;
                manager.lastDispatchedEvent = null;
                v.setTag(R.id.tag_unhandled_key_event_manager, manager);
            }
            Reference lastDispatchedPreIMEWeakRef = manager.lastDispatchedEvent;
            // The weak reference to the last event makes each event be processed once per view,
            // even when it is offered repeatedly.
            if ((lastDispatchedPreIMEWeakRef == null) || (lastDispatchedPreIMEWeakRef.get() != event)) {
                manager.lastDispatchedEvent = new WeakReference<>(event);
                if (manager.pendingViews == null) {
                    manager.pendingViews = new SparseArray<>();
                }
                SparseArray pendingViews = manager.pendingViews;
                // On key up, the pending target for that key code is consumed, so it is not
                // matched again.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int idx = pendingViews.indexOfKey(event.getKeyCode());
                    if (idx >= 0) {
                        current = (WeakReference) pendingViews.valueAt(idx);
                        pendingViews.removeAt(idx);
                    }
                }
                if (current == null) {
                    current = (WeakReference) pendingViews.get(event.getKeyCode());
                }
                if (current != null) {
                    View targetView = (View) current.get();
                    if ((targetView != null) && (targetView.isAttachedToWindow()))
                    {
                        ArrayList listeners = (ArrayList) targetView.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null) {
                            // the last added listener is asked first; one that handles the event ends it
                            for (int last = listeners.size() - 1; last >= 0; last--) {
                                if (((ViewCompat.OnUnhandledKeyEventListenerCompat) listeners.get(last)).onUnhandledKeyEvent(targetView, event)) {
                                    break;
                                }
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean dispatchKeyEventCompat(KeyDispatchCallback compat, View root, Window.Callback cb, KeyEvent event)
    {
        if (compat == null) {
            return false;
        }
        // From API 28 the platform dispatches these events itself. The branches below re-create
        // that order for older releases: user interaction, the action bar menu key, the window,
        // unhandled-key listeners, and then KeyEvent.dispatch.
        if (Build.VERSION.SDK_INT >= 28) {
            return compat.superDispatchKeyEvent(event);
        }
        if ((cb instanceof Activity)) {
            Activity activity = ((Activity) cb);
            activity.onUserInteraction();
            Window window = activity.getWindow();
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (actionBar != null)) {
                    boolean handled = false;
                    // The reflective lookup runs once and is cached in static fields. The checked
                    // flag is set even when the method is missing, so the lookup is not retried.
                    if (!menuKeyMethodChecked) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException e) {
                        }
                        menuKeyMethodChecked = true;
                    }
                    Object result;
                    if (onMenuKeyEventMethod != null) {
                        try {
                            if ((result = onMenuKeyEventMethod.invoke(actionBar, event)) != null) {
                                handled = (Boolean) result;
                            }
                        } catch (IllegalAccessException ex) {
                        } catch (InvocationTargetException ex) {
                        }
                    }
                    if (handled) {
                        return true;
                    }
                }
            }
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decor = window.getDecorView();
            if ((ViewCompatState.dispatchUnhandledKeyEvent(decor, event)) || (event.dispatch(activity,
                    decor != null ? decor.getKeyDispatcherState() : null, activity))) {
                return true;
            }
            return false;
        }
        if ((cb instanceof Dialog)) {
            Dialog dialog = (Dialog) cb;
            DialogInterface.OnKeyListener onKeyListener = null;
            if (!dialogKeyListenerChecked) {
                try {
                    // Dialog has no getter for its key listener, so it is read reflectively. It is
                    // consulted before the window so that it can consume the key first.
                    dialogOnKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    dialogOnKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                }
                dialogKeyListenerChecked = true;
            }
            if (dialogOnKeyListenerField != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) dialogOnKeyListenerField.get(dialog);
                } catch (IllegalAccessException e) {
                }
            }
            if ((onKeyListener != null) && (onKeyListener.onKey(dialog, event.getKeyCode(), event)))
            {
                return true;
            }
            Window window = dialog.getWindow();
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decor = window.getDecorView();
            if ((ViewCompatState.dispatchUnhandledKeyEvent(decor, event)) || (event.dispatch(dialog,
                    decor != null ? decor.getKeyDispatcherState() : null, dialog))) {
                return true;
            }
            return false;
        }
        return (root != null) && (ViewCompatState.dispatchUnhandledKeyEvent(root, event)) ?
                true : (compat.superDispatchKeyEvent(event)) ? true : false;
    }

    public static String findBinaryInPath(String name)
    {
        File file = null;
        String env = System.getenv("PATH");
        if (env == null) {
            env = "/system/bin:/system/xbin";
        }
        String[] path = env.split(":");

        // The first match outside /sbin wins. A match under /sbin is only a fallback, and the last
        // such match is used. If nothing matches, the bare name is returned.
        for (String testpath : path) {
            File testfile = new File(PathUtils.join(testpath, "/", name));
            if (testfile.exists()) {
                if (!testfile.getAbsolutePath().startsWith("/sbin")) {
                    return testfile.getAbsolutePath();
                }
                file = testfile;
            }
        }
        if (file != null) {
            return file.getAbsolutePath();
        }
        return name;
    }

    public static long parseLongOrDefault(String text)
    {
        long base = -1L;
        try {
            // Null or unparsable text yields -1, which cannot be told apart from a parsed "-1".
            return Long.parseLong(text);
        } catch (NumberFormatException n) {
            Log.w("3c.lib", "Cannot parse long from \"" + text + "\" using fallback -1");
        }
        return base;
    }

    public static final double scaleByTimeUnit(double value, TimeUnitWrapper source, TimeUnitWrapper target)
    {
        TimeUnit tgt = target.timeUnit;
        TimeUnit src = source.timeUnit;
        // convert truncates toward zero. Going to a finer unit gives a whole ratio, for example
        // seconds to ms gives 1000, so the value is multiplied. Going to a coarser unit gives 0,
        // so the value is divided by the inverse ratio instead, for example ms to seconds divides
        // by 1000.
        long ratio = tgt.convert(1, src);
        if (ratio > 0) {
            return value * ratio;
        }
        return value / src.convert(1, tgt);
    }

    public static void throwUninitializedProperty(String name)
    {
        TypedRuntimeException exception = new TypedRuntimeException(
                StringConcat.concat("lateinit property ", name, " has not been initialized"), 0);
        // This removes this class's frames, so the reported trace begins where the property was
        // read.
        stripStackTraceBelow(exception, StringUtils.class.getName());
        throw exception;
    }

    public static ObjectAnimator createPositionAnimator(View view, TransitionValues startValues, int startX, int startY, float startTranslationX, float startTranslationY, float endTranslationX, float endTranslationY, TimeInterpolator interpolator, Visibility visibility)
    {
        float terminalX = view.getTranslationX();
        float terminalY = view.getTranslationY();
        int[] position = (int[]) startValues.view.getTag(R.id.transition_position);
        // A position stored on the start view overrides the given start translation. The view is
        // moved to the start translation before the no-movement check.
        if (position != null) {
            startTranslationX = position[0] - startX + terminalX;
            startTranslationY = position[1] - startY + terminalY;
        }
        int startPosX = startX + Math.round(startTranslationX - terminalX);
        int startPosY = startY + Math.round(startTranslationY - terminalY);
        view.setTranslationX(startTranslationX);
        view.setTranslationY(startTranslationY);
        // A null result means there is nothing to animate, and callers must handle it.
        if ((startTranslationX == endTranslationX) && (startTranslationY == endTranslationY)) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startTranslationX, endTranslationX), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startTranslationY, endTranslationY) });

        TranslationAnimationListener transitionPositionListener = new TranslationAnimationListener(view, startValues.view, startPosX, startPosY, terminalX, terminalY);
        visibility.addListener(transitionPositionListener);
        animator.addListener(transitionPositionListener);
        animator.addPauseListener(transitionPositionListener);
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static String prependString(Object o, String str)
    {
        // The argument order is reversed, so str comes first, and a null o appears as "null".
        return str + o;
    }

    public static final int hexDigitValue(char ch)
    {
        if ('0' <= ch && ch < ':') {
            return ch - '0';
        }
        // The upper bounds are exclusive: ':' follows '9', and 'g' and 'G' follow 'f' and 'F'.
        if ('a' <= ch && ch < 'g') {
            return ch - 'a' + 10;
        }
        if ('A' <= ch && ch < 'G') {
            return ch - 'A' + 10;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Unexpected hex digit: ");
        builder.append(ch);
        throw new IllegalArgumentException(builder.toString());
    }


    public static void stripStackTraceBelow(RuntimeException exception, String packageName)
    {
        // Every frame up to and including the last one whose class name matches is dropped, so the
        // trace starts at that code's caller. With no match, i stays -1 and the whole trace is
        // kept.
        StackTraceElement[] stack = exception.getStackTrace();
        int i = -1;
        int length = stack.length;
        for (int j = 0; j < length; j++) {
            if (packageName.equals(stack[j].getClassName())) {
                i = j;
            }
        }
        exception.setStackTrace(Arrays.copyOfRange(stack, i + 1, length));
    }

    public static boolean menuKeyMethodChecked;
    public static Method onMenuKeyEventMethod;
    public static boolean dialogKeyListenerChecked;
    public static Field dialogOnKeyListenerField;

    // Copies the collection into a new array, growing it if the collection yields more elements than its size
    public static final Object[] collectionToArray(Collection collection)
    {
        // size() is only a hint. The iterator decides the real count, so the array is trimmed when
        // fewer elements arrive and grown when more arrive.
        int len = collection.size();
        if (len == 0) {
            return StringUtils.EMPTY_OBJECTS;
        }
        Iterator it = collection.iterator();
        if (!it.hasNext()) {
            return StringUtils.EMPTY_OBJECTS;
        }
        Object[] result = new Object[len];
        int index = 0;
        while (true) {
            int index2 = index + 1;
            result[index] = it.next();
            if (index2 < result.length) {
                if (!it.hasNext()) {
                    return Arrays.copyOf(result, index2);
                }
            } else if (!it.hasNext()) {
                return result;
            } else {
                // Growth is about 1.5x, for example 4 gives (13 >>> 1) = 6. If that overflows, it
                // is capped at 2147483645, and an error is thrown once even that is full.
                int newCapacity = ((index2 * 3) + 1) >>> 1;
                if (newCapacity <= index2) {
                    if (index2 >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                    newCapacity = 2147483645;
                }
                result = Arrays.copyOf(result, newCapacity);
            }
            index = index2;
        }
    }

    // Fills the given array when it is large enough (null-terminating it), otherwise allocates one of the same type
    public static final Object[] collectionToTypedArray(Collection collection, Object[] array)
    {
        int idx = 0;
        int size = collection.size();
        if (size == 0) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        }
        Iterator<Object> iterator = collection.iterator();
        if (!iterator.hasNext()) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        }
        Object[] result;
        // The caller's array is reused when it is big enough. The slot after the last element is
        // then set to null, and a larger array keeps the caller's component type.
        if (size <= array.length) {
            result = array;
        } else {
            result = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        while (true) {
            int nextIdx = idx + 1;
            result[idx] = iterator.next();
            if (nextIdx >= result.length) {
                if (!iterator.hasNext()) {
                    return result;
                }
                int newCapacity = ((nextIdx * 3) + 1) >>> 1;
                if (newCapacity <= nextIdx) {
                    if (nextIdx >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                    newCapacity = 2147483645;
                }
                result = Arrays.copyOf(result, newCapacity);
                idx = nextIdx;
            } else if (!iterator.hasNext()) {
                // Only the caller's own array is null-terminated. A grown copy is trimmed to the
                // exact count instead.
                if (result == array) {
                    array[nextIdx] = null;
                    return array;
                }
                return Arrays.copyOf(result, nextIdx);
            } else {
                idx = nextIdx;
            }
        }
    }

    public static ContextSet minusKey(ContextElement element, ContextKey key)
    {
        // A single element minus its own key leaves the empty context. Any other key leaves the
        // element as it was.
        if (equalsNullSafe(element.getKey(), key)) {
            return EmptyContextSet.INSTANCE;
        }
        return (ContextSet) element;
    }

    public static ContextSet plusContext(ContextElement element, ContextSet context)
    {
        ContextSet self = (ContextSet) element;
        // Combining with the empty context returns this element unchanged.
        if (context == EmptyContextSet.INSTANCE) {
            return self;
        }
        return (ContextSet) context.fold(self, new ContextCombiner(1));
    }

    public static ContextElement getElement(ContextElement element, ContextKey key)
    {
        if (equalsNullSafe(element.getKey(), key)) {
            return element;
        }
        return null;
    }

    // Last value reached when stepping from start towards end by step
    public static final int lastSteppedElement(int start, int end, int step)
    {
        if (step > 0) {
            if (start < end) {
                int endMod = end % step;
                int endRem = endMod < 0 ? endMod + step : endMod;
                int startMod = start % step;
                int diff = (endRem - (startMod < 0 ? startMod + step : startMod)) % step;
                return end - (diff < 0 ? diff + step : diff);
            }
        } else {
            if (step >= 0) {
                AppLog.throwIllegalArgument("Step is zero.");
                return 0;
            }
            if (start > end) {
                // Example: start 10, end 0, step -3 gives startRem 1, endRem 0 and diff 1, so the
                // result is 1 (10, 7, 4, 1).
                int negStep = -step;
                int startMod = start % negStep;
                int startRem = startMod < 0 ? startMod + negStep : startMod;
                int endMod = end % negStep;
                int diff = (startRem - (endMod < 0 ? endMod + negStep : endMod)) % negStep;
                return (diff < 0 ? diff + negStep : diff) + end;
            }
        }
        // When the range holds no steps (start already past end in the step direction), end itself
        // is returned.
        return end;
    }

    public static ComponentName startServiceSafely(Context context, Intent intent, boolean checkForegroundPermission)
    {
        try {
            intent.addFlags(268435456);
            return context.getApplicationContext().startService(intent);
        } catch (Exception e) {
            if (checkForegroundPermission) {
                int sdk = Build.VERSION.SDK_INT;
                // The foreground retry needs API 26 or later. Above API 33 it also needs the
                // foreground-service permission granted. A failure of the retry replaces the
                // exception that gets logged.
                if ((sdk <= 33 || context.checkCallingOrSelfPermission("android.permission.FOREGROUND_SERVICE") == PackageManager.PERMISSION_GRANTED)
                        && sdk >= 26) {
                    try {
                        Log.w("3c.lib", "Trying to start service in foreground " + intent, e);
                        return context.getApplicationContext().startForegroundService(intent);
                    } catch (Exception ee) {
                        e = ee;
                    }
                }
            }
            ComponentName component = intent.getComponent();
            if (component != null) {
                Log.e("3c.lib", "Cannot start service " + component.getShortClassName(), e);
            } else {
                Log.e("3c.lib", "Cannot start service " + intent.getClass().getSimpleName(), e);
            }
        }
        // A null result means the service could not be started.
        return null;
    }

    public static String joinWithCommas(ArrayList list) {
        final StringBuilder sb = new StringBuilder();
        for (String ao : (ArrayList<String>) list) {
            sb.append(ao);
            sb.append(",");
        }

        return sb.length() == 0 ? "" : sb.delete(sb.length() - 1, sb.length()).toString();
    }

    public static void logIntentExtras(Intent intent) {
        // A null intent logs nothing.
        if (intent != null) {
            final BaseBundle extras = intent.getExtras();
            if (extras == null)
                Log.d("3c.lib", "No extras in intent " + intent);
            else {
                for (final String key : extras.keySet()) {
                    final Object value = extras.get(key);
                    if (value != null)
                        Log.v("3c.lib", "Intent key " + key + " = " + value + " (" + value.getClass().getSimpleName() + ")");
                    else
                        Log.v("3c.lib", "Intent key " + key + " = null");
                }
            }
        }
    }

    public abstract short mixShorts(short s, short s1);

    public abstract short adjustShort(short paramShort);
}
