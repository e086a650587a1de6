package com.lc.ibps.socket.netty.constant;

import com.lc.ibps.socket.proto.IMDataProto;

import io.netty.channel.ChannelHandlerContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NettyConstants {

    /**
     * Channel long id text to its context, written from Netty worker threads. An entry lives from
     * the handshake until the channel goes inactive.
     */
    public static final Map<String, ChannelHandlerContext> CHANNEL_MAP = new ConcurrentHashMap<>();

    /**
     * The data types of an IMData frame, as the .proto defines them.
     */
    public interface DataType {
        IMDataProto.IMData.DataType MSG_PARAM = IMDataProto.IMData.DataType.MSG_PARAM;
        IMDataProto.IMData.DataType ANSWER = IMDataProto.IMData.DataType.ANSWER;
    }
}
