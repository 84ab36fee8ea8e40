package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsTask implements Runnable { // Sends a text message, retrying on failure

    private final String address;

    private final String text;

    private final int retries;

    private final SmsSender sender; // Task owner

    SmsTask(SmsSender smsSender, String uri, String text, int retries) {
        this.sender = smsSender;
        this.address = uri;
        this.text = text;
        this.retries = retries;
    }

    public final void run() {
        // The same prefixed address both opens the connection and addresses the message.
        String smsAddress = "sms://" + address;

        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open(smsAddress);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setAddress(smsAddress);
            message.setPayloadText(text);
            connection.send(message);
            connection.close();

            if (sender.listener != null) {
                sender.listener.resume();
            }
        } catch (Exception e) {
            try {
                if (connection != null) // a retry opens a connection of its own
                    connection.close();
            } catch (IOException closeError) {
            }
            // With retries 3, a send that keeps failing runs three tasks, each on its own thread,
            // before the pause.
            if (retries == 1) {
                if (sender.listener != null) {
                    sender.listener.pause();
                }
                // Finished trying, still no success
            } else {
                sender.sendSms(text, address, retries - 1);
            }
        }
    }
}
