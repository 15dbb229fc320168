/*
 * Callback reporting a named task's outcome: a result object on success, a message on failure.
 */
package com.daldebex.httptask.impl;

public interface HttpTaskCompleteListener
{
    public abstract void onTaskSuc(final String taskName, final Object obj);
    public abstract void onTaskFail(final String taskName, final String msg);
}
