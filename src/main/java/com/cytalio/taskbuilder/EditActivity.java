/*
 * Edits a task's title. It loads the row whose _id arrives in the TEMP_CLICK_VALUE extra into an
 * EditText. On Back it writes the text back and opens the screen named by LAYOUT_NAME, starting it
 * in a cleared task. An emptied field saves nothing and leads to MainActivity.
 */
package com.cytalio.taskbuilder;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class EditActivity extends AppCompatActivity
{
    TextView textview;
    private EditText editTextView;
    private ListView listView;
    private TaskDbHelper mhelper;
    private ItemAdapter madapter;
    private Intent intent;
    private String passedvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        mhelper = new TaskDbHelper(this);
        String value = getTextViewData();
        editTextView = findViewById(R.id.edit_text);
        editTextView.setText(value);

        // Puts the caret after the loaded text so typing continues the title; an 8-character title
        // puts it at 8.
        editTextView.setSelection(editTextView.getText().length());
    }

    @Override
    public void onBackPressed()
    {
        String clickedValue = getIntent().getStringExtra(Constant.TEMP_CLICK_VALUE);
        int result = 0;
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String task = String.valueOf(editTextView.getText());

        // Empty text leaves the stored title unchanged rather than blanking it, and the row is not
        // deleted.
        if( task.equals(""))
        {
            intent = new Intent(this, MainActivity.class);
        }
        else
        {
            ContentValues values = new ContentValues();
            values.put("title", task);
            // result counts the changed rows and is 0 when no row has this _id, which sends
            // control to the Toast branch.
            result = db.update("tasks", values, "_id=?", new String[]{String.valueOf(clickedValue)});
            String layoutName = getIntent().getStringExtra(Constant.LAYOUT_NAME);

            if(layoutName.equals(Constant.GRID_VIEW) && result >0)
            {
                intent = new Intent(this, GridActivity.class);
            }
            else if(layoutName.equals(Constant.DETAIL_VIEW) && result >0)
            {
                intent = new Intent(this, DetailActivity.class);
            }
            else if(layoutName.equals(Constant.LIST_VIEW) && result >0)
            {
                intent = new Intent(this, MainActivity.class);
            }
            else
            {
                // Reached when no row was updated or the layout name is unknown. No screen is
                // started then, and this one only closes.
                Toast.makeText(getApplicationContext(), "Data not Updated", Toast.LENGTH_SHORT).show();
            }
        }

        if (intent != null)
        {
            // NEW_TASK together with CLEAR_TASK removes the activities already in the task, so
            // Back from the target screen does not return to earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns the title of the row whose _id is in the extra, or "" if none matches, and stores
     * that _id in passedvalue.
     */
    public String getTextViewData()
    {
        String data = "";
        SQLiteDatabase db = mhelper.getWritableDatabase();
        passedvalue = getIntent().getStringExtra(Constant.TEMP_CLICK_VALUE);
        Cursor cursor = db.rawQuery("select * from tasks where _id = ? ",
                new String[]{passedvalue});

        // moveToFirst is false when no row matched, leaving data as "".
        if (cursor != null && cursor.moveToFirst())
        {
            data = cursor.getString(cursor.getColumnIndex("title"));
        }
        if (cursor != null)
        {
            cursor.close();
        }
        db.close();
        return data;
    }

}
