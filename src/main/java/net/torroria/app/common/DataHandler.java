/*
 * Bridges a worker result back to the handler's thread: each Message's obj is cast to T and passed
 * to handleData.
 */
package net.torroria.app.common;

import android.os.Handler;
import android.os.Message;

/**
 * 用于耗时任务执行完成后，处理数据
 * 基本流程：
 * 1. 在UI主线程通过ThreadUtils.execute方法启动数据提取任务和数据处理任务
 * 2. 数据提取任务（在子线程中执行）：T fetchData();
 * 3. 数据处理（封装在DataHandler的handleMessage中，在UI线程中执行）：void handleData(T data);
 */
public abstract class DataHandler<T> extends Handler {
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        handleData((T) msg.obj);
    }
	
	protected abstract void handleData(T data);
}
