/*
 * Spring Boot integration tests against an in-memory H2 database and the WebSocket server on port
 * 18090. They drive the business service and repositories directly, read the tables back with
 * JdbcTemplate, and connect real clients through the JDK WebSocket API. Pushes that complete
 * asynchronously are checked by polling with await. All tests share one context and database, so
 * each test uses its own user ids to keep counts apart.
 */
package com.lc.ibps.socket;

import static org.junit.jupiter.api.Assertions.*;

import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.socket.biz.repository.SocketFileRepository;
import com.lc.ibps.socket.biz.repository.SocketMessageRepository;
import com.lc.ibps.socket.biz.service.ISocketBizService;
import com.lc.ibps.socket.model.entity.SocketFileVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;
import com.lc.ibps.socket.netty.constant.NettyConstants;
import com.lc.ibps.socket.proto.IMDataProto.IMData;
import com.google.protobuf.ByteString;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The socket port must match the port Client connects to.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:h2:mem:test", "socket.port=18090"})
class SocketServiceTest {

    @Resource
    private ISocketBizService socketService;

    @Resource
    private SocketMessageRepository socketMessageRepository;

    @Resource
    private SocketFileRepository socketFileRepository;

    @Resource
    private JdbcTemplate jdbc;

    // Builds a message from a fixed sender with type text, custom type notice and a JSON expand
    // string; id and times are left for the service to fill.
    private static SocketMessagePo message(String toUserId, String body) {
        SocketMessagePo po = new SocketMessagePo();
        po.setToUserId(toUserId);
        po.setFromUserId("sender");
        po.setType("text");
        po.setCustomType("notice");
        po.setBody(body);
        po.setExpand("{\"level\":2}");
        return po;
    }

    // Builds a file with a random id, path /f/ plus its name and storage id s1; owner and create
    // time may be null.
    private static SocketFilePo file(String ownerId, String name, Date createTime) {
        SocketFilePo po = new SocketFilePo();
        po.setId(UUID.randomUUID().toString());
        po.setOwnerId(ownerId);
        po.setName(name);
        po.setPath("/f/" + name);
        po.setStorageId("s1");
        po.setCreateBy("sender");
        po.setCreateTime(createTime);
        return po;
    }

    private List<Map<String, Object>> messagesTo(String userId) {
        // Ordered by send time, so index 0 is the user's oldest message.
        return jdbc.queryForList("SELECT * FROM SOCKET_MESSAGE WHERE TO_USER_ID_ = ? ORDER BY SEND_TIME_", userId);
    }

    // Polls up to 100 times at 50 ms, about 5 seconds, then asserts once more, so a condition
    // still false fails the test.
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void pushedMessagesAreStoredAndListsGoToTheGivenUser() throws Exception {
        // m1 ends with 3 unread: its own message plus both list messages addressed to other, since
        // pushMsgList gives the list to the user it is called with.
        socketService.pushMsg(message("m1", "one"));
        socketService.pushMsgList("m1", List.of(message("other", "two"), message("other", "three")));
        // The list pushed for a blank user id must leave nothing unread under that id, checked
        // only after the await has given the pushes time.
        socketService.pushMsgList(" ", List.of(message("m2", "blank user")));
        await(() -> socketMessageRepository.countUnread("m1") == 3);
        assertEquals(0, socketMessageRepository.countUnread(" "));
        Map<String, Object> row = messagesTo("m1").get(0);
        // A new message is stored as not read and not received, with a send time set.
        assertEquals(List.of("N", "N", true), List.of(row.get("IS_READED_"), row.get("IS_RECEIVE_"),
                row.get("SEND_TIME_") != null));
    }

