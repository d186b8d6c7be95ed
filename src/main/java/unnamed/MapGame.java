/*
 * Runs the map screen of a tile game: it parses a map file into currentMap, moves the player by
 * direction keys or by tapped targets, moves party members and wandering actors, and draws tiles,
 * animated objects, portals and depth-sorted actors each tick. The loading steps (advanceLoading,
 * drawLoading) fill currentMap and preload sprites, then resumeMap hands over to updateFrame,
 * which draws and moves everything and then runs checkTriggers for portals, battles and NPC talks.
 * Leaving a map goes through startTransition or startMapEntry into the wipe of
 * updateTransitionWipe, or through the sky-flight scene of initPanels and drawTransition. All
 * state is static and shared: camera and currentMap are read by every drawing and walking method,
 * and the two draw lists are emptied and rebuilt inside every updateFrame call. onPointer turns
 * input into movement, menus and server requests, and resetGame, restartGame and unloadMap clear
 * the map state again.
 */
package unnamed;

public final class MapGame extends GameMain {

    /**
     * Visible part of the map in world pixels; centerCamera keeps x and y inside the map's pixel
     * size, and setViewSize sets width and height.
     */
    private static Rect camera = new Rect();
    /**
     * Tiles drawn per row, set by setViewSize to width / 24 + 2, so a 240-pixel-wide view gives
     * 12; the two extra tiles cover partly visible tiles at both edges.
     */
    private static int viewCols = 12;
    /**
     * Tiles drawn per column, set the same way from the camera height, e.g. 192 gives 10.
     */
    private static int viewRows = 10;
    /**
     * -1 when idle, 0 while following a path set up by steerPlayer, and 12 to 15 while a direction
     * key holds; updateFrame steps by key only when the value is above 0.
     */
    private static int moveDirection = -1;
    /**
     * Direction code from 12 to 15 that key walking in updateFrame follows; moveActor turns it to
     * another code when the next tile is blocked.
     */
    private static int facing = 0;
    /**
     * Frames since the player last moved, capped at 255 by updateFrame; names are drawn and the
     * five nearest named actors are chosen only once it reaches 10.
     */
    private static int idleTicks = 0;
    /**
     * Counts down on each checkTriggers pass; portal checks run only when it is at or below 0, and
     * a refused portal sets it to 36 so the deny state is not entered again on the next check.
     */
    private static int encounterCooldown = 0;

    private static MapData currentMap = new MapData();

    /**
     * drawSlotsA holds actors on foot sorted by y for back-to-front drawing, drawSlotsB holds
     * mounted actors in insertion order; refreshSlots empties both at the start of each frame's
     * rebuild.
     */
    private static Slot[] drawSlotsA = Slot.newArray(24);
    private static Slot[] drawSlotsB = Slot.newArray(24);
    /**
     * Positions of the drifting panels in the sky-flight scene; initPanels and drawTransition use
     * only the first four.
     */
    private static Position[] panelRects = new Position[8];
    static {
        for (int i = 0; i < 8; i++) {
            panelRects[i] = new Position();
        }
    }

    /**
     * Frame counter shared by the wipe, which runs from 2 to 18, and by the sky-flight scene,
     * which counts up from 0 and waits for pendingLoad from 100 on.
     */
    private static int transitionStep = 0;
    /**
     * Wipe centre in screen coordinates; startTransition converts a world point, startMapEntry
     * uses the screen centre.
     */
    private static int transitionCenterX;
    private static int transitionCenterY;
    /**
     * Set once request 207 has been sent after 2000 ms on a map, cleared in load phase 3; while it
     * is set, resumeMap adds no title banner.
     */
    private static boolean timeoutWarned;
    /**
     * True while the player walks a path; advancePath clears it when the path ends, and
     * tryStartBattle and the guide bar read it together with autoWalk.
     */
    private static boolean moveLocked;
    /**
     * Current step of advanceLoading, from 0 to 35; drawProgressBar turns it into the bar width.
     */
    private static int loadPhase = 0;

    /**
     * Unit steps indexed by a path or wander direction: 1 up, 2 down, 3 left, 4 right; index 0
     * does not move.
     */
    private static final int[] dirDx = { 0, 0, 0, -1, 1 };
    private static final int[] dirDy = { 0, -1, 1, 0, 0 };
    /**
     * The 16 offsets of the square of radius 2 around a point, clockwise from straight above;
     * updateFrame matches the compass probe's position after stepToward against them to find the
     * ring slot.
     */
    private static final int[] ringDx = { 0, 1, 2, 2, 2, 2, 2, 1, 0, -1, -2, -2, -2, -2, -2, -1 };
    private static final int[] ringDy = { -2, -2, -2, -1, 0, 1, 2, 2, 2, 2, 2, 1, 0, -1, -2, -2 };
    /**
     * Pixel offset of each of the 16 compass ring slots from the player, in the same order as
     * ringDx and ringDy.
     */
    private static final int[] ringX = { 0, 15, 26, 33, 36, 33, 26, 15, 0, -15, -26, -33, -36, -33, -26, -15 };
    private static final int[] ringY = { -72, -67, -58, -43, -24, -5, 9, 18, 23, 18, 9, -5, -24, -43, -58, -67 };
    /**
     * Four wander patterns of 20 entries each; an entry is a direction index into dirDx and dirDy,
     * or 0 to stand, and updateFrame moves on one entry every 8 ticks.
     */
    private static final int[][] animFrames = {
        { 0, 0, 0, 1, 1, 1, 0, 0, 0, 2, 2, 2, 0, 0, 0, 3, 3, 4, 0, 4 },
        { 0, 0, 0, 3, 3, 0, 0, 0, 4, 4, 0, 3, 4, 0, 0, 2, 1, 1, 2, 0 },
        { 0, 2, 2, 3, 3, 1, 1, 0, 4, 4, 0, 1, 2, 1, 2, 0, 0, 1, 2, 0 },
        { 0, 0, 4, 4, 0, 0, 0, 2, 2, 1, 0, 3, 4, 3, 0, 2, 1, 1, 3, 0 }
    };
    /**
     * Indexed by mapState; setFocus passes the entry as the mount value to setPlayerMode for
     * mapState 2 and 5 to 11.
     */
    private static final int[] musicIds = {
        0x000000, 0x000000, 0x16E362, 0x000000, 0x000000,
        0x16E366, 0x16E365, 0x16E361, 0x16E363, 0x16E364,
        0x21927F, 0x21928C, 0x000000
    };
    /**
     * The four sky-flight panels start at (panelOriginX, panelOriginY), move towards
     * (panelOffsetX, panelSpeed) by panelStep pixels per frame, and jump back to the origin on
     * arrival.
     */
    private static final int[] panelOriginX = { 380, 260, 380, 400 };
    private static final int[] panelOriginY = { 100, 120, 160, 200 };
    private static final int[] panelOffsetX = { -100, -180, -160, -200 };
    private static final int[] panelSpeed = { 100, 120, 160, 200 };
    private static final int[] panelStep = { 8, 16, 24, 32 };

    /**
     * Screen area of the minimap; drawMinimap scales world positions into its 40 by 28 pixels.
     */
    private static Rect minimapRect = new Rect(193, 0, 40, 28);

    // tile offsets of the neighbours tried when a tapped tile is blocked
    private static final int[] neighborX = { -1, 0, 1, 1, 1, 0, -1, -1, -2, -1, 0, 1, 2, 2, 2, 2, 2, 1, 0, -1, -2, -2, -2, -2 };
    /**
     * Offsets are relative to the tapped tile: entries 0 to 7 form the ring at distance 1
     * clockwise from the upper left, entries 8 to 23 the ring at distance 2 clockwise from the
     * upper-left corner; the turnSet arrays index into both tables.
     */
    private static final int[] neighborY = { -1, -1, -1, 0, 1, 1, 1, 0, -2, -2, -2, -2, -2, -1, 0, 1, 2, 2, 2, 2, 2, 1, 0, -1 };

    /**
     * The effect id is 9900005 plus effType, which callers fill with an actor id, so
     * updateFollowCamera can find the player's own effect by id; anchorMode 1 marks x and y as
     * world coordinates, which onPointer converts with toScreenX and toScreenY.
     */
    protected static final void spawnEffect(int effType, int pxX, int pxY) {
        Effect fx = createEffect(9900005 + effType, 9900005, 0, 0, pxX, pxY);
        fx.anchorMode = 1;
        addEffectAt(fx, 1, true);
    }

    /**
     * Stores the new value as the actor's mount and starts the actor's effect at its position
     * whenever the value is nonzero; a null actor is ignored.
     */
    private static void setActorState(Actor p, int newState) {
        if (p == null) {
            return;
        }
        p.mount = newState;
        if (p.mount != 0) {
            spawnEffect(p.id, p.x, p.y);
        }
    }

    /**
     * Subtracts the camera origin and adds the viewport origin: with camera.x 100 and viewport.x
     * 0, world x 130 lands at screen x 30.
     */
    protected static final int toScreenX(int worldX) {
        return worldX - camera.x + viewport.x;
    }

    protected static final int toScreenY(int worldY) {
        return worldY - camera.y + viewport.y;
    }

    /**
     * Row and column count from the map bounds, so left and top are added before indexing the
     * full-width array: with top 2, left 1 and 20 columns, (0, 0) reads index 41; an index outside
     * the array yields 0.
     */
    private static int tileAt(int row, int col) {
        if (currentMap.tiles == null) {
            return 0;
        }
        int idx = ((row + currentMap.top) * currentMap.cols) + (col + currentMap.left);
        if (idx < 0 || idx >= currentMap.tiles.length) {
            return 0;
        }
        return currentMap.tiles[idx];
    }

    /**
     * The trigger is two tiles wide: for a trigger at column 5, row 3, player columns 5 and 6 on
     * row 3 match and any other row does not.
     */
    private static boolean isInTrigger(int playerTileX, int playerTileY, int trigX, int trigY) {
        if (playerTileX < trigX || playerTileX > trigX + 1 || playerTileY != trigY) {
            return false;
        }
        return true;
    }

