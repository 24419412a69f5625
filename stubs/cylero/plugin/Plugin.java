// Stand-in for the host program's plug-in interface: not part of the chat plug-in.
package cylero.plugin;

import cylero.GUI.MainWindow;
import cylero.net.Message;

public interface Plugin {

    void createPlugin(MainWindow mainWindow);

    void receiveMessage(byte[] bytes);

    String getName();

    String getAuthor();

    String getVersion();

    Message getMessage();

}
