/*
 * Maps each request kind to the command string sent for it and to the BaseResult subclass its
 * response is parsed into, exposed through the IServiceMap getters. Every constant uses the
 * two-argument constructor, so getCode returns 0 for all of them. Only BLANK gets a non-empty
 * progress message.
 */
package com.obribex.net;

import com.obribex.model.response.BaseResult;
import com.obribex.model.response.LocationResult;
import com.obribex.model.response.LoginResult;
import com.obribex.model.response.PushMsgBoxResult;
import com.obribex.model.response.PushMsgByIdResult;
import com.obribex.model.response.PushMsgCountResult;
import com.obribex.model.response.PushMsgDeleteResult;
import com.obribex.model.response.UserResult;

public enum ServiceMap implements IServiceMap {
	
	/** 空白任务 */
	BLANK("LASTMIN_TIME",BaseResult.class),
	
	// 任务类型和相对应的返回结果标识---------------------------------------------------/
	/**	用户登录成功*/
	LOGIN("login",LoginResult.class),
	/** 登录成功之后获取用户中心信息*/
	UC_LOGIN("ucLogin",UserResult.class),
	/** 用户行为日志*/
	UE_LOG("behaviors",BaseResult.class),
	/** ANDROID 错误日志 */
	ANDROIDERROR("androiderror",BaseResult.class),
	/** 提交意见反馈 */
	FEEDBACK("advice",BaseResult.class),
	
	
	PUSH_RTOKEN("rtoken", BaseResult.class),	// 将页面请求到的 token 上传
	
	PUSH_MSGBYID("hiosmsgbyid", PushMsgByIdResult.class), // 推送消息(包括所有消息)

	PUSH_RLASTMIN("rpushlm", BaseResult.class),		// 是否接收最末级推送
	PUSH_CLASTMIN("cancelpushlm", BaseResult.class),	// 取消接收最末级推送

	PUSH_MSG_BOX("hiosmsg",PushMsgBoxResult.class),
	PUSH_MSG_DELETE("hdeleteiosmsg",PushMsgDeleteResult.class),
	PUSH_MSG_COUNT("hunreadmessageinfo",PushMsgCountResult.class),
	PUSH_MSG_READ("changemsgreadedbyid",BaseResult.class),
	
	LOCATION("location", LocationResult.class),
	;

	// 代表指令类型串
	private final String mType;
	// 对应返回结果Class类型
	private final Class<? extends BaseResult> mClazz;
	// 任务类型
	private final int mTaskType;

	/**
	 * Delegates with a task type of 0. No constant here passes a task type explicitly.
	 */
	ServiceMap(String type, Class<? extends BaseResult> clazz) {
		this(type, clazz, 0);
	}
	
	ServiceMap(String type, Class<? extends BaseResult> clazz, int taskType) {
		this.mType = type;
		this.mClazz = clazz;
		this.mTaskType = taskType;
	}
	
	/**
	 * Returns the command string, not a readable description. For example, LOGIN yields "login"
	 * and PUSH_MSG_COUNT yields "hunreadmessageinfo".
	 */
	@Override
	public String getDesc() {
		return mType;
	}

	@Override
	public Class<? extends BaseResult> getClazz() {
		return mClazz;
	}
	
	@Override
	public int getCode() {
		return mTaskType;
	}

	@Override
	public String getProgressMessage(IServiceMap serviceMap) {
		String message = "";
		// Callers must pass a ServiceMap: the cast throws ClassCastException for any other
		// IServiceMap implementation, and switching on null throws NullPointerException. Every
		// constant except BLANK leaves message as the empty string.
		switch ((ServiceMap) serviceMap) {
		case BLANK:
			message = "正在加载中。。。";
			break;
		}
		return message;
	}
	
}
