/*
 * Saves a new task when the user presses Back. A non-empty title is inserted into the tasks table,
 * together with the date from the "calenderDate" extra when that extra is present. The activity
 * then opens the screen named by the LAYOUT_NAME extra. An empty title saves nothing and opens
 * MainActivity. In both cases this screen finishes after starting the next one.
 */
package com.cytalio.taskbuilder;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

public class AddTaskActivity extends AppCompatActivity
{
    private EditText text ;
    private Intent intent ;
    TaskDbHelper mhelper ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mhelper = new TaskDbHelper(this) ;
        setContentView(R.layout.activity_notepad);
        text = findViewById(R.id.edit);
    }

    @Override
    public void onBackPressed()
    {
        String task = String.valueOf(text.getText());

        // An empty title skips the insert, so no blank row is written, and the caller's layout
        // name is not read.
        if(task.equals(""))
        {
            intent = new Intent(this, MainActivity.class);
        }
        else
        {
            // When this extra is absent, updated_date is left out of the values, so this insert
            // does not set that column.
            String calenderDate = getIntent().getStringExtra("calenderDate");
            SQLiteDatabase db = mhelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title", task);
            if (calenderDate != null)
            {
                values.put("updated_date", calenderDate);
            }
             // CONFLICT_REPLACE makes an insert that breaks a uniqueness constraint replace the
             // old row instead of failing; no _id is supplied here.
             db.insertWithOnConflict("tasks", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            String layoutName = getIntent().getStringExtra(Constant.LAYOUT_NAME);

            if (layoutName.equals(Constant.GRID_VIEW))
            {
                intent = new Intent(this, GridActivity.class);
            }
            else if (layoutName.equals(Constant.DETAIL_VIEW))
            {
                intent = new Intent(this, DetailActivity.class);
            }
            else if( layoutName.equals(Constant.LIST_VIEW))
            {
                intent = new Intent(this, MainActivity.class);
            }
            else
            {
                // An unknown layout name falls back to MainActivity, the same as LIST_VIEW.
                intent = new Intent(this, MainActivity.class);
            }
        }
        startActivity(intent);
        finish();
    }
}
