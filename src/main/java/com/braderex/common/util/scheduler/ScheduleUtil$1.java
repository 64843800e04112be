/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.braderex.common.util.scheduler;

class ScheduleUtil$1
{
}
