/*
 * Parses one server reply at a time. setData stores the bytes and the id of the request they
 * answer. handleReply reads a two-short header and then records, each a short action id, an int
 * length and a body of that length. Each body is loaded into PacketHandler.unpack and dispatched
 * on its id; after that, the shared waiting flag, the idle counter, the timer, SyncState and
 * QueueState are updated. A zero id stops the loop, and when it comes straight after the header
 * the reply is either retried or ended. handleReply clears data when done, so each setData is
 * parsed by exactly one call.
 */
package unnamed;

public final class GameParser extends GameMain {
    /**
     * One reader reused for every reply; handleReply points it at the new bytes and resets it when
     * finished.
     */
    private static ByteReader parser = new ByteReader();
    /**
     * Reply waiting to be parsed; null means none, and handleReply then returns 0 without touching
     * any state.
     */
    private static byte[] data = null;
    /**
     * Action id of the request this reply answers; it is only looked at when the reply holds no
     * record, to choose between retrying and giving up.
     */
    private static int requestActId = 0;
    // replies handled since the last request went out
    private static int idleCounter = 0;

    // QueueState holds entries handled one per reply while its mode is 1.
    private static void processQueue() {
        // Drops one entry per call; handleReply calls it only while size is above zero, so this
        // caller never takes size below zero.
        --QueueState.size;
    }

    /**
     * Keeps the array as given, not a copy, together with the request id; nothing is parsed until
     * handleReply runs.
     */
    public static void setData(byte[] bytes, int actId) {
        data = bytes;
        requestActId = actId;
    }

