/*
 * Drives the app through Robolectric as a user would. The tests start from the launcher intent,
 * move between screens through each screen's own options menu, taps and back presses, and check
 * both what the screens show and what the tasks table holds. A started screen is never followed
 * automatically, so next() takes the shadow's next started intent and builds that activity itself.
 * Tests that need rows call storeTwoTasks first, and the empty-table checks rely on each test
 * starting with an empty database.
 */
package com.cytalio.taskbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the app, each started from the launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
    /**
     * These are the titles in updated_date order. storeTwoTasks inserts them in the opposite
     * order, so a screen that showed insert order would fail the comparison.
     */
    private static final List<String> TWO_TASKS = Arrays.asList("Buy milk", "Pay rent");
    /**
     * These are the three layouts the loops run over. The date-picker test uses only the first
     * two.
     */
    private static final int[] SCREENS = {R.id.listdata, R.id.detaildata, R.id.gridData};

    private final Context app = RuntimeEnvironment.getApplication();

    private void storeTwoTasks()
    {
        SQLiteDatabase db = new TaskDbHelper(app).getWritableDatabase();
        // Pay rent is inserted first, so it gets _id 1 and Buy milk gets _id 2. Its later date
        // still puts Pay rent second on screen, which is why row 1 is Pay rent while the id "2"
        // used later deletes Buy milk.
        for (String[] task : new String[][]{{"Pay rent", "2026-05-01 09:00:00"}, {"Buy milk", "2026-03-05 14:00:00"}})
        {
            ContentValues values = new ContentValues();
            values.put("title", task[0]);
            values.put("updated_date", task[1]);
            db.insert("tasks", null, values);
        }
        db.close();
    }

    /** The stored column, in _id order. */
    private List<String> stored(String column)
    {
        SQLiteDatabase db = new TaskDbHelper(app).getReadableDatabase();
        // _id order follows insertion, not the date order the screens use, so stored() checks
        // storage apart from display.
        Cursor cursor = db.query("tasks", new String[]{column}, null, null, null, null, "_id");
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext())
        {
            values.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return values;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception
    {
        // Launch and started intents name only a component, so the class is loaded by its name.
        // setup() then takes the activity through the usual lifecycle up to resumed and visible.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent missingTask(Class<? extends Activity> screen)
    {
        // No test inserts id 99, so it stands for a task that is gone. The grid layout name gives
        // the screen somewhere to return to.
        return new Intent(app, screen).putExtra(Constant.TEMP_CLICK_VALUE, "99")
                .putExtra(Constant.LAYOUT_NAME, Constant.GRID_VIEW);
    }

    private Activity launch() throws Exception
    {
        // The manifest's launcher entry is used, so these tests also check which activity the app
        // opens first.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the screen that the given one started. */
    private Activity next(Activity screen) throws Exception
    {
        // getNextStartedActivity removes the intent it returns, so each call gives the following
        // start, or null when none is left.
        return open(shadowOf(screen).getNextStartedActivity());
    }

    /** Picks an item of the screen's own options menu. */
    private Activity select(Activity screen, int item)
    {
        // No action bar exists here to click. A PopupMenu supplies an empty Menu, the screen
        // inflates its own items into it, and the chosen item goes straight to the handler.
        Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(item));
        return screen;
    }

    private Activity choose(Activity screen, int item) throws Exception
    {
        return next(select(screen, item));
    }

    private AbsListView list(Activity screen)
    {
        // The detail screen keeps its rows in itemlist, and the other layouts keep theirs in
        // tasks.
        return screen.findViewById(screen instanceof DetailActivity ? R.id.itemlist : R.id.tasks);
    }

    private List<String> titles(Activity screen)
    {
        AbsListView list = list(screen);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
        {
            // Passing no convertView builds a fresh row for every position. A list or grid row is
            // a bare TextView, and a detail row keeps its title in task_name.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.task_name))).getText().toString());
        }
        return titles;
    }

    private Activity tap(Activity screen, int position) throws Exception
    {
        AbsListView list = list(screen);
        // The screen's own click listener runs with this position, as with a real tap.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return next(screen);
    }

    private Activity typeAndGoBack(Activity screen, int field, String text) throws Exception
    {
        ((EditText) screen.findViewById(field)).setText(text);
        // A back press is how the add and edit screens store the text and leave, so the intent
        // they start is what gets checked.
        screen.onBackPressed();
        return next(screen);
    }

    private void answer(int button)
    {
        // The button click posts the dialog's handling to the main looper, and idling runs it
        // before the assertions read its effects.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensListOfStoredTasksByDate() throws Exception
    {
        storeTwoTasks();

        Activity screen = launch();

        assertEquals(MainActivity.class, screen.getClass());
        // Buy milk comes first by its earlier date, although it was inserted second.
        assertEquals(TWO_TASKS, titles(screen));
    }

    @Test
    public void menuOfEachScreenSwitchesLayout() throws Exception
    {
        Activity list = launch();
        Activity detail = choose(list, R.id.detaildata);
        Activity grid = choose(detail, R.id.gridData);
        Activity listAgain = choose(grid, R.id.listdata);

        assertEquals(DetailActivity.class, detail.getClass());
        assertEquals(GridActivity.class, grid.getClass());
        assertEquals(MainActivity.class, listAgain.getClass());
        // Every switch finishes the screen it left, so old layouts are not left running.
        assertTrue(list.isFinishing() && detail.isFinishing() && grid.isFinishing());
    }

    @Test
    public void detailRowShowsTitleWithMonthAndDay() throws Exception
    {
        storeTwoTasks();
        Activity detail = choose(launch(), R.id.detaildata);

        View row = list(detail).getChildAt(0);
        assertEquals("Buy milk", ((TextView) row.findViewById(R.id.task_name)).getText().toString());
        // The date line is derived from the stored updated_date as an abbreviated month and a
        // two-digit day.
        assertEquals("Mar-05", ((TextView) row.findViewById(R.id.taskDate)).getText().toString());
    }

    @Test
    public void tapOnSecondRowOfEachScreenOpensThatTaskAndBackReturns() throws Exception
    {
        storeTwoTasks();
        for (int layout : SCREENS)
        {
            Activity screen = choose(launch(), layout);
            assertEquals(TWO_TASKS, titles(screen));

            // Every layout lists TWO_TASKS in the same order, as checked just above, so row 1 is
            // always Pay rent.
            Activity task = tap(screen, 1);
            assertEquals("Pay rent", ((TextView) task.findViewById(R.id.edit_text)).getText().toString());

            task.onBackPressed();
            // Back from the task screen starts the layout it was opened from, which was carried in
            // LAYOUT_NAME.
            assertEquals(screen.getClass(), next(task).getClass());
        }

        // A task that is gone: back closes its screen and opens no other.
        Activity gone = open(missingTask(CommonTaskDisplay.class));
        // With no stored row to show, the task screen still closes on back.
        gone.onBackPressed();
        assertTrue(gone.isFinishing());
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void addedTaskIsStoredAndShownOnTheScreenThatOpenedIt() throws Exception
    {
        for (int layout : SCREENS)
        {
            Activity screen = choose(launch(), layout);
            // Each title includes the layout's id, so every pass adds a distinct task that the
            // reopened screen must list.
            Activity back = typeAndGoBack(choose(screen, R.id.addTask), R.id.edit, "Task " + layout);

            assertEquals(screen.getClass(), back.getClass());
            assertTrue(titles(back).contains("Task " + layout));
        }
        // Without a picked date, a task is stored with the time of its insert.
        assertFalse(stored("updated_date").contains(null));
    }

    @Test
    public void emptyNewTaskStoresNothingAndReturnsToList() throws Exception
    {
        Activity add = choose(choose(launch(), R.id.gridData), R.id.addTask);

        // Even when opened from the grid, an empty title returns to the list screen and stores no
        // row.
        assertEquals(MainActivity.class, typeAndGoBack(add, R.id.edit, "").getClass());
        assertTrue(stored("title").isEmpty());
    }

    @Test
    public void taskAddedForPickedDateCarriesThatDate() throws Exception
    {
        for (int layout : new int[]{R.id.listdata, R.id.detaildata})
        {
            // This uses select, not choose, because the date item starts nothing until a date is
            // picked, as the next assertion checks.
            Activity screen = select(choose(launch(), layout), R.id.listdatewise);
            assertNull(shadowOf(screen).getNextStartedActivity());

            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month index 2 is the third month, which matches the +1 applied in MainActivity's
            // onDateSet.
            picker.updateDate(2026, 2, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button's date callback is posted, and idling runs it so that the add
            // screen is started.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(screen.getClass(), typeAndGoBack(next(screen), R.id.edit, "Dentist").getClass());
        }
        // Both tasks hold midnight of the picked day in the format MainActivity builds. Titles
        // aren't checked here.
        assertEquals(Arrays.asList("2026-03-05 00:00:00", "2026-03-05 00:00:00"), stored("updated_date"));
    }

    @Test
    public void editedTitleIsStoredAndShownOnTheOpeningScreen() throws Exception
    {
        storeTwoTasks();
        Activity edit = choose(tap(choose(launch(), R.id.gridData), 1), R.id.edit);
        EditText field = edit.findViewById(R.id.edit_text);
        assertEquals("Pay rent", field.getText().toString());
        // A selection start of 8 is the length of "Pay rent", so the cursor sits at the end of the
        // loaded title.
        assertEquals(8, field.getSelectionStart());

        Activity back = typeAndGoBack(edit, R.id.edit_text, "Pay rent today");

        assertEquals(GridActivity.class, back.getClass());
        // The edited title replaces the old one in place and is still listed after Buy milk.
        assertEquals(Arrays.asList("Buy milk", "Pay rent today"), titles(back));

        // A task that is gone: back says so, closes the editor and opens no other screen.
        Activity gone = open(missingTask(EditActivity.class));
        ((EditText) gone.findViewById(R.id.edit_text)).setText("Pay rent");
        gone.onBackPressed();
        // An edit of a task that is gone reports the failure as a toast instead of writing
        // anything.
        assertEquals("Data not Updated", ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void clearedEditKeepsTitleAndReturnsToList() throws Exception
    {
        storeTwoTasks();
        Activity edit = choose(tap(choose(launch(), R.id.detaildata), 1), R.id.edit);

        assertEquals(MainActivity.class, typeAndGoBack(edit, R.id.edit_text, "").getClass());
        // The stored titles are unchanged and in _id order, so a cleared edit writes nothing.
        assertEquals(Arrays.asList("Pay rent", "Buy milk"), stored("title"));
    }

    @Test
    public void deleteFromTaskScreenAsksFirst() throws Exception
    {
        storeTwoTasks();
        Activity task = select(tap(choose(launch(), R.id.detaildata), 1), R.id.delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Delete first asks through an alert dialog whose title is the shared constant.
        assertEquals(Constant.DELETE_TITLE, shadowOf(ask).getTitle());

        // Cancel dismisses the dialog, starts nothing and leaves both rows stored.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertNull(shadowOf(task).getNextStartedActivity());
        assertEquals(2, stored("title").size());

        select(task, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        // After OK the task screen starts the layout it came from, and that layout shows only the
        // remaining row.
        Activity back = next(task);

        assertEquals(DetailActivity.class, back.getClass());
        assertEquals(Arrays.asList("Buy milk"), titles(back));

        // Opened under a layout name that no screen has: OK still deletes, then only closes.
        Activity other = open(new Intent(app, CommonTaskDisplay.class).putExtra(Constant.TEMP_CLICK_VALUE, "2")
                .putExtra(Constant.LAYOUT_NAME, "other"));
        // Id "2" is Buy milk, the last row left after Pay rent was deleted above.
        select(other, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(stored("title").isEmpty());
    }

    @Test
    public void longPressOnDetailRowDeletesItInPlace() throws Exception
    {
        storeTwoTasks();
        Activity detail = choose(launch(), R.id.detaildata);
        ListView list = (ListView) list(detail);
        // The long-click listener is called directly for row 0, which is Buy milk.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));

        // The long press opens a popup window whose content is a ListView. Clicking its first
        // entry brings up the confirmation that OK answers below.
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(popup.getAdapter().getView(0, null, popup), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        answer(DialogInterface.BUTTON_POSITIVE);

        // Only Pay rent is left, both in the table and on the same detail screen.
        assertEquals(Arrays.asList("Pay rent"), stored("title"));
        assertEquals(Arrays.asList("Pay rent"), titles(detail));
        // The detail screen refreshes its rows in place and starts no other screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
