// Stand-in for a phone's SMS service: the sms:// connection MicroEmulator's Connector
// looks up by its scheme. It refuses an address that is not a phone number, and
// delivers each text message as a line "number|text" appended to the file the
// system property sms.outbox names (sms-outbox.txt by default); a message it cannot
// write there is not sent. It counts the connections that are open, as a phone holds them.
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    private static final String SCHEME = "sms://";

    private static int open;

    private boolean closed;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        number(name);
        synchronized (Connection.class) {
            open++;
        }
        return new Connection();
    }

    private static String number(String address) throws IOException {
        String number = address.startsWith(SCHEME) ? address.substring(SCHEME.length()) : address;
        if (!number.matches("\\+?[0-9]{3,15}")) {
            throw new IOException("Not a phone number: " + address);
        }
        return number;
    }

    /**
     * The type is ignored, so every message is a text one; JSR 120 throws IllegalArgumentException
     * for an unknown type.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        Text text = (Text) message;
        FileWriter outbox = new FileWriter(System.getProperty("sms.outbox", "sms-outbox.txt"), true);
        try {
            outbox.write(number(text.address) + "|" + text.payload + "\n");
        } finally {
            outbox.close();
        }
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            synchronized (Connection.class) {
                open--;
            }
        }
    }

    public static synchronized int openCount() {
        return open;
    }

    private static final class Text implements TextMessage {
        String address;
        String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
