// Stand-in for JSR-120 (Wireless Messaging API), absent from MicroEmulator 2.0.4: only what SmsSender uses.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Lacks JSR-120's receive and listener methods.
 */
public interface MessageConnection extends Connection
{
	public Message newMessage(String type);

	public void send(Message message) throws IOException;
}
