/*
 * Shared strings: intent extra keys, the three layout names that decide which screen is reopened,
 * and the delete dialog's texts.
 */
package com.cytalio.taskbuilder;

public interface Constant
{
    public static final String LAYOUT_NAME = "LayoutName";
    public static final String LIST_VIEW = "ListView";
    public static final String GRID_VIEW = "GridView";
    public static final String DETAIL_VIEW = "DetailView";
    public static final String DELETE_TITLE = "Are You sure want to Delete Data?";
    public static final String OK_BUTTON = "OK";
    public static final String CANCEL_BUTTON = "CANCEL";
    public static final String TEMP_CLICK_VALUE = "TempClickedvalue";
}