    @Test
    void pushedFileIsStoredWithItsLinkAnnouncedToItsOwnerAndUpdatedByItsSetFields() {
        // The file's owner is null here, yet its row is found under f1, and its link is the MD5
        // hex of id followed by path.
        socketService.pushFileMsg("f1", List.of(file(null, "a.pdf", null)));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM SOCKET_FILE WHERE OWNER_ID_ = 'f1'");
        String link = (String) row.get("LINK_");
        assertEquals(EncryptUtil.encryptMd5(row.get("ID_") + "/f/a.pdf"), link);
        // An unknown link gives null rather than an exception.
        assertNull(socketFileRepository.getByLink("none"));
        assertEquals(1, socketFileRepository.countUnread("f1"));
        // Only id and the download flag are set, so the update must leave the other columns alone;
        // the name is still a.pdf afterwards.
        SocketFilePo change = new SocketFilePo();
        change.setId(socketFileRepository.getByLink(link).getId());
        change.setIsDownload("Y");
        socketFileRepository.newInstance(change).updateMsg();
        assertEquals(0, socketFileRepository.countUnread("f1"));
        assertEquals("a.pdf", socketFileRepository.getByLink(link).getName());
    }

    @Test
    void timelineGroupsFilesByDayNewestFirstAndFiltersByName() {
        Date today = new Date();
        // Three files for t1: one dated 86400000 ms, one day, before now and two dated now.
        for (SocketFilePo po : List.of(file("t1", "a.txt", new Date(today.getTime() - 86400000)),
                file("t1", "report.pdf", today), file("t1", "b.txt", today))) {
            socketFileRepository.newInstance(po).saveFile();
        }
        DefaultQueryFilter filter = new DefaultQueryFilter();
        filter.addFilter("OWNER_ID_", "t1", QueryOP.EQUAL);
        DefaultPage page = new DefaultPage();
        page.setPage(1);
        page.setLimit(10);
        filter.setPage(page);
        List<SocketFileVo> groups = socketFileRepository.query4Timeline(filter);
        // Groups come newest day first: today's two files, then yesterday's one.
        assertEquals(List.of(2, 1), List.of(groups.get(0).getFiles().size(), groups.get(1).getFiles().size()));
        // The page object is shared with the filter, so this shrinks the next query; the page
        // result still counts all 3 matching files, not the 2 on the page.
        page.setLimit(2);
        assertEquals(3, socketFileRepository.query4Timeline(filter).getPageResult().getTotalCount());
        // The name parameter matches by substring: port is found inside report.pdf only.
        filter.getParams().put("name", "port");
        groups = socketFileRepository.query4Timeline(filter);
        assertEquals(1, groups.size());
        assertEquals("report.pdf", groups.get(0).getFiles().get(0).getName());
    }

    // Minimal client: each binary message goes into frames, and the close status code completes
    // closed.
    static class Client implements WebSocket.Listener {
        final BlockingQueue<ByteString> frames = new LinkedBlockingQueue<>();
        final CompletableFuture<Integer> closed = new CompletableFuture<>();
        final WebSocket webSocket;

        Client(String token) throws Exception {
            webSocket = HttpClient.newHttpClient().newWebSocketBuilder()
                    .buildAsync(URI.create("ws://localhost:18090/ws?token=" + token), this).get(5, TimeUnit.SECONDS);
        }

        @Override
        public CompletionStage<?> onBinary(WebSocket webSocket, ByteBuffer data, boolean last) {
            // The data buffer may be reused once this returns, so its bytes are copied out.
            frames.add(ByteString.copyFrom(data));
            // The JDK WebSocket delivers only as many messages as requested, so each one asks for
            // the next.
            webSocket.request(1);
            return null;
        }

        @Override
        public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
            closed.complete(statusCode);
            return null;
        }

