package com.lc.ibps.socket.api;

import com.lc.ibps.socket.proto.IMDataProto;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.FullHttpRequest;

/**
 * Callbacks of the WebSocket server.
 */
public interface IWebSocketService {

    /**
     * Called once the handshake is done; returns the token's user id, or null to refuse the channel.
     */
    String accessCheck(String token, ChannelHandlerContext ctx, FullHttpRequest req, String channelId);

    /**
     * A message frame from the client; userId is what accessCheck returned for this channel, so it
     * is null after a refusal.
     */
    void handle(ChannelHandlerContext ctx, IMDataProto.IMData.MsgData data, String userId);

    /**
     * The client's acknowledgement of a message, with its receive time in epoch milliseconds.
     */
    void answer(String msgId, long timestamp);

    /**
     * Called for every channel that goes inactive, whether or not its handshake or access check
     * passed.
     */
    void channelClose(String channelId);
}
