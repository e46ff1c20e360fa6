package com.cytalio.taskbuilder;

/**
 * One row of the tasks table: its _id, title and updated_date, all as strings.
 */
public class Item
{
    private String id;
    private String task;
    private String updateDate;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTask()
    {
        return task;
    }

    public void setTask(String task)
    {
        this.task = task;
    }

    public String getUpdateDate()
    {
        return updateDate;
    }

    public void setUpdateDate(String updateDate)
    {
        this.updateDate = updateDate;
    }
}
