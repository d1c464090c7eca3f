package cn.fentelin.umanager.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.fentelin.umanager.activity.ActivityDeviceSearch;
import cn.fentelin.umanager.data.Device;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds NAS devices on the LAN: broadcasts a probe every second and hands each NAS that answers (a
 * JSON reply with the Device fields) to the handler once, as ActivityDeviceSearch.MSG_FIND_DEVICE
 * with the Device under "BEAN". The address and port are the settings umanager.lan.address (default
 * the LAN broadcast address) and umanager.discovery.port (default 8866).
 */
public class SearchThread extends Thread {
    private static final String PROBE = "UMANAGER_SEARCH";
    private final Handler handler;
    private volatile boolean searching;
    private DatagramSocket socket;

    public SearchThread(Handler handler) {
        this.handler = handler;
    }

    public void startSearch() {
        searching = true;
        start();
    }

    public void stopSearch() {
        searching = false;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void run() {
        Set<String> found = new HashSet<>();
        byte[] probe = PROBE.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            this.socket = socket;
            socket.setBroadcast(true);
            socket.setSoTimeout(1000);
            InetAddress address = InetAddress.getByName(System.getProperty("umanager.lan.address", "255.255.255.255"));
            int port = Integer.parseInt(System.getProperty("umanager.discovery.port", "8866"));
            while (searching) {
                socket.send(new DatagramPacket(probe, probe.length, address, port));
                try {
                    while (searching) {
                        DatagramPacket reply = new DatagramPacket(new byte[2048], 2048);
                        socket.receive(reply);
                        Device device = JSON.parseObject(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8), Device.class);
                        device.setOnline(true);
                        if (found.add(device.getIp() + ":" + device.getPort())) {
                            Message msg = handler.obtainMessage(ActivityDeviceSearch.MSG_FIND_DEVICE);
                            Bundle data = new Bundle();
                            data.putSerializable("BEAN", device);
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // no more replies to this probe: probe again
                }
            }
        } catch (IOException e) {
            if (searching) {
                Log.e("SearchThread", "search failed", e);
            }
        }
    }
}
