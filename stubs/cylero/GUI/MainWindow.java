// Stand-in for the host program's main window and its start: not part of the chat plug-in.
package cylero.GUI;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import cylero.chat.plugin.ChatPlugin;
import cylero.net.Socket;

public class MainWindow extends JFrame {

    private final Socket socket;

    public MainWindow(String userName, Socket socket) {
        this.socket = socket;
        setName(userName);
        setTitle("Host: " + userName);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setJMenuBar(new JMenuBar());
        setSize(400, 200);
    }

    public void addMenu(JMenu menu) {
        getJMenuBar().add(menu);
    }

    public Socket getSocket() {
        return this.socket;
    }

    // arguments: user's name, own port, peer's port
    public static void main(String[] args) throws IOException {
        Socket socket = new Socket(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        SwingUtilities.invokeLater(() -> {
            MainWindow mainWindow = new MainWindow(args[0], socket);
            ChatPlugin plugin = new ChatPlugin();
            plugin.createPlugin(mainWindow);
            socket.receiveTo(plugin);
            mainWindow.setVisible(true);
        });
    }

}
