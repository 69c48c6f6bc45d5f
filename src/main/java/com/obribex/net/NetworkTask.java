package com.obribex.net;

/**
 * 网络任务
 */
public class NetworkTask {

}