    /**
     * No tiles, or a row or column outside the map's full size, count as blocked; tileAt then adds
     * the bound offsets before the flag test.
     */
    protected static final boolean isWalkable(int row, int col) {
        if (currentMap.tiles == null
                || col < 0 || col >= currentMap.cols
                || row < 0 || row >= currentMap.rows) {
            return false;
        }
        // bit 0x80 marks a blocked tile
        if ((tileAt(row, col) & 0x80) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Both draw lists are rebuilt from scratch each frame, so an actor missing from this frame's
     * rebuild is not drawn.
     */
    private static void refreshSlots() {
        disposeAll(drawSlotsA);
        disposeAll(drawSlotsB);
    }

    /**
     * Builds the sprite's box from its frame set bounds around the actor's position and tests it
     * against the camera; without a loaded frame set the actor counts as off screen, so
     * addToDrawList skips it and updateAnimSlots neither draws it nor ends its flight.
     */
    private static boolean isOnScreen(Actor p) {
        Rect screenRect = scratchRect;
        FrameSet fs = GameDrawer.getFrameSet(p.bodySprite);
        if (fs == null) {
            return false;
        }
        screenRect.set(p.x + fs.left, p.y + fs.top, fs.right - fs.left, fs.bottom - fs.top);
        int overlap = rectOverlap(camera, screenRect);
        if (overlap != 0) {
            return true;
        }
        return false;
    }

    /**
     * Sort key for the draw list; an empty slot returns 0xffff so that it sorts after any actor
     * with a smaller y.
     */
    private static int depthOf(Actor p)
    {
        int depth = 0xffff;
        if (p != null) {
            depth = p.y;
        }
        return depth;
    }

    /**
     * Copies entries one place towards the end, walking backwards so each entry is read before it
     * is overwritten; the entry at to + 1 is replaced, so callers passing length - 2 lose the last
     * slot's actor.
     */
    private static void shiftSlots(int from, int to)
    {
        for (int i = to; i >= from; i--) {
            drawSlotsA[i + 1].actor = drawSlotsA[i].actor;
        }
    }

    /**
     * Mounted actors take the first free of 22 slots in drawSlotsB, on screen or not; actors on
     * foot must be on screen and are insertion-sorted by y into drawSlotsA, and when every scanned
     * slot is taken the actor is dropped.
     */
    private static void addToDrawList(Actor p) {
        if (p.mount != 0) {
            for (int k = 0; k < 22; k++) {
                Actor slot = drawSlotsB[k].actor;
                if (slot == null) {
                    drawSlotsB[k].actor = p;
                    return;
                }
            }
        } else {
            if (isOnScreen(p) == false) {
                return;
            }
            // Trace with sorted y values 50, 60, 80: inserting 90 fails the placement tests while
            // it is above the next key, reaches k = 2 where the next slot is empty (0xffff) and
            // goes to slot 3; inserting 40 at k = 0 finds 50 > 40 and shifts everything down to
            // take slot 0.
            int key = depthOf(p);
            for (int k = 0; k < drawSlotsA.length - 2; k++) {
                Actor slot = drawSlotsA[k].actor;
                if (slot == null) {
                    drawSlotsA[k].actor = p;
                    return;
                }
                int slotKey = depthOf(drawSlotsA[k].actor);
                int nextKey = depthOf(drawSlotsA[k + 1].actor);
                // Either the key is above the next key, so the scan moves on, or it is not above
                // the current key, so it goes in at k; otherwise it lies between the current and
                // next key and goes in at k + 1.
                if (slotKey > key || key > nextKey) {
                    if (key <= slotKey) {
                        shiftSlots(k, drawSlotsA.length - 2);
                        drawSlotsA[k].actor = p;
                        return;
                    }
                } else {
                    shiftSlots(k + 1, drawSlotsA.length - 2);
                    drawSlotsA[k + 1].actor = p;
                    return;
                }
            }
        }
    }

    /**
     * Mode 0 draws each listed actor's body, adding drawCenteredSprite for any actor that is not
     * category 1 with a type above 2; mode 1 draws names and the status frame on top. updateFrame
     * calls mode 0 first and mode 1 later, so every overlay lands above every body.
     */
    private static void drawSprites(int mode) {
        for (int i = 0; i < drawSlotsA.length; i++) {
            Actor p = drawSlotsA[i].actor;
            if (p == null || p.id == 0) {
                continue;
            }
            int sx = toScreenX(p.x);
            int sy = toScreenY(p.y);
            if (mode == 1) {
                Actor a = p;
                int x = sx;
                int y = sy;
                int effectId = 0;
                int effectFrame = 0;
                if (a == null) {
                    continue;
                }
                // 0xff marks an actor that is hidden, for example after flying off the map, so
                // neither pass draws it.
                if (a.mode == 0xff) {
                    continue;
                }
                // Height offset for labels and status frames; a weapon sprite id from 1600000 to
                // 1699999 first scales the body bound to five sixths, e.g. -60 becomes -50, before
                // the weapon's own bound is added.
                int voff = GameDrawer.getSpriteBound(a.bodySprite, 0);
                if (a.weaponSprite > 0) {
                    if ((a.weaponSprite >= 1600000) && (a.weaponSprite < 1700000)) {
                        voff = (voff * 5) / 6;
                    }
                    voff += GameDrawer.getSpriteBound(a.weaponSprite, 0);
                }
                // Names appear only after the player has stood still for 10 frames; other
                // non-category-2 actors need category 1, type at most 2 and showName, while
                // category 2 actors and the player use their own name colour, centred by text
                // width.
                if (idleTicks >= 10) {
                    if (a.category != 2 && a.id != player.actor.id) {
                        if (a.category == 1 && a.type <= 2 && a.showName) {
                            int textColor = 0xffffff;
                            int outlineColor = 0;
                            switch (a.type) {
                                case 1:
                                    outlineColor = 0xff0000;
                                    textColor = 0xffffff;
                                    break;

                                case 2:
                                    outlineColor = 240;
                                    textColor = 0xffffff;
                                    break;

                                case 4:
                                    outlineColor = 65280;
                                    textColor = 0xffffff;
                                    break;

                                case 5:
                                    outlineColor = 0;
                                    textColor = 0xffff00;
                                    break;

                                case 6:
                                    outlineColor = 0xffffff;
                                    textColor = 160;
                                    break;
                            }
                            GameDrawer.drawOutlinedText(a.name, x, (y + voff) - 12, viewport, textColor, outlineColor);
                            // Raising y by 13 after a name keeps the status frame drawn further
                            // down from covering the name.
                            y -= 13;
                        }
                    } else {
                        GameDrawer.drawPlainStyledText(a.name, a.nameColor, x - (textWidth(a.name) / 2), (y + voff) - 12, viewport);
                        y -= 13;
                    }
                }
                // Adding each actor's animOffset keeps actors sharing a sprite from animating in
                // step.
                int frame = tickCount + a.animOffset;
                // For category 2 a status from 1 to 4 selects that frame of 5100001; status 5
                // instead starts a one-shot effect tied to the actor and clears the status so it
                // fires once. For other categories a status above 5,000,000 is itself the frame
                // set id to draw.
                if (a.category == 2) {
                    if (a.status > 0) {
                        effectId = 5100001;
                        effectFrame = a.status;
                        if (a.status == 5) {
                            Effect effect = createEffect(5100001 + a.id, 5100001, 5, 0, a.x, a.y);
                            effect.layer = 0;
                            setEffectSource(effect, a, null, 2);
                            addEffectAt(effect, 1, true);
                            a.status = 0;
                            effectId = 0;
                        }
                    }
                } else if (a.status > 0x4c4b40) {
                    effectId = a.status;
                }
                GameDrawer.drawFrameWithFlag(effectId, effectFrame, frame, 0, x, y + voff, false);
            } else {
                if (p.category != 1 || p.type <= 2) {
                    GameDrawer.drawCenteredSprite(sx, sy);
                }
                drawActor(p, sx, sy);
            }
        }
    }

    /**
     * A mounted actor is drawn with weapon value 0; the body and head are composed with the
     * actor's action and facing at the given screen point.
     */
    private static void drawActor(Actor p, int sx, int sy) {
        int fx = p.action;
        if (p == null) {
            return;
        }
        if (p.mode == 0xff) {
            return;
        }
        int state = p.weaponSprite;
        if (p.mount != 0) {
            state = 0;
        }
        GameDrawer.drawCompositeSprite(p.bodySprite, p.headSprite, state, fx, p.facing, sx, sy, viewport);
    }

    /**
     * Moves every mounted actor 4 pixels towards its target each frame and, while on screen, draws
     * it 24 pixels up, riding its mount. The scan stops at the first empty slot because
     * addToDrawList fills drawSlotsB from the front.
     */
    private static void updateAnimSlots() {
        for (int i = 0; i < 24; i++) {
            Actor p = drawSlotsB[i].actor;
            if (p != null && p.id != 0) {
                // The step happens even when the actor is off screen, but arrival is handled below
                // only while it is on screen.
                boolean atTarget = stepToward(p, p.targetX, p.targetY, 4);
                if (isOnScreen(p)) {
                    int sx = toScreenX(p.x);
                    int sy = toScreenY(p.y);
                    if (p.targetX > p.x) {
                        p.facing = 0;
                    } else if (p.targetX < p.x) {
                        p.facing = 1;
                    }
                    Actor a = p;
                    int x = sx;
                    int y = sy;
                    y -= 24;
                    a.action = 0;
                    drawActor(a, x, y + GameDrawer.drawAndMeasure(a.mount, 0, a.facing, x, y));
                    // drawCenteredSprite is drawn 24 pixels below the rider only when the actor's
                    // current tile is walkable.
                    if (isWalkable(p.y / 24, p.x / 24)) {
                        sy += 24;
                        GameDrawer.drawCenteredSprite(sx, sy);
                    }
                    // On arrival the mount is dropped; modes 21 to 24, the fly-off modes of
                    // handleActorMode, hide the actor with 0xff, any other mode returns to 0 with
                    // the actor's effect.
                    if (atTarget) {
                        p.mount = 0;
                        p.action = 0;
                        if (p.mode >= 21 && p.mode <= 24) {
                            p.mode = 0xff;
                        } else {
                            p.action = 0;
                            p.mode = 0;
                            spawnEffect(p.id, p.x, p.y);
                        }
                    }
                }
            } else {
                return;
            }
        }
    }
    protected static final void setViewport(int x, int y, int width, int height) {
        setRect(viewport, x, y, width, height);
    }

    /**
     * The view must be set before drawing, since viewCols and viewRows decide how many tiles
     * drawTileLayer and findFreeTile cover.
     */
    protected static final void setViewSize(int sw, int sh) {
        camera.width = sw;
        camera.height = sh;
        viewCols = (camera.width / 24) + 2;
        viewRows = (camera.height / 24) + 2;
    }

    /**
     * Bounds are inclusive tile indices, so columns 0 to 19 give a pixel width of 24 * 20 = 480;
     * centerCamera and the minimap scale depend on these pixel sizes.
     */
    protected static final void setMapBounds(int left, int top, int right, int bottom) {
        currentMap.left = left;
        currentMap.top = top;
        currentMap.right = right;
        currentMap.bottom = bottom;
        currentMap.pixelWidth = 24 * ((currentMap.right - currentMap.left) + 1);
        currentMap.pixelHeight = 24 * ((currentMap.bottom - currentMap.top) + 1);
        new StringBuffer().append(currentMap.left).append(" ").append(currentMap.top).append(" ").append(currentMap.right).append(" ").append(currentMap.bottom).toString();
        new StringBuffer("map.map_px_width=").append(currentMap.pixelWidth).append("map.map_px_height=").append(currentMap.pixelHeight).toString();
    }

    /**
     * Explicit bounds from mapInfo win; otherwise the map runs from mapInfo's left and top to its
     * last column and row, after trimBottom has taken 10 rows off mapRows. currentMap.cols and
     * rows must already be set, which loadMapFile does first.
     */
    private static void updateMapBounds() {
        if (mapInfo.useBounds) {
            setMapBounds(mapInfo.left, mapInfo.top, mapInfo.right, mapInfo.bottom);
            return;
        }
        if (mapInfo.trimBottom) {
            currentMap.rows = mapRows - 10;
        }
        setMapBounds(mapInfo.left, mapInfo.top, currentMap.cols - 1, currentMap.rows - 1);
    }

    /**
     * Parses the .xym layout in order: bitmap table, map size, tile array, modules, animations,
     * objects and NPC objects, each table after the tiles led by a 5-byte marker that is skipped.
     * All counts are single bytes, and each bitmap's .xyp image is loaded at the end. Returns
     * false only when the map file cannot be read.
     */
    protected static final boolean loadMapFile(int level) {
        new StringBuffer(" map_loadMap.mapID=").append(level).toString();
        byte rawMap[] = loadStyledBytes(null, level, ".xym", 0);
        if (rawMap == null) {
            return false;
        }
        // The bitmap count sits at byte 8; pos moves from 7 to 8 to read it and to 9 for the first
        // bitmap entry.
        int pos = 7;
        pos++;
        currentMap.bitmapCount = rawMap[8];
        pos++;
        if (currentMap.bitmapCount > 0) {
            currentMap.bitmaps = new Bitmap[currentMap.bitmapCount];
            for (int i = 0; i < currentMap.bitmapCount; i++) {
                // Each bitmap entry holds width, height, a name length and then the name bytes.
                byte flagA = rawMap[pos];
                pos++;
                byte flagB = rawMap[pos];
                pos++;
                byte nameLen = rawMap[pos];
                pos++;
                currentMap.bitmaps[i] = new Bitmap();
                // The name takes nameLen - 5 of the bytes while pos skips all nameLen of them.
                currentMap.bitmaps[i].name = new String(rawMap, pos, nameLen - 5);
                currentMap.bitmaps[i].width = flagA;
                currentMap.bitmaps[i].height = flagB;
                pos += nameLen;
            }
        }
        new StringBuffer("}WH{=").append(rawMap[pos]).append(" ").append(rawMap[pos + 1]).append(" ").append(rawMap[pos + 2]).append(" ").append(rawMap[pos + 3]).append(" ").append(rawMap[pos + 4]).toString();
        // Four bytes are skipped before the column and row counts.
        pos += 4;
        mapCols = rawMap[pos];
        pos++;
        mapRows = rawMap[pos];
        pos++;
        int mapSize = mapCols * mapRows;
        // cols and rows are stored before updateMapBounds, which reads them when mapInfo gives no
        // explicit bounds.
        currentMap.cols = mapCols;
        currentMap.rows = mapRows;
        updateMapBounds();
        new StringBuffer("}MD{=").append(rawMap[pos]).append(" ").append(rawMap[pos + 1]).append(" ").append(rawMap[pos + 2]).append(" ").append(rawMap[pos + 3]).append(" ").append(rawMap[pos + 4]).toString();
        pos += 4;
        // With one tile or fewer no tile array is copied, so tiles keep their previous value and
        // the drawing and walking checks treat a null array as an empty, blocked map.
        if (mapSize > 1) {
            currentMap.tiles = new byte[mapSize];
            System.arraycopy(rawMap, pos, currentMap.tiles, 0, mapSize);
            pos += mapSize;
        }
        new StringBuffer("}MOD{=").append(rawMap[pos]).append(" ").append(rawMap[pos + 1]).append(" ").append(rawMap[pos + 2]).append(" ").append(rawMap[pos + 3]).append(" ").append(rawMap[pos + 4]).toString();
        pos += 5;
        currentMap.moduleCount = rawMap[pos];
        pos++;
        if (currentMap.moduleCount > 0) {
            new StringBuffer(" map.moduleCount=").append(currentMap.moduleCount).toString();
            currentMap.modules = new MapModule[currentMap.moduleCount];
            for (int i = 0; i < currentMap.moduleCount; i++) {
                // The first byte stays signed because drawModule reads its high nibble as flags;
                // the other four are masked to 0 to 255 so pixel values above 127 keep their size.
                currentMap.modules[i] = new MapModule(rawMap[pos], rawMap[pos + 1] & 0xff, rawMap[pos + 2] & 0xff, rawMap[pos + 3] & 0xff, rawMap[pos + 4] & 0xff);
                pos += 5;
            }
        }
        new StringBuffer("}ANI{=").append(rawMap[pos]).append(" ").append(rawMap[pos + 1]).append(" ").append(rawMap[pos + 2]).append(" ").append(rawMap[pos + 3]).append(" ").append(rawMap[pos + 4]).toString();
        pos += 5;
        currentMap.animCount = rawMap[pos];
        pos++;
        if (currentMap.animCount > 0) {
            int c = 0;
            int k = 0;
            currentMap.animations = new Animation[currentMap.animCount];
            // An animation is a frame count followed by its frames; a frame is a part count
            // followed by three bytes per part: module index and signed x and y offsets in pixels.
            for (int i = 0; i < currentMap.animCount; i++) {
                currentMap.animations[i] = new Animation();
                currentMap.animations[i].frameCount = rawMap[pos];
                pos++;
                Frame f0[] = new Frame[currentMap.animations[i].frameCount];
                for (c = 0; c < currentMap.animations[i].frameCount; c++) {
                    f0[c] = new Frame();
                    f0[c].partCount = rawMap[pos];
                    pos++;
                    AnimationPart c0[] = new AnimationPart[f0[c].partCount];
                    for (k = 0; k < f0[c].partCount; k++) {
                        c0[k] = new AnimationPart();
                        c0[k].module = rawMap[pos];
                        pos++;
                        c0[k].x = rawMap[pos];
                        pos++;
                        c0[k].y = rawMap[pos];
                        pos++;
                    }
                    f0[c].parts = c0;
                }
                currentMap.animations[i].frames = f0;
            }
        }
        new StringBuffer("}OBJ{=").append(rawMap[pos]).append(" ").append(rawMap[pos + 1]).append(" ").append(rawMap[pos + 2]).append(" ").append(rawMap[pos + 3]).append(" ").append(rawMap[pos + 4]).toString();
        pos += 5;
        currentMap.objectCount = rawMap[pos];
        pos++;
        if (currentMap.objectCount > 0) {
            currentMap.objects = new MapObject[currentMap.objectCount];
            // Each object takes three bytes: animation index, column and row, with column and row
            // counted from the map's left and top bounds as drawObjects uses them.
            for (int i = 0; i < currentMap.objectCount; i++) {
                currentMap.objects[i] = new MapObject();
                currentMap.objects[i].anim = rawMap[pos];
                pos++;
                currentMap.objects[i].col = rawMap[pos];
                pos++;
                currentMap.objects[i].row = rawMap[pos];
                pos++;
            }
        }
        new StringBuffer("}NPC{=").append(rawMap[pos]).append(" ").append(rawMap[pos + 1]).append(" ").append(rawMap[pos + 2]).append(" ").append(rawMap[pos + 3]).append(" ").append(rawMap[pos + 4]).toString();
        pos += 5;
        currentMap.npcCount = rawMap[pos];
        pos++;
        if (currentMap.npcCount > 0) {
            currentMap.npcs = new MapObject[currentMap.npcCount];
            for (int i = 0; i < currentMap.npcCount; i++) {
                currentMap.npcs[i] = new MapObject();
                currentMap.npcs[i].anim = rawMap[pos];
                pos++;
                currentMap.npcs[i].col = rawMap[pos];
                pos++;
                currentMap.npcs[i].row = rawMap[pos];
                pos++;
            }
        }
        // A bitmap whose bytes are missing or fail to decode is reported on the console and keeps
        // a null image; the map still counts as loaded.
        for (int i = 0; i < currentMap.bitmapCount; i++) {
            new StringBuffer(" map.bmpInfo[i].pData = ").append(currentMap.bitmaps[i].name).toString();
            byte data[] = loadStyledBytes(currentMap.bitmaps[i].name, 0, ".xyp", 0);
            try
            {
                currentMap.bitmaps[i].image = decodeBytes(data, 0, data.length);
            } catch (Exception e) {
                new StringBuffer("error map.bmpInfo[i].pData = ").append(currentMap.bitmaps[i].name).toString();
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Re-entry uses mapState 129 and grows the wipe from the screen centre, starting at step 2.
     */
    protected static final void startMapEntry() {
        mapState = 129;
        transitionStep = 2;
        pendingLoad = false;
        transitionCenterX = halfWidth;
        transitionCenterY = halfHeight;
        setGameState(5);
    }

    /**
     * The next map goes into selection.secondary and the wipe grows from the world point's screen
     * position; pendingLoad starts false so the wipe waits at full size until it is set.
     */
    private static void startTransition(int nextLevel, int worldX, int worldY) {
        selection.secondary = nextLevel;
        transitionStep = 2;
        pendingLoad = false;
        transitionCenterX = toScreenX(worldX);
        transitionCenterY = toScreenY(worldY);
        setGameState(5);
    }

    /**
     * Ends an auto walk with request 230 and clears every movement flag, so neither a key walk nor
     * a path resumes on its own.
     */
    protected static final void cancelMoveAndEvents() {
        if (autoWalk) {
            sendSimpleRequest(230, false);
            autoWalk = false;
        }
        moveLocked = false;
        chaseMode = false;
        moveDirection = -1;
        player.actor.action = 0;
    }

    /**
     * Runs only while not waiting and with the player on foot. It releases the tap marker once it
     * is reached, checks portals every fourth tick, starts a battle when the player's box meets a
     * type-1 actor's box within two tiles, and otherwise picks the nearest type 2, 3 or 4 actor
     * within two tiles. With canInteract true, the per-frame call from updateFrame, portals and
     * battles can fire and the nearest NPC only gets a marker; with false, from a tap or key, the
     * nearest NPC is talked to instead.
     */
    private static void checkTriggers(boolean canInteract) {
        Actor npc = null;
        Actor closest = null;
        // Placeholder only; the first NPC found sets the real distance.
        int nearestDist = 0x7fff;
        int tileX = player.actor.x;
        int playerTileX = tileX / 24;
        int tileY = player.actor.y;
        int playerTileY = tileY / 24;

        if (!waiting && player.actor.mount == 0) {
            Effect spot = findEffect(9900004);
            if (spot != null) {
                tileX = spot.x;
                tileY = spot.y;
                // The tap marker plays out once and frees itself when the player stands on its
                // two-tile trigger.
                if (isInTrigger(playerTileX, playerTileY, tileX / 24, tileY / 24)) {
                    spot.loops = 1;
                    spot.autoRelease = true;
                }
            }
            // Decremented on every pass, possibly below zero; it is reset to 0 when a portal check
            // actually runs.
            encounterCooldown--;
            if (((tickCount % 4) == 0) && (encounterCooldown <= 0)) {
                encounterCooldown = 0;
                for (int i = 0; i < mapInfo.portalCount; i++) {
                    tileX = mapInfo.portals[i].x;
                    tileY = mapInfo.portals[i].y;
                    if (isInTrigger(playerTileX, playerTileY, tileX / 24, tileY / 24) && canInteract) {
                        // Players below the portal's required level are stopped and sent to the
                        // portal's deny state instead.
                        if (player.actor.level >= mapInfo.portals[i].requiredLevel) {
                            portalLocked = mapInfo.portals[i].locked;
                            // The transition grows from 24 pixels right and 12 below the portal's
                            // origin, the same point updateCollectibles measures the player
                            // against.
                            tileX = mapInfo.portals[i].x + 24;
                            tileY = mapInfo.portals[i].y + 12;
                            startTransition(mapInfo.portals[i].targetMap, tileX, tileY);
                        } else {
                            moveDirection = -1;
                            encounterCooldown = 36;
                            setGameState(mapInfo.portals[i].denyState);
                        }
                        return;
                    }
                }
            }
            for (int i = 0; i < actorCount; i++) {
                closest = actors[i];
                int actorX = closest.x;
                int actorTileX = actorX / 24;
                int actorY = closest.y;
                int actorTileY = actorY / 24;
                // Only actors in mode 0 take part; actors flying in or out are ignored.
                if (actors[i].mode != 0) {
                    continue;
                }
                if (playerTileX >= actorTileX - 2
                        && playerTileX <= actorTileX + 2
                        && playerTileY >= actorTileY - 2
                        && playerTileY <= actorTileY + 2) {
                    if (actors[i].type == 1) {
                        if (canInteract) {
                            FrameSet playFs, npcFs;
                            // In chase mode, while a path is being followed and the player is
                            // moving, the battle test for this actor is skipped this frame.
                            if (chaseMode) {
                                if (moveDirection == 0) {
                                    if (player.actor.action != 0) {
                                        continue;
                                    }
                                }
                            }
                            playFs = GameDrawer.getFrameSet(player.actor.bodySprite);
                            npcFs = GameDrawer.getFrameSet(actors[i].bodySprite);
                            if (playFs == null || npcFs == null) {
                                continue;
                            }
                            Rect rect = scratchRect;
                            // Each box is the sprite's bounds, mirrored when facing is 1 and with
                            // its upper half cut off: with left -10, right 12, top -40, bottom 0,
                            // facing 1 and position (100, 200) the box is x 88, y 180, w 22, h 20.
                            rect.set(((player.actor.x + (player.actor.facing == 0 ? playFs.left : -playFs.right)) - 0), player.actor.y + (playFs.top / 2), (playFs.right - playFs.left) + 0, (playFs.bottom - (playFs.top / 2)) + 0);
                            Rect rect2 = altRect;
                            rect2.set(((actors[i].x + (actors[i].facing == 0 ? npcFs.left : -npcFs.right)) - 0), actors[i].y + (npcFs.top / 2), (npcFs.right - npcFs.left) + 0, (npcFs.bottom - (npcFs.top / 2)) + 0);

                            // No battle starts until more than 5000 ms have passed since
                            // mapInfo.enterTime.
                            if (((int) System.currentTimeMillis() - mapInfo.enterTime) > 5000) {
                                // The overlap is tested in both argument orders and either result
                                // counts.
                                if (rectOverlap(rect, rect2) != 0 || rectOverlap(rect2, rect) != 0) {
                                    if (player.hp > 1) {
                                        setGameState(10);
                                        showBattleMessage(actors[i].name);
                                        sendRequest(500, actors[i].id, 0, 0, 0, 0, true);
                                    }
                                    // Returning here even when hp is 1 or less means no NPC is
                                    // picked in the same frame.
                                    return;
                                }

                            }
                        }
                        continue;
                    }
                    if (actors[i].type == 4 || actors[i].type == 2 || actors[i].type == 3) {
                        if (npc == null) {
                            npc = actors[i];
                            // Squared distances are compared, so no square root is needed.
                            nearestDist = ((npc.x - player.actor.x) * (npc.x - player.actor.x)) + ((npc.y - player.actor.y) * (npc.y - player.actor.y));
                        } else {
                            closest = actors[i];
                            int otherX = closest.x;
                            int otherY = closest.y;
                            int dist = ((otherX - player.actor.x) * (otherX - player.actor.x)) + ((otherY - player.actor.y) * (otherY - player.actor.y));
                            if (dist < nearestDist) {
                                nearestDist = dist;
                                npc = closest;
                            }
                        }
                    }
                }
            }
            if (npc != null) {
                if (canInteract) {
                    // Type-2 NPCs turn towards the player while they are the nearest candidate.
                    if (npc.type == 2) {
                        if (player.actor.x > npc.x) {
                            npc.facing = 0;
                        } else {
                            npc.facing = 1;
                        }
                    }
                    int fxSpawnX = npc.x;
                    int fxSpawnY = npc.y;
                    tileX = fxSpawnX;
                    tileY = fxSpawnY;
                    // One marker effect is reused and moved to the current nearest NPC; onPointer
                    // tests taps against its position.
                    Effect marker = findEffect(9900002);
                    if (marker != null) {
                        marker.x = tileX;
                        marker.y = tileY;
                    } else {
                        marker = createEffect(9900002, 9900002, 0, 0, tileX, tileY);
                        marker.layer = 1;
                        marker.anchorMode = 1;
                        addEffectAt(marker, 1, true);
                    }
                } else if (npc.type == 4) {
                    if (!waiting) {
                        sendRequest(206, npc.id, 0, 0, 0, 0, true);
                        return;
                    }
                } else {
                    sendRequest(205, npc.id, 0, 0, 0, 0, true);
                    setTalkTarget(npc.id);
                    npcTalkState.caption = npc.name;
                    npcTalkState.iconId = npc.portrait;
                }
                return;
            }
        }
    }

    /**
     * Sets the sprite facing from the horizontal move, then moves only onto walkable tiles; an
     * actor already on a blocked tile moves anyway, so it can leave that tile. Any move of the
     * player resets idleTicks.
     */
    private static void moveActor(Actor p, int nextX, int nextY)
    {
        if (nextX > p.x) {
            p.facing = 0;
        } else if (nextX < p.x) {
            p.facing = 1;
        }
        if (isWalkable(p.y / 24, p.x / 24)) {
            if (isWalkable(nextY / 24, nextX / 24)) {
                // On a key walk the held key becomes the new walking direction; during path
                // following moveDirection is 0 and facing stays.
                if (moveDirection != 0) {
                    facing = moveDirection;
                }
                p.x = nextX;
                p.y = nextY;
            } else {
                // blocked: turn to the next direction
                switch (facing) {
                    case 12:
                        facing = 14;
                        p.facing = 1;
                        break;

                    case 13:
                        facing = 15;
                        p.facing = 0;
                        break;

                    case 14:
                        facing = 13;
                        break;

                    case 15:
                        facing = 12;
                        break;
                }
            }
        } else {
            p.x = nextX;
            p.y = nextY;
        }
        if (p.id == player.actor.id) {
            idleTicks = 0;
        }
    }

    /**
     * Moves one step of speed pixels along the current path entry and moves to the next entry
     * after 24 / speed steps, i.e. one tile: speed 4 takes 6 steps per tile. The action is 2 while
     * stepping and 0 otherwise.
     */
    private static void advancePath(GridState state) {
        int speed = state.actor.speed;
        state.actor.action = 0;
        if (state.pathIndex < 0) {
            return;
        }
        switch (state.path[state.pathIndex]) {
            case 1:
            case 2:
            case 3:
            case 4:
                int nextX = state.actor.x + (dirDx[state.path[state.pathIndex]] * speed);
                int nextY = state.actor.y + (dirDy[state.path[state.pathIndex]] * speed);
                moveActor(state.actor, nextX, nextY);
                state.stepCount++;
                if (state.stepCount >= 24 / speed) {
                    state.stepCount = 0;
                    state.pathIndex++;
                }
                state.actor.action = 2;
                break;

            // Any entry other than 1 to 4 ends the path; for the player, an auto walk that ends
            // calls checkTriggers(false), so it talks to an NPC near the destination.
            default:
                state.pathIndex = -1;
                state.actor.action = 0;
                if (state == player) {
                    moveLocked = false;
                    if (autoWalk) {
                        autoWalk = false;
                        checkTriggers(false);
                    }
                }
                break;
        }
    }

    /**
     * Centres on the target raised by pad pixels, then clamps to the map: with a pixel width of
     * 480, width 240 and target x 400, x becomes 280 and is clamped to 240.
     */
    protected static final void centerCamera(int targetX, int targetY, int pad) {
        camera.x = targetX - (camera.width / 2);
        camera.y = (targetY - (camera.height / 2)) - pad;
        if (camera.x < 0) {
            camera.x = 0;
        } else if (camera.x > currentMap.pixelWidth - camera.width) {
            camera.x = currentMap.pixelWidth - camera.width;
        }
        if (camera.y < 0) {
            camera.y = 0;
            return;
        } else {
            if (camera.y > currentMap.pixelHeight - camera.height) {
                camera.y = currentMap.pixelHeight - camera.height;
            }
            return;
        }
    }

    /**
     * With sheet 0x21 the module comes from bitmap 1 and the draw flags become 0x200; the bitmap's
     * own width is passed as the row stride for reading the source image.
     */
    private static void drawModule(MapModule m, int sx, int sy, int clipRegion) {
        // low nibble selects the bitmap, high nibble holds the flip flags
        int sheetIdx = m.sheet & 0xf;
        byte flipBits = m.sheet;
        int clip = (flipBits >> 4) << 8;
        drawSpriteAt(currentMap.bitmaps[sheetIdx].image, sx, sy, currentMap.bitmaps[sheetIdx].width, m.width, m.height, 0 | clip, m.srcX, m.srcY);
    }

    /**
     * Each object shows frame (tickCount + i) % frameCount, so objects sharing an animation run
     * out of phase. Parts are placed from the object's tile relative to the map bounds: column 3,
     * left bound 1 and part x 5 give world x 5 + 72 - 24 = 53.
     */
    private static void drawObjects(MapObject[] obj, int count) {
        int anim = 0;
        if (currentMap.tiles == null) {
            return;
        }

        for (int i = 0; i < count; i++) {
            byte objIndx = obj[i].anim;
            byte sx = obj[i].col;
            byte sy = obj[i].row;
            Animation objAnim = currentMap.animations[objIndx];
            if (objAnim.frameCount <= 0) {
                continue;
            }
            anim = (tickCount + i) % objAnim.frameCount;
            Frame f = objAnim.frames[anim];
            for (int j = 0; j < f.partCount; j++) {
                AnimationPart t = f.parts[j];
                byte moduleIndx = t.module;
                byte rx = t.x;
                byte ry = t.y;
                int px = toScreenX(rx + (sx * 24) - (currentMap.left * 24));
                int py = toScreenY(ry + (sy * 24) - (currentMap.top * 24));
                MapModule m = currentMap.modules[moduleIndx];
                drawModule(m, px, py, 0);
            }
        }
    }

    /**
     * Tries up to 12 tiles just outside the view, on the edge chosen by randSeed % 4 (above,
     * right, below, left), and returns the first walkable tile's centre. Each failure adds 1 to
     * randSeed, so the next try moves to the next edge. The result lives in the shared scratchRect
     * and must be read before anything else uses it.
     */
    private static Rect findFreeTile(int fallbackX, int fallbackY)
    {
        Rect rect = scratchRect;
        int layer = 0;
        int listSize = 0;
        int camCol = camera.x / 24;
        int camRow = camera.y / 24;
        // With viewCols 12 and viewRows 10 this draws from randomInt(160); a seed of 9 picks the
        // right edge, column camCol + 13, row camRow + 9.
        int randSeed = randomInt((viewCols + viewRows) - 2 << 3);
        for (int attempt = 0; attempt < 12; attempt++) {
            int col;
            int row;
            if (randSeed % 4 == 0) {
                col = camCol + randSeed % viewCols;
                row = camRow - 1;
            } else if (randSeed % 4 == 1) {
                col = camCol + viewCols + 1;
                row = camRow + randSeed % viewRows;
            } else if (randSeed % 4 == 2) {
                col = camCol + randSeed % viewCols;
                row = camRow + viewRows + 1;
            } else {
                col = camCol - 1;
                row = camRow + randSeed % viewRows;
            }
            // Column and row 0 are excluded along with anything past the map size.
            if (col > 0 && row > 0
                    && col < currentMap.cols && row < currentMap.rows) {
                if (isWalkable(row, col)) {
                    rect.x = (col * 24) + 12;
                    rect.y = (row * 24) + 12;
                    return rect;
                }
                randSeed++;
            } else {
                randSeed++;
            }
        }

        rect.x = fallbackX;
        rect.y = fallbackY;
        return rect;
    }

    /**
     * Members in mode 0 walk from where they stand to a free tile outside the view, while members
     * in mode 1 are placed outside the view and walk back to where they stood; findPath then plans
     * each walk.
     */
    protected static final void scatterParty() {
        for (int i = 0; i < 24; i++) {
            if (gridCells[i].actor.id == 0) {
                continue;
            }
            if (gridCells[i].actor.mode == 0) {
                Rect rect = findFreeTile(gridCells[i].actor.x, gridCells[i].actor.y);
                gridCells[i].actor.targetX = rect.x;
                gridCells[i].actor.targetY = rect.y;
            } else if (gridCells[i].actor.mode == 1) {
                Rect rect = findFreeTile(gridCells[i].actor.x, gridCells[i].actor.y);
                gridCells[i].actor.targetX = gridCells[i].actor.x;
                gridCells[i].actor.targetY = gridCells[i].actor.y;
                gridCells[i].actor.x = rect.x;
                gridCells[i].actor.y = rect.y;
            }
            findPath(gridCells[i]);
        }
    }

    /**
     * Only decides when the map is left: with mapState 4 the transition starts on the last frame
     * of the player's own effect, and with the transport states it starts once the player's mode
     * is 0xff after flying off.
     */
    private static void updateFollowCamera() {
        if (mapState == 4) {
            Effect ef = findEffect(9900005 + player.actor.id);
            if (ef != null) {
                if (ef.frame == ef.interval - 1) {
                    startTransition(returnMapId, player.actor.x, player.actor.y);
                }
            }
            return;
        } else if (mapState == 2 || (mapState >= 5 && mapState <= 11) || mapState == 128) {
            if (player.actor.mode == 0xff) {
                startTransition(returnMapId, player.actor.x, player.actor.y);
                return;
            }
        }

    }

    /**
     * Modes 1 to 4 put the actor 160 above, 180 below, 120 left or 120 right of its spot and mount
     * it with the spot as target, so updateAnimSlots flies it in; 21 to 24 mount it towards the
     * top row, bottom, left or right edge; 5 and 25 start the actor's effect and end in mode 0 or
     * hidden.
     */
    private static void handleActorMode(Actor p)
    {
        switch (p.mode) {
            case 1:
            case 2:
            case 3:
            case 4:
                p.targetX = p.x;
                p.targetY = p.y;
                if (p.mode == 1) {
                    p.y -= 160;
                } else if (p.mode == 2) {
                    p.y += 180;
                } else if (p.mode == 3) {
                    p.x -= 120;
                } else if (p.mode == 4) {
                    p.x += 120;
                }
                setActorState(p, 0x16e362);
                break;

            case 5:
                spawnEffect(p.id, p.x, p.y);
                p.mode = 0;
                break;

            case 21:
            case 22:
            case 23:
            case 24:
                p.targetX = p.x;
                p.targetY = p.y;
                if (p.mode == 21) {
                    p.targetY = 24;
                } else if (p.mode == 22) {
                    p.targetY = currentMap.pixelHeight;
                } else if (p.mode == 23) {
                    p.targetX = 0;
                } else if (p.mode == 24) {
                    p.targetX = currentMap.pixelWidth;
                }
                setActorState(p, 0x16e362);
                break;

            case 25:
                spawnEffect(p.id, p.x, p.y);
                p.mode = 0xff;
                break;
        }
    }

    /**
     * handleActorMode may mount the player with its fixed value; setActorState then sets the mount
     * to the given value instead, so modes 5 and 25 with 0 end on foot.
     */
    private static void setPlayerMode(int mode, int mount)
    {
        player.actor.mode = mode;
        handleActorMode(player.actor);
        setActorState(player.actor, mount);
    }

    /**
     * enter plays the arrival for the current mapState and false plays the exit; mapState 3 starts
     * the transition to returnMapId at once.
     */
    protected static final void setFocus(boolean enter)
    {
        if (mapState == 4) {
            if (enter) {
                setPlayerMode(5, 0);
            } else {
                setPlayerMode(25, 0);
            }
        } else if (mapState == 3) {
            startTransition(returnMapId, player.actor.x, player.actor.y);
        } else if (mapState == 2 || (mapState >= 5 && mapState <= 11)) {
            if (enter) {
                setPlayerMode(1, musicIds[mapState]);
            } else {
                setPlayerMode(22, musicIds[mapState]);
            }
        } else if (mapState == 128) {
            if (enter) {
                setPlayerMode(1, intro.mount);
            } else {
                setPlayerMode(21, intro.mount);
            }
        }
    }

    /**
     * Applies each used actor's mode once; for modes 5 and 25 the mode changes, so the effect
     * starts only once per mode.
     */
    protected static final void updateObjects()
    {
        for (int i = 0; i < actorCount; i++) {
            if (actors[i].id == 0) {
                continue;
            }
            handleActorMode(actors[i]);
        }
    }

    /**
     * Clears the viewport, then draws a viewCols by viewRows block of tiles from the camera's
     * tile. The low seven bits of a tile pick its module; rows starting below the camera's bottom
     * and columns past the screen width are skipped. With camera.x 50 the first column is tile 2,
     * drawn at screen x -2.
     */
    private static void drawTileLayer() {
        int rx = camera.x / 24;
        int ry = camera.y / 24;
        fillRect(viewport.x, viewport.y, viewport.width, viewport.height, 0);
        if (currentMap.tiles == null) {
            return;
        }
        for (int j = 0; j < viewRows; j++) {
            if ((ry + j) * 24 < camera.y + camera.height) {
                for (int i = 0; i < viewCols; i++) {
                    int px = toScreenX(24 * (i + rx));
                    int py = toScreenY(24 * (ry + j));
                    if (px >= screenWidth) {
                        break;
                    }
                    int value = tileAt(ry + j, rx + i);
                    int moduleIndex = value & 127;
                    // Indices beyond the loaded module table are skipped, so a bad tile value
                    // leaves a blank square.
                    if (moduleIndex >= 0 && moduleIndex < currentMap.moduleCount) {
                        MapModule m = currentMap.modules[moduleIndex];
                        drawModule(m, px, py, 0);
                    }
                }

            }
        }
    }

    /**
     * For each portal for which rectOverlap returns 15 and whose point 24 right and 12 below lies
     * within a squared distance of 5200 of the player, about 72 pixels, an unlocked portal draws
     * its 50 by 50 image and frame set 9900007. Otherwise its animFrame goes back to 0, so the
     * opening plays again on the next approach.
     */
    private static void updateCollectibles() {
        FrameSet frameSet = GameDrawer.getFrameSet(9900007);
        if (frameSet == null) {
            return;
        }
        for (int i = 0; i < mapInfo.portalCount; i++) {
            Rect rect = altRect;
            rect.set(mapInfo.portals[i].x + frameSet.left, mapInfo.portals[i].y + frameSet.top, frameSet.right - frameSet.left, frameSet.bottom - frameSet.top);
            int result = rectOverlap(camera, rect);
            if (result == 15) {
                int itemX = mapInfo.portals[i].x + 24;
                int itemY = mapInfo.portals[i].y + 12;
                int playerX = player.actor.x;
                int playerY = player.actor.y;
                int diffX = itemX - playerX;
                int diffY = itemY - playerY;
                if ((diffX * diffX) + (diffY * diffY) <= 5200) {
                    if (!mapInfo.portals[i].locked) {
                        int frameGroup = 0;
                        int frame = mapInfo.portals[i].animFrame;
                        int screenX = toScreenX(mapInfo.portals[i].x);
                        int screenY = toScreenY(mapInfo.portals[i].y);
                        // animFrame counts through group 0 once; after the last part the animation
                        // loops in group 1 on tickCount.
                        if (frame >= GameDrawer.getPartCount(9900007, 0)) {
                            frameGroup = 1;
                            frame = tickCount;
                        } else {
                            mapInfo.portals[i].animFrame++;
                        }
                        FramePart part = GameDrawer.getFramePart(9900007, frameGroup, frame);
                        Object image = GameDrawer.getObjectData(mapInfo.portals[i].imageId + 0x27100, 50, 50);
                        drawSpriteAt(image, (screenX + part.x) - 20, (screenY + part.y) - 50, 50, 50, 50, 0, 0, 0);
                        GameDrawer.drawFrameWithFlag(9900007, frameGroup, frame, 0, screenX, screenY, false);
                    }
                    continue;
                }
            }
            mapInfo.portals[i].animFrame = 0;
        }
    }

    /**
     * Draws only the static layers, tiles and both object lists, without actors or effects; a map
     * with no size just clears the viewport.
     */
    protected static final void drawWorld() {
        if ((currentMap.cols == 0) || (currentMap.rows == 0)) {
            fillRect(viewport.x, viewport.y, viewport.width, viewport.height, 0);
            return;
        }
        setClip(viewport.x, viewport.y, viewport.width, viewport.height);
        drawTileLayer();
        drawObjects(currentMap.objects, currentMap.objectCount);
        drawObjects(currentMap.npcs, currentMap.npcCount);
        setClip(fullRect.x, fullRect.y, fullRect.width, fullRect.height);
    }

    /**
     * Grows a filled rectangle around the wipe centre; each side's distance to the viewport edge
     * is scaled by step² / viewport width. With width 240 and the centre 120 from the left edge,
     * step 10 gives 50 pixels and step 16 gives 128, which covers the edge.
     */
    protected static final void updateTransitionWipe() {
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        int top = (transitionCenterY - viewport.y);
        int bottom = ((viewport.y + viewport.height) - transitionCenterY);
        int left = (transitionCenterX - viewport.x);
        int right = ((viewport.x + viewport.width) - transitionCenterX);
        int divisor = (transitionStep * transitionStep);
        top = (divisor * top) / viewport.width;
        bottom = (divisor * bottom) / viewport.width;
        left = (divisor * left) / viewport.width;
        right = (divisor * right) / viewport.width;
        if (top < 0) {
            top = 0;
        }
        if (bottom < 0) {
            bottom = 0;
        }
        if (left < 0) {
            left = 0;
        }
        if (right < 0) {
            right = 0;
        }
        x = transitionCenterX - left;
        y = transitionCenterY - top;
        w = left + right;
        h = top + bottom;
        if (y < viewport.y) {
            y = viewport.y;
        }
        if (h > viewport.height) {
            h = viewport.height;
        }
        // The sky-flight case uses the same fill value as drawTransition's background.
        if (mapState == 128) {
            fillRect(x, y, w, h, 3046896);
        } else {
            fillRect(x, y, w, h, 0);
        }
        // Once the step reaches 18 it stays there, so each later call repaints the full area until
        // the next state is set.
        transitionStep++;
        if (transitionStep < 18) {
            return;
        }
        transitionStep = 18;
        if (mapState == 128) {
            setGameState(6);
        } else {
            // Without pendingLoad the full wipe holds and frame set 9900011 is drawn at the
            // centre, the same frame updateFrame shows while waiting.
            if (pendingLoad) {
                setGameState(7);
                pendingLoad = false;
                return;
            }
            GameDrawer.drawFrameWithFlag(9900011, 0, tickCount, 0, halfWidth, halfHeight, true);
            return;
        }
    }

    /**
     * Starts the sky flight: four panels at their origins, the leader copied from the player and
     * flying from (10, 220) to (100, 220) at speed 4, and up to 8 members alternating sides, even
     * ones from -40 to 280 at speed 6 and odd ones from 280 to -40 at 6 plus randomInt(6), each at
     * y 160 plus randomInt(120).
     */
    protected static final void initPanels() {
        disposeAll(panelRects);
        for (int i = 0; i < 4; i++) {
            panelRects[i].x = panelOriginX[i];
            panelRects[i].y = panelOriginY[i];
            panelRects[i].targetX = panelOffsetX[i];
            panelRects[i].targetY = panelSpeed[i];
        }

        intro.leader.name = player.actor.name;
        intro.leader.mount = intro.mount;
        intro.leader.bodySprite = player.actor.bodySprite;
        intro.leader.headSprite = player.actor.headSprite;
        intro.leader.x = 10;
        intro.leader.y = 220;
        intro.leader.targetX = 100;
        intro.leader.targetY = 220;
        intro.leader.speed = 4;
        for (int j = 0; j < intro.memberCount && j < 8; j++) {
            intro.members[j].x = j % 2 == 0 ? -40 : 280;
            intro.members[j].y = 160 + randomInt(120);
            intro.members[j].targetX = j % 2 == 0 ? 280 : -40;
            intro.members[j].targetY = intro.members[j].y;
            intro.members[j].speed = j % 2 == 0 ? 6 : 6 + randomInt(6);
        }
        transitionStep = 0;
    }

    /**
     * Moves the figure first, draws its mount, then the body raised by the mount's measured offset
     * and the name 16 pixels above that; returns whether stepToward reports arrival.
     */
    private static boolean drawFlyingFigure(Actor figure) {
        boolean done = stepToward(figure, figure.targetX, figure.targetY, figure.speed);
        int mountOffset = GameDrawer.drawAndMeasure(figure.mount, 0, 0, figure.x, figure.y);
        GameDrawer.drawFrameTransform(figure.bodySprite, figure.headSprite, 0, tickCount, 0, figure.x, figure.y + mountOffset);
        GameDrawer.drawOutlinedText(figure.name, figure.x, (figure.y + mountOffset) - 16, viewport, 0xffffff, 0);
        return done;
    }

    /**
     * One frame of the sky flight. Before step 100, or while nothing is to be loaded, panels drift
     * and loop and members fly in one at a time; from step 100 with pendingLoad set it runs one
     * loading step per frame with only the leader shown, and at 100 percent it resets and enters
     * state 7.
     */
    protected static final void drawTransition() {
        fillRect(viewport.x, viewport.y, viewport.width, viewport.height, 3046896);
        if (transitionStep >= 100 && pendingLoad) {
            if (advanceLoading() >= 100) {
                resetScene();
                resetInput();
                setGameState(7);
                pendingLoad = false;
                return;
            } else {
                drawFlyingFigure(intro.leader);
                return;
            }
        }
        for (int i = 0; i < 4; i++) {
            boolean reachedTarget = stepToward(panelRects[i], panelRects[i].targetX, panelRects[i].targetY, panelStep[i]);
            if (reachedTarget) {
                panelRects[i].x = panelOriginX[i];
                panelRects[i].y = panelOriginY[i];
                panelRects[i].targetX = panelOffsetX[i];
                panelRects[i].targetY = panelSpeed[i];
            }
            drawSpriteAt(GameDrawer.getObjectData(519005, 84, 23), panelRects[i].x, panelRects[i].y, 84, 84, 23, 0, 0, 0);
            if (i == 1) {
                // intro.arrived moves on only when the current member arrives, so the next member
                // starts after the previous one lands.
                if (intro.arrived < intro.memberCount && intro.arrived < 8 && drawFlyingFigure(intro.members[intro.arrived])) {
                    intro.arrived++;
                }
                // The leader is drawn after the second panel, so later panels cover it.
                drawFlyingFigure(intro.leader);
            }
        }
        transitionStep++;
    }

    /**
     * Only in state 7. With the guide bar on, the view loses 16 pixels and starts at y 48 below a
     * bar at y 32 to 47 showing chatLine; otherwise it starts at y 32 with the full panel height.
     * Returns whether the bar was drawn.
     */
    protected static final boolean drawDialogue() {
        if (getGameState() != 7) {
            return false;
        }
        chatBarShown = false;
        if (chatMode == 2 && chatActive && getGameState() == 7) {
            setViewSize(screenWidth, panelHeight - 16);
            setViewport(0, 48, camera.width, camera.height);
            fillRect(0, 32, screenWidth, 16, 0xff0000);
            drawLine(0, 47, screenWidth, 47, 0x640000);
            drawShadowText(chatLine, halfWidth, 34, 0xffffff, 0);
            chatBarShown = true;
            return true;
        }
        setViewSize(screenWidth, panelHeight);
        setViewport(0, 32, camera.width, camera.height);
        return false;
    }

    /**
     * One tick of the map: movement, camera, compass, tiles and objects, portals, draw lists,
     * wandering, party paths, name choice, actors and overlays, collectibles, banners and timeout,
     * then triggers, exit checks, the waiting indicator and a position report. The order matters:
     * the camera is centred before drawing, and checkTriggers runs after the draw lists and camera
     * are up to date.
     */
    protected static final void updateFrame() {
        // The loop body runs once; both breaks only leave the block, so the steps after the loop
        // run on every call.
        do {
            idleTicks++;
            if (idleTicks >= 255) {
                idleTicks = 255;
            }
            int cameraOffsetY = 24;
            // A mounted player is centred 48 pixels higher than one on foot.
            if (player.actor.mount == 0) {
                if (moveDirection > 0) {
                    int nextX = player.actor.x;
                    int nextY = player.actor.y;
                    // A key walk only advances while the action is 2, as set by the direction
                    // keys, moving speed pixels in the facing direction; moveActor turns or stops
                    // the player at blocked tiles.
                    switch (player.actor.action) {
                        case 2:
                            switch (facing) {
                                case 12:
                                    nextY = player.actor.y - player.actor.speed;
                                    break;

                                case 13:
                                    nextY = player.actor.y + player.actor.speed;
                                    break;

                                case 14:
                                    nextX = player.actor.x - player.actor.speed;
                                    break;

                                case 15:
                                    nextX = player.actor.x + player.actor.speed;
                                    break;
                            }
                            break;
                    }
                    moveActor(player.actor, nextX, nextY);
                } else if (moveDirection == 0) {
                    // Path following marks moveLocked while a path index remains; advancePath
                    // clears it at the end.
                    if (player.pathIndex >= 0) {
                        moveLocked = true;
                        advancePath(player);
                    }
                }
                cameraOffsetY = 24;
            } else {
                cameraOffsetY = 48;
            }
            centerCamera(player.actor.x, player.actor.y, cameraOffsetY);
            if (compassVisible) {
                Effect ring = findEffect(9900006);
                int newRing = 0;
                int px = player.actor.x;
                int py = player.actor.y;
                Position probe = new Position();
                int diffX = px - compassTargetX;
                int diffY = py - compassTargetY;
                int distanceSquared = (diffX * diffX) + (diffY * diffY);
                // The ring is only aimed when the target is more than 48 pixels away (48² = 2304);
                // closer than that it stays as it was.
                if (distanceSquared > 2304) {
                    probe.x = px;
                    probe.y = py;
                    stepToward(probe, compassTargetX, compassTargetY, 2);
                    // the ring slot matching the step taken towards the target
                    int k = 0;
                    while (k < 16 && (probe.x != px + ringDx[k] || probe.y != py + ringDy[k])) {
                        k++;
                    }
                    // If the probe matches no slot, slot 0, straight above, is used.
                    if (k < 16) {
                        newRing = k;
                    }
                    if (ring == null) {
                        ring = createEffect(9900006, 9900006, newRing, 0, toScreenX(px + ringX[newRing]), toScreenY(py + ringY[newRing]));
                        addEffectAt(ring, 1, true);
                    } else {
                        ring.animation = newRing;
                        ring.x = toScreenX(px + ringX[newRing]);
                        ring.y = toScreenY(py + ringY[newRing]);
                    }
                }
            }
            int anim = 0;
            int group = anim;
            setClip(viewport.x, viewport.y, viewport.width, viewport.height);
            drawTileLayer();
            drawObjects(currentMap.objects, currentMap.objectCount);
            // Portals overlapping the camera are drawn with group 1 when locked and group 0
            // otherwise, with their label to the lower right.
            FrameSet pau = GameDrawer.getFrameSet(9900001);
            if (pau != null) {
                anim = tickCount;
                for (int i = 0; i < mapInfo.portalCount; i++) {
                    Rect rect = scratchRect;
                    rect.set(mapInfo.portals[i].x + pau.left, mapInfo.portals[i].y + pau.top, pau.right - pau.left, pau.bottom - pau.top);
                    int result = rectOverlap(camera, rect);
                    if (result != 0) {
                        int screenX = toScreenX(mapInfo.portals[i].x);
                        int screenY = toScreenY(mapInfo.portals[i].y);
                        if (mapInfo.portals[i].locked) {
                            group = 1;
                        } else {
                            group = 0;
                        }
                        GameDrawer.drawFrameWithFlag(9900001, group, anim, 0, screenX, screenY, false);
                        GameDrawer.drawOutlinedText(mapInfo.portals[i].label, screenX + 26, screenY + 30, viewport, 0xa0, 0xffffff);
                    }
                }
            }
            // Effects are updated with 1 before the actors are drawn and with 0 after them.
            updateEffects(1);
            refreshSlots();
            if (player.actor.mode != 0xff) {
                addToDrawList(player.actor);
            }
            anim = 0;
            for (int i = 0; i < actorCount; i++) {
                if (actors[i].id == 0) {
                    continue;
                }
                int actorMode = actors[i].mode;
                // A wanderer walks entry ((animOffset + tickCount) / 8) % 20 of pattern
                // wanderPattern % 4, 3 pixels per frame: animOffset 5, tickCount 100 and pattern 1
                // give entry 13, which is 0, so it stands.
                if (actors[i].wanderPattern != 0) {
                    Actor npc = actors[i];
                    int seq = (npc.animOffset + tickCount) / 8;
                    anim = seq % 20;
                    seq = npc.wanderPattern;
                    int move = animFrames[seq % 4][anim];
                    switch (move) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            int px = npc.x + (dirDx[move] * 3);
                            int py = npc.y + (dirDy[move] * 3);
                            moveActor(npc, px, py);
                            npc.action = 2;
                            break;

                        default:
                            npc.action = 0;
                            break;
                    }
                }
                if (actorMode != 0xff) {
                    addToDrawList(actors[i]);
                }
            }
            // Stops at the first null cell. Members still moving, or in a nonzero mode, are drawn;
            // a member that has stopped in mode 0 is removed.
            for (int i = 0; i < 24; i++) {
                if (gridCells[i] == null) {
                    break;
                }
                if (gridCells[i].actor.id != 0) {
                    advancePath(gridCells[i]);
                    if (gridCells[i].actor.mode != 0 || gridCells[i].pathIndex != -1) {
                        addToDrawList(gridCells[i].actor);
                    } else {
                        // release sprites no other member or the player still uses
                        GridState member = gridCells[i];
                        boolean canReleaseBody = true;
                        boolean canReleaseHead = true;
                        boolean canReleaseWeapon = true;
                        for (int j = 0; j < 24; j++) {
                            if (member != gridCells[j]) {
                                if (member.actor.bodySprite == gridCells[j].actor.bodySprite) {
                                    canReleaseBody = false;
                                }
                                if (member.actor.headSprite == gridCells[j].actor.headSprite) {
                                    canReleaseHead = false;
                                }
                                if (member.actor.weaponSprite == gridCells[j].actor.weaponSprite) {
                                    canReleaseWeapon = false;
                                }
                            }
                        }
                        if (member.actor.bodySprite == player.actor.bodySprite) {
                            canReleaseBody = false;
                        }
                        if (member.actor.headSprite == player.actor.headSprite) {
                            canReleaseHead = false;
                        }
                        if (member.actor.weaponSprite == player.actor.weaponSprite) {
                            canReleaseWeapon = false;
                        }
                        if (canReleaseBody) {
                            GameDrawer.unloadFrameSet(member.actor.bodySprite);
                        }
                        if (canReleaseHead) {
                            GameDrawer.unloadFrameSet(member.actor.headSprite);
                        }
                        if (canReleaseWeapon) {
                            GameDrawer.unloadFrameSet(member.actor.weaponSprite);
                        }
                        dispose(gridCells[i]);
                    }
                }
            }
            // Each listed actor's squared distance to the player is stored in its slot and its
            // name hidden; up to five are shown directly.
            if (idleTicks >= 10) {
                int count = 0;
                int slot = 0;
                for (int i = 0; i < 22; i++) {
                    Actor ob = drawSlotsA[i].actor;
                    if (ob != null) {
                        int dx = ob.x - player.actor.x;
                        int dy = ob.y - player.actor.y;
                        int distanceSquared = (dx * dx) + (dy * dy);
                        drawSlotsA[i].distance = distanceSquared;
                        ob.showName = false;
                        count++;
                    }
                }
                // show names of at most the five nearest actors
                if (count <= 5) {
                    for (int i = 0; i < 22; i++) {
                        Actor ob = drawSlotsA[i].actor;
                        if (ob != null) {
                            ob.showName = true;
                        }
                    }

                } else {
                    // Five passes each pick the nearest actor whose name is not yet shown,
                    // skipping category 1 type 5; with equal distances the later slot wins because
                    // of <=.
                    for (count = 0; count < 5; count++) {
                        int minDist = Integer.MAX_VALUE;
                        int index = -1;
                        for (slot = 0; slot < 22; slot++) {
                            Actor ob = drawSlotsA[slot].actor;
                            if (ob == null) {
                                continue;
                            }
                            if (ob.showName) {
                                continue;
                            }
                            if (ob.category == 1) {
                                if (ob.type == 5) {
                                    continue;
                                }
                            }
                            if (drawSlotsA[slot].distance <= minDist) {
                                minDist = drawSlotsA[slot].distance;
                                index = slot;
                            }
                        }
                        if (index != -1) {
                            drawSlotsA[index].actor.showName = true;
                        }
                    }
                }
            }
            // Bodies are drawn back to front, then the NPC map objects over them, then mounted
            // actors, then the overlays of the second pass.
            drawSprites(0);
            drawObjects(currentMap.npcs, currentMap.npcCount);
            updateAnimSlots();
            drawSprites(1);
            updateEffects(0);
            Effect waveTimer = null;
            int handleX = 0;
            int handleY = 0;
            int lines = 0;
            updateCollectibles();
            setClip(fullRect.x, fullRect.y, fullRect.width, fullRect.height);
            waveTimer = findEffect(9900003);
            // The title shows only between frame 5 and interval - 3 of the banner effect from
            // resumeMap: with interval 30, frames 5 to 27.
            if (waveTimer != null) {
                if (waveTimer.frame > 4 && waveTimer.frame < waveTimer.interval - 2) {
                    handleX = halfWidth;
                    handleY = (viewport.y + viewport.height) - 30 - 6;
                    lines = 0;
                    GameDrawer.drawDoubleText(mapInfo.title, handleX, handleY, lines);
                }
            }
            // While the guide bar is on, transition 200 reapplies the view layout, and unread
            // messages draw the alert box and sprite unless an auto walk holds a path lock.
            if (chatBarShown) {
                if (transition == 200) {
                    drawDialogue();
                }
                if (unreadMessages != 0) {
                    fillRect(viewport.width - 20, 32, 20, 15, 0xff0000);
                    if (!autoWalk || !moveLocked) {
                        GameDrawer.drawFrameWithFlag(alertSprite, 0, tickCount, 0, viewport.width - 8, viewport.y - 8, true);
                    }
                }
            }
            // resumeMap sets enterTime to 0, so the first frame on the map stamps it; the battle
            // delay and this 2000 ms check both count from it.
            if (mapInfo.enterTime == 0) {
                mapInfo.enterTime = currentTime();
            }
            // Request 207 is sent at most once per map entry, since load phase 3 clears the flag.
            if (!timeoutWarned && (currentTime() - mapInfo.enterTime) > 2000) {
                sendSimpleRequest(207, false);
                timeoutWarned = true;
                break;
            }
            break;
        } while (true);
        // Runs every frame with canInteract true, so portals and battles fire without input.
        checkTriggers(true);
        updateFollowCamera();
        if (choicePending || waiting) {
            GameDrawer.drawFrameWithFlag(9900011, 0, tickCount, 0, halfWidth, viewport.y + (viewport.height / 2) + 12 + 24, true);
        }
        // Reports the player's status and position on the tick where tickCount % 420 is 20, once
        // every 420 ticks.
        if ((tickCount % 420) == 20) {
            sendRequest(200, player.actor.status, player.actor.x, player.actor.y, 0, 0, false);
        }
        // transition 200 drops to 100 after one frame has seen it.
        if (transition == 200) {
            transition = 100;
        }
    }

    /**
     * Draws the minimap frame, plus two sprites and the title on screens wider than 240. In state
     * 7 it places a dot for each party member, active actor and portal and a cross for the player,
     * each scaled into the 40 by 28 area: with a pixel width of 480, x 240 maps to 193 + 20 = 213.
     */
    protected static final void drawMinimap() {
        int i = 0;
        fillRect(minimapRect.x - 1, minimapRect.y, minimapRect.width + 4, minimapRect.height + 4, 987925);
        if (screenWidth > 240) {
            i = 240;
            drawSprite(10, i, 0, 256, 0, 0);
            i = 254;
            drawSprite(11, i, 0, 256, 0, 0);
            GameDrawer.drawDoubleText(mapInfo.title, 280, 10, 0xffff00);
        }
        int px = 0;
        int py = 0;
        if (currentMap.pixelWidth > 0) {
            if (currentMap.pixelHeight > 0) {
                if (getGameState() != 7) {
                    return;
                }
                for (int n = 0; n < 24; n++) {
                    if (gridCells[n].actor.id != 0) {
                        px = gridCells[n].actor.x;
                        py = gridCells[n].actor.y;
                        fillRect(minimapRect.x + (px * minimapRect.width / currentMap.pixelWidth),
                                minimapRect.y + (py * minimapRect.height / currentMap.pixelHeight), 3, 3, 0xcccccc);
                    }
                }
                for (int n = 0; n < actorCount; n++) {
                    px = 0;
                    py = 0;
                    if (actors[n].id != 0 && actors[n].mode == 0) {
                        px = actors[n].x;
                        py = actors[n].y;
                        px = minimapRect.x + ((px * minimapRect.width) / currentMap.pixelWidth);
                        py = minimapRect.y + ((py * minimapRect.height) / currentMap.pixelHeight);
                        // Actors whose status is above 5,000,000, the same test drawSprites uses,
                        // get a 4 by 4 dot outlined on every fourth tick.
                        if (actors[n].status > 0x4c4b40) {
                            fillRect(px, py, 4, 4, 0xffff00);
                            if ((tickCount % 4 == 0)) {
                                drawRect(px, py, 4, 4, 0xf800);
                            }
                        } else if (actors[n].type == 1) {
                            fillRect(px, py, 3, 3, 0xff0000);
                        } else if (actors[n].type == 2) {
                            fillRect(px, py, 4, 4, 16744192);
                        }
                    }
                }
                for (int n = 0; n < mapInfo.portalCount; n++) {
                    px = 0;
                    py = 0;
                    px = mapInfo.portals[n].x;
                    py = mapInfo.portals[n].y;
                    px = minimapRect.x + ((px * minimapRect.width) / currentMap.pixelWidth);
                    py = minimapRect.y + ((py * minimapRect.height) / currentMap.pixelHeight);
                    fillRect(px, py, 3, 3, 0xf0f0);
                    putPixel(px - 1, py - 1, 2014);
                    putPixel(px + 3, py - 1, 2014);
                    putPixel(px + 3, py + 3, 2014);
                    putPixel(px - 1, py + 3, 2014);
                }
                px = minimapRect.x + ((player.actor.x * minimapRect.width) / currentMap.pixelWidth);
                py = minimapRect.y + ((player.actor.y * minimapRect.height) / currentMap.pixelHeight);
                drawLine(px - 1, py + 2, px + 3, py + 2, 0xffffff);
                drawLine(px + 1, py, px + 1, py + 4, 0xffffff);
                putPixel(px, py + 1, 0xf7de);
                putPixel(px + 2, py + 1, 0xf7de);
                putPixel(px + 2, py + 3, 0xf7de);
                putPixel(px, py + 3, 0xf7de);
                return;
            }
        }
    }

    /**
     * Nothing is drawn unless an event is pending; event 2 uses source offsets 0 and 0, event 3
     * uses 48 and 28, and any other uses 24 and 14. The second icon swaps frames every 3 ticks,
     * the third every 2 ticks.
     */
    protected static final void drawHudIcons() {
        int sy = 24;
        int sx = 14;
        if (pendingEvent == 0) {
            return;
        }
        switch (pendingEvent) {
            case 2:
                sy = 0;
                sx = 0;
                break;

            case 3:
                sy = 48;
                sx = 28;
                break;
        }
        drawImagePart(63, 144, 8, 24, 21, 0, sy, 0);
        drawImagePart(64, 162, 4, 14, 14, 0, sx, tickCount / 3 % 2 == 0 ? 0 : 14);
        drawImagePart(65, 165, 17, 7, 10, 0, tickCount / 2 % 2 == 0 ? 0 : 7, 0);
    }

    /**
     * Tries 16 random tiles in view and puts the player on the centre of the first walkable one:
     * with viewCols 12, k = 25 is one column and two rows from the camera's tile. If none is
     * walkable, the player goes to the centre of the middle tile of the view without a check.
     */
    protected static final void placeOnFreeTile() {
        int k = 0;
        for (int i = 0; i < 16; i++) {
            k = randomInt(viewCols * viewRows);
            int tileX = camera.x / 24 + (k % viewCols);
            int tileY = camera.y / 24 + (k / viewCols);
            if (isWalkable(tileY, tileX)) {
                player.actor.x = (tileX * 24) + 12;
                player.actor.y = (tileY * 24) + 12;
                return;
            }
        }

        player.actor.x = ((camera.x / 24) + (viewCols / 2)) * 24 + 12;
        player.actor.y = ((camera.y / 24) + (viewRows / 2)) * 24 + 12;
    }

    protected static final int getMapId() {
        return currentMap.id;
    }

    /**
     * The player goes to the spawn point only when the map id differs or explicit bounds have
     * changed; otherwise the position is kept.
     */
    protected static final void syncPlayerToMap() {
        boolean changed = false;
        if (currentMap.id != mapInfo.mapId) {
            changed = true;
        } else if (mapInfo.useBounds) {
            if (currentMap.left != mapInfo.left || currentMap.top != mapInfo.top
                    || currentMap.right != mapInfo.right || currentMap.bottom != mapInfo.bottom) {
                changed = true;
            }
        }
        if (changed == true) {
            player.actor.x = mapInfo.spawnX;
            player.actor.y = mapInfo.spawnY;
        }
    }

    /**
     * Tries the first count offsets of a turn set around the target's tile and moves the target by
     * whole tiles to the first walkable one, keeping its position within the tile: a target at
     * (100, 50) with offset 1 moves to (100, 26).
     */
    private static boolean tryStep(int[] candidates, int count) {
        int col = 0, row = 0, cell = 0;
        for (int i = 0; i < count; i++) {
            col = player.actor.targetX / 24;
            row = player.actor.targetY / 24;
            if (isWalkable(row + neighborY[candidates[i]],
                    col + neighborX[candidates[i]]) == true) {
                player.actor.targetY += neighborY[candidates[i]] * 24;
                player.actor.targetX += neighborX[candidates[i]] * 24;
                return true;
            }
        }

        return false;
    }

    /**
     * A mounted player only has its mount reapplied. On foot, a blocked target is moved to a
     * nearby walkable tile first, then findPath plans the walk and moveDirection 0 lets
     * updateFrame follow it.
     */
    protected static final void steerPlayer() {
        if (player.actor.mount != 0) {
            setActorState(player.actor, player.actor.mount);
            return;
        }
        boolean wantUp;
        boolean wantDown;
        boolean wantLeft;
        boolean wantRight;

        // wantUp is true when the target lies below the player, and turnSetUp then tries the tiles
        // above the target, so the sides facing the player come first, then the others. The first
        // pass tries only the three adjacent tiles of each side and the second all eight. If none
        // is free the target stays as it was.
        if (isWalkable(player.actor.targetY / 24, player.actor.targetX / 24) == false) {
            wantUp = player.actor.y < player.actor.targetY;
            wantDown = player.actor.y > player.actor.targetY;
            wantLeft = player.actor.x < player.actor.targetX;
            wantRight = player.actor.x > player.actor.targetX;
            int[] fallbacks = new int[] { 3, 8 };
            for (int i = 0; i < fallbacks.length; i++) {
                if ((wantUp == true) && (tryStep(turnSetUp, fallbacks[i]))) {
                    break;
                }
                if ((wantDown == true) && (tryStep(turnSetDown, fallbacks[i]))) {
                    break;
                }
                if ((wantLeft == true) && (tryStep(turnSetLeft, fallbacks[i]))) {
                    break;
                }
                if ((wantRight == true) && (tryStep(turnSetRight, fallbacks[i]))) {
                    break;
                }
                if ((wantUp == false) && (tryStep(turnSetUp, fallbacks[i]))) {
                    break;
                }
                if ((wantDown == false) && (tryStep(turnSetDown, fallbacks[i]))) {
                    break;
                }
                if ((wantLeft == false) && (tryStep(turnSetLeft, fallbacks[i]))) {
                    break;
                }
                if ((wantRight == false) && (tryStep(turnSetRight, fallbacks[i]))) {
                    break;
                }
            }
        }
        findPath(player);
        moveDirection = 0;
    }

    /**
     * For each side of the target: the three adjacent tiles, straight across first, then five
     * tiles at distance 2 on that side, nearest to the axis first.
     */
    private static final int[] turnSetUp = {1, 0, 2, 10, 9, 11, 12, 8};
    private static final int[] turnSetDown = {5, 6, 4, 18, 19, 17, 16, 20};
    private static final int[] turnSetLeft = {7, 6, 0, 22, 23, 21, 20, 8};
    private static final int[] turnSetRight = {3, 4, 2, 14, 13, 15, 16, 12};

    /**
     * Sends the request for the pending event and clears it; any other event value stays pending
     * and nothing is sent.
     */
    private static void openMenuForState() {
        switch (pendingEvent) {
            case 1:
            case 2:
                pendingEvent = 0;
                sendRequest(1023, eventValue, 0, 0, 0, 0, true);
                return;

            case 3:
                pendingEvent = 0;
                sendRequest(1171, 2, 0, 0, 0, 0, true);
                return;

            case 5:
                pendingEvent = 0;
                sendRequest(91, eventValue, 0, 0, 0, 0, true);
                return;
        }
    }

    /**
     * Shows the status panel from index 0 at the origin with a timer of 25.
     */
    private static void resetAvatarState() {
        statusPanel.visible = true;
        statusPanel.timer = 25;
        statusPanel.index = 0;
        statusPanel.posX = 0;
        statusPanel.posY = 0;
    }

    /**
     * Only data 0 stops movement; other values are ignored.
     */
    protected static final void onReset(int data) {
        if (data == 0) {
            cancelMoveAndEvents();
        }
    }

    /**
     * During an auto walk on a locked path at level 10 or below, shows the three-line screen from
     * texts 213 to 215 with delay 0x320 and returns true so the caller drops the input; otherwise
     * stops all movement and returns false so the new input is used.
     */
    private static boolean tryStartBattle() {
        if ((autoWalk == true) && (moveLocked == true) && (player.actor.level <= 10)) {
            String line1 = getText(213);
            String line2 = getText(214);
            String line3 = getText(215);
            int delay = 0x320;
            GameDrawer.startScreen(line1, line2, line3, delay);
            return true;
        }
        cancelMoveAndEvents();
        return false;
    }

    /**
     * Only with the guide bar on and no auto walk on a locked path; choicePending keeps the
     * waiting indicator up until the answer to 231 arrives.
     */
    private static void showChoice() {
        if (chatBarShown) {
            if ((autoWalk == true) && (moveLocked == true)) {
                return;
            }
            choicePending = true;
            sendRequest(231, unreadMessages, 0, 0, 0, 0, true);
        }
    }

    /**
     * handlePointer always sees the event first; everything else is ignored while waiting, while
     * the player is hidden or mounted, or while mapState is not 0. Type 1 only runs
     * tryStartBattle, type 0 is a key, type 2 a tap, and any other type ends here.
     */
    protected static final void onPointer(int source, int type, int x, int y) {
        handlePointer(source, type, x, y);
        if (waiting || player.actor.mode == 0xff || mapState != 0 || player.actor.mount != 0) {
            return;
        }
        // Any accepted input lets the tap marker finish once and free itself.
        Effect waveTimer = findEffect(9900004);
        if (waveTimer != null) {
            waveTimer.loops = 1;
            waveTimer.autoRelease = true;
        }
        if (type == 1) {
            if (tryStartBattle()) {
                return;
            }
            return;
        }
        if (type != 2) {
            if (type == 0) {
                // x carries the key code here
                switch (x) {
                    case 1:
                        setGameMode(2);
                        return;

                    case 2:
                        openMenuForState();
                        return;

                    case 3:
                        setGameMode(3);
                        return;

                    case 4:
                        sendSimpleRequest(1150, true);
                        return;

                    case 5:
                        showChoice();
                        return;

                    case 6:
                        resetAvatarState();
                        return;

                    case 8:
                        sendRequest(6209, 0, 0, 0, 0, 0, true);
                        return;

                    case 10:
                        setGameMode(5);
                        return;

                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        // A direction key sets action 2 and both direction codes, which
                        // updateFrame's key walk then follows each frame.
                        if (!tryStartBattle()) {
                            player.actor.action = 2;
                            facing = x;
                            moveDirection = x;
                        }
                        break;

                    case 17:
                        setGameMode(1);
                        return;

                    case 18:
                        if (chatStrip.selected != 0) {
                            resetSelection3();
                            setGameState(21);
                        }
                        return;

                    case 20:
                        checkTriggers(false);
                        return;
                }
                return;
            } else {
                return;
            }
        }
        // Two fixed top-bar buttons, at x 144 to 171 and 116 to 143.
        if (hitRect(sharedRect(144, 0, 28, 32), x, y)) {
            openMenuForState();
            return;

        }
        if (hitRect(sharedRect(116, 0, 28, 32), x, y)) {
            sendRequest(6209, 0, 0, 0, 0, 0, true);
            return;
        }

        if (chatBarShown) {
            // A 40-pixel band centred on the top of the viewport answers the guide bar.
            if (hitRect(sharedRect(0, viewport.y - 20, viewport.width, 40), x, y)) {
                showChoice();
                return;
            }
        }
        // The rest of the top strip opens mode 2 left of x 180 and mode 3 from there on.
        if (y < 32) {
            if (x < 180) {
                setGameMode(2);
                return;
            } else {
                setGameMode(3);
                return;
            }
        } else if (y >= 32 && y < chatStrip.top) {
            boolean hit = false;
            int markerX = 0;
            int markerY = 0;
            Effect marker = findEffect(9900002);
            if (marker == null) {
                hit = false;
            } else {
                markerX = marker.x;
                markerY = marker.y;
                if (marker.anchorMode == 1) {
                    markerX = toScreenX(marker.x);
                    markerY = toScreenY(marker.y);
                }
                // The hit box is 40 pixels wide, centred on the marker, reaching 52 pixels up from
                // it.
                hit = hitRect(sharedRect((markerX - 20), (markerY - 52), 40, 52), x, y);
            }
            if (hit) {
                checkTriggers(false);
                return;

            }
            if (!tryStartBattle()) {
                // The tap becomes a world target: tap (130, 90) with camera (200, 100) and
                // viewport at (0, 32) gives (330, 158); a walkable target puts the marker at its
                // tile centre (324, 156).
                player.actor.targetX = x + camera.x - viewport.x;
                player.actor.targetY = y + camera.y - viewport.y;
                int targetX = player.actor.targetX;
                int targetY = player.actor.targetY;
                int blocked = 1;
                if (isWalkable(targetY / 24, targetX / 24) == true) {
                    blocked = 0;
                    targetX = (targetX / 24) * 24 + 12;
                    targetY = (targetY / 24) * 24 + 12;
                }
                marker = findEffect(9900004);
                // A walkable target gets a looping marker; a blocked one plays once and frees
                // itself.
                if (marker == null) {
                    marker = createEffect(9900004, 9900004, blocked, 0, targetX, targetY);
                    marker.layer = (blocked == 0 ? 1 : 0);
                    marker.anchorMode = 1;
                    if (blocked == 0) {
                        addEffectAt(marker, -1, false);
                    } else {
                        addEffectAt(marker, 1, true);
                    }
                } else {
                    marker.x = targetX;
                    marker.y = targetY;
                    if (blocked == 0) {
                        marker.loops = -1;
                        marker.autoRelease = false;
                    } else {
                        marker.loops = 1;
                        marker.autoRelease = true;
                    }
                }

                // steerPlayer may still move player.actor.targetX and Y to a free tile near a
                // blocked target.
                steerPlayer();
            }
        } else if (y > chatStrip.top - 10 && y < chatStrip.top + 30 && x < 100) {
            if (x < 40) {
                setGameMode(1);
            } else {
                resetAvatarState();
            }
            return;
        } else if (y > screenHeight - 55 && x > 210 && chatStrip.selected != 0) {
            resetSelection3();
            setGameState(21);
            return;
        } else if (y > chatStrip.top + 22) {
            setGameMode(5);
            return;
        }
    }

    protected static final void clearEntities() {
        dispose(mapInfo);
    }

    /**
     * Each actor's body frame set is unloaded before the list is disposed and set to null;
     * actorCount drops to 0 so the loops over actors stop reading it.
     */
    protected static final void clearActors() {
        for (int i = 0; i < actorCount; i++) {
            Actor[] list = actors;
            GameDrawer.unloadFrameSet(actors[i].bodySprite);
        }

        actorCount = 0;
        disposeAll(actors);
        actors = null;
    }

    /**
     * Drops the decoded images and frame parts, then disposes currentMap.
     */
    protected static final void unloadMap() {
        for (int i = 0; i < currentMap.bitmapCount; i++) {
            currentMap.bitmaps[i].image = null;
        }

        for (int i = 0; i < currentMap.animCount; i++) {
            for (int j = 0; j < currentMap.animations[i].frameCount; j++) {
                currentMap.animations[i].frames[j].parts = null;
            }
            currentMap.animations[i].frames = null;
        }
        dispose(currentMap);
    }

    /**
     * Clears the party, both draw lists, all effects, input and the sky-flight counters; the map
     * data stays loaded.
     */
    protected static final void resetGame()
    {
        moveDirection = -1;
        disposeAll(gridCells);
        refreshSlots();
        clearAllEffects();
        resetInput();
        resetScene();
    }

    /**
     * Unloads the map before resetting and then asks the device to collect garbage.
     */
    protected static final void restartGame() {
        unloadMap();
        resetGame();
        collectGarbage();
    }

    /**
     * Stops only a key walk; path following (moveDirection 0) keeps going.
     */
    protected static final void cancelPath()
    {
        if (moveDirection != 0) {
            moveDirection = -1;
            player.actor.action = 0;
        }
    }

    /**
     * When isValidDownloadKey reports false, it stores the map id, runs command 702, keeps
     * returnState in gameState.paused and enters state 17, then returns false so the caller waits.
     */
    protected static final boolean ensureMapFile(int mapId, int returnState) {
        if (isValidDownloadKey(null, mapId, ".xym") == false) {
            selection.secondary = mapId;
            handleCommand(702);
            gameState.paused = returnState;
            setGameState(17);
            return false;
        }
        return true;
    }

    /**
     * Runs one loading step per call and returns a percentage. Phase 0 checks the file and sets
     * the view, 1 parses the map, 2 places the player and plays the arrival, 3 resets counters, 4
     * to 11 preload party bodies 0 to 7, 12 to 32 actors 0 to 20, 33 the actors from 20 on, and 34
     * clears effects.
     */
    protected static final int advanceLoading() {
        int index = 0;
        switch (loadPhase) {
            case 0:
                // A missing file keeps the phase at 0 and returns 0, so each call repeats the
                // check.
                if (ensureMapFile(mapInfo.mapId, 8) == false) {
                    loadPhase = 0;
                    return 0;
                } else {
                    setViewSize(screenWidth, panelHeight);
                    setViewport(0, 32, camera.width, camera.height);
                }
                break;

            case 1:
                loadMapFile(mapInfo.mapId);
                break;

            case 2:
                if (isWalkable(player.actor.y / 24, player.actor.x / 24) != true) {
                    placeOnFreeTile();
                }
                if (currentMap.id != mapInfo.mapId) {
                    currentMap.id = mapInfo.mapId;
                }
                // The arrival is played only when coming by transport or flight, not on foot (0)
                // or after a jump (3); mapState then goes back to 0.
                if ((mapState != 0) && (mapState != 3)) {
                    setFocus(true);
                }
                mapState = 0;
                index = 0;
                for (int i = 0; i < mapInfo.portalCount; i++) {
                    if (mapInfo.portals[i].locked != true) {
                        GameDrawer.getObjectData(mapInfo.portals[i].imageId + 0x27100, 50, 50);
                    }
                }

                break;

            case 3:
                timeoutWarned = false;
                idleTicks = 0;
                moveDirection = -1;
                break;

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                index = loadPhase - 4;
                if (gridCells[index].actor.id != 0) {
                    GameDrawer.getFrameSet(gridCells[index].actor.bodySprite);
                }
                break;

            case 33:
                for (int i = 20; i < actorCount; i++) {
                    if (actors[i].id != 0) {
                        GameDrawer.getFrameSet(actors[i].bodySprite);
                    }
                }
                break;

            case 34:
                clearAllEffects();
                break;
        }

        if (loadPhase >= 12 && loadPhase <= 32 && (index = loadPhase - 12) < actorCount && actors[index].id != 0) {
            GameDrawer.getFrameSet(actors[index].bodySprite);
        }
        // Phase 34 and later return 100 and hold at 35, so further calls do nothing until
        // resumeMap sets the phase back to 0.
        if (loadPhase >= 34) {
            loadPhase = 35;
            return 100;
        }
        // The percentage is read after the increment: finishing phase 10 gives 11 * 3 - 3 = 30.
        loadPhase++;
        return (loadPhase * 3) - 3;
    }

    /**
     * Uses the same formula as advanceLoading, clamped to 0 to 100 pixels inside a 100-pixel box
     * centred on rx; at loadPhase 20 the bar is 57 pixels wide.
     */
    protected static final void drawProgressBar(int rx, int ry) {
        int lx = rx - 50;
        int lw = (loadPhase * 3) - 3;
        if (lw > 100) {
            lw = 100;
        } else if (lw < 0) {
            lw = 0;
        }
        drawSelectionBox(lx, ry, 100, 6, lw, 6745087, 0x66, 0xffffff);
    }

    /**
     * Advances loading once per frame and enters state 7 at 100 percent. While the file is missing
     * the view stays blank; right after phase 0, or while transition is 200, a tip cycles through
     * texts 146 to 162 with tickCount; otherwise the player's figure and the progress bar show
     * above an untouched 31-pixel bottom strip.
     */
    protected static final void drawLoading() {
        if (advanceLoading() >= 100) {
            setGameState(7);
        } else if (loadPhase == 0) {
            fillRect(viewport.x, viewport.y, viewport.width, viewport.height, 0);
        } else {
            if ((loadPhase != 1) && (transition != 200)) {
                fillRect(viewport.x, viewport.y, viewport.width, viewport.height - 31, 0);
                drawActor(player.actor, halfWidth, viewport.y + viewport.height - 80);
                drawProgressBar(halfWidth, viewport.y + viewport.height - 50);
            } else {
                fillRect(viewport.x, viewport.y, viewport.width, viewport.height, 0);
                drawCenteredText(getText(146 + (tickCount % 17)), halfWidth, viewport.y + viewport.height - 30, 8229787);
                drawLoadingTip();
            }
        }
    }

    /**
     * Restarts the loading counter. If the loaded map matches mapInfo and has tiles, it shows the
     * title banner unless the timeout was already reported, refreshes the bounds, starts a pending
     * walk and resets enterTime; otherwise it unloads any old map and goes to loading state 8.
     */
    protected static final void resumeMap() {
        drawDialogue();
        loadPhase = 0;
        if ((currentMap.id == mapInfo.mapId) && (currentMap.tiles != null)) {
            if (!timeoutWarned) {
                Effect banner = createEffect(9900003, 9900003, 0, 0, halfWidth, viewport.y + viewport.height - 30);
                addEffectAt(banner, 1, true);
            }
            updateMapBounds();
            if (pathPending) {
                steerPlayer();
                pathPending = false;
            }
            player.actor.action = 0;
            mapInfo.enterTime = 0;
        } else {
            if (currentMap.tiles != null) {
                restartGame();
            }
            resetInput();
            moveDirection = -1;
            setGameState(8);
        }
    }

    // ---- map state the server's replies fill ----
    // how the player arrives on / leaves the map: 0 walking or portal, 2 and 5..11 on transport musicIds[mapState],
    // 3 jump, 4 puff, 128 sky flight, 129 re-entry (GameEngine picks the map request by it)
    protected static int mapState;
    protected static int returnMapId;               // the map a transport exit goes to
    protected static int actorCount;                // used entries of actors
    protected static SkyFlight intro = new SkyFlight();     // the sky flight (mapState 128)
    protected static boolean autoWalk;              // walking to a guide target (request 231)
    /**
     * In chase mode checkTriggers skips the battle test against a nearby type-1 actor while the
     * player is moving along a path.
     */
    protected static boolean chaseMode;
    protected static boolean pathPending;           // steer to player.actor.targetX/Y once the map is shown
    protected static boolean choicePending;         // waiting for the guide's answer to 231
    /**
     * Copied from the portal the player takes in checkTriggers.
     */
    protected static boolean portalLocked;
    protected static boolean compassVisible;        // ring around the player pointing at compassTargetX/Y
    protected static int compassTargetX;
    protected static int compassTargetY;
    // guide bar: shown while chatMode == 2 && chatActive, text chatLine, guide id unreadMessages, alert sprite alertSprite
    protected static int chatMode;
    protected static boolean chatActive;
    protected static String chatLine;
    protected static int unreadMessages;
    protected static int alertSprite;
    private static boolean chatBarShown;            // the guide bar was drawn this frame
    /**
     * resetAvatarState shows it again with a fresh timer.
     */
    protected static StatusPanel statusPanel = new StatusPanel();

    // ---- written for the map ----
    // forgets the held direction key: after a scene change the player does not walk on by itself
    private static void resetInput() {
        moveDirection = -1;
        moveLocked = false;
    }

    // the sky-flight scene starts over: counter from 0, no flying figure has arrived yet
    private static void resetScene() {
        transitionStep = 0;
        intro.arrived = 0;
    }

    // every input event reaches the map here first: pointer events leave their position in touchX/touchY
    private static void handlePointer(int source, int type, int x, int y) {
        if (type == 2 || type == 3) {
            touchX = x;
            touchY = y;
        }
    }

    // the NPC the talk (act 205) is with: the dialog sends its id back with the chosen option
    private static void setTalkTarget(int id) {
        npcTalkState.npcId = id;
    }

    // under the tip of a full redraw of the loading screen: the player's figure and the progress bar
    private static void drawLoadingTip() {
        drawActor(player.actor, halfWidth, viewport.y + viewport.height - 80);
        drawProgressBar(halfWidth, viewport.y + viewport.height - 50);
    }

    /**
     * Called by restartGame after unloadMap and resetGame have dropped the map data.
     */
    private static void collectGarbage() { CallbackRegistry.getDevice().collectGarbage(); }
}
