// Stand-in for the install-tracking SDK (net.sangame), which is not available: it takes the MIDlet and sends nothing.
package net.sangame;

import javax.microedition.midlet.MIDlet;

public class TrackingInstallClient
{
	public TrackingInstallClient(MIDlet midlet)
	{
	}
}
