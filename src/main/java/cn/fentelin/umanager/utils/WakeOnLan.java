package cn.fentelin.umanager.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Wake-on-LAN: the magic packet (six 0xFF bytes, then the MAC sixteen times) sent as a UDP
 * broadcast. The address and port are the settings umanager.lan.address (default the LAN
 * broadcast address) and umanager.wol.port (default 9).
 */
public class WakeOnLan {

    public interface awake {
        void fail();

        void success();
    }

    public static void wakeup(String mac, awake awake) throws IOException {
        String[] hex = mac.trim().split("[:\\-]");
        if (hex.length != 6) {
            awake.fail();
            return;
        }
        byte[] packet = new byte[6 + 16 * 6];
        for (int i = 0; i < 6; i++) {
            packet[i] = (byte) 0xff;
        }
        for (int i = 6; i < packet.length; i++) {
            packet[i] = (byte) Integer.parseInt(hex[(i - 6) % 6], 16);
        }
        InetAddress address = InetAddress.getByName(System.getProperty("umanager.lan.address", "255.255.255.255"));
        int port = Integer.parseInt(System.getProperty("umanager.wol.port", "9"));
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.send(new DatagramPacket(packet, packet.length, address, port));
        }
        awake.success();
    }
}
