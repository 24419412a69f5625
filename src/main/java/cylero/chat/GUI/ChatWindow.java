/*
 * Builds a chat dialog with an HTML message pane above a vertical split and a text input with a
 * Send button below it. Typed text goes through sendMessage, which wraps it in a ChatMessage
 * carrying the main window's name and writes its bytes to the main window's socket. Incoming
 * ChatMessages are escaped, timestamped and placed before the pane's existing text. The dialog
 * only hides when closed, so it can be shown again with its history.
 */
package cylero.chat.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import cylero.GUI.MainWindow;
import cylero.chat.net.ChatMessage;
import cylero.net.Message;

public class ChatWindow extends JDialog {

    private JButton sendButton;
    private JEditorPane messagesPane;
    private JPanel inputPanel;
    private JPanel buttonPanel;
    private JScrollPane messagesScrollPane;
    private JScrollPane inputScrollPane;
    private JSplitPane splitPane;
    private JTextArea inputArea;
    
    private final MainWindow mainWindow;
    
    public ChatWindow(MainWindow mainWindow) {
        
        this.mainWindow = mainWindow;
        
        initComponents();
        
    }
    
    private void initComponents() {

        // Hiding rather than disposing keeps the dialog and its message history, so the Chat menu
        // can show it again.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle("Chat Window");
        setBounds(new Rectangle(0, 0, 800, 600));
        getContentPane().setLayout(new BorderLayout(5,5));
        setPreferredSize(new Dimension(800, 600));

        splitPane = new JSplitPane();
        messagesScrollPane = new JScrollPane();
        messagesPane = new JEditorPane();
        inputPanel = new JPanel();
        inputScrollPane = new JScrollPane();
        inputArea = new JTextArea();
        buttonPanel = new JPanel();
        sendButton = new JButton();

        // Once the split is made vertical on the next line, 500 is the divider's distance from the
        // top, which gives most of the 600-pixel height to messages.
        splitPane.setDividerLocation(500);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

        // The HTML content type lets received lines use bold names and <br> breaks, which is why
        // receiveChatMessage escapes remote text.
        messagesPane.setContentType("text/html");

        inputPanel.setLayout(new BorderLayout());

        inputArea.setColumns(20);
        inputArea.setRows(5);
        inputArea.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                // Enter sends the message, while other keys only edit the text.
                if (evt.getKeyChar()=='\n') {
                    sendMessage();
                }
            }
        });
        sendButton.setText("Send");

        messagesScrollPane.setViewportView(messagesPane);

        inputScrollPane.setViewportView(inputArea);

        splitPane.setTopComponent(messagesScrollPane);

        inputPanel.add(inputScrollPane, BorderLayout.CENTER);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        sendButton.addActionListener((ActionEvent evt) -> sendMessage());
        buttonPanel.add(sendButton);

        inputPanel.add(buttonPanel, BorderLayout.PAGE_END);

        // In a vertical split the right component sits at the bottom, under the messages.
        splitPane.setRightComponent(inputPanel);

        getContentPane().add(splitPane, BorderLayout.CENTER);

        pack();
        
    }
    
    private void sendMessage() {
        // Blank or whitespace-only input is ignored, but the untrimmed text is what gets sent.
        if (inputArea.getText().trim().length()==0) {
            return;
        }
        ChatMessage message = new ChatMessage(this.mainWindow.getName(), inputArea.getText());
        // The input is cleared only when the send succeeds, so after a failure the text stays for
        // a retry.
        if (this.sendChatMessage(message)) {
            inputArea.setText("");
        }
    }
    
    /**
     * Returns false instead of throwing when writing to the socket fails, after logging the
     * IOException under MainWindow's logger name.
     */
    public boolean sendChatMessage(Message message) {
        try {
            this.mainWindow.getSocket().send(message.toByteArray());
            return true;
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    public void receiveChatMessage(ChatMessage message) {
        // For example, a name of x<y with text hi becomes "<timestamp> <b>x&lt;y</b>: hi<br>".
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        this.receiveChatMessage(dt.format(new Date()) + " <b>" + escapeHtml(message.getName()) + "</b>: " + escapeHtml(message.getText()) + "<br>");
    }
    
    public void receiveChatMessage(String message) {
        // Puts the new markup before the pane's current text, so the latest message shows first;
        // this overload escapes nothing and takes its argument as markup.
        this.messagesPane.setText(message + this.messagesPane.getText());
    }
    
    // remote text is shown as plain text inside the HTML pane
    private static String escapeHtml(Object value) {
        // Ampersands are replaced first so that the & in entities added later is not escaped
        // twice; for example, "<&" becomes "&lt;&amp;", and a null value becomes the text null.
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
    
}
