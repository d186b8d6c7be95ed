/*
 * Sends one text SMS to a given address and then reports the outcome through the game's message
 * dialog. run opens an sms connection, sends the text, closes the connection and clears
 * GameMenu2.smsSending whether or not the send succeeded.
 */
package com.dranoto.xyol.j2me;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.GameMain;
import unnamed.GameMenu2;

final class SmsSender implements Runnable {
	private final String address;
	private final String text;
	private MessageConnection connection;
	private TextMessage message;

	SmsSender(String address, String text) {
		this.address = address;
		this.text = text;
	}

	public final void run() {
		// Codes: 0 sent, 1 permission denied, 10 interrupted I/O, 100 other I/O failure, 1000 bad
		// address, 10000 anything else. InterruptedIOException must be caught before its
		// superclass IOException.
		int error = 0;
		try {
			connection = (MessageConnection) Connector.open("sms://"
					+ this.address);
			message = (TextMessage) connection.newMessage("text");
			message.setPayloadText(this.text);
			connection.send(message);
			error = 0;
		} catch (IllegalArgumentException e) {
			error = 1000;
		} catch (SecurityException e) {
			error = 1;
		} catch (InterruptedIOException e) {
			error = 10;
		} catch (IOException e) {
			error = 100;
		} catch (Exception e) {
			error = 10000;
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println(" error=" + error);
			GameMenu2.smsSending = false;
			String notice;
			if (error == 0) {
				notice = GameMain.getText(290);
			} else {
				String errorText = GameMain.getText(291);
				// A nonzero code is appended after a colon, for example code 100 gives the failure
				// text followed by ":100".
				notice = errorText + ":" + error;
			}
			GameMain.showMessage(notice, GameMain.getText(34), null,
					911);
		}
	}
}
