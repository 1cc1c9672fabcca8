// Stand-in for the app's speech-recognition and recording websocket server (its URL is the app's socket_url,
// set to this peer in tests): a small WebSocket (RFC 6455) server on 127.0.0.1. It greets each connection
// with an "online" event, relays every text message to the other connections of the same meeting, and keeps
// what it received (texts, and the byte count of the audio frames) for the tests to read.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocketPeer {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Pattern MEETING = Pattern.compile("\"meetingId\"\\s*:\\s*\"([^\"]*)\"");

    /** One open connection and the meeting its messages named last. */
    private static class Peer {
        final Socket socket;
        volatile String meetingId;

        Peer(Socket socket) {
            this.socket = socket;
        }
    }

    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    private final List<String> texts = new CopyOnWriteArrayList<>();
    private final AtomicLong audioBytes = new AtomicLong();
    private ServerSocket server;

    public SocketPeer start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(new Peer(socket)), "socket-peer").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "socket-peer-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/websocket";
    }

    public void stop() {
        try {
            server.close();
            for (Peer p : peers) {
                p.socket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The texts received, in order. */
    public List<String> texts() {
        return new ArrayList<>(texts);
    }

    /** The bytes of audio received. */
    public long audioBytes() {
        return audioBytes.get();
    }

    public int connections() {
        return peers.size();
    }

    private void serve(Peer peer) {
        try (Socket socket = peer.socket) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            peers.add(peer);
            send(peer, 1, "{\"event\":\"online\"}".getBytes(StandardCharsets.UTF_8));
            DataInputStream data = new DataInputStream(in);
            while (true) {
                int b0 = data.readUnsignedByte();
                int b1 = data.readUnsignedByte();
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = data.readUnsignedShort();
                } else if (len == 127) {
                    len = data.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    data.readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                data.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    send(peer, 8, payload);
                    break;
                } else if (opcode == 9) {
                    send(peer, 10, payload);
                } else if (opcode == 2) {
                    audioBytes.addAndGet(payload.length);
                } else if (opcode == 1) {
                    String text = new String(payload, StandardCharsets.UTF_8);
                    texts.add(text);
                    Matcher m = MEETING.matcher(text);
                    if (m.find()) {
                        peer.meetingId = m.group(1);
                    }
                    for (Peer other : peers) {
                        if (other != peer && other.meetingId != null && other.meetingId.equals(peer.meetingId)) {
                            send(other, 1, payload);
                        }
                    }
                }
            }
        } catch (Exception closed) {
            // the connection ended
        } finally {
            peers.remove(peer);
        }
    }

    private static void send(Peer peer, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) {
                frame.write((int) ((long) payload.length >> (8 * i)) & 0xff);
            }
        }
        frame.write(payload);
        synchronized (peer) {
            OutputStream out = peer.socket.getOutputStream();
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }
}
