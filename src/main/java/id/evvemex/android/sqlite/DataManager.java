package id.evvemex.android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the signed-in user's profile (database "evvemex.db", table "profile", one row with id 1),
 * refreshed each time the profile is fetched. Values reach SQL only as bound parameters.
 */
public final class DataManager extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "evvemex.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_PROFILE = "profile";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FULL_NAME = "full_name";
    public static final String COLUMN_UPDATED_AT = "updated_at";

    /** The one row of the signed-in user. */
    private static final long PROFILE_ROW = 1L;

    public DataManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PROFILE + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_FULL_NAME + " TEXT NOT NULL, "
            + COLUMN_UPDATED_AT + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
        onCreate(db);
    }

    /**
     * Stores fullName as the user's name: updates the row, or inserts it the first time.
     */
    public void update(String fullName) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put(COLUMN_FULL_NAME, fullName);
                values.put(COLUMN_UPDATED_AT, System.currentTimeMillis());
                int updated = db.update(TABLE_PROFILE, values, COLUMN_ID + " = ?",
                    new String[] { String.valueOf(PROFILE_ROW) });
                if (updated == 0) {
                    values.put(COLUMN_ID, PROFILE_ROW);
                    db.insertOrThrow(TABLE_PROFILE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            close();
        }
    }
}
