/*
 * Lists every task with its date and lets the user open, delete or add tasks, or switch to another
 * layout. updateUI reloads the whole list from the tasks table and replaces the adapter, so it
 * runs at start and again after each delete. A tap opens CommonTaskDisplay for that row, and a
 * long press offers a popup delete. The options menu either starts another screen and finishes
 * this one, or, for the date item, lets the user pick a date and then opens AddTaskActivity with
 * it. Screens that should come back here receive DETAIL_VIEW as their layout name.
 */
package com.cytalio.taskbuilder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DetailActivity extends AppCompatActivity
{
    private ListView listView;
    /**
     * The items behind the adapter, in the same order, so a row's position picks its task;
     * updateUI replaces the list on each reload.
     */
    ArrayList<Item> list;
    private TaskDbHelper mhelper;
    private DetailItemAdapter mAdapter;
    private GridAdapter gridAdapter;
    private String task_id;
    private Intent intent;
    private DatePickerDialog datePickerDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        mhelper = new TaskDbHelper(this);
        listView = findViewById(R.id.itemlist);

        updateUI();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // For an ArrayAdapter the row id l equals the position, so it indexes list
                // directly: the third row gives l = 2 and list.get(2).
                String tempClickvalue = list.get((int) l).getId();
                intent = new Intent(DetailActivity.this, CommonTaskDisplay.class);
                intent.putExtra(Constant.TEMP_CLICK_VALUE, tempClickvalue);
                // DETAIL_VIEW makes the display, edit and delete paths return to this screen.
                intent.putExtra(Constant.LAYOUT_NAME,Constant.DETAIL_VIEW);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                String row_id = list.get((int) l).getId();
                popMenu(view, row_id);
                // Returning true consumes the long press, so the ordinary click does not fire as
                // well.
                return true;
            }
        });
    }

    /**
     * Rebuilds list from all rows of tasks, ordered by updated_date, and sets a fresh
     * DetailItemAdapter on the ListView.
     */
    public void updateUI()
    {
        list = new ArrayList<>();
        SQLiteDatabase db = mhelper.getReadableDatabase();

        Cursor cursor = db.query("tasks",
                new String[]{"_id", "title", "updated_date"}
                , null, null, null, null, "updated_date");
        while (cursor.moveToNext())
        {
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

            list.add(item);
        }


        // A new adapter is built on each call so that deleted rows disappear. list is replaced at
        // the same time, which keeps the click handlers' indexes in step with the rows shown.
        mAdapter = new DetailItemAdapter(this, list);
        listView.setAdapter(mAdapter);

        if(mAdapter==null)
        {
            listView.setAdapter(mAdapter);
        }

        cursor.close();
        db.close();
    }

    /**
     * Shows popup_menu anchored on the pressed row. Only the delete item is handled; other items
     * return false.
     */
    public void popMenu(View v,final String row_id)
    {
        PopupMenu menu = new PopupMenu(DetailActivity.this, v);
        menu.inflate(R.menu.popup_menu);

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    // deleteUI asks for confirmation before anything is removed.
                    deleteUI(row_id);

                    return true;
                }
                return false;
            }
        });
        menu.show();
    }

    /**
     * On OK it deletes the row and reloads the list in place, while this screen stays open.
     */
    public void deleteUI(final String task_id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(Constant.DELETE_TITLE)
                .setPositiveButton(Constant.OK_BUTTON, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = mhelper.getWritableDatabase();
                        db.delete("tasks", "_id=?", new String[]{task_id});
                        db.close();
                        updateUI();
                    }
                })
                .setNegativeButton(Constant.CANCEL_BUTTON, null);
        alertDialog.create().show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each branch except the date item assigns intent; the shared block below starts it and
        // finishes this screen.
        int id = item.getItemId();
        if (id == R.id.addTask)
        {
            intent = new Intent(DetailActivity.this,AddTaskActivity.class);
            intent.putExtra(Constant.LAYOUT_NAME,Constant.DETAIL_VIEW);
        }
        else if(id == R.id.listdata)
        {
            intent = new Intent(DetailActivity.this,MainActivity.class);
        }
        else if(id == R.id.detaildata)
        {
            // Starting this same class and finishing the current one gives a new instance with a
            // freshly loaded list.
            intent = new Intent(DetailActivity.this,DetailActivity.class);
        }
        else if(id == R.id.gridData)
        {
            intent = new Intent(DetailActivity.this,GridActivity.class);
        }
        else if(id == R.id.listdatewise)
        {
            // The picker's callback starts AddTaskActivity later, so the shared start below skips
            // this menu id.
            datePickerDialog = new DatePickerDialog(this);
            datePickerDialog.show();
            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // The picker's month is zero-based, so 1 is added: day 5 with month 2 gives
                    // "5/3/" followed by the year.
                    String calenderDate = day + "/" + (month + 1) + "/" + year;
                    if (!(calenderDate == null))
                    {
                        // Parsing accepts one-digit day and month, and the result is reformatted
                        // with a zero time. For example "5/3/Y" becomes "Y-03-05 00:00:00", the
                        // form DetailItemAdapter parses. If parsing fails, formatDate stays null
                        // and AddTaskActivity stores no date.
                        SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
                        Date ndate = null;
                        String formatDate = null;
                        try
                        {
                            ndate = spf.parse(calenderDate);
                            spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            formatDate = spf.format(ndate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent = new Intent(DetailActivity.this, AddTaskActivity.class);
                        intent.putExtra("calenderDate", formatDate);
                        intent.putExtra(Constant.LAYOUT_NAME,Constant.DETAIL_VIEW);
                    }
                    startActivity(intent);
                    finish();

                }

            });
        }
        // The date item is excluded because its screen is started from the picker callback;
        // starting here would launch whatever intent the field already held.
        if(id != R.id.listdatewise)
        {
            startActivity(intent);
            finish();
        }

            return super.onOptionsItemSelected(item);
    }
}
