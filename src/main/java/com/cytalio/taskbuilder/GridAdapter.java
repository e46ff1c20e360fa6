package com.cytalio.taskbuilder;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Each cell of the grid screen shows the task title, as a row of the list screen does.
 */
public class GridAdapter extends ItemAdapter
{
    public GridAdapter(@NonNull Context context, ArrayList<Item> list)
    {
        super(context, list);
    }
}
