/*
 * Stand-in for the RTC engine's room client and the interactive media server behind it, which need
 * WebRTC's native library and the vendor's servers. The server is kept in this process: rooms by id
 * (the encoded token reads "roomId:userId"), each with its connected clients, their published
 * streams and the room's broadcast (configured, started, stopped). A client connects, publishes
 * and unpublishes its stream, subscribes to the others', and its delegate is told as the engine
 * would tell it, on the main thread.
 */
package com.pelvador.vhallrtc.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.webrtc.PeerConnectionFactory;

public class Room {

    /** What the engine tells of the room. */
    public interface RoomDelegate {
        void onDidConnect(Room room, JSONObject roomData);

        void onDidError(Room room, int code, String message);

        void onDidAddStream(Room room, Stream stream);

        void onDidRemoveStream(Room room, Stream stream);

        void onDidPublishStream(Room room, Stream stream);

        void onDidUnPublishStream(Room room, Stream stream);

        void onDidSubscribeStream(Room room, Stream stream);

        void onDidUnSubscribeStream(Room room, Stream stream);

        void onDidRoomStatus(Room room, String status);
    }

    /** One room of the media server. */
    public static class ServerRoom {
        public final List<Room> clients = new ArrayList<>();
        public final Map<Room, Stream> streams = new HashMap<>();
        public JSONObject broadcastConfig;
        public String broadcasting;
        public int layoutMode;
    }

    public static final Map<String, ServerRoom> SERVER = new HashMap<>();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final boolean h265;
    public RoomDelegate delegate;
    public String roomId, userId;
    public Stream published;
    public final List<Stream> subscribed = new ArrayList<>();
    public JSONObject reportLogData;
    public int reconnectTimes;
    public boolean disposed;

    public Room(Context context, JSONObject options, boolean h265) {
        this.h265 = h265;
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        return null;
    }

    public void setRoomDeleagte(RoomDelegate delegate) {
        this.delegate = delegate;
    }

    public void setReportLogData(JSONObject data) {
        reportLogData = data;
    }

    public void setReconnectTimes(int times) {
        reconnectTimes = times;
    }

    public void connectWithEncodedToken(String token, String superRoleToken) {
        int colon = token.indexOf(':');
        if (disposed || colon <= 0) {
            tell(d -> d.onDidError(this, 401, "invalid token"));
            return;
        }
        roomId = token.substring(0, colon);
        userId = token.substring(colon + 1);
        List<Stream> present;
        synchronized (SERVER) {
            ServerRoom room = SERVER.computeIfAbsent(roomId, k -> new ServerRoom());
            if (!room.clients.contains(this)) {
                room.clients.add(this);
            }
            present = new ArrayList<>(room.streams.values());
        }
        tell(d -> {
            JSONObject data = new JSONObject();
            try {
                data.put("roomId", roomId).put("userId", userId);
            } catch (Exception ignored) {
            }
            d.onDidConnect(this, data);
            for (Stream s : present) {
                d.onDidAddStream(this, s);
            }
        });
    }

    private ServerRoom room() {
        return roomId == null ? null : SERVER.get(roomId);
    }

    public void publish(Stream stream) {
        List<Room> others;
        synchronized (SERVER) {
            ServerRoom room = room();
            if (room == null || stream.disposed) {
                tell(d -> d.onDidError(this, 404, "not connected"));
                return;
            }
            stream.userId = userId;
            published = stream;
            room.streams.put(this, stream);
            others = new ArrayList<>(room.clients);
        }
        tell(d -> d.onDidPublishStream(this, stream));
        for (Room other : others) {
            if (other != this) {
                other.tell(d -> d.onDidAddStream(other, stream));
            }
        }
    }

    public void unpublish() {
        Stream stream = published;
        List<Room> others;
        synchronized (SERVER) {
            ServerRoom room = room();
            if (room == null || stream == null) {
                return;
            }
            room.streams.remove(this);
            published = null;
            others = new ArrayList<>(room.clients);
        }
        tell(d -> d.onDidUnPublishStream(this, stream));
        for (Room other : others) {
            if (other != this) {
                other.subscribed.remove(stream);
                other.tell(d -> d.onDidRemoveStream(other, stream));
            }
        }
    }

    public void subscribe(Stream stream) {
        synchronized (SERVER) {
            ServerRoom room = room();
            if (room == null || !room.streams.containsValue(stream)) {
                tell(d -> d.onDidError(this, 404, "no such stream"));
                return;
            }
            subscribed.add(stream);
        }
        tell(d -> d.onDidSubscribeStream(this, stream));
    }

    public void unsubscribe(Stream stream) {
        if (subscribed.remove(stream)) {
            tell(d -> d.onDidUnSubscribeStream(this, stream));
        }
    }

    public void configRoomBroadCast(JSONObject config, String imId, FinishCallback callback) {
        ServerRoom room = room();
        if (room == null) {
            callback.onFinish(404, "not connected");
            return;
        }
        room.broadcastConfig = config;
        callback.onFinish(200, null);
    }

    public void setMixLayoutMode(int layoutMode, String id, FinishCallback callback) {
        ServerRoom room = room();
        if (room == null) {
            callback.onFinish(404, "not connected");
            return;
        }
        room.layoutMode = layoutMode;
        callback.onFinish(200, null);
    }

    public void startRoomBroadCast(String imId, FinishCallback callback) {
        broadcast(imId, true, callback);
    }

    public void stopRoomBroadCast(String imId, FinishCallback callback) {
        broadcast(imId, false, callback);
    }

    private void broadcast(String imId, boolean start, FinishCallback callback) {
        ServerRoom room = room();
        if (room == null) {
            callback.onFinish(404, "not connected");
            return;
        }
        if (start == (room.broadcasting != null)) {
            callback.onFinish(400, start ? "broadcast already started" : "no broadcast");
            return;
        }
        room.broadcasting = start ? imId : null;
        callback.onFinish(200, null);
        for (Room client : new ArrayList<>(room.clients)) {
            client.tell(d -> d.onDidRoomStatus(client, start ? "broadcast_started" : "broadcast_stopped"));
        }
    }

    public void leave() {
        unpublish();
        synchronized (SERVER) {
            ServerRoom room = room();
            if (room != null) {
                room.clients.remove(this);
            }
        }
        subscribed.clear();
        roomId = null;
    }

    public void dispose() {
        disposed = true;
        delegate = null;
    }

    private void tell(java.util.function.Consumer<RoomDelegate> event) {
        handler.post(() -> {
            if (delegate != null) {
                event.accept(delegate);
            }
        });
    }
}
