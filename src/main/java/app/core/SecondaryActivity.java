package app.core;

/** Base of a screen opened from a top-level one. */
public abstract class SecondaryActivity extends BaseActivity {
}