        IMData.MsgData next() throws Exception {
            // Waits up to 5 seconds; if no frame comes, poll gives null and parsing it throws,
            // failing the test.
            return IMData.parseFrom(frames.poll(5, TimeUnit.SECONDS)).getMsgData();
        }
    }

    @Test
    void tokensAreNewEachTimeAndOldOrRemovedTokensAreRefused() throws Exception {
        // A blank user id gets no token.
        assertNull(socketService.getToken(" "));
        // A second token for the same user refuses the first with status 1008, and removeToken
        // refuses the current one.
        String old = socketService.getToken("u1"), token = socketService.getToken("u1");
        assertNotEquals(old, token);
        assertEquals(1008, new Client(old).closed.get(5, TimeUnit.SECONDS));
        socketService.removeToken("u1");
        assertEquals(1008, new Client(token).closed.get(5, TimeUnit.SECONDS));
    }

    @Test
    void connectedUserReceivesPushedMessagesAndFileNotices() throws Exception {
        Client client = new Client(socketService.getToken("u2"));
        // The user is connected, so the push arrives at once; the frame id equals the stored row
        // id.
        socketService.pushMsg(message("u2", "hello"));
        IMData.MsgData msg = client.next();
        assertEquals(messagesTo("u2").get(0).get("ID_"), msg.getId());
        // The expand JSON {"level":2} arrives as a string map, so the value is "2".
        assertEquals(List.of("u2", "text", "notice", "hello", "sender", Map.of("level", "2")), List.of(msg.getToUserId(),
                msg.getMsgType(), msg.getCustomType(), msg.getMsgBody(), msg.getFromUser().getId(), msg.getExpandMap()));
        assertTrue(msg.getSendTime() > 0);
        // A file notice arrives with type and custom type file, the file name as body and the
        // storage id in the expand map.
        socketService.pushFileMsg("u2", List.of(file(null, "a.pdf", null)));
        msg = client.next();
        assertEquals(List.of("file", "file", "a.pdf", "s1"), List.of(msg.getMsgType(), msg.getCustomType(),
                msg.getMsgBody(), msg.getExpandMap().get("storageId")));
        // abort drops the connection without a close handshake; the server cleans up through
        // channelInactive.
        client.webSocket.abort();
    }

    @Test
    void backlogArrivesOldestFirstAndAcknowledgedMessagesAreNotSentAgain() throws Exception {
        String token = socketService.getToken("u3");
        for (String body : List.of("first", "second")) {
            // Taken before the push so the await waits for exactly this new row.
            int count = socketMessageRepository.countUnread("u3");
            socketService.pushMsg(message("u3", body));
            await(() -> socketMessageRepository.countUnread("u3") == count + 1);
            // Gives the two rows distinct send times, so their order by send time is fixed.
            Thread.sleep(20);
        }
        Client client = new Client(token);
        IMData.MsgData first = client.next();
        // On connect the backlog arrives oldest first.
        assertEquals(List.of("first", "second"), List.of(first.getMsgBody(), client.next().getMsgBody()));
        // An ANSWER frame acknowledges the first message with receive time 123456789.
        client.webSocket.sendBinary(ByteBuffer.wrap(IMData.newBuilder().setDataType(NettyConstants.DataType.ANSWER)
                .setAnswer(IMData.Answer.newBuilder().setMsgId(first.getId()).setReceiveTime(123456789L))
                .build().toByteArray()), true);
        await(() -> "Y".equals(messagesTo("u3").get(0).get("IS_RECEIVE_")));
        Map<String, Object> row = messagesTo("u3").get(0);
        // The acknowledgement stores the client's receive time and the receive flag but leaves the
        // read flag at N.
        assertEquals(List.of(123456789L, "first", "N"), List.of(((Date) row.get("RECEIVE_TIME_")).getTime(),
                row.get("BODY_"), row.get("IS_READED_")));
        client.webSocket.abort();
        // Waits until the server has dropped the old channel, so the reconnect does not race it;
        // this relies on every test aborting its clients.
        await(NettyConstants.CHANNEL_MAP::isEmpty);
        // The same token still works for a new connection, and only the unacknowledged second
        // message is sent again.
        client = new Client(token);
        assertEquals("second", client.next().getMsgBody());
        // No further frame may arrive within 500 ms.
        assertNull(client.frames.poll(500, TimeUnit.MILLISECONDS));
        client.webSocket.abort();
    }
}
