package com.zentania.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * This class provides access to the persistent storage of mini apps.
 */
class MiniAppDatabase extends SQLiteOpenHelper {

    /** The name of the table that holds the mini apps. */
    private static final String TABLE_NAME = "MiniApps";

    /** The name of the database. */
    private static final String DATABASE_NAME = "ZentaniaDatabase";

    /**
     * Version number of the database. All patches to the database table structure need to be accompanied by an update in version
     * number.
     */
    private static final int DATABASE_VERSION = 10;

    /**
     * Simple parts of a SQL statement are stored here to eliminate repetition and provide easy access.
     */
    private enum MiniAppColumn {

        // @formatter:off
        APP_ID(0, "NUMERIC PRIMARY KEY"), 
        CLASS_NAME(1,"TEXT"), 
        ICON(2,"BLOB"), 
        APP_DATA(3,"BLOB"), 
        PACKAGE_NAME(4,"TEXT"),
        MINI_APP_TYPE(5,"INTEGER"),
        NOTIFICATION_BADGE_NUM(6, "INTEGER"),
        CONTENT_TITLE(7, "TEXT"),
        CONTENT_TEXT(8, "TEXT"),
        DATE_WHEN(9, "NUMERIC"),
        LED_ARGB(10, "INTEGER"),
        LED_OFF_MS(11, "INTEGER"),
        LED_ON_MS(12, "INTEGER"),
        SOUND(13, "TEXT"),
        VIBRATE(14, "TEXT"),
        NOTIFICATION_ID(15, "INTEGER"),
        DATE_ADDED(16, "NUMERIC"),
        DATE_LAST_NOTIFIED(17,"NUMERIC"),
        IS_VISIBLE_ON_FULL_SCREEN(18, "INTEGER"),
        IS_DISMISSIBLE(19, "INTEGER"),
        FILTER_LIST_TYPE(20, "INTEGER"),
        FILTERS(21, "TEXT"),
        BUBBLE_BACKGROUND_COLOR(22, "INTEGER"),
        NOTIFICATION_TEXT(23, "TEXT"),
        CONTENT_INTENT(24, "TEXT"),
        ICON_OPACITY(25, "INTEGER"),
        BUBBLE_SIZE(26, "INTEGER"),
        LOCK_SCREEN_AVAILABILITY(27, "INTEGER"),
        /**
         * A new column goes at the end with the next position. Positions index the projection
         * arrays and the SELECT * result. It also needs a higher DATABASE_VERSION and an ALTER
         * TABLE step in onUpgrade.
         */
        NOTIFICATION_SNOOZE_DURATION(28, "NUMERIC");
        // @formatter:on

        private int position;
        private String sqlType;

        /**
         * position must run from 0 to n-1 with no gaps or repeats, because it is used as an array
         * index when building projections.
         */
        MiniAppColumn(int i, String type) {
            position = i;
            sqlType = type;
        }
    }

    private Context context;

    /**
     * Lock all database transactions to the same lock object.
     */
    private static final Object LOCK = new Object();

    /** Leads and separates a stored list whose strings hold a comma. */
    private static final String UNIT_SEPARATOR = "\u001F";

    /**
     * Constructor
     */
    public MiniAppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Create the database by executing the SQL that defines the MiniApps table.
     * 
     * @param db
     *            The read/write SQLite database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "";
        int count = 1;
        // Gives "APP_ID NUMERIC PRIMARY KEY,CLASS_NAME TEXT,...,NOTIFICATION_SNOOZE_DURATION
        // NUMERIC", in declaration order, with a comma after every column but the last. The enum
        // name is the column name.
        for (MiniAppColumn column : MiniAppColumn.values()) {
            sql += column + " " + column.sqlType;
            if (MiniAppColumn.values().length != count) {
                sql += ",";
            }
            count++;
        }

        sql = "CREATE TABLE " + TABLE_NAME + "(" + sql + ")";

