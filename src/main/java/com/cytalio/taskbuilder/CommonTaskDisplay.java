/*
 * Shows one task's title, loaded by the _id passed in the TEMP_CLICK_VALUE extra, and offers edit
 * and delete from its menu. On Back it writes the text view's content back as that row's title and
 * returns to the screen named by LAYOUT_NAME. Edit hands the same _id and layout name on to
 * EditActivity. Delete asks for confirmation, removes the row and returns to the layout's screen.
 * getTextViewData runs in onCreate and stores the _id in passValue, which the menu handlers later
 * depend on.
 */
package com.cytalio.taskbuilder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CommonTaskDisplay extends AppCompatActivity
{
    TextView textview;
    private TextView displayTextView;
    private ListView listView;
    private TaskDbHelper mhelper;
    private ItemAdapter madapter;
    private Intent intent;
    /**
     * The task _id read from the launching intent by getTextViewData; the edit and delete menu
     * actions use it.
     */
    private String passValue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        mhelper = new TaskDbHelper(this);
        String value = getTextViewData();

        displayTextView = findViewById(R.id.edit_text);
        displayTextView.setText(value);
    }

    @Override
    public void onBackPressed()
    {
        String clickedValue = getIntent().getStringExtra(Constant.TEMP_CLICK_VALUE);
        int result = 0;
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String task = String.valueOf(displayTextView.getText());
        ContentValues values = new ContentValues();
        values.put("title", task);
        // result is the number of changed rows, 0 when no row has this _id; the branches below use
        // it to decide whether to go back to a list screen.
        result = db.update("tasks", values, "_id=?", new String[]{String.valueOf(clickedValue)});
        String layoutName = getIntent().getStringExtra(Constant.LAYOUT_NAME);

        // Each branch requires at least one changed row as well as a matching layout name. Otherwise
        // no screen is started and this one only closes.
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

        // The intent field is assigned only in the branches above, so it is still null when none
        // of them matched.
        if (intent != null)
        {
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns the title of the row whose _id is in the TEMP_CLICK_VALUE extra, or "" when no row
     * matches. It also saves that _id in passValue, and closes the cursor and database before
     * returning.
     */
    public String getTextViewData()
    {
        String data = "";
        SQLiteDatabase db = mhelper.getWritableDatabase();
        passValue = getIntent().getStringExtra(Constant.TEMP_CLICK_VALUE) ;
        Cursor cursor = db.rawQuery("select * from tasks where _id = ? ",
                new String[] {passValue});
        // moveToFirst is false for an empty result, so data stays "".
        if(cursor!=null && cursor.moveToFirst())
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Delete returns at once; the confirmation dialog then decides whether anything is
        // removed.
        int id = item.getItemId();
        if (id == R.id.delete)
        {
            deleteUI(passValue);
            return true;
        }

        String layoutName = getIntent().getStringExtra(Constant.LAYOUT_NAME);
        // Both extras are passed on so EditActivity updates the same row and returns to the same
        // layout; finishing here keeps this screen off the back stack behind the editor.
        if (id == R.id.edit)
        {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra(Constant.TEMP_CLICK_VALUE, passValue);
            intent.putExtra(Constant.LAYOUT_NAME, layoutName);
            startActivity(intent);
            finish();
        }
        // Unhandled items, and the edit item after its screen starts, go to the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation first. CANCEL has no listener and only closes the dialog. OK deletes
     * the row with this _id and opens the screen named by LAYOUT_NAME, or none if the name is
     * unknown.
     */
    public void deleteUI(final String id)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle(Constant.DELETE_TITLE)
                .setPositiveButton(Constant.OK_BUTTON, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        SQLiteDatabase db = mhelper.getWritableDatabase();
                        // The id is bound as a query argument, not joined into the SQL text.
                        db.delete("tasks", "_id=?", new String[]{id});
                        db.close();

                        String layoutName = getIntent().getStringExtra(Constant.LAYOUT_NAME);
                        Intent intent;
                        if(layoutName.equals(Constant.GRID_VIEW))
                        {
                            intent = new Intent(CommonTaskDisplay.this, GridActivity.class);
                        }
                        else if (layoutName.equals(Constant.LIST_VIEW))
                        {
                            intent = new Intent(CommonTaskDisplay.this, MainActivity.class);
                        }
                        else if (layoutName.equals(Constant.DETAIL_VIEW))
                        {
                            intent = new Intent(CommonTaskDisplay.this, DetailActivity.class);
                        }
                        else
                        {
                            intent = null;
                        }

                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                        finish();
                    }

                })
                 .setNegativeButton(Constant.CANCEL_BUTTON, null);
        alertDialog.create().show();
    }

       /**
        * Reads every task into Item objects holding _id, title and date, then sets a new
        * ItemAdapter on listView while madapter is null.
        */
       public void updateUI()
       {
           ArrayList<Item> itemList = new ArrayList<>();

           SQLiteDatabase db = mhelper.getReadableDatabase();

           // The rows are ordered by updated_date. Dates stored as "yyyy-MM-dd HH:mm:ss" text sort
           // in time order, for example "-03-05 14:00:00" comes before "-11-01 09:00:00" within a
           // year, and SQLite puts NULL dates first in ascending order.
           Cursor cursor = db.query("tasks",
                   new String[]{"_id", "title", "updated_date"}
                   , null, null, null, null, "updated_date");
           while (cursor.moveToNext()) {
               int idx = cursor.getColumnIndex("title");
               int idx_id = cursor.getColumnIndex("_id");
               int date_idx = cursor.getColumnIndex("updated_date");

               String clickValue = cursor.getString(idx_id);
               String taskItem = cursor.getString(idx);
               String updateDate = cursor.getString(date_idx);
               Item item = new Item();

               item.setId(clickValue);
               item.setTask(taskItem);
               item.setUpdateDate(updateDate);

               itemList.add(item);
           }

           if (madapter == null)
           {
               listView.setAdapter(new ItemAdapter(this, itemList));
           }
           cursor.close();
           db.close();
       }

}
