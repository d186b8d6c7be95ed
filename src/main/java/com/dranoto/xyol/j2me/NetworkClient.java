/*
 * Sends game requests to a server over HTTP POST and downloads resource files, all from one
 * background worker thread. The public send methods build a SendData record, put it in a static
 * two-slot SendDataQueue and wake the worker. The worker's run loop never ends: while the
 * connecting flag is set it posts the queue's current record and passes a successful reply to
 * GameParser. Otherwise it fetches the first pending file name and reports the result to
 * CallbackRegistry. The connection and stream fields are shared by connectAndSend, downloadFile
 * and closeConnection, and ConnectionCloser threads may run closeConnection at any time; the two
 * transfer methods are synchronized on this, closeConnection is not.
 */
package com.dranoto.xyol.j2me;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.CallbackRegistry;
import unnamed.GameParser;
import unnamed.ServerConnection;

public final class NetworkClient implements ServerConnection, Runnable {
	/**
	 * Static, so every instance shares it; it holds at most two outgoing records, and the one at
	 * its current index is sent next.
	 */
	private static SendDataQueue sendQueue = new SendDataQueue();

	/**
	 * Supplies the five random key digits generated for each request.
	 */
	private static Random random = new Random();

	/**
	 * Requests are posted here while gameServerUrl is null. Downloads always derive their base
	 * from this, never from gameServerUrl.
	 */
	public static String serverUrl = "http://203.0.113.10/xiyou_main/Start_java";

	/**
	 * Set by setGameServerUrl; when non-null it replaces serverUrl for requests only.
	 */
	private static String gameServerUrl = null;

	/**
	 * Becomes true after the first 200 reply whose body is not an XML page; until then failed
	 * attempts toggle errorFlag. resetConnectionState sets it back to false.
	 */
	private static boolean hasConnected = false;

	/**
	 * Flipped on each failed attempt while retryOnError holds and hasConnected is still false.
	 */
	private static boolean errorFlag = false;

	private static boolean retryOnError = true;

	private static int stateCode = 0;

	public static String channelName = "1-XYOL";

	/**
	 * Sent as the user_id header and as the first field of a type 0 body.
	 */
	private static int userId;

	/**
	 * Sent as the https-session header, as the sid header for type 1 records and as the second
	 * field of a type 0 body.
	 */
	private static String sessionId = "";

	/**
	 * Milliseconds the last request spent blocked in getResponseCode.
	 */
	private long netTime = 0L;

	/**
	 * Milliseconds from reading the last reply to the end of its parsing.
	 */
	private long parseTime = 0L;

	/**
	 * Set to 3 when an XML page arrives, and to 0 after a success or a non-3xx error code.
	 */
	private int connectTimes = 0;

	private boolean sending = false;

	/**
	 * Tells the run loop to post the queue's current record on its next pass. wakeWorker sets it
	 * and connectAndSend clears it after every attempt.
	 */
	private boolean connecting = false;

	/**
	 * Pause between loop passes: wakeWorker lowers it to 500 ms, and each finished request or
	 * download restores 1000 ms.
	 */
	private int sleepInterval = 1000;

	/**
	 * File names waiting for download, taken oldest first, one per loop pass and only on passes
	 * where no request is flagged.
	 */
	private Vector pendingFiles = new Vector();

	/**
	 * Runs run(); it is created here but first started by wakeWorker.
	 */
	private Thread worker = null;

	/**
	 * Reused for every transfer; closeConnection closes it and its streams and nulls each one.
	 */
	private HttpConnection connection = null;

	private DataInputStream inputStream = null;

	private DataOutputStream outputStream = null;

	/**
	 * The worker is not started here, so downloads requested before the first send request wait
	 * until a send starts the thread.
	 */
	public NetworkClient() {
		if (this.worker == null) {
			this.worker = new Thread(this);
		}
	}

	private void resetRetry() {
		this.connectTimes = 0;
		GameCanvas.noOp();
	}

