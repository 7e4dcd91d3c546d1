/*
 * Adapts one object to many callback interfaces: kind picks the branch a multi-case method runs,
 * and target holds the object that branch works on, cast to the type that method expects. Callers
 * must build it with a kind and target that match the interface they hand it to, because a
 * mismatched pair only fails, with ClassCastException, when the callback fires. The callbacks
 * cover text splitting, billing queries, SQLite work inside transactions, inset and colour
 * updates, reflective instance creation, a gzip JSON upload over HTTP, IME content insertion and
 * date filters. Beyond its two final fields it keeps no state; changes land on the target or on
 * static fields of other classes.
 */
package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lib3c.ui.browse.activities.lib3c_google_drive_access;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

public final class Dispatcher
    implements SplitStrategy,
        ProductListListener,
        GuardedWork,
        ResultCallback,
        InsetsListener,
        ColorListener,
        WebViewCompat.WebViewStartUpCallback,
        InstanceFactory,
        ConfirmListener,
        ResultTask,
        ValueConsumer,
        IoTask,
        ObjectPredicate {
  /**
   * Read only by the methods that switch on it; the single-purpose callbacks ignore it.
   */
  public final int kind;
  /**
   * Its type depends on the method and kind, for example a CharPredicate for findMatches or a
   * Class for the default createInstance branch.
   */
  public final Object target;

  public Dispatcher(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Keeps only the request kind and the cancel callback; the permission array is not stored
   * anywhere.
   */
  public Dispatcher(String[] requestedPermissions, BooleanCallback onCanceled, int requestKind) {
    kind = requestKind;
    target = onCanceled;
  }

  @Override
  public Iterator findMatches(TextSplitter splitter, CharSequence string) {
    // The target must be a CharPredicate; the splitter, the input and that predicate are handed to
    // SplitIterator, which produces the matches.
    return new SplitIterator(splitter, string, (CharPredicate) target);
  }


  @Override
  public void querySubscriptions(ResponseInfo result, List sku) {
    // The incoming result is not inspected. Only sku is passed on, to a ListCallback of kind 15
    // that also carries the host and receives the subscription purchase query's answer.
    final BillingHost activity = (BillingHost) target;
    final QueryParamsBuilder params = new QueryParamsBuilder(7);
    params.productType = "subs";
    final HashType mergedParams = params.build();
    BillingManager.instance.queryPurchases(mergedParams, new ListCallback(15, sku, activity));
  }

  @Override
  public Object runTransaction() {
    switch (kind) {
      default:
      {
        // Reads every transport context that has at least one stored event, then schedules an
        // upload for each context once the transaction has ended.
        final ImportConfirmListener importMode = (ImportConfirmListener) target;
        final SQLiteDatabase db = ((EventStore) importMode.eventStore).getDatabase();
        final ArrayList<TransportContextInfo> dbContexts = new ArrayList<>();
        db.beginTransaction();
        try {
          // The join with events keeps only contexts some event refers to, and distinct drops the
          // repeats when a context has several events.
          final Cursor cursor =
              db.rawQuery(
                  "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e"
                      + ".context_id = t._id",
                  new String[0]);
          try {
            while (cursor.moveToNext()) {
              TransportContextInfo transportContext;
              ValueBuilder builder;
              builder = TransportContextInfo.defaultBuilder();
              builder.setBackendName(cursor.getString(1));
              builder.extra = PriorityMapping.valueOf(cursor.getInt(2));
              final String extras = cursor.getString(3);
              // Extras are stored as Base64 text; a null column gives a null payload, not an empty
              // array.
              builder.payload = extras == null ? null : Base64.decode(extras, 0);
              transportContext = (TransportContextInfo) builder.build();
              dbContexts.add(transportContext);
            }
          } finally {
            // Closed in finally so the cursor is released even when building a context throws.
            cursor.close();
          }
          // Reached only after the whole cursor loop; any exception skips it, so endTransaction
          // rolls the transaction back.
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }

        // Scheduling runs after endTransaction, so uploader work is not done while the transaction
        // is open.
        for (final TransportContextInfo context : dbContexts) {
          ((AppDataChangeListener) importMode.uploader).schedule(context, 1, false);
        }
        return null;
      }

      case 11:
      {
        // Case 11 clears the dropped-event rows and stamps the current clock time as the last
        // metrics upload in one transaction, so both changes commit together or neither does.
        final EventStore eventStore = (EventStore) ((MetricsUploader) target).eventStore;
        final SQLiteDatabase db = eventStore.getDatabase();
        db.beginTransaction();
        try {
          db.compileStatement("DELETE FROM log_event_dropped").execute();
          db.compileStatement(
                  "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime())
              .execute();
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return null;
      }
    }
  }

  @Override
  public void handleAuthResult(Object result) {
    AccountPicker reauth = (AccountPicker) target;
    ActivityResult activityResult = (ActivityResult) result;
    // Only RESULT_OK reaches the picker. With data, the authAccount extra is passed on; without
    // data, null is passed. Any other result code calls nothing.
    if (activityResult.getResultCode() == Activity.RESULT_OK) {
      Intent data = activityResult.getData();
      if (data != null) {
        reauth.onAccountChosen(data.getStringExtra("authAccount"));
        return;
      }
      reauth.onAccountChosen(null);
    }
  }

  @Override
  public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets) {
    final androidx.core.view.insets.a consumer = (androidx.core.view.insets.a) target;
    final ArrayList consumers = consumer.b;
    final InsetsImpl insetsCompat = new InsetsImpl(insets);
    // The visible and stable values are each the combination of two inset type masks, which are
    // used as given.
    final EdgeInsets types =
        EdgeInsets.combine(insetsCompat.getInsets(519), insetsCompat.getInsets(64));
    EdgeInsets stableTypes =
        EdgeInsets.combine(
            insetsCompat.getInsetsIgnoringVisibility(519),
            insetsCompat.getInsetsIgnoringVisibility(64));
    // The rest runs only when either combined value differs from what the target stored, so a
    // repeat of identical insets returns at once.
    if (!types.equals(consumer.c_3) || !stableTypes.equals(consumer.d)) {
      consumer.c_3 = types;
      consumer.d = stableTypes;
      // Walks the groups from last to first. Because the new values were stored before the walk, a
      // throw here still leaves them recorded, and the next identical dispatch skips the walk.
      for (int i = consumers.size() - 1; i >= 0; --i) {
        final ArrayList appList = ((InsetsConsumerGroup) consumers.get(i)).items;
        int last = appList.size() - 1;
        // a group with any items is rejected
        if (last >= 0) {
          throw PathBuilder.indexError(last, appList);
        }
      }
    }
    // The insets are returned as received, so views further down still see them.
    return insets;
  }

  @Override
  public void refreshShortcutList(int color) {
    final lib3c_shortcut_create activity = (lib3c_shortcut_create) target;
    // The colour is stored on the activity first, because both the button tint and the new adapter
    // read it from there.
    activity.color = color;
    activity
        .colorButton.setImageDrawable(
            DrawableUtils.getTinted(
                activity,
                AppPrefs.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit,
                activity.color));
    final NavAdapter adapter =
        new NavAdapter(
            activity,
            null,
            activity.allItems
                ? IconUtils.navItemIds
                : lib3c_shortcut_create.getShortcutIds(),
            activity.showHidden,
            !activity.editMode,
            false,
            activity.compact,
            activity.color);
    activity.listView.setAdapter(adapter);
    activity.listView.setOnChildClickListener(activity);
    // Expands every group after the adapter is set, so the rebuilt list shows all its items; the
    // group count is read once from the adapter's groups array.
    for (int i = 0, groupCount = adapter.groups.length; i < groupCount; i++) {
      activity.listView.expandGroup(i);
    }
  }

  @Override
  public void accept(Object t) {
      // The target must be the Drive access screen; the account passed in must be a
      // GoogleSignInAccount.
      lib3c_google_drive_access.onSignedIn(
          (lib3c_google_drive_access)
              target,
          (GoogleSignInAccount) t);
  }

  @Override
  public Object createInstance() {
    switch (kind) {
      default:
      {
        // Allocates the class held in target without running any constructor, so its fields keep
        // their default values.
        Class<?> clazz = (Class<?>) target;
        Object newInstance = null;
        try {
          newInstance = com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(clazz);
        } catch (Exception e) {
          // Reports the failure with a hint message. If fail returns instead of throwing,
          // newInstance is still null and null is returned.
          FilesRequest.fail(
              PathBuilder.formatClass(clazz,
                  "Unable to create instance of ",
                  ". Registering an InstanceCreator"
                      + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."),
              e);
        }
        return newInstance;
      }

      case 3:
      {
        // Case 3 calls the target's no-argument constructor. InstantiationException becomes a
        // RuntimeException; InvocationTargetException reports its cause and IllegalAccessException
        // reports itself through fail, and null follows if fail returns.
        final Constructor<?> constructor = (Constructor<?>) target;
        try {
          return constructor.newInstance();
        } catch (InstantiationException e) {
          throw new RuntimeException("Failed to invoke constructor '" + ReflectUtils.describe(constructor) + "' with no args", e);
        } catch (InvocationTargetException e) {
          FilesRequest.fail(
              "Failed to invoke constructor '" + ReflectUtils.describe(constructor) + "' with no args",
              e.getCause());
          return null;
        } catch (IllegalAccessException e) {
          MemberAccessor accessor = ReflectUtils.accessor;
          FilesRequest.fail(
              "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain "
                  + "ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter,"
                  + " report this to the Gson maintainers.",
              e);
          return null;
        }
      }
    }
  }

  @Override
  public void onToggle(boolean value) {
    // Each branch acts only when value is true, so a false toggle does nothing.
    switch (kind) {
      case 24:
        if (value) {
          // The store page address is the store URL string with the app suffix appended.
          IconUtils.openUrl(
              (main) target,
              ((main) target).getString(R.string.text_store_url) + StoreInfo.appSuffix);
        }
        break;

      case 25:
        if (value) {
          new RefreshTask((PanelTask) target).execute(new Void[0]);
        }

        break;

      case 16:
        {
          if (value) {
            int mode = NavAdapter.mode;
            // Navigation changes run only once navigation ids are loaded; drawerHelper below is
            // cleared either way.
            if (IconUtils.navItemIds != null) {
              // A fixed value is written to the hidden nav items preference before the drawer view
              // is taken out of the layout.
              AppPrefs.putString("PREFS.NAV.BAR.HIDDEN.ITEMS", "_*");
              final ViewGroup navigationDrawer =
                  (ViewGroup) ((RefreshActivity) target).findViewById(R.id.drawer_layout);
              if (navigationDrawer != null) {
                final View navigationView =
                    ((RefreshActivity) target).findViewById(R.id.left_drawer);
                if (navigationView != null) {
                  navigationDrawer.removeView(navigationView);
                }
              }
              // The action bar options depend on whether the target is an instance of the
              // configured main activity class; both calls use the same mask 7.
              final Class<?> leftClass = IconUtils.getAppConfig().getMainActivityClass();
              if (leftClass != null && leftClass.isInstance(((RefreshActivity) target))) {
                final androidx.appcompat.app.ActionBar actionBar = ((RefreshActivity) target).getSupportActionBar();
                if (actionBar != null) {
                  actionBar.setDisplayOptions(0, 7);
                }
              } else {
                final androidx.appcompat.app.ActionBar actionBar = ((RefreshActivity) target).getSupportActionBar();
                if (actionBar != null) {
                  actionBar.setDisplayOptions(2, 7);
                }
              }
            }
            ((RefreshActivity) target).drawerHelper = null;
          }
          break;
        }

      default:
        {
          if (value) {
            // The default kind starts a LoadTask of kind 3 on the panel target.
            new LoadTask(3, (PanelTask) target).execute(new Void[0]);
          }
        }
    }
  }

  /**
   * Posts the request body as gzip-compressed JSON to the URL in request.target. It returns the
   * status code, a redirect URL for 301, 302 or 307, and the next-request time parsed from a 200
   * body.
   */
  public HttpResult upload(ValueBuilder request) throws IOException {
    final CctBackend backend = (CctBackend) target;
    URL url = (URL) request.target;
    final String TAG = StringCodec.toTag("CctTransportBackend");
    if (Log.isLoggable(TAG, Log.INFO)) {
      Log.i(
          TAG,
          String.format(
              "Making request to: %s", url));
    }
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    // The connect timeout is fixed at 30 s and the read timeout comes from the backend. Redirects
    // are not followed automatically; they are returned to the caller instead.
    connection.setConnectTimeout(30000);
    connection.setReadTimeout(backend.readTimeout);
    connection.setDoOutput(true);
    connection.setInstanceFollowRedirects(false);
    connection.setRequestMethod("POST");
    connection.setRequestProperty(
        "User-Agent", String.format("datatransport/%s android/", "3.1.8"));
    connection.setRequestProperty("Content-Encoding", "gzip");
    connection.setRequestProperty("Content-Type", "application/json");
    connection.setRequestProperty("Accept-Encoding", "gzip");
    // request.extra holds an optional API key, sent as a header only when it is non-null.
    final String apiKey = (String) request.extra;
    if (apiKey != null) {
      connection.setRequestProperty("X-Goog-Api-Key", apiKey);
    }
    // Resources close in reverse order, so the gzip stream writes its trailer before the
    // connection stream closes. The JSON writer is flushed inside the block so no buffered text is
    // lost before that.
    try (OutputStream outputStream = connection.getOutputStream();
        OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
      final ValueBox encoder = backend.encoder;
      final LogRequestBody requestBody = (LogRequestBody) request.payload;
      final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
      final JsonEncoderConfig config = (JsonEncoderConfig) encoder.value;
      final JsonWriterContext jsonContext =
          new JsonWriterContext(
              writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
      jsonContext.add(requestBody);
      jsonContext.close();
      jsonContext.writer.flush();
    } catch (ConnectException | UnknownHostException e) {
      StringCodec.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
      return new HttpResult(500, null, 0L);
    } catch (EncodingError | IOException e) {
      StringCodec.logError(
          "CctTransportBackend", "Couldn't encode request, returning with 400", e);
      return new HttpResult(
          400, null, 0L);
    }
    final int responseCode = connection.getResponseCode();
    if (Log.isLoggable(TAG, Log.INFO)) {
      Log.i(TAG, String.format("Status Code: %d", responseCode));
    }
    StringCodec.logArg(
        connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
    StringCodec.logArg(
        connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
    // A redirect returns the Location header without reading the body. A missing or relative
    // Location makes new URL throw MalformedURLException.
    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
      URL newUrl = new URL(connection.getHeaderField("Location"));
      return new HttpResult(responseCode, newUrl, 0L);
    }
    // Any other non-200 code also returns without reading the body, with a zero next-request time.
    if (responseCode != 200) {
      return new HttpResult(responseCode, null, 0L);
    }
    try (InputStream inputStream = connection.getInputStream()) {
      // The body is decompressed only when the response says gzip; otherwise the raw stream is
      // read.
      try (InputStream bodyStream =
          "gzip".equals(connection.getHeaderField("Content-Encoding"))
              ? new GZIPInputStream(inputStream)
              : inputStream) {
        final BufferedReader reader =
            new BufferedReader(new InputStreamReader(bodyStream));
        final long nextRequest = LogResponse.parse(reader).nextRequestMillis;
        return new HttpResult(responseCode, null, nextRequest);
      }
    }
  }

  /**
   * Turns IME content into a receive-content payload for the edit text. Returns true only when the
   * handler leaves no remainder, meaning it returned null.
   */
  public boolean commitContentFromIme(MultiTypeHolder inputContentInfo, int flags, Bundle opts) {
    final AppCompatEditText editText = (AppCompatEditText) target;
    // On API 25 and above with the lowest flag bit set, read permission is requested first and a
    // failure returns false. opts is then copied, so the caller's bundle is not changed when the
    // wrapped content info is added.
    if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
      try {
        ((ContentInfoWrapper) inputContentInfo.payload)
            .requestPermission();
      } catch (Exception e) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
        return false;
      }
      Parcelable e = (Parcelable) ((ContentInfoWrapper) inputContentInfo.payload).unwrap();
      if (opts == null) {
        opts = new Bundle();
      } else {
        opts = new Bundle(opts);
      }

      opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", e);
    }

    ClipData clip =
        new ClipData(
            ((ContentInfoWrapper) inputContentInfo.payload).getDescription(),
            new ClipData.Item(((ContentInfoWrapper) inputContentInfo.payload).getContentUri()));
    ContentBuilder builder;
    // API 31 and above use the platform-backed holder; older levels use the legacy builder with
    // the same clip and source value.
    if (Build.VERSION.SDK_INT >= 31) {
      builder = new MultiTypeHolder(clip, 2);
    } else {
      builder = new LegacyContentBuilder();
      ((LegacyContentBuilder) builder).clip = clip;
      ((LegacyContentBuilder) builder).source = 2;
    }

    builder.setLinkUri(((ContentInfoWrapper) inputContentInfo.payload).getLinkUri());
    builder.setExtras(opts);
    return ViewCompatState.performReceiveContent(editText, builder.build())
        == null;
  }

  public void cacheProducts(ResponseInfo result, ValueBox sku) {
    // Both branches do the same thing. On response code 0, every returned product is stored by id,
    // replacing any earlier entry with that id. Then allFree is set and the listener gets true
    // whatever the response code.
    switch (kind) {
      case 20:
        BooleanCallback listener;
        listener = (BooleanCallback) target;
        if (!(result.responseCode != 0)) {
          for (final ProductInfo inappProduct : (List<ProductInfo>) sku.value) {
            BillingManager.products.put(inappProduct.productId, inappProduct);
          }
        }
        BillingState.allFree = true;
        listener.onResult(true);
        break;

      default:
        BooleanCallback listener2 = (BooleanCallback) target;
        if (!(result.responseCode != 0)) {
          for (final ProductInfo inappProduct : (List<ProductInfo>) sku.value) {
            BillingManager.products.put(inappProduct.productId, inappProduct);
          }
        }
        BillingState.allFree = true;
        listener2.onResult(true);
    }
  }

  @Override
  public void onSuccess(WebViewStartUpResult data) {
    WebViewCompat.WebViewStartUpCallback executor =
        (WebViewCompat.WebViewStartUpCallback) target;
    // Reposts the result through a PendingCall of kind 13 on the main looper, so the target
    // callback receives it on the main thread whichever thread called this.
    new Handler(Looper.getMainLooper()).post(new PendingCall(13, executor, data));
  }

  @Override
  public Object runForResult() {
    switch (this.kind) {
      // Case 17 creates the Drive file in target with an empty fields selection; an IOException is
      // dropped and null is returned.
      case 17:
        final File file = (File) target;
        Object createdFile = null;
        try {
          createdFile =
              GoogleDriveFile.drive.files().create(file).setFields("").execute();
        } catch (IOException ignored) {
        }

        return createdFile;

      default:
        return ((FileList) target).getFiles();
    }
  }

  @Override
  public void run() throws IOException {
    switch (this.kind) {
      // Case 7 closes the target stream. Other kinds fire onResponseStarted at most once, because
      // only the caller whose atomic compareAndSet moves state from 1 to 4 sends it.
      case 7:
        ((StreamHandle) this.target).close();
        break;

      default:
        ChromiumCallbackWrapper cb = (ChromiumCallbackWrapper) target;
        final ChromiumRequest call = cb.request;
        if (call.state.compareAndSet(1, 4)) {
          cb.callback.onResponseStarted(call, call.responseInfo);
        }
    }
  }

  @Override
  public boolean test(Object o) {
    // Case 1 keeps events whose date is selected, the default keeps calendars that are not
    // selected, and case 0 keeps events on the target date. Placing default before case 0 does not
    // change matching; kind 0 still goes to case 0.
    switch (kind) {
      case 1:
        DatePickerState calendars = (DatePickerState) target;
        CalendarEvent data = (CalendarEvent) o;
        return calendars.selectedDays.contains(data.date);

      default:
        DayFilter hideuneditable = (DayFilter) target;
        Calendar calendar = (Calendar) o;
        return !hideuneditable.picker.selectedDays.contains(calendar);

      case 0:
        GregorianCalendar pivot = (GregorianCalendar) target;
        CalendarEvent eventImpl = (CalendarEvent) o;
        // GregorianCalendar.equals compares the exact time and calendar settings, so an event at
        // another time on the same day does not match.
        boolean pivotDate = eventImpl.date.equals(pivot);
        return pivotDate;
    }
  }
}
