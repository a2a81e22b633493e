/*
 * Runs background work on one shared worker thread. For a UITask, fetchData runs on that worker
 * and its result is delivered to handleData through a DataHandler.
 */
package net.torroria.app.common;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
	public static void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * A single-thread executor runs tasks one at a time in submission order, so a slow task delays
	 * every later one.
	 */
	static ExecutorService threadPool = Executors.newSingleThreadExecutor();
	
	public static void execute(Runnable task) {
		threadPool.execute(task);
	}
	
	public static abstract class UITask<T> {
		public abstract T fetchData();
		public abstract void handleData(T data);
	}
	
	public static <T> void execute(final UITask<T> task) {
		// The handler binds to the calling thread's Looper, so execute(UITask) must be called from
		// a thread that has one, normally the UI thread.
		final Handler dataHandler = new DataHandler<T>() {
			@Override
			protected void handleData(T data) {
				task.handleData(data);
			}
		};

		Runnable r = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = task.fetchData();
				dataHandler.sendMessage(msg);
			}
		};
		
		execute(r);
	}
}