	/**
	 * Each pass handles either one request or one download, then sleeps. Requests take priority,
	 * because a file is fetched only when connecting is false.
	 */
	public final void run() {
		while (true) {
			if (this.connecting) {
				long start = System.currentTimeMillis();
				(new StringBuffer("\n do_Connect start:")).append(start)
						.toString();
				GameCanvas.noOp();
				(new StringBuffer("net_SMOD_dst_ID=")).append(gameServerUrl)
						.toString();
				GameCanvas.noOp();
				(new StringBuffer("net_SMOD_dst_URL=")).append(
						serverUrl).toString();
				GameCanvas.noOp();
				if (gameServerUrl != null) {
					this.connectAndSend(gameServerUrl);
				} else {
					this.connectAndSend(serverUrl);
				}

				// Restores the normal pace after the 500 ms set by wakeWorker.
				this.sleepInterval = 1000;
				start = System.currentTimeMillis() - start;
				(new StringBuffer("do_Connect end:")).append(start)
						.toString();
				GameCanvas.noOp();
				GameCanvas.noOp();
				// isNeedSend also moves the queue's current index to the first occupied slot. A
				// record that is still in the queue is sent again on the next pass: one queued
				// during this request, a kept urgent record or one left after an XML page.
				if (sendQueue.isNeedSend()) {
					GameCanvas.noOp();
					this
							.wakeWorker();
				}
			} else if (this.pendingFiles.size() > 0) {
				// The base is serverUrl cut after its last '/'. For example, a URL ending in
				// .../Start_java becomes .../res/240320png/ followed by the file name.
				String fileName = (String) pendingFiles.elementAt(0);
				this.downloadFile(fileName,
						serverUrl.substring(0, serverUrl.lastIndexOf('/') + 1) + "res/240320png/");
				// The name is removed whatever the outcome, so a failed download is not retried
				// unless it is requested again.
				this.pendingFiles.removeElement(fileName);
				this.sleepInterval = 1000;
			}

			// A sleep failure is only logged, and the loop carries on.
			try {
				Thread.sleep(this.sleepInterval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setSessionId(String id) {
		sessionId = id;
		(new StringBuffer(" sid=")).append(sessionId).toString();
		GameCanvas.noOp();
	}

	public final void setUserId(int id) {
		userId = id;
		(new StringBuffer(" user_id=")).append(userId).toString();
		GameCanvas.noOp();
	}

	/**
	 * Later requests go to this URL; passing null sends them to serverUrl again.
	 */
	public final void setGameServerUrl(String url) {
		gameServerUrl = url;
		(new StringBuffer(" net_SMOD_dst_ID=")).append(
				gameServerUrl).toString();
		GameCanvas.noOp();
	}

	/**
	 * A name already pending is ignored. When DataStore.availableSize reports less than 102400,
	 * the name is not queued and CallbackRegistry gets status 2 at once.
	 */
	public final void requestDownload(String fileName) {
		if (!this.pendingFiles.contains(fileName)) {
			if (DataStore.availableSize() < 102400) {
				CallbackRegistry.onDownloadResult(fileName, 2);
			} else {
				this.pendingFiles.addElement(fileName);
			}
		}
	}

	/**
	 * Cancelling the file being fetched right now does not stop it, and its result is still
	 * reported.
	 */
	public final void cancelDownload(String fileName) {
		if (this.pendingFiles.contains(fileName)) {
			this.pendingFiles.removeElement(fileName);
		}
	}

	/**
	 * Thread.start may be called only once, so isAlive guards it. Because run never returns, the
	 * worker stays alive after its first start.
	 */
	private void wakeWorker() {
		this.connecting = true;
		this.sleepInterval = 500;
		if (!this.worker.isAlive()) {
			this.worker.start();
		}
	}

	/**
	 * Closes output, input and then the connection, nulling each one so repeated calls do nothing.
	 * An exception from one close skips the closes after it.
	 */
	public final void closeConnection() {
		try {
			if (this.outputStream != null) {
				this.outputStream.close();

				this.outputStream = null;
			}

			if (this.inputStream != null) {
				this.inputStream.close();

				this.inputStream = null;
			}

			if (this.connection != null) {
				this.connection.close();

				this.connection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * closeConnection is not synchronized, so this new thread can close a transfer that
	 * connectAndSend is running without waiting for that method's lock.
	 */
	private void startCloser() {
		(new ConnectionCloser(this)).start();
	}

	/**
	 * Queues a type 1 record with act id 508. values must have at least 20 elements, or the
	 * logging below throws ArrayIndexOutOfBoundsException. The array is stored, not copied, so
	 * changing it before the send changes what is sent. The record is always urgent, so it is
	 * queued even when another record is pending and it is kept after a failure.
	 */
	public final void sendFighterData(int[] values, int count) {
		this.sending = false;
		SendData rec = new SendData();
		rec.type = 1;
		rec.fighterData = values;
		rec.count = count;
		(new StringBuffer("sendFighterData>> 1. "))
				.append(rec.fighterData[0]).append("|").append(
						rec.fighterData[1]).append("|").append(
						rec.fighterData[2]).append("|").append(
						rec.fighterData[3]).append("|").append(
						rec.fighterData[4]).toString();
		GameCanvas.noOp();
		(new StringBuffer("sendFighterData>> 2. "))
				.append(rec.fighterData[5]).append("|").append(
						rec.fighterData[6]).append("|").append(
						rec.fighterData[7]).append("|").append(
						rec.fighterData[8]).append("|").append(
						rec.fighterData[9]).toString();
		GameCanvas.noOp();
		(new StringBuffer("sendFighterData>> 3. "))
				.append(rec.fighterData[10]).append("|").append(
						rec.fighterData[11]).append("|").append(
						rec.fighterData[12]).append("|").append(
						rec.fighterData[13]).append("|").append(
						rec.fighterData[14]).toString();
		GameCanvas.noOp();
		(new StringBuffer("sendFighterData>> 4. "))
				.append(rec.fighterData[15]).append("|").append(
						rec.fighterData[16]).append("|").append(
						rec.fighterData[17]).append("|").append(
						rec.fighterData[18]).append("|").append(
						rec.fighterData[19]).toString();
		GameCanvas.noOp();
		rec.actId = 508;
		rec.param1 = 0;
		rec.param2 = 0;
		rec.param3 = 0;
		rec.param4 = 0;
		rec.param5 = 0;
		rec.ps1 = "";
		rec.ps2 = "";
		rec.ps3 = "";
		rec.urgent = true;
		// Interrupts any transfer in progress before the new record is queued.
		this.startCloser();
		sendQueue.enqueue(rec);
		this.wakeWorker();
	}

	/**
	 * Queues a type 0 record, wakes the worker and returns 0 in every case. A non-urgent record is
	 * discarded by the queue if any slot is occupied. actId must be non-zero, because the queue
	 * treats 0 as an empty slot and would never send the record. ps1, ps2 and ps3 must be
	 * non-null: connectAndSend takes their lengths, and the exception that follows fails the
	 * attempt.
	 */
	public final int sendRequest(int actId, int param1, int param2, int param3,
			int param4, int param5, String ps1, String ps2, String ps3,
			boolean urgent) {
		sending = false;
		if (XYOL_MIDlet.gameScreen != null) {
			(new StringBuffer("sendXiyouData>> act_id:")).append(
					actId).append(" ").append(urgent).append(" p:").append(
					param1).append("|").append(param2).append("|").append(
					param3).append("|").append(param4).append("|")
					.append(param5).append(" ps=").append(ps1).append(",")
					.append(ps2).append(",").append(ps3).toString();
			GameCanvas.noOp();
		}

		SendData rec = new SendData();
		rec.type = 0;
		rec.actId = actId;
		rec.param1 = param1;
		rec.param2 = param2;
		rec.param3 = param3;
		rec.param4 = param4;
		rec.param5 = param5;
		rec.ps1 = ps1;
		rec.ps2 = ps2;
		rec.ps3 = ps3;
		rec.urgent = urgent;
		if (urgent) {
			this.startCloser();
		}
		sendQueue.enqueue(rec);
		this.wakeWorker();
		return 0;
	}

	/**
	 * Closes the open connection on another thread and empties both queue slots.
	 */
	public final void cancelRequests() {
		this.startCloser();
		sendQueue.clearAll();
	}

	/**
	 * Returns 0 when the slot at the queue's current index is empty.
	 */
	public final int getCurrentActId() {
		SendData current = sendQueue.getCurrent();
		if (current != null) {
			return current.actId;
		}
		return 0;
	}

	/**
	 * Resets first-connection error handling, so failed attempts toggle errorFlag again until a
	 * request succeeds.
	 */
	public final void resetConnectionState() {
		hasConnected = false;
		errorFlag = false;
		retryOnError = true;
		stateCode = 0;
	}

	/**
	 * Posts the queue's current record. A 200 reply that is not an XML page goes to GameParser
	 * with its act id, and the slot is freed. After an XML page the slot stays untouched and run
	 * retries it. After any other failure a non-urgent record is dropped and an urgent one is kept
	 * for a retry. Being synchronized, it never overlaps downloadFile.
	 */
	private synchronized void connectAndSend(String url) {
		long time_before = 0L;
		boolean connect_succeed = false;
		boolean need_reconnect = false;
		byte[] receivedData = null;
		int act_id = 0;
		try {
			// Clears any connection left over from the previous transfer before a new one is
			// opened.
			this.closeConnection();
			// random 5-digit key, sent as Content-Size and used to shuffle the payload
			byte[] keyDigits = new byte[5];
			String key = "";
			// The loop variable only indexes the digits. Each digit is 0-9, so digits 3,0,7,1,9
			// give the key string "30719".
			for (int responseCode = 0; responseCode < keyDigits.length; responseCode++) {
				keyDigits[responseCode] = (byte) random.nextInt(10);
				key = new StringBuffer(String.valueOf(key)).append(
						keyDigits[responseCode]).toString();
			}

			long time_system_start;
			// time_system_start is sent in the https-s header.
			time_before = time_system_start = System.currentTimeMillis();
			time_before = System.currentTimeMillis();
			try {
				String hostname = "";
				String path = "";
				if (url != null) {
					hostname = url.substring(7, url.indexOf("/", 10));
					path = url.substring(url.indexOf("/", 10) + 1);
				}
				// The true flag lets the platform throw timeout exceptions.
				this.connection = (HttpConnection) Connector.open(new StringBuffer("http://")
						.append(hostname).append("/").append(path).toString(),
						Connector.READ_WRITE, true);
				(new StringBuffer(
						"connect.getURL() =")).append(connection.getURL()).toString();
				GameCanvas.noOp();
				this.connection.setRequestProperty("X-Online-Host", hostname);
				this.connection.setRequestMethod("POST");
				this.connection.setRequestProperty("User-Agent",
						"Profile/MIDP-1.0 Configuration/CLDC-1.0");
				this.connection.setRequestProperty("Content-Type",
						"text/xml; charset=utf-8");
				this.connection.setRequestProperty("user_id", new StringBuffer()
						.append(userId).toString());
				// The record sent is whatever slot currentIndex points at; only isNeedSend, called
				// in run after each attempt, moves that index.
				SendData currentData = sendQueue.getCurrent();
				this.connection.setRequestProperty("type", new StringBuffer()
						.append(currentData.type).toString());
				this.connection.setRequestProperty("act_id", new StringBuffer()
						.append(currentData.actId).toString());
				this.connection.setRequestProperty("cid",
						"1000");
				this.connection.setRequestProperty("channel", channelName);
				this.connection.setRequestProperty("Content-Size", key);
				this.connection
						.setRequestProperty("https-session", sessionId);
				this.connection.setRequestProperty("https-s", new StringBuffer().append(time_system_start).toString());
				this.connection.setRequestProperty("cln_ver",
						"120");
				(new StringBuffer(">>> act_id="))
						.append(currentData.actId).toString();
				GameCanvas.noOp();
				act_id = currentData.actId;
				// A type 1 record goes entirely into headers FD1 to FD4, each with p1 to p5,
				// taking fighterData[0..19] in order. No body is written.
				if (currentData.type == 1) {
					this.connection.setRequestProperty("sid", new StringBuffer()
							.append(sessionId).toString());
					this.connection.setRequestProperty("count",
							new StringBuffer().append(currentData.count).toString());
					this.connection.setRequestProperty("FD1_p1",
							new StringBuffer().append(currentData.fighterData[0]).toString());
					this.connection.setRequestProperty("FD1_p2",
							new StringBuffer().append(currentData.fighterData[1]).toString());
					this.connection.setRequestProperty("FD1_p3",
							new StringBuffer().append(currentData.fighterData[2]).toString());
					this.connection.setRequestProperty("FD1_p4",
							new StringBuffer().append(currentData.fighterData[3]).toString());
					this.connection.setRequestProperty("FD1_p5",
							new StringBuffer().append(currentData.fighterData[4]).toString());
					this.connection.setRequestProperty("FD2_p1",
							new StringBuffer().append(currentData.fighterData[5]).toString());
					this.connection.setRequestProperty("FD2_p2",
							new StringBuffer().append(currentData.fighterData[6]).toString());
					this.connection.setRequestProperty("FD2_p3",
							new StringBuffer().append(currentData.fighterData[7]).toString());
					this.connection.setRequestProperty("FD2_p4",
							new StringBuffer().append(currentData.fighterData[8]).toString());
					this.connection.setRequestProperty("FD2_p5",
							new StringBuffer().append(currentData.fighterData[9]).toString());
					this.connection.setRequestProperty("FD3_p1",
							new StringBuffer().append(currentData.fighterData[10]).toString());
					this.connection.setRequestProperty("FD3_p2",
							new StringBuffer().append(currentData.fighterData[11]).toString());
					this.connection.setRequestProperty("FD3_p3",
							new StringBuffer().append(currentData.fighterData[12]).toString());
					this.connection.setRequestProperty("FD3_p4",
							new StringBuffer().append(currentData.fighterData[13]).toString());
					this.connection.setRequestProperty("FD3_p5",
							new StringBuffer().append(currentData.fighterData[14]).toString());
					this.connection.setRequestProperty("FD4_p1",
							new StringBuffer().append(currentData.fighterData[15]).toString());
					this.connection.setRequestProperty("FD4_p2",
							new StringBuffer().append(currentData.fighterData[16]).toString());
					this.connection.setRequestProperty("FD4_p3",
							new StringBuffer().append(currentData.fighterData[17]).toString());
					this.connection.setRequestProperty("FD4_p4",
							new StringBuffer().append(currentData.fighterData[18]).toString());
					this.connection.setRequestProperty("FD4_p5",
							new StringBuffer().append(currentData.fighterData[19]).toString());
				} else {
					// A type 0 body holds comma-separated userId, sessionId, actId, param1..5 and
					// the three string lengths, followed by the raw strings. For example, user 7,
					// sid "s", act 12, params 1,0,0,0,0 and strings "ab","","" give
					// "7,s,12,1,0,0,0,0,2,0,0,ab".
					String payload = new StringBuffer().append(userId)
							.append(",").append(sessionId).append(",").append(
									currentData.actId).append(",").append(
									currentData.param1).append(",").append(
									currentData.param2).append(",").append(
									currentData.param3).append(",").append(
									currentData.param4).append(",").append(
									currentData.param5).append(",").append(
									currentData.ps1.length()).append(",")
							.append(currentData.ps2.length()).append(",")
							.append(currentData.ps3.length()).append(",")
							.toString();
					// This counts only the part before the strings (23 chars in the example
					// above). The string lengths are char counts, while the body goes out as UTF-8
					// bytes, so the two differ for non-ASCII text.
					this.connection.setRequestProperty("Content-Sizes",
							new StringBuffer().append(payload.length())
							.toString());
					payload = new StringBuffer().append(payload).append(
							currentData.ps1).append(currentData.ps2).append(
							currentData.ps3).toString();
					byte[] buffer = payload.getBytes("utf-8");
					// scramble the payload: invert and swap byte pairs, then shuffle each block by the key
					byte swap;
					// Each full pair (x,y) becomes (255-y,255-x), and an odd last byte stays as it
					// is. For example, bytes 0x41,0x42 become 0xBD,0xBE.
					for (int b = 0; b + 1 < buffer.length; b += 2) {
						swap = (byte) (255 - buffer[b]);
						buffer[b] = (byte) (255 - buffer[b + 1]);
						buffer[b + 1] = swap;
					}

					// Only 10-byte blocks with at least one byte after them are shuffled: the
					// block's first byte is swapped with the byte at offset digit, for each
					// non-zero key digit in turn. With key 3,0,7 it swaps [0]<->[3] and then
					// [0]<->[7]. A 25-byte buffer shuffles the blocks at 0 and 10 but not the one
					// at 20.
					for (int b = 0; b + 10 < buffer.length; b += 10) {
						for (int z = 0; z < keyDigits.length; z++) {
							if (keyDigits[z] != 0) {
								swap = buffer[b];
								buffer[b] = buffer[b + keyDigits[z]];
								buffer[b + keyDigits[z]] = swap;
							}
						}
					}

					// A failed write is only logged, and the response code is still read.
					this.outputStream = this.connection
					.openDataOutputStream();
					if (this.outputStream != null) {
						try {
							this.outputStream.write(buffer);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				time_before = System.currentTimeMillis();
				(new StringBuffer(
						" connect.getResponseCode() time = ")).append(
								time_before).toString();
				GameCanvas.noOp();
				// getResponseCode sends the request if that has not happened yet and blocks until
				// the reply arrives; netTime measures this wait.
				int responseCode = this.connection.getResponseCode();
				this.netTime = System.currentTimeMillis() - time_before;
				(new StringBuffer(" time_net = ")).append(
						this.netTime).toString();
				GameCanvas.noOp();
				time_before = System.currentTimeMillis();
				if (responseCode == HttpConnection.HTTP_OK) {
					InputStream is = this.connection.openInputStream();
					this.inputStream = new DataInputStream(is);
					// The body is read from the raw stream, while inputStream keeps the wrapper so
					// closeConnection can close it.
					receivedData = NetworkClient.readStreamBytes(is);
					// an XML reply is a gateway error page, not game data
					if (receivedData[0] == '<' && receivedData[1] == '?'
							&& receivedData[2] == 'x' && receivedData[3] == 'm'
							&& receivedData[4] == 'l') {
						// need_reconnect makes the code below skip parsing and leave the slot as
						// it is, so even a non-urgent record is sent again.
						need_reconnect = true;
						throw new Exception("ERROR PAGE !!!");
					}
					connect_succeed = true;
					if (!hasConnected) {
						hasConnected = true;
					}
				} else {
					// A non-3xx code drops a non-urgent record here and then throws. A 3xx code
					// falls through without throwing, and the same drop happens further down.
					if (responseCode / 100 != 3) {
						this.connecting = false;
						this.connectTimes = 0;
						if (!sendQueue.getCurrent().urgent) {
							sendQueue.removeCurrent();
						}
						throw new Exception(new StringBuffer(
								"Other Response Code !!!").append(
										this.connection.getResponseCode())
										.toString());
					}

					need_reconnect = false;
				}

				System.gc();
			} catch (Exception e) {
				// Before the first success, and while retryOnError holds, each failed attempt
				// flips errorFlag.
				if (retryOnError && !hasConnected) {
					errorFlag = !errorFlag;
				}

				e.printStackTrace();
			}
			finally {
				// Runs on every path, so no attempt leaves a connection open.
				this.closeConnection();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (need_reconnect) {
			this.connecting = false;
			this.connectTimes = 3;
			(new StringBuffer(" need_reconnect = "))
			.append(need_reconnect).toString();
			GameCanvas.noOp();

		} else {
			if (!connect_succeed) {
				if (!sendQueue.getCurrent().urgent) {
					sendQueue.removeCurrent();
				}

				(new StringBuffer(
						"\u8054\u7f51\u51fa\u73b0\u5f02\u5e38 \uff01\uff01\uff01connect_times="))
						.append(connectTimes).toString();
				GameCanvas.noOp();
			}

			this.connecting = false;
			// The reply is parsed on the worker thread before the slot is freed, so
			// getCurrentActId keeps returning this act id until parsing ends.
			if (connect_succeed) {
				GameParser.setData(receivedData, act_id);
				sendQueue.markCurrentSent();
				this.resetRetry();
			}

			System.gc();
			// parseTime runs from just before the body was read to now.
			this.parseTime = System.currentTimeMillis() - time_before;
			(new StringBuffer(" time_jx = ")).append(
					this.parseTime).toString();
			GameCanvas.noOp();
			time_before = System.currentTimeMillis();
		}

		(new StringBuffer(
				"c_s: connect_succeed = ")).append(
						connect_succeed).toString();
		GameCanvas.noOp();
	}

	/**
	 * Issues a GET for urlPath + fileName and stores the body with DataStore.saveResource.
	 * CallbackRegistry.onDownloadResult gets the HTTP code for a non-200 reply, saveResource's
	 * result on success, or 4 when the body could not be read. A failure before a response code
	 * arrives reports nothing. Returns 1 in every case.
	 */
	private synchronized int downloadFile(String fileName, String urlPath) {
		try {
			this.closeConnection();
			try {
				String hostname = "";
				String path = "";
				String http_url_str = "http://";
				(new StringBuffer(
						"......http_url_str:")).append(urlPath).append(
								fileName).toString();
				GameCanvas.noOp();
				if (urlPath != null) {
					// Uses the same host and path split as connectAndSend.
					hostname = urlPath.substring(7, urlPath.indexOf("/", 10));
					path = urlPath.substring(urlPath.indexOf("/", 10) + 1);
				}
				this.connection = (HttpConnection) Connector.open(new StringBuffer(
						http_url_str).append(hostname).append("/").append(path).append(fileName).toString(),
						Connector.READ_WRITE, true);
				this.connection.setRequestProperty("X-Online-Host", hostname);
				this.connection.setRequestMethod("GET");
				this.connection.setRequestProperty("User-Agent",
						"Profile/MIDP-1.0 Configuration/CLDC-1.0");
				this.connection.setRequestProperty("Content-Type",
						"text/xml; charset=utf-8");
				int responseCode = this.connection.getResponseCode();
				if (responseCode == HttpConnection.HTTP_OK) {
					this.inputStream = new DataInputStream(this.connection
							.openInputStream());
				} else {
					CallbackRegistry.onDownloadResult(fileName, responseCode);
					throw new Exception(new StringBuffer(
					"Other Response Code !!!").append(
							this.connection.getResponseCode()).toString());
				}
				// readAllBytes returns null on any read error, which leads to status 4 below.
				byte[] bytes = NetworkClient.readAllBytes(this.inputStream);
				(new StringBuffer(
						" ............ filename=")).append(fileName).append(
								" down size:").append(bytes == null ? 0 : bytes.length).toString();
				GameCanvas.noOp();
				int action;
				if (bytes != null) {
					action = DataStore.saveResource(fileName, bytes);
				} else {
					action = 4;
				}

				GameCanvas.noOp();
				CallbackRegistry.onDownloadResult(fileName, action);
				System.gc();

			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				this.closeConnection();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Reads 1024-byte chunks until end of stream and returns exactly the bytes read; a null stream
	 * or any exception gives null.
	 */
	private static byte[] readAllBytes(DataInputStream dis) {
		if (dis == null) {
			return null;
		} else {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] data = new byte[1024];

				int read;
				while ((read = dis.read(data)) != -1) {
					out.write(data, 0, read);
				}

				byte[] buffer = out.toByteArray();
				out.close();
				return buffer;
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Reads one byte at a time into a buffer that grows by 4096 whenever it fills. The buffer
	 * itself is returned, so its length is a multiple of 4096, with zeros after the data, and at
	 * least 4096; the caller's check of the first five bytes therefore stays in range.
	 */
	private static byte[] readStreamBytes(InputStream is) {
		if (is == null) {
			return null;
		} else {
			try {
				int total = 0;
				int capacity = 4096;
				byte[] data = new byte[capacity];

				int in;
				while ((in = is.read()) != -1) {
					data[total] = (byte) in;
					++total;
					if (total == capacity) {
						capacity += 4096;
						byte[] newdata = new byte[capacity];
						System.arraycopy(data, 0, newdata, 0, total);
						data = newdata;
					}
				}

				return data;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
