// Stand-in for a QsEye room camera (a device, not rebuilt), for com.cydelix.tangmeeting's
// qseye. It speaks the camera side of what QsEyeService and the pairing screens expect, from its
// own state: on its own address it announces itself over UDP to the phone's port 5555
// ("1|serial|model|firmware|owner" each second, heartbeat "5|serial|model|owner"), answers the
// HTTP settings call on port 80 (/setting/cgi-bin/fd_control_client?func=...&data=...) by storing
// the value, and pairs with a phone when it is shown the phone's QR code ("4|ssid|pwd|ip|codec"):
// the owner becomes the last number of the phone's address and the camera joins that Wi-Fi.
package com.cydelix.tangmeeting.qseye;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class QsEyeCameraStandIn {

    public final String serialNumber;
    public final String modelName;
    public final String firmware;
    private final InetAddress address;
    private final InetSocketAddress phone;

    /** "N" while free, else the last number of the paired phone's address. */
    public volatile String owner = "N";
    /** The Wi-Fi the camera joined from a QR code, null before. */
    public volatile String ssid;
    /** Settings written over HTTP, by function name (fd_set_stream_resolution ...). */
    public final Map<String, String> settings = new HashMap<>();

    private DatagramSocket socket;
    private HttpServer http;
    private Thread announcer;
    private volatile boolean running;

    /**
     * @param address the camera's own address (this machine's loopback; the phone calls it on port 80, as the code's URL names no port)
     * @param phone   where the phone listens (its address, port 5555)
     */
    public QsEyeCameraStandIn(String serialNumber, String modelName, String firmware,
                              InetAddress address, InetSocketAddress phone) {
        this.serialNumber = serialNumber;
        this.modelName = modelName;
        this.firmware = firmware;
        this.address = address;
        this.phone = phone;
    }

    public void start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(address, 0));
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/setting/cgi-bin/fd_control_client", this::onSetting);
        http.start();
        running = true;
        announcer = new Thread(() -> {
            int tick = 0;
            while (running) {
                send("1|" + serialNumber + "|" + modelName + "|" + firmware + "|" + owner);
                if (tick++ % 2 == 1) {
                    send("5|" + serialNumber + "|" + modelName + "|" + owner);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "qseye-camera-" + serialNumber);
        announcer.setDaemon(true);
        announcer.start();
    }

    /** Switched off: no more announcements or heartbeats, so the phone times it out. */
    public void stop() {
        running = false;
        if (announcer != null) {
            announcer.interrupt();
        }
        if (http != null) {
            http.stop(0);
        }
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * The camera looks at the QR code the phone shows; returns the text read, null when the image
     * holds no readable code.
     */
    public String showQrCode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String text;
        try {
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
        String[] parts = text.split("\\|");
        if (parts.length >= 4 && "4".equals(parts[0])) {
            ssid = parts[1];
            String ip = parts[3];
            owner = ip.substring(ip.lastIndexOf('.') + 1);
        }
        return text;
    }

    private void onSetting(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String func = null;
        String data = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if ("func".equals(key)) {
                    func = value;
                } else if ("data".equals(key)) {
                    data = value;
                }
            }
        }
        int code;
        String body;
        if (func == null) {
            code = 400;
            body = "missing func";
        } else {
            synchronized (settings) {
                settings.put(func, data);
            }
            code = 200;
            body = "ok";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void send(String message) {
        try {
            byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(bytes, bytes.length, phone));
        } catch (IOException ignored) {
        }
    }
}
