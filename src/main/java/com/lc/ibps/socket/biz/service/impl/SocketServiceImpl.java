/*
 * Issues socket tokens, checks WebSocket connections, and stores and pushes messages and file
 * notices over Netty. getToken registers a user in two static maps that share one SocketUserInfo.
 * accessCheck later matches the handshake token, binds the channel id to that info and starts a
 * replay of the user's unreceived messages. Each new message goes through push, which stores it
 * with receive flag N and then calls sendMsgTo to deliver it over the user's channel in
 * NettyConstants.CHANNEL_MAP. answer marks a message as received, and files are stored and then
 * turned into ordinary messages of type file.
 */
package com.lc.ibps.socket.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.socket.api.IWebSocketService;
import com.lc.ibps.socket.biz.constant.SocketBizConstants;
import com.lc.ibps.socket.biz.domain.SocketFile;
import com.lc.ibps.socket.biz.domain.SocketMessage;
import com.lc.ibps.socket.biz.repository.SocketFileRepository;
import com.lc.ibps.socket.biz.repository.SocketMessageRepository;
import com.lc.ibps.socket.biz.service.ISocketBizService;
import com.lc.ibps.socket.biz.service.entity.SocketUserInfo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;
import com.lc.ibps.socket.netty.constant.NettyConstants;
import com.lc.ibps.socket.netty.utils.GenSecretKeyUtil;
import com.lc.ibps.socket.netty.utils.NettyMessageUtils;
import com.lc.ibps.socket.proto.IMDataProto;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.FullHttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：websocket服务实现
 * </pre>
 */
@Transactional
@Service("socketService")
public class SocketServiceImpl implements IWebSocketService, ISocketBizService {
	
	private final static Logger logger = LoggerFactory.getLogger(SocketServiceImpl.class);

	@Resource
	private SocketMessageRepository socketMessageRepository;

	@Resource
	private SocketFileRepository socketFileRepository;

	/**
	 * Synchronized maps shared by the request and async pushMsgExecutor threads; the two maps are
	 * kept in step by getToken and removeToken.
	 */
	private static final Map<String, SocketUserInfo> USERID_INFO_MAP = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Keyed by token, while USERID_INFO_MAP is keyed by user id. Both maps hold the same
	 * SocketUserInfo object, so a channel id set through one map is seen through the other.
	 */
	private static final Map<String, SocketUserInfo> TOKEN_INFO_MAP = Collections.synchronizedMap(new HashMap<>());
	
	/**
	 * 
	 * <pre>
	 * 描述：登录验证
	 * 管道连接成功后，协议切换成功后的回调。检查token是否已通过getToken登记在缓存中，若存在则绑定channelId并推送离线消息，返回用户id
	 * </pre>
	 *
	 * @param token
	 * @param ctx
	 * @param req
	 * @param channelId
	 * @return
	 */
	@Override
	public String accessCheck(String token, ChannelHandlerContext ctx, FullHttpRequest req, String channelId) {
		logger.debug("AccessCheck Start => channelId: [{}]", channelId);
		// 检查token是否有效
		if (TOKEN_INFO_MAP.containsKey(token)) {
			// Setting the channel id on the shared info is what lets sendMsgTo find this
			// connection by user id.
			SocketUserInfo info = TOKEN_INFO_MAP.get(token);
			info.setChannelId(channelId);
			// The replay is started before the user id is returned.
			checkPushNotReceiveMsg(info.getUserId());
			return info.getUserId();
		} else {
			// An unknown or revoked token yields null.
			return null;
		}
	}

