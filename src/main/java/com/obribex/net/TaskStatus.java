/*
 * Integer codes for a task's lifecycle, consecutive from NONE through SUCCESS, compared by value.
 */
package com.obribex.net;

public interface TaskStatus {
	
	/** 未执行 */
	public static final int NONE = 0x520;
	/** 执行开始 */
	public static final int START = 0x521;
	/** 执行 */
	public static final int RUNNING = 0x522;
	/** 执行结束 */
	public static final int END = 0x523;
	/** 执行失败 */
	public static final int ERROR = 0x524;
	/** 回调成功 */
	public static final int SUCCESS = 0x525;
	
}
