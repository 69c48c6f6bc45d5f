package com.obribex.net;

/**
 * Callbacks for a NetworkTask that either ran to completion or was cancelled.
 */
public interface TaskListener {

	/**
	 * 当执行任务结束时触发
	 * @param task  任务对象
	 */
	public void onTaskComplete(NetworkTask task);
	
	 /**
     * 当任务取消时触发
     * @param task  任务对象
     */
    public void onTaskCancel(NetworkTask task);

}
