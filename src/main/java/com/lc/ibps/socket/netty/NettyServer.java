/*
 * Runs a Netty WebSocket server for the life of the Spring context and hands each connection's
 * events to IWebSocketService. Every accepted socket gets an HTTP codec, a request aggregator and
 * its own WebSocketHandler. The first full HTTP request is upgraded and its token query parameter
 * checked, and the channel stays in the shared NettyConstants.CHANNEL_MAP while accepted. Later
 * binary frames are parsed as IMData and routed by data type, and a closing channel is dropped
 * from the map before the service hears of it.
 */
package com.lc.ibps.socket.netty;

import com.lc.ibps.socket.api.IWebSocketService;
import com.lc.ibps.socket.netty.constant.NettyConstants;
import com.lc.ibps.socket.proto.IMDataProto;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketCloseStatus;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The WebSocket server, listening on socket.port while the application runs.
 */
@Component
public class NettyServer {

    private static final Logger logger = LoggerFactory.getLogger(NettyServer.class);

    @Value("${socket.port}")
    private int port;

    @Resource
    private IWebSocketService socketService;

    /**
     * One thread accepts connections; the worker group, with Netty's default thread count, runs
     * the I/O and every handler call.
     */
    private final EventLoopGroup bossGroup = new NioEventLoopGroup(1);

    private final EventLoopGroup workerGroup = new NioEventLoopGroup();

    @PostConstruct
    public void start() throws InterruptedException {
        // sync blocks until the port is bound and rethrows a bind failure, so bean creation fails
        // if the port is taken; the server channel's close is not awaited, so start returns once
        // listening.
        new ServerBootstrap().group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Order matters: the codec decodes HTTP, and the aggregator joins a
                        // request of up to 65536 content bytes into one FullHttpRequest before the
                        // handler sees it. A new handler is made per channel, so its handshaker
                        // and userId belong to one connection.
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
                                new WebSocketHandler());
                    }
                }).bind(port).sync();
        logger.info("WebSocket server listening on port {}", port);
    }

    @PreDestroy
    public void stop() {
        // shutdownGracefully returns at once, without waiting for the groups to finish.
        bossGroup.shutdownGracefully();
        workerGroup.shutdownGracefully();
    }

    /**
     * One connection: the handshake with the token from the query string, then IMData frames from the
     * client, then the close.
     */
    class WebSocketHandler extends SimpleChannelInboundHandler<Object> {

        /**
         * Set by handshake, which also replaces the HTTP handlers with WebSocket frame codecs, so
         * frames rather than requests arrive afterwards.
         */
        private WebSocketServerHandshaker handshaker;

        /**
         * The id accessCheck returned for this connection, passed along with each message to
         * handle.
         */
        private String userId;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof FullHttpRequest) {
                handshake(ctx, (FullHttpRequest) msg);
            } else if (msg instanceof BinaryWebSocketFrame) {
                // A frame that is not valid IMData throws here and ends in exceptionCaught, which
                // closes the channel.
                IMDataProto.IMData data =
                        IMDataProto.IMData.parseFrom(ByteBufUtil.getBytes(((BinaryWebSocketFrame) msg).content()));
                // Other data types, and text, ping and pong frames, are dropped without a reply.
                if (data.getDataType() == NettyConstants.DataType.MSG_PARAM) {
                    socketService.handle(ctx, data.getMsgData(), userId);
                } else if (data.getDataType() == NettyConstants.DataType.ANSWER) {
                    socketService.answer(data.getAnswer().getMsgId(), data.getAnswer().getReceiveTime());
                }
            } else if (msg instanceof CloseWebSocketFrame) {
                // retain is needed because SimpleChannelInboundHandler releases msg after
                // channelRead0 returns, while close still writes this frame back.
                handshaker.close(ctx.channel(), ((CloseWebSocketFrame) msg).retain());
            }
        }

        private void handshake(ChannelHandlerContext ctx, FullHttpRequest req) {
            // The request URI serves as the WebSocket URL, with no subprotocols and extensions
            // allowed; newHandshaker gives null for an unsupported protocol version.
            handshaker = new WebSocketServerHandshakerFactory(req.uri(), null, true).newHandshaker(req);
            if (handshaker == null) {
                WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
                return;
            }
            // The upgrade completes before the token is read, so a refused client first sees an
            // open socket that is then closed with status 1008, policy violation.
            handshaker.handshake(ctx.channel(), req);
            // Only the first token value is used; with no token parameter, accessCheck gets null.
            List<String> tokens = new QueryStringDecoder(req.uri()).parameters().get("token");
            String channelId = ctx.channel().id().asLongText();
            // In the map before accessCheck, which sends the user's backlog through it.
            NettyConstants.CHANNEL_MAP.put(channelId, ctx);
            userId = socketService.accessCheck(tokens == null ? null : tokens.get(0), ctx, req, channelId);
            if (userId == null) {
                // Removed first so nothing more goes out through the refused channel;
                // channelInactive removes it again harmlessly and still calls channelClose.
                NettyConstants.CHANNEL_MAP.remove(channelId);
                handshaker.close(ctx.channel(), new CloseWebSocketFrame(WebSocketCloseStatus.POLICY_VIOLATION));
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            String channelId = ctx.channel().id().asLongText();
            // Runs for every channel that goes inactive, including refused and failed ones, so the
            // map keeps no dead contexts.
            NettyConstants.CHANNEL_MAP.remove(channelId);
            socketService.channelClose(channelId);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            logger.error("WebSocket channel failed, closing it", cause);
            // Closing makes the channel inactive, so channelInactive then clears the map entry and
            // notifies the service.
            ctx.close();
        }
    }
}
