package com.braderex.common.util.threadpool;

/**
 * A task is a piece of work that should be performed.  This can be anything
 * from a simple operation such as adding two numbers to a complex operation
 * such as launching a rocket into space.  This interface should be subclassed
 * to handle nearly any variety of operation.  Any 'operational' parameter
 * passing should be handled in a task's constructor.
 *
 */
public interface ITask {
    /**
     * Sentinel compared by identity. A PooledThread that removes this instance exits instead of
     * executing it. Each instance queued retires exactly one worker.
     */
    public static final ITask FINAL_TASK = new ITask() {
        /**
             * Performs the required operation.
             */
        public void execute() {
            //end the task.  we are done...
        }
    };

    public void execute();

}

//EOC