    /**
     * Returns 0 when no reply is stored and 1 once a stored reply has been parsed, whatever its
     * records held.
     */
    public static int handleReply() {
        if (data == null) {
            return 0;
        }
        stopTimer(false);
        // The lock is taken on the reply array object itself; setting data to null inside the
        // block does not change which monitor is released.
        synchronized (data) {
            int length = data.length;
            // Local copy of the global waiting flag: any record may clear it, and once cleared it
            // stays cleared for the rest of this reply.
            boolean stillWaiting = waiting;
            parser.setData(data);
            new StringBuffer("GameParser read data=").append(data.length).toString();
            // The reply starts with two shorts, so the first record id sits at offset 4.
            int r_start_error_code = parser.readShort();
            int r_start_info = parser.readShort();
            while (length - parser.getPosition() > 0) {
                int r_act_id;
                // A nonzero id starts a record; zero ends parsing of this reply in the else
                // branch.
                if ((r_act_id = parser.readShort()) != 0) {
                    int act_len = parser.readInt();
                    new StringBuffer("\n r_act_id=").append(r_act_id).toString();
                    new StringBuffer(" unpack.getPos()=").append(parser.getPosition()).append(" act_len=").append(act_len).toString();
                    // Takes act_len bytes from the current read position as the body of this
                    // record.
                    byte[] record = parser.readBytes(parser.getPosition(), act_len);
                    // Records with ids 66, 120, 200, 220 or 310 leave the waiting state as it was;
                    // any other id ends the wait, and the wait stays ended for the records that
                    // follow in the same reply.
                    if (r_act_id != 66 && r_act_id != 120 && r_act_id != 200 && r_act_id != 220 && r_act_id != 310) {
                        stillWaiting = false;
                    }
                    // the answer to the action of a dialog or a pop-up list closes it
                    if (!stillWaiting && dialog.mode != 0 && dialog.pending == 1) {
                        closeMessageDialog();
                    }
                    // A pop-up list is closed and the pending transition cancelled under the same
                    // rule as the dialog above.
                    if (!stillWaiting && popup.opened == 1) {
                        popup.opened = 0;
                        GameEngine.cancelTransition();
                    }
                    // The handler reads from unpack, which is given only this record's body rather
                    // than the whole reply.
                    PacketHandler.unpack.setData(record);
                    // Ids without a case fall to default and are skipped, yet they still count as
                    // a handled record below: they reset the idle counter, call stopTimer(true)
                    // and can end waiting. Handlers that take act_len receive the body length.
                    switch (r_act_id) {
                        case 1:
                            PacketHandler.onAction1(act_len);
                            break;
                        case 3:
                            PacketHandler.onAction3(act_len);
                            break;
                        // Ids 4 and 9 go to one handler, as do 520 and 521 further down.
                        case 4:
                            PacketHandler.onAction4Or9();
                            break;
                        case 9:
                            PacketHandler.onAction4Or9();
                            break;
                        case 10:
                            PacketHandler.onAction10();
                            break;
                        case 11:
                            PacketHandler.onAction11();
                            // For ids 11 and 205, SyncState.pending is cleared after the handler
                            // whatever SyncState.mode is; the check further down clears it only
                            // when mode is 1.
                            SyncState.pending = 0;
                            break;
                        case 15:
                            PacketHandler.onAction15();
                            break;
                        case 16:
                            PacketHandler.onAction16(act_len);
                            break;
                        case 17:
                            PacketHandler.onAction17();
                            break;
                        case 20:
                            PacketHandler.onAction20();
                            break;
                        case 51:
                            PacketHandler.onAction51();
                            break;
                        case 66:
                            PacketHandler.onAction66(act_len);
                            break;
                        case 68:
                            PacketHandler.onAction68();
                            break;
                        case 80:
                            PacketHandler.onAction80(act_len);
                            break;
                        case 85:
                            PacketHandler.onAction85(act_len);
                            break;
                        case 98:
                            PacketHandler.onAction98();
                            break;
                        case 99:
                            PacketHandler.onAction99();
                            break;
                        case 100:
                            PacketHandler.onAction100(act_len);
                            break;
                        case 115:
                            PacketHandler.onAction115();
                            break;
                        case 120:
                            PacketHandler.onAction120();
                            break;
                        case 150:
                            PacketHandler.onAction150();
                            break;
                        case 200:
                            PacketHandler.onAction200(act_len);
                            break;
                        case 205:
                            PacketHandler.onAction205(act_len);
                            SyncState.pending = 0;
                            break;
                        case 220:
                            PacketHandler.onAction220(act_len);
                            break;
                        case 230:
                            PacketHandler.onAction230();
                            break;
                        case 235:
                            PacketHandler.onAction235();
                            break;
                        case 300:
                            PacketHandler.onAction300();
                            break;
                        case 305:
                            PacketHandler.onAction305();
                            break;
                        case 310:
                            PacketHandler.onAction310();
                            break;
                        case 320:
                            PacketHandler.onAction320(act_len);
                            break;
                        case 330:
                            PacketHandler.onAction330(act_len);
                            break;
                        case 335:
                            PacketHandler.onAction335(act_len);
                            break;
                        case 360:
                            PacketHandler.onAction360();
                            break;
                        case 500:
                            PacketHandler.onAction500(act_len);
                            break;
                        case 501:
                            PacketHandler.onAction501();
                            break;
                        case 503:
                            PacketHandler.onAction503();
                            break;
                        case 505:
                            PacketHandler.onAction505();
                            break;
                        case 510:
                            PacketHandler.onAction510(act_len);
                            break;
                        case 515:
                            PacketHandler.onAction515();
                            break;
                        case 520:
                        case 521:
                            PacketHandler.onAction520Or521(act_len);
                            break;
                        case 590:
                            PacketHandler.onAction590(act_len);
                            break;
                        case 600:
                            PacketHandler.onAction600(act_len);
                            break;
                        case 650:
                            PacketHandler.onAction650();
                            break;
                        case 652:
                            PacketHandler.onAction652();
                            break;
                        case 702:
                            PacketHandler.onAction702(act_len);
                            break;
                        case 706:
                            PacketHandler.onAction706();
                            break;
                        case 720:
                            PacketHandler.onAction720();
                            break;
                        case 730:
                            PacketHandler.onAction730(act_len);
                            break;
                        case 750:
                            PacketHandler.onAction750(act_len);
                            break;
                        case 780:
                            PacketHandler.onAction780(act_len);
                            break;
                        case 791:
                            PacketHandler.onAction791(act_len);
                            break;
                        case 820:
                            PacketHandler.onAction820();
                            break;
                        case 3015:
                            PacketHandler.onAction3015();
                            break;
                        case 15000:
                            PacketHandler.onAction15000();
                            break;
                        default:
                            break;
                    }
                    if (act_len != PacketHandler.unpack.getPosition()) {
                        new StringBuffer().append(r_act_id).append(".act_len=").append(act_len).append(" ^^^ unpack.getPos() = ").append(PacketHandler.unpack.getPosition()).append("  ^^^^^^ ").toString();
                    }
                    // Clears unpack before the next record is loaded into it.
                    PacketHandler.unpack.reset();
                    // This only ever clears the global flag; within the loop, waiting is set to
                    // true only on the retry path below.
                    if (!stillWaiting) {
                        waiting = false;
                    }
                    // Every handled record, known id or not, restarts the count of idle replies.
                    idleCounter = 0;
                    stopTimer(true); // a record came: the failures counted by retryConnection start again
                    // In mode 1, any record clears a pending sync, not only ids 11 and 205.
                    if (SyncState.mode == 1 && SyncState.pending > 0) {
                        SyncState.pending = 0;
                    }
                    // The queue advances once per record, not once per reply: a reply carrying
                    // three records while size is 5 leaves size at 2.
                    if (QueueState.mode == 1 && QueueState.size > 0) {
                        processQueue();
                    }
                    new StringBuffer("000 gameParser unpack.getPos()=").append(parser.getPosition()).toString();
                } else {
                    new StringBuffer("\n http data error r_act_id=").append(r_act_id).toString();
                    // Position 6 is the 4-byte header plus this 2-byte id, so the reply had no
                    // record at all; a zero id after other records ends the loop without this
                    // handling.
                    if (parser.getPosition() == 6) {
                        new StringBuffer("\n server error!!!! r_act_id=").append(r_act_id).toString();
                        // Known request ids keep waiting and retry. Any other id ends the wait and
                        // sets transition to 200, a value LoginScreen.draw handles with a full
                        // repaint.
                        if (isKnownCode(requestActId)) {
                            waiting = true;
                            retryConnection();
                        } else {
                            waiting = false;
                            transition = 200;
                        }
                    }
                    // The break sits outside the position check, so a zero id ends the reply
                    // wherever it appears.
                    break;
                }
            }

            // Resets the reader and drops the reply, so the next call returns 0 until setData
            // supplies new bytes.
            parser.reset();
            data = null;
        }
        return 1;
    }
}
