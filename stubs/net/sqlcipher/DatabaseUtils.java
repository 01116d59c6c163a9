/*
 * Stand-in for SQLCipher for Android's DatabaseUtils, with only the InsertHelper members that the
 * app calls. It hands them on to android.database.DatabaseUtils.InsertHelper over the plain
 * Android database behind the SQLiteDatabase stand-in.
 */
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static class InsertHelper {
        private final android.database.DatabaseUtils.InsertHelper helper;

        public InsertHelper(SQLiteDatabase db, String tableName) {
            helper = new android.database.DatabaseUtils.InsertHelper(db.database, tableName);
        }

        public long replace(ContentValues values) {
            return helper.replace(values);
        }

        public void close() {
            helper.close();
        }
    }
}
