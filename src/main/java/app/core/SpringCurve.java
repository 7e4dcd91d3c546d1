package app.core;

import androidx.constraintlayout.core.motion.utils.SpringStopEngine;

/** Spring curve that stops a motion. */
public final class SpringCurve extends SpringStopEngine {
}
