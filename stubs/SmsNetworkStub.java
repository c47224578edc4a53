/*
 * Stand-in for the phone's SMS network (not part of the MIDlet): a MicroEmulator
 * extension, started with "--impl SmsNetworkStub", that opens sms:// connections.
 * Sending a text message writes its address and text to standard output.
 * It only sends: it never answers and never returns an activation code.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SmsNetworkStub extends ConnectorAdapter implements ImplementationInitialization {

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public Connection open(String name, int mode, boolean timeouts) {
        return new SmsConnection(name);
    }

    static final class SmsConnection implements MessageConnection {

        private final String address;

        SmsConnection(String address) {
            this.address = address;
        }

        /**
         * The type is ignored: even the binary type gets a text message, unlike the messaging API.
         */
        public Message newMessage(String type) {
            SmsText message = new SmsText();
            message.setAddress(address);
            return message;
        }

        public void send(Message message) {
            System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
        }

        public Message newMessage(String type, String address) {
            throw new UnsupportedOperationException();
        }

        public int numberOfSegments(Message message) {
            throw new UnsupportedOperationException();
        }

        public Message receive() throws IOException {
            throw new IOException("The SMS network's stand-in never answers");
        }

        public void setMessageListener(MessageListener listener) throws IOException {
            throw new IOException("The SMS network's stand-in never answers");
        }

        public void close() {
        }
    }

    static final class SmsText implements TextMessage {

        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        /**
         * Throws here, whereas the messaging API returns the send time or null.
         */
        public Date getTimestamp() {
            throw new UnsupportedOperationException();
        }
    }
}
