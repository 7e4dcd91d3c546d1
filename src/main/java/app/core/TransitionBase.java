/*
 * Holds a kind number for subclasses, a table of 256 roots of unity filled once when the class
 * loads, and a static helper that launches a coroutine with optional defaults. The table and the
 * launcher do not depend on any instance; computeTranslation is the hook that subclasses override.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Base of the kind-numbered helpers built on it (slide transitions, field elements), with two
 * shared statics: the NTT twiddle table and a coroutine launcher.
 */
public class TransitionBase {
    /**
     * Powers of the 512th root of unity 1753 modulo q = 8380417, in bit-reversed order and
     * Montgomery form (times 2^32 mod q), centred on 0. The forward NTT uses TABLE[1..255].
     */
    public static final int[] TABLE = new int[256];

    static {
        // Every factor is reduced mod q first and q is below 2^23, so each product stays under
        // 2^47 and long arithmetic never overflows.
        long q = ModReduce.Q;
        long mont = (1L << 32) % q;
        for (int k = 0; k < 256; k++) {
            // Reverses the 8 low bits of k. For k = 1 the reversed int has only bit 31 set, and
            // the shift leaves 128, so TABLE[1] holds the 128th power.
            int exponent = Integer.reverse(k) >>> 24;
            long power = 1;
            for (int i = 0; i < exponent; i++) {
                power = power * 1753 % q;
            }
            long zeta = mont * power % q;
            // Values above q / 2 become negative, so every entry lies between -(q / 2) and q / 2
            // with integer halving.
            TABLE[k] = (int) (zeta > q / 2 ? zeta - q : zeta);
        }
    }

    public final int kind;

    public TransitionBase(int kind) {
        this.kind = kind;
    }

    /**
     * Translation X of a view leaving or entering the scene root; the base kind does not move it.
     */
    public float computeTranslation(View view, ViewGroup sceneRoot) {
        return view.getTranslationX();
    }

    /**
     * Starts block in scope. Bit 1 of defaults leaves context empty, bit 2 starts it at once
     * (CoroutineStart.DEFAULT).
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int defaults) {
        // A set bit replaces whatever the caller passed, so defaults = 3 ignores both the context
        // and the start arguments.
        if ((defaults & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((defaults & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }
}
