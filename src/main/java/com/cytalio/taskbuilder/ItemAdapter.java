/*
 * Maps each Item of the list to the platform's single-text row and sets that row's text to the
 * task title. GridAdapter reuses it unchanged.
 */
package com.cytalio.taskbuilder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Each row of the list screen shows the task title.
 */
public class ItemAdapter extends ArrayAdapter<Item>
{
    public ItemAdapter(@NonNull Context context, ArrayList<Item> list)
    {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // The cast relies on the row layout's root being a TextView. The default toString text
        // that the base adapter puts there is overwritten on the next line.
        TextView text = (TextView) super.getView(position, convertView, parent);
        text.setText(getItem(position).getTask());
        return text;
    }
}
