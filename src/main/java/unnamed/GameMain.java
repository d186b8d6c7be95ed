package unnamed;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Every field and method is static, so all screens read and write one shared copy of this state
 * whichever class reaches it; nothing in the class creates an instance of it.
 */
public class GameMain implements GameHooks
{
// wrapped game text (style 2 wraps), as GameMenu, GameMenu2 and LoginScreen call it
protected static void drawWrappedText( String text, int x, int y, Rect clip, int color, int style, int font ) { drawTextStyled( text, x, y, clip, color, style, font ); }
// drawer area (GameDrawer, LoginScreen, DownloadScreen) names also used by other areas; each hands on to its one body
protected static int tickCount;
protected static void drawImageRegion( Object image, int x, int y, int imageW, int w, int h, int transform, int srcX, int srcY ) { drawSpriteAt( image, x, y, imageW, w, h, transform, srcX, srcY ); }
/**
 * This int-id overload and drawImagePart below make the identical GameDrawer.drawSpriteTinted call
 * with the same argument order, so changing one without the other makes the two names behave
 * differently for callers.
 */
protected static void drawImageRegion( int id, int x, int y, int w, int h, int transform, int srcX, int srcY ) { GameDrawer.drawSpriteTinted( id, x, y, w, h, transform, srcX, srcY ); }
protected static void drawImagePart( int id, int x, int y, int w, int h, int transform, int srcX, int srcY ) { GameDrawer.drawSpriteTinted( id, x, y, w, h, transform, srcX, srcY ); }
/**
 * Unlike drawSpriteEx further down, which always passes a source offset of 0, 0, this passes the
 * caller's srcX and srcY through to GameDrawer.drawSprite.
 */
protected static void drawSprite( int id, int x, int y, int transform, int srcX, int srcY ) { GameDrawer.drawSprite( id, x, y, transform, srcX, srcY ); }
protected static void drawTitleString( String text, int x, int y, int color ) { GameDrawer.drawDoubleText( text, x, y, color ); }
protected static void drawDivider( int x, int y, int transform ) { GameDrawer.drawRepeatedStrip( x, y, transform ); }
/**
 * Goes through drawGradientDefault to GameMenu2, so from and to arrive there as its color and
 * alpha parameters.
 */
protected static void fillGradient( int x, int y, int w, int h, int from, int to ) { drawGradientDefault( x, y, w, h, from, to ); }
/**
 * Builds an image from a slice of a byte array through decodeBytes and the resource source; the
 * int-id createImage overload near the end instead fetches GameDrawer object data.
 */
protected static Object createImage( byte[] data, int offset, int length ) { return decodeBytes( data, offset, length ); }
// map area values also read by BattleScreen: the loaded map's size in tiles (BattleScreen's scene size) and
// "the server's map data is in, load the map" (BattleScreen waits on it after a battle)
protected static int mapCols;
protected static int mapRows;
protected static boolean pendingLoad;
protected static GalleryState gameState = new GalleryState();
// p5 of the account acts (2, 5, 6, 7, 390, 392): the client id, as in the "cid" header NetworkClient sends
protected static int clientId = 1000;
// the redraw phase (200 = draw everything again, 100 = running; LoginScreen, MapGame and BattleScreen read it too) and
// the map's sub-mode
protected static int transition;
protected static int subMode;
// screen holders GameEngine shares with the menus (the menus name some of them differently, see each class)
protected static Popup popup = new Popup();
/**
 * profileState, equipState and statPointState start null and nothing in this class assigns them,
 * unlike the holders around them that are created at class load, so code reading them must allow
 * for null.
 */
protected static ProfileState profileState;
protected static EquipState equipState;
protected static StatPointState statPointState;
protected static NpcTalkState npcTalkState = new NpcTalkState();
protected static QuickGridState quickGridState = new QuickGridState();
protected static ChatStrip chatStrip = new ChatStrip();
protected static NearbyListState nearbyListState = new NearbyListState();
// the top-bar notification the server sets (1, 2: act 1023 with eventValue; 3: act 1171; 5: act 91 with eventValue):
// MapGame draws its icon and sends the act, GameMenu2 offers it as a menu entry
protected static int pendingEvent;
protected static int eventValue;
protected static ServerList serverList = new ServerList();   // the server list (GameMenu2; GameEngine's levelPanel)
// == added statics ==
protected static int viewMode = 100;
/**
 * Defaults for a 320 by 320 screen; setViewport replaces the size and recomputes halfWidth,
 * halfHeight, panelHeight, footerY and the inset fields below from it.
 */
protected static int screenWidth = 320;
protected static int halfWidth = 160;
protected static int screenHeight = 320;
protected static int halfHeight = 160;
/**
 * Height of the viewport rectangle, which starts 32 pixels down; the default 240 plus 32 gives the
 * default footerY of 272, the same sum setViewport uses.
 */
protected static int panelHeight = 240;
protected static int footerY = 272;
/**
 * Extra space beyond a 240 by 320 layout: insetW is halfWidth minus 120 and insetH is halfHeight
 * minus 160, and the X and Y values are a half and a quarter of those; all of them go negative on
 * smaller screens.
 */
protected static int insetW = 0;
protected static int insetH = 0;
protected static int insetX = 0;
protected static int insetY = 0;
protected static int insetX2 = 0;
protected static int insetY2 = 0;
protected static int drawOffset = 0;
/**
 * handleCommand reads player.actor's id and its x, y position when it builds act 208.
 */
protected static PlayerInfo player = new PlayerInfo();
protected static MapInfo mapInfo = new MapInfo();
protected static ItemList bagItems = new ItemList();
protected static ItemList storeItems = new ItemList();
protected static int[] teamSlots = new int[3];
protected static int teamIndex = 0;
protected static int touchX;
protected static int touchY;
/**
 * Starts as the whole default screen; setViewport narrows it to the band from y 32 with height
 * panelHeight, while fullRect keeps covering the whole screen.
 */
protected static Rect viewport = new Rect( 0, 0, GameMain.screenWidth, GameMain.screenHeight );
protected static boolean chatOpen = false;
protected static GridState[] gridCells = GridState.newArray( 24 );
protected static int gridCount;
protected static Actor[] actors;
/**
 * Clip used by drawText and drawRightAlignedString, so those draw anywhere on screen; setViewport
 * resizes it in place with the screen.
 */
protected static Rect fullRect = new Rect( 0, 0, GameMain.screenWidth, GameMain.screenHeight );
protected static Rect clipRect = new Rect( 0, 0, GameMain.screenWidth, GameMain.screenHeight );
/**
 * Scratch request block: handleCommand writes the three coordinates of act 100 into secondary,
 * tertiary and quaternary before sending them, reads secondary for act 702 and quinary for act
 * 208.
 */
protected static IntBlock selection = new IntBlock();
protected static int selectionIndex = 0;
protected static int selectionCount = 0;
/**
 * Zero makes act 100 send zero coordinates; any other value makes it send savedX, savedY and
 * savedZ instead, as handleCommand shows.
 */
protected static int pageIndex = 0;
protected static boolean selectionActive = false;
protected static int savedY = 0;
protected static int savedZ = 0;
protected static int savedX = 0;
/**
 * retryConnection sets its screenId to 101 for a retry prompt and to 99 once the waiting request
 * is given up.
 */
protected static Dialog dialog = new Dialog();
protected static boolean connected;
protected static boolean loggedIn;
protected static int serverIndex;
protected static int serverCount;
protected static int roleIndex;
protected static int roleCount;
protected static int loginState = 0;
protected static String userName = "";
protected static String password = "";
protected static Settings settings = new Settings();
protected static int selectedTab;
/**
 * Replaced by a fresh three-element array each time resetCommands runs, so references taken
 * earlier point at the old array.
 */
protected static GridState[] panelSlots = GridState.newArray( 3 );
protected static boolean scrollLock;
protected static int scrollX;
protected static int scrollY;
/**
 * Cleared together by resetDialog; nothing else in this class writes them.
 */
protected static int retryCount = 0;
protected static boolean retryPending = false;
protected static int retryDelay = 0;
protected static String lastError = null;
/**
 * Cleared together by resetFlags; nothing else in this class writes them.
 */
protected static boolean introShown = false;
protected static boolean soundOn = false;
protected static boolean vibrateOn = false;
protected static boolean ready = false;
protected static boolean debugMode = false;
protected static int activeTab;
protected static boolean tabChanged = false;
protected static int menuIndex;
protected static int menuTop;
protected static int menuCount;
protected static int itemIndex;
protected static int itemCount;
protected static int messageIndex;
protected static int messageCount;
/**
 * handleCommand(3) hands this value to the network client as the game server URL before sending
 * act 3, so it has to hold that URL by then.
 */
protected static String accountName = null;
/**
 * retryConnection adds one on every call made while a request is waiting; nothing in this class
 * sets it back to zero.
 */
protected static int promptCount = 0;
protected static String loginName = null;
protected static String loginPassword = null;
protected static String loginServer = null;
protected static boolean autoLogin = false;
protected static LoginScreen loginScreen = null;
/**
 * Scratch colours for unpackRgb: these fields hold the same objects as RgbColor.primary and
 * RgbColor.secondary, so brightenColor and mixColors overwrite the channels of those shared
 * objects on every call.
 */
protected static RgbColor baseColor = RgbColor.primary;
protected static RgbColor overlayColor = RgbColor.secondary;
/**
 * sharedRect writes into and returns this one object, so a rectangle it returned changes at the
 * next sharedRect call; use newRect for a rectangle that must last.
 */
protected static Rect scratchRect = new Rect();
protected static Rect altRect = new Rect();
/**
 * Sent as the first argument of act 3 by handleCommand.
 */
protected static int lastResult = 0;

/**
 * Stores the mode and size, then derives the layout fields; nothing else recomputes them, so it
 * has to run again after any size change. Example: w 240, h 400 gives halfWidth 120, insetW 0,
 * halfHeight 200, insetH 40, insetY 20, insetY2 10, panelHeight 240 and footerY 272.
 */
protected static final void setViewport( int w, int h, int mode )
{
    GameMain.viewMode = mode;
    GameMain.screenWidth = w;
    GameMain.screenHeight = h;
	
    // Heights 300 to 379 give a panel of 208, 380 to 419 give 240 and 420 to 499 give 288; any
    // other height leaves panelHeight at its previous value, whether that came from an earlier
    // call or the default.
    if ( h >= 0x12c && h < 0x17c )
    {
        GameMain.panelHeight = 0xd0;
    }
    else
    {
        if ( h >= 0x17c && h < 0x1a4 )
        {
            GameMain.panelHeight = 0xf0;
        }
        else
        {
            if ( h >= 0x1a4 && h < 0x1f4 )
            {
                GameMain.panelHeight = 0x120;
            }
        }
    }
    // Computed after the height bands so it follows the chosen panelHeight, whether newly set or
    // kept.
    GameMain.footerY = GameMain.panelHeight + 32;
    GameMain.halfWidth = w / 2;
    GameMain.halfHeight = h / 2;
    // Integer division truncates toward zero: a 176-pixel width gives halfWidth 88, insetW -32,
    // insetX -16 and insetX2 -8.
    GameMain.insetW = GameMain.halfWidth - 120;
    GameMain.insetX = GameMain.insetW / 2;
    GameMain.insetX2 = GameMain.insetW / 4;
    GameMain.insetH = GameMain.halfHeight - 160;
    GameMain.insetY = GameMain.insetH / 2;
    GameMain.insetY2 = GameMain.insetH / 4;
    
    // The rectangles are updated in place, so every holder of viewport or fullRect sees the new
    // size without being told.
    setRect( GameMain.viewport, 0, 32, GameMain.screenWidth, GameMain.panelHeight );
    setRect( GameMain.fullRect, 0, 0, GameMain.screenWidth, GameMain.screenHeight );
}

/**
 * Clears the act 100 state: with pageIndex back at 0 and the saved coordinates zeroed, the next
 * handleCommand(100) sends zeros.
 */
protected static void resetBattleState()
{
    GameMain.selectionActive = false;
    GameMain.pageIndex = 0;
    GameMain.savedX = 0;
    GameMain.savedY = 0;
    GameMain.savedZ = 0;
}
/**
 * Puts selectedTab back to zero and gives panelSlots a fresh array, then calls reset on each slot
 * of it through disposeAll, which skips null slots.
 */
protected static void resetCommands()
{
    GameMain.selectedTab = 0;
    disposeAll( panelSlots = GridState.newArray( 3 ) );
}
/**
 * Turns scroll locking off and puts the scroll position back at the origin.
 */
protected static void resetTimers()
{
    GameMain.scrollLock = false;
    GameMain.scrollX = 0;
    GameMain.scrollY = 0;
}
protected static void resetDialog()
{
    GameMain.retryCount = 0;
    GameMain.retryPending = false;
    GameMain.retryDelay = 0;
    GameMain.lastError = null;
}
protected static void resetFlags()
{
    GameMain.introShown = false;
    GameMain.soundOn = false;
    GameMain.vibrateOn = false;
    GameMain.ready = false;
    GameMain.debugMode = false;
}
// Replaces the first occurrence of key in s.
private static final String replace( String s, String key, String value )
{
    if ( s == null || key == null )
    {
        return null;
    }
    int i = s.indexOf( key );
    if ( i < 0 )
    {
        return s;
    }
    int klen = key.length();
    return new StringBuffer().append( s.substring( 0, i ) )
            .append( value ).append( s.substring(i + klen, s.length() ) )
            .toString();
}
/**
 * Widens a signed byte to the range 0 to 255, so -1 becomes 255 and 127 stays 127.
 */
public static final int unsignedByte( byte b )
{
    return b & 0xff;
}
/**
 * Little-endian 16-bit value: lo 0x34 and hi 0x12 give 0x1234; the masks stop sign extension, so
 * hi -1 contributes 0xff00 and the result is never negative.
 */
public static final int shortFromBytes( byte lo, byte hi )
{
    return ( ( hi << 8 ) & 0xff00 ) | ( lo & 0xff );
}
/**
 * Little-endian 32-bit value from b0 (lowest) to b3 (highest); when b3 has its top bit set the
 * result is negative, e.g. b3 -128 with the others 0 gives Integer.MIN_VALUE.
 */
public static final int intFromBytes( byte b0, byte b1, byte b2, byte b3 )
{
    return ( b3 << 24 ) & 0xff000000 | ( b2 << 16 ) & 0xff0000
            | ( b1 << 8 ) & 0xff00 | b0 & 0xff;
}
/**
 * Treats null as the empty string, so callers can measure absent text without a check of their
 * own.
 */
protected static final int textLength( String s )
{
    if ( s == null )
    {
        return 0;
    }
    return s.length();
}
/**
 * Calls reset on obj and does nothing for null.
 */
protected static final void dispose( Resettable obj )
{
    if ( obj != null )
    {
        obj.reset();
    }
}
/**
 * Resets every element of array in index order; a null array returns at once and null elements are
 * passed over by dispose.
 */
public static final void disposeAll( Resettable[] array )
{
    if ( array == null )
    {
        return;
    }
    for ( int i = 0; i < array.length; i++ )
    {
        dispose( array[i] );
    }
}
/**
 * Zeroes each element in place; the array keeps its length and a null array is ignored.
 */
public static final void clearInts( int[] array )
{
    if ( array != null )
    {
        for ( int i = 0; i < array.length; i++ )
        {
            array[i] = 0;
        }
    }
}
/**
 * Sets each element to null in place; the array keeps its length and a null array is ignored.
 */
public static final void clearStrings( String[] array )
{
    if ( array != null )
    {
        for ( int i = 0; i < array.length; i++ )
        {
            array[i] = null;
        }
    }
}
/**
 * Asks the platform to open url; a ConnectionNotFoundException is only printed, and returnToMenu
 * still runs afterwards when the flag is true, whether or not the request worked.
 */
protected static void openUrl( String url, boolean returnToMenu )
{
    try
    {
        XYOL_MIDlet.instance.platformRequest( url );
    }
    catch ( ConnectionNotFoundException e )
    {
        e.printStackTrace();
    }
    if ( returnToMenu )
    {
        returnToMenu();
    }
}
/**
 * Clears MapGame's actors and then GameDrawer's object data, in that order, and only after both
 * calls the device's exit.
 */
protected static void returnToMenu()
{
    MapGame.clearActors();
    GameDrawer.clearAllObjectData();
    CallbackRegistry.getDevice().exit();
}
/**
 * Builds an image from length bytes of data starting at offset through the resource source and
 * returns it as an Object.
 */
protected static final Object decodeBytes( byte[] data, int offset, int length )
{
	return CallbackRegistry.getResourceSource().createImage( data, offset, length );
}
/**
 * Asks the resource source to clear its images, so images made earlier by decodeBytes are held
 * there until this call.
 */
protected static final void clearResources()
{
    CallbackRegistry.getResourceSource().clearImages();
}
/**
 * Fills the whole screen with black, since packRgb(0, 0, 0) is 0.
 */
protected static final void resetDisplay( int r, int g, int b )
{
    CallbackRegistry.getDisplay().fillRect( 0, 0, screenWidth,
            screenHeight, packRgb( 0, 0, 0 ) );
}
/**
 * Milliseconds cut to the low 32 bits of System.currentTimeMillis, so the value wraps; the
 * difference of two such values stays correct while they are less than about 24.8 days apart.
 */
protected static final int currentTime()
{
    return (int)System.currentTimeMillis();
}
// Only its length is used; getText decodes the byte arrays below.
private static String[] viewTexts =
        new String[]{
            "V\u00e0ng", // 0
            "B\u1ea3ng", // 1
            "V\u00e0o", // 2
            "Ti\u1ebfp t\u1ee5c", // 3
            "\u0110\u0103ng k\u00fd", // 4
            "N\u1ea1p ti\u1ec1n", // 5
            "H\u1ed7 tr\u1ee3", // 6
            "Tho\u00e1t", // 7
            "B\u1eaft \u0111\u1ea7u", // 8
            "Ch\u1ec9 d\u1eabn", // 9
            "Tho\u00e1t", // 10
            "\u0110ang kh\u1edfi \u0111\u1ed9ng\u2026", // 11
            "Ti\u1ebfn \u0111\u1ed9 t\u1ea3i file (%d%)", // 12
            "\u0110ang update (%d/%d)", // 13
            "T\u1ea3i th\u1ea5t b\u1ea1i! H\u00e3y ki\u1ec3m tra m\u1ea1ng!", // 14
            "Tin h\u1ec7 th\u1ed1ng m\u1edbi!", // 15
            "Tin ri\u00eang m\u1edbi!", // 16
            "Th\u01b0 m\u1edbi!", // 17
            "Gi\u00e1o ph\u00e1i c\u1ee7a b\u1ea1n trong 24h kh\u00f4ng \u0111\u1ee7", // 18
            "Ch\u1ecdn c\u00e1ch tho\u00e1t:", // 19
            "Treo m\u00e1y", // 20
            "Tho\u00e1t", // 21
            "Exp c\u1ea7n:", // 22
            "\u1ea4n ph\u00edm ph\u1ea3i - 'Nhi\u1ec7m v\u1ee5' \u0111\u1ec3 xem g\u1ee3i \u00fd nhi\u1ec7m v\u1ee5 hi\u1ec7n t\u1ea1i.", // 23
            "mem:%d", // 24
            "\u0110ang x\u1eed l\u00fd y\u00eau c\u1ea7u n\u1ea1p ti\u1ec1n l\u1ea7n tr\u01b0\u1edbc, th\u1eed l\u1ea1i sau nh\u00e9.", // 25
            "V\u00e0o game", // 26
            "Online:", // 27
            "Khu", // 28
            "Ph\u00e1i", // 29
            "Shop", // 30
            "Sys", // 31
            "Test m\u1ea1ng", // 32
            "H\u1ee7y", // 33
            "Ch\u1ecdn", // 34
            "Tr\u1edf v\u1ec1", // 35
            "N\u00f3i", // 36
            "L\u00e0m m\u1edbi", // 37
            "L\u00e2n c\u1eadn", // 38
            "NPC", // 39
            "Qu\u00e1i", // 40
            "Ch\u1ecdn N.v\u1eadt", // 41
            "T\u1ea1o N.v\u1eadt", // 42
            "Ch\u1ecdn server", // 43
            "V\u00e0o game", // 44
            "Kim Cang", // 45
            "Y\u00eau Ma", // 46
            "Th\u1ea7n Ti\u00ean", // 47
            "C\u1ea5p %d", // 48
            "C\u1ea5p %d %s", // 49
            "ID:%d", // 50
            "C\u1ea5m login", // 51
            "T\u00ean:", // 52
            "(Offline)", // 53
            "(Online)", // 54
            "(Trong th\u00e0nh)", // 55
            "(Ngo\u00e0i th\u00e0nh)", // 56
            "N\u00f3i \u1edf khu", // 57
            "N\u00f3i \u1edf ph\u00e1i", // 58
            "N\u00f3i \u1edf shop", // 59
            "N\u1ed9i dung:", // 60
            "Bi\u1ec3u t\u01b0\u1ee3ng:", // 61
            "\u0110.k\u00e8m:", // 62
            "Th\u00eam", // 63
            "X\u00f3a", // 64
            "Item", // 65
            "Ng\u1ecdc", // 66
            "Pet", // 67
            "Kh\u00f4ng", // 68
            "--", // 69
            "M\u0169", // 70
            "V\u00f2ng", // 71
            "G\u0103ng", // 72
            "Gi\u00e1p", // 73
            "V\u0169 kh\u00ed", // 74
            "Gi\u00e0y", // 75
            "G\u1ee1", // 76
            "Nhanh", // 77
            "Trang %d/%d", // 78
            "Chia \u0111i\u1ec3m", // 79
            "Trang b\u1ecb", // 80
            "Trang b\u1ecb", // 81
            "Kh\u00f4ng th\u1ec3 g\u1eedi tin tr\u1ed1ng!", // 82
            "X\u00e1c nh\u1eadn t\u0103ng \u0111i\u1ec3m?", // 83
            "\u0110i\u1ec3m d\u01b0:", // 84
            "\u1ea4n l\u00ean/xu\u1ed1ng l\u1ef1a ch\u1ecdn", // 85
            "\u1ea4n ph\u1ea3i/tr\u00e1i t\u0103ng gi\u1ea3m", // 86
            "Th\u1ec3 l\u1ef1c: T\u0103ng HP v\u00e0 ph\u00f2ng th\u1ee7", // 87
            "S\u1ee9c m\u1ea1nh: T\u0103ng t\u1ea5n c\u00f4ng v\u00e0 s\u1ee9c t\u1ea3i", // 88
            "Ph\u00e1p l\u1ef1c: T\u0103ng hu\u1ec7 c\u0103n v\u00e0 MP", // 89
            "Nhanh nh\u1eb9n: T\u0103ng t\u1ed1c \u0111\u1ed9", // 90
            "Th\u1ec3", // 91
            "Ph\u00e1p", // 92
            "S\u1ee9c", // 93
            "N.N", // 94
            "HP:", // 95
            "C\u00f4ng:", // 96
            "T\u1ed1c:", // 97
            "MP:", // 98
            "Th\u1ee7:", // 99
            "T\u1ea3i:", // 100
            "C\u1ea5p:", // 101
            "H.qu\u1ea3:", // 102
            "G.thi\u1ec7u:", // 103
            "L\u1ed7 Ng\u1ecdc", // 104
            "Ph\u00e1i:", // 105
            "Gi\u1edbi:", // 106
            "Nam", // 107
            "N\u1eef", // 108
            "Th\u0103ng c\u1ea5p", // 109
            "Kim Gi\u00e1p Chi\u1ebfn Th\u1ea7n", // 110
            "V\u1ea1n ng\u01b0\u1eddi kh\u00f3 \u0111\u1ecbch", // 111
            "H\u1ed9 Ph\u00e1p T\u00f4n Gi\u1ea3", // 112
            "Kh\u1eafc tinh Qu\u1ef7 V\u01b0\u01a1ng", // 113
            "Hoan H\u1ec9 La H\u00e1n", // 114
            "\u0110\u1ec7 t\u1eed Nhi\u00ean \u0110\u0103ng C\u1ed5 Ph\u1eadt", // 115
            "\u0110\u1ea5u Chi\u1ebfn Tinh Qu\u00e2n", // 116
            "Xu\u1ea5t th\u1ea7n nh\u1eadp h\u00f3a", // 117
            "Th\u1ee7 H\u1ed9 Chi\u1ebfn Th\u1ea7n", // 118
            "C\u00f3 th\u1ec3 di\u1ec7t C\u1ef1 Long", // 119
            "C\u00f4ng Ch\u00faa Long C\u00e1t", // 120
            "Con g\u00e1i \u0110\u00f4ng Hoa \u0110\u1ea1i \u0110\u1ebf", // 121
            "H\u1ed7n Th\u1ebf Ma V\u01b0\u01a1ng", // 122
            "C\u00f3 th\u1ec3 h\u1ee7y thi\u00ean di\u1ec7t \u0111\u1ecba", // 123
            "U Minh Qu\u1ef7 V\u01b0\u01a1ng", // 124
            "Cai qu\u1ea3n U Minh Gi\u1edbi", // 125
            "H\u1ea5p Huy\u1ebft Qu\u1ef7 V\u01b0\u01a1ng", // 126
            "T\u1eed kh\u00ed ng\u1ed9p tr\u1eddi", // 127
            "C\u1eedu V\u0129 Y\u00eau H\u1ed3", // 128
            "Gi\u1ecfi l\u00f4i phong h\u1ecfa th\u1ee7y", // 129
            "L\u1ea1c Gi\u00e0 Linh Mi\u00eau", // 130
            "Gi\u1ecfi d\u00f9ng huy\u1ec5n thu\u1eadt", // 131
            "B\u1ea1ch Ph\u00e1t Ma N\u1eef", // 132
            "Ch\u00e2n truy\u1ec1n Ch\u00fac Dung", // 133
            "Tr\u00fac Ti\u1ebft Ch\u00e2n Qu\u00e2n", // 134
            "Ph\u00e1p l\u1ef1c v\u00f4 bi\u00ean", // 135
            "H\u1ef1u Th\u00e1nh Ch\u00e2n Qu\u00e2n", // 136
            "H\u1ea1 6 \u0111\u1ea1i ma v\u01b0\u01a1ng", // 137
            "H\u1ed9i \u0110\u1ea1i Th\u1ea7n", // 138
            "Th\u1ed1ng l\u0129nh T\u00e1n ti\u00ean", // 139
            "H\u00e0 L\u1ea1c N\u1eef Th\u1ea7n", // 140
            "Th\u1ed1ng l\u0129nh Thi\u00ean binh", // 141
            "H\u1ea1nh Ti\u00ean", // 142
            "Gi\u1ecfi m\u00ea ho\u1eb7c t\u00e2m tr\u00ed", // 143
            "C\u1eedu Thi\u00ean Huy\u1ec1n N\u1eef", // 144
            "Ph\u00e1p l\u1ef1c v\u00f4 song", // 145
            "C\u1ea7n h\u1ed7 tr\u1ee3? Li\u00ean h\u1ec7 19000000 nh\u00e9!", // 146
            "T\u00ecm Ch\u1ee7 Ti\u1ec1n Trang \u0111\u1ec3 giao d\u1ecbch v\u00e0ng!", // 147
            "Thi\u1ebfu y ph\u1ee5c, t\u00ecm Th\u1ee3 R\u00e8n \u0111i", // 148
            "T\u00ecm Th\u1ea7y \u0110\u1ed3 \u0111\u1ec3 b\u00e1i s\u01b0, thu \u0111\u1ec7 t\u1eed nh\u00e9!", // 149
            "H\u1ee3p th\u00e0nh 2 Ng\u1ecdc c\u00f9ng c\u1ea5p nh\u1eadn 1 Ng\u1ecdc c\u1ea5p cao h\u01a1n", // 150
            "T\u1eeb lv15 c\u00f3 th\u1ec3 s\u1eed d\u1ee5ng 'Th\u01b0'", // 151
            "Mu\u1ed1n l\u1eadp h\u1ed9i \u0111o\u00e0n t\u00ecm Th\u1ee7 H\u1ed9 Gi\u00e1o Ph\u00e1i!", // 152
            "Mu\u1ed1n n\u00f3i chuy\u1ec7n? Th\u1eed ph\u00edm ph\u1ea3i xem!", // 153
            "R\u01b0\u01a1ng \u0111\u1ea7y \u00e0? T\u00ecm \u0110\u1ed3ng T\u1eed gi\u00fap \u0111i!", // 154
            "\u0110i Ly H\u1eadn Thi\u00ean tu ti\u00ean s\u1ebd mau th\u0103ng c\u1ea5p", // 155
            "Mu\u1ed1n k\u1ebft h\u00f4n? Th\u00fay Lan s\u1ebd gi\u00fap b\u1ea1nn", // 156
            "C\u1ea5p k\u1ef9 n\u0103ng c\u00e0ng cao th\u00ec c\u00e0ng m\u1ea1nh", // 157
            "D\u00f9ng Linh Ch\u00e2u \u0111\u1ec3 t\u0103ng nhanh \u0111\u1ed9 thu\u1ea7n th\u1ee5c k\u1ef9 n\u0103n", // 158
            "C\u1ea5p 20 \u0111\u01b0\u1ee3c \u0111\u01b0a 2 Ti\u00ean s\u1ee7ng ra tr\u1ead", // 159
            "C\u1ea5p 40 \u0111\u01b0\u1ee3c \u0111\u01b0a 3 Ti\u00ean s\u1ee7ng ra tr\u1eadn", // 160
            "D\u00f9ng D\u1ecbch Chuy\u1ec3n bay qua l\u1ea1i gi\u1eefa c\u00e1c ch\u1ee7 th\u00e0nh", // 161
            "M\u1edf S\u01a1n H\u1ea3i Kinh t\u00ecm Ti\u00ean s\u1ee7ng \u01b0ng \u00fd", // 162
            "2", // 163
            "H.th\u1ed1ng", // 164
            "T\u01b0", // 165
            "C\u00f4ng", // 166
            "K\u1ef9", // 167
            "B\u1eaft", // 168
            "T\u00fai", // 169
            "S\u1ee7ng", // 170
            "Ch\u1ea1y", // 171
            "Ngh\u1ec9", // 172
            "Th\u01b0\u1eddng", // 173
            "B\u1ea7u b\u1ea1c(%d)", // 174
            "B\u1ea7u v\u00e0ng(%d)", // 175
            "C\u00e2y k\u0129 n\u0103ng", // 176
            "X\u1ea3 Th\u00e2n", // 177
            "L\u01b0u", // 178
            "Phi Sa", // 179
            "L\u01b0u", // 180
            "\u0110\u1ecbnh Th\u00e2n", // 181
            "\u1ea8n Th\u00e2n", // 182
            "Tia Ch\u1edbp", // 183
            "Ch\u00e2n H\u1ecfa", // 184
            "Th\u1ea7n Ch\u01b0\u1edfng", // 185
            "Ph\u1eadt Quang", // 186
            "Lo\u1ea1n H\u1ed3n", // 187
            "Phong \u1ea4n", // 188
            "S\u1ea5m S\u00e9t", // 189
            "\u0110\u1ed9c C\u00f4ng", // 190
            "H\u1ed9 Th\u1ec3", // 191
            "Thanh Th\u1ea7n", // 192
            "Ph\u00e1 Thi\u00ean", // 193
            "G\u1eb7p %s", // 194
            "L\u01b0\u1ee3t b\u00ean m\u00ecnh (%d)", // 195
            "L\u01b0\u1ee3t %s \u0111\u00e1nh (%d)", // 196
            "L\u01b0\u1ee3t %s(%d)", // 197
            "%s ch\u1ecdn (%d)", // 198
            "L\u01b0\u1ee3t \u0111\u1ed1i th\u1ee7", // 199
            "V\u0103n \u0111i\u1ec7p", // 200
            "\u0110\u00e3 \u0111\u1ea1t:%d%", // 201
            "\u0110\u00e3 c\u00e0i:%d/%d", // 202
            "\u0110\u00e3 c\u00e0i", // 203
            "Ch\u01b0a c\u00e0i", // 204
            "(4) 3 tr\u01b0\u1edbc", // 205
            "(6) 3 sau", // 206
            "T\u1ea3i", // 207
            "\u0110ang t\u1ea3i, \u0111\u1eebng \u0111\u00f3ng ho\u1eb7c tho\u00e1t", // 208
            "K\u1ebft n\u1ed1i qu\u00e1 l\u00e2u, h\u00e3y th\u1eed l\u1ea1i sau", // 209
            "K\u1ebft n\u1ed1i l\u1ea1i", // 210
            "H\u1ee7y", // 211
            "%d%", // 212
            "Mu\u1ed1n d\u1eebng t\u00ecm \u0111\u01b0\u1eddng? \u1ea4n ph\u00edm 5 \u0111\u1ec3 ti\u1ebfp t\u1ee5c t\u00ecm \u0111\u01b0\u1eddng.", // 213
            "D\u1eebng", // 214
            "Ti\u1ebfp t\u1ee5c", // 215
            "#1", // 216
            "#2", // 217
            "#3", // 218
            "#4", // 219
            "#5", // 220
            "#6", // 221
            "#7", // 222
            "#8", // 223
            "#9", // 224
            "#a", // 225
            "#b", // 226
            "#c", // 227
            "#d", // 228
            "#e", // 229
            "#f", // 230
            "#g", // 231
            "#h", // 232
            "#i", // 233
            "#z", // 234
            "#k", // 235
            "#l", // 236
            "#m", // 237
            "#n", // 238
            "#o", // 239
            "#p", // 240
            "#q", // 241
            "#r", // 242
            "#s", // 243
            "#t", // 244
            "#u", // 245
            "#A", // 246
            "#B", // 247
            "#C", // 248
            "#D", // 249
            "#E", // 250
            "#F", // 251
            "#G", // 252
            "#H", // 253
            "#I", // 254
            "Hp:%d", // 255
            "Mp:%d", // 256
            "Hp:????", // 257
            "Mp:????", // 258
            "K\u1ebft Qu\u1ea3", // 259
            "Exp", // 260
            "\u1ea4n ph\u00edm b\u1ea5t k\u1ef3", // 261
            "Chu\u1ea9n b\u1ecb...", // 262
            "Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c server!", // 263
            "M\u1ea5t k\u1ebft n\u1ed1i!", // 264
            "T\u00e2y Du OL", // 265
            "T\u00e2y Du OL", // 266
            "%d", // 267
            "\u0110\u0103ng k\u00fd", // 268
            "TK:", // 269
            "Pass:", // 270
            "T\u00e0i kho\u1ea3n v\u00e0 m\u1eadt m\u00e3 s\u1ebd t\u1ef1 l\u01b0u, l\u1ea7n sau nh\u1ea5n \"V\u00e0o nhanh\" l\u00e0 \u0111\u01b0\u1ee3c! G\u1ecdi 19000000 \u0111\u1ec3 \u0111\u01b0\u1ee3c h\u1ed7 tr\u1ee3.", // 271
            "G\u1eedi", // 272
            "T\u00e0i kho\u1ea3n v\u00e0 m\u1eadt m\u00e3 kh\u00f4ng th\u1ec3 tr\u1ed1ng!", // 273
            "C\u1ea7n t\u00e0i kho\u1ea3n \u0111\u1ec3 \u0111\u0103ng nh\u1eadp game, n\u1ebfu ch\u01b0a c\u00f3 h\u00e3y \u0111\u0103ng k\u00fd!", // 274
            "\u0110\u00e3 l\u01b0u t\u00e0i kho\u1ea3n v\u00e0 m\u1eadt m\u00e3, l\u1ea7n sau nh\u1ea5n \"V\u00e0o nhanh\" l\u00e0 \u0111\u01b0\u1ee3c! G\u1ecdi 19000000 \u0111\u1ec3 \u0111\u01b0\u1ee3c h\u1ed7 tr\u1ee3.", // 275
            "Login", // 276
            "Kh\u00e1c", // 277
            "S\u1eeda", // 278
            "S\u1eeda pass", // 279
            "Pass c\u0169:", // 280
            "Pass m\u1edbi:", // 281
            "Nh\u1edb k\u0129 m\u1eadt m\u00e3 sau khi s\u1eeda nh\u00e9!", // 282
            "X\u00f3a d\u1eef li\u1ec7u kh\u00f4ng \u1ea3nh h\u01b0\u1edfng t\u1edbi v\u1eadn h\u00e0nh b\u00ecnh th\u01b0\u1eddng, \u0111\u1ed3ng \u00fd x\u00f3a kh\u00f4ng?", // 283
            "\u0110\u00e3 x\u00f3a, m\u1eddi ti\u1ebfp t\u1ee5c!", // 284
            "B\u1ed9 nh\u1edb \u0111\u1ea7y, t\u1ea3i th\u1ea5t b\u1ea1i", // 285
            "Th\u1eed l\u1ea1i", // 286
            "T\u1ea3i b\u1ea3n \u0111\u1ed3 m\u1edbi th\u1ea5t b\u1ea1i! Vui l\u00f2ng th\u1eed l\u1ea1i.", // 287
            "Ng\u1eabu nhi\u00ean", // 288
            "B\u1ea1n mu\u1ed1n tho\u00e1t game?", // 289
            "G\u1eedi tin nh\u1eafn th\u00e0nh c\u00f4ng", // 290
            "G\u1eedi tin nh\u1eafn th\u1ea5t b\u1ea1i", // 291
            "V\u00ec t\u00ednh an to\u00e0n cho t\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n, h\u00e3y k\u00edch ho\u1ea1t t\u00e0i kho\u1ea3n!", // 292
            "NULL" // 293
        };
/**
 * Row id holds the bytes getText turns into text id. getText checks ids against viewTexts.length
 * but indexes this array, so both arrays must keep the same count and order; getText(263) and
 * getText(264) are the status texts retryConnection shows.
 */
private static byte[][] viewTextBytes = new byte[][]{{86, -61, -96, 110, 103}, {66, -31, -70, -93, 110, 103}, {86, -61, -96, 111},
            {84, 105, -31, -70, -65, 112, 32, 116, -31, -69, -91, 99},
            {-60, -112, -60, -125, 110, 103, 32, 107, -61, -67},
            {78, -31, -70, -95, 112, 32, 116, 105, -31, -69, -127, 110},
            {72, -31, -69, -105, 32, 116, 114, -31, -69, -93}, {84, 104, 111, -61, -95, 116},
            {66, -31, -70, -81, 116, 32, -60, -111, -31, -70, -89, 117},
            {67, 104, -31, -69, -119, 32, 100, -31, -70, -85, 110}, {84, 104, 111, -61, -95, 116},
            {-60, -112, 97, 110, 103, 32, 107, 104, -31, -69, -97, 105, 32, -60, -111, -31, -69, -103, 110, 103, -30,
            -128, -90},
            {84, 105, -31, -70, -65, 110, 32, -60, -111, -31, -69, -103, 32, 116, -31, -70, -93, 105, 32, 102, 105, 108,
            101, 32, 40, 37, 100, 37, 41},
            {-60, -112, 97, 110, 103, 32, 117, 112, 100, 97, 116, 101, 32, 40, 37, 100, 47, 37, 100, 41},
            {84, -31, -70, -93, 105, 32, 116, 104, -31, -70, -91, 116, 32, 98, -31, -70, -95, 105, 33, 32, 72, -61, -93,
            121, 32, 107, 105, -31, -69, -125, 109, 32, 116, 114, 97, 32, 109, -31, -70, -95, 110, 103, 33},
            {84, 105, 110, 32, 104, -31, -69, -121, 32, 116, 104, -31, -69, -111, 110, 103, 32, 109, -31, -69, -101,
            105, 33}, {84, 105, 110, 32, 114, 105, -61, -86, 110, 103, 32, 109, -31, -69, -101, 105, 33},
            {84, 104, -58, -80, 32, 109, -31, -69, -101, 105, 33},
            {78, 104, -31, -70, -91, 110, 32, 112, 104, -61, -83, 109, 32, 98, -31, -70, -91, 116, 32, 107, -31, -69,
            -77, 33}, {67, 104, -31, -69, -115, 110, 32, 99, -61, -95, 99, 104, 32, 116, 104, 111, -61, -95, 116, 58},
            {84, 114, 101, 111, 32, 109, -61, -95, 121}, {84, 104, 111, -61, -95, 116},
            {69, 120, 112, 32, 99, -31, -70, -89, 110, 58},
            {-31, -70, -92, 110, 32, 112, 104, -61, -83, 109, 32, 112, 104, -31, -70, -93, 105, 32, 45, 32, 39, 78, 104,
            105, -31, -69, -121, 109, 32, 118, -31, -69, -91, 39, 32, -60, -111, -31, -69, -125, 32, 120, 101, 109, 32,
            103, -31, -69, -93, 105, 32, -61, -67, 32, 110, 104, 105, -31, -69, -121, 109, 32, 118, -31, -69, -91, 32,
            104, 105, -31, -69, -121, 110, 32, 116, -31, -70, -95, 105, 46}, {109, 101, 109, 58, 37, 100},
            {-60, -112, 97, 110, 103, 32, 120, -31, -69, -83, 32, 108, -61, -67, 32, 121, -61, -86, 117, 32, 99, -31,
            -70, -89, 117, 32, 110, -31, -70, -95, 112, 32, 116, 105, -31, -69, -127, 110, 32, 108, -31, -70, -89, 110,
            32, 116, 114, -58, -80, -31, -69, -101, 99, 44, 32, 116, 104, -31, -69, -83, 32, 108, -31, -70, -95, 105,
            32, 115, 97, 117, 32, 110, 104, -61, -87, 46}, {86, -61, -96, 111, 32, 103, 97, 109, 101},
            {79, 110, 108, 105, 110, 101, 58}, {75, 104, 117}, {80, 104, -61, -95, 105}, {83, 104, 111, 112},
            {83, 121, 115}, {84, 101, 115, 116, 32, 109, -31, -70, -95, 110, 103}, {72, -31, -69, -89, 121},
            {67, 104, -31, -69, -115, 110}, {84, 114, -31, -69, -97, 32, 118, -31, -69, -127}, {78, -61, -77, 105},
            {76, -61, -96, 109, 32, 109, -31, -69, -101, 105}, {76, -61, -94, 110, 32, 99, -31, -70, -83, 110},
            {78, 80, 67}, {81, 117, -61, -95, 105}, {67, 104, -31, -69, -115, 110, 32, 78, 46, 118, -31, -70, -83, 116},
            {84, -31, -70, -95, 111, 32, 78, 46, 118, -31, -70, -83, 116},
            {67, 104, -31, -69, -115, 110, 32, 115, 101, 114, 118, 101, 114},
            {86, -61, -96, 111, 32, 103, 97, 109, 101}, {75, 105, 109, 32, 67, 97, 110, 103},
            {89, -61, -86, 117, 32, 77, 97}, {84, 104, -31, -70, -89, 110, 32, 84, 105, -61, -86, 110},
            {67, -31, -70, -91, 112, 32, 37, 100}, {67, -31, -70, -91, 112, 32, 37, 100, 32, 37, 115},
            {73, 68, 58, 37, 100}, {67, -31, -70, -91, 109, 32, 108, 111, 103, 105, 110}, {84, -61, -86, 110, 58},
            {40, 79, 102, 102, 108, 105, 110, 101, 41}, {40, 79, 110, 108, 105, 110, 101, 41},
            {40, 84, 114, 111, 110, 103, 32, 116, 104, -61, -96, 110, 104, 41},
            {40, 78, 103, 111, -61, -96, 105, 32, 116, 104, -61, -96, 110, 104, 41},
            {78, -61, -77, 105, 32, -31, -69, -97, 32, 107, 104, 117},
            {78, -61, -77, 105, 32, -31, -69, -97, 32, 112, 104, -61, -95, 105},
            {78, -61, -77, 105, 32, -31, -69, -97, 32, 115, 104, 111, 112},
            {78, -31, -69, -103, 105, 32, 100, 117, 110, 103, 58},
            {66, 105, -31, -69, -125, 117, 32, 116, -58, -80, -31, -69, -93, 110, 103, 58},
            {-60, -112, 46, 107, -61, -88, 109, 58}, {84, 104, -61, -86, 109}, {88, -61, -77, 97}, {73, 116, 101, 109},
            {78, 103, -31, -69, -115, 99}, {80, 101, 116}, {75, 104, -61, -76, 110, 103}, {45, 45}, {77, -59, -87},
            {86, -61, -78, 110, 103}, {71, -60, -125, 110, 103}, {71, 105, -61, -95, 112},
            {86, -59, -87, 32, 107, 104, -61, -83}, {71, 105, -61, -96, 121}, {71, -31, -69, -95},
            {78, 104, 97, 110, 104}, {84, 114, 97, 110, 103, 32, 37, 100, 47, 37, 100},
            {67, 104, 105, 97, 32, -60, -111, 105, -31, -69, -125, 109},
            {84, 114, 97, 110, 103, 32, 98, -31, -69, -117}, {84, 114, 97, 110, 103, 32, 98, -31, -69, -117},
            {75, 104, -61, -76, 110, 103, 32, 116, 104, -31, -69, -125, 32, 103, -31, -69, -83, 105, 32, 116, 105, 110,
            32, 116, 114, -31, -69, -111, 110, 103, 33},
            {88, -61, -95, 99, 32, 110, 104, -31, -70, -83, 110, 32, 116, -60, -125, 110, 103, 32, -60, -111, 105, -31,
            -69, -125, 109, 63}, {-60, -112, 105, -31, -69, -125, 109, 32, 100, -58, -80, 58},
            {-31, -70, -92, 110, 32, 108, -61, -86, 110, 47, 120, 117, -31, -69, -111, 110, 103, 32, 108, -31, -69, -79,
            97, 32, 99, 104, -31, -69, -115, 110},
            {-31, -70, -92, 110, 32, 112, 104, -31, -70, -93, 105, 47, 116, 114, -61, -95, 105, 32, 116, -60, -125, 110,
            103, 32, 103, 105, -31, -70, -93, 109},
            {84, 104, -31, -69, -125, 32, 108, -31, -69, -79, 99, 58, 32, 84, -60, -125, 110, 103, 32, 72, 80, 32, 118,
            -61, -96, 32, 112, 104, -61, -78, 110, 103, 32, 116, 104, -31, -69, -89},
            {83, -31, -69, -87, 99, 32, 109, -31, -70, -95, 110, 104, 58, 32, 84, -60, -125, 110, 103, 32, 116, -31,
            -70, -91, 110, 32, 99, -61, -76, 110, 103, 32, 118, -61, -96, 32, 115, -31, -69, -87, 99, 32, 116, -31, -70,
            -93, 105},
            {80, 104, -61, -95, 112, 32, 108, -31, -69, -79, 99, 58, 32, 84, -60, -125, 110, 103, 32, 104, 117, -31,
            -69, -121, 32, 99, -60, -125, 110, 32, 118, -61, -96, 32, 77, 80},
            {78, 104, 97, 110, 104, 32, 110, 104, -31, -70, -71, 110, 58, 32, 84, -60, -125, 110, 103, 32, 116, -31,
            -69, -111, 99, 32, -60, -111, -31, -69, -103}, {84, 104, -31, -69, -125}, {80, 104, -61, -95, 112},
            {83, -31, -69, -87, 99}, {78, 46, 78}, {72, 80, 58}, {67, -61, -76, 110, 103, 58},
            {84, -31, -69, -111, 99, 58}, {77, 80, 58}, {84, 104, -31, -69, -89, 58}, {84, -31, -70, -93, 105, 58},
            {67, -31, -70, -91, 112, 58}, {72, 46, 113, 117, -31, -70, -93, 58},
            {71, 46, 116, 104, 105, -31, -69, -121, 117, 58}, {76, -31, -69, -105, 32, 78, 103, -31, -69, -115, 99},
            {80, 104, -61, -95, 105, 58}, {71, 105, -31, -69, -101, 105, 58}, {78, 97, 109}, {78, -31, -69, -81},
            {84, 104, -60, -125, 110, 103, 32, 99, -31, -70, -91, 112},
            {75, 105, 109, 32, 71, 105, -61, -95, 112, 32, 67, 104, 105, -31, -70, -65, 110, 32, 84, 104, -31, -70, -89,
            110},
            {86, -31, -70, -95, 110, 32, 110, 103, -58, -80, -31, -69, -99, 105, 32, 107, 104, -61, -77, 32, -60, -111,
            -31, -69, -117, 99, 104},
            {72, -31, -69, -103, 32, 80, 104, -61, -95, 112, 32, 84, -61, -76, 110, 32, 71, 105, -31, -70, -93},
            {75, 104, -31, -70, -81, 99, 32, 116, 105, 110, 104, 32, 81, 117, -31, -69, -73, 32, 86, -58, -80, -58, -95,
            110, 103}, {72, 111, 97, 110, 32, 72, -31, -69, -119, 32, 76, 97, 32, 72, -61, -95, 110},
            {-60, -112, -31, -69, -121, 32, 116, -31, -69, -83, 32, 78, 104, 105, -61, -86, 110, 32, -60, -112, -60,
            -125, 110, 103, 32, 67, -31, -69, -107, 32, 80, 104, -31, -70, -83, 116},
            {-60, -112, -31, -70, -91, 117, 32, 67, 104, 105, -31, -70, -65, 110, 32, 84, 105, 110, 104, 32, 81, 117,
            -61, -94, 110},
            {88, 117, -31, -70, -91, 116, 32, 116, 104, -31, -70, -89, 110, 32, 110, 104, -31, -70, -83, 112, 32, 104,
            -61, -77, 97},
            {84, 104, -31, -69, -89, 32, 72, -31, -69, -103, 32, 67, 104, 105, -31, -70, -65, 110, 32, 84, 104, -31,
            -70, -89, 110},
            {67, -61, -77, 32, 116, 104, -31, -69, -125, 32, 100, 105, -31, -69, -121, 116, 32, 67, -31, -69, -79, 32,
            76, 111, 110, 103},
            {67, -61, -76, 110, 103, 32, 67, 104, -61, -70, 97, 32, 76, 111, 110, 103, 32, 67, -61, -95, 116},
            {67, 111, 110, 32, 103, -61, -95, 105, 32, -60, -112, -61, -76, 110, 103, 32, 72, 111, 97, 32, -60, -112,
            -31, -70, -95, 105, 32, -60, -112, -31, -70, -65},
            {72, -31, -69, -105, 110, 32, 84, 104, -31, -70, -65, 32, 77, 97, 32, 86, -58, -80, -58, -95, 110, 103},
            {67, -61, -77, 32, 116, 104, -31, -69, -125, 32, 104, -31, -69, -89, 121, 32, 116, 104, 105, -61, -86, 110,
            32, 100, 105, -31, -69, -121, 116, 32, -60, -111, -31, -69, -117, 97},
            {85, 32, 77, 105, 110, 104, 32, 81, 117, -31, -69, -73, 32, 86, -58, -80, -58, -95, 110, 103},
            {67, 97, 105, 32, 113, 117, -31, -70, -93, 110, 32, 85, 32, 77, 105, 110, 104, 32, 71, 105, -31, -69, -101,
            105},
            {72, -31, -70, -91, 112, 32, 72, 117, 121, -31, -70, -65, 116, 32, 81, 117, -31, -69, -73, 32, 86, -58, -80,
            -58, -95, 110, 103},
            {84, -31, -69, -83, 32, 107, 104, -61, -83, 32, 110, 103, -31, -69, -103, 112, 32, 116, 114, -31, -69, -99,
            105}, {67, -31, -69, -83, 117, 32, 86, -60, -87, 32, 89, -61, -86, 117, 32, 72, -31, -69, -109},
            {71, 105, -31, -69, -113, 105, 32, 108, -61, -76, 105, 32, 112, 104, 111, 110, 103, 32, 104, -31, -69, -113,
            97, 32, 116, 104, -31, -69, -89, 121},
            {76, -31, -70, -95, 99, 32, 71, 105, -61, -96, 32, 76, 105, 110, 104, 32, 77, 105, -61, -86, 117},
            {71, 105, -31, -69, -113, 105, 32, 100, -61, -71, 110, 103, 32, 104, 117, 121, -31, -69, -123, 110, 32, 116,
            104, 117, -31, -70, -83, 116},
            {66, -31, -70, -95, 99, 104, 32, 80, 104, -61, -95, 116, 32, 77, 97, 32, 78, -31, -69, -81},
            {67, 104, -61, -94, 110, 32, 116, 114, 117, 121, -31, -69, -127, 110, 32, 67, 104, -61, -70, 99, 32, 68,
            117, 110, 103},
            {84, 114, -61, -70, 99, 32, 84, 105, -31, -70, -65, 116, 32, 67, 104, -61, -94, 110, 32, 81, 117, -61, -94,
            110}, {80, 104, -61, -95, 112, 32, 108, -31, -69, -79, 99, 32, 118, -61, -76, 32, 98, 105, -61, -86, 110},
            {72, -31, -69, -79, 117, 32, 84, 104, -61, -95, 110, 104, 32, 67, 104, -61, -94, 110, 32, 81, 117, -61, -94,
            110},
            {72, -31, -70, -95, 32, 54, 32, -60, -111, -31, -70, -95, 105, 32, 109, 97, 32, 118, -58, -80, -58, -95,
            110, 103}, {72, -31, -69, -103, 105, 32, -60, -112, -31, -70, -95, 105, 32, 84, 104, -31, -70, -89, 110},
            {84, 104, -31, -69, -111, 110, 103, 32, 108, -60, -87, 110, 104, 32, 84, -61, -95, 110, 32, 116, 105, -61,
            -86, 110},
            {72, -61, -96, 32, 76, -31, -70, -95, 99, 32, 78, -31, -69, -81, 32, 84, 104, -31, -70, -89, 110},
            {84, 104, -31, -69, -111, 110, 103, 32, 108, -60, -87, 110, 104, 32, 84, 104, 105, -61, -86, 110, 32, 98,
            105, 110, 104}, {72, -31, -70, -95, 110, 104, 32, 84, 105, -61, -86, 110},
            {71, 105, -31, -69, -113, 105, 32, 109, -61, -86, 32, 104, 111, -31, -70, -73, 99, 32, 116, -61, -94, 109,
            32, 116, 114, -61, -83},
            {67, -31, -69, -83, 117, 32, 84, 104, 105, -61, -86, 110, 32, 72, 117, 121, -31, -69, -127, 110, 32, 78,
            -31, -69, -81},
            {80, 104, -61, -95, 112, 32, 108, -31, -69, -79, 99, 32, 118, -61, -76, 32, 115, 111, 110, 103},
            {67, -31, -70, -89, 110, 32, 104, -31, -69, -105, 32, 116, 114, -31, -69, -93, 63, 32, 76, 105, -61, -86,
            110, 32, 104, -31, -69, -121, 32, 49, 57, 48, 48, 54, 54, 49, 49, 32, 110, 104, -61, -87, 33},
            {84, -61, -84, 109, 32, 67, 104, -31, -69, -89, 32, 84, 105, -31, -69, -127, 110, 32, 84, 114, 97, 110, 103,
            32, -60, -111, -31, -69, -125, 32, 103, 105, 97, 111, 32, 100, -31, -69, -117, 99, 104, 32, 118, -61, -96,
            110, 103, 33},
            {84, 104, 105, -31, -70, -65, 117, 32, 121, 32, 112, 104, -31, -69, -91, 99, 44, 32, 116, -61, -84, 109, 32,
            84, 104, -31, -69, -93, 32, 82, -61, -88, 110, 32, -60, -111, 105},
            {84, -61, -84, 109, 32, 84, 104, -31, -70, -89, 121, 32, -60, -112, -31, -69, -109, 32, -60, -111, -31, -69,
            -125, 32, 98, -61, -95, 105, 32, 115, -58, -80, 44, 32, 116, 104, 117, 32, -60, -111, -31, -69, -121, 32,
            116, -31, -69, -83, 32, 110, 104, -61, -87, 33},
            {72, -31, -69, -93, 112, 32, 116, 104, -61, -96, 110, 104, 32, 50, 32, 78, 103, -31, -69, -115, 99, 32, 99,
            -61, -71, 110, 103, 32, 99, -31, -70, -91, 112, 32, 110, 104, -31, -70, -83, 110, 32, 49, 32, 78, 103, -31,
            -69, -115, 99, 32, 99, -31, -70, -91, 112, 32, 99, 97, 111, 32, 104, -58, -95, 110},
            {84, -31, -69, -85, 32, 108, 118, 49, 53, 32, 99, -61, -77, 32, 116, 104, -31, -69, -125, 32, 115, -31, -69,
            -83, 32, 100, -31, -69, -91, 110, 103, 32, 39, 84, 104, -58, -80, 39},
            {77, 117, -31, -69, -111, 110, 32, 108, -31, -70, -83, 112, 32, 104, -31, -69, -103, 105, 32, -60, -111,
            111, -61, -96, 110, 32, 116, -61, -84, 109, 32, 84, 104, -31, -69, -89, 32, 72, -31, -69, -103, 32, 71, 105,
            -61, -95, 111, 32, 80, 104, -61, -95, 105, 33},
            {77, 117, -31, -69, -111, 110, 32, 110, -61, -77, 105, 32, 99, 104, 117, 121, -31, -69, -121, 110, 63, 32,
            84, 104, -31, -69, -83, 32, 112, 104, -61, -83, 109, 32, 112, 104, -31, -70, -93, 105, 32, 120, 101, 109,
            33},
            {82, -58, -80, -58, -95, 110, 103, 32, -60, -111, -31, -70, -89, 121, 32, -61, -96, 63, 32, 84, -61, -84,
            109, 32, -60, -112, -31, -69, -109, 110, 103, 32, 84, -31, -69, -83, 32, 103, 105, -61, -70, 112, 32, -60,
            -111, 105, 33},
            {-60, -112, 105, 32, 76, 121, 32, 72, -31, -70, -83, 110, 32, 84, 104, 105, -61, -86, 110, 32, 116, 117, 32,
            116, 105, -61, -86, 110, 32, 115, -31, -70, -67, 32, 109, 97, 117, 32, 116, 104, -60, -125, 110, 103, 32,
            99, -31, -70, -91, 112},
            {77, 117, -31, -69, -111, 110, 32, 107, -31, -70, -65, 116, 32, 104, -61, -76, 110, 63, 32, 84, 104, -61,
            -70, 121, 32, 76, 97, 110, 32, 115, -31, -70, -67, 32, 103, 105, -61, -70, 112, 32, 98, -31, -70, -95, 110,
            110},
            {67, -31, -70, -91, 112, 32, 107, -31, -69, -71, 32, 110, -60, -125, 110, 103, 32, 99, -61, -96, 110, 103,
            32, 99, 97, 111, 32, 116, 104, -61, -84, 32, 99, -61, -96, 110, 103, 32, 109, -31, -70, -95, 110, 104},
            {68, -61, -71, 110, 103, 32, 76, 105, 110, 104, 32, 67, 104, -61, -94, 117, 32, -60, -111, -31, -69, -125,
            32, 116, -60, -125, 110, 103, 32, 110, 104, 97, 110, 104, 32, -60, -111, -31, -69, -103, 32, 116, 104, 117,
            -31, -70, -89, 110, 32, 116, 104, -31, -69, -91, 99, 32, 107, -31, -69, -71, 32, 110, -60, -125, 110},
            {67, -31, -70, -91, 112, 32, 50, 48, 32, -60, -111, -58, -80, -31, -69, -93, 99, 32, -60, -111, -58, -80,
            97, 32, 50, 32, 84, 105, -61, -86, 110, 32, 115, -31, -69, -89, 110, 103, 32, 114, 97, 32, 116, 114, -31,
            -70, -83},
            {67, -31, -70, -91, 112, 32, 52, 48, 32, -60, -111, -58, -80, -31, -69, -93, 99, 32, -60, -111, -58, -80,
            97, 32, 51, 32, 84, 105, -61, -86, 110, 32, 115, -31, -69, -89, 110, 103, 32, 114, 97, 32, 116, 114, -31,
            -70, -83, 110},
            {68, -61, -71, 110, 103, 32, 68, -31, -69, -117, 99, 104, 32, 67, 104, 117, 121, -31, -69, -125, 110, 32,
            98, 97, 121, 32, 113, 117, 97, 32, 108, -31, -70, -95, 105, 32, 103, 105, -31, -69, -81, 97, 32, 99, -61,
            -95, 99, 32, 99, 104, -31, -69, -89, 32, 116, 104, -61, -96, 110, 104},
            {77, -31, -69, -97, 32, 83, -58, -95, 110, 32, 72, -31, -70, -93, 105, 32, 75, 105, 110, 104, 32, 116, -61,
            -84, 109, 32, 84, 105, -61, -86, 110, 32, 115, -31, -69, -89, 110, 103, 32, -58, -80, 110, 103, 32, -61,
            -67}, {50}, {72, 46, 116, 104, -31, -69, -111, 110, 103}, {84, -58, -80}, {67, -61, -76, 110, 103},
            {75, -31, -69, -71}, {66, -31, -70, -81, 116}, {84, -61, -70, 105}, {83, -31, -69, -89, 110, 103},
            {67, 104, -31, -70, -95, 121}, {78, 103, 104, -31, -69, -119}, {84, 104, -58, -80, -31, -69, -99, 110, 103},
            {66, -31, -70, -89, 117, 32, 98, -31, -70, -95, 99, 40, 37, 100, 41},
            {66, -31, -70, -89, 117, 32, 118, -61, -96, 110, 103, 40, 37, 100, 41},
            {67, -61, -94, 121, 32, 107, -60, -87, 32, 110, -60, -125, 110, 103},
            {88, -31, -70, -93, 32, 84, 104, -61, -94, 110}, {76, -58, -80, 117}, {80, 104, 105, 32, 83, 97},
            {76, -58, -80, 117}, {-60, -112, -31, -69, -117, 110, 104, 32, 84, 104, -61, -94, 110},
            {-31, -70, -88, 110, 32, 84, 104, -61, -94, 110}, {84, 105, 97, 32, 67, 104, -31, -69, -101, 112},
            {67, 104, -61, -94, 110, 32, 72, -31, -69, -113, 97},
            {84, 104, -31, -70, -89, 110, 32, 67, 104, -58, -80, -31, -69, -97, 110, 103},
            {80, 104, -31, -70, -83, 116, 32, 81, 117, 97, 110, 103},
            {76, 111, -31, -70, -95, 110, 32, 72, -31, -69, -109, 110},
            {80, 104, 111, 110, 103, 32, -31, -70, -92, 110}, {83, -31, -70, -91, 109, 32, 83, -61, -87, 116},
            {-60, -112, -31, -69, -103, 99, 32, 67, -61, -76, 110, 103},
            {72, -31, -69, -103, 32, 84, 104, -31, -69, -125}, {84, 104, 97, 110, 104, 32, 84, 104, -31, -70, -89, 110},
            {80, 104, -61, -95, 32, 84, 104, 105, -61, -86, 110}, {71, -31, -70, -73, 112, 32, 37, 115},
            {76, -58, -80, -31, -69, -93, 116, 32, 98, -61, -86, 110, 32, 109, -61, -84, 110, 104, 32, 40, 37, 100, 41},
            {76, -58, -80, -31, -69, -93, 116, 32, 37, 115, 32, -60, -111, -61, -95, 110, 104, 32, 40, 37, 100, 41},
            {76, -58, -80, -31, -69, -93, 116, 32, 37, 115, 40, 37, 100, 41},
            {37, 115, 32, 99, 104, -31, -69, -115, 110, 32, 40, 37, 100, 41},
            {76, -58, -80, -31, -69, -93, 116, 32, -60, -111, -31, -69, -111, 105, 32, 116, 104, -31, -69, -89},
            {86, -60, -125, 110, 32, -60, -111, 105, -31, -69, -121, 112},
            {-60, -112, -61, -93, 32, -60, -111, -31, -70, -95, 116, 58, 37, 100, 37},
            {-60, -112, -61, -93, 32, 99, -61, -96, 105, 58, 37, 100, 47, 37, 100},
            {-60, -112, -61, -93, 32, 99, -61, -96, 105}, {67, 104, -58, -80, 97, 32, 99, -61, -96, 105},
            {40, 52, 41, 32, 51, 32, 116, 114, -58, -80, -31, -69, -101, 99}, {40, 54, 41, 32, 51, 32, 115, 97, 117},
            {84, -31, -70, -93, 105},
            {-60, -112, 97, 110, 103, 32, 116, -31, -70, -93, 105, 44, 32, -60, -111, -31, -69, -85, 110, 103, 32, -60,
            -111, -61, -77, 110, 103, 32, 104, 111, -31, -70, -73, 99, 32, 116, 104, 111, -61, -95, 116},
            {75, -31, -70, -65, 116, 32, 110, -31, -69, -111, 105, 32, 113, 117, -61, -95, 32, 108, -61, -94, 117, 44,
            32, 104, -61, -93, 121, 32, 116, 104, -31, -69, -83, 32, 108, -31, -70, -95, 105, 32, 115, 97, 117},
            {75, -31, -70, -65, 116, 32, 110, -31, -69, -111, 105, 32, 108, -31, -70, -95, 105},
            {72, -31, -69, -89, 121}, {37, 100, 37},
            {77, 117, -31, -69, -111, 110, 32, 100, -31, -69, -85, 110, 103, 32, 116, -61, -84, 109, 32, -60, -111, -58,
            -80, -31, -69, -99, 110, 103, 63, 32, -31, -70, -92, 110, 32, 112, 104, -61, -83, 109, 32, 53, 32, -60,
            -111, -31, -69, -125, 32, 116, 105, -31, -70, -65, 112, 32, 116, -31, -69, -91, 99, 32, 116, -61, -84, 109,
            32, -60, -111, -58, -80, -31, -69, -99, 110, 103, 46}, {68, -31, -69, -85, 110, 103},
            {84, 105, -31, -70, -65, 112, 32, 116, -31, -69, -91, 99}, {35, 49}, {35, 50}, {35, 51}, {35, 52}, {35, 53},
            {35, 54}, {35, 55}, {35, 56}, {35, 57}, {35, 97}, {35, 98}, {35, 99}, {35, 100}, {35, 101}, {35, 102},
            {35, 103}, {35, 104}, {35, 105}, {35, 122}, {35, 107}, {35, 108}, {35, 109}, {35, 110}, {35, 111},
            {35, 112}, {35, 113}, {35, 114}, {35, 115}, {35, 116}, {35, 117}, {35, 65}, {35, 66}, {35, 67}, {35, 68},
            {35, 69}, {35, 70}, {35, 71}, {35, 72}, {35, 73}, {72, 112, 58, 37, 100}, {77, 112, 58, 37, 100},
            {72, 112, 58, 63, 63, 63, 63}, {77, 112, 58, 63, 63, 63, 63},
            {75, -31, -70, -65, 116, 32, 81, 117, -31, -70, -93}, {69, 120, 112},
            {-31, -70, -92, 110, 32, 112, 104, -61, -83, 109, 32, 98, -31, -70, -91, 116, 32, 107, -31, -69, -77},
            {67, 104, 117, -31, -70, -87, 110, 32, 98, -31, -69, -117, 46, 46, 46},
            {75, 104, -61, -76, 110, 103, 32, 107, -31, -70, -65, 116, 32, 110, -31, -69, -111, 105, 32, -60, -111, -58,
            -80, -31, -69, -93, 99, 32, 115, 101, 114, 118, 101, 114, 33},
            {77, -31, -70, -91, 116, 32, 107, -31, -70, -65, 116, 32, 110, -31, -69, -111, 105, 33},
            {84, -61, -94, 121, 32, 68, 117, 32, 79, 76}, {84, -61, -94, 121, 32, 68, 117, 32, 79, 76}, {37, 100},
            {-60, -112, -60, -125, 110, 103, 32, 107, -61, -67}, {84, 75, 58}, {80, 97, 115, 115, 58},
            {84, -61, -96, 105, 32, 107, 104, 111, -31, -70, -93, 110, 32, 118, -61, -96, 32, 109, -31, -70, -83, 116,
            32, 109, -61, -93, 32, 115, -31, -70, -67, 32, 116, -31, -69, -79, 32, 108, -58, -80, 117, 44, 32, 108, -31,
            -70, -89, 110, 32, 115, 97, 117, 32, 110, 104, -31, -70, -91, 110, 32, 34, 86, -61, -96, 111, 32, 110, 104,
            97, 110, 104, 34, 32, 108, -61, -96, 32, -60, -111, -58, -80, -31, -69, -93, 99, 33, 32, 71, -31, -69, -115,
            105, 32, 49, 57, 48, 48, 54, 54, 49, 49, 32, -60, -111, -31, -69, -125, 32, -60, -111, -58, -80, -31, -69,
            -93, 99, 32, 104, -31, -69, -105, 32, 116, 114, -31, -69, -93, 46}, {71, -31, -69, -83, 105},
            {84, -61, -96, 105, 32, 107, 104, 111, -31, -70, -93, 110, 32, 118, -61, -96, 32, 109, -31, -70, -83, 116,
            32, 109, -61, -93, 32, 107, 104, -61, -76, 110, 103, 32, 116, 104, -31, -69, -125, 32, 116, 114, -31, -69,
            -111, 110, 103, 33},
            {67, -31, -70, -89, 110, 32, 116, -61, -96, 105, 32, 107, 104, 111, -31, -70, -93, 110, 32, -60, -111, -31,
            -69, -125, 32, -60, -111, -60, -125, 110, 103, 32, 110, 104, -31, -70, -83, 112, 32, 103, 97, 109, 101, 44,
            32, 110, -31, -70, -65, 117, 32, 99, 104, -58, -80, 97, 32, 99, -61, -77, 32, 104, -61, -93, 121, 32, -60,
            -111, -60, -125, 110, 103, 32, 107, -61, -67, 33},
            {-60, -112, -61, -93, 32, 108, -58, -80, 117, 32, 116, -61, -96, 105, 32, 107, 104, 111, -31, -70, -93, 110,
            32, 118, -61, -96, 32, 109, -31, -70, -83, 116, 32, 109, -61, -93, 44, 32, 108, -31, -70, -89, 110, 32, 115,
            97, 117, 32, 110, 104, -31, -70, -91, 110, 32, 34, 86, -61, -96, 111, 32, 110, 104, 97, 110, 104, 34, 32,
            108, -61, -96, 32, -60, -111, -58, -80, -31, -69, -93, 99, 33, 32, 71, -31, -69, -115, 105, 32, 49, 57, 48,
            48, 54, 54, 49, 49, 32, -60, -111, -31, -69, -125, 32, -60, -111, -58, -80, -31, -69, -93, 99, 32, 104, -31,
            -69, -105, 32, 116, 114, -31, -69, -93, 46}, {76, 111, 103, 105, 110}, {75, 104, -61, -95, 99},
            {83, -31, -69, -83, 97}, {83, -31, -69, -83, 97, 32, 112, 97, 115, 115},
            {80, 97, 115, 115, 32, 99, -59, -87, 58}, {80, 97, 115, 115, 32, 109, -31, -69, -101, 105, 58},
            {78, 104, -31, -69, -101, 32, 107, -60, -87, 32, 109, -31, -70, -83, 116, 32, 109, -61, -93, 32, 115, 97,
            117, 32, 107, 104, 105, 32, 115, -31, -69, -83, 97, 32, 110, 104, -61, -87, 33},
            {88, -61, -77, 97, 32, 100, -31, -69, -81, 32, 108, 105, -31, -69, -121, 117, 32, 107, 104, -61, -76, 110,
            103, 32, -31, -70, -93, 110, 104, 32, 104, -58, -80, -31, -69, -97, 110, 103, 32, 116, -31, -69, -101, 105,
            32, 118, -31, -70, -83, 110, 32, 104, -61, -96, 110, 104, 32, 98, -61, -84, 110, 104, 32, 116, 104, -58,
            -80, -31, -69, -99, 110, 103, 44, 32, -60, -111, -31, -69, -109, 110, 103, 32, -61, -67, 32, 120, -61, -77,
            97, 32, 107, 104, -61, -76, 110, 103, 63},
            {-60, -112, -61, -93, 32, 120, -61, -77, 97, 44, 32, 109, -31, -69, -99, 105, 32, 116, 105, -31, -70, -65,
            112, 32, 116, -31, -69, -91, 99, 33},
            {66, -31, -69, -103, 32, 110, 104, -31, -69, -101, 32, -60, -111, -31, -70, -89, 121, 44, 32, 116, -31, -70,
            -93, 105, 32, 116, 104, -31, -70, -91, 116, 32, 98, -31, -70, -95, 105},
            {84, 104, -31, -69, -83, 32, 108, -31, -70, -95, 105},
            {84, -31, -70, -93, 105, 32, 98, -31, -70, -93, 110, 32, -60, -111, -31, -69, -109, 32, 109, -31, -69, -101,
            105, 32, 116, 104, -31, -70, -91, 116, 32, 98, -31, -70, -95, 105, 33, 32, 86, 117, 105, 32, 108, -61, -78,
            110, 103, 32, 116, 104, -31, -69, -83, 32, 108, -31, -70, -95, 105, 46},
            {78, 103, -31, -70, -85, 117, 32, 110, 104, 105, -61, -86, 110},
            {66, -31, -70, -95, 110, 32, 109, 117, -31, -69, -111, 110, 32, 116, 104, 111, -61, -95, 116, 32, 103, 97,
            109, 101, 63},
            {71, -31, -69, -83, 105, 32, 116, 105, 110, 32, 110, 104, -31, -70, -81, 110, 32, 116, 104, -61, -96, 110,
            104, 32, 99, -61, -76, 110, 103},
            {71, -31, -69, -83, 105, 32, 116, 105, 110, 32, 110, 104, -31, -70, -81, 110, 32, 116, 104, -31, -70, -91,
            116, 32, 98, -31, -70, -95, 105},
            {86, -61, -84, 32, 116, -61, -83, 110, 104, 32, 97, 110, 32, 116, 111, -61, -96, 110, 32, 99, 104, 111, 32,
            116, -61, -96, 105, 32, 107, 104, 111, -31, -70, -93, 110, 32, 99, -31, -69, -89, 97, 32, 98, -31, -70, -95,
            110, 44, 32, 104, -61, -93, 121, 32, 107, -61, -83, 99, 104, 32, 104, 111, -31, -70, -95, 116, 32, 116, -61,
            -96, 105, 32, 107, 104, 111, -31, -70, -93, 110, 33}, {78, 85, 76, 76}};
/**
 * Cache of decoded texts with one slot per id; a null slot means that id has not been decoded yet.
 */
private static String[] decodedTexts = new String[viewTexts.length];

// Decodes the UTF-8 bytes of a text on first use and caches the result.
public static final String getText( int id )
{
    if ( id >= 0 && id < viewTexts.length )
    {
        if ( decodedTexts[id] == null )
        {
            decodedTexts[id] = new String( viewTextBytes[id] );
        }
        return decodedTexts[id];
    }
    return "";
}
/**
 * Packs r, g and b with packRgb before drawing the outline, so each channel should stay within 0
 * to 255.
 */
protected static final void drawRectColor( int x, int y, int w, int h,
        int r, int g, int b )
{
    CallbackRegistry.getDisplay().drawRect( x, y, w, h, packRgb( r, g, b ) );
}
protected static final void setClip( int x, int y, int w, int h )
{
    CallbackRegistry.getDisplay().setClip( x, y, w, h );
}
protected static final void putPixel( int x, int y, int color )
{
    CallbackRegistry.getDisplay().setPixel( x, y, color );
}
protected static final void drawSpriteAt( Object sprite, int x, int y,
        int layer, int srcX, int srcY, int width, int height, int transform )
{
    CallbackRegistry.getDisplay().drawSprite( sprite, x, y, srcX, srcY, width, height, transform );
}
/**
 * Writes into o in place, so every holder of the same Rect sees the new values.
 */
protected static final void setRect( Rect o, int x, int y, int w, int h )
{
    o.x = x;
    o.y = y;
    o.width = w;
    o.height = h;
}
/**
 * Stores x, y and z as the red, green and blue of o.
 */
protected static final void setVector3( RgbColor o, int x, int y, int z )
{
    o.red = x;
    o.green = y;
    o.blue = z;
}
protected static final void drawTextStyled( String text, int x, int y,
        Rect clip, int color, int anchor, int style )
{
    CallbackRegistry.getDisplay().drawTextStyled( text, x, y, clip, color, anchor, 0 );
}
/**
 * Fills only the first %s; a template with none comes back unchanged.
 */
protected static final String formatOne( String template, String arg )
{
    return replace( template, "%s", arg );
}
/**
 * Fills %s before %d, so if str itself contains %d that marker takes the number instead of the
 * template's one. Example: formatStrInt("%s(%d)", "A", 3) gives "A(3)".
 */
protected static final String formatStrInt( String template, String str, int i )
{
    return replace( replace( template, "%s", str ), "%d", new StringBuffer().append( i ).toString() );
}
/**
 * Same result as formatStrInt, with the number and the string given in the other order.
 */
protected static final String formatIntStr( String template, int i, String str )
{
    return formatStrInt( template, str, i );
}
/**
 * Fills only the first %d with i in decimal, e.g. formatInt("%d%", 45) gives "45%".
 */
protected static final String formatInt( String template, int i )
{
    return replace( template, "%d", new StringBuffer().append( i ).toString() );
}
/**
 * i fills the first %d and j the next one left after that, e.g. formatTwoInts("%d/%d", 2, 5) gives
 * "2/5"; a template with a single %d shows only i.
 */
protected static final String formatTwoInts( String template, int i, int j )
{
    return replace( replace( template, "%d", new StringBuffer().append( i ).toString() ), "%d", new StringBuffer().append( j ).toString() );
}
/**
 * Returns the display's line count for text wrapped to maxWidth, not a width.
 */
protected static final int measureText( String text, int offset, int maxWidth )
{
    return CallbackRegistry.getDisplay().countLines( text, 0, maxWidth );
}
/**
 * Width of str from the display's measureString, reached through measureStr.
 */
protected static final int textWidth( String str )
{
    return measureStr( str, 0 );
}
protected static final int measureStr( String str, int i )
{
    return CallbackRegistry.getDisplay().measureString( str );
}
protected static final int lineHeight()
{
    return CallbackRegistry.getDisplay().getLineHeight();
}

/**
 * isKnownCode returns true only for these five values; 100, 508 and 702 are also action numbers
 * that handleCommand and sendFighterData send.
 */
private static final int[] knownCodes =
        new int[]{
            100, 201, 500, 508, 702
        };
/**
 * Checks each entry in turn; any other code, negative ones included, gives false.
 */
protected static final boolean isKnownCode( int code )
{
    for ( int i = 0; i < knownCodes.length; i++ )
    {
        if ( code == knownCodes[i] )
        {
            return true;
        }
    }
    return false;
}
/**
 * Resends since the last fresh send: requestAction and sendFighterData set it to 0 and
 * retryLastRequest adds one.
 */
private static int resendCount = 0;
/**
 * Counts retry prompts shown by retryConnection; once it reaches 3 the next timeout gives the
 * request up, and stopTimer(true) sets it back to 0.
 */
private static int retryCounter = 0;
/**
 * Time of the last startTimeout in int-truncated milliseconds; timeoutActive says whether
 * isTimedOut compares against it at all.
 */
private static int timeoutStart = 0;
private static boolean timeoutActive = false;
/**
 * 45000 ms, so a blocking request times out 45 seconds after it was sent or after retryConnection
 * restarted the timer.
 */
private static int timeoutMs = 45000;
// a blocking request is out (set by a send, cleared by its reply; MapGame and EffectPool read it too)
public static boolean waiting = false;
/**
 * The last blocking request, kept so retryLastRequest can send it again; savedAction 508 means the
 * fighter data in battleArgs and battleTurn instead.
 */
private static int savedAction = 0;
private static int savedArg1 = 0;
private static int savedArg2 = 0;
private static int savedArg3 = 0;
private static int savedArg4 = 0;
private static int savedArg5 = 0;
private static String savedStr1 = null;
private static String savedStr2 = null;
private static String savedStr3 = null;
/**
 * Four groups of five values, one group per IntBlock passed to sendFighterData.
 */
private static int[] battleArgs = new int[20];
private static int battleTurn = 0;
/**
 * seedRandom reseeds it from the clock and randomInt draws from it.
 */
private static Random random = new Random();
/**
 * Subtracting int-truncated times keeps working across the 32-bit wrap. Example: started at 1000
 * and checked at 46000, the difference 45000 reaches timeoutMs and the method returns true; with
 * the timer stopped it returns false at any time.
 */
protected static final boolean isTimedOut()
{
    if ( timeoutActive )
    {
        int now = (int)System.currentTimeMillis();
        if ( now - timeoutStart >= timeoutMs )
        {
            return true;
        }
        return false;
    }
    return false;
}
/**
 * Marks the timer running from now until stopTimer; a second call restarts the full 45 seconds.
 */
private static void startTimeout()
{
    timeoutActive = true;
    timeoutStart = (int)System.currentTimeMillis();
}
/**
 * Stops the timeout; resetCounter true also clears retryCounter, which gives retryConnection its
 * full three prompts again.
 */
protected static final void stopTimer( boolean resetCounter )
{
    timeoutActive = false;
    timeoutStart = 0;
    if ( resetCounter )
    {
        retryCounter = 0;
    }
}
// After three failed retries the connection is reported as lost.
protected static final void retryConnection()
{
    // After stopping the timer, nothing more happens unless a blocking request is waiting, so a
    // second call after waiting was cleared only stops the timer. Trace: with retryCounter at 0, 1
    // and 2, each call shows text 263, sets screenId 101, clears waiting and counts up; the call
    // with retryCounter 3 shows text 264, sets screenId 99 and cancels the network client's
    // requests.
    stopTimer( false );
    if ( waiting )
    {
        promptCount += 1;
        // The timer restarted here stays running after a 101 prompt, because only the give-up
        // branch stops it again.
        startTimeout();
        if ( promptCount > 0 )
        {
            if ( retryCounter >= 3 )
            {
                String text = getText( 264 );
                GameEngine.showStatus( text );
                dialog.screenId = 99;
                waiting = false;
                stopTimer( true ); // and no more retries: the request is given up
                CallbackRegistry.getNetworkClient().cancelRequests();
                return;
            }
            String text = getText( 263 );
            GameEngine.showStatus( text );
            dialog.screenId = 101;
            waiting = false;
            retryCounter += 1;
        }
    }
}
/**
 * Fills the six fields in argument order; sendBlockRequest later reads primary as the action and
 * the other five as its arguments.
 */
protected static final void setBlock( IntBlock block,
        int primary, int secondary, int tertiary, int quaternary, int quinary, int senary )
{
    block.primary = primary;
    block.secondary = secondary;
    block.tertiary = tertiary;
    block.quaternary = quaternary;
    block.quinary = quinary;
    block.senary = senary;
}
/**
 * blocking has the same meaning as in requestAction, including the refusal of a non-blocking send
 * while waiting.
 */
protected static int sendBlockRequest( IntBlock block, boolean blocking )
{
    return sendRequest( block.primary, block.secondary,
            block.tertiary, block.quaternary,
            block.quinary, block.senary, blocking );
}
/**
 * Sends with three empty strings through requestAction, so it shares the saving, waiting and
 * timeout rules there.
 */
protected static int sendRequest( int action, int arg1, int arg2,
        int arg3, int arg4, int arg5, boolean blocking )
{
    return requestAction( action, arg1, arg2, arg3, arg4, arg5, "", "", "", blocking );
}
protected static int sendSimpleRequest( int action, boolean blocking )
{
    return requestAction( action, 0, 0, 0, 0, 0, "", "", "", blocking );
}
/**
 * Builds and sends the request for one of five actions (3, 100, 208, 503, 702) from shared state;
 * any other action sends nothing.
 */
protected static void handleCommand( int action )
{
    switch ( action )
    {
        // Points the network client at accountName before the send, then reports lastResult, free
        // storage in KB, the screen size and viewMode.
        case 3:
            CallbackRegistry.getNetworkClient().setGameServerUrl( accountName );
            int count = CallbackRegistry.getDevice().getFreeStorageKb();
            sendRequest( 3, lastResult, count, GameMain.screenWidth, GameMain.screenHeight, viewMode, true );
            break;
        case 100:
            // The chosen coordinates are written back into selection as well as sent, so selection
            // keeps whatever act 100 last sent.
            if ( pageIndex == 0 )
            {
                selection.secondary = 0;
                selection.tertiary = 0;
                selection.quaternary = 0;
            }
            else
            {
                selection.secondary = GameMain.savedX;
                selection.tertiary = GameMain.savedY;
                selection.quaternary = GameMain.savedZ;
            }
            sendRequest( 100, selection.secondary, 
            selection.tertiary, selection.quaternary, 0, 0
            , true );
            break;
        case 208:
            // Non-blocking, so requestAction drops it and returns -1 while a blocking request is
            // still waiting, and nothing is saved for a resend.
            sendRequest( 208, player.actor.id, player.actor.x
            , player.actor.y, selection.quinary
            , MapGame.getMapId(), false );
            break;
        case 503:
            sendRequest( 503, 0, 0, 0, 0, 0, true );
            break;
        case 702:
            sendRequest( 702, selection.secondary, 0, 0, 0, 0, true );
            break;
    }
}
/**
 * Returns 0 for action 809, -1 when a non-blocking send is refused, and otherwise whatever the
 * network client's sendRequest returns.
 */
protected static int requestAction( int action,
        int arg1, int arg2, int arg3, int arg4, int arg5,
        String str1, String str2, String str3, boolean blocking )
{
    // Saving comes before every other check, so even a blocking 809 is recorded, and a later
    // retryLastRequest would run the local 809 reset again.
    if ( blocking )
    {
        savedAction = action;
        savedArg1 = arg1;
        savedArg2 = arg2;
        savedArg3 = arg3;
        savedArg4 = arg4;
        savedArg5 = arg5;
        savedStr1 = str1;
        savedStr2 = str2;
        savedStr3 = str3;
    }
    
    // Action 809 never reaches the network: it releases the map when the engine state is 5 or
    // higher, clears GameEngine and sets state 0, leaving waiting and the timer as they were.
    if ( action == 809 )
    {
        if ( GameEngine.getState() >= 5 ) // from the map, a form or a map change alike: the map is let go
        {
            MapGame.restartGame();
        }
        GameEngine.clearAll();
        GameEngine.setState( 0 );
        return 0;
    }
    
    // Only non-blocking sends are refused while waiting; a blocking send goes out and replaces the
    // request being waited on.
    if ( waiting && !blocking )
    {
        return -1;
    }
    // A fresh send restarts the resend count; waiting becomes false for a non-blocking send, which
    // can only get here when nothing was waiting.
    resendCount = 0;
    waiting = blocking;
    if ( blocking )
    {
        startTimeout();
    }
    
    return CallbackRegistry.getNetworkClient().sendRequest( action, arg1, arg2,
            arg3, arg4, arg5, str1, str2, str3, blocking );
}
/**
 * Sends the secondary to senary fields of a, b, c and d as one 20-value array with the turn,
 * always blocking and without the waiting check requestAction makes; primary of each block is not
 * sent. Saving action 508 with empty arguments is what routes retryLastRequest to resend
 * battleArgs.
 */
protected static void sendFighterData( IntBlock a, IntBlock b,
        IntBlock c, IntBlock d, int turn )
{
    savedAction = 508;
    savedArg1 = 0;
    savedArg2 = 0;
    savedArg3 = 0;
    savedArg4 = 0;
    savedArg5 = 0;
    savedStr1 = "";
    savedStr2 = "";
    savedStr3 = "";

    battleArgs[0] = a.secondary;
    battleArgs[1] = a.tertiary;
    battleArgs[2] = a.quaternary;
    battleArgs[3] = a.quinary;
    battleArgs[4] = a.senary;
    
    battleArgs[5] = b.secondary;
    battleArgs[6] = b.tertiary;
    battleArgs[7] = b.quaternary;
    battleArgs[8] = b.quinary;
    battleArgs[9] = b.senary;
    
    battleArgs[10] = c.secondary;
    battleArgs[11] = c.tertiary;
    battleArgs[12] = c.quaternary;
    battleArgs[13] = c.quinary;
    battleArgs[14] = c.senary;
    
    battleArgs[15] = d.secondary;
    battleArgs[16] = d.tertiary;
    battleArgs[17] = d.quaternary;
    battleArgs[18] = d.quinary;
    battleArgs[19] = d.senary;
    
    battleTurn = turn;
    resendCount = 0;
    startTimeout();
    waiting = true;
    CallbackRegistry.getNetworkClient().sendFighterData( battleArgs, battleTurn );
}
/**
 * Sends the saved request again. The non-508 path goes back through requestAction, which resets
 * resendCount to 0, so it returns 1 each time; only fighter-data resends keep counting up. Before
 * any request was saved it sends action 0 with zero arguments and null strings.
 */
protected static int retryLastRequest()
{
    if ( savedAction == 508 )
    {
        // Resends battleArgs and battleTurn as sendFighterData stored them; waiting and the timer
        // are left as they are on this path.
        CallbackRegistry.getNetworkClient().sendFighterData( battleArgs, battleTurn );
    }
    else
    {
        // Goes through requestAction with blocking true, which saves the same values again,
        // restarts the timer and sets waiting.
        requestAction( savedAction, savedArg1, savedArg2, savedArg3,
                savedArg4, savedArg5, savedStr1, savedStr2, savedStr3, true );
    }
    return ++resendCount;
}
protected static final void openTextInput( String title, String text, int inputType, int maxLength )
{
     CallbackRegistry.getDevice().openTextBox( text, inputType, maxLength );
}
/**
 * Most methods from here to the end pass one call on to BattleScreen, DownloadScreen, GameEngine,
 * EffectPool, GameMenu, MapGame, PathFinder, GameMenu2 or GameDrawer, sometimes under a different
 * name; what each does is decided in that class.
 */
protected static void startBattleTimer()
{
    BattleScreen.startTimer();
}
protected static void resetBattle()
{
    BattleScreen.resetBattle();
}
protected static void showBattleMessage( String message )
{
    BattleScreen.setIntroMessage( message );
}
protected static void paintBattle()
{
    BattleScreen.paintScreen();
}
protected static void battlePointer( int x, int y, int eventType, int count )
{
    BattleScreen.handleInput( x, y, eventType, count );
}
protected static void battleSoftKey( int keyCode )
{
    BattleScreen.selectItem( keyCode );
}
protected static void drawBattleTopBar()
{
    BattleScreen.drawTopBar();
}
protected static void onBattleTick()
{
    BattleScreen.onTick();
}
/**
 * Returns DownloadScreen.hasFile's answer for the result, index and key unchanged.
 */
protected static boolean isValidDownloadKey( String result, int i, String key )
{
    return DownloadScreen.hasFile( result, i, key );
}
protected static void beginDownload( String url )
{
    DownloadScreen.beginDownload( url );
}
/**
 * Hands mode to DownloadScreen's timeout-dialog handler.
 */
protected static void downloadFileDone( int mode )
{
    DownloadScreen.onTimeoutDialog( mode );
}
/**
 * Hands action to DownloadScreen's download-failed dialog handler.
 */
protected static void downloadAction( int action )
{
    DownloadScreen.onDownloadFailedDialog( action );
}
protected static void drawGallery()
{
    DownloadScreen.draw();
}
/**
 * DownloadScreen.handleInput takes x, y and button only.
 */
protected static void downloadClick( int eventState, int x, int y, int button )
{
    DownloadScreen.handleInput( x, y, button );
}
/**
 * Goes to DownloadScreen.clearGallery.
 */
protected static void saveDownloadProgress()
{
    DownloadScreen.clearGallery();
}
protected static void resetDownload()
{
    DownloadScreen.reset();
}
protected static void drawDownloadStatus()
{
    DownloadScreen.drawDownloadStatus();
}
protected static void loadFileList()
{
    DownloadScreen.loadFileList();
}
/**
 * requestAction reads the same GameEngine state when it handles action 809, where 5 or higher
 * means the map is let go.
 */
protected static void setGameState( int state )
{
    GameEngine.setState( state );
}
protected static int getGameState()
{
    return GameEngine.getState();
}
protected static void setGameMode( int mode )
{
    GameEngine.setMode( mode );
}
protected static void showConfirmDialog( String title, String message, int action,
        int arg1, int arg2, int arg3, int arg4, int arg5 )
{
    GameEngine.showConfirmDialog( title, message, 721, arg1, arg2, arg3, arg4, arg5 );
}
protected static void showStatus( String title )
{
    GameEngine.showStatus( title );
}
protected static void closeMessageDialog()
{
    GameEngine.closeMessageDialog();
}
protected static void releaseMainPanel()
{
    GameEngine.releaseMainPanel();
}
protected static void releaseEquipState()
{
    GameEngine.releaseEquipState();
}
protected static void releaseProfileState()
{
    GameEngine.releaseProfileState();
}
protected static void showSettings()
{
    GameEngine.showSettings();
}
protected static void showOptions()
{
    GameEngine.showOptions();
}
protected static void showHelp()
{
    GameEngine.showHelp();
}
protected static void resetData()
{
    GameEngine.resetData();
}
protected static void cancelTransition()
{
    GameEngine.cancelTransition();
}
protected static void clearAllEffects()
{
    EffectPool.clearAllEffects();
}
/**
 * Returns EffectPool's Effect, which setEffectSource and addEffectAt take as their first argument.
 */
protected static Effect createEffect( int id, int type, int animation, int style, int x, int y )
{
    return EffectPool.createEffect( id, type, animation, style, x, y );
}
protected static void setEffectSource( Effect effect, Actor actor,
        BattleUnit offset, int anchorMode )
{
    EffectPool.setSource( effect, actor, offset, anchorMode );
}
protected static void addEffectAt( Effect effect, int loops, boolean autoRelease )
{
    EffectPool.addEffect( effect, loops, autoRelease );
}
protected static Effect findEffect( int id )
{
    return EffectPool.findEffect( id );
}
/**
 * Returns EffectPool's answer for the id unchanged.
 */
protected static boolean finishEffect( int id )
{
    return EffectPool.finishEffect( id );
}
protected static void setEffectInterval( Effect effect, int lifetime )
{
    EffectPool.setInterval( effect, 12 );
}
protected static void updateEffects( int layer )
{
    EffectPool.updateEffects( layer );
}
protected static void enterMenuScreen()
{
    GameMenu.enterScreen();
}
protected static void updateMenuFrame()
{
    GameMenu.updateFrame();
}
/**
 * GameMenu.onPointer takes x, y and type only.
 */
protected static void menuPointer( int eventType, int x, int y, int type )
{
    GameMenu.onPointer( x, y, type );
}
protected static void closeFormMenu()
{
    GameMenu.closeMenu();
}
protected static void showMenuText( String message )
{
    GameMenu.showText( message );
}
protected static void resumeMap()
{
    MapGame.resumeMap();
}
protected static void restartGame()
{
    MapGame.restartGame();
}
/**
 * Returns MapGame's result for the map id.
 */
protected static boolean loadMapFile( int mapId )
{
    return MapGame.loadMapFile( mapId );
}
/**
 * Goes to MapGame.ensureMapFile with levelId first and mapId second, and returns its result.
 */
protected static boolean loadLevel( int levelId, int mapId )
{
    return MapGame.ensureMapFile( levelId, mapId );
}
protected static void resetGame()
{
    MapGame.resetGame();
}
protected static void unloadMap()
{
    MapGame.unloadMap();
}
protected static void clearEntities()
{
    MapGame.clearEntities();
}
protected static int toScreenX( int worldX )
{
    return MapGame.toScreenX( worldX );
}
protected static int toScreenY( int worldY )
{
    return MapGame.toScreenY( worldY );
}
protected static void setViewSize( int w, int h )
{
    MapGame.setViewSize( w, h );
}
/**
 * Goes to MapGame.setViewport, passing the four values in the same order.
 */
protected static void drawTiles( int layer, int x1, int y1, int x2 )
{
    MapGame.setViewport( layer, x1, y1, x2 );
}
protected static void centerCamera( int x, int y, int pad )
{
    MapGame.centerCamera( x, y, 0 );
}
protected static void setMapBounds( int minX, int minY, int maxX, int maxY )
{
    MapGame.setMapBounds( minX, minY, maxX, maxY );
}
protected static void drawMap()
{
    MapGame.drawWorld();
}
protected static void updateMap()
{
    MapGame.updateFrame();
}
/**
 * Goes to MapGame.drawMinimap.
 */
protected static void drawMapOverlay()
{
    MapGame.drawMinimap();
}
protected static void drawMapHud()
{
    MapGame.drawHudIcons();
}
protected static void mapPointer( int source, int event, int x, int y )
{
    MapGame.onPointer( source, event, x, y );
}
protected static void mapReset( int type )
{
    MapGame.onReset( type );
}
/**
 * Returns MapGame.drawDialogue's result.
 */
protected static boolean drawDialogue()
{
    return MapGame.drawDialogue();
}
protected static void placeOnFreeTile()
{
    MapGame.placeOnFreeTile();
}
protected static void startMapEntry()
{
    MapGame.startMapEntry();
}
protected static void cancelMoveAndEvents()
{
    MapGame.cancelMoveAndEvents();
}
protected static void syncPlayerToMap()
{
    MapGame.syncPlayerToMap();
}
protected static void steerPlayer()
{
    MapGame.steerPlayer();
}
protected static void setMapFocus( boolean focus )
{
    MapGame.setFocus( focus );
}
protected static void updateObjects()
{
    MapGame.updateObjects();
}
protected static void scatterParty()
{
    MapGame.scatterParty();
}
protected static void spawnMapEffect( int kind, int x, int y )
{
    MapGame.spawnEffect( kind, x, y );
}
protected static void initPanels()
{
    MapGame.initPanels();
}
protected static void drawLoading()
{
    MapGame.drawLoading();
}
protected static void updateTransitionWipe()
{
    MapGame.updateTransitionWipe();
}
protected static void drawTransition()
{
    MapGame.drawTransition();
}
protected static void drawMapProgress( int cur, int max )
{
    MapGame.drawProgressBar( cur, max );
}
/**
 * Returns MapGame.advanceLoading's value.
 */
protected static int advanceLoadingPhase()
{
    return MapGame.advanceLoading();
}
protected static void cancelPath()
{
    MapGame.cancelPath();
}
/**
 * Hands the grid to PathFinder.findPath.
 */
protected static void findPath( GridState grid )
{
    PathFinder.findPath( grid );
}
protected static void drawScreen()
{
    GameMenu2.drawScreen();
}
/**
 * This and the GameMenu2 input handlers below it pass x, y and button only.
 */
protected static void handleTrade( int eventType, int x, int y, int button )
{
    GameMenu2.handleTradeInput( x, y, button );
}
protected static void handleList( int eventType, int x, int y, int button )
{
    GameMenu2.handleList( x, y, button );
}
protected static void handleMap( int eventType, int x, int y, int button )
{
    GameMenu2.handleMapInput( x, y, button );
}
/**
 * GameMenu2.handleAction receives x alone.
 */
protected static void handleAction( int eventType, int x, int y, int button )
{
    GameMenu2.handleAction( x );
}
protected static void drawMainScreen()
{
    GameMenu2.drawMainScreen();
}
protected static void drawLevelList()
{
    GameMenu2.drawLevelList();
}
protected static void drawItemMenu()
{
    GameMenu2.drawItemMenu();
}
protected static void drawTitleBox()
{
    GameMenu2.drawTitleBox();
}
protected static void drawPanel()
{
    GameMenu2.drawPanel();
}
protected static void drawBattleMenu()
{
    GameMenu2.drawBattleMenu();
}
protected static void drawWorldMap()
{
    GameMenu2.drawWorldMap();
}
protected static void drawTitle()
{
    GameMenu2.drawTitle();
}
protected static void drawToggle()
{
    GameMenu2.drawToggle();
}
protected static void drawPanel2()
{
    GameMenu2.drawPanel2();
}
protected static void resetSelection3()
{
    GameMenu2.resetSelection3();
}
protected static void drawMainPanel( boolean drawHighlight )
{
    GameMenu2.drawMainPanel( drawHighlight );
}
protected static void handleMouseClick( int eventType, int x, int y, int button )
{
    GameMenu2.handleMouseClick( x, y, button );
}
protected static void drawInventoryGrid()
{
    GameMenu2.drawInventoryGrid();
}
protected static void runFrame()
{
    GameMenu2.runFrame();
}
protected static void drawDialogBox()
{
    GameMenu2.drawDialogBox();
}
protected static void drawDialogOptions()
{
    GameMenu2.drawDialogOptions();
}
/**
 * Goes to GameMenu2.drawHudBar.
 */
protected static void drawMinimapPanel()
{
    GameMenu2.drawHudBar();
}
/**
 * Goes to GameMenu2.drawPopup, so it draws the popup.
 */
protected static void updatePopup()
{
    GameMenu2.drawPopup();
}
protected static void resetMenuState()
{
    GameMenu2.resetMenuState();
}
protected static void countAvailableItems()
{
    GameMenu2.countAvailableItems();
}
protected static void resetSelection()
{
    GameMenu2.resetSelection();
}
protected static void resetRectState()
{
    GameMenu2.resetRectState();
}
protected static void resetItemList()
{
    GameMenu2.resetItemList();
}
protected static void resetHudState()
{
    GameMenu2.resetHudState();
}
protected static void initSlotLayout()
{
    GameMenu2.initSlotLayout();
}
protected static void enterEmptyState()
{
    GameMenu2.enterEmptyState();
}
protected static void updateHudBounds()
{
    GameMenu2.updateHudBounds();
}
protected static void enterListState()
{
    GameMenu2.enterListState();
}
protected static void setInputText( String text )
{
    GameMenu2.setInputText( text );
}
protected static void openStage( int value )
{
    GameMenu2.openStage( value );
}
protected static void handleInput( int eventType, int x, int y, int button )
{
    GameMenu2.handleInput( x, y, button );
}
protected static void drawStripesAt( int x, int y, int w, int h, int narrow, int wide )
{
    GameMenu2.drawStripesAt( x, y, w, h, narrow, wide );
}
protected static void drawGradientClipped( Rect parent, int innerX,
        int innerY, int innerW, int innerH, int step, int color )
{
    GameMenu2.drawGradientClipped( parent, innerX, innerY, innerW, innerH, 0, color );
}
/**
 * Used by fillGradient at the top and by drawSelectionBox.
 */
protected static void drawGradientDefault( int x, int y, int w, int h, int color, int alpha )
{
    GameMenu2.drawGradientDefault( x, y, w, h, color, alpha );
}
protected static void drawTiledAt( int x, int y, int w, int h,
        int tileW, int tileH, int gap, int frame, int color )
{
    GameMenu2.drawTiled( 5, 0, w, h, 26, 86, frame, color );
}
protected static void drawLabeledButton( String text, int x, int y, int w, boolean hover, int fg, int bg )
{
    GameMenu2.drawLabeledButton( text, x, y, 50, hover ? 1 : 0, 0xffffff, 0 );
}
protected static void startTimeoutMs( int ms )
{
    GameDrawer.startTimeout( 60000 );
}
/**
 * Asks GameDrawer's own timeout, which is separate from the 45-second request timer kept by
 * isTimedOut.
 */
protected static boolean isTimeoutExpired()
{
    return GameDrawer.isTimeoutExpired();
}
/**
 * Starts GameDrawer's timer, the one isTimerDue asks about.
 */
protected static void startTimerMs( int ms )
{
    GameDrawer.startTimer( ms );
}
protected static boolean isTimerDue()
{
    return GameDrawer.isTimerDue();
}
/**
 * anchor goes to GameDrawer.drawSprite as its transform argument with a source offset of 0, 0;
 * drawFrame uses it with the values 0, 256, 1024 and 1280.
 */
protected static void drawSpriteEx( int id, int x, int y, int anchor, int frame, int flags )
{
    GameDrawer.drawSprite( id, x, y, anchor, 0, 0 );
}
protected static void drawSpriteClippedEx( int id, int clipX, int clipY,
        int outX, int outY, int w, int h, int alpha )
{
    GameDrawer.drawSpriteClipped( id, clipX, clipY, outX, outY, w, h, alpha );
}
protected static void drawSpriteTintedEx( int id, int x, int y, int anchor, int frame, int tint, int w, int h )
{
    GameDrawer.drawSpriteTinted( id, x, y, anchor, frame, tint, w, h );
}
protected static void drawObjectImageEx( int slot, int flags, int which )
{
    GameDrawer.drawObjectImage( slot, flags, which );
}
protected static void drawCenteredSpriteEx( int slot, int flags )
{
    GameDrawer.drawCenteredSprite( slot, flags );
}
protected static void drawSpriteGridEx( int slot, int scale )
{
    GameDrawer.drawSpriteGrid( slot, scale );
}
/**
 * Same packing as packRgb, with the channels read from an RgbColor.
 */
protected static final int packVector( RgbColor color )
{
    return ( ( color.red << 8 ) | color.green ) << 8 | color.blue;
}
/**
 * Packs into 0xRRGGBB, e.g. 51, 102, 153 gives 0x336699. Channels are neither masked nor clamped,
 * so a value above 255 spills into the next channel: packRgb(0, 256, 0) equals packRgb(1, 0, 0).
 */
protected static final int packRgb( int r, int g, int b )
{
    return ( ( r << 8 ) | g ) << 8 | b;
}
/**
 * Splits 0xRRGGBB into out and returns out itself; bits above the low 24 are dropped by the masks.
 */
protected static final RgbColor unpackRgb( RgbColor out, int color )
{
    setVector3( out, color >> 16 & 0xff, color >> 8 & 0xff, color & 0xff );
    return out;
}
// Adds a fixed grey to the color, each channel capped at 250.
protected static final int brightenColor( int color, int level )
{
    // 3289650 is 0x323232, so 50 is added to each channel: 0x808080 becomes 178, 178, 178, and a
    // channel at 240 reaches 290 and is held at 250. Both unpacks write into the shared baseColor
    // and overlayColor objects.
    RgbColor base = unpackRgb( baseColor, color );
    RgbColor extra = unpackRgb( overlayColor, 3289650 );
    int r = base.red + extra.red;
    int g = base.green + extra.green;
    int b = base.blue + extra.blue;
    return packRgb( r > 250 ? 250 : r, g > 250 ? 250 : g, b > 250 ? 250 : b );
}
/**
 * Integer step from from toward to by percent of the gap, truncating toward zero: 200 to 100 at 30
 * gives 170, and percent 0 or 100 returns from or to exactly. Values outside 0 to 100 go past the
 * ends.
 */
private static int interpolate( int from, int to, int percent )
{
    return from + ( to - from ) * percent / 100;
}
/**
 * Mixes each channel separately, e.g. 0x000000 to 0xFFFFFF at 50 gives 127 per channel, 0x7F7F7F.
 * Results can leave 0 to 255 for percents outside 0 to 100, and packRgb does not clamp them.
 */
protected static final int mixColors( int from, int to, int percent )
{
    RgbColor start = unpackRgb( baseColor, from );
    RgbColor end = unpackRgb( overlayColor, to );
    return packRgb( interpolate( start.red, end.red, percent ), interpolate( start.green, end.green, percent ),
            interpolate( start.blue, end.blue, percent ) );
}
protected static void drawLine( int x1, int y1, int x2, int y2, int color )
{
    CallbackRegistry.getDisplay().drawLine( x1, y1, x2, y2, color );
}
protected static void drawRect( int x, int y, int w, int h, int color )
{
    CallbackRegistry.getDisplay().drawRect( x, y, w, h, color );
}
/**
 * Draws the first outline in color1, then a second one in color2 moved down by offset and taller
 * by the same amount.
 */
protected static void drawRectPair( int x, int y, int w, int h, int offset, int color1, int color2 )
{
    drawRect( x, y, w, h, color1 );
    drawRect( x, y + offset, w, h + offset, color2 );
}
protected static final void fillRect( int x, int y, int w, int h, int color )
{
    CallbackRegistry.getDisplay().fillRect( x, y, w, h, color );
}
/**
 * Draws the gradient first and then fills x, y, w, h with white (16777215 is 0xFFFFFF) on top, so
 * the white covers the gradient wherever the two overlap.
 */
protected static void drawSelectionBox( int x, int y, int w, int h, int gradientW, int flags, int frame, int style )
{
    drawGradientDefault( x, y, gradientW, h, 6745087, 102 );
    fillRect( x, y, w, h, 16777215 );
}
// Frame with a corner sprite in each corner.
protected static final void drawFrame( int x, int y, int w, int h )
{
    // Both fills use the same grey, the second one inset by one pixel inside the first; the corner
    // sprites are drawn last so they sit on top, with transform values 0, 256, 1024 and 1280
    // through drawSpriteEx.
    fillRect( x, y, w - 1, h - 1, packRgb( 192, 182, 182 ) );
    fillRect( x + 1, y + 1, w - 3, h - 3, packRgb( 192, 182, 182 ) );
    drawSpriteEx( 33, x, y, 0, 0, 0 );
    drawSpriteEx( 33, x + w - 14, y, 256, 0, 0 );
    drawSpriteEx( 33, x + w - 14, y + h - 10, 1024, 0, 0 );
    drawSpriteEx( 33, x, y + h - 14, 1280, 0, 0 );
}
/**
 * Makes a new Rect on each call, unlike sharedRect, which reuses scratchRect.
 */
protected static Rect newRect( int x, int y, int w, int h )
{
    return new Rect( x, y, w, h );
}
protected static Rect sharedRect( int x, int y, int w, int h )
{
    setRect( scratchRect, x, y, w, h );
    return scratchRect;
}
/**
 * Goes to the display's systemStringWidth, a separate call from the measureString that textWidth
 * uses.
 */
protected static final int stringWidth( String text )
{
    return CallbackRegistry.getDisplay().systemStringWidth( text );
}
protected static final int fontHeight()
{
    return CallbackRegistry.getDisplay().systemFontHeight();
}
protected static final void drawTextClipped( String text, int x, int y, Rect clip, int color, int anchor )
{
    CallbackRegistry.getDisplay().drawText( text, x, y, clip, color, anchor );
}
protected static final void drawTextIn( String text, int x, int y, Rect clip, int color )
{
    drawTextStyled( text, x, y, clip, color, 0, 0 );
}
/**
 * Draws with fullRect as clip, so the text is limited only by the screen edges.
 */
protected static final void drawText( String text, int x, int y, int color )
{
    drawTextStyled( text, x, y, fullRect, color, 0, 0 );
}
/**
 * Draws the text twice, the second copy one pixel to the right, which thickens the strokes and
 * widens the drawn text by one pixel.
 */
protected static void drawTextBold( String text, int x, int y, int color )
{
    drawText( text, x, y, color );
    drawText( text, x + 1, y, color );
}
protected static void drawRightAlignedString( String text, int x, int y, int color )
{
    CallbackRegistry.getDisplay().drawTextRightAligned( text, x, y, fullRect, color, 0, 0 );
}
/**
 * Six-argument overload: goes to GameDrawer.drawOutlinedText, while the seven-argument one at the
 * top goes to the display through drawTextStyled.
 */
protected static void drawWrappedText( String text, int x, int y, Rect clip, int color, int lineGap )
{
    GameDrawer.drawOutlinedText( text, x, y, clip, color, lineGap );
}
protected static void drawLabel( String text, int x, int y, int color, int anchor )
{
    GameDrawer.drawText( text, x, y, color, anchor );
}
protected static void drawScrollText( String text, int x, int y, Rect clip, int color, int offset )
{
    GameDrawer.drawBorderedText( text, x, 27, clip, 16777215, offset );
}
protected static void drawCaption( String text, int x, int y, Rect clip, int color, int anchor )
{
    GameDrawer.drawRightAlignedText( text, x, y, clip, 16777215, 0 );
}
protected static void drawTitleText( String text, int x, int y, int color, int anchor )
{
    GameDrawer.drawBorderedTextSimple( text, x, y, color, anchor );
}
protected static void drawCenteredText( String text, int x, int y, int color )
{
    GameDrawer.drawTextWithColor( text, x, y, color );
}
protected static void drawShadowText( String text, int x, int y, int color, int anchor )
{
    GameDrawer.drawShadowedText( text, x, y, color, 0 );
}
/**
 * Draws an outline only, through drawRect; fillRect is the call for a solid bar.
 */
protected static void drawBar( int x, int y, int w, int h, int color )
{
    drawRect( x, y, w, h, color );
}
/**
 * Returns GameDrawer.drawStyledTextWidth's value.
 */
protected static int drawTextLines( String text, int x, int y, int color, Rect clip )
{
    return GameDrawer.drawStyledTextWidth( text, x, y, color, clip );
}
protected static void drawTextBlock( String text, int x, int y, int color, Rect clip )
{
    GameDrawer.drawPlainStyledText( text, x, y, color, clip );
}
protected static void drawIcon( int id, int x, int y )
{
    GameDrawer.drawIcon( 0, x, y );
}
protected static void drawButtonText( String text, int x, int y, int w, int fg, int bg )
{
    GameDrawer.drawLabelBox( text, x, y, w, 16777215, 205889 );
}
protected static void drawScrollBar( int x, int y, int h, int thumb, int color, boolean vertical, int style )
{
    GameDrawer.drawRoundedBox( x, y, h, 20, 13626103, false, 1 );
}
protected static void drawInputField( String text, int x, int y, int w, int h, int color, int cursor, boolean focused )
{
    GameDrawer.drawTextBox( text, x, y, 0, 0, 15786098, 0, focused );
}
protected static void drawProgress( int x, int y, int w, int value, int max, boolean vertical )
{
    GameDrawer.drawBox( x, y, w, value, max, vertical );
}
// the name SmsSender uses for showDialog (GameDrawer.startScreen)
public static void showMessage( String title, String label1, String label2, int id ) { showDialog( title, label1, label2, id ); }
/**
 * Opens GameDrawer's message screen with the title, message, button text and type; dismissDialog
 * hands a type to GameDrawer.handleCommand.
 */
public static void showDialog( String title, String message, String button, int type )
{
    GameDrawer.startScreen( title, message, button, type );
}
protected static void dismissDialog( int type )
{
    GameDrawer.handleCommand( type );
}
protected static void drawSpriteFrame( int id, int x, int y, int frame, int anchor, int w, int h )
{
    GameDrawer.drawFrameTransform( id, x, y, frame, anchor, w, h );
}
protected static int drawNumberSprite( int value, int digits, int x, int y, int anchor )
{
    return GameDrawer.drawAndMeasure( value, 0, x, y, anchor );
}
protected static void drawSpriteInRect( int id, int frame, int x, int y, int anchor, int w, int h, Rect clip )
{
    GameDrawer.drawCompositeSprite( id, frame, x, y, anchor, w, h, clip );
}
protected static void drawSpriteFlipped( int id, int frame, int x, int y, int anchor, int w, boolean flip )
{
    GameDrawer.drawFrameWithFlag( id, frame, x, y, anchor, w, flip );
}
protected static void drawSpriteClippedTo( int id, int frame, int x, int y, int w, int h, Rect clip )
{
    GameDrawer.drawFrameWithRect( id, 0, x, 1, w, h, clip );
}
/**
 * Returns GameDrawer.getSpriteBound for id and frame.
 */
protected static int measureSprite( int id, int frame )
{
    return GameDrawer.getSpriteBound( id, frame );
}
/**
 * Seeds from the clock, so sequences differ between runs; without a call, the Random created at
 * class load is used as it is.
 */
protected static void seedRandom()
{
    random.setSeed( System.currentTimeMillis() );
}
/**
 * Returns 0 to bound minus 1; java.util.Random throws IllegalArgumentException when bound is not
 * positive.
 */
protected static int randomInt( int bound )
{
    return random.nextInt( bound );
}
// Moves the mover along a straight line toward the target, at most maxSteps cells.
// Returns true only when it already stands on the target.
protected static boolean stepToward( Positioned mover, int targetX, int targetY, int maxSteps )
{
    // Works along the longer axis: distance is the larger of the two gaps, and each loop step
    // moves one unit on that axis and a fraction on the other. Example: from 0,0 toward 4,2 with
    // maxSteps 2, the steps reach cells 1,0 and 2,1; the second change hits the limit and the
    // mover stops at 2,1.
    int x = mover.getX();
    int y = mover.getY();
    int moved = 0;
    if ( x == targetX && y == targetY )
    {
        return true;
    }
    float distance;
    if ( Math.abs( targetX - x ) >= Math.abs( targetY - y ) )
    {
        distance = Math.abs( targetX - x );
    }
    else
    {
        distance = Math.abs( targetY - y );
    }
    if ( distance < 1.0F )
    {
        return true;
    }
    float stepX = ( targetX - x ) / distance;
    float stepY = ( targetY - y ) / distance;
    float posX = x;
    float posY = y;
    for ( int i = 1; i <= distance; i++ )
    {
        posX += stepX;
        posY += stepY;
        // Casting truncates toward zero, so moving in a negative direction only reports a new cell
        // once a full unit is crossed, e.g. a position of -0.5 still counts as cell 0.
        int cellX = (int)posX;
        int cellY = (int)posY;
        if ( x != cellX || y != cellY )
        {
            x = cellX;
            y = cellY;
            moved++;
        }
        // The check follows the first step even before any cell change, so maxSteps 0 still moves
        // the mover by that one step.
        if ( moved >= maxSteps )
        {
            mover.setX( (int)posX );
            mover.setY( (int)posY );
            return false;
        }
    }
    // Reached when the whole line fits within maxSteps: the mover is set to where the last step
    // landed, yet the method still returns false here, so only a later call that starts on the
    // target returns true.
    mover.setX( (int)posX );
    mover.setY( (int)posY );
    return false;
}
/**
 * True when the resource source reports a resource under that name.
 */
protected static final boolean hasResource( String name )
{
    return CallbackRegistry.getResourceSource().exists( name );
}
protected static byte[] loadStyledBytes( String path, int url, String image, int mode )
{
    return GameDrawer.loadResourceBytes( path, url, image );
}
/**
 * Returns GameDrawer.containsPoint's answer for the point.
 */
protected static boolean hitRect( Rect rect, int x, int y )
{
    return GameDrawer.containsPoint( rect, x, y );
}
protected static boolean hitRectFull( Rect rect, int x, int y, int w, int h )
{
    return GameDrawer.containsRect( rect, x, y, w, h );
}
protected static int rectOverlap( Rect a, Rect b )
{
    return GameDrawer.getRectOverlapFlags( a, b );
}
protected static FrameSet getImage( int id )
{
    return GameDrawer.getFrameSet( id );
}
protected static void releaseImages()
{
    GameDrawer.clearAllFrameSets();
}
protected static int getImageWidth( int id, int frame )
{
    return GameDrawer.getSpriteBound( id, 0 );
}
/**
 * Returns GameDrawer's object data for id at w by h; resetObjectAll and returnToMenu clear that
 * data.
 */
protected static Object createImage( int id, int w, int h )
{
    return GameDrawer.getObjectData( id, w, h );
}
protected static void resetObjectAll()
{
    GameDrawer.clearAllObjectData();
}
}
