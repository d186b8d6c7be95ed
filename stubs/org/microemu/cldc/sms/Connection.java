// Stand-in for the phone's SMS behind Connector.open("sms://<address>") under MicroEmulator: each message sent is
// recorded (address and text) in the emulator's output and the send succeeds. It pays, credits or activates nothing.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection
{
	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException
	{
		Connection connection = new Connection();
		connection.address = name.substring(name.indexOf("://") + 3);
		return connection;
	}

	/**
	 * Ignores type and always gives a text message, unlike JSR-120.
	 */
	public Message newMessage(String type)
	{
		return new TextMessage() {
			private String text;

			public void setPayloadText(String text)
			{
				this.text = text;
			}

			public String getPayloadText()
			{
				return text;
			}
		};
	}

	public void send(Message message) throws IOException
	{
		System.out.println("SMS to " + address + ": " + ((TextMessage) message).getPayloadText());
	}

	public void close()
	{
	}
}
