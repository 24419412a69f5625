/*
 * Adds a "Chat" menu whose single item shows the ChatWindow passed in; the menu never creates or
 * rebuilds that window.
 */
package cylero.chat.GUI;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ChatMenu extends JMenu {

    private final ChatWindow chatWindow;
    
    private JMenuItem menuItem;

    public ChatMenu(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
        
        // initialize visual components
        this.setText("Chat");
        this.menuItem = new JMenuItem();
        this.menuItem.setText("Show Chat Window");
        this.menuItem.addActionListener(this::chatMenuActionPerformed);
        this.add(this.menuItem);
        
    }
    
    /**
     * Each click shows the same dialog again, and since it hides on close, earlier messages and
     * unsent input are still there.
     */
    private void chatMenuActionPerformed(ActionEvent ae) {
        this.chatWindow.setVisible(true);
    }
    
}
