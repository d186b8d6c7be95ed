/*
 * Connects the game core, reached through CallbackRegistry, to a MIDP phone screen, acting as its
 * display, device services and resource source. The constructor clamps the screen size, registers
 * this canvas and a NetworkClient with the registry, calls initGame and then starts a thread that
 * repaints about every 50 ms. Each paint stores the Graphics and runs one game frame, so the
 * drawing methods here only work while a frame is running. Key and pointer events are turned into
 * small codes and passed to handleInput. A TextBox handles text entry and filters its result
 * before returning to the game screen.
 */
package com.dranoto.xyol.j2me;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import unnamed.CallbackRegistry;
import unnamed.Renderer;
import unnamed.ImageNames;
import unnamed.Platform;
import unnamed.Rect;
import unnamed.ResourceSource;
import unnamed.Bitmap;
import unnamed.VietnameseTextRenderer;

/**
 *游戏画布类
 */
public final class GameCanvas extends Canvas implements Platform,
		Renderer, ResourceSource, Runnable, CommandListener{

	/**
	 *是否使用自带字库绘制文字
	 */
	private static boolean usingMyFont=true;
	/**
	 * Shared by every text path that uses the system font. drawVersion replaces it with a new font
	 * of the same face, style and size.
	 */
	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private TextBox textbox=null;
	/**
	 *确认指令
	 */
	private Command okCommand = new Command("Ch\u1ecdn",Command.SCREEN,1);
	/**
	 *取消指令
	 */
	private Command cancelCommand = new Command("H\u1ee7y",Command.SCREEN,1);

	/**
	 * The frame loop thread, started last in the constructor so that it cannot paint before the
	 * registry is set up.
	 */
	private Thread thread;
	/**
	 *绘图对象
	 */
	private Graphics graph;
	/**
	 *事件处理器
	 */
	private NetworkClient networkClient = new NetworkClient();
	/**
	 *游戏画面的高
	 */
	private int screenHeight = 320;
	/**
	 *游戏画面的宽
	 */
	private int screenWidth = 240;
	/**
	 *上一帧绘制所用的时间
	 */
	private static long frameTime = 0;
	/**
	 *是否准备好绘图
	 */
	private boolean graphicsReady = false;
	/**
	 *图片缓存数组
	 */
	private static Bitmap[] bitmaps = new Bitmap[ImageNames.imageFiles.length];
	/**
	 *自带字库的行高
	 */
	private static int lineHeight= 14;
	
	/**
	 *系统初始化游戏画布信息,包括设置画布的基本参数
	 */
	public GameCanvas(){
		// Full-screen mode is set before getWidth and getHeight are read, so the sizes include any
		// area the title or softkey bars would have used.
		this.setFullScreenMode(true);// 全屏

		// 获取画布的宽度和高度
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();

		// 设置游戏界面最小为240X240,若小于240时，则将其大小设为240
		if (screenWidth < 240) {
			// Width is kept within 240..320 and height within 240..480. For example, a 176x208
			// screen reports 240x240 and a 360x640 screen reports 320x480.
			screenWidth = 240;
		} else if (screenWidth > 320) {
			screenWidth = 320;
		}
		if (screenHeight < 240) {
			screenHeight = 240;
		} else if (screenHeight > 480) {
			screenHeight = 480;
		}

		// All four registrations come before initGame, so the core can draw, load and store as
		// soon as it starts.
		CallbackRegistry.setViewport(screenWidth, screenHeight, 120);
		CallbackRegistry.setDevice(this);
		CallbackRegistry.setDisplay(this);
		CallbackRegistry.setResourceSource(this);

		CallbackRegistry.setNetworkClient(networkClient);

		CallbackRegistry.initGame();
		// The channel and server URL come from the application properties and are set only after
		// initGame returns, so initGame sees whatever values NetworkClient held before.
		NetworkClient.channelName= XYOL_MIDlet.instance.getAppProperty("Channel");
		NetworkClient.serverUrl = XYOL_MIDlet.instance.getAppProperty("SMOD_dst_URL") ;
		System.out.println(
				new StringBuffer()  
					.append(" HttpConnectManager.XYOL_CHANNEL=")
					.append(NetworkClient.channelName)
					.toString());  
		System.out.println(
				new StringBuffer()  
					.append(" HttpConnectManager.net_SMOD_dst_URL=")
					.append(NetworkClient.serverUrl)
					.toString());  
		
		// The constructor ends by starting the thread, which runs run() below.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 *线程实现游戏画布界面无限循环绘图
	 */
	public final void run() {
		// The loop never exits, and any exception is printed before the next frame starts.
		while (true) {
			try {
				long frameStartTime = System.currentTimeMillis();
				repaint();
				// serviceRepaints blocks until paint has finished, so frameTime measures the whole
				// frame.
				this.serviceRepaints();
				frameTime = System.currentTimeMillis() - frameStartTime;
				// Aims for 50 ms per frame but always sleeps at least 5 ms. A 30 ms frame sleeps
				// 20 ms, while a 47 ms frame (pause 3) sleeps 5 ms.
				long pauseTime = 50 - frameTime;
				if (pauseTime > 5) {
					Thread.sleep(pauseTime);
				} else {
					Thread.sleep(5);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}
	
	/**
	 *重载Canvas类的paint()方法
	 */
	public final void paint(Graphics g) {
		
		
		// Every drawing method below uses graph, which stays null until the first paint, so they
		// must only be called from inside runFrame.
		if (graph != g) {
			graph = g;// 改变绘图对象
			graphicsReady = true;//绘图模式设为true
		}
		
		if(!usingMyFont){
			graph.setFont(font);
		}
		
		// The game core draws the whole frame through this canvas's Renderer methods during this
		// call.
		CallbackRegistry.runFrame();
		
	}

	public final void pointerPressed(int x, int y) {
		// The second argument tells the event apart: 0 key press, 1 key release, 2 pointer press,
		// 3 pointer release. Pointer events pass x and y, and key events pass the translated key
		// twice.
		CallbackRegistry.handleInput(0,2,
				x,y);
	}

	public final void pointerReleased(int x, int y) {
		CallbackRegistry.handleInput(0,3,
				x,y);
	}

	/**
	 * 重载接口Canvas的方法,处理键盘按下事件
	 * @param keyCode 按键值
	 */
	public final void keyPressed(int keyCode) {
		int key = translateKey(keyCode);
		CallbackRegistry.handleInput(0,0,
				key,key);
	}

	/**
	 * 重载接口Canvas的方法,处理键盘抬起事件
	 * @param keyCode 按键值
	 */
	public final void keyReleased(int keyCode) {
		int key = translateKey(keyCode);
		CallbackRegistry.handleInput(0,1,
				key,key);
	}

	private int translateKey(int key) {
		
		// 键盘映射: 左右软键, 其余按键转换为游戏动作
		if (Math.abs(key) == 21 || Math.abs(key) == 6) {
			// Codes 6, 21, 22 and 7 are matched by absolute value, so their negative forms map the
			// same way. 21 or 6 becomes 17 and 22 or 7 becomes 18. None of the switch cases below
			// match 17 or 18.
			key = 17;
			
		} else if (Math.abs(key) != 22 && Math.abs(key) != 7) {
			// Only codes up to 30 go through getGameAction. Larger codes, such as the digit, star
			// and pound characters, keep their value and are matched in the switch.
			if (key <= 30) {
				key = getGameAction(key);
				
			}
		} else {
			key = 18;
			
		}
		// Game actions and key characters become core codes. For example, Canvas.UP becomes 12,
		// the '5' key (53) becomes 5 and '*' becomes 10. Any code not listed is returned
		// unchanged.
		switch (key) {
		case Canvas.UP:
			key = 12;
			break;

		case Canvas.DOWN:
			key = 13;
			break;

		case Canvas.LEFT:
			key = 14;

			break;

		case Canvas.RIGHT:
			key = 15;
			break;

		case Canvas.FIRE:
			key = 20;
			break;

		case Canvas.KEY_POUND:
			key = 11;
			break;

		case Canvas.KEY_STAR:
			key = 10;
			break;

		case Canvas.KEY_NUM0:
			key = 0;
			break;

		case Canvas.KEY_NUM1:
			key = 1;
			break;

		case Canvas.KEY_NUM2:
			key = 2;
			break;

		case Canvas.KEY_NUM3:
			key = 3;
			break;

		case Canvas.KEY_NUM4:
			key = 4;
			break;

		case Canvas.KEY_NUM5:
			key = 5;
			break;

		case Canvas.KEY_NUM6:
			key = 6;
			break;

		case Canvas.KEY_NUM7:
			key = 7;
			break;

		case Canvas.KEY_NUM8:
			key = 8;
			break;

		case Canvas.KEY_NUM9:
			key = 9;
			break;

		}
		return key;
	}
	
	/**
	 * 打开文本输入框
	 */
	public void openTextBox(String text, int inputType, int maxLength) {
		try {
			// An inputType of 0 gives any text and 1 gives numeric input. Every other value gives
			// a password field.
			int textType=0;
			if (inputType == 0)
				textType = TextField.ANY;
			else if (inputType == 1 )
				textType = TextField.NUMERIC;
			else textType = TextField.PASSWORD;
			// The MIDP TextBox constructor throws if maxLength is not positive or the text is
			// longer than it. The catch below then prints the error and the game screen stays
			// current.
			textbox = new TextBox("",text,maxLength,textType);
			textbox.addCommand(okCommand);
			textbox.addCommand(cancelCommand);
			XYOL_MIDlet.display.setCurrent(textbox);
			textbox.setCommandListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public void commandAction(Command c, Displayable d) {
		// The box is closed for either command by showing the game screen at the end, which
		// triggers showNotify and resumes the game.
		if(c==okCommand){
			String ptext = textbox.getString();
			if (ptext!=null){
				ptext = ptext.trim();
				String input = "";
				int lastStart=0;
				int lastEnd=-1;

				// 去掉字库中不支持的字符
				for (int i = 0; i < ptext.length(); i++) {
					char ch = ptext.charAt(i);
					
					int charIndex;
					// Characters from 32 to 128 are always kept. Any other character is kept only
					// if VietnameseTextRenderer.allChars contains it.
					if (ch>=32 && ch<=128){
						charIndex=0;
					}else{
						charIndex = VietnameseTextRenderer.allChars.indexOf(ch);
					}
					
					// At each rejected character, the segment since the last cut is appended and
					// the next segment starts just after it. For "aXb" with X rejected, "a" is
					// appended and lastStart becomes 2.
					if (charIndex<0) { 
						lastEnd = i;
						String soFar = ptext.substring(lastStart, lastEnd);
						input = input + soFar;
						lastStart = i + 1;
					}
				}
	
				// If no character was rejected, the trimmed text is used unchanged. Otherwise the
				// tail after the last rejected character is appended, so "aXb" becomes "ab".
				if (lastEnd < 0) {
					input = ptext;
				} else if (lastEnd < lastStart) {
					input = input
							+ ptext.substring(lastStart, ptext.length());
				}
				
				new StringBuffer()
						.append(">>pText=").append(ptext)
						.toString();
				new StringBuffer()
						.append(">>input=").append(input)
						.toString();
			
				// The core receives the text only after an OK. A cancel calls cancelInput instead.
				CallbackRegistry.setInputText(input);
			}
		}else if(c==cancelCommand){
			CallbackRegistry.cancelInput();
		}
		XYOL_MIDlet.display.setCurrent(XYOL_MIDlet.gameScreen);
	}

	/**
	 * 读取jar包中的资源文件
	 */
	public byte[] loadBytes(String target) {
		InputStream inputStream = null;
		byte[] byteData = null;
		
		try {
			inputStream = XYOL_MIDlet.instance.getClass()
					.getResourceAsStream(new StringBuffer()
							.append("/").append(target).toString());
			if (inputStream != null) {
				// available() may report 0 for jar resources. In that case the size is found by
				// reading a second stream of the same resource byte by byte.
				int size = inputStream.available();
				if (size <= 0) {
					// 无法获得可读长度时, 逐字节统计资源大小
					size = 0;
					try {
						InputStream countStream = XYOL_MIDlet.instance.getClass()
								.getResourceAsStream(new StringBuffer()
										.append("/").append(target).toString());
						int c = countStream.read();
						while (c != -1) {
							size++;
							c = countStream.read();
						}
						countStream.close();
					} catch (Exception e) {
						new StringBuffer()
								.append(" filename=").append(target).toString();
						e.printStackTrace();
					}
				}
				// readFully fills exactly size bytes. If reading fails, the catch returns the
				// array that was already allocated, and a missing resource returns null.
				byteData = new byte[size];
				new DataInputStream(inputStream).readFully(byteData);
			} else {
				byteData = null;
			}

			return byteData;
		} catch (IOException e) {
			e.printStackTrace();
			return byteData;
		} catch (Exception e) {
			e.printStackTrace();
			return byteData;
		} finally {
			// The main stream is closed on every path. The counting stream is closed only when its
			// count finishes without error.
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public byte[] loadStored(String name) {
			return DataStore.getResource(name);
	}

	/**
	 * 判断资源是否存在, 先查jar包再查存储
	 */
	public boolean exists(String target) {
		boolean state = false;
        InputStream inputStream = null;
        
		try {
			inputStream = XYOL_MIDlet.instance.getClass()
					.getResourceAsStream(new StringBuffer()
					.append("/").append(target).toString());
			// A resource in the jar is found first. Only when none is found is DataStore checked.
			state = inputStream != null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(!state)state=DataStore.hasResource(target);
		return state;
	}

	public String getValue(String key) {
		return DataStore.getValue(key);
	}

	/**
	 * 保存键值对
	 */
	public boolean setValue(String key, String value) {
		new StringBuffer().append(
				"setDataKV key=").append(key).append
				("  value=").append(value).toString();
		// A null key or value stores nothing but still reports success (true).
		if(key!=null && value!=null)
			return DataStore.setValue(key, value);
		else
			return true;
	}

	public int deleteResources(){
		return DataStore.deleteResources();		
	}
	
	/**
	 * 获取图片, 首次使用时从/pics/加载并缓存
	 */
	public Bitmap getImage(int bmpID) {
		// An image ID indexes ImageNames.imageFiles. An ID outside that range returns null.
		if (bmpID < 0 || bmpID >= bitmaps.length) {
			new StringBuffer().append(" getBmpSt error bmpID=").append(bmpID).toString();
			return null;
		}
		if (bitmaps[bmpID] == null) {
			// The Bitmap is cached before loading, so a failed load leaves an entry whose image
			// was never set, and later calls return it without trying again.
			bitmaps[bmpID] = new Bitmap();
			try {
					bitmaps[bmpID].image = Image.createImage(new StringBuffer().append(
						"/pics/" ).append(ImageNames.imageFiles[bmpID] ).toString());
				if (bitmaps[bmpID].image != null) {
					// Width and height are copied from the loaded Image so that callers can read
					// them without casting.
					bitmaps[bmpID].width = ((Image) bitmaps[bmpID].image).getWidth();
					bitmaps[bmpID].height = ((Image) bitmaps[bmpID].image).getHeight();
				}
			} catch (Exception e) {
				new StringBuffer()
						.append("getBmpSt.bmpID=").append(bmpID).toString();
				e.printStackTrace();
			}
		}
		return bitmaps[bmpID];
	}
	
	/**
	 * 清空图片缓存
	 */
	public void clearImages() {
		int i = 0;
		while (i < bitmaps.length) {
			if (bitmaps[i] != null) {
				// The cache is static, so this clears it for every instance. Each image is then
				// loaded again on its next getImage call.
				bitmaps[i].image = null;
				bitmaps[i] = null;
			}
			i++;
		}
		System.gc();
	}
	
	public Object createImage(byte[] data, int offset, int length) {
		Image image = null;
		try {
			image = Image.createImage(data, offset, length);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return image;
	}
	
	/**
	 * 测量字符串的宽度
	 */
	public int measureString(String text) {
		if(text==null)return 0;
		int returnVal=0;
		
		if(usingMyFont){
			// The custom font measures the platform's default byte encoding of the string.
			byte target[] = text.getBytes();
			returnVal=VietnameseTextRenderer.measureWidth(target);
		}else{
			returnVal = font.stringWidth(text);
		}
		
		return returnVal;
	}

	/**
	 * 获取行高
	 */
	public int getLineHeight() {
		if(usingMyFont)
			return lineHeight;
		else
			return font.getHeight();
	}

	/**
	 * 计算字符串按指定宽度换行后的行数
	 */
	public int countLines(String text, int width, int lineWidth) {
		// Uses ceiling division of the measured width by lineWidth. A width of 130 at lineWidth 60
		// gives 2 + 1 = 3 lines, and an empty string gives 0. A null text or zero lineWidth
		// returns 1.
		if(text==null || lineWidth==0)return 1;
		int textWidth=measureString(text);
		int returnVal =textWidth /lineWidth +(textWidth%lineWidth==0 ? 0:1);
		return returnVal;
	}

	/**
	 *系统测量字符串的宽，不支持换行
	 *@param text 字符串
	 *@return 字符串的宽,最小为4
	 */
	public int systemStringWidth(String text){
		int width = font.stringWidth(text);
		// Never less than 4, so a non-empty measurement is never zero.
		if (width < 4)width = 4;
		return width;
	}

	/**
	 *系统测量字符串的高，不支持换行
	 *@return 字符串的高
	 */
	public int systemFontHeight(){
		int height = font.getHeight();
		return height;
	}
	
	/**
	 *系统测量字符串换行后的行数
	 *@param text 字符串
	 *@param fontNum 每行宽度
	 *@return 行数
	 */
	public int countSystemLines(String text, int lineWidth){
		if(text==null || lineWidth==0)return 1;
		int textWidth=systemStringWidth(text);
		int returnVal =textWidth /lineWidth +(textWidth%lineWidth==0 ? 0:1);
		// Because systemStringWidth is at least 4, this result is already at least 1. For example,
		// "" at width 100 gives 4/100 + 1 = 1.
		if( returnVal <= 0 )returnVal = 1;
		return returnVal;
	}

	/**
	 * 用系统字体描绘字符串, style含2时逐字换行
	 */
	public void drawText(String s, int x, int y, Rect rect, int fontColor, int style){
		// The caller's clip is saved, replaced by rect and restored at the end, so text never
		// draws outside rect.
		if(s==null || s.length() <=0)return;
			graph.setColor(fontColor);
			graph.setFont(font);
			int clipX=graph.getClipX();
			int clipY=graph.getClipY();
			int clipWidth=graph.getClipWidth();
			int clipHeight=graph.getClipHeight();
			graph.setClip(rect.x, rect.y, rect.width, rect.height);
			
			// Style bit 2 makes the text wrap one character at a time. When x plus the running
			// width passes the right edge of rect, the character starts a new line at x, one font
			// height lower.
			if ((style & 2) == 2) {
				int lines =0;
				int lineWidth = 0;
				for(int i=0;i<s.length();i++){
					String text=new StringBuffer().append(s.charAt(i) ).toString();
					int textWidth = systemStringWidth(text);
					lineWidth =lineWidth + textWidth;
					if(x + lineWidth > rect.x + rect.width){
						lines ++;
						lineWidth = textWidth;
					}
					graph.drawString(text, x + lineWidth - textWidth,y +
							lines * font.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
			} else {
				graph.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
			}
				
			graph.setClip(clipX,clipY,clipWidth,clipHeight);
	}
	
	/**
	 * 描绘字符串, 使用自带字库或系统字体, style含2时换行
	 */
	public void drawTextStyled(String s, int x, int y, Rect rect, int fontColor,
			int style, int bitmapID) {
		if(s==null || s.length() <=0)return;
		
		graph.setColor(fontColor);
		int clipX=graph.getClipX();
		int clipY=graph.getClipY();
		int clipWidth=graph.getClipWidth();
		int clipHeight=graph.getClipHeight();
		graph.setClip(rect.x, rect.y, rect.width, rect.height);
		
		if(usingMyFont){
			// The custom font receives the string's default-encoding bytes, the same as
			// measureString, so measured and drawn widths match.
			byte target[] = s.getBytes();
			VietnameseTextRenderer.drawText(graph,
					target, x, y, rect,style,fontColor);
			
		}else{
			
			if ((style & 2) == 2) {
				
				// Wraps at rect.width, no matter what x is. The array is sized from
				// countSystemLines, which uses the same system font.
				int lineWidth = rect.width;
				int lineCount = countSystemLines(s, lineWidth);
				String lastText=s;
				String[] text = new String[lineCount];
				
				int width = 0;
				int line = 0;
				int pos = 0;
				
				for (int i = 0; i < lastText.length(); i++) {
					width+=font.stringWidth(
							new StringBuffer().append(lastText.charAt(i)).toString());
					// When a character brings the running width to lineWidth or more, the line
					// ends before that character, and the character starts the next line.
					if (width >= lineWidth) {
						text[line] = lastText.substring(pos, i);
						width = 0;
						pos = i;
						++line;
						continue;
					}
					if (i != lastText.length() - 1)
						continue;
					text[line] = lastText.substring(pos, lastText.length());
				}
				
				for (int i = 0; i < text.length; i++) {
					// getLineHeight returns the system font height here, because this branch only
					// runs when usingMyFont is false.
					graph.drawString(text[i], x, y + i
							* getLineHeight(), Graphics.TOP | Graphics.LEFT);
				}
			} else {
				graph.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		graph.setClip(clipX,clipY,clipWidth,clipHeight);
		
	}

	/**
	 *在initRefX左侧描绘字符串, 字符串右端距initRefX为4
	 *@param text 字符串
	 *@param initRefX 参考点的水平位置
	 *@param y 字符串垂直方向的位置
	 *@param rect 字符串的渲染边界矩形
	 *@param fontColor 字符串的字体颜色
	 */
	public void drawTextRightAligned(String text, int initRefX, int y, Rect rect, int fontColor, int flags, int style){
		int len=measureString(text);
		// The text ends 4 pixels left of initRefX. A 30-pixel string at initRefX 200 starts at x =
		// 166. Style 0 keeps it on one line.
		drawTextStyled(text, initRefX-4-len,y,rect,fontColor,0,0);
	}

	public void setPixel(int x, int y, int color) {
		graph.setColor(color);
			// A one-pixel line is used because Graphics has no method that sets a single pixel.
			graph.drawLine(x, y, x, y);
	}

	public void drawLine(int x1, int y1, int x2, int y2, int color) {
		graph.setColor(color);
		graph.drawLine(x1, y1, x2, y2);
	}

	public void drawRect(int x, int y, int width, int height, int color) {
		graph.setColor(color);
		graph.drawRect(x, y, width, height);
	}

	public void fillRect(int x, int y, int width, int height, int color) {
		graph.setColor(color);
		graph.fillRect(x, y, width, height);
	}

	/**
	 * 设置剪裁区域
	 */
	public void setClip(
			int x,
			int y,
			int width,
			int height){
		
		graph.setClip(x,
				y,
				width, 
				height);
	}
	
	/**
	 * 描绘图片的一个区域, 可翻转旋转
	 */
	public final void drawSprite(final Object image, final int x,final  int y, final int w,
			final int h, final int flipFlags, final int sourceX, final int sourceY) {
		// 将游戏的翻转旋转标志转换为Sprite变换
		int transform=flipFlags;
				// The flags are multiples of 256 and each maps to one Sprite transform. For
				// example, 256 gives TRANS_MIRROR and 768 gives TRANS_ROT90. Any other value is
				// passed through unchanged.
				switch(flipFlags){
				case 0:transform=Sprite.TRANS_NONE;break;
				case 256:transform=Sprite.TRANS_MIRROR;break;
				case 512:transform=Sprite.TRANS_MIRROR_ROT180;break;
				case 768:transform=Sprite.TRANS_ROT90;break;
				case 1024:transform=Sprite.TRANS_ROT180;break;
				case 1280:transform=Sprite.TRANS_ROT270;break;
				case 1536:transform=Sprite.TRANS_MIRROR_ROT90;break;
				case 1792:transform=Sprite.TRANS_MIRROR_ROT270;break;
			}
		int anchor = Graphics.TOP | Graphics.LEFT;
		if (image != null) {
			try {
				// The draw is anchored at the top-left corner. An exception from drawRegion, such
				// as a source area outside the image, is caught and printed.
				graph.drawRegion((Image)image,sourceX,sourceY,w,h,transform,x,y,anchor);
			} catch (Exception e) {
				new StringBuffer()
						.append("drawRegion erroe ")
						.append(image).append(" sx=").append(sourceX)
						.append(" sy=").append(sourceY)
						.append(" w=").append(w)
						.append(" h=").append(h)
						.append(" rop=").append(transform)
						.append(" x=").append(x)
						.append(" y=").append(y).toString();
				e.printStackTrace();
			}
				
		}
	}

	public final void hideNotify() {
	}
	
	public final void showNotify() {
		// Called each time the canvas becomes visible again, including when the text box closes.
		CallbackRegistry.resumeGame();
	}

	public final boolean isTouchScreen() {
		return hasPointerEvents();
	}

	/**
	 * 在画面底部描绘版本号和渠道号
	 */
    public void drawVersion() {
    		String text;

            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            graph.setFont(font);
                graph.setColor( 0x34589F );

                // Each int literal is appended as decimal text because the expression is already a
                // String, and the channel name is added at the end.
                text="Ver"+1+".2"+0+"."+131008+".1000"+" "+NetworkClient.channelName;
                
            	// Drawn 20 pixels above the clamped screen height, so the position depends on the
            	// height set in the constructor.
            	graph.drawString(text,10,screenHeight-20, Graphics.TOP | Graphics.LEFT);
    }

    public int getFreeStorageKb() {
		// Integer division rounds down to whole kilobytes.
		return DataStore.availableSize()/1024;

    }

    public int getTotalMemoryKb() { 
		return (int)(Runtime.getRuntime().totalMemory()/1024);
    }

    public String getPlatform() {
    	return System.getProperty("microedition.platform");
    }

    public void collectGarbage() {
    	System.gc();
    }

    public void exit() {
		XYOL_MIDlet.instance.destroyApp(true);
    }

    public static void noOp() {
    }

	public static void sendSms(final String address, final String text) {
		// Each call starts a new thread named "sms", so the caller does not wait for the send.
		new Thread(new SmsSender(address,text),"sms")
		.start();
	}


}
