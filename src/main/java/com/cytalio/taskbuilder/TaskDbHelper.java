package com.cytalio.taskbuilder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the "tasks" table. updated_date is "yyyy-MM-dd HH:mm:ss" text; a
 * row inserted without one gets the time of its insert.
 */
public class TaskDbHelper extends SQLiteOpenHelper
{
    public TaskDbHelper(Context context)
    {
        super(context, "tasks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, "
                + "updated_date TEXT DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Version 1 is the only schema so far.
    }
}
