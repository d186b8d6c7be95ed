// Stand-in for JSR-120 (Wireless Messaging API), absent from MicroEmulator 2.0.4: only what SmsSender uses.
package javax.wireless.messaging;

/**
 * Lacks JSR-120's address and timestamp methods.
 */
public interface Message
{
}
