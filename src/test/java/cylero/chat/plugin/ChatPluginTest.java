/*
 * Tests the chat plug-in end to end on the loopback address. Each test builds a host window around
 * a Socket whose peer is a plain DatagramSocket owned by the test, loads the plug-in, and opens
 * the chat window from its menu. Sending is checked by reading the serialized ChatMessage off that
 * peer socket. Receiving is checked by passing byte arrays straight to receiveMessage on the event
 * thread and reading the editor pane's HTML. The find helper walks the component tree to reach the
 * text area, the Send button and the pane.
 */
package cylero.chat.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cylero.GUI.MainWindow;
import cylero.chat.GUI.ChatWindow;
import cylero.chat.net.ChatMessage;
import cylero.net.Message;
import cylero.net.Socket;

class ChatPluginTest {

    private DatagramSocket peer;
    private ChatPlugin plugin;
    private ChatWindow chatWindow;

    @BeforeEach
    void load() throws Exception {
        // Port 0 lets the system pick a free port, and the plug-in's Socket is given this port as
        // its peer, so everything it sends arrives here.
        peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Without this timeout, receive would hang forever when nothing is sent; with it, receive
        // throws a SocketTimeoutException and the test fails.
        peer.setSoTimeout(5000);
        Socket socket = new Socket(0, peer.getLocalPort());
        // Swing components are built and clicked on the event dispatch thread, and invokeAndWait
        // blocks until that work is done, so the fields are set before any test runs.
        SwingUtilities.invokeAndWait(() -> {
            MainWindow mainWindow = new MainWindow("alice", socket);
            plugin = new ChatPlugin();
            plugin.createPlugin(mainWindow);
            JMenu menu = mainWindow.getJMenuBar().getMenu(0);
            assertEquals("Chat", menu.getText());
            assertEquals("Show Chat Window", menu.getItem(0).getText());
            // Clicking the item is what opens the chat window; the lookup takes the first visible
            // ChatWindow, and orElseThrow fails the setup if none appeared.
            menu.getItem(0).doClick();
            chatWindow = (ChatWindow) Arrays.stream(Window.getWindows())
                    .filter(w -> w instanceof ChatWindow && w.isVisible()).findFirst().orElseThrow();
        });
    }

    @AfterEach
    void close() {
        // Disposing every window, not only the chat window, stops an earlier test's window from
        // counting as a visible ChatWindow in the next setup.
        Arrays.stream(Window.getWindows()).forEach(Window::dispose);
        peer.close();
    }

    @Test
    void loadShowsChatWindowFromMenu() {
        assertTrue(chatWindow.isShowing());
        assertInstanceOf(ChatMessage.class, plugin.getMessage());
    }

    @Test
    void sendWithButtonOrEnterAndNotBlank() throws Exception {
        JTextArea box = (JTextArea) find(chatWindow, JTextArea.class::isInstance);
        JButton send = (JButton) find(chatWindow, c -> c instanceof JButton b && "Send".equals(b.getText()));
        // The whitespace-only text is clicked first: if it were sent, the first datagram read
        // below would carry "  " instead of "hi".
        SwingUtilities.invokeAndWait(() -> {
            box.setText("  ");
            send.doClick();
            box.setText("hi");
            send.doClick();
        });
        ChatMessage sent = receive();
        assertEquals("alice", sent.getName());
        assertEquals("hi", sent.getText());
        assertEquals("", box.getText());
        SwingUtilities.invokeAndWait(() -> {
            box.setText("by enter");
            // A KEY_TYPED event carrying '\n' stands for pressing Enter; typed events must use
            // VK_UNDEFINED as their key code.
            box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
        });
        assertEquals("by enter", receive().getText());
    }

    @Test
    void receiveShowsNewestOnTopAsPlainText() throws Exception {
        JEditorPane pane = (JEditorPane) find(chatWindow, JEditorPane.class::isInstance);
        SwingUtilities.invokeAndWait(() -> {
            try {
                plugin.receiveMessage(new ChatMessage("bob", "first").toByteArray());
                plugin.receiveMessage(new ChatMessage("carol", "<i>second</i>").toByteArray());
                // The pane's content after the two valid messages, which none of the three bad
                // inputs below may change.
                String shown = pane.getText();
                plugin.receiveMessage(new byte[] {1, 2, 3});
                plugin.receiveMessage(new Message().toByteArray());
                // Probe.read stays false only if the plug-in rejects Probe's class before
                // deserialization calls its private readObject. Any exception escaping these calls
                // is reported through fail.
                plugin.receiveMessage(new Probe().toByteArray());
                assertEquals(shown, pane.getText());
                assertFalse(Probe.read);
            } catch (Exception ex) {
                fail(ex);
            }
        });
        String html = pane.getText();
        // Expects a timestamp of two, two and four digits followed by a time with seconds, then
        // the sender in bold. The text must be HTML-escaped, so "<i>second</i>" appears as
        // "&lt;i&gt;second" and is not shown in italics.
        assertTrue(html.matches("(?s).*\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d <b>carol</b>: &lt;i&gt;second.*"), html);
        // The newest message is expected on top, so carol's line comes before bob's.
        assertTrue(html.indexOf("<b>carol</b>") < html.indexOf("<b>bob</b>: first"), html);
    }

    static class Probe extends Message {
        static boolean read;

        /**
         * Java serialization calls this private hook while decoding an instance, so the flag
         * records whether decoding got that far.
         */
        private void readObject(ObjectInputStream in) {
            read = true;
        }
    }

    private ChatMessage receive() throws Exception {
        // A 65536-byte buffer is larger than any UDP datagram payload, so a message is never cut
        // short.
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        peer.receive(packet);
        // Only the first getLength bytes hold the datagram; the rest of the buffer is unused.
        return (ChatMessage) new ObjectInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength())).readObject();
    }

    /**
     * Searches depth-first in component order and returns the first match, or null if no component
     * matches.
     */
    private static Component find(Container container, Predicate<Component> wanted) {
        for (Component component : container.getComponents()) {
            Component found = wanted.test(component) ? component : find((Container) component, wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
