/*
 * Holds a count, a total time and a current value. Every accessor is synchronized on the instance,
 * so updates from concurrent requests are not lost.
 */
package com.velnoza.jbp.sas.management.stats;

/**
 * One statistic: a count, a total time and a current value.
 */
public class StatisticImpl {

	public static final String OK_STATUS = "OK";
	public static final String FAIL_STATUS = "FAIL";

	private long count;
	private long totalTime;
	private long current;

	/**
	 * increment, decrement and incrementCount change only count. A negative amount lowers it, and
	 * nothing stops it going below zero.
	 */
	public synchronized void increment() {
		count++;
	}

	public synchronized void decrement() {
		count--;
	}

	public synchronized void incrementCount(long amount) {
		count += amount;
	}

	public synchronized void setCount(long count) {
		this.count = count;
	}

	public synchronized long getCount() {
		return count;
	}

	public synchronized void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public synchronized long getTotalTime() {
		return totalTime;
	}

	public synchronized void setCurrent(long current) {
		this.current = current;
	}

	public synchronized long getCurrent() {
		return current;
	}
}
