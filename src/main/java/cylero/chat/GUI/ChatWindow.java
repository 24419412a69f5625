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

    private JButton jButton1;
    private JEditorPane jEditorPane1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTextArea jTextArea1;
    
    private final MainWindow mainWindow;
    
    public ChatWindow(MainWindow mainWindow) {
        
        this.mainWindow = mainWindow;
        
        initComponents();
        
    }
    
    private void initComponents() {

        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle("Chat Window");
        setBounds(new Rectangle(0, 0, 800, 600));
        getContentPane().setLayout(new BorderLayout(5,5));
        setPreferredSize(new Dimension(800, 600));

        jSplitPane1 = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jPanel2 = new JPanel();
        jButton1 = new JButton();

        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jEditorPane1.setContentType("text/html");

        jPanel1.setLayout(new BorderLayout());

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jTextArea1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                if (evt.getKeyChar()=='\n') {
                    sendMessage();
                }
            }
        });
        jButton1.setText("Send");

        jScrollPane1.setViewportView(jEditorPane1);

        jScrollPane2.setViewportView(jTextArea1);

        jSplitPane1.setTopComponent(jScrollPane1);

        jPanel1.add(jScrollPane2, BorderLayout.CENTER);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButton1.addActionListener((ActionEvent evt) -> sendMessage());
        jPanel2.add(jButton1);

        jPanel1.add(jPanel2, BorderLayout.PAGE_END);

        jSplitPane1.setRightComponent(jPanel1);

        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        pack();
        
    }
    
    private void sendMessage() {
        if (jTextArea1.getText().trim().length()==0) {
            return;
        }
        ChatMessage message = new ChatMessage(this.mainWindow.getName(), jTextArea1.getText());
        if (this.sendChatMessage(message)) {
            jTextArea1.setText("");
        }
    }
    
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
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = new Date();
        this.receiveChatMessage(dt.format(date) + " <b>" + escapeHtml(message.getName()) + "</b>: " + escapeHtml(message.getText()) + "<br>");
    }
    
    public void receiveChatMessage(String message) {
        this.jEditorPane1.setText(message + this.jEditorPane1.getText());
    }
    
    // remote text is shown as plain text inside the HTML pane
    private static String escapeHtml(Object value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
    
}
