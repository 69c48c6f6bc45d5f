/*
 * Contract for a user behaviour log: append entries, send them, track the send status with the
 * three constants, and remove current or sent logs.
 */
package com.obribex;

/**
 * 用户行为日志Interface
 */
public interface UELogInterface {
    // 未发送
    int UE_LOG_LOCAL = 0;
    // 发送中
    int UE_LOG_UPLOADING = 1;
    // 已经发送
    int UE_LOG_UPLOADED = 2;

    void sendUELog();

    void appendUELog(String uelog);

    void setUELogStatus(int uelogStatus);

    int getUELogStatus();

    void removeCurrentUELog();

    void removeSentUELog();
}
