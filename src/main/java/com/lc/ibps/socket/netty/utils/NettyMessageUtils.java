/*
 * Encodes one IMData message of the given data type as a binary WebSocket frame and writes it to a
 * channel.
 */
package com.lc.ibps.socket.netty.utils;

import com.lc.ibps.socket.proto.IMDataProto;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;

public class NettyMessageUtils {

    /**
     * Sends the message as one binary IMData frame; the listener, when not null, hears how the write
     * ended.
     */
    public static void sendMessage(ChannelHandlerContext ctx, ChannelFutureListener listener,
            IMDataProto.IMData.DataType dataType, IMDataProto.IMData.MsgData.Builder msgData) {
        IMDataProto.IMData data = IMDataProto.IMData.newBuilder().setDataType(dataType).setMsgData(msgData).build();
        // wrappedBuffer wraps the serialized bytes without copying them; writeAndFlush may be
        // called from any thread, because Netty runs the write on the channel's event loop.
        ChannelFuture future = ctx.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(data.toByteArray())));
        if (listener != null) {
            future.addListener(listener);
        }
    }
}
