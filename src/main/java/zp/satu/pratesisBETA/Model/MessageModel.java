/*
 * Describes one message for display: the constructor fixes the id, sender, time text, content,
 * MessageType and read flag, and starts every instance unselected. Only the selection flag can
 * change afterwards, through setIsSelected, so it can track a user's choice without touching the
 * message data.
 */
package zp.satu.pratesisBETA.Model;

import zp.satu.pratesisBETA.Enum.MessageType;

public class MessageModel {
    private int messageID;
    private String messageSender, messageDateTime, messageContent;
    private MessageType messageType;
    /**
     * isread has no setter, so a changed read state needs a new instance built with the new value.
     */
    private boolean isread;
    private boolean isSelected;

    public MessageModel(int messageID, String messageSender, String messageDateTime, String messageContent, MessageType messageType, boolean isread) {
        this.messageID = messageID;
        this.messageSender = messageSender;
        this.messageDateTime = messageDateTime;
        this.messageContent = messageContent;
        this.messageType = messageType;
        this.isread = isread;
        this.isSelected = false;
    }

    public int getMessageID() {
        return messageID;
    }

    public String getMessageSender() {
        return messageSender;
    }

    public String getMessageDateTime() {
        return messageDateTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public boolean isread() {return isread;}

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }
}
