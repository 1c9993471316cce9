/*
 * Lazily created process-wide thread pool. getInstance builds the singleton with double-checked
 * locking on a volatile field. Its constructor fills the static executor that execute and
 * getExecutor use.
 */
package com.telrolia.ecloudbase.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolHelper {

  private static volatile ThreadPoolHelper instance;
  private static ThreadPoolExecutor executor;
  private static final int cpuCount = Runtime.getRuntime().availableProcessors();
  /**
   * Sizes scale with cores, e.g. 4 cores give 9 core and 27 maximum threads.
   */
  private static final int corePoolSize = cpuCount * 2 +1;
  private static final int maxPoolSize = corePoolSize * 3;
  /**
   * The queue holds at most 200 tasks; threads beyond the core size start only once it is full.
   */
  private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(200);
  private static final ThreadFactory threadFactory = new ThreadFactory() {
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    @Override public Thread newThread(Runnable r) {
      return new Thread(r, "线程id -> #" + threadCounter.getAndIncrement());
    }
  };

  private ThreadPoolHelper() {
    initExecutor();
  }

  public static ThreadPoolHelper getInstance() {
    if (instance == null) {
      synchronized (ThreadPoolHelper.class){
        if (instance == null) {
          instance = new ThreadPoolHelper();
        }
      }
    }
    return instance;
  }

  public static ThreadPoolExecutor getExecutor() {
    // Ensures the static executor exists before returning it.
    getInstance();
    return executor;
  }

  private void initExecutor(){
    // When the queue is full and all threads are busy, the oldest queued task is dropped for the
    // new one. Idle threads, core ones included, end after 200 ms.
    executor = new ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        200,
        TimeUnit.MILLISECONDS,
        workQueue,
        threadFactory,
        new ThreadPoolExecutor.DiscardOldestPolicy());
    executor.allowCoreThreadTimeOut(true);
  }

  public void execute(Runnable runnable) {
    executor.execute(runnable);
  }
}
