// Stand-in for the host program's socket: not part of the chat plug-in.
// One UDP datagram a message, between two hosts on the loopback address.
package cylero.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import cylero.plugin.Plugin;

public class Socket {

    private final DatagramSocket datagramSocket;
    private final int peerPort;

    public Socket(int port, int peerPort) throws IOException {
        this.datagramSocket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        this.peerPort = peerPort;
    }

    public void send(byte[] bytes) throws IOException {
        this.datagramSocket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), this.peerPort));
    }

    public void receiveTo(Plugin plugin) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[65536];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    this.datagramSocket.receive(packet);
                } catch (IOException ex) {
                    return;
                }
                byte[] bytes = Arrays.copyOf(packet.getData(), packet.getLength());
                SwingUtilities.invokeLater(() -> plugin.receiveMessage(bytes));
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

}
