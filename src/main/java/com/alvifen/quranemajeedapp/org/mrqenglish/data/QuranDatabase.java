package com.alvifen.quranemajeedapp.org.mrqenglish.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's database: created from assets/quran.sql (one statement a line, "--" comments) the
 * first time it is opened. It holds the Quran text and the user's notes.
 */
public class QuranDatabase extends SQLiteOpenHelper {
    private static final String NAME = "quran.db";
    private static final String SCRIPT = "quran.sql";
    private static QuranDatabase instance;

    private final Context context;

    private QuranDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    /** One helper for the application, so every service shares its connection. */
    public static synchronized SQLiteDatabase get(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new QuranDatabase(application);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(SCRIPT), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read " + SCRIPT, exception);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
