package com.cytalio.taskbuilder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the app, each started from the launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
    private final Context app = RuntimeEnvironment.getApplication();

    private String store(String title, String date)
    {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("updated_date", date);
        return String.valueOf(new TaskDbHelper(app).getWritableDatabase().insert("tasks", null, values));
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception
    {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Activity launch() throws Exception
    {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private List<String> titles(Activity screen)
    {
        AbsListView list = (AbsListView) screen.findViewById(screen instanceof DetailActivity ? R.id.itemlist : R.id.tasks);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View row = adapter.getView(i, null, list);
            TextView title = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.task_name);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void launcherOpensListOfStoredTasksByDate() throws Exception
    {
        store("Pay rent", "2026-05-01 09:00:00");
        store("Buy milk", "2026-01-10 09:00:00");

        Activity screen = launch();

        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(Arrays.asList("Buy milk", "Pay rent"), titles(screen));
    }
}
