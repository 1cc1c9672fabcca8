package com.pelvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.pelvador.rtc.PelvadorRTC;
import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live SDK's interactive room: entering, publishing, subscribing and the room's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LiveRtcTest {

    /** A room delegate that notes the name of each call and its stream. */
    private static Room.RoomDelegate heard(List<String> calls, List<Stream> streams) {
        return (Room.RoomDelegate) Proxy.newProxyInstance(Room.RoomDelegate.class.getClassLoader(),
                new Class[]{Room.RoomDelegate.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (args != null && args.length > 1 && args[1] instanceof Stream) {
                        streams.add((Stream) args[1]);
                    }
                    return null;
                });
    }

    @Test
    public void hostPublishesGuestSubscribesAndTheRoomBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<String> hostCalls = new ArrayList<>(), guestCalls = new ArrayList<>();
        List<Stream> guestStreams = new ArrayList<>();
        PelvadorRTC host = new PelvadorRTC(context, false), guest = new PelvadorRTC(context, false);
        host.setListener(heard(hostCalls, new ArrayList<>()));
        guest.setListener(heard(guestCalls, guestStreams));

        host.enterRoom("room-7:host", null);
        host.createLocalStream(1, "camera", 1);
        host.publish();
        guest.enterRoom("room-7:guest", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(hostCalls.contains("onDidPublishStream") && guestCalls.contains("onDidAddStream"));
        assertEquals(host.mLocalStream, guestStreams.get(0));

        guest.subscribeStream(guestStreams.get(0));
        List<Integer> codes = new ArrayList<>();
        host.startRoomBroadCast("im-1", (code, msg) -> codes.add(code));
        host.startRoomBroadCast("im-1", (code, msg) -> codes.add(code));
        host.stopRoomBroadCast("im-1", (code, msg) -> codes.add(code));
        assertEquals(List.of(200, 400, 200), codes);

        host.unpublish();
        guest.leaveRoom();
        host.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guestCalls.contains("onDidSubscribeStream") && guestCalls.contains("onDidRemoveStream"));
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
