package com.lc.ibps.socket.biz.service;

import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import java.util.List;

/**
 * Business push interface; messages are stored before delivery so offline users can receive them
 * on reconnect.
 */
public interface ISocketBizService {

    /**
     * <pre>
     * 描述：推送信息列表
     * 群发
     * </pre>
     * @param msgDatas
     */
    void pushMsgList(List<SocketMessagePo> msgDatas);

    /**
     * <pre>
     * 描述：推送单条信息
     * 单条消息
     * </pre>
     * @param msgPo
     */
    void pushMsg(SocketMessagePo msgPo);

    /**
     * <pre>
     * 描述：推送文件
     * 群发 - 文件下载
     * </pre>
     * @param fileMsgDatas
     */
    void pushFileMsg(List<SocketFilePo> fileMsgDatas);

    /**
     * <pre>
     * 描述：推送信息列表
     * 群发，带上目标用户id，用于列表消息推送(离线消息)
     * </pre>
     * @param toUserId 目标用户id
     * @param msgDatas
     */
    void pushMsgList(String toUserId,List<SocketMessagePo> msgDatas);

    /**
     * <pre>
     * 描述：推送文件
     * 群发 - 文件下载，带上目标用户id，用于列表消息推送(离线消息)
     * </pre>
     * @param toUserId 目标用户id
     * @param fileMsgDatas
     */
    void pushFileMsg(String toUserId,List<SocketFilePo> fileMsgDatas);
    /**
     * <pre>
     * 描述：获得token
     * </pre>
     * @param userId
     * @return
     */
    String getToken(String userId);

    /**
     * <pre>
     * 描述：移除token
     * </pre>
     * @param userId
     */
    void removeToken(String userId);
}
