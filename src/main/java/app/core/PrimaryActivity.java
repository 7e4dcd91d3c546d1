package app.core;

/** Base of a top-level screen of the app. */
public abstract class PrimaryActivity extends BaseActivity {
}