	/**
	 * <pre>
	 * 描述：注册后，检查连接前的离线消息，并进行推送
	 * </pre>
	 * @param userId
	 */
	@Async("pushMsgExecutor")
	void checkPushNotReceiveMsg(String userId) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		// Selects this user's messages that answer has not yet marked as received, in pages of 100
		// ordered by send time, oldest first.
		queryFilter.addFilter("TO_USER_ID_",userId, QueryOP.EQUAL);
		queryFilter.addFilter("IS_RECEIVE_","N", QueryOP.EQUAL);
		DefaultPage page = new DefaultPage();
		int pageNo = 1;
		page.setPage(pageNo);
		page.setLimit(100);
		page.setOrders(new ArrayList());
		page.getOrders().add(new DefaultFieldSort("sendTime", Direction.fromString("asc")));
		queryFilter.setPage(page);
		// 等真正的业务链接上后再推送未发送出去的消息
		List<SocketMessagePo> ssList = null;
		// Fetches pages until one comes back short. With 250 pending, pages 1 and 2 return 100
		// each and page 3 returns 50, which ends the loop. With exactly 100 pending, page 2 comes
		// back empty and ends it.
		do {
			ssList = socketMessageRepository.query(queryFilter);
			if (ssList != null && !ssList.isEmpty()) {
				logger.debug("listJSON: {}", JSON.toJSONString(ssList));
				ssList.forEach(ss -> {
					sendMsgTo(ss);
				});
				pageNo++;
				page.setPage(pageNo);
			}
		}
		while (ssList != null && ssList.size() >= 100);
	}

	/**
	 * <pre>
	 * 描述：处理消息
	 * </pre>
	 *
	 * @param ctx
	 * @param data
	 * @param userId
	 */
	@Override
	public void handle(ChannelHandlerContext ctx, IMDataProto.IMData.MsgData data, final String userId) {
		// 在这里处理业务相关逻辑

	}

	/**
	 * <pre>
	 * 描述：处理消息反馈
	 * </pre>
	 *
	 * @param msgId
	 * @param timestamp
	 */
	@Override
	public void answer(String msgId, long timestamp) {
		// Builds a partial record holding only the id, the receive flag and the receive time.
		// Date(long) reads the timestamp as milliseconds since the epoch.
		SocketMessagePo smPo = new SocketMessagePo();
		smPo.setId(msgId);
		smPo.setIsReceive(SocketBizConstants.YesAndNoEnum.YES.getCode());
		smPo.setReceiveTime(new Date(timestamp));
		socketMessageRepository.newInstance(smPo).updateMsg();
	}

	/**
	 * <pre>
	 * 描述：处理连接断开
	 * </pre>
	 *
	 * @param channelId
	 */
	@Override
	public void channelClose(String channelId) {
		//channel断开，需要处理业务数据时这里可以处理一下。

	}

	@Override
	public String getToken(String userId) {
		// A blank user id returns null and leaves both maps untouched.
		if (StringUtil.isNotBlank(userId)) {
			// Each call issues a new token and revokes the user's previous one.
			removeToken(userId);
			String token = GenSecretKeyUtil.genToken(userId);
			SocketUserInfo info = new SocketUserInfo();
			info.setToken(token);
			info.setUserId(userId);
			// The channel id stays unset until accessCheck is called with this token, so messages
			// pushed before then are stored but not sent.
			TOKEN_INFO_MAP.put(token,info);
			USERID_INFO_MAP.put(userId,info);
			return token;
		}
		return null;
	}

	@Override
	public void removeToken(String userId) {
		// Does nothing for a user without a token. Otherwise it finds the token through the user's
		// info, removes the token entry first and then the user entry.
		if (USERID_INFO_MAP.containsKey(userId)) {
			TOKEN_INFO_MAP.remove(USERID_INFO_MAP.get(userId).getToken());
			USERID_INFO_MAP.remove(userId);
		}
	}

	@Override
	public void pushMsgList(String toUserId, List<SocketMessagePo> msgDatas) {
		// Null, blank or empty input is ignored; otherwise the recipient of every message is
		// overwritten with toUserId.
		if (StringUtil.isNotBlank(toUserId) && msgDatas != null && msgDatas.size() != 0) {
			for (SocketMessagePo messagePo : msgDatas) {
				messagePo.setToUserId(toUserId);
			}
			pushMsgList(msgDatas);
		}
	}

	@Override
	public void pushFileMsg(String toUserId, List<SocketFilePo> fileMsgDatas) {
		if (StringUtil.isNotBlank(toUserId) && fileMsgDatas != null && fileMsgDatas.size() != 0) {
			for (SocketFilePo filePo : fileMsgDatas) {
				// Each file's owner is overwritten with toUserId, and transform2CommonMsg later
				// uses the owner as the recipient.
				filePo.setOwnerId(toUserId);
			}
			pushFileMsg(fileMsgDatas);
		}
	}

	@Async("pushMsgExecutor")
	@Override
	public void pushMsgList(List<SocketMessagePo> msgDatas) {
		if (msgDatas == null || msgDatas.size() == 0) {
			return;
		}
		msgDatas.forEach(messagePo -> {
			push(messagePo);
		});
	}

	/**
	 * <pre>
	 * 描述：方便单体消息推送
	 * </pre>
	 * @param messagePo
	 */
	private void push(SocketMessagePo messagePo) {
		// Any id the caller set is replaced, and the read and receive flags are reset to N. The
		// update time takes whatever create time the caller supplied.
		String msgId = UniqueIdUtil.getId();
		messagePo.setId(msgId);
		messagePo.setIsReaded("N");
		messagePo.setIsReceive("N");
		messagePo.setSendTime(new Date());
		messagePo.setCreateBy(messagePo.getFromUserId());
		messagePo.setCreateTime(messagePo.getCreateTime());
		messagePo.setUpdateBy(messagePo.getFromUserId());
		messagePo.setUpdateTime(messagePo.getCreateTime());
		// 先存入数据库
		socketMessageRepository.newInstance(messagePo).saveMsg();
		// 然后进行消息推送
		sendMsgTo(messagePo);
	}
	@Async("pushMsgExecutor")
	@Override
	public void pushMsg(SocketMessagePo msgPo) {
		push(msgPo);
	}

	@Override
	public void pushFileMsg(List<SocketFilePo> fileMsgDatas) {
		if (fileMsgDatas == null || fileMsgDatas.size() == 0) {
			return;
		}
		// 文件下载走websocket推送
		fileMsgDatas.forEach(filePo -> {
			// The id must be set before the link, because genFileLink hashes the id together with
			// the path.
			String fileId = UniqueIdUtil.getId();
			filePo.setId(fileId);
			filePo.setLink(genFileLink(filePo));
			filePo.setIsDownload("N");
			filePo.setCreateTime(new Date());
			filePo.setUpdateTime(new Date());
			// 先入库
			socketFileRepository.newInstance(filePo).saveFile();
			// 然后进行消息推送
			pushMsg(transform2CommonMsg(filePo));
		});
	}

	private void sendMsgTo(SocketMessagePo smPo) {
		// Recipients without a token are skipped without logging, and the stored record keeps
		// receive flag N.
		if (USERID_INFO_MAP.containsKey(smPo.getToUserId())) {
			try {
				IMDataProto.IMData.MsgData.Builder builder = IMDataProto.IMData.MsgData.newBuilder();
				builder.setId(smPo.getId());
				builder.setToUserId(smPo.getToUserId());
				// 消息类型
				builder.setMsgType(smPo.getType());
				// 自定义消息类型
				builder.setCustomType(smPo.getCustomType());
				// 消息主体
				builder.setMsgBody(smPo.getBody());
				// 发送时间
				builder.setSendTime(smPo.getSendTime().getTime());
				// 扩展字段
				if (StringUtil.isNotBlank(smPo.getExpand())) {
					// Expand must be a JSON object, and each value is sent as its string form, so
					// the duration 5000 from transform2CommonMsg arrives as "5000".
					JSONObject expand = JSONObject.parseObject(smPo.getExpand());
					expand.forEach((k,v) -> {
						builder.putExpand(k, v.toString());
					});
				}
				// 来源用户封装
				IMDataProto.IMData.MsgData.FromUser.Builder fromUser = IMDataProto.IMData.MsgData.FromUser.newBuilder();
				fromUser.setId(smPo.getFromUserId());
				builder.setFromUser(fromUser.build());
				// 以userId为key
				SocketUserInfo socketUserInfo = USERID_INFO_MAP.get(smPo.getToUserId());

				logger.debug("获得缓存中的用户信息 => userId: [{}]", socketUserInfo.getUserId());
				// 取出该用户的channelid
				String channelId = socketUserInfo.getChannelId();
				logger.debug("channelId: [{}], isNotBlank: [{}]", socketUserInfo.getChannelId(), StringUtil.isNotBlank(channelId));
				// Sends only when accessCheck has bound a channel id and that channel is still
				// registered. Otherwise the message waits for the replay at the next accessCheck.
				if (StringUtil.isNotBlank(channelId) && NettyConstants.CHANNEL_MAP.containsKey(channelId)) {
					// 获取到连接管道
					ChannelHandlerContext ctx = NettyConstants.CHANNEL_MAP.get(channelId);
					// 发送
					logger.debug("build => [{}]", builder.toString());
					NettyMessageUtils.sendMessage(ctx, null, NettyConstants.DataType.MSG_PARAM, builder);
				} else {
					logger.info("-------------------》用户{},未连接，消息推送失败！待用户重连再推", smPo.getToUserId());
				}
			}catch (Exception e) {
				// Failures are logged with the message as JSON and are not rethrown, so the rest
				// of a batch or replay still goes out.
				logger.error("推送信息异常：{}", JSONObject.toJSONString(smPo), e);
			}
		}
	}

	public static void main(String[] args) {
		
	}
	
	/****************************依赖方法*******************************/
	private String genFileLink(SocketFilePo filePo) {
		// The link is the MD5 of the file id followed by its path, so id A and path B give the
		// hash of "AB". Both the id and the path must be non-null.
		return EncryptUtil.encryptMd5(filePo.getId().concat(filePo.getPath()));
	}

	// 文件推送转换为统一的消息格式，通过type字段值"file"区分文件下载消息和普通消息
	private SocketMessagePo transform2CommonMsg(SocketFilePo fileMsg) {
		SocketMessagePo target = new SocketMessagePo();
		// push later gives the stored message a new id, so the id sent to the client differs from
		// the file id.
		target.setId(fileMsg.getId());
		target.setType("file");
		target.setBody(fileMsg.getName());
		target.setToUserId(fileMsg.getOwnerId());
		target.setFromUserId(fileMsg.getCreateBy());
		target.setCustomType("file");
		target.setSendTime(new Date());
		// Double-brace initialisation builds an anonymous HashMap subclass. fastjson serialises
		// its five entries into the expand JSON, which sendMsgTo unpacks.
		target.setExpand(JSON.toJSONString(new HashMap() {
			{
				put("title", "下载提示");
				put("style", "success");
				put("position", "right-bottom");
				put("duration", 5000);
				put("storageId", fileMsg.getStorageId());
			}
		}));
		return target;
	}

}
