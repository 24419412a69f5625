/*
 * Holds one chat line as a sender name and a text, fixed once built; the no-argument constructor
 * leaves both null.
 */
package cylero.chat.net;

import cylero.net.Message;

public class ChatMessage extends Message {

    private String name;
    private String text;

    public ChatMessage() {
    }

    public ChatMessage(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

}
