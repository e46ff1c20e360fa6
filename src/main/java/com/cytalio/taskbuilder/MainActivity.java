/*
 * Loads every row of the tasks table, ordered by updated_date, and shows the rows through an
 * adapter that a subclass can choose. GridActivity overrides getContentLayout, getLayoutName and
 * newAdapter as hooks. onCreate sets the layout, opens the helper and calls updateUI before it
 * attaches the tap listener. The listener sends the tapped row's id and this screen's layout name
 * to the task screen. Menu choices start another screen and finish this one.
 */
package com.cytalio.taskbuilder;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The launcher's list screen: the task titles ordered by updated_date. Tap opens the task, and the
 * menu switches layouts or adds a task. GridActivity shows the same tasks in a grid.
 */
public class MainActivity extends AppCompatActivity
{
    private AbsListView listView;
    /**
     * Each updateUI call replaces this list. The click listener reads it by position, so it must
     * stay the list the current adapter was built on.
     */
    ArrayList<Item> list;
    private TaskDbHelper mhelper;
    private Intent intent;
    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        mhelper = new TaskDbHelper(this);
        // The layout from getContentLayout must hold an AbsListView with id tasks. That way a
        // ListView and a GridView can share this one field.
        listView = findViewById(R.id.tasks);

        // updateUI needs both mhelper and listView, so it has to run after the two assignments
        // above.
        updateUI();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                intent = new Intent(MainActivity.this, CommonTaskDisplay.class);
                // Position i indexes list directly, and the adapter's rows come from that same
                // list in the same order. The _id is passed on as its string form.
                intent.putExtra(Constant.TEMP_CLICK_VALUE, list.get(i).getId());
                intent.putExtra(Constant.LAYOUT_NAME, getLayoutName());
                startActivity(intent);
            }
        });
    }

    int getContentLayout()
    {
        return R.layout.activity_main;
    }

    /**
     * The layout name passed on, so that the next screen comes back here.
     */
    String getLayoutName()
    {
        return Constant.LIST_VIEW;
    }

    /**
     * This hook gets the freshly loaded list, so the rows shown and the list indexed on tap keep
     * one order.
     */
    ItemAdapter newAdapter(ArrayList<Item> list)
    {
        return new ItemAdapter(this, list);
    }

    /**
     * Loads all tasks into list, ordered by updated_date, and shows them.
     */
    public void updateUI()
    {
        list = new ArrayList<>();
        SQLiteDatabase db = mhelper.getReadableDatabase();
        // The order is by the text column. Times in "yyyy-MM-dd HH:mm:ss" form sort as text in
        // time order, so a row dated in March comes before one dated in May.
        Cursor cursor = db.query("tasks",
                new String[]{"_id", "title", "updated_date"}
                , null, null, null, null, "updated_date");
        while (cursor.moveToNext())
        {
            Item item = new Item();
            item.setId(cursor.getString(cursor.getColumnIndex("_id")));
            item.setTask(cursor.getString(cursor.getColumnIndex("title")));
            item.setUpdateDate(cursor.getString(cursor.getColumnIndex("updated_date")));
            list.add(item);
        }
        // The adapter is set before the cursor closes. Every value was already copied into an
        // Item, so the rows don't depend on the open cursor.
        listView.setAdapter(newAdapter(list));
        cursor.close();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    /**
     * Every choice except the date item starts its screen and finishes this one at once. The date
     * item does so only after a date is picked.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.addTask)
        {
            intent = new Intent(this, AddTaskActivity.class);
            intent.putExtra(Constant.LAYOUT_NAME, getLayoutName());
        }
        else if (id == R.id.listdata)
        {
            intent = new Intent(this, MainActivity.class);
        }
        else if (id == R.id.detaildata)
        {
            intent = new Intent(this, DetailActivity.class);
        }
        else if (id == R.id.gridData)
        {
            intent = new Intent(this, GridActivity.class);
        }
        else if (id == R.id.listdatewise)
        {
            // Nothing is started here. Only the date callback below starts the add screen and
            // finishes this one.
            datePickerDialog = new DatePickerDialog(this);
            datePickerDialog.show();
            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day)
                {
                    // DatePicker months are zero-based. If parsing fails, the task is saved
                    // without a date.
                    String formatDate = null;
                    try
                    {
                        // For example, day 5, month index 2 and year Y become "5/3/Y". This is
                        // parsed as dd/MM/yyyy and written back as "Y-03-05 00:00:00", the text
                        // form that updated_date holds.
                        Date ndate = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                        formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ndate);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    intent = new Intent(MainActivity.this, AddTaskActivity.class);
                    intent.putExtra("calenderDate", formatDate);
                    intent.putExtra(Constant.LAYOUT_NAME, getLayoutName());
                    startActivity(intent);
                    finish();
                }
            });
        }
        // The date branch starts its screen from onDateSet instead, so it is left out of the
        // immediate start.
        if (id != R.id.listdatewise)
        {
            startActivity(intent);
            // The screen that is started gets back here by starting the layout named in
            // LAYOUT_NAME, not by returning to this finished one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
