package com.cytalio.taskbuilder;

import java.util.ArrayList;

/**
 * The tasks as cells of a grid. Everything else works as on the list screen.
 */
public class GridActivity extends MainActivity
{
    @Override
    int getContentLayout()
    {
        return R.layout.activity_grid;
    }

    @Override
    String getLayoutName()
    {
        return Constant.GRID_VIEW;
    }

    @Override
    ItemAdapter newAdapter(ArrayList<Item> list)
    {
        return new GridAdapter(this, list);
    }
}
