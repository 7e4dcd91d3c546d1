/*
 * One class with several unrelated roles chosen by the type code, each reusing the six Object
 * fields for different data. Type 6 finds the Wi-Fi config and soft-AP files among candidate
 * paths, caches which one exists, and zips them into a backup archive or counts networks. Type 2
 * loads two length-prefixed blocks from an asset and releases a latch. The default role keeps
 * drawable id tables for getTintList, type 8 holds suppliers combined by get(), and the setters
 * with buildParameters, buildEvent and copy fill fields builder-style. Each method casts fields to
 * its own role's types, so it only works on a matching instance.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.constraintlayout.motion.widget.MotionLayout;

import ccc71.sb.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import okio.Source;

public final class WifiBackup implements ObjectFactory {
   /**
    * These fields have no fixed type. For example, configIndex is a cached path index for type 6,
    * an AtomicBoolean for type 2, the AES key size for buildParameters, a drawable table for the
    * default role and a MotionLayout for type 5.
    */
   public Object configIndex;
   public Object softApIndex;
   public Object configPaths;
   public Object softApPaths;
   public Object context;
   public Object archivePath;
   // Selects which role this instance plays and so which fields are in use
   public int type;

   /**
    * Type 2 prepares the latch that readListFile counts down and the asset name openListFile
    * opens. Any other type fills the drawable id tables. Of these, getTintList reads only the
    * softApIndex, context and archivePath tables.
    */
   public WifiBackup(int type) {
      this.type = type;
      switch (type) {
         case 2:
            this.configIndex = new AtomicBoolean(false);
            this.softApIndex = new CountDownLatch(1);
            this.archivePath = "PublicSuffixDatabase.list";
            break;
         default:
            this.configIndex = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
            this.softApIndex = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
            this.configPaths = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
            this.softApPaths = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
            this.context = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
            this.archivePath = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
      }

   }

   /**
    * Leaves every field null so builder-style setters or copy() can fill them in later; the
    * boolean is ignored.
    */
   public WifiBackup(int type, boolean unused) {
      this.type = type;
   }

   public WifiBackup(Context context) {
      this(context, "wifi.zip");
   }

   /**
    * Each path array lists three candidates in priority order, and hasWifiConfig/hasSoftApConfig
    * pick the first that exists. Both index fields start null, which means no search has run yet.
    * The archive path is a plain concatenation of the backup path and fileName, with no separator
    * inserted.
    */
   public WifiBackup(Context context, String fileName) {
      this.type = 6;
      this.configPaths = new String[]{"/data/misc/apexdata/com.android.wifi/WifiConfigStore.xml", "/data/misc/wifi/WifiConfigStore.xml", "/data/misc/wifi/WifiConfigStore.xml"};
      this.softApPaths = new String[]{"/data/misc/apexdata/com.android.wifi/WifiConfigStoreSoftAp.xml", "/data/misc/wifi/ap_supplicant.xml", "/data/misc/wifi/softap.conf"};
      this.context = context;
      this.archivePath = AppPrefs.getBackupPath() + fileName;
   }

   public WifiBackup(MotionLayout motionLayout) {
      this.type = 5;
      this.softApIndex = new ArrayList<>();
      this.softApPaths = "ViewTransitionController";
      this.archivePath = new ArrayList<>();
      this.configIndex = motionLayout;
   }

   /**
    * get() reads these suppliers back in the same order, by their field positions.
    */
   public WifiBackup(ApplicationSupplier applicationSupplier, InstanceSupplier binderSupplier, InstanceSupplier registrySupplier, ListenerSupplier listenerSupplier, LazySupplier cacheSupplier, InstanceSupplier serviceListenerSupplier) {
      this.type = 8;
      this.configIndex = applicationSupplier;
      this.softApIndex = binderSupplier;
      this.configPaths = registrySupplier;
      this.softApPaths = listenerSupplier;
      this.context = cacheSupplier;
      this.archivePath = serviceListenerSupplier;
   }

   /**
    * Linear scan that returns false for an empty array. A null array throws NullPointerException
    * in the for-each loop.
    */
   public static boolean arrayContains(int value, int[] values) {
      for (int item : values) {
         if (item == value) {
            return true;
         }
      }

      return false;
   }

   public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
      // mutate() keeps the colour filter from spreading to other drawables that share this one's
      // constant state.
      Drawable mutated = drawable.mutate();
      if (mode == null) {
         mode = DrawableTintManager.DEFAULT_MODE;
      }

      PorterDuffColorFilter filter;
      // Holding the DrawableTintManager class lock serializes this lookup with any other code that
      // locks the same class.
      synchronized (DrawableTintManager.class) {
         filter = AppCompatDrawableManager.getPorterDuffColorFilter(color, mode);
      }

      mutated.setColorFilter(filter);
   }

   /**
    * ColorStateList uses the first state set that matches, so disabled beats pressed and focused,
    * and the empty set is the fallback. Pressed and focused draw the highlight over baseColor.
    * With baseColor 0, as for borderless buttons, they show the highlight over transparent.
    */
   public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
      int highlightColor = ThemeColors.getThemeAttrColor(context, R.attr.colorControlHighlight);
      int disabledColor = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
      int[][] states = new int[4][];
      int[] colors = new int[4];
      states[0] = ThemeColors.DISABLED_STATE_SET;
      colors[0] = disabledColor;
      states[1] = ThemeColors.PRESSED_STATE_SET;
      colors[1] = androidx.core.graphics.ColorUtils.compositeColors(highlightColor, baseColor);
      states[2] = ThemeColors.FOCUSED_STATE_SET;
      colors[2] = androidx.core.graphics.ColorUtils.compositeColors(highlightColor, baseColor);
      states[3] = ThemeColors.EMPTY_STATE_SET;
      colors[3] = baseColor;
      return new ColorStateList(states, colors);
   }

   /**
    * Builds a three-layer rating-bar drawable from full and half star images scaled to the
    * dimension size. A drawable that is already a bitmap of exactly that size is reused; anything
    * else is rendered into a new size×size ARGB bitmap.
    */
   public static LayerDrawable createRatingBarDrawable(AppCompatDrawableManager manager, Context context, int dimenId) {
      int size = context.getResources().getDimensionPixelSize(dimenId);
      Drawable star = manager.getDrawable(context, R.drawable.abc_star_black_48dp);
      Drawable halfStar = manager.getDrawable(context, R.drawable.abc_star_half_black_48dp);
      BitmapDrawable background;
      BitmapDrawable progress;
      if (star instanceof BitmapDrawable && star.getIntrinsicWidth() == size && star.getIntrinsicHeight() == size) {
         background = (BitmapDrawable)star;
         progress = new BitmapDrawable(background.getBitmap());
      } else {
         Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         star.setBounds(0, 0, size, size);
         star.draw(canvas);
         background = new BitmapDrawable(bitmap);
         // In this branch the background and progress layers wrap the same bitmap.
         progress = new BitmapDrawable(bitmap);
      }

      // Horizontal tiling repeats the star across the width, so clipping the progress layer shows
      // whole and partial stars.
      progress.setTileModeX(Shader.TileMode.REPEAT);
      BitmapDrawable secondaryProgress;
      if (halfStar instanceof BitmapDrawable && halfStar.getIntrinsicWidth() == size && halfStar.getIntrinsicHeight() == size) {
         secondaryProgress = (BitmapDrawable)halfStar;
      } else {
         Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         halfStar.setBounds(0, 0, size, size);
         halfStar.draw(canvas);
         secondaryProgress = new BitmapDrawable(bitmap);
      }

      LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
      // The standard ids let a progress bar find its background, secondary and primary layers; the
      // layer order above must match these indexes.
      layers.setId(0, android.R.id.background);
      layers.setId(1, android.R.id.secondaryProgress);
      layers.setId(2, android.R.id.progress);
      return layers;
   }

   public final void addMetadata(String key, String value) {
      // archivePath must already hold the metadata HashMap; otherwise the call is reported through
      // failState instead of storing the value.
      HashMap metadata = (HashMap)this.archivePath;
      if (metadata != null) {
         metadata.put(key, value);
      } else {
         AppLog.failState("Property \"autoMetadata\" has not been set");
      }
   }

   /**
    * Replaces the backup archive with a fresh zip of the located config file, plus the soft-AP
    * file when one exists. It returns zipFiles' result, and false when no config file is known.
    */
   public final boolean createBackup(BackupTask task) {
      Context context = (Context)this.context;
      Integer index = (Integer)this.configIndex;
      // The index stays null until hasWifiConfig runs and becomes -1 when no file was found. Both
      // cases return false before the archive is touched, so hasWifiConfig must be called first.
      if (index != null && index != -1) {
         StorageFile configFile = FileFactory.getFile(((String[])this.configPaths)[(Integer)this.configIndex]);
         StorageFile softApFile;
         // This may search the soft-AP paths on first use and cache the result in softApIndex.
         if (this.hasSoftApConfig()) {
            softApFile = FileFactory.getFile(((String[])this.softApPaths)[(Integer)this.softApIndex]);
         } else {
            softApFile = null;
         }

         StorageFile archive = FileFactory.getFile((String)this.archivePath);
         Date date = new Date(archive.lastModified());
         String formattedDate = DateFormats.DATE_TIME_FORMAT.format(date);
         // The existing archive is kept under a name built from its own last-modified time before
         // the new one is written.
         BackupFiles.keepUnderDatedName(context, archive.getPath(), formattedDate);
         // Blocks the calling thread for one second, so this method should not run on the UI
         // thread.
         SystemClock.sleep(1000L);
         ImportConfirmListener zip = new ImportConfirmListener(archive);
         zip.addFile(configFile);
         if (softApFile != null) {
            zip.addFile(softApFile);
         }

         boolean success = BackupFiles.zipFiles(context, zip, task);
         if (!success) {
            Log.e("app.backup", "Failed to zip content");
         }

         return success;
      }

      return false;
   }

   @Override
   public final Object clone() throws CloneNotSupportedException {
      // Type 7 returns a field copy through copy(); every other type defers to Object.clone.
      switch (this.type) {
         case 7:
            return this.copy();
         default:
            return super.clone();
      }
   }

   /**
    * Checks that all six builder fields are set, reporting the first missing one in the order AES,
    * HMAC, IV, tag, hash, variant. It then caps the tag size at the chosen hash's output length:
    * SHA1 20, SHA224 28, SHA256 32, SHA384 48, SHA512 64 bytes. For example, a 32-byte tag passes
    * with SHA256 but fails with SHA1.
    */
   public final AesCtrHmacParams buildParameters() throws GeneralSecurityException {
      if ((Integer)this.configIndex == null) {
         ErrorThrowers.throwGeneralSecurity("AES key size is not set");
         return null;
      } else if ((Integer)this.softApIndex == null) {
         ErrorThrowers.throwGeneralSecurity("HMAC key size is not set");
         return null;
      } else if ((Integer)this.configPaths == null) {
         ErrorThrowers.throwGeneralSecurity("iv size is not set");
         return null;
      } else if ((Integer)this.softApPaths == null) {
         ErrorThrowers.throwGeneralSecurity("tag size is not set");
         return null;
      } else if ((HmacHashType)this.context == null) {
         ErrorThrowers.throwGeneralSecurity("hash type is not set");
         return null;
      } else if ((AeadVariant)this.archivePath == null) {
         ErrorThrowers.throwGeneralSecurity("variant is not set");
         return null;
      } else {
         Integer tagSizeValue = (Integer)this.softApPaths;
         int tagSize = tagSizeValue;
         HmacHashType hashType = (HmacHashType)this.context;
         if (hashType == HmacHashType.SHA1) {
            if (tagSize > 20) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSizeValue));
            }
         } else if (hashType == HmacHashType.SHA224) {
            if (tagSize > 28) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSizeValue));
            }
         } else if (hashType == HmacHashType.SHA256) {
            if (tagSize > 32) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSizeValue));
            }
         } else if (hashType == HmacHashType.SHA384) {
            if (tagSize > 48) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSizeValue));
            }
         } else {
            // Any hash type other than the five listed is reported as unknown.
            if (hashType != HmacHashType.SHA512) {
               ErrorThrowers.throwGeneralSecurity("unknown hash type; must be SHA1, SHA224, SHA256, SHA384 or SHA512");
               return null;
            }

            if (tagSize > 64) {
               throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSizeValue));
            }
         }

         // Constructor order is AES key size, HMAC key size, IV size, tag size, variant, hash
         // type, so variant comes before hash here.
         return new AesCtrHmacParams((Integer)this.configIndex, (Integer)this.softApIndex, (Integer)this.configPaths, (Integer)this.softApPaths, (AeadVariant)this.archivePath, (HmacHashType)this.context);
      }
   }

   public final EventRecord buildEvent() {
      // Collects the name of each missing required field, each with a leading space. For example,
      // missing transportName and eventMillis gives "Missing required properties: transportName
      // eventMillis". configIndex is passed through without a check.
      String missing;
      if ((String)this.softApIndex == null) {
         missing = " transportName";
      } else {
         missing = "";
      }

      if ((EventPayload)this.configPaths == null) {
         missing = missing.concat(" encodedPayload");
      }

      if ((Long)this.softApPaths == null) {
         missing = missing.concat(" eventMillis");
      }

      if ((Long)this.context == null) {
         missing = missing.concat(" uptimeMillis");
      }

      if ((HashMap)this.archivePath == null) {
         missing = missing.concat(" autoMetadata");
      }

      if (missing.isEmpty()) {
         return new EventRecord((String)this.softApIndex, (Integer)this.configIndex, (EventPayload)this.configPaths, (Long)this.softApPaths, (Long)this.context, (HashMap)this.archivePath);
      } else {
         AppLog.failState("Missing required properties:".concat(missing));
         return null;
      }
   }

   /**
    * Builds a type-7 instance sharing the six string fields. A field holding a non-String value
    * throws ClassCastException at its cast.
    */
   public final WifiBackup copy() {
      WifiBackup copy = new WifiBackup(7, false);
      copy.configIndex = (String)this.configIndex;
      copy.softApIndex = (String)this.softApIndex;
      copy.configPaths = (String)this.configPaths;
      copy.softApPaths = (String)this.softApPaths;
      copy.context = (String)this.context;
      copy.archivePath = (String)this.archivePath;
      return copy;
   }

   public final int countNetworks() {
      if (this.hasWifiConfig()) {
         // hasWifiConfig has just set configIndex to a valid index, so this lookup is in range.
         String[] lines = FileIo.readLines(((String[])this.configPaths)[(Integer)this.configIndex]);
         int count = 0;

         // Counts lines, not entries, so two SSID entries on one line count once. No config file
         // found gives 0.
         for (String line : lines) {
            if (line.contains("name=\"SSID\"")) {
               ++count;
            }
         }

         return count;
      }

      return 0;
   }

   public final int countBackupNetworks() {
      // The gate is whether a live config file exists, not whether the archive has one. The count
      // comes from the archive's WifiConfigStore.xml entry.
      if (this.hasWifiConfig()) {
         ZipArchive archive = new ZipArchive((String)this.archivePath);
         InputStream stream = archive.getInputStream(archive.getEntry("WifiConfigStore.xml"));
         if (stream != null) {
            BufferedReader reader = null;
            try {
               reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
               int count = 0;

               while (true) {
                  String line = reader.readLine();
                  if (line == null) {
                     break;
                  }

                  if (line.contains("name=\"SSID\"")) {
                     ++count;
                  }
               }

               // This return still runs the finally block, which closes the reader and the archive
               // stream first.
               return count;
            } catch (Exception e) {
               Log.e("app.backup", "Failed to check backup content", e);
               // Any read failure is logged and counted as zero networks rather than propagated.
               return 0;
            } finally {
               if (reader != null) {
                  try {
                     reader.close();
                  } catch (IOException ignored) {
                  }
               }

               // The archive's underlying zip stream is closed and cleared so the ZipArchive no
               // longer holds it.
               PositionedZipInputStream store = archive.zipStream;
               if (store != null) {
                  try {
                     store.close();
                  } catch (IOException ignored) {
                  }

                  archive.zipStream = null;
               }
            }
         }
      }

      return 0;
   }

   /**
    * Maps a drawable resource id to its tint list. Specific ids are checked first, then the
    * constructor's tables, and any other id gets null. The table casts need a default-role
    * instance.
    */
   public final ColorStateList getTintList(Context context, int resId) {
      if (resId == R.drawable.abc_edit_text_material) {
         return DebugState.getColorStateList(context, R.color.abc_tint_edittext);
      } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
         return DebugState.getColorStateList(context, R.color.abc_tint_switch_track);
      } else if (resId == R.drawable.abc_switch_thumb_material) {
         int[][] states = new int[3][];
         int[] colors = new int[3];
         ColorStateList thumbColors = ThemeColors.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
         // A stateful thumb list supplies its own disabled and default colours. Otherwise both are
         // derived from the colorSwitchThumbNormal attribute.
         if (thumbColors != null && thumbColors.isStateful()) {
            states[0] = ThemeColors.DISABLED_STATE_SET;
            colors[0] = thumbColors.getColorForState(states[0], 0);
            states[1] = ThemeColors.CHECKED_STATE_SET;
            colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated);
            states[2] = ThemeColors.EMPTY_STATE_SET;
            colors[2] = thumbColors.getDefaultColor();
         } else {
            states[0] = ThemeColors.DISABLED_STATE_SET;
            colors[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            states[1] = ThemeColors.CHECKED_STATE_SET;
            colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated);
            states[2] = ThemeColors.EMPTY_STATE_SET;
            colors[2] = ThemeColors.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
         }

         return new ColorStateList(states, colors);
      } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
         return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorButtonNormal));
      } else if (resId == R.drawable.abc_btn_borderless_material) {
         return createButtonColorStateList(context, 0);
      } else if (resId == R.drawable.abc_btn_colored_material) {
         return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorAccent));
      } else if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != R.drawable.abc_spinner_textfield_background_material) {
         if (arrayContains(resId, (int[])this.softApIndex)) {
            return ThemeColors.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
         } else if (arrayContains(resId, (int[])this.context)) {
            return DebugState.getColorStateList(context, R.color.abc_tint_default);
         } else if (arrayContains(resId, (int[])this.archivePath)) {
            return DebugState.getColorStateList(context, R.color.abc_tint_btn_checkable);
         } else {
            return resId == R.drawable.abc_seekbar_thumb_material ? DebugState.getColorStateList(context, R.color.abc_tint_seek_thumb) : null;
         }
      } else {
         return DebugState.getColorStateList(context, R.color.abc_tint_spinner);
      }
   }

   /**
    * Searches once and caches the result. The index of the first existing path means found, and -1
    * means none. Later calls return the cached answer without checking the disk again, so a file
    * that appears afterwards is not seen. Example: first path missing, second present, so
    * softApIndex becomes 1 and the result is true.
    */
   public final boolean hasSoftApConfig() {
      String[] paths = (String[])this.softApPaths;
      Integer index = (Integer)this.softApIndex;
      if (index != null) {
         return index >= 0;
      }

      int length = paths.length;

      for (int i = 0; i < length; ++i) {
         if (FileFactory.getFile(paths[i]).exists()) {
            this.softApIndex = i;
            return true;
         }
      }

      this.softApIndex = -1;
      return false;
   }

   /**
    * Same lazy search and caching as hasSoftApConfig, applied to the config paths and configIndex.
    */
   public final boolean hasWifiConfig() {
      String[] paths = (String[])this.configPaths;
      Integer index = (Integer)this.configIndex;
      if (index != null) {
         return index >= 0;
      }

      int length = paths.length;

      for (int i = 0; i < length; ++i) {
         if (FileFactory.getFile(paths[i]).exists()) {
            this.configIndex = i;
            return true;
         }
      }

      this.configIndex = -1;
      return false;
   }

   public final Source openListFile() throws IOException {
      RuntimePlatform current = RuntimePlatform.current;
      AndroidRuntimePlatform androidPlatform;
      if (current != null) {
         // A non-null platform that is not the Android one throws ClassCastException here.
         androidPlatform = (AndroidRuntimePlatform)current;
      } else {
         androidPlatform = null;
      }

      Context applicationContext;
      if (androidPlatform != null) {
         applicationContext = androidPlatform.getApplicationContext();
      } else {
         applicationContext = null;
      }

      AssetManager assets;
      if (applicationContext != null) {
         assets = applicationContext.getAssets();
      } else {
         assets = null;
      }

      // Without assets it fails through FilesRequest, with a message that depends on whether
      // Build.FINGERPRINT is null, and opens nothing.
      if (assets == null) {
         if (Build.FINGERPRINT == null) {
            FilesRequest.fail("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test");
            return null;
         }

         FilesRequest.fail("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.");
         return null;
      }

      // Opens the asset named by archivePath, which is the list name set by the type-2
      // constructor.
      InputStream stream = assets.open((String)this.archivePath);
      return Okio.source(stream);
   }

   /**
    * Reads two blocks, each a 4-byte big-endian length from Okio's readInt followed by that many
    * bytes. They are published under this object's lock, and readers should synchronize the same
    * way.
    */
   public final void readListFile() throws IOException {
      try {
         BufferedSource source = Okio.buffer(this.openListFile());
         ByteString first;
         ByteString second;
         try {
            first = source.readByteString(source.readInt());
            second = source.readByteString(source.readInt());
         } catch (Throwable e) {
            // Closes the source before rethrowing, so a failed read does not leave the asset
            // stream open.
            CloseUtils.closeFinally(source, e);
            throw e;
         }

         source.close();
         synchronized (this) {
            this.configPaths = first;
            this.softApPaths = second;
         }
      } finally {
         ((CountDownLatch)this.softApIndex).countDown();
      }
   }

   public final void setAesKeySize(int size) throws InvalidAlgorithmParameterException {
      // Only 16, 24 and 32 bytes are accepted, which are the AES-128, AES-192 and AES-256 key
      // lengths.
      if (size != 16 && size != 24 && size != 32) {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size));
      } else {
         this.configIndex = size;
      }
   }

   public final void setHmacKeySize(int size) throws InvalidAlgorithmParameterException {
      // HMAC keys need at least 16 bytes and have no upper limit here.
      if (size < 16) {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; HMAC key must be at least 16 bytes", size));
      } else {
         this.softApIndex = size;
      }
   }

   public final void setIvSize(int size) throws GeneralSecurityException {
      // Accepts 12 to 16 bytes inclusive.
      if (size < 12 || size > 16) {
         throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; IV size must be between 12 and 16 bytes", size));
      } else {
         this.configPaths = size;
      }
   }

   @Override
   public final String toString() {
      // Type 7 renders the fields as
      // //softApIndex:configPaths@configIndex:archivePath/softApPaths/context. For example, values
      // a, b, c, d, e, f in those positions give "//a:b@c:d/e/f", and a null field appears as
      // "null".
      switch (this.type) {
         case 7:
            StringBuilder builder = new StringBuilder();
            builder.append("//");
            builder.append((String)this.softApIndex);
            builder.append(":");
            builder.append((String)this.configPaths);
            builder.append("@");
            builder.append((String)this.configIndex);
            builder.append(":");
            builder.append((String)this.archivePath);
            builder.append("/");
            builder.append((String)this.softApPaths);
            builder.append("/");
            builder.append((String)this.context);
            return builder.toString();
         default:
            return super.toString();
      }
   }

   public final void setTagSize(int size) throws GeneralSecurityException {
      // Only a 10-byte minimum is checked here. The upper limit depends on the hash type and is
      // enforced later in buildParameters.
      if (size < 10) {
         throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", size));
      } else {
         this.softApPaths = size;
      }
   }

   /**
    * Pulls each dependency from its supplier in field order, adds the main-thread handler and
    * executor after non-null checks, and builds a new ServiceController on each call.
    */
   @Override
   public final ServiceController get() {
      Application application = (Application)((ValueSupplier)this.configIndex).get();
      ServiceBinder binder = (ServiceBinder)((InstanceSupplier)this.softApIndex).get();
      Handler handler = MainThread.handler;
      ProvisionChecks.checkProvidesNotNull(handler);
      HandlerExecutor executor = MainThread.executor;
      ProvisionChecks.checkProvidesNotNull(executor);
      ServiceRegistry registry = (ServiceRegistry)((ValueSupplier)this.configPaths).get();
      ImportConfirmListener listener = ((ListenerSupplier)this.softApPaths).get();
      ServiceCache cache = (ServiceCache)((LazySupplier)this.context).get();
      ServiceListener serviceListener = (ServiceListener)((ValueSupplier)this.archivePath).get();
      return new ServiceController(application, binder, handler, executor, registry, listener, cache, serviceListener);
   }
}
