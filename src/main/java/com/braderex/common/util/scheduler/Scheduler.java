package com.braderex.common.util.scheduler;

import com.braderex.common.debug.Debug;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class represents a base scheduler
 * it must be run as a thread
 * Algorithm:
 * Find the value of next time to roll. Sleep until next time of rolling.
 * Execute the task at the time of running
 * Calculate the next execution time
 * Repeat
 *
 * Example:
    Scheduler scheduler = new Scheduler();
    scheduler.addSched(task);
    Thread thread = new Thread(scheduler, scheduler.getClass().getName());
    thread.start();
 */
public class Scheduler implements Runnable {
	private boolean _debug=false;
  private volatile boolean _bRunning=false;
  // use the handy TreeSet to accumulate the jobs in order of
  // their next execution time.
  private TreeSet _waitingQueue=new TreeSet( new ScheduleComparator());

  public boolean isRunning() {
    return _bRunning; }
  public void setRunning(boolean b) {
    _bRunning=b; }
  public void setDebug(boolean b){
  	_debug=b;
  }

	/**
	 * Add a schedule
	 * return true of the task is added
	 * The task is inserted in the waiting queue in order of its next execution time
	 */
	public boolean addSched(ISchedule sched) {
    if (_debug && sched != null){
      Debug.printStackTrace(Debug.CRITICAL, this.getClass().getName()+", adding a job to the schedule where its next execution time is " + ScheduleUtil.toString(sched.getNextExecutionTime()));
    }
    boolean rc=false;
    // A null schedule returns false without touching the queue.
    if (sched == null) {
      return rc;
    }
		// see if this is hi priority
    synchronized(_waitingQueue) {
      // The TreeSet orders and detects duplicates only through ScheduleComparator. A task that
      // compares equal to a queued one is not added.
      rc=_waitingQueue.add( sched );
      // if this newly added job is the only job or it is on the top,
      // notify the waiting thread to reset the wake-up time.
      ISchedule topSched = (ISchedule) _waitingQueue.first();
      // Only a new head can shorten the run loop's wait, so only then is it woken.
      if (topSched.equals(sched)) {
        if (_debug){
          Debug.printStackTrace(Debug.CRITICAL, this.getClass().getName()+", next execution time for schedule on the top:" + ScheduleUtil.toString(topSched.getNextExecutionTime()));
        }
        _waitingQueue.notify();
      }
    }
    return rc;
  }

  /*
  * This function updates a schedule
  * return true of the task is updated
  */
  public boolean updateSched(ISchedule sched) {
    // The non-short-circuit & makes addSched run even when the task was not queued. The result is
    // true only if both calls succeed.
    return cancelSched(sched) & addSched(sched);
  }

  /**
   * Return the first element in the waiting queue,
   * waiting until a job is added when the queue is empty.
   */
  private Object _firstSched() {
    synchronized(_waitingQueue) {
      // The loop re-checks after every wakeup. An interrupt is ignored and waiting resumes.
      while (_waitingQueue.size() == 0) {
        try{
          // Every time a newly added job is on top,
          // it will awake from sleep.
          if (_debug){
            Debug.printStackTrace(Debug.CRITICAL, this.getClass().getName()+", _fristSched(), before wait: " + System.currentTimeMillis());
          }
          _waitingQueue.wait(); // blocking until notified
          if (_debug){
            Debug.printStackTrace(Debug.CRITICAL, this.getClass().getName()+", _fristSched(): after wait: " + System.currentTimeMillis());
          }
        }
        catch (InterruptedException  ie) {}
      }
      // The lock is released on return, so the head may change before the caller uses it.
      return _waitingQueue.first();
    }
  }

  /**
   * Return the time until the first job is due, this is used when you want to sleep for this amount of time
   */
  private long _getDelayTime() {
    long now = ScheduleUtil.getCurrentTimeMillis();
    ISchedule t = (ISchedule)_waitingQueue.first();
    return t.getNextExecutionTime() - now  ;
  }

  /**
   * remove a schedule
   */
  private boolean remove(ISchedule sched) {
    synchronized(_waitingQueue) {
      return _waitingQueue.remove(sched);
    }
  }

  /**
   * cancel a schedule
   */
  public boolean cancelSched(ISchedule sched) {
    return remove(sched);
  }

  /**
   * return number of jobs in this scheduler
   */
  public int getSize() {
    return _waitingQueue.size();
  }

  public void printQueue(){
    synchronized(_waitingQueue){
      if (_waitingQueue==null)
        return;

      Iterator i=_waitingQueue.iterator();
      while ( i.hasNext()){
        ISchedule sched=(ISchedule)i.next();
        System.out.println(sched);
      }
    }
  }

  /**
   * Scheduler is runnable, it can be run as a thread
   */
  public void run() {
    long now=0;
    long delta=0;
    now = System.currentTimeMillis();
    // Loops while isRunning() is true; setRunning(false) ends it at the next pass.
    _bRunning = true;
    while( _bRunning ) {
      ISchedule sched=(ISchedule)_firstSched();

      // get the delta between now and when the next job is supposed
      // to be scheduled.
      now = System.currentTimeMillis();
      // Measured against the real clock.
      delta = sched.getNextExecutionTime()-now;

      if ( delta > 0 ) {
        /* Wait until the first job is due. If the job queue is
          modified meanwhile (a job added on top), the wait is notified
          and the loop recalculates which job needs to be run next.
        */
        synchronized(_waitingQueue) {
          try{
            if (_debug){
              Debug.printStackTrace(Debug.CRITICAL, this.getClass().getName()+", wait for: " + delta);
            }
            // wait releases the queue lock so addSched can insert meanwhile. A notify ends the
            // wait early, and the loop re-reads the head. A head added before the lock was taken
            // here sent its notify too early, so the loop re-reads it without waiting.
            if (!_waitingQueue.isEmpty() && _waitingQueue.first() == sched) {
              _waitingQueue.wait(delta);
            }
          }
          catch(InterruptedException ie){
            System.out.println("Interrupted");
          }
        }
      } else {
        // We've reached the time to run the job.
        // Run it now, then remove the job and recalculate the
        // next execution time for the job and insert the job
        // appropriately.

        // When job type is onetime, remove it from the schedule;
        // update the n next execution time of this task based on its type (hourly, weekly, daily, etc...)
        try {
          sched.execute();
        } catch (RuntimeException e) {
          Debug.printStackTrace(Debug.CRITICAL, this.getClass().getName()+", a job failed", e);
        }
        // The task must leave the set before its time changes. A key changed while queued would
        // break the TreeSet ordering used to find and remove it.
        if (!cancelSched(sched)) { continue; } // remove it; already cancelled elsewhere
        if (sched.getScheduleType() == ISchedule.ONE_TIME_TYPE ) { continue; }  // one time tasks only

        sched.updateNextExecutionTime();
        addSched(sched); // re-add them back for periodical tasks
      }
    }
  }

  public static void main(String[] arg){
  }

  public class ScheduleComparator implements Comparator {
    public int compare(Object o1, Object o2){
      ISchedule t1=(ISchedule )o1;
      ISchedule t2=(ISchedule )o2;

      // Only the sign of the gap counts, so tasks due even 1 ms apart are ordered, not merged.
      long delta=t1.getNextExecutionTime()-t2.getNextExecutionTime();
      // the two time can be the same, but they are different object,
      // if this is the case, just use the hashCode difference value.

      if (delta == 0){
        // Equal times fall back to the hash code difference.
        delta = (long) t1.hashCode()-t2.hashCode();
      }

      return (delta > 0) ? 1 : ((delta < 0) ? -1 : 0);
    }
  }
}
