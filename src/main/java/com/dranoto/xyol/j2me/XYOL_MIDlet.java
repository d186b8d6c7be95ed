/*
 * Acts as the application entry point: it publishes itself, its Display and its GameCanvas through
 * static fields and shows the canvas on each start.
 */
package com.dranoto.xyol.j2me;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.sangame.TrackingInstallClient;

public class XYOL_MIDlet extends MIDlet
{
	public static XYOL_MIDlet instance = null;
	public static Display display = null;
	public static GameCanvas gameScreen = null;
	public XYOL_MIDlet()
	{
		instance = this;
	}

	/**
	 * The display and canvas are created only on the first start, so a resume after pauseApp
	 * reuses them. A TrackingInstallClient is constructed on every call.
	 */
	public void startApp()
	{
		//统计用户数据
		new TrackingInstallClient(this);
		
		if (display == null)
			display = Display.getDisplay(this);
		if (gameScreen == null)
		{
			gameScreen = new GameCanvas();
		}
		display.setCurrent(gameScreen);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}

}
