/*
 * Closes the owning NetworkClient's connection on a separate thread when it is started.
 */
package com.dranoto.xyol.j2me;

final class ConnectionCloser extends Thread
{
	private final NetworkClient owner;

	ConnectionCloser(NetworkClient owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		this.owner.closeConnection();
	}
}