        synchronized (LOCK) {
            db.execSQL(sql);
        }
    }

    /**
     * Called when version number of the database has changed.
     * <p>
     * For any patch made to this class, you must update the DATABASE_VERSION static variable, and create an upgrade path for users
     * with the previous version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        synchronized (LOCK) {
            logMessage("<410>");

            if (oldVersion <= 9) {

                // The steps cascade without else. A database at version 7 or older gets all four
                // columns, each appended in position order, which keeps the SELECT * order right.
                if (oldVersion <= 7) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + MiniAppColumn.ICON_OPACITY.name() + " "
                            + MiniAppColumn.ICON_OPACITY.sqlType);
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + MiniAppColumn.BUBBLE_SIZE.name() + " "
                            + MiniAppColumn.BUBBLE_SIZE.sqlType);
                }

                if (oldVersion <= 8) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + MiniAppColumn.LOCK_SCREEN_AVAILABILITY.name() + " "
                            + MiniAppColumn.LOCK_SCREEN_AVAILABILITY.sqlType);
                }

                if (oldVersion <= 9) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + MiniAppColumn.NOTIFICATION_SNOOZE_DURATION.name()
                            + " " + MiniAppColumn.NOTIFICATION_SNOOZE_DURATION.sqlType);
                }

            } else {
                // Every stored mini app is discarded and the current table is created empty.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
            }
        }
    }

    /**
     * Save the mini app to the database persistently.
     * 
     * @param notificationItem
     *            the mini app to be saved.
     */
    void saveMiniApp(NotificationItem notificationItem) {

        synchronized (LOCK) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(TABLE_NAME, null, toContentValues(notificationItem));
            // Each call opens and closes the database inside the static lock, so calls from every
            // instance run one at a time.
            db.close();
        }
    }

    /**
     * Update this mini app to the database persistently.
     * 
     * @param notificationItem
     *            the mini app to be updated.
     */
    void updateMiniApp(NotificationItem notificationItem) {

        int result = 0;

        synchronized (LOCK) {
            SQLiteDatabase db = this.getWritableDatabase();
            result = db.update(TABLE_NAME, toContentValues(notificationItem), MiniAppColumn.APP_ID.name() + " = ?",
                    new String[] { String.valueOf(notificationItem.app.appId) });
            db.close();
        }

        // make sure the mini app we are updating actually exists in the database. If not, save it.
        if (result == 0) {
            saveMiniApp(notificationItem);
        }
    }

    /**
     * Set the badge number for a specific mini app.
     * 
     * @param notificationItemId
     *            the id of the mini app to update with the new badge number.
     * @param badgeNum
     *            the badge number to persist.
     * @return the number of mini apps updated, hopefully 1.
     */
    int setBadgeNumber(long notificationItemId, int badgeNum) {

        synchronized (LOCK) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues newBadgeNumberValue = new ContentValues();
            newBadgeNumberValue.put(MiniAppColumn.NOTIFICATION_BADGE_NUM.name(), badgeNum);

            // Returns 0 when no row has this id. Unlike updateMiniApp, nothing is inserted.
            int result = db.update(TABLE_NAME, newBadgeNumberValue, MiniAppColumn.APP_ID.name() + " = ?",
                    new String[] { String.valueOf(notificationItemId) });
            db.close();
            return result;
        }
    }

    /**
     * Get a specific mini app from the database by it's id.
     * 
     * @param notificationItemId
     *            the id of the mini app to return.
     */
    NotificationItem getMiniApp(long notificationItemId) {

        // The projection is in position order so that the index reads in fromCursor line up.
        String[] miniAppColumns = new String[MiniAppColumn.values().length];
        for (MiniAppColumn col : MiniAppColumn.values()) {
            miniAppColumns[col.position] = col.name();
        }

        Cursor cursor;
        synchronized (LOCK) {
            SQLiteDatabase db = this.getReadableDatabase();
            // APP_ID has NUMERIC affinity, so SQLite converts the text argument to a number before
            // comparing, and "42" matches the stored 42.
            cursor = db.query(TABLE_NAME, miniAppColumns, MiniAppColumn.APP_ID + "=?", new String[] { String
                    .valueOf(notificationItemId) }, null, null, null, null);

            NotificationItem notificationItem = null;
            if (cursor.moveToFirst()) {
                notificationItem = fromCursor(cursor);
            }

            cursor.close();
            db.close();
            return notificationItem;
        }
    }

    /**
     * Gets all the mini apps from the database.
     * 
     * @return all mini apps in the database
     */
    ArrayList<NotificationItem> getAllMiniApps() {

        ArrayList<NotificationItem> notificationItems = new ArrayList<NotificationItem>();

        synchronized (LOCK) {
            SQLiteDatabase db = this.getReadableDatabase();

            String selectAllNotifications = "SELECT  * FROM " + TABLE_NAME;

            // SELECT * returns columns in table order, and fromCursor reads them by position, so
            // the physical column order must equal each MiniAppColumn position. onCreate and the
            // ALTER steps in onUpgrade both append in that order.
            Cursor cursor = db.rawQuery(selectAllNotifications, null);

            if (cursor.moveToFirst()) {
                do {
                    NotificationItem notificationItem = fromCursor(cursor);
                    notificationItems.add(notificationItem);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        }

        return notificationItems;
    }

    /**
     * Gets all the persistent and home mini apps from the database.
     * 
     * @return all persistent mini apps in the database
     */
    ArrayList<NotificationItem> getPersistentMiniApps() {

        ArrayList<NotificationItem> notificationItems = new ArrayList<NotificationItem>();

        String[] miniAppColumns = new String[MiniAppColumn.values().length];
        for (MiniAppColumn col : MiniAppColumn.values()) {
            miniAppColumns[col.position] = col.name();
        }

        synchronized (LOCK) {
            SQLiteDatabase db = this.getReadableDatabase();
            // Types 3 and 6 are the ones fromCursor builds as ZentaniaPersistentMiniApp and
            // ZentaniaHomeMiniApp. deleteNonPersistentMiniApps uses the same pair, so the two
            // queries must list the same types.
            Cursor cursor = db
                    .query(TABLE_NAME, miniAppColumns, MiniAppColumn.MINI_APP_TYPE + " IN( ?, ?)", new String[] {
                            String.valueOf(3),
                            String.valueOf(6) }, null, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    NotificationItem notificationItem = fromCursor(cursor);
                    notificationItems.add(notificationItem);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        }

        return notificationItems;
    }

    /**
     * Deletes a specific mini app from the database
     * 
     * @param notificationId
     *            The id of the mini app to delete
     */
    void deleteMiniApp(long notificationId) {

        synchronized (LOCK) {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete(TABLE_NAME, MiniAppColumn.APP_ID + " = ?", new String[] { String.valueOf(notificationId) });
            db.close();
        }
    }

    /**
     * Deletes all non-persistent mini apps from the database
     * 
     * @return count The number of mini apps deleted.
     */
    int deleteNonPersistentMiniApps() {

        synchronized (LOCK) {
            SQLiteDatabase db = this.getWritableDatabase();

            // A row whose MINI_APP_TYPE is NULL matches neither IN nor NOT IN. It is kept here and
            // is also left out by getPersistentMiniApps.
            int count = db.delete(TABLE_NAME, MiniAppColumn.MINI_APP_TYPE + " NOT IN( ?, ?)", new String[] {
                    String.valueOf(3),
                    String.valueOf(6) });

            db.close();

            return count;
        }
    }

    int deleteAllMiniApps() {
        synchronized (LOCK) {
            SQLiteDatabase db = this.getWritableDatabase();

            int count = db.delete(TABLE_NAME, null, null);

            db.close();

            return count;
        }
    }

    /**
     * Transform the mini app into a ContentValues container in preparation for storage in the database.
     * <p>
     * The ContentValues object is how a row is stored in the database.
     * 
     * @param notificationItem
     *            the mini app to transform.
     * @return values an object containing the values of the mini app that is ready to be inserted to the database.
     */
    private ContentValues toContentValues(NotificationItem notificationItem) {

        ContentValues values = new ContentValues();
        values.put(MiniAppColumn.APP_ID.name(), notificationItem.app.appId);
        values.put(MiniAppColumn.CLASS_NAME.name(), notificationItem.app.activityClassName);
        values.put(MiniAppColumn.ICON.name(), notificationItem.app.icon);
        values.put(MiniAppColumn.BUBBLE_BACKGROUND_COLOR.name(), notificationItem.app.bubbleBackgroundColor);
        // Kept in step with fromCursor, which subtracts the 1 again.
        values.put(MiniAppColumn.ICON_OPACITY.name(), notificationItem.app.iconOpacity + 1);
        values.put(MiniAppColumn.BUBBLE_SIZE.name(), notificationItem.app.bubbleSize);

        if (notificationItem.app.extras != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Parcel dataParcel = Parcel.obtain();
            // The Bundle is flattened into a Parcel and stored as raw bytes; fromCursor
            // unmarshalls the same bytes. A NULL column leaves extras unset on read.
            notificationItem.app.extras.writeToParcel(dataParcel, 0);
            try {
                bos.write(dataParcel.marshall());
                dataParcel.recycle();
            } catch (IOException e) {
                ErrorReporter.reportFatalError(context,e);
                throw new ZentaniaException("Error reading mini app data", e);
            }
            values.put(MiniAppColumn.APP_DATA.name(), bos.toByteArray());
        }

        // Stored as an intent: URI string and parsed back by Intent.parseUri with the same flag.
        values.put(MiniAppColumn.CONTENT_INTENT.name(), notificationItem.app.contentIntent.toUri(Intent.URI_INTENT_SCHEME));

        values.put(MiniAppColumn.PACKAGE_NAME.name(), notificationItem.app.packageName);
        values.put(MiniAppColumn.MINI_APP_TYPE.name(), notificationItem.app.miniAppType);
        values.put(MiniAppColumn.NOTIFICATION_BADGE_NUM.name(), notificationItem.app.notificationBadgeNumber);
        values.put(MiniAppColumn.CONTENT_TITLE.name(), notificationItem.app.contentTitle == null ? null
                : notificationItem.app.contentTitle.toString());
        values.put(MiniAppColumn.CONTENT_TEXT.name(), notificationItem.app.contentText == null ? null
                : notificationItem.app.contentText.toString());
        values.put(MiniAppColumn.NOTIFICATION_TEXT.name(), notificationItem.app.notificationText == null ? null
                : notificationItem.app.notificationText.toString());

        if (notificationItem.app.when != null) {
            values.put(MiniAppColumn.DATE_WHEN.name(), notificationItem.app.when.getTime());
        }
        // The column names here do not follow the fields they hold: LED_ARGB holds
        // notificationDefaults, LED_OFF_MS holds notificationPriority, LED_ON_MS holds
        // notificationFlags and NOTIFICATION_ID holds ledColor. fromCursor reads each field back
        // from the same column, so both methods must change together.
        values.put(MiniAppColumn.LED_ARGB.name(), notificationItem.app.notificationDefaults);
        values.put(MiniAppColumn.LED_OFF_MS.name(), notificationItem.app.notificationPriority);
        values.put(MiniAppColumn.LED_ON_MS.name(), notificationItem.app.notificationFlags);
        values.put(MiniAppColumn.SOUND.name(), notificationItem.app.notificationSound != null ? notificationItem.app.notificationSound
                .toString() : null);

        values.put(MiniAppColumn.VIBRATE.name(), joinLongs(notificationItem.app.vibratePattern));
        values.put(MiniAppColumn.NOTIFICATION_ID.name(), notificationItem.app.ledColor);

        if (notificationItem.startDate != null) {
            values.put(MiniAppColumn.DATE_ADDED.name(), notificationItem.startDate.getTime());
        }
        if (notificationItem.endDate != null) {
            values.put(MiniAppColumn.DATE_LAST_NOTIFIED.name(), notificationItem.endDate.getTime());
        }
        values.put(MiniAppColumn.IS_VISIBLE_ON_FULL_SCREEN.name(), notificationItem.app.notificationEnabled);
        values.put(MiniAppColumn.IS_DISMISSIBLE.name(), notificationItem.app.notificationVisible);
        values.put(MiniAppColumn.LOCK_SCREEN_AVAILABILITY.name(), notificationItem.app.getLockScreenAvailability());

        // Filters are written only when the list is non-empty, so an empty list reads back as no
        // extraData at all. FILTER_LIST_TYPE is written only alongside FILTERS.
        if (notificationItem.app.extraData != null && notificationItem.app.extraData.filters.size() > 0) {
            values.put(MiniAppColumn.FILTER_LIST_TYPE.name(), notificationItem.app.extraData.type);
            values.put(MiniAppColumn.FILTERS.name(), joinStrings(notificationItem.app.extraData.filters));
        }
        values.put(MiniAppColumn.NOTIFICATION_SNOOZE_DURATION.name(), notificationItem.app.notificationSnoozeDuration);
        return values;
    }

    /**
     * Reconstitute a mini app from a database Cursor.
     * <p>
     * Uses the constants in MiniAppColumn to determine the position of the data in the Cursor.
     * 
     * @param cursor
     *            A populated cursor that represents a mini app saved in the database.
     * @return a minimally populated mini app object.
     */
    private NotificationItem fromCursor(Cursor cursor) {

        NotificationItem notificationItem = new NotificationItem();

        // If a cursor read throws IllegalStateException, it is reported and the partly filled item
        // is still returned.
        try {
            int miniAppType = cursor.getInt(MiniAppColumn.MINI_APP_TYPE.position);

            // instantiate the corresponding type of mini app
            switch (miniAppType) {
                case 1:
                    notificationItem.app = new ZentaniaPopOutMiniApp();
                    break;
                case 2:
                    notificationItem.app = new ZentaniaNotificationMiniApp();
                    break;
                case 3:
                    notificationItem.app = new ZentaniaPersistentMiniApp();
                    break;
                case 4:
                    notificationItem.app = new FilteredMiniApp();
                    break;
                case 6:
                    notificationItem.app = new ZentaniaHomeMiniApp();
                    break;
                default: {
                    ErrorReporter.report(context, new RuntimeException("imat - type: " + miniAppType));
                }
            }

            notificationItem.app.miniAppType = miniAppType;

            notificationItem.app.appId = cursor.getLong(MiniAppColumn.APP_ID.position);

            notificationItem.appId = cursor.getLong(MiniAppColumn.APP_ID.position);
            notificationItem.app.activityClassName = cursor.getString(MiniAppColumn.CLASS_NAME.position);
            notificationItem.app.icon = cursor.getBlob(MiniAppColumn.ICON.position);
            notificationItem.app.bubbleBackgroundColor = cursor.getInt(MiniAppColumn.BUBBLE_BACKGROUND_COLOR.position);
            // Stored one higher than the field, so a NULL in rows that got this column through
            // onUpgrade reads back as 0 and becomes -1 here. An opacity of 50 is stored as 51 and
            // read back as 50.
            notificationItem.app.iconOpacity = cursor.getInt(MiniAppColumn.ICON_OPACITY.position) - 1;
            notificationItem.app.bubbleSize = cursor.getInt(MiniAppColumn.BUBBLE_SIZE.position);

            if (cursor.getBlob(MiniAppColumn.APP_DATA.position) != null) {
                Parcel dataParcel = Parcel.obtain();
                byte[] data = cursor.getBlob(MiniAppColumn.APP_DATA.position);
                dataParcel.unmarshall(data, 0, data.length);
                // unmarshall leaves the read position at the end, so it is reset before reading.
                dataParcel.setDataPosition(0);
                // The app's class loader is passed so the app's own Parcelable classes in the
                // extras can be resolved.
                notificationItem.app.extras = dataParcel.readBundle(context.getClassLoader());
                dataParcel.recycle();
            }

            try {
                String intentData = cursor.getString(MiniAppColumn.CONTENT_INTENT.position);

                notificationItem.app.contentIntent = Intent.parseUri(intentData, Intent.URI_INTENT_SCHEME);
                // Intent.parseUri gives the Intent ACTION_VIEW when the URI names no action, so an
                // intent stored without an action is put back without one.
                if (!intentData.contains(";action=")) {
                    notificationItem.app.contentIntent.setAction(null);
                }

            } catch (URISyntaxException e) {
                throw new ZentaniaException("Error reading content intent from db", e);
            }

            notificationItem.app.packageName = cursor.getString(MiniAppColumn.PACKAGE_NAME.position);
            notificationItem.app.notificationBadgeNumber = cursor.getInt(MiniAppColumn.NOTIFICATION_BADGE_NUM.position);
            notificationItem.app.contentTitle = cursor.getString(MiniAppColumn.CONTENT_TITLE.position);
            notificationItem.app.contentText = cursor.getString(MiniAppColumn.CONTENT_TEXT.position);
            notificationItem.app.notificationText = cursor.getString(MiniAppColumn.NOTIFICATION_TEXT.position);
            // Zero counts as unset. toContentValues writes nothing when when is null, and that
            // NULL reads back here as 0. The two date columns below use isNull instead, so a
            // stored 0 survives for them.
            long date = cursor.getLong(MiniAppColumn.DATE_WHEN.position);
            if (date != 0) {
                notificationItem.app.when = new Date(date);
            }
            notificationItem.app.notificationDefaults = cursor.getInt(MiniAppColumn.LED_ARGB.position);
            notificationItem.app.notificationPriority = cursor.getInt(MiniAppColumn.LED_OFF_MS.position);
            notificationItem.app.notificationFlags = cursor.getInt(MiniAppColumn.LED_ON_MS.position);

            if (cursor.getString(MiniAppColumn.SOUND.position) != null) {
                notificationItem.app.notificationSound = Uri.parse(cursor.getString(MiniAppColumn.SOUND.position));
            }
            notificationItem.app.vibratePattern = splitLongs(cursor.getString(MiniAppColumn.VIBRATE.position));
            notificationItem.app.ledColor = cursor.getInt(MiniAppColumn.NOTIFICATION_ID.position);

            // isNull tells an unset date from a stored 0.
            notificationItem.startDate = cursor.isNull(MiniAppColumn.DATE_ADDED.position) ? null
                    : new Date(cursor.getLong(MiniAppColumn.DATE_ADDED.position));
            notificationItem.endDate = cursor.isNull(MiniAppColumn.DATE_LAST_NOTIFIED.position) ? null
                    : new Date(cursor.getLong(MiniAppColumn.DATE_LAST_NOTIFIED.position));
            notificationItem.app.notificationEnabled = cursor.getInt(MiniAppColumn.IS_VISIBLE_ON_FULL_SCREEN.position) != 0; // SQLite
                                                                                                                             // does
                                                                                                                             // not
                                                                                                                             // have
                                                                                                                             // boolean
            notificationItem.app.notificationVisible = cursor.getInt(MiniAppColumn.IS_DISMISSIBLE.position) != 0; // SQLite does not
                                                                                                                  // have boolean
            int availability = cursor.getInt(MiniAppColumn.LOCK_SCREEN_AVAILABILITY.position);
            // an unset value falls back to the default availability
            notificationItem.app.setLockScreenAvailability(availability == 0 ? 268435456 : availability);
            notificationItem.app.notificationSnoozeDuration = cursor.getLong(MiniAppColumn.NOTIFICATION_SNOOZE_DURATION.position);

            // FILTER_LIST_TYPE is read only when FILTERS is set, matching what toContentValues
            // writes.
            if (cursor.getString(MiniAppColumn.FILTERS.position) != null) {
                int filterType = cursor.getInt(MiniAppColumn.FILTER_LIST_TYPE.position);

                switch (filterType) {
                    case 1:
                        notificationItem.app.extraData = new ZentaniaApplicationFilterList.WhiteList();
                        break;
                    case 2:
                        notificationItem.app.extraData = new ZentaniaApplicationFilterList.BlackList();
                        break;
                    case 3:
                        notificationItem.app.extraData = new ZentaniaRegexFilterList();
                        break;
                    case 4:
                        notificationItem.app.extraData = new ZentaniaSubstringFilterList();
                        break;
                    // An unknown filter type still keeps its filters and type, in a plain
                    // MiniAppData.
                    default:
                        notificationItem.app.extraData = new MiniAppData();
                        break;
                }

                notificationItem.app.extraData.type = filterType;

                notificationItem.app.extraData.filters = splitStrings(cursor.getString(MiniAppColumn.FILTERS.position));
            }

        } catch (IllegalStateException e) {
            ErrorReporter.report(context,e);
        }
        return notificationItem;
    }

    /**
     * This is a helper function used to stringify a set of values that needs to be saved in the database.
     * 
     * @param values
     *            An array of longs to stringify and join.
     * @return a comma separated string.
     */
    private String joinLongs(long[] values) {

        // null stays null, so a NULL column reads back as null. An empty array becomes "" and
        // {100, 200} becomes "100,200", both matching splitLongs.
        String result = null;
        if (values != null) {
            result = "";
            for (int i = 0; i < values.length; i++) {
                result += values[i];
                if (i < values.length - 1) {
                    result += ",";
                }
            }
        }

        return result;
    }

    /**
     * This is a helper function used to stringify a set of values that needs to be saved in the database.
     * 
     * @param list
     *            An array of strings to concatenate.
     * @return a comma separated string, or if a string holds a comma, one led and separated by the unit separator.
     */
    private String joinStrings(ArrayList<String> list) {

        String result = null;
        if (list != null) {
            // The unit separator is used only when some string holds a comma. It then also leads
            // the result, so splitStrings can tell the two forms apart. ["a", "b"] gives "a,b";
            // ["a,b", "c"] gives UNIT_SEPARATOR + "a,b" + UNIT_SEPARATOR + "c".
            String separator = TextUtils.join("", list).contains(",") ? UNIT_SEPARATOR : ",";
            result = separator.equals(",") ? "" : separator;
            for (int i = 0; i < list.size(); i++) {
                result += list.get(i);
                if (i < list.size() - 1) {
                    result += separator;
                }
            }
        }

        return result;
    }

    /**
     * This is a helper function used to parse a set of values that was saved in the database.
     * 
     * @param value
     *            The string value that need splitting.
     * @return an array of longs, or null if the given string value is null.
     */
    long[] splitLongs(String value) {

        long[] result = null;
        if (value != null) {
            // "".split(",") yields one empty string, which Long.parseLong rejects, so an empty
            // stored value maps to an empty array.
            String[] longs = value.isEmpty() ? new String[0] : value.split(",");
            result = new long[longs.length];

            for (int i = 0; i < longs.length; i++) {
                result[i] = Long.parseLong(longs[i]);
            }
        }

        return result;
    }

    /**
     * This is a helper function used to parse a set of values that was saved in the database.
     * 
     * @param value
     *            The string value that need splitting: comma separated, or led and separated by the unit separator.
     * @return an array list of strings, or null if the given string value is null.
     */
    ArrayList<String> splitStrings(String value) {

        ArrayList<String> result = null;
        if (value != null) {
            // The leading separator is cut off before splitting, otherwise the first entry would
            // be an empty string.
            result = new ArrayList<String>(Arrays.asList(value.startsWith(UNIT_SEPARATOR) ? value.substring(1).split(UNIT_SEPARATOR)
                    : value.split(",")));
        }

        return result;
    }

    /**
     * Logs a message code with this class's tag.
     * 
     * @param data
     *            A message code.
     */
    void logMessage(String data) {
        ZentaniaUtils.d("<411>", data);
    }

    /**
     * Logs a message code with this class's tag through ZentaniaUtils.logPlain.
     * 
     * @param data
     *            A message code.
     */
    static void logPlainMessage(String data) {
        ZentaniaUtils.logPlain("<411>", data);
    }

    /**
     * Logs a message code and a throwable with this class's tag.
     * 
     * @param data
     *            A message code.
     * @param throwable
     *            A throwable to be logged.
     */
    static void logError(String data, Throwable throwable) {
        ZentaniaUtils.logError("<411>", data, throwable);
    }
}
