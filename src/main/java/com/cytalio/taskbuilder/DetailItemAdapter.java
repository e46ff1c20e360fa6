/*
 * Adapter that turns each Item into a detaillist_item row showing the task title and a short form
 * of its stored date. Rows are reused through convertView, so both text views are set on every
 * call, including the failure path for the date.
 */
package com.cytalio.taskbuilder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailItemAdapter extends ArrayAdapter<Item>
{
    private Item item;
    private Context mContext;
    /**
     * This is the same list object passed to the superclass, so a position here picks the same
     * item the adapter counts.
     */
    private List<Item> itemList =  new ArrayList<>();

    public DetailItemAdapter(@NonNull Context context, ArrayList<Item> list)
    {
        super(context, 0 , list);
        mContext = context;
        itemList = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View listItem = convertView;
        if(listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(R.layout.detaillist_item,parent,false);

        Item item = itemList.get(position);

        TextView text= listItem.findViewById(R.id.task_name);
        String name = item.getTask();

        TextView date = listItem.findViewById(R.id.taskDate);
        text.setText(name);

        String currentDate = item.getUpdateDate();

        // A stored date such as "<year>-03-05 14:00:00" is shown as "Mar-05", with the month name
        // in the default locale. If parsing fails, the date view is cleared, so that a reused row
        // shows no other task's date.
        try
        {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newDate = s.parse(currentDate);
            s = new SimpleDateFormat("MMM-dd");
            currentDate = s.format(newDate);
            date.setText(currentDate);
        }
        catch (Exception e)
        {
            date.setText("");
            e.printStackTrace();
        }


        return listItem;
    }
}
