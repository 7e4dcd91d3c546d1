/*
 * When created, reads the saved translations for the current locale into a map, then lists each
 * translatable text with an editable field below it. Names and fields are paired by index in two
 * lists. Saving collects the non-blank fields and passes names and texts to MultiTask as two
 * parallel arrays. The locale is taken once, and both reading and the file path depend on it.
 */
package lib3c.ui.settings.activities;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.BaseActivity;
import app.core.DocumentFileFactory;
import app.core.MultiTask;

import ccc71.sb.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lib3c.ui.lib3c_app_settings;

/**
 * Translation screen (settings header "translate"): every text of the app (the string class of
 * lib3c_app_settings) with a field for its translation into the current language (locale). Saving
 * writes the translated texts to the translations file of that language (MultiTask 7), from which
 * the fields are filled again next time.
 */
public class lib3c_translate extends BaseActivity {
    public Locale locale;
    /**
     * Parallel to fields: entry i is the resource field name whose translation is edited in fields
     * entry i.
     */
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<EditText> fields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the first of the configured locales; the translations file name is built from its
        // language and country.
        locale = getResources().getConfiguration().getLocales().get(0);
        setTitle(getString(R.string.prefs_translate) + " - " + locale.getDisplayName());

        HashMap<String, String> saved = readSaved();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        for (Field field : new lib3c_app_settings().getStringClass().getFields()) {
            // Only static int fields are taken, and names starting with PREFSKEY_ are skipped.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class || field.getName().startsWith("PREFSKEY_")) {
                continue;
            }
            String text;
            // If a field's value is not a string id, getString throws and only that entry is
            // skipped; the rest of the list is still built.
            try {
                text = getString(field.getInt(null));
            } catch (Exception e) {
                continue;
            }
            // Blank texts get no row.
            if (text.trim().isEmpty()) {
                continue;
            }
            TextView original = new TextView(this);
            original.setText(text);
            original.setPadding(0, pad, 0, 0);
            column.addView(original);
            EditText translation = new EditText(this);
            translation.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            String previous = saved.get(field.getName());
            if (previous != null) {
                // Saved text stores line breaks as a backslash followed by n; these are turned
                // back into real line breaks for editing.
                translation.setText(previous.replace("\\n", "\n"));
            }
            column.addView(translation);
            names.add(field.getName());
            fields.add(translation);
        }
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        column.addView(save);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }

    /** Writes the texts translated so far (names and translations) to the translations file. */
    public void save() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Blank fields are left out, so clearing a field drops its name from what is saved.
        for (int i = 0; i < fields.size(); i++) {
            String value = fields.get(i).getText().toString();
            if (!value.trim().isEmpty()) {
                keys.add(names.get(i));
                values.add(value);
            }
        }
        // The two arrays stay aligned: entry i of the keys belongs to entry i of the values.
        new MultiTask(7, this, new Object[] {keys.toArray(new String[0]), values.toArray(new String[0])});
        // The toast is shown right after the task is created, not when it finishes.
        DocumentFileFactory.showToast(this, R.string.text_op_success);
    }

    /** The translations file of MultiTask 7 for locale: its "name:text" lines after the version line. */
    public String getTranslationsPath() {
        // For locale fr_CA, the path ends in translations.txt.fr-CA.txt under the app's data
        // directory; with no country, a dash comes right before the final .txt.
        return getApplicationInfo().dataDir + "/translations.txt." + locale.getLanguage() + "-" + locale.getCountry() + ".txt";
    }

    private HashMap<String, String> readSaved() {
        HashMap<String, String> saved = new HashMap<>();
        File file = new File(getTranslationsPath());
        // When there is no file yet, the map is empty and every field starts blank.
        if (!file.isFile()) {
            return saved;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Splits at the first colon, so the text may itself contain colons. The version
                // line is skipped, as are lines with no colon or a colon at index 0. A later line
                // with the same name replaces an earlier one.
                if (colon > 0 && !line.startsWith("version:")) {
                    saved.put(line.substring(0, colon), line.substring(colon + 1));
                }
            }
        } catch (Exception e) {
            Log.w("3c.ui", "Failed to read " + file, e);
        }
        return saved;
    }
}
