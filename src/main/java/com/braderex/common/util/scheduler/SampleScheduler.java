/*
 * Demonstrates the scheduler by wrapping a Scheduler, running it on its own thread and feeding it
 * sixteen hourly sample tasks. Tasks can be added after start() because addSched takes the queue
 * lock and wakes the waiting thread when a new task becomes the earliest.
 */
package com.braderex.common.util.scheduler;

/**
 * This is a sample scheduler to run and demo this schedule.
 * this scheduler manages many tasks
 */
public class SampleScheduler {

  Scheduler scheduler = null;

  public SampleScheduler () {
  	scheduler = new Scheduler();
  }
  
  public void addTask(ISchedule task) {
  	scheduler.addSched(task);
  }

  /** 
   * start this sample scheduler
   */
  public void start() {
  	// The thread is named after the scheduler's class; its run() waits on the empty queue until a
  	// task arrives.
  	Thread thread = new Thread(scheduler, scheduler.getClass().getName());
  	thread.start();
  }

  public static void main(String[] args) {
    SampleScheduler sampleScheduler = new SampleScheduler();
    // The scheduler starts before any task is added, so its thread first blocks, and each added
    // task that becomes earliest wakes it.
    sampleScheduler.start();
  	
 	  System.out.println("This sample scheduler demonstrates how this scheduler package may be used. ");
    System.out.println("Its schedule contains many periodic (hourly) tasks.");
    System.out.println("The first task is scheduled to run at 5 minute after the hour.");
    System.out.println("The second task is scheduled to run at 10 minute after the hour and so on ...");
    System.out.println("In between the 30-50 minutes after the hour, tasks will run on even minute.");
    
  	// SampleTask(n) is first due at minute n of this hour, or of a later hour if that time has
  	// passed, then repeats hourly.
  	ISchedule t1 = new SampleTask(5);
  	ISchedule t2 = new SampleTask(10);
  	ISchedule t3 = new SampleTask(15);
  	ISchedule t4 = new SampleTask(20);
  	ISchedule t5 = new SampleTask(25);
  	ISchedule t6 = new SampleTask(30);
  	ISchedule t32 = new SampleTask(32);
  	ISchedule t34 = new SampleTask(34);
  	ISchedule t36 = new SampleTask(36);
  	ISchedule t38 = new SampleTask(38);
  	ISchedule t40 = new SampleTask(40);
  	ISchedule t42 = new SampleTask(42);
  	ISchedule t44 = new SampleTask(44);
  	ISchedule t46 = new SampleTask(46);
  	ISchedule t48 = new SampleTask(48);
  	ISchedule t50 = new SampleTask(50);
  	sampleScheduler.addTask(t1);
  	sampleScheduler.addTask(t2);
  	sampleScheduler.addTask(t3);
  	sampleScheduler.addTask(t4);
  	sampleScheduler.addTask(t5);
  	sampleScheduler.addTask(t6);
  	sampleScheduler.addTask(t32);
  	sampleScheduler.addTask(t34);
  	sampleScheduler.addTask(t36);
  	sampleScheduler.addTask(t38);
  	sampleScheduler.addTask(t40);
  	sampleScheduler.addTask(t42);
  	sampleScheduler.addTask(t44);
  	sampleScheduler.addTask(t46);
  	sampleScheduler.addTask(t48);
  	// main returns here, but the non-daemon scheduler thread keeps the program running.
  	sampleScheduler.addTask(t50);
  	
  }
  
}
