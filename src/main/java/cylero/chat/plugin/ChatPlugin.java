/*
 * Connects chat to the main window. createPlugin builds a single ChatWindow and adds a menu that
 * shows it, and receiveMessage deserializes incoming bytes and passes any ChatMessage to that
 * window. createPlugin must run before receiveMessage, because receiveMessage uses the window it
 * creates.
 */
package cylero.chat.plugin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import cylero.GUI.MainWindow;
import cylero.chat.GUI.ChatMenu;
import cylero.chat.GUI.ChatWindow;
import cylero.chat.net.ChatMessage;
import cylero.net.Message;
import cylero.plugin.Plugin;

public class ChatPlugin implements Plugin {
    
    private ChatWindow chatWindow;
    private MainWindow mainWindow;
    
    @Override
    public void createPlugin(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
        this.chatWindow = new ChatWindow(mainWindow);
        this.mainWindow.addMenu(new ChatMenu(this.chatWindow));
    }
    
    @Override
    public void receiveMessage(byte[] bytes) {
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The filter must be set before the first readObject; it allows only ChatMessage and
            // Message, and a rejected class surfaces as an IOException caught below.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("cylero.chat.net.ChatMessage;cylero.net.Message;!*"));
            // A Message that is not a ChatMessage is read but dropped.
            if (ois.readObject() instanceof ChatMessage msg) {
                this.chatWindow.receiveChatMessage(msg);
            }
        } catch (IOException ex) {
            System.out.println(ex.toString());
        } catch (ClassNotFoundException ex) {
            System.out.println(ex.toString());
        }
    }

    @Override
    public String getName() {
        return "Chat";
    }

    @Override
    public String getAuthor() {
        return "Sample Author";
    }

    @Override
    public String getVersion() {
        return "0";
    }

    @Override
    public Message getMessage() {
        // Returns a new empty ChatMessage on each call.
        return new ChatMessage();
    }
    
}
