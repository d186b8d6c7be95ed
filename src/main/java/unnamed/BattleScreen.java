/*
 * Runs a turn-based battle screen with eight unit slots: 0 to 3 on the left side and 4 to 7 on the
 * right, with the right side's commands picked here. setMode switches a shared mode value and
 * prepares that mode's state. paintScreen is called once per frame and both draws and advances the
 * current mode; handleInput routes keys and touches to the handler for that mode. A round goes
 * from enterUnit (slot 4 first) through the command menu into each unit's pending block, then
 * collectParty sends them and waits. When script.ready appears, MODE_EVENTS replays the script
 * through advanceEvent, setEventPhase and updateEvent, then the summary, result and wait-for-input
 * modes close the battle. All state lives in static fields shared by these methods, so the order
 * of setMode calls decides what each frame shows.
 */
package unnamed;

public final class BattleScreen extends GameMain
{

    /**
     * Command codes are also text ids: drawMenu and the target view pass them to getText for their
     * labels. The menu's order comes from PLAYER_COMMANDS, not from these values.
     */
    private static final int CMD_THROW = 169;
    private static final int CMD_ITEM = 170;
    private static final int CMD_GUARD = 171;
    private static final int CMD_BERSERK = 172;
    private static final int CMD_MOVE = 166;
    private static final int CMD_SKILL = 167;
    private static final int CMD_MAGIC = 168;

    /**
     * Modes 0 to 2 have no names. In setMode, 0 starts the opening wipe, 1 loads the map backdrop
     * and camera, and 2 resets the battle state and starts command entry at slot 4.
     */
    private static final int MODE_MENU = 3;
    private static final int MODE_TARGET_MOVE = 4;
    private static final int MODE_SKILL = 5;
    private static final int MODE_MAGIC = 6;
    private static final int MODE_TARGET_ITEM = 7;
    private static final int MODE_WAITING = 8;
    private static final int MODE_EVENTS = 9;
    private static final int MODE_SUMMARY = 10;
    private static final int MODE_RESULT = 11;
    private static final int MODE_WAIT_INPUT = 12;

    /**
     * Frame count used as eventDuration for the opening in mode 0 and for the pause after a magic
     * scene whose event.arg is 1 (setEventPhase stage 8).
     */
    private static final int ENTRANCE_DURATION = 13;

    /**
     * Default battle area: 180 px high, starting 60 px down. resetBattle makes it 192 px high on
     * screens taller than 400 px.
     */
    private static final int BATTLE_HUD_Y = 60;
    private static final int BATTLE_HUD_HEIGHT = 180;

    /**
     * Position i in this array is both the menu row i and bit i of the selected unit's flags,
     * which enables that row. So bit 0 is Move, 1 Skill, 2 Magic, 3 Throw, 4 Item, 5 Guard and 6
     * Berserk.
     */
    private static final int[] PLAYER_COMMANDS =
    {
        CMD_MOVE, CMD_SKILL, CMD_MAGIC, CMD_THROW, CMD_ITEM, CMD_GUARD, CMD_BERSERK
    };

    /**
     * Unit positions, effects and hit boxes are offsets from this rect. screenWidth is read when
     * the class initializes, and resetBattle resizes the rect in place with setRect.
     */
    private static Rect battlePanel = new Rect(0, BATTLE_HUD_Y, screenWidth, BATTLE_HUD_HEIGHT);

    /**
     * Current screen mode, written only through setMode and resetBattle. paintScreen and
     * handleInput both switch on it.
     */
    private static int mode;
    /**
     * Slot (4 to 7) whose command is being chosen. issueAction moves it forward by one.
     */
    private static int selectedUnit;
    /**
     * Highlighted target slot in the target modes: 0 to 3 for MODE_TARGET_MOVE and 4 to 7 for
     * MODE_TARGET_ITEM.
     */
    private static int cursorUnit;
    private static int menuIndex;
    /**
     * Row in the skill or magic list, and the number of rows there. skillCount bounds the
     * wraparound and the touch area in handleActionInput.
     */
    private static int skillIndex;
    private static int skillCount;
    /**
     * Slide-in offsets of the left and right detail panels. Setting them to 40 restarts the slide;
     * drawDetails adds 20 per frame up to 128.
     */
    private static int leftPanelSlide;
    private static int rightPanelSlide;
    /**
     * Script playback position: the event index, its stage and a frame counter with the stage's
     * length. eventTimer is also reused by the menu slide, the opening in mode 0 and the summary
     * roster.
     */
    private static int eventIndex;
    private static int eventStage;
    private static int eventTimer;
    private static int eventDuration;
    /**
     * Countdown for the command and waiting timers: the milliseconds left, plus the truncated
     * clock reading at the last update.
     */
    private static int confirmRemainingMs;
    private static int confirmTimer;
    /**
     * bgReady says the map backdrop loaded. showEntrance is cleared while a magic scene hides the
     * backdrop. drawTopBarBackdrop needs both to draw the map.
     */
    private static boolean bgReady;
    private static boolean showEntrance;
    private static String enemyIntroMsg;

    /**
     * Y of the sliding top bar during the opening. It eases from 0 to battlePanel.y.
     */
    private static int scrollUp = 0;

    // the battle's data: filled by the replies (battle setup, turn script, results), read here
    protected static BattleState battle = new BattleState();
    /**
     * Per-slot unit snapshot that event stages 10 and 11 copy back into battle.units.
     */
    protected static BattleParty party = new BattleParty();
    protected static BattleScript script = new BattleScript();
    /**
     * Battle results: per-slot result texts (expSlots/expTexts), the list of result codes walked
     * through by drawField and onTick, nextScene and stampFrame.
     */
    protected static BattleResult loader = new BattleResult();
    // [1] silver gourds, [2] gold gourds
    protected static int[] partyCounts = new int[3];
    // item chosen in the bag menu for the Bag command
    private static int selectedItem;
    // a dialog closed during the result roster: hand on the next result code
    private static boolean loadComplete;

    /**
     * Drops the battle and party data, the item counts, the effects and the queued commands. It
     * runs when the summary finishes and when dialog 100 leaves the battle.
     */
    private static void resetBattleData()
    {
        dispose(battle);
        dispose(party);
        clearInts(partyCounts);
        clearAllEffects();
        resetCommands();
    }

    /**
     * The intro line is text 194 with the given name filled in. The opening draws it in the top
     * bar.
     */
    protected static final void setIntroMessage(String text)
    {
        enemyIntroMsg = formatOne(getText(194), text);
    }

    /**
     * Stores the time limit and a start reading. Both are int, so the millisecond clock is
     * truncated; int subtraction wraps the same way, so differences stay correct over short gaps.
     */
    private static void startConfirmTimer(int seconds)
    {
        confirmRemainingMs = seconds * 1000;
        confirmTimer = (int) System.currentTimeMillis();
    }

    /**
     * Subtracts the time since the previous call and moves the reference forward, so calls can be
     * repeated each frame without counting time twice.
     */
    private static int getConfirmSecondsLeft()
    {
        int now = (int) System.currentTimeMillis();
        confirmRemainingMs -= now - confirmTimer;
        confirmTimer = now;
        // Division truncates toward zero, so -999 to 999 ms both show 0; the value becomes
        // negative only at -1000 ms or below. Example: 45000 ms with 1200 ms elapsed leaves 43800,
        // shown as 43.
        return confirmRemainingMs / 1000;
    }

    /**
     * Slots 8 and above, and slots whose spriteId is 0, count as empty and give null. Callers rely
     * on null to mean that no unit is there, and enterUnit uses it to stop at slot 8.
     */
    private static BattleUnit getBattleUnit(int position)
    {
        if (position >= 8)
        {
            return null;
        }

        if (battle.units[position].spriteId == 0)
        {
            return null;
        }

        return battle.units[position];
    }

    /**
     * Whether a slot can be cursored: a unit with hp above zero.
     */
    private static boolean isUnitActive(int position)
    {
        // While a right-side target is being chosen, slot 4 always counts as active, even when it
        // is down or empty. So the cursor can land on it.
        if (mode == MODE_TARGET_ITEM && position == 4)
        {
            return true;
        }

        BattleUnit unit = getBattleUnit(position);

        if (unit == null)
        {
            return false;
        }
        else if (unit.hp <= 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Reads bit `bit` of the unit's command flags, which come from enterUnit. The slot must hold a
     * unit, because its flags are read before any check.
     */
    private static boolean hasUnitFlag(int position, int bit)
    {
        BattleUnit unit = getBattleUnit(position);
        int flags = unit.flags;
        // Only bits 0 to 7 exist in the flags. Higher bits always read as off.
        if (bit >= 8)
        {
            return false;
        }

        if ((flags >> bit) % 2 != 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Sets or clears one of bits 0 to 7 of the flags. Larger bit numbers are ignored.
     */
    private static void setUnitFlag(BattleUnit unit, int bit, boolean value)
    {
        if (bit >= 8)
        {
            return;
        }

        int mask = 1 << bit;
        if (value)
        {
            unit.flags |= mask;
        }
        else
        {
            unit.flags &= ~mask;
        }
    }

    /**
     * Computes a slot's resting spot inside battlePanel. The layout depends on how many units
     * stand on that slot's side.
     */
    private static Rect computeUnitPosition(int position)
    {
        // Writes into the shared scratchRect. The caller must copy x and y before anything else
        // reuses it; applyEffects also writes scratchRect for multi-hit events.
        Rect result = scratchRect;
        // Side range: slots 0 to 3 use half 0, slots 4 to 7 use half 4. The unit count on that
        // side picks one of the layouts below.
        int center = position % 8;
        int half = 0;
        int last = 4;
        int count = 0;
        if (center >= 4)
        {
            half = 4;
            last = 8;
        }

        for (int i = half; i < last; i++)
        {
            BattleUnit unit = getBattleUnit(i);
            if (unit != null)
            {
                count++;
            }
        }

        int total = count;

        // Default spots for four units per side. Right-side x values are absolute here, but the
        // smaller layouts below measure them from screenWidth.
        int[] xs = new int[]
        {
            25, 60, 25, 60, 180, 215, 180, 215
        };
        int[] ys = new int[]
        {
            72, 84, 126, 138, 96, 108, 150, 162
        };

        // layouts for fewer units per side replace the defaults
        switch (total)
        {
            // Each case rewrites the first `total` slots of both sides. A unit in a higher slot
            // than the count keeps its default spot. Example: two units on the right put slot 5 at
            // x = screenWidth - 25, y = 135.
            case 1:
                xs[0] = 40;
                ys[0] = 105;

                xs[4] = screenWidth - 40;
                ys[4] = 105;
                break;
            case 2:
                xs[0] = 25;
                ys[0] = 75;

                xs[1] = 60;
                ys[1] = 105;

                xs[4] = screenWidth - 60;
                ys[4] = 105;

                xs[5] = screenWidth - 25;
                ys[5] = 135;
                break;
            case 3:
                xs[0] = 25;
                ys[0] = 75;

                xs[1] = 60;
                ys[1] = 100;

                xs[2] = 25;
                ys[2] = 125;

                xs[4] = screenWidth - 60;
                ys[4] = 105;

                xs[5] = screenWidth - 25;
                ys[5] = 130;

                xs[6] = screenWidth - 60;
                ys[6] = 155;
                break;
            case 4:
                xs[0] = 25;
                ys[0] = 72;

                xs[1] = 60;
                ys[1] = 84;

                xs[2] = 25;
                ys[2] = 126;

                xs[3] = 60;
                ys[3] = 138;

                xs[4] = screenWidth - 60;
                ys[4] = 96;

                xs[5] = screenWidth - 25;
                ys[5] = 108;

                xs[6] = screenWidth - 60;
                ys[6] = 150;

                xs[7] = screenWidth - 25;
                ys[7] = 162;
                break;
            default:
                break;
        }

        // Left spots move right by insetX and right spots move left by it, keeping both sides
        // inside the visible area on wider screens.
        if (position < 4)
        {
            result.x = xs[position] + insetX;
        }
        else
        {
            result.x = xs[position] - insetX;
        }

        result.y = ys[position];

        return result;
    }

    /**
     * Places the target cursor on the first active unit of the chosen side and restarts that
     * side's panel slide. If no unit on the side is active, the cursor stays on the side's first
     * slot.
     */
    private static void resetCursor(boolean leftPanel)
    {
        if (leftPanel)
        {
            leftPanelSlide = 40;
            cursorUnit = 0;
        }
        else
        {
            rightPanelSlide = 40;
            cursorUnit = 4;
            // When Throw already has an item (selectedItem is not 0), the cursor starts on the
            // acting unit itself instead of scanning.
            if (selectedItem != 0)
            {
                cursorUnit = selectedUnit;
                return;
            }
        }

        // Scans the four slots of the side once. The bound is read again each pass, but cursorUnit
        // changes only just before the break.
        for (int i = cursorUnit; i < cursorUnit + 4; i++)
        {
            if (isUnitActive(i))
            {
                cursorUnit = i;
                break;
            }
        }
    }

    /**
     * Steps the cursor back one slot, wrapping within the side, until an active unit is found.
     */
    private static void moveCursorPrevious(boolean leftPanel)
    {
        int min;
        int max;

        if (leftPanel)
        {
            leftPanelSlide = 40;
            min = 0;
            max = 4;
        }
        else
        {
            rightPanelSlide = 40;
            min = 4;
            max = 8;
        }

        // At most four steps, so with no active unit the cursor goes full circle and ends where it
        // began. Example: cursor 0 with only slot 2 active goes 0 to 3 (skipped), then 2, and
        // stops.
        for (int i = min; i < max; i ++)
        {
            cursorUnit--;
            if (cursorUnit < min)
            {
                cursorUnit = max - 1;
            }

            if (isUnitActive(cursorUnit))
            {
                break;
            }
        }
    }

    /**
     * Forward counterpart of moveCursorPrevious. It wraps from the side's last slot to its first
     * and tries at most four slots.
     */
    private static void moveCursorNext(boolean leftPanel)
    {
        int min;
        int max;
        if (leftPanel)
        {
            leftPanelSlide = 40;
            min = 0;
            max = 4;
        }
        else
        {
            rightPanelSlide = 40;
            min = 4;
            max = 8;
        }

        for (int i = min; i < max; i++)
        {
            cursorUnit++;
            if (cursorUnit > max - 1)
            {
                cursorUnit = min;
            }

            if (isUnitActive(cursorUnit))
            {
                break;
            }
        }
    }

    /**
     * Gives the raw skill field for index 0 to 3 of a slot's unit, and 0 for any other index. The
     * slot must hold a unit.
     */
    private static int getUnitStat(int position, int index)
    {
        int result = 0;
        BattleUnit unit = getBattleUnit(position);

        switch (index)
        {
            case 0:
                result = unit.skill0;
                break;
            case 1:
                result = unit.skill1;
                break;
            case 2:
                result = unit.skill2;
                break;
            case 3:
                result = unit.skill3;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Returns bit `bit` of value as 0 or 1, with 0 for bit 32 and above. Java shift counts wrap
     * modulo 32 and would otherwise read a low bit again.
     */
    private static int getBit(int value, int bit)
    {
        int result = 0;

        if (bit < 32)
        {
            result = (value >> bit) % 2;
        }

        return result;
    }

    /**
     * Gives a code for a scene-start attribute of skill code callingCode. setEventPhase stage 6
     * reads command 4 (1 means the effect faces the caster's way), 6 (11 means per-target
     * placement, 10 centered) and 7 (12 means a single spot).
     */
    private static int getFlagIcon(int callingCode, int command)
    {

        // Only codes 1, 3 and 5 to 17 have attributes. 0, 2, 4 and anything above 17 give 0.
        if (callingCode > 0 && callingCode != 2 && callingCode != 4 && callingCode <= 17)
        {
            int tmp;

            switch (command)
            {
                case 4:
                    if (callingCode == 3)
                    {
                        return 1;
                    }

                    return 0;
                case 6:
                    // Both masks are read one bit per skill code. The bit picks between the two
                    // results.
                    tmp = getBit(98530, callingCode);
                    if (tmp == 1)
                    {
                        return 11;
                    }

                    return 10;
                case 7:
                    tmp = getBit(237322, callingCode);
                    if (tmp == 1)
                    {
                        return 12;
                    }

                    return 13;
                default:
                    return 0;
            }
        }

        return 0;
    }

    /**
     * Same lookup for the scene-end effect and for skill targeting. Command 2 says whether a start
     * effect exists, 3 whether an end effect exists, 4 the facing rule and 5 the target side. 6
     * and 7 mirror getFlagIcon with their own masks.
     */
    private static int getStateIcon(int callingCode, int command)
    {
        if (callingCode > 0 && callingCode != 2 && callingCode != 4 && callingCode <= 17)
        {
            int bit;
            switch (command)
            {
                // Codes 13 and 14 have no start effect, so stage 6 spawns only the end part for
                // them.
                case 2:
                    if (callingCode != 13 && callingCode != 14)
                    {
                        return 1;
                    }

                    return 0;
                case 3:
                    if (callingCode == 15)
                    {
                        return 0;
                    }

                    return 1;
                case 4:
                    if (callingCode != 1 && callingCode != 3 && callingCode != 5 && callingCode != 14)
                    {
                        return 0;
                    }

                    return 1;
                // A result of 9 sends skill targeting to the right side (confirmAction) and skips
                // the return shift in updateEvent stage 5. Codes 6, 7, 15 and 16 give 9; the other
                // valid codes give 8.
                case 5:
                    if (callingCode != 6 && callingCode != 7 && callingCode != 15 && callingCode != 16)
                    {
                        return 8;
                    }

                    return 9;
                case 6:
                    bit = getBit(105698, callingCode);
                    if (bit == 1)
                    {
                        return 11;
                    }

                    return 10;
                case 7:
                    bit = getBit(229130, callingCode);
                    if (bit == 1)
                    {
                        return 12;
                    }

                    return 13;
                default:
                    return 0;
            }
        }

        return 0;
    }

    /**
     * Changes a unit's animation state and clears its lock, so a frozen last frame starts
     * animating again.
     */
    private static void setUnitState(BattleUnit unit, int state)
    {
        unit.locked = false;
        unit.state = state;
        // States 5, 8 and 9 are timed animations. They restart the shared eventTimer and make
        // eventDuration the animation's part count, so an event stage that calls this also
        // restarts its own timer.
        if (unit.state == 5 || unit.state == 8 || unit.state == 9)
        {
            eventTimer = 0;
            eventDuration = GameDrawer.getPartCount(unit.spriteId, unit.state);
            return;
        }
        else if (unit.state == 1)
        {
            // Going idle restores the side's facing: 0 for slots 0 to 3, 1 for slots 4 to 7.
            unit.facing = (unit.slot / 4 == 0) ? 0 : 1;
            return;
        }
        else if (unit.state == 7)
        {
            unit.statusBits = 0;
        }
    }

    /**
     * Moves the menu cursor up with wraparound, skipping rows whose flag bit is off in the
     * selected unit's flags, which enterUnit set.
     */
    private static void selectPrevMenu()
    {
        do
        {
            menuIndex--;
            if (menuIndex < 0)
            {
                menuIndex = PLAYER_COMMANDS.length - 1;
            }

            if (hasUnitFlag(selectedUnit, menuIndex))
            {
                break;
            }
        } while (true);
    }

    /**
     * Downward counterpart of selectPrevMenu. It wraps from the last command to the first.
     */
    private static void selectNextMenu()
    {
        do
        {
            menuIndex++;
            if (menuIndex >= PLAYER_COMMANDS.length)
            {
                menuIndex = 0;
            }

            if (hasUnitFlag(selectedUnit, menuIndex))
            {
                break;
            }
        } while (true);
    }

    /**
     * Makes the unit at `position` the one choosing a command and sets which commands it may use.
     * Units that are down are skipped, except the leader in slot 4.
     */
    private static void enterUnit(int position)
    {
        do
        {
            BattleUnit unit = getBattleUnit(position);
            // Past the last occupied slot (including slot 8 after slot 7), every right-side unit
            // has a command, so they are all sent.
            if (unit == null)
            {
                collectParty();
                return;
            }

            selectedUnit = position;
            rightPanelSlide = 40;

            // A battle.flagBits of 0 means every command: 127 sets bits 0 to 6.
            if (battle.flagBits == 0)
            {
                unit.flags = 127;
            }
            else
            {
                unit.flags = battle.flagBits;
            }

            // A unit with no first skill loses the Skill row.
            if (unit.skill0 == 0)
            {
                setUnitFlag(unit, 1, false);
            }

            // Only the leader can use Magic, and only if the flags allowed it. It is turned off
            // first and turned back on when exactly one left-side unit is active, unless netMode
            // is 2.
            if (unit.slot == 4)
            {
                if (hasUnitFlag(unit.slot, 2))
                {
                    setUnitFlag(unit, 2, false);
                    int count = 0;
                    for (int i = 0; i < 4; i++)
                    {
                        if (isUnitActive(i))
                        {
                            count++;
                        }
                    }

                    if (count == 1)
                    {
                        if (battle.netMode == 2)
                        {
                            setUnitFlag(unit, 2, false);
                        }
                        else
                        {
                            setUnitFlag(unit, 2, true);
                        }
                    }
                }
            }
            else
            {
                // Other units lose Magic (bit 2) and Guard (bit 5).
                setUnitFlag(unit, 2, false);
                setUnitFlag(unit, 5, false);
            }

            // At the start of each round every right-side unit gets a default command: action 1 on
            // slot 0. Units that time out keep it. The 45-second command timer starts here.
            if (selectedUnit == 4)
            {
                for (int i = 4; i < 8; i++)
                {
                    setUnitTarget(i, 0, 1, 0);
                }
                startConfirmTimer(45);
                break;
            }

            // A living unit stops the search. A down unit, other than the leader, hands over to
            // the next slot.
            if (unit.hp > 0)
            {
                break;
            }

            position = selectedUnit + 1;

        } while (true);

        setMode(MODE_MENU);
    }

    /**
     * Enters a mode and sets up its state. Some cases go straight into another mode, so the final
     * mode can differ from the value passed.
     */
    private static void setMode(int value)
    {
        mode = value;
        switch (value)
        {
            // The opening wipe runs eventDuration frames in paintScreen. transition 200 makes
            // paintScreen draw the name bar once.
            case 0:
                eventTimer = 0;
                eventDuration = ENTRANCE_DURATION;
                transition = 200;
                return;
            // Loads the map backdrop if no map is in memory yet. If the file is not available
            // (kind 2), the layout and camera steps are skipped and bgReady keeps its value.
            case 1:
            {
                showEntrance = true;
                enemyIntroMsg = "";
                if (mapCols == 0 && mapRows == 0)
                {
                    int backgroundId = mapInfo.mapId;
                    // kind is 2 when ensureMapFile fails, 1 when loadMapFile succeeds and 0 when
                    // it fails. Only 1 makes the backdrop drawable.
                    int kind = !MapGame.ensureMapFile(backgroundId, 10) ? 2 : MapGame.loadMapFile(backgroundId) ? 1 : 0;
                    if (kind == 2)
                    {
                        return;
                    }
                    bgReady = kind == 1;
                }
                else
                {
                    bgReady = true;
                }

                layoutUnits();
                MapGame.setViewSize(battlePanel.width, battlePanel.height);
                MapGame.setViewport(battlePanel.x, battlePanel.y, battlePanel.width, battlePanel.height);

                // A battle region limits the camera to that region. The x and y are cells times
                // 24, aimed ten rows above the region's bottom at a random column.
                if (battle.regionW != 0 && battle.regionH != 0)
                {
                    int cellX = randomInt(battle.regionW - battle.regionX);
                    setMapBounds(battle.regionX, battle.regionY, battle.regionW, battle.regionH);
                    MapGame.centerCamera((battle.regionX + cellX) * 24, (battle.regionH - 10) * 24, 0);
                    return;
                }

                // Without a region the bounds cover the bottom ten rows of the whole map, and the
                // camera uses a random column.
                int cellX = randomInt(mapCols);
                setMapBounds(0, mapRows - 1 - 10, mapCols - 1, mapRows - 1);
                MapGame.centerCamera(cellX * 24, (mapRows - 10) * 24, 0);
                return;
            }
            // Starts a command round: battle state is reset, then enterUnit(4) picks the first
            // unit and opens the menu.
            case 2:
                resetBattleState();
                enterUnit(4);
                return;
            // With auto mode on (battle.mode 1) the menu is skipped: command 503 goes out and the
            // screen waits.
            case MODE_MENU:
                if (battle.mode == 1)
                {
                    handleCommand(503);
                    setMode(MODE_WAITING);
                    return;
                }
                // eventTimer restarts the menu slide-in in drawMenu.
                menuIndex = 0;
                eventTimer = 0;
                return;
            case MODE_TARGET_MOVE:
                resetCursor(true);
                return;
            // Counts the skill fields holding ids 1 to 17, the same test drawActionList uses to
            // list them, so the row count matches the drawn rows.
            case MODE_SKILL:
            {
                BattleUnit unit = getBattleUnit(selectedUnit);
                skillIndex = 0;
                skillCount = 0;

                if (unit.skill0 > 0 && unit.skill0 < 18)
                {
                    skillCount++;
                }

                if (unit.skill1 > 0 && unit.skill1 < 18)
                {
                    skillCount++;
                }

                if (unit.skill2 > 0 && unit.skill2 < 18)
                {
                    skillCount++;
                }

                if (unit.skill3 > 0 && unit.skill3 < 18)
                {
                    skillCount++;
                }
                return;
            }
            // Magic always has three rows: row 0 and the two stock rows from partyCounts[1] and
            // partyCounts[2].
            case MODE_MAGIC:
                skillIndex = 0;
                skillCount = 3;
                return;
            case MODE_TARGET_ITEM:
                resetCursor(false);
                return;
            // In netMode 2 the wait gets 15 seconds plus any whole seconds left from the command
            // timer. Example: 20 s left gives 35 s; a timeout at -1 s gives 14 s.
            case MODE_WAITING:
                if (battle.netMode == 2)
                {
                    startConfirmTimer(15 + confirmRemainingMs / 1000);
                }
                break;
            // Playback starts from the first script event.
            case MODE_EVENTS:
                advanceEvent(0);
                return;
            // Clears the field and resets the objects before the summary. eventTimer 0 starts
            // drawField's sequence, and fetching the right-side portraits early lets the roster
            // draw them.
            case MODE_SUMMARY:
                clearAllEffects();
                if (battle.reenterMap != 0)
                {
                    restartGame();
                }

                resetObjectAll();
                resetBattleState();
                eventTimer = 0;
                for (int i = 4; i < 8; i++)
                {
                    BattleUnit unit = getBattleUnit(i);
                    if (unit != null)
                    {
                        GameDrawer.getObjectData(unit.portrait, 50, 50);
                    }
                }
                break;
            // With reenterMap 0 the screen goes straight to waiting for input; otherwise command
            // 100 is issued.
            case MODE_RESULT:
                GameMenu.form.mode = 7;
                if (battle.reenterMap == 0)
                {
                    setMode(MODE_WAIT_INPUT);
                    return;
                }

                handleCommand(100);
                return;
            case MODE_WAIT_INPUT:
                return;
            default:
                break;
        }
    }

    /**
     * Records one unit's command and moves to the next slot. After slot 7, enterUnit collects and
     * sends all commands.
     */
    private static void issueAction(int actor, int target, int action, int item)
    {
        setUnitTarget(actor, target, action, item);
        enterUnit(selectedUnit + 1);
    }

    /**
     * Battle state 1 starts a command round, and state 2 leaves the screen as it is.
     */
    protected static final void startTimer()
    {
        if (battle.state == 2)
        {
            return;
        }
        else if (battle.state == 1)
        {
            setMode(2);
        }
    }

    /**
     * Fills the actor's pending block: target in secondary, action in tertiary, the target's
     * targetType in quaternary and the item in quinary. target must be 0 to 7, because
     * battle.units is read directly.
     */
    private static void setUnitTarget(int actor, int target, int action, int item)
    {
        BattleUnit unit = getBattleUnit(actor);
        if (unit != null)
        {
            unit.pending.secondary = target;
            unit.pending.tertiary = action;
            // Assumes the target slot exists in the array; an empty slot still has an entry to
            // read.
            unit.pending.quaternary = battle.units[target].targetType;
            unit.pending.quinary = item;

            switch (action)
            {
                case 1:
                case 2:
                case 3:
                    // For Move, Skill and Throw (actions 1 to 3), a target with a nonzero
                    // targetType passes the action to its targetRedirect slot.
                    if (unit.pending.quaternary != 0)
                    {
                        unit.pending.secondary = battle.units[target].targetRedirect;
                        return;
                    }
                    break;
                // Item actions (7 and 8) by a unit other than the leader force the target type to
                // 2.
                case 7:
                case 8:
                    if (unit.slot != 4)
                    {
                        unit.pending.quaternary = 2;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends up to four pending command blocks for slots 4 to 7, packed to the front, with their
     * count, then waits for the reply.
     */
    private static void collectParty()
    {
        IntBlock[] actions = new IntBlock[4];

        for (int i = 0; i < 4; i++)
        {
            actions[i] = new IntBlock();
        }
        // Example: units in 4, 5 and 6 with 5 defeated send the blocks of 4 and 6 with count 2;
        // entries 2 and 3 stay new empty blocks. The units' own pending objects are passed, not
        // copies.
        int candidates = 0;
        for (int i = 4; i < 8; i++)
        {
            BattleUnit unit = getBattleUnit(i);
            // the leader is always included, defeated members are skipped
            if (unit != null && (i == 4 || unit.state != 7))
            {
                actions[candidates] = unit.pending;
                candidates++;
            }
        }

        sendFighterData(actions[0], actions[1], actions[2], actions[3], candidates);
        setMode(MODE_WAITING);
    }

    /**
     * Moves playback to event `value` and picks its starting stage. Past the last event it applies
     * the final unit states from the script.
     */
    private static void advanceEvent(int value)
    {
        eventIndex = value;

        // Final hp, mp and status bits overwrite whatever the animations produced, so the field
        // matches the script's end state.
        if (value >= script.eventCount)
        {
            for (int i = 0; i < script.endStateCount; i++)
            {
                int index = script.endSlots[i];
                battle.units[index].statusBits = script.endStatusBits[i];
                battle.units[index].hp = script.endHp[i];
                battle.units[index].mp = script.endMp[i];
            }

            // eventIndex is pulled back to the last event, because setEventPhase and the drawing
            // code read script.events[eventIndex].
            eventIndex = script.eventCount - 1;
            // A finishing script plays the result stamp (stage 18); otherwise a new command round
            // begins at slot 4.
            if (script.finishing)
            {
                setEventPhase(18);
                return;
            }

            enterUnit(4);
            return;
        }

        BattleEvent event = script.events[eventIndex];
        // Every event starts from the home layout, undoing walks and shifts from the event before.
        layoutUnits();
        switch (event.type)
        {
            case 1:
            case 11:
            case 12:
            case 13:
            case 21:
                setEventPhase(0);
                return;
            case 2:
            case 20:
                setEventPhase(4);
                return;
            case 3:
                setEventPhase(9);
                return;
            case 4:
                setEventPhase(15);
                return;
            case 6:
            case 17:
                setEventPhase(12);
                return;
            case 7:
                setEventPhase(10);
                return;
            case 8:
                setEventPhase(11);
                return;
            // Types 9 and 100 apply their changes at once and then show them during the 20-frame
            // pause of stage 17, which unknown types also get.
            case 9:
            case 100:
                applyEffects(event);
                break;
            case 14:
                setEventPhase(14);
                return;
            default:
                break;
        }

        setEventPhase(17);
    }

    /**
     * Copies each affected unit's hp, mp and bonus changes from the event into the unit and
     * applies them. It sets the statusFlags that drawDamageNumbers shows: 1 for numbers, 2 for a
     * bonus, 4 for no effect.
     */
    private static void applyEffects(BattleEvent event)
    {
        BattleUnit unit;
        Rect scale;
        for (int i = 0; i < event.count; i++)
        {
            unit = getBattleUnit(event.units[i]);
            if (unit != null)
            {
                // Units whose slot is empty are skipped, so their entries in the event arrays go
                // unused.
                unit.statusFlags = 0;
                unit.hpDelta = event.hpDeltas[i];
                unit.mpDelta = event.mpDeltas[i];
                unit.bonus = event.bonuses[i];
                if (unit.bonus != 0)
                {
                    unit.statusFlags |= 2;
                    unit.statusBits |= unit.bonus;
                }

                // A unit with no change at all gets only flag 4, which drawDamageNumbers shows as
                // a single marker instead of numbers.
                if (unit.hpDelta == 0 && unit.mpDelta == 0 && unit.bonus == 0)
                {
                    unit.statusFlags = 4;
                }
                else
                {
                    // Any hp change clears status bit 1.
                    if (unit.hpDelta != 0 && getBit(unit.statusBits, 1) == 1)
                    {
                        unit.statusBits &= 0xfd;
                    }

                    if (event.type == 21)
                    {
                        // split the remaining damage over the hits: 2^(n-1) / (2^n - 1)
                        int value = event.arg;
                        scale = scratchRect;
                        int tmp = 1;
                        int n2 = 1;
                        // Example with 3 hits left and -70 damage: this hit takes -70*4/7 = -40
                        // and leaves -30. The next takes -30*2/3 = -20, and the last takes -10.
                        // Counts above 30 skip the loop so the shifts stay in int range, and the
                        // hit takes the whole rest.
                        if (value <= 30)
                        {
                            for (int j = 1; j < value; j++)
                            {
                                tmp = tmp << 1;
                                n2 = n2 + tmp;
                            }
                        }
                        scale.x = tmp;
                        scale.y = n2;

                        // The hit's share is taken out of the event's stored total, so later calls
                        // in the same event split only what is left.
                        unit.hpDelta = event.hpDeltas[i] * scale.x / scale.y;
                        event.hpDeltas[i] -= unit.hpDelta;
                    }

                    // Hp and mp are not clamped here. drawHpBars caps them at the maximum when it
                    // draws.
                    if (unit.hpDelta != 0 || unit.mpDelta != 0)
                    {
                        unit.statusFlags |= 1;
                        unit.hp += unit.hpDelta;
                        unit.mp += unit.mpDelta;
                    }
                }
            }

        }
    }

    /**
     * Spawns a hit spark and a flash on the target and puts the target into its hit pose.
     */
    private static void startAttack(BattleUnit attacker, BattleUnit target, int attackType)
    {
        int diff = randomInt(256);
        // diff / 16 gives a small horizontal jitter for the flash. Types 11 and 12 pick other
        // frames of the shared effect set than the default.
        int offset = diff / 16;
        int width = 11;
        int effect = 2;
        int size = GameDrawer.getSpriteBound(target.spriteId, 0);

        switch (attackType)
        {
            case 11:
                width = 10;
                effect = 1;
                break;
            case 12:
                width = 9;
                effect = 0;
                break;
            default:
                break;
        }

        // The flash sits halfway between the target's approach point and its current spot.
        Effect flash = createEffect(width, 1300002, width, attacker.facing,
                                      (target.targetX + target.screenX) / 2 + offset - 8,
                                      target.targetY + size / 2 - randomInt(-size / 2));
        Effect eff = createEffect(effect, 1300002, effect, attacker.facing, target.screenX, target.screenY + size / 2 - randomInt(-size / 2));
        addEffectAt(eff, 1, true);
        addEffectAt(flash, 1, true);

        // delayFrames 1 makes drawUnits push the target 16 px sideways and 8 px vertically for one
        // frame.
        setUnitState(target, 4);
        target.delayFrames = 1;
    }

    /**
     * Places one effect with a layer. Layer 1 is drawn under the units by updateEffects(1) in
     * paintScreen, and layer 0 over them.
     */
    private static void spawnEffect(int id, int type, int style, int x, int y, int layer)
    {
        Effect eff = createEffect(id, type, 0, style, x, y);
        eff.layer = layer;
        addEffectAt(eff, 1, true);
    }

    /**
     * Advances the current event by one frame according to eventStage. It returns true when the
     * stage changed or playback moved on; paintScreen then skips the top effect layer and the
     * auto-mode strip for that frame.
     */
    private static boolean updateEvent()
    {
        BattleEvent event = script.events[eventIndex];
        BattleUnit attacker = getBattleUnit(event.actor);
        BattleUnit target = getBattleUnit(event.target);
        switch (eventStage)
        {
            // Walks the attacker toward the target's approach point at speed 40, then picks how to
            // strike.
            case 0:
            {
                setUnitState(attacker, 3);
                // Multi-hit events (type 21) go to stage 3. A single target with no hp or mp
                // change goes to stage 2, which has no hit marks. Everything else goes to stage 1.
                boolean arrived = stepToward(attacker, target.targetX, target.targetY, 40);
                if (arrived)
                {
                    if (event.type == 21)
                    {
                        setEventPhase(3);
                        return true;
                    }

                    // Only the first target's deltas are checked, and only when there is exactly
                    // one target.
                    if (event.count == 1 && event.hpDeltas[0] == 0 && event.mpDeltas[0] == 0)
                    {
                        setEventPhase(2);
                        return true;
                    }

                    setEventPhase(1);
                    return true;
                }
                break;
            }
            // Strikes on each marked frame of the attacker's animation and applies the changes on
            // the last mark. An animation without marks applies them when it ends.
            case 1:
            {
                int count = 0;
                FrameSet frames = GameDrawer.getFrameSet(attacker.spriteId);
                if (frames != null)
                {
                    count = frames.markCount;
                }

                // With no frame set, count stays 0 and the marks array is never read.
                for (int i = 0; i < count; i ++)
                {
                    if (eventTimer == frames.marks[i])
                    {
                        startAttack(attacker, target, event.type);
                        if (i == count - 1)
                        {
                            applyEffects(event);
                        }
                    }
                }

                // eventDuration is the attack animation's part count, set by
                // setUnitState(attacker, 5) in stage 1.
                if (eventTimer >= eventDuration)
                {
                    if (count == 0)
                    {
                        applyEffects(event);
                    }
                    finishAction(event, attacker, target);
                    return true;
                }
                eventTimer++;
                break;
            }
            // The changes were applied when the stage began. This only waits for the attack
            // animation to end.
            case 2:
                if (eventTimer >= eventDuration)
                {
                    finishAction(event, attacker, target);
                    return true;
                }
                eventTimer++;
                break;
            // Multi-hit loop. Each hit waits for the attack animation, strikes, applies one share
            // of the damage and freezes the attacker on its last frame; 12 frames later it starts
            // the next hit until event.arg runs out.
            case 3:
                // setUnitState(attacker, 8) clears the lock and resets eventTimer, which starts
                // the next hit's wind-up.
                if (attacker.locked)
                {
                    if (eventTimer >= 12)
                    {
                        event.arg--;
                        if (event.arg <= 0)
                        {
                            finishAction(event, attacker, target);
                            return true;
                        }
                        setUnitState(attacker, 8);
                    }
                }
                else if (eventTimer >= eventDuration)
                {
                    startAttack(attacker, target, event.type);
                    applyEffects(event);
                    attacker.locked = true;
                    eventTimer = 0;
                }
                eventTimer++;
                break;
            // Slides the whole field 12 px per frame away from the attacker's side until the timer
            // passes eventDuration. Example: duration 4 gives five frames, 60 px.
            case 4:
                if (attacker.slot >= 4)
                {
                    shiftUnits(true);
                }
                else
                {
                    shiftUnits(false);
                }

                if (eventTimer >= eventDuration)
                {
                    setEventPhase(5);
                    return true;
                }
                eventTimer++;
                break;
            // Holds the cast animation on its second-to-last frame until effect 5 finishes, then
            // returns the caster to idle.
            case 5:
                if (eventTimer >= eventDuration - 1)
                {
                    eventTimer = eventDuration - 1;
                }
                else
                {
                    eventTimer++;
                }

                // Unless the skill's target-side code is 9, all units are moved 12 times by 12 px
                // (144 px) toward the target's side before the scene starts.
                if (finishEffect(5))
                {
                    int dir = getStateIcon(event.arg, 5);
                    setUnitState(attacker, 1);
                    if (dir != 9)
                    {
                        for (int j = 0; j < 12; j++)
                        {
                            if (target.slot < 4)
                            {
                                shiftUnits(false);
                            }
                            else
                            {
                                shiftUnits(true);
                            }
                        }
                    }
                    setEventPhase(6);
                    return true;
                }
                break;
            // Plays the magic scene. On the scene's marked frames, units flagged 2 in stage 6 take
            // the hit pose; living units idle on the other frames. The changes are applied one
            // frame after eventDuration.
            case 6:
            {
                if (eventTimer > eventDuration)
                {
                    applyEffects(event);
                    setEventPhase(7);
                    return true;
                }

                int effect;
                // The scene's frame set is the end effect when the skill has one, otherwise the
                // start effect. The same choice sets eventDuration in stage 6.
                boolean scene = getStateIcon(event.arg, 3) == 1;

                if (scene)
                {
                    effect = 1400020 + event.arg;
                }
                else
                {
                    effect = 1400000 + event.arg;
                }

                // Without a loaded frame set no unit is posed, and the timer still runs out.
                FrameSet block = GameDrawer.getFrameSet(effect);
                if (block != null)
                {
                    int frames = block.markCount;
                    for (int j = 0; j < 8; j++)
                    {
                        BattleUnit unit = getBattleUnit(j);
                        if (unit != null)
                        {
                            if (unit.hp > 0)
                            {
                                setUnitState(unit, 1);
                            }

                            for (int k = 0; k < frames; k++)
                            {
                                // Only units flagged exactly 2 (still untouched by applyEffects)
                                // react to the marks.
                                if (eventTimer == block.marks[k] && unit.statusFlags == 2)
                                {
                                    setUnitState(unit, 4);
                                }
                            }
                        }
                    }
                }
                eventTimer++;
                break;
            }
            // Stages 7 and 8 are plain pauses using the durations set by setEventPhase. Stage 8
            // then ends the turn through endTurn.
            case 7:
                if (eventTimer > eventDuration)
                {
                    setEventPhase(8);
                    return true;
                }

                eventTimer++;
                break;
            case 8:
                if (eventTimer > eventDuration)
                {
                    endTurn(target);
                    return true;
                }
                eventTimer++;
                break;
            // Effect-only events: apply the changes after the pause and move to the next event.
            case 9:
                if (eventTimer > eventDuration)
                {
                    applyEffects(event);
                    advanceEvent(eventIndex + 1);
                    return true;
                }
                eventTimer++;
                break;
            // Both unit-copy stages wait for the shared effect 9900005 to finish.
            case 10:
            case 11:
                if (finishEffect(9900005))
                {
                    advanceEvent(eventIndex + 1);
                    return true;
                }
                break;
            // Type 6 events go on to the removal stage 13; the rest pause in stage 17.
            case 12:
                if (finishEffect(1300005))
                {
                    if (event.type == 6)
                    {
                        setEventPhase(13);
                        eventTimer = 0;
                        return true;
                    }

                    setEventPhase(17);
                    return true;
                }
                break;
            // Removes the target from the field by clearing its spriteId, so getBattleUnit returns
            // null for that slot from then on.
            case 13:
                if (eventTimer == 1)
                {
                    // Runs on timer value 1 only, so the removal happens once.
                    battle.units[event.target].spriteId = 0;
                }

                if (finishEffect(9900005))
                {
                    advanceEvent(eventIndex + 1);
                    return true;
                }

                eventTimer++;
                break;
            // The timer counts up before the test, so the stage lasts eventDuration frames before
            // the next event.
            case 14:
            case 17:
                eventTimer++;

                if (eventTimer > eventDuration)
                {
                    advanceEvent(eventIndex + 1);
                    eventTimer = 0;
                    return true;
                }
                break;
            // Walks all right-side units toward their new targetX, keeping their current y. Slot
            // 4's arrival decides when the event ends.
            case 15:
            {
                boolean finished = false;
                for (int i = 4; i < 8; i++)
                {
                    BattleUnit unit = getBattleUnit(i);
                    if (unit != null)
                    {
                        boolean arrived = stepToward(unit, unit.targetX, unit.screenY, 40);
                        if (i == 4)
                        {
                            finished = arrived;
                        }
                    }
                }

                if (finished)
                {
                    advanceEvent(eventIndex + 1);
                    return true;
                }
                break;
            }
            // Walks the attacker back to the home spot set by finishAction, then ends the turn.
            case 16:
            {
                boolean result = stepToward(attacker, attacker.targetX, attacker.targetY, 40);

                if (result)
                {
                    setUnitState(attacker, 1);
                    endTurn(target);
                    return true;
                }
                break;
            }
            // Draws the result stamp with a short bounce and switches to the summary after 20
            // frames.
            case 18:
            {
                // The table index stops at 6, so from the seventh frame on the stamp rests at 98,
                // 134.
                int step = eventTimer > 6 ? 6 : eventTimer;

                int[] panelLeft = {78, 110, 86, 104, 98, 98, 98};
                int[] panelTop = {120, 140, 134, 134, 134, 134, 134};

                GameDrawer.drawSpriteTinted(50, panelLeft[step] + insetW, panelTop[step], 42, 45, 0, 42 * (loader.stampFrame % 2), 0);

                eventTimer++;
                if (eventTimer >= 20)
                {
                    setMode(MODE_SUMMARY);
                    return true;
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Finds the result text for a slot by linear search, and gives null when the slot has none.
     */
    private static String getNameById(int index)
    {
        for (int i = 0; i < loader.expCount; i++)
        {
            if (loader.expSlots[i] == index)
            {
                return loader.expTexts[i];
            }
        }

        return null;
    }

    /**
     * Draws result texts for slots 4 to 7 in rows 40 px apart. The color swaps between red and
     * yellow every tick.
     */
    private static void drawEnemyNames()
    {
        for (int i = 0; i < 4; i++)
        {
            int color = (tickCount % 2 != 0) ? 0xFF0000 : 0xFFFF00;
            GameDrawer.drawTextWithColor(getNameById(i + 4), 180 + insetW, 128 + i * 40 + insetH, color);
        }
    }

    /**
     * Enters event stage `stage` and sets its timers, poses and effects. Stages 1, 3, 6 and 14 can
     * also show a banner for the event type.
     */
    private static void setEventPhase(int stage)
    {
        BattleEvent event = script.events[eventIndex];
        BattleUnit attacker = getBattleUnit(event.actor);
        BattleUnit target   = getBattleUnit(event.target);
        eventStage = stage;

        Rect slot;
        Effect eff;
        switch (stage)
        {
            // Dust where the attacker stands, facing the attacker's way in stage 0 and the
            // target's way in stage 16. 16 frames.
            case 0:
            case 16:
                eff = createEffect(3, 1300002, 3, eventStage == 0 ? attacker.facing : target.facing, attacker.screenX, attacker.screenY);
                eff.layer = 1;
                addEffectAt(eff, 1, true);
                // When attacker and target are on the same side, the attacker is turned around so
                // it walks toward its ally.
                if (eventStage == 0 && attacker.slot / 4 == target.slot / 4)
                {
                    attacker.facing = (attacker.facing + 1) % 2;
                }
                eventTimer = 0;
                eventDuration = 16;
                break;
            // Attack animation. setUnitState sets eventDuration to its part count for stage 1.
            case 1:
                setUnitState(attacker, 5);
                break;
            // Applies the changes at once and shakes the target for the whole attack animation
            // through delayFrames.
            case 2:
                setUnitState(attacker, 5);
                applyEffects(event);
                target.delayFrames = GameDrawer.getPartCount(attacker.spriteId, attacker.state);
                break;
            // Has no break and falls into case 18, so eventTimer is reset after both poses are
            // set.
            case 3:
                setUnitState(attacker, 8);
                setUnitState(target, 4);
            case 18:
                eventTimer = 0;
                break;
            // Hides the map backdrop (drawTopBarBackdrop fills black) for the field shift of stage
            // 4.
            case 4:
                showEntrance = false;
                eventTimer = 0;
                eventDuration = 4;
                break;
            // Cast effect and cast pose; the pose sets eventDuration for stage 5.
            case 5:
                eff = createEffect(5, 1300002, 5, 0, attacker.screenX, attacker.screenY);
                addEffectAt(eff, 1, false);
                setUnitState(attacker, 9);
                break;
            // Starts a magic scene. The targets are flagged 2 so stage 6 can pose them, and start
            // and end effects are spawned from the skill code in event.arg.
            case 6:
            {
                // The start effect uses the getFlagIcon table and the end effect the getStateIcon
                // table. Both ids are stored in the event so stage 8 can unload them.
                boolean hasSceneStart = getStateIcon(event.arg, 2) != 0 ? true : false;
                boolean hasSceneEnd = getStateIcon(event.arg, 3) != 0 ? true : false;

                BattleUnit unit;
                for (int i = 0; i < event.count; i++)
                {
                    unit = getBattleUnit(event.units[i]);
                    if (unit != null)
                    {
                        unit.statusFlags = 2;
                    }
                }

                // Start effects go on layer 1, under the units.
                if (hasSceneStart)
                {
                    int start = 1400000 + event.arg;

                    int vfx = getFlagIcon(event.arg, 6);
                    boolean originCaster = getFlagIcon(event.arg, 4) != 0 ? true : false;
                    event.effectA = start;
                    // Facing follows the caster when the table says so, otherwise facing 0.
                    int direction = originCaster ? attacker.facing : 0;
                    if (vfx == 11)
                    {
                        int targetType = getFlagIcon(event.arg, 7);
                        // One effect on the main target when the table asks for a single spot or
                        // there are no listed targets. Otherwise one per listed target, with ids
                        // start + i so each is a separate effect.
                        if (targetType == 12 || event.count == 0)
                        {
                            spawnEffect(start, start, direction, target.screenX, target.screenY, 1);
                        }
                        else
                        {
                            for (int i = 0; i < event.count; i++)
                            {
                                unit = getBattleUnit(event.units[i]);
                                if (unit != null)
                                {
                                    spawnEffect(start + i, start, direction, unit.screenX, unit.screenY, 1);
                                }
                            }
                        }
                    }
                    else
                    {
                        spawnEffect(start, start, direction, battlePanel.x + battlePanel.width / 2, battlePanel.y + battlePanel.height / 2, 1);
                    }
                }

                // The scene lasts as many frames as the end effect has parts, or the start effect
                // when there is no end effect.
                int duration;
                if (hasSceneEnd)
                {
                    int end = 1400020 + event.arg;
                    int vfx = getStateIcon(event.arg, 6);
                    boolean originCaster = getStateIcon(event.arg, 4) != 0 ? true : false;
                    event.effectB = end;
                    int direction = originCaster ? attacker.facing : 0;
                    if (vfx == 11)
                    {
                        int targetType = getStateIcon(event.arg, 7);
                        if (targetType == 12 || event.count == 0)
                        {
                            spawnEffect(end, end, direction, target.screenX, target.screenY, 0);
                        }
                        else
                        {
                            for (int i = 0; i < event.count; i++)
                            {
                                unit = getBattleUnit(event.units[i]);
                                if (unit != null)
                                {
                                    spawnEffect(end + i, end, direction, unit.screenX, unit.screenY, 0);
                                }
                            }
                        }
                    }
                    else
                    {
                        spawnEffect(end, end, direction, battlePanel.x + battlePanel.width / 2, battlePanel.y + battlePanel.height / 2, 0);
                    }

                    duration = end;
                }
                else
                {
                    duration = 1400000 + event.arg;
                }

                eventTimer = 0;
                eventDuration = GameDrawer.getPartCount(duration, 0);

                // Skill code 1 moves the caster next to the target: 50 px to the left when the
                // target faces 0, to the right otherwise. drawUnits keeps this caster visible.
                if (event.arg == 1)
                {
                    int offset = 50;
                    if (target.facing == 0)
                    {
                        offset = -50;
                    }
                    attacker.screenX = target.screenX + offset;
                    attacker.screenY = target.screenY;
                }
                break;
            }
            // Shows the status effect once for each hit unit whose bonus is 1, then clears the
            // bonus so it is not shown again. 16 frames.
            case 7:
                for (int i = 0; i < 8; i++)
                {
                    BattleUnit unit = getBattleUnit(i);
                    if (unit != null && (unit.statusFlags & 2) == 2 && unit.bonus == 1)
                    {
                        eff = createEffect(9900008, 9900008, 0, unit.facing, unit.screenX, unit.screenY);
                        eff.layer = 0;
                        addEffectAt(eff, 1, true);
                        unit.bonus = 0;
                    }
                }

                eventTimer = 0;
                eventDuration = 16;
                break;
            // Ends the scene: the backdrop returns, the scene's frame sets are unloaded and units
            // go home. Skill code 1 waits ENTRANCE_DURATION frames, others 1 frame.
            case 8:
                showEntrance = true;
                GameDrawer.unloadFrameSet(event.effectA);
                GameDrawer.unloadFrameSet(event.effectB);
                layoutUnits();
                eventTimer = 0;
                if (event.arg == 1)
                {
                    eventDuration = ENTRANCE_DURATION;
                    break;
                }
                eventDuration = 1;
                break;
            // Effect variant 6 when event.arg is 2, otherwise 7, on the target. 16 frames.
            case 9:
            {
                int variant = 7;
                if (event.arg == 2)
                {
                    variant = 6;
                }
                eff = createEffect(1300002, 1300002, variant, 0, target.screenX, target.screenY);
                addEffectAt(eff, 1, true);
                eventTimer = 0;
                eventDuration = 16;
                break;
            }
            // Restores unit state from the party snapshot: stage 11 pairs the actor's slot with
            // the target's snapshot, stage 10 the target's slot with its own. Then every direction
            // is copied back and units are laid out again.
            case 10:
            case 11:
                if (eventStage == 11)
                {
                    BattleUnit.copyState(battle.units[event.actor], party.units[event.target]);
                }
                else
                {
                    BattleUnit.copyState(battle.units[event.target], party.units[event.target]);
                }

                // All eight direction values are copied, not only the changed slot's.
                for (int i = 0; i < 8; i++)
                {
                    battle.units[i].dir = party.units[i].dir;
                }

                layoutUnits();
                slot = computeUnitPosition(event.target);
                eff = createEffect(9900005, 9900005, 0, 0, battlePanel.x + slot.x, battlePanel.y + slot.y);
                addEffectAt(eff, 1, false);
                break;
            // Effect 1300005 32 px below the target's approach point. Stage 12 waits for it.
            case 12:
                eff = createEffect(1300005, 1300005, 0, 0, target.targetX, target.targetY + 32);
                addEffectAt(eff, 1, false);
                break;
            case 13:
                eff = createEffect(9900005, 9900005, 0, 0, target.screenX, target.screenY);
                addEffectAt(eff, 1, false);
                break;
            // Changes applied at the start, then a 16-frame pause so the numbers can show.
            case 14:
                applyEffects(event);
                eventTimer = 0;
                eventDuration = 16;
                break;
            // Gives each right-side unit a goal 80 px to the right and the walk pose for stage 15.
            case 15:
                for (int i = 4; i < 8; i++)
                {
                    BattleUnit pt = getBattleUnit(i);
                    if (pt != null)
                    {
                        pt.targetX = pt.screenX + 80;
                        setUnitState(pt, 6);
                    }
                }
                break;
            case 17:
                eventTimer = 0;
                eventDuration = 20;
                break;
            default:
                break;
        }

        // banner for the special attack kinds
        if (eventStage == 1 || eventStage == 3 || eventStage == 14 || eventStage == 6)
        {
            // 0x7f means no banner. Only types 11, 12, 14, 20 and 21 map into 0 to 4.
            int type = 0x7f;
            switch (event.type)
            {
                case 11:
                    type = 0;
                    break;
                case 12:
                    type = 1;
                    break;
                case 14:
                    type = 4;
                    break;
                case 20:
                    type = 2;
                    break;
                case 21:
                    type = 3;
                    break;
                default:
                    break;
            }

            if (type >= 0 && type <= 4)
            {
                // Frames 5 to 9 are the mirrored banners for an attacker facing 0.
                if (attacker.facing == 0)
                {
                    type += 5;
                }

                eff = createEffect(1300004, 1300004, type, 0, battlePanel.width / 2, battlePanel.y + battlePanel.height / 4 * 3);
                // For multi-hit events (banner 3 or 8) the banner repeats event.arg times at
                // 12-frame intervals, once per hit.
                if (type % 5 == 3)
                {
                    addEffectAt(eff, event.arg, true);
                    EffectPool.setInterval(eff, 12);
                    return;
                }

                addEffectAt(eff, 1, true);
            }
        }
    }

    /**
     * Ends a turn with the stage 17 pause. Its length replaces the default 20 frames.
     */
    private static void endTurn(BattleUnit target)
    {
        setEventPhase(17);
        // drawDamageNumbers clears the numbers at animTick 15, so waiting 15 - animTick frames
        // ends the pause as the target's numbers vanish. Example: animTick 6 gives 9 frames.
        if (target.animTick > 0)
        {
            eventDuration = 15 - target.animTick;
        }
        else
        {
            eventDuration = 1;
        }
    }

    /**
     * Sends the attacker back home: the target idles after a 4-frame countdown, and the attacker
     * walks to its layout spot in stage 16.
     */
    private static void finishAction(BattleEvent event, BattleUnit attacker, BattleUnit target)
    {
        Rect slot = computeUnitPosition(event.actor);
        // drawUnits counts this down each drawn frame and sets the target idle at 0 if it is still
        // alive.
        target.pendingAction = 4;
        attacker.targetX = battlePanel.x + slot.x;
        attacker.targetY = battlePanel.y + slot.y;
        setUnitState(attacker, 6);
        setEventPhase(16);
    }

    /**
     * Draws hp bars (red) and mp bars (blue), each 40 px, under idle living units, plus a small
     * direction icon.
     */
    private static void drawHpBars()
    {
        int min = 0;
        int max = 8;

        // During a magic scene (stages 6 and 7) only the targeted side gets bars.
        if (eventStage == 6 || eventStage == 7)
        {
            BattleEvent event = script.events[eventIndex];
            getBattleUnit(event.actor);
            getBattleUnit(event.target);
            if (event.target < 4)
            {
                min = 0;
                max = 4;
            }
            else
            {
                min = 4;
                max = 8;
            }

        }

        BattleUnit unit;
        int length;
        int y;
        int x;
        int offset;
        int y2;

        for (int i = 0; i < 8; i++)
        {
            int index = i;
            unit = getBattleUnit(index);
            if (unit != null)
            {
                if (index >= min && index < max)
                {
                    // Units that are walking, attacking or down get no bars.
                    if (unit.state == 1 && unit.hp > 0)
                    {
                        x = unit.screenX;
                        y = unit.screenY;

                        boolean cantSee = false;
                        // Left-side units with status bit 6 hide their bars and direction icon.
                        // The target view shows placeholder texts for them too.
                        if (unit.slot < 4)
                        {
                            cantSee = getBit(unit.statusBits, 6) == 1;
                        }

                        // Clamps hp to the maximum in place. This is the only cap on hp after
                        // applyEffects.
                        if (unit.hp > unit.maxHp)
                        {
                            unit.hp = unit.maxHp;
                        }

                        x -= 2;
                        // Example: hp 30 of 120 gives a 10 px bar. The frame is 41 px wide so its
                        // right edge sits outside the 40 px fill.
                        length = unit.hp * 40 / unit.maxHp;
                        offset = x - 20;
                        y2 = y + 2;
                        if (!cantSee)
                        {
                            fillRect(offset, y2, 40, 4, 0);
                            fillRect(offset, y2, length, 4, 0xFF0000);
                            drawRect(offset, y2, 41, 4, 0xFFFFFF);
                        }
                        // Right-side units get the direction icon at the left end of the hp bar.
                        if (unit.slot >= 4)
                        {
                            GameDrawer.drawSpriteTinted(13, offset, y2 - 10 + 2, 7, 7, 0, 7 * unit.dir, 0);
                        }

                        // The mp bar is drawn only when mp is above 0. It sits 4 px lower and 4 px
                        // further right.
                        if (unit.mp > 0)
                        {
                            if (unit.mp > unit.maxMp)
                            {
                                unit.mp = unit.maxMp;
                            }
                            offset += 4;

                            length = unit.mp * 40 / unit.maxMp;
                            if (!cantSee)
                            {
                                fillRect(offset, y2 + 4, 40, 4, 0);
                                fillRect(offset, y2 + 4, length, 4, 0xF0);
                                drawRect(offset, y2 + 4, 41, 4, 0xFFFFFF);
                            }
                        }

                        if (unit.slot < 4 && !cantSee)
                        {
                            GameDrawer.drawSpriteTinted(13, offset + 40 - 5, y2 - 10 + 2, 7, 7, 0, 7 * unit.dir, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the units in two passes, sprites first and then damage numbers, so numbers are never
     * covered by another sprite.
     */
    private static void drawUnits()
    {
        int min = 0;
        int forceIndex = 8;
        int forceUnit = -1;

        int[] drawOrder = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
        if (mode == MODE_EVENTS)
        {
            // sort by screen y so lower units are drawn on top
            for (int j = 0; j < 8; j++)
            {
                for (int i = 0; i < 7 - j; i++)
                {
                    BattleUnit first = getBattleUnit(drawOrder[i]);
                    BattleUnit second = getBattleUnit(drawOrder[i + 1]);
                    int firstY = 0;
                    int secondY = 0;
                    if (first != null)
                    {
                        firstY = first.screenY;
                    }
                    if (second != null)
                    {
                        secondY = second.screenY;
                    }

                    if (firstY > secondY)
                    {
                        int tmp = drawOrder[i];
                        drawOrder[i] = drawOrder[i + 1];
                        drawOrder[i + 1] = tmp;
                    }
                }
            }
        }

        // During a magic scene only the targeted side is drawn, plus the caster when skill code 1
        // moved it beside the target.
        if (eventStage == 6 || eventStage == 7)
        {
            BattleEvent event = script.events[eventIndex];
            BattleUnit attacker = getBattleUnit(event.actor);

            if (event.target < 4)
            {
                min = 0;
                forceIndex = 4;
            }
            else
            {
                min = 4;
                forceIndex = 8;
            }

            // forceUnit stays -1 otherwise, which matches no slot.
            if (event.arg == 1)
            {
                forceUnit = attacker.slot;
            }
        }

        BattleUnit unit;
        int x;
        int y;
        int pos;
        for (int j = 0; j < 8; j++)
        {
            pos = drawOrder[j];
            unit = getBattleUnit(pos);
            if (unit != null)
            {
                // Counts down pendingAction from finishAction and returns the unit to idle when it
                // reaches 0, only if it still has hp.
                if ((pos >= min && pos < forceIndex) || (pos == forceUnit))
                {
                    if (unit.pendingAction > 0)
                    {
                        unit.pendingAction--;
                        if (unit.pendingAction == 0 && unit.hp > 0)
                        {
                            setUnitState(unit, 1);
                        }
                    }

                    // The relocated caster is held on the last frame of its attack pose during the
                    // scene.
                    if (forceUnit == unit.slot)
                    {
                        unit.state = 5;
                        unit.locked = true;
                    }

                    x = unit.screenX;
                    y = unit.screenY;

                    int sprite = unit.spriteId;
                    int sub = unit.subSprite;
                    // Idle animations use tickCount plus the slot so neighbours do not move in
                    // step. Timed states (5, 8, 9) follow the shared eventTimer instead.
                    int animFrame = tickCount + unit.slot;
                    if (unit.state == 5 || unit.state == 9 || unit.state == 8)
                    {
                        animFrame = eventTimer;
                    }

                    // A hit unit is pushed 16 px back and 8 px aside for each remaining delay
                    // frame and shows frame 0.
                    if (unit.delayFrames > 0)
                    {
                        if (unit.facing == 0)
                        {
                            x -= 16;
                            y -= 8;
                        }
                        else
                        {
                            x += 16;
                            y += 8;
                        }
                        unit.delayFrames--;
                        animFrame = 0;
                    }
                    else
                    {
                        unit.delayFrames = 0;
                    }

                    // A locked unit freezes on the last part of its current animation.
                    if (unit.locked)
                    {
                        animFrame = GameDrawer.getPartCount(sprite, unit.state) - 1;
                    }

                    GameDrawer.drawFrameTransform(sprite, sub, unit.state, animFrame, unit.facing, x, y);

                    // One overlay per set status bit 0 to 7, using frame bit + 1 of effect set
                    // 9900008.
                    if (unit.statusBits > 0)
                    {
                        for (int k = 0; k < 8; k++)
                        {
                            if (getBit(unit.statusBits, k) == 1)
                            {
                                int status = k + 1;
                                int effectY = y;
                                // Overlays 4 and 5 are lowered by the sprite's bound, the same
                                // offset used for the number baseline.
                                if (status == 4 || status == 5)
                                {
                                    effectY += GameDrawer.getSpriteBound(unit.spriteId, 0);
                                }

                                GameDrawer.drawFrameWithFlag(9900008, status, tickCount, unit.facing, x, effectY, false);
                            }
                        }
                    }
                }
            }
        }

        // Same draw order and visibility test as the sprite pass.
        for (int i = 0; i < 8; i++)
        {
            pos = drawOrder[i];
            unit = getBattleUnit(pos);

            if (unit != null)
            {
                if ((pos >= min && pos < forceIndex) || (pos == forceUnit))
                {
                    // In stage 7 the relocated caster's numbers are left out.
                    if (eventStage == 7 && pos == forceUnit)
                    {
                        continue;
                    }
                    drawDamageNumbers(unit);
                }
            }
        }
    }

    /**
     * Black square with the spinner, 280 px down plus insetH.
     */
    protected static final void drawTopBar()
    {
        fillRect(halfWidth - 10, 280 + insetH, 20, 20, 0);
        GameDrawer.drawFrameWithFlag(9900011, 0, tickCount, 0, halfWidth, 290 + insetH, true);
    }

    /**
     * The map backdrop is drawn only when it loaded and no magic scene hides it. Otherwise the
     * battle area is cleared to black.
     */
    private final static void drawTopBarBackdrop()
    {
        if (showEntrance && bgReady)
        {
            MapGame.drawWorld();
        }
        else
        {
            fillRect(battlePanel.x, battlePanel.y , battlePanel.width, battlePanel.height, 0);
        }
    }

    /**
     * Draws the top bar. In the intro style (showNames false) it has a scrolling tile pattern; in
     * the named style it shows both side names.
     */
    private static void drawBattleBackground(boolean showNames, int top)
    {
        int right = screenWidth - 36;
        // In the intro style the bar never slides below battlePanel.y.
        if (top >= battlePanel.y && !showNames)
        {
            top = battlePanel.y;
        }

        fillRect(0, 0, screenWidth, top, 0);
        // tickCount % 1024 << 1 scrolls the tiles 2 px per tick and repeats every 2048 px.
        if (!showNames)
        {
            GameMenu2.drawTiled(5, 0, 0, screenWidth, 26, 86, tickCount % 1024 << 1, 512);
        }
        else
        {
            GameDrawer.drawRepeatedStrip(0, top - battlePanel.y, 512);
        }

        GameDrawer.drawSideMarkers(top + 27 - battlePanel.y);
        GameDrawer.drawHealthBar(0, top - 3, 2);
        if (showNames)
        {
            GameDrawer.drawSprite(37, halfWidth - 44, 0, 0, 0, 0);
            GameDrawer.drawText(battle.enemyName, 36, 12, 0xFFFFFF, 240);
            GameDrawer.drawText(battle.playerName, right, 12, 0xFFFFFF, 240);
        }
    }

    /**
     * Draws frame `variant` of the shared bar set 1300003 at step `step`.
     */
    private static void drawSpriteBar(int variant, int step, int x, int y)
    {
        GameDrawer.drawFrameWithFlag(1300003, variant, step, 0, x, y, false);
    }

    /**
     * Draws a 70 by 16 highlight at left, top with a border above and below. palette drives the
     * stripe colors: tickCount animates them, 7 holds them still.
     */
    private static void drawPlayerPanel(boolean separate, int left, int top, int w, int h, int palette)
    {
        drawStripesAt(left, top, 70, 16, 0xffff00, palette);
        GameDrawer.drawSpriteTinted(38, left, top, 35, 2, 0, 0, 0);
        GameDrawer.drawSpriteTinted(38, left + 35, top, 35, 2, 0x100, 0, 0);

        GameDrawer.drawSpriteTinted(38, left, top + 16 - 1, 35, 2, 0, 0, 0);
        GameDrawer.drawSpriteTinted(38, left + 35, top + 16 - 1, 35, 2, 0x100, 0, 0);
    }

    /**
     * Enabled labels are white and disabled ones grey.
     */
    private static void drawNameLabel(String name, int x, int y, boolean selected)
    {
        int color = (selected ? 0xFFFFFF : 0x777777);
        GameDrawer.drawText(name, x, y, color, 0);
    }

    /**
     * Draws the skill or magic list next to the command menu, with the highlight on row
     * skillIndex.
     */
    private static void drawActionList()
    {
        int x = halfWidth + 48;
        int row = 0;
        BattleUnit unit = getBattleUnit(selectedUnit);
        drawSpriteBar(2, 0, x, 188);
        drawPlayerPanel(true, x - 35, 134 + 16 * skillIndex, 70, 16, tickCount);
        // Magic rows: row 0 is text 173, and rows 1 and 2 show their stock from partyCounts. A row
        // with no stock is greyed.
        if (mode == MODE_MAGIC)
        {
            drawNameLabel(getText(173), x, 136, true);
            for (int i = 1; i < 3; i++)
            {
                String label = formatInt(getText(i + 173), partyCounts[i]);
                drawNameLabel(label, x, 134 + i * 16 + 2, partyCounts[i] > 0);
            }
            return;
        }

        // Skills with ids outside 1 to 17 are left out and the rest are packed into rows. Each
        // label is text 176 plus the skill id.
        if (unit.skill0 > 0 && unit.skill0 < 18)
        {
            drawNameLabel(getText(176 + unit.skill0), x, 136, true);
            row++;
        }

        if (unit.skill1 > 0 && unit.skill1 < 18)
        {
            drawNameLabel(getText(176 + unit.skill1), x, 134 + row * 16 + 2, true);
            row++;
        }

        if (unit.skill2 > 0 && unit.skill2 < 18)
        {
            drawNameLabel(getText(176 + unit.skill2), x, 134 + row * 16 + 2, true);
            row++;
        }

        if (unit.skill3 > 0 && unit.skill3 < 18)
        {
            drawNameLabel(getText(176 + unit.skill3), x, 134 + row * 16 + 2, true);
        }
    }

    /**
     * Draws the command menu. eventTimer drives a three-step slide-in; the rows appear from step
     * 1, greyed where the unit's flag bit is off.
     */
    private final static void drawMenu(boolean showCursor)
    {
        int y = 104;
        int x = halfWidth - 35;
        // The slide counter stops at 3 but is still incremented each frame below.
        if (eventTimer >= 3)
        {
            eventTimer = 3;
        }

        drawSpriteBar(0, eventTimer, halfWidth, 160);

        if (eventTimer > 0)
        {
            int count = PLAYER_COMMANDS.length;

            drawPlayerPanel(true, x, y + 16 * menuIndex, 70, 16, (showCursor) ? tickCount : 7);
            for (int i = 0; i < count; i++)
            {
                drawNameLabel(getText(PLAYER_COMMANDS[i]), halfWidth, y + i * 16 + 2, hasUnitFlag(selectedUnit, i));
            }

            // While a request is pending (waiting), the selected row blinks grey every other tick.
            if (waiting && tickCount % 2 == 0)
            {
                drawNameLabel(getText(PLAYER_COMMANDS[menuIndex]), halfWidth, y + 16 * menuIndex + 2, false);
            }
        }
        eventTimer += 1;
    }

    /**
     * Slides the auto-mode strip in 10 px per frame until it reaches battlePanel.x. toggleAutoMode
     * restarts it at -40, so with x 0 it takes four frames.
     */
    private static void drawAutoMode()
    {
        int offset = 0;

        // The second 22 px row of sprite 77 shows auto mode on.
        if (battle.mode == 1)
        {
            offset = 22;
        }

        battle.slideX = battle.slideX + 10;
        if (battle.slideX > battlePanel.x)
        {
            battle.slideX = battlePanel.x;
        }

        GameDrawer.drawSpriteTinted(77, battle.slideX, chatStrip.top, 110, 22, 0, 0, offset);
    }

    /**
     * Draws the info panel for one slot, sliding in from the left edge for slots 0 to 3 and from
     * the right edge for slots 4 to 7.
     */
    private final static void drawDetails(int position)
    {
        BattleUnit unit = getBattleUnit(position);
        String gloss = "";

        if (unit == null)
        {
            return;
        }

        // The last digit of itemCode, when 1 to 3, adds a suffix text to the level label.
        int code = unit.itemCode;
        if (code % 10 > 0 && code % 10 <= 3)
        {
            int[] name_ids =
            {
                69, 45, 47, 46
            };
            gloss = getText(name_ids[code % 10]);
        }
        String label = formatIntStr(getText(49), unit.level, gloss);
        if (unit.slot < 4)
        {
            int y = battlePanel.y + battlePanel.height - 30;
            // On screens taller than 400 px the panel moves below the battle area instead of
            // covering it.
            if (screenHeight > 400)
            {
                y = battlePanel.y + battlePanel.height + 10;
            }

            // Example: after a reset to 40 the offset goes 60, 80, 100, 120, 128, so x runs from
            // -68 to 0.
            leftPanelSlide += 20;
            if (leftPanelSlide >= 128)
            {
                leftPanelSlide = 128;
            }
            int x = -128 + leftPanelSlide;

            GameDrawer.drawSprite(38, x, y, 0, 0, 0);

            drawRightAlignedString(label, x + 48 + 28, y + 2, 0xffffff);
            drawRightAlignedString(unit.nameText, x + 56 + 28, y + 16, 0xffffff);
            GameDrawer.drawSpriteCentered(unit.spriteId, x + 74 + 28, y + 15, 0);
            GameDrawer.drawIcon(unit.element, x + 87 + 28, y);
            return;
        }

        // The right panel is flush with the right edge when fully shown, with the same 20 px per
        // frame slide.
        int right = battlePanel.width;
        int y = battlePanel.y;
        if (screenHeight > 400)
        {
            y = battlePanel.y + battlePanel.height + 10;
        }

        rightPanelSlide += 20;
        if (rightPanelSlide >= 128)
        {
            rightPanelSlide = 128;
        }

        int x = right - rightPanelSlide;

        GameDrawer.drawSprite(38, x, y, 256, 0, 0);

        drawText(label, x + 52, y + 2, 0xffffff);
        drawText(unit.nameText, x + 44, y + 16, 0xffffff);
        GameDrawer.drawSpriteCentered(unit.spriteId, x + 26, y + 15, 256);
        GameDrawer.drawIcon(unit.element, x, y);
    }

    /**
     * The back button sprite in the bottom-right corner. Touches on that 40 by 20 area act as the
     * back key.
     */
    private final static void drawStatus()
    {
        GameDrawer.drawSprite(54, battlePanel.x + battlePanel.width - 41, battlePanel.y + battlePanel.height - 19, 0, 0, 0);
    }

    /**
     * Moves every unit and its approach point 12 px, left when backStep is true and right
     * otherwise. layoutUnits undoes it.
     */
    private static void shiftUnits(boolean backStep)
    {
        BattleUnit unit;
        for (int i = 0; i < 8; i++)
        {
            unit = getBattleUnit(i);
            if (unit != null)
            {
                if (backStep)
                {
                    unit.screenX -= 12;
                    unit.targetX -= 12;
                }
                else
                {
                    unit.screenX += 12;
                    unit.targetX += 12;
                }
            }
        }

    }

    /**
     * Puts every unit on its home spot from computeUnitPosition, facing the other side, with an
     * approach point 40 px toward the other side at the same height.
     */
    private static void layoutUnits()
    {
        BattleUnit unit;
        Rect slot;
        for (int i = 0; i < 8; i++)
        {
            unit = getBattleUnit(i);
            if (unit != null)
            {
                slot = computeUnitPosition(unit.slot);
                unit.facing = (unit.slot / 4 == 0) ? 0 : 1;
                unit.screenX = battlePanel.x + slot.x;
                unit.screenY = battlePanel.y + slot.y;
                if (unit.slot / 4 == 0)
                {
                    unit.targetX = unit.screenX + 40;
                }
                else
                {
                    unit.targetX = unit.screenX - 40;
                }
                unit.targetY = unit.screenY;

                // Living units idle and the rest take the down pose (state 7), which also clears
                // their status bits.
                if (unit.hp > 0)
                {
                    setUnitState(unit, 1);
                }
                else
                {
                    setUnitState(unit, 7);
                }
            }
        }
    }

    /**
     * Draws and times one unit's change display over 15 frames of animTick. It also triggers the
     * death or revive pose at tick 10.
     */
    private static void drawDamageNumbers(BattleUnit unit)
    {
        int[] _ypos =
        {
            0, -4, -8, -5
        };
        int offset;
        int arg = 11;
        int width = 11;
        String text = "";
        // The text baseline sits near the bottom of the sprite's bound. It is kept at least 19 px
        // below the top of the battle area.
        int t = unit.screenY + GameDrawer.getSpriteBound(unit.spriteId, 0) - 4;
        if (unit.statusFlags == 0)
        {
            return;
        }

        if (t <= battlePanel.y + 8 + 11)
        {
            t = battlePanel.y + 8 + 11;
        }

        // No-effect marker: bounces with the first entries of the offset table, then rests at -5
        // until tick 15 clears it.
        if (unit.statusFlags == 4)
        {
            unit.animTick++;
            if (unit.animTick >= 4)
            {
                offset = _ypos[3];
            }
            else
            {
                offset = _ypos[unit.animTick];
            }

            GameDrawer.drawSprite(52, unit.screenX - width, t + offset - width, 0, 0, 0);

            if (unit.animTick >= 15)
            {
                unit.statusFlags = 0;
                unit.animTick = 0;
            }

            return;
        }

        // Hp change is shown in preference to mp when both changed. The two use different tints
        // (11 for hp, 0 for mp) of the digit sheet.
        if ((unit.statusFlags & 1) == 1)
        {
            if (unit.hpDelta != 0)
            {
                if (unit.hpDelta > 0)
                {
                    text = new StringBuffer("+").append(unit.hpDelta).toString();
                }
                else
                {
                    text = new StringBuffer().append(unit.hpDelta).toString();
                }
                arg = 11;
            }
            else if (unit.mpDelta != 0)
            {
                if (unit.mpDelta > 0)
                {
                    text = new StringBuffer("+").append(unit.mpDelta).toString();
                }
                else
                {
                    text = new StringBuffer().append(unit.mpDelta).toString();
                }
                arg = 0;
            }

            // animTick is shared with the no-effect marker and with endTurn, which reads it to
            // time the end of the turn.
            unit.animTick++;
            // At tick 10 a unit at zero hp gets the death effect and the down pose. A down unit
            // that got hp back stands up with its status cleared.
            if (unit.animTick == 10)
            {
                if (unit.hp <= 0)
                {
                    BattleEvent event;
                    // During a multi-hit event the death waits for the last hit (event.arg 1 or
                    // less), so the unit is not knocked down between hits.
                    if (unit.state != 7 && ((event = script.events[eventIndex]).type != 21 || event.arg <= 1))
                    {
                        Effect eff = createEffect(1300006 + unit.slot * 1000, 1300006, 0, 0, unit.screenX, unit.screenY);
                        setEffectSource(eff, null, unit, 3);
                        addEffectAt(eff, 1, true);
                        setUnitState(unit, 7);
                    }
                }
                else if (unit.state == 7)
                {
                    unit.statusBits = 0;
                    setUnitState(unit, 1);
                }
            }

            // After 15 ticks the display is cleared and animTick returns to 0.
            if (unit.animTick >= 15)
            {
                unit.statusFlags = 0;
                unit.animTick = 0;
                return;
            }

            // Centres the text on the unit: with cells of 11 px, "-25" starts 11 px left of
            // screenX, since 3 / 2 is 1.
            int length = textLength(text);
            if (length > 0)
            {
                int tmp = 0;
                int startX = unit.screenX - length / 2 * width;
                int endX = unit.screenX - length / 2 * width + length * width;
                // Text running past either screen edge is moved 6 px inside it.
                if (startX < 0)
                {
                    tmp = -startX + 6;
                }

                if (endX > screenWidth)
                {
                    tmp = -6 + (screenWidth - endX);
                }

                for (int i = 0; i < length; i++)
                {
                    int k;
                    // Glyph index in sprite 1: digits 0 to 9, '+' 10, '-' 11, each 11 px wide.
                    if (text.charAt(i) == '-')
                    {
                        k = 11;
                    }
                    else if (text.charAt(i) == '+')
                    {
                        k = 10;
                    }
                    else
                    {
                        k = text.charAt(i) - '0';
                    }

                    // each digit starts bouncing one frame after the previous one
                    int index = unit.animTick - i;
                    int rise;
                    if (index >= 4)
                    {
                        rise = _ypos[3];
                    }
                    else
                    {
                        // Later characters have larger i, so once one is not yet due none of the
                        // rest are, and the method can stop.
                        if (index < 0)
                        {
                            return;
                        }
                        rise = _ypos[index];
                    }
                    GameDrawer.drawSpriteTinted(1, unit.screenX - length / 2 * width + i * width + tmp, t + rise - width, width, width, 0, k * width, arg);
                }
            }
        }
    }

    /**
     * Draws a frame 192 px wide and 34 px high in seven pieces: an 18 px cap, four 36 px middles,
     * a 12 px piece and an 18 px cap. The bottom half is mirrored.
     */
    private static void drawPanelFrame(int left, int top, boolean enabled)
    {
        int x = 0;
        int row = 0;
        int[] steps = {0, 18, 36, 36, 36, 36, 12};
        int[] widths = {18, 36, 36, 36, 36, 12, 18};
        int[] sources = {0, 18, 18, 18, 18, 18, 54};
        // Disabled frames take the second 17 px row of sprite 29.
        if (!enabled)
        {
            row = 17;
        }

        // x accumulates to 0, 18, 54, 90, 126, 162 and 174, so each piece starts where the
        // previous one ended.
        for (int i = 0; i < 7; i++)
        {
            x += steps[i];
            GameDrawer.drawSpriteClipped(29, left + x, top, widths[i], 17, 0, sources[i], row);
            GameDrawer.drawSpriteClipped(29, left + x, top + 17, widths[i], 17, 512, sources[i], row);
        }
    }

    /**
     * Per-frame entry: draws the current mode and advances it. Event playback, the opening and the
     * summary all move forward only through this call.
     */
    protected static final void paintScreen()
    {
        // A turn script that arrived (script.ready) interrupts any mode except the opening and the
        // event replay. This frame only switches, and drawing resumes next frame.
        if (mode != 0 && mode != 1 && mode != MODE_EVENTS && script.ready)
        {
            script.ready = false;
            setMode(MODE_EVENTS);
            return;
        }

        if (mode != MODE_RESULT && mode != MODE_WAIT_INPUT && mode != MODE_SUMMARY)
        {
            // Fills any gap between the battle area and the chat strip and draws the strip's
            // border.
            int h = chatStrip.top - (battlePanel.y + battlePanel.height);
            if (h > 0)
            {
                fillRect(0, battlePanel.y + battlePanel.height, screenWidth, h, 0);
                GameDrawer.drawHealthBar(0, chatStrip.top - h, 2);
                GameDrawer.drawRepeatedStrip(0, chatStrip.top - 26, 0);
            }

            drawMainPanel(true);
            // transition 200 (set in setMode(0) and resetBattle) draws the named top bar once,
            // then drops to 100.
            if (transition == 200)
            {
                drawBattleBackground(true, battlePanel.y);
                transition = 100;
            }
        }

        BattleUnit attacker;
        BattleUnit target;
        int x;
        int y;
        switch (mode)
        {
            // Opening: six frames of black bands from the centre, then the top bar eases in. After
            // eventDuration frames it waits for battle.autoPlay.
            case 0:
            {
                if (++eventTimer <= 6)
                {
                    // the battle area opens from the middle
                    int half;
                    // Band half-width is 6 times the sum 1 to n: 6, 18, 36, 60, 90, then half the
                    // width at frame 6.
                    if (eventTimer == 6)
                    {
                        half = battlePanel.width / 2;
                    }
                    else
                    {
                        int steps = eventTimer;
                        int sum = 0;
                        for (int i = 1; i <= steps; i++)
                        {
                            sum += i;
                        }
                        half = sum * 6;
                    }
                    fillRect(battlePanel.width / 2 - half, battlePanel.y - 30, half, battlePanel.height + 30, 0);
                    fillRect(battlePanel.width / 2, battlePanel.y - 30, half, battlePanel.height + 30, 0);
                    scrollUp = 0;
                    break;
                }

                // Until battle.autoPlay is set (onTick sets it for dialog 500), this keeps showing
                // the spinner with text 262.
                if (eventTimer >= eventDuration)
                {
                    if (battle.autoPlay)
                    {
                        battle.autoPlay = false;
                        setMode(1);
                        break;
                    }

                    fillRect(battlePanel.x, battlePanel.y, battlePanel.width, battlePanel.height, 0);
                    GameDrawer.drawFrameWithFlag(9900011, 0, tickCount, 0, halfWidth, battlePanel.y + battlePanel.height / 2, true);
                    GameDrawer.drawTextWithColor(getText(262), halfWidth, battlePanel.y + battlePanel.height / 2 + 26, 0xCCCCCC);
                    break;
                }

                int center = halfWidth;
                if (eventTimer >= eventDuration)
                {
                    eventTimer = eventDuration;
                }

                // Eases toward battlePanel.y by a third of the gap plus 1. With y 60 it goes 21,
                // 35, 44, 50, 54, 57, 59, 60.
                scrollUp += (battlePanel.y - scrollUp) / 3 + 1;
                if (scrollUp >= battlePanel.y)
                {
                    scrollUp = battlePanel.y;
                }

                drawBattleBackground(false, scrollUp);
                GameDrawer.drawSprite(37, halfWidth - 44, scrollUp - battlePanel.y, 0, 0, 0);
                GameDrawer.drawSprite(36, halfWidth - 67, 36 + scrollUp - battlePanel.y, 0, 0, 0);
                GameDrawer.drawTextWithColor(enemyIntroMsg, center, 41 + scrollUp - battlePanel.y, 0xFFFFFF);
                // The battle area stays black under the spinner while the bar slides in.
                fillRect(battlePanel.x, battlePanel.y, battlePanel.width, battlePanel.height, 0);
                GameDrawer.drawFrameWithFlag(9900011, 0, tickCount, 0, halfWidth, battlePanel.y + battlePanel.height / 2, true);
                GameDrawer.drawTextWithColor(getText(262), halfWidth, battlePanel.y + battlePanel.height / 2 + 26, 0xCCCCCC);
                return;
            }
            // Draws the named bar once, then starts the first command round.
            case 1:
                drawBattleBackground(true, battlePanel.y);
                setMode(2);
                return;
            // Draw order: backdrop, units, top effects, bars, then menu and panels over them.
            case MODE_MENU:
                drawTopBarBackdrop();
                drawUnits();
                updateEffects(0);
                drawHpBars();
                drawMenu(true);
                drawAutoMode();
                drawDetails(selectedUnit);
                drawTimerText();
                return;
            // Target view: cursor marker on the target, the chosen command, the target's name with
            // hp and mp, and an element matchup.
            case MODE_TARGET_MOVE:
            case MODE_TARGET_ITEM:
            {
                drawTopBarBackdrop();
                drawUnits();
                updateEffects(0);
                drawHpBars();

                x = halfWidth;

                attacker = getBattleUnit(selectedUnit);
                target = getBattleUnit(cursorUnit);
                if (attacker != null && target != null)
                {
                    GameDrawer.drawFrameWithFlag(1300001, 0, tickCount, 0, target.screenX, target.screenY + GameDrawer.getSpriteBound(target.spriteId, 0), false);

                    drawSpriteBar(1, 0, x, 160);
                    String label;
                    if (PLAYER_COMMANDS[menuIndex] == CMD_SKILL)
                    {
                        label = getText(getUnitStat(selectedUnit, skillIndex) + 176);
                    }
                    else
                    {
                        label = getText(PLAYER_COMMANDS[menuIndex]);
                    }
                    drawNameLabel(label, x, 112, true);

                    String hp;
                    String mp;

                    // A left-side target with status bit 6 shows texts 257 and 258 in place of its
                    // numbers.
                    if (cursorUnit < 4 && getBit(target.statusBits, 6) == 1)
                    {
                        hp = getText(257);
                        mp = getText(258);
                    }
                    else
                    {
                        hp = formatInt(getText(255), target.hp);
                        mp = formatInt(getText(256), target.mp);
                    }

                    drawNameLabel(target.nameText, x, 128, true);
                    drawNameLabel(hp, x, 144, true);
                    drawNameLabel(mp, x, 160, true);

                    // Elements 0 to 4 form a cycle in which each beats the next: j pairs element j
                    // with (j + 1) % 5. Example: target 0 and attacker 1 gives 1; target 1 and
                    // attacker 0 gives 0.
                    if (attacker.element <= 5 && target.element <= 5)
                    {
                        // 1: target beats attacker, 0: attacker beats target, 2: neutral
                        int comment;
                        int a = target.element;
                        int b = attacker.element;
                        int[] index_a =
                        {
                            0, 1, 2, 3, 4
                        };
                        int[] index_b =
                        {
                            1, 2, 3, 4, 0
                        };

                        // Equal elements, or element 5, match no pair and end as neutral (2),
                        // shown as text 69.
                        int j = 0;
                        while (true)
                        {
                            if (j >= 5)
                            {
                                comment = 2;
                                break;
                            }

                            if (index_a[j] == a && index_b[j] == b)
                            {
                                comment = 1;
                                break;
                            }

                            if (index_a[j] == b && index_b[j] == a)
                            {
                                comment = 0;
                                break;
                            }
                            j++;
                        }

                        GameDrawer.drawIcon(target.element, x - 26, 176);
                        if (comment != 0 && comment != 1)
                        {
                            GameDrawer.drawTextWithColor(getText(69), x, 176, 0xc8c8c8);
                        }
                        else
                        {
                            GameDrawer.drawFrameWithFlag(9900009, comment, tickCount, 0, x, 176, false);
                        }
                        GameDrawer.drawIcon(attacker.element, x + 13, 176);
                    }
                }

                drawStatus();
                if (mode == MODE_TARGET_ITEM)
                {
                    drawAutoMode();
                }
                drawDetails(selectedUnit);
                drawDetails(cursorUnit);
                drawTimerText();
                return;
            }
            case MODE_SKILL:
            case MODE_MAGIC:
                drawTopBarBackdrop();
                drawUnits();
                updateEffects(0);
                drawHpBars();
                drawMenu(false);
                drawActionList();
                drawStatus();
                if (mode == MODE_SKILL)
                {
                    drawAutoMode();
                }
                drawDetails(selectedUnit);
                drawTimerText();
                return;
            // In netMode 2 this polls with request 505 every 50 ticks while battle.state is 2.
            // Setting state 0 stops repeats until something sets it back to 2.
            case MODE_WAITING:
                drawTopBarBackdrop();
                drawUnits();
                updateEffects(0);
                drawHpBars();
                drawAutoMode();
                drawTimerText();

                if (!script.finishing && battle.netMode == 2 && tickCount % 50 == 1 && battle.state == 2)
                {
                    sendSimpleRequest(505, true);
                    battle.state = 0;
                }
                return;
            // Event replay, clipped to the battle area: layer-1 effects, then the units, the
            // speech bubble and one step of updateEvent.
            case MODE_EVENTS:
            {
                drawTopBarBackdrop();
                drawTimerText();

                setClip(battlePanel.x, battlePanel.y, battlePanel.width, battlePanel.height);
                updateEffects(1);
                drawUnits();

                BattleEvent event = script.events[eventIndex];
                if (event != null)
                {
                    attacker = getBattleUnit(event.actor);
                    target = getBattleUnit(event.target);

                    // bubblePlace 1 puts the bubble over the attacker, 2 over the target, and 3 in
                    // the centre at y 160.
                    if (attacker != null && target != null && event.bubblePlace > 0 && event.bubblePlace <= 3)
                    {
                        // Bubble size comes from the text length. Java's remainder keeps the sign,
                        // so one-character text gives -1, which becomes the middle size 1.
                        int txtFrame = (textLength(event.bubbleText) - 2) % 3;
                        if (txtFrame < 0 || txtFrame > 2)
                        {
                            txtFrame = 1;
                        }
                        x = halfWidth;
                        y = 160;

                        if (event.bubblePlace == 1)
                        {
                            y = attacker.screenY + GameDrawer.getSpriteBound(attacker.spriteId, 0) - 6;
                            x = attacker.screenX;
                        }
                        else if (event.bubblePlace == 2)
                        {
                            y = target.screenY + GameDrawer.getSpriteBound(target.spriteId, 0) - 6;
                            x = target.screenX;
                        }
                        GameDrawer.drawFrameWithFlag(9900010, txtFrame, tickCount, 0, x, y, false);
                        GameDrawer.drawOutlinedText(event.bubbleText, x, y, battlePanel, 16727211, 7274496);
                    }
                }

                // When the stage changed this frame the clip is restored and the top effects and
                // auto strip are skipped.
                if (updateEvent())
                {
                    setClip(fullRect.x, fullRect.y, fullRect.width, fullRect.height);
                    return;
                }

                updateEffects(0);
                setClip(fullRect.x, fullRect.y, fullRect.width, fullRect.height);
                drawAutoMode();
                return;
            }
            // The summary sequence runs in drawField, which onTick advances.
            case MODE_SUMMARY:
                drawField();
                return;
            // Result screen: after a pending load, the progress bar is shown until loading reaches
            // 100, and then the screen waits for input.
            case MODE_RESULT:
                drawEnemyNames();
                if (pendingLoad)
                {
                    if (MapGame.advanceLoading() >= 100)
                    {
                        setMode(MODE_WAIT_INPUT);
                        pendingLoad = false;
                        return;
                    }

                    MapGame.drawProgressBar(halfWidth, 280 + insetH);
                    return;
                }

                fillRect(halfWidth - 10, 280 + insetH, 20, 20, 0);
                GameDrawer.drawFrameWithFlag(9900011, 0, tickCount, 0, halfWidth, 290 + insetH, true);
                return;
            // Waiting for a key: text 261 blinks black and white every 5 ticks. An extra button
            // appears when the player's level is above 10.
            case MODE_WAIT_INPUT:
                drawEnemyNames();
                GameDrawer.drawTextWithColor(getText(261), halfWidth, 274 + insetH, (tickCount % 10 >= 5) ? 0 : 0xffffff);
                GameMenu2.drawTiled(5, 0, screenHeight - 26, screenWidth, 26, 86, tickCount % 1024 << 1, loader.stampFrame == 0 ? 8 : 0);
                if (player.actor.level > 10)
                {
                    GameDrawer.drawSprite(78, screenWidth - 90, screenHeight - 36, 0, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static backdrop of the summary: panels, the stamp frame, a grid and the player's character.
     * Its viewport is widened to the full screen.
     */
    private static void drawBackdropFrame()
    {
        resetDisplay(0, 0, 0);
        GameDrawer.drawRepeatedStrip(0, 0, 512);
        GameDrawer.drawHealthBar(0, 0, 2);

        GameDrawer.drawCorners(-12, screenWidth - 20, 0);
        drawPlayerPanel(true, 34 + insetW, 54 + insetH, 70, 16, 7);
        drawPlayerPanel(true, 50 + insetW, 70 + insetH, 70, 16, 7);

        GameDrawer.drawSpriteTinted(50, 46 + insetW, 40 + insetH, 42, 45, 0, 42 * (loader.stampFrame % 2), 0);
        GameDrawer.drawSpriteGrid(132 + insetW, 28 + insetH);

        MapGame.setViewport(0, 0, screenWidth, screenHeight);
        GameDrawer.drawFrameTransform(player.actor.bodySprite, player.actor.headSprite, 1, tickCount, 1, 186 + insetW, 100 + insetH);
    }

    /**
     * Runs the summary sequence on eventTimer. At 0 it draws the backdrop, from 1 to 12 it
     * animates the roster, at 13 it hands on the first result code and then parks at 100.
     */
    private static void drawField()
    {
        int delay = 13;
        if (loadComplete == false)
        {
            // The backdrop is drawn only once and the later roster frames draw over it.
            if (eventTimer <= 0)
            {
                drawBackdropFrame();
                eventTimer++;
            }
            else if (eventTimer < delay)
            {
                drawRoster(eventTimer);
                eventTimer++;
            }
            else if (eventTimer == delay)
            {
                // Only the first result code goes out here. onTick moves through the rest, and
                // once it runs out it sets loadComplete.
                if (loader.codeCount > 0)
                {
                    setGameState(loader.codes[0]);
                }
                eventTimer = 100;
            }
        }
        else
        {
            // After the last code, the roster is drawn in its final state and any code left at
            // codeIndex is handed on.
            drawBackdropFrame();
            drawRoster(12);
            if (loader.codeIndex < loader.codeCount)
            {
                setGameState(loader.codes[loader.codeIndex]);
            }

            loadComplete = false;
            eventTimer = 100;
        }

        GameMenu2.drawTiled(5, 0, screenHeight - 26, screenWidth, 26, 86, tickCount % 1024 << 1, loader.stampFrame == 0 ? 8 : 0);
        // Once parked at 100, the result texts are shown. When codeIndex has reached codeCount,
        // the screen leaves: either it requests nextScene and goes to game state 11, or it opens
        // the result mode. Then the battle data is dropped.
        if (eventTimer >= 99)
        {
            drawEnemyNames();

            if (loader.codeIndex >= loader.codeCount)
            {
                if (loader.nextScene != 0)
                {
                    sendSimpleRequest(loader.nextScene, true);
                    setGameState(11);
                }
                else
                {
                    setMode(MODE_RESULT);
                }
                resetBattleData();
            }
        }
    }

    /**
     * Animates the result roster for slots 4 to 7: the title slides in 2 px per step and a new row
     * appears every 3 steps.
     */
    private final static void drawRoster(int step)
    {
        int[] _show =
        {
            -24, -12, -4, 0, 0, 0, 0, 0, 0, 0
        };

        GameDrawer.drawTitle(getText(259), -24 + (step << 1));
        // Example: step 7 shows rows 0 to 2, since 7 / 3 is 2.
        for (int j = 0; j < 4 && j <= step / 3; j++)
        {
            BattleUnit portrait = getBattleUnit(j + 4);

            int y = 112 + j * 40 + insetH;
            if (portrait != null)
            {
                Object img = GameDrawer.getObjectData(portrait.portrait, 50, 50);
                drawPanelFrame(24 + insetW, y, true);

                if (img != null)
                {
                    // Each portrait slides in over four steps from its row's start, through
                    // offsets -24, -12, -4 and 0.
                    int i = step - j * 3;
                    if (i >= 9)
                    {
                        i = 9;
                    }
                    else if (i <= 0)
                    {
                        i = 0;
                    }

                    drawSpriteAt(img, 46 + _show[i] + insetW, y + 2, 50, 50, 30, 0, 0, 10);
                }

                int color = 0xffff00;

                GameDrawer.drawTextWithColor(portrait.nameText, halfWidth, y + 12, color);
                GameDrawer.drawTextWithColor(getText(260), halfWidth + 60, y + 3, color);
                GameDrawer.drawTextWithColor(getNameById(j + 4), halfWidth + 60, y + 16, color);
            }
            else
            {
                drawPanelFrame(24 + insetW, y, false);
            }
        }
    }

    /**
     * Reacts to a finished request or dialog. In the summary it moves to the next result code;
     * otherwise dialog.screenId picks the action.
     */
    protected static final void onTick()
    {
        // Each call hands on the next result code. After the last one, loadComplete tells
        // drawField to finish.
        if (mode == MODE_SUMMARY)
        {
            loader.codeIndex++;
            if (loader.codeIndex < loader.codeCount)
            {
                setGameState(loader.codes[loader.codeIndex]);
                return;
            }

            loadComplete = true;
            return;
        }
        else if (dialog.screenId == 500)
        {
            // Dialog 500 starts a new battle: autoPlay lets the opening go on to load the
            // backdrop.
            GameMenu.form.mode = 7;
            battle.autoPlay = true;
            resetBattle();
            return;
        }
        else if (dialog.screenId == 100)
        {
            // Dialog 100 leaves the battle and returns to game state 7 after clearing all battle
            // data.
            if (battle.reenterMap != 0)
            {
                restartGame();
            }

            resetObjectAll();
            resetBattleState();
            resetBattleData();
            setGameState(7);
            return;
        }
        else if (dialog.screenId == 101)
        {
            // Dialog 101 sends the commands chosen so far.
            collectParty();
            return;
        }
        else if (dialog.screenId == 200)
        {
            // Dialog 200 releases the effect frame sets that resetBattle loaded and leaves to game
            // state 7.
            GameDrawer.unloadFrameSet(1300005);
            GameDrawer.unloadFrameSet(1300001);
            GameDrawer.unloadFrameSet(1300002);
            GameDrawer.unloadFrameSet(1300003);
            GameDrawer.unloadFrameSet(1300004);
            GameDrawer.unloadFrameSet(1300006);

            setGameState(7);
        }
    }

    /**
     * Prepares the screen for a battle and starts the opening. When the form is in mode 10, it
     * only asks for the top bar to be redrawn.
     */
    protected static final void resetBattle()
    {
        if (GameMenu.form.mode == 10)
        {
            transition = 200;
            return;
        }

        clearAllEffects();
        resetObjectAll();
        resetCommands();

        chatStrip.dirty = true;

        // The battle area is 192 px high on tall screens and 180 otherwise.
        if (screenHeight > 400)
        {
            setRect(battlePanel, 0, BATTLE_HUD_Y, screenWidth, 192);
        }
        else
        {
            setRect(battlePanel, 0, BATTLE_HUD_Y, screenWidth, BATTLE_HUD_HEIGHT);
        }

        // selection.quinary is 10000 only while command 208 runs, and is back to 0 right after.
        selection.quinary = 10000;

        handleCommand(208);

        selection.quinary = 0;

        // Loads the shared effect frame sets that the event stages use. Dialog 200 unloads the
        // same six.
        GameDrawer.getFrameSet(1300006);
        GameDrawer.getFrameSet(1300004);
        GameDrawer.getFrameSet(1300003);
        GameDrawer.getFrameSet(1300002);
        GameDrawer.getFrameSet(1300001);
        GameDrawer.getFrameSet(1300005);

        // Fields are reset only when leaving another mode. A repeat call from mode 0 keeps them.
        if (mode != 0)
        {
            mode = 0;
            selectedUnit = 4;
            cursorUnit = 0;
            menuIndex = 0;
            skillIndex = 0;
            skillCount = 0;
            leftPanelSlide = 0;
            rightPanelSlide = 0;
            eventIndex = 0;
            eventStage = 0;
            eventTimer = 0;
            eventDuration = 0;
            bgReady = false;
            showEntrance = false;
            enemyIntroMsg = "";
        }
        setMode(0);
    }

    /**
     * Draws the top-bar status text for the current mode, and runs out the command timer.
     */
    private static void drawTimerText()
    {
        int x = halfWidth;
        String content = null;
        switch (mode)
        {
            case MODE_MENU:
            case MODE_TARGET_MOVE:
            case MODE_SKILL:
            case MODE_MAGIC:
            case MODE_TARGET_ITEM:
            {
                // Runs every frame in the command modes even though the text is drawn only every
                // third tick.
                int seconds = getConfirmSecondsLeft();
                // When the timer runs out, the commands go out as they stand: units not yet given
                // a command keep the default Move on slot 0 from enterUnit.
                if (seconds < 0)
                {
                    seconds = 0;
                    collectParty();
                }

                String tmp;
                // Networked battles (netMode 2) name the player in text 198; otherwise text 195
                // shows only the seconds.
                if (battle.netMode == 2)
                {
                    tmp = formatStrInt(getText(198), battle.playerName, seconds);
                }
                else
                {
                    tmp = formatInt(getText(195), seconds);
                }
                content = tmp;
                break;
            }
            case MODE_WAITING:
                // Waiting in netMode 2 shows the other side's name and the seconds left from the
                // timer set in setMode.
                if (battle.netMode == 2)
                {
                    int seconds = getConfirmSecondsLeft();
                    if (seconds < 0)
                    {
                        seconds = 0;
                    }

                    String tmp;
                    // Names longer than 7 characters use text 197 instead of 196.
                    if (textLength(battle.enemyName) > 7)
                    {
                        tmp = formatStrInt(getText(197), battle.enemyName, seconds);
                    }
                    else
                    {
                        tmp = formatStrInt(getText(196), battle.enemyName, seconds);
                    }
                    content = tmp;
                    break;
                }

                content = getText(199);
                break;
            case MODE_EVENTS:
                // Stage 12 shows nothing, the result stamp shows text 259, and the other stages
                // show the current event's text.
                if (eventStage != 12)
                {
                    if (eventStage == 18)
                    {
                        content = getText(259);
                        break;
                    }

                    BattleEvent event = script.events[eventIndex];
                    if (event != null)
                    {
                        content = event.text;
                    }
                }
                break;
            default:
                break;
        }

        // The bar and text are drawn only on ticks divisible by 3.
        if (tickCount % 3 == 0)
        {
            GameDrawer.drawSprite(36, halfWidth - 67, 36, 0, 0, 0);
            GameDrawer.drawTextWithColor(content, x, 41, 0xffff00);
        }
    }

    /**
     * Receives the item picked in the bag menu, which confirmCommand opened, and uses it for the
     * current command.
     */
    protected static final void selectItem(int item)
    {
        // Throw keeps the item and moves to choosing a right-side target. The cursor starts on the
        // thrower because selectedItem is now set.
        if (PLAYER_COMMANDS[menuIndex] == CMD_THROW)
        {
            selectedItem = item;
            setMode(MODE_TARGET_ITEM);
            return;
        }

        if (PLAYER_COMMANDS[menuIndex] == CMD_ITEM)
        {
            // The leader uses Item on itself (action 7). Other units use action 8 on the current
            // cursor slot.
            if (selectedUnit == 4)
            {
                issueAction(selectedUnit, selectedUnit, 7, item);
                return;
            }

            // cursorUnit keeps whatever value the last target choice left.
            issueAction(selectedUnit, cursorUnit, 8, item);
        }
    }

    /**
     * Acts on the highlighted command: Move, Skill and Magic open their next step, Throw and Item
     * request the bag, and Guard and Berserk are issued at once.
     */
    private static void confirmCommand()
    {
        switch (PLAYER_COMMANDS[menuIndex])
        {
            case CMD_MOVE:
                setMode(MODE_TARGET_MOVE);
                return;
            case CMD_SKILL:
                setMode(MODE_SKILL);
                return;
            case CMD_MAGIC:
                setMode(MODE_MAGIC);
                return;
            // selectedItem is cleared so resetCursor scans for a target normally until selectItem
            // supplies the item.
            case CMD_THROW:
                selectedItem = 0;
                sendSimpleRequest(700, true);
                return;
            case CMD_ITEM:
                sendSimpleRequest(705, true);
                return;
            // Guard (action 4) and Berserk (action 5) take no target; slot 0 is passed.
            case CMD_GUARD:
                issueAction(selectedUnit, 0, 4, 0);
                return;
            case CMD_BERSERK:
                issueAction(selectedUnit, 0, 5, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Issues the command for the target under the cursor. Move gives action 1, Skill gives action
     * 2 with the skill id, and Throw gives action 3 with the stored item.
     */
    private static void confirmTarget()
    {
        switch (PLAYER_COMMANDS[menuIndex])
        {
            case CMD_MOVE:
                issueAction(selectedUnit, cursorUnit, 1, 0);
                return;
            case CMD_SKILL:
                issueAction(selectedUnit, cursorUnit, 2, getUnitStat(selectedUnit, skillIndex));
                return;
            case CMD_THROW:
                issueAction(selectedUnit, cursorUnit, 3, selectedItem);
                break;
            default:
                break;
        }
    }

    /**
     * Confirms the highlighted skill or magic row.
     */
    private static void confirmAction()
    {
        if (mode == MODE_SKILL)
        {
            int skill = getUnitStat(selectedUnit, skillIndex);
            // Skills whose target-side code is not 9 target the left side in MODE_TARGET_MOVE;
            // code 9 targets the right side in MODE_TARGET_ITEM. confirmTarget still issues them
            // as Skill, because menuIndex is unchanged.
            if (getStateIcon(skill, 5) != 9)
            {
                setMode(MODE_TARGET_MOVE);
                return;
            }

            setMode(MODE_TARGET_ITEM);
        }
        else if (mode == MODE_MAGIC && (skillIndex == 0 || partyCounts[skillIndex] > 0))
        {
            // Magic row 0 is always usable; rows 1 and 2 need stock. The row is sent as the item
            // of action 6.
            issueAction(selectedUnit, 0, 6, skillIndex);
        }
    }

    /**
     * Switches auto mode. Turning it on from the menu, the skill list or the right-side target
     * view sends command 503 and waits at once.
     */
    private static void toggleAutoMode()
    {
        if (battle.mode == 0)
        {
            battle.mode = 1;
            // In the other modes the switch only takes effect when setMode(MODE_MENU) next checks
            // battle.mode.
            if (mode == MODE_MENU || mode == MODE_SKILL || mode == MODE_TARGET_ITEM)
            {
                handleCommand(503);
                setMode(MODE_WAITING);
            }
        }
        else
        {
            battle.mode = 0;
        }

        // Restarts the strip's slide-in in drawAutoMode.
        battle.slideX = -40;
    }

    /**
     * Handles input while a target is chosen. type 2 is a touch at x, y; type 0 is a key code in
     * x.
     */
    private static void handleTargetInput(int type, int x, int y)
    {
        // Touches test the units of the side being targeted: the left side for MODE_TARGET_MOVE
        // and the right side for MODE_TARGET_ITEM.
        if (type == 2)
        {
            int min;
            int max;
            boolean leftPanel;
            if (mode == MODE_TARGET_ITEM)
            {
                min = 4;
                max = 8;
                leftPanel = false;
            }
            else
            {
                min = 0;
                max = 4;
                leftPanel = true;
            }

            for (int i = min; i < max; i++)
            {
                BattleUnit unit = getBattleUnit(i);
                if (unit != null)
                {
                    FrameSet frames = GameDrawer.getFrameSet(unit.spriteId);
                    // A touch in this fixed 60 by 95 area confirms at once. It is tested inside
                    // the loop, so it works only when the side has at least one unit.
                    if (hitRect(sharedRect(90, 106, 60, 95), x, y))
                    {
                        confirmTarget();
                        return;
                    }

                    if (frames != null && hitRect(sharedRect(unit.screenX + frames.left, unit.screenY + frames.top,
                            frames.right - frames.left, frames.bottom - frames.top), x, y) && isUnitActive(i))
                    {
                        // Touching the unit under the cursor confirms it. Touching another active
                        // unit only moves the cursor there.
                        if (cursorUnit == i)
                        {
                            confirmTarget();
                            return;
                        }

                        if (leftPanel)
                        {
                            leftPanelSlide = 40;
                            cursorUnit = 0;
                        }
                        else
                        {
                            rightPanelSlide = 40;
                            cursorUnit = 4;
                        }
                        cursorUnit = i;
                        return;
                    }
                }
            }

            // A touch on the back button acts like key 18.
            if (hitRect(sharedRect(battlePanel.x + battlePanel.width - 40, battlePanel.y + battlePanel.height - 20, 40, 20), x, y))
            {
                handleTargetInput(0, 18, 0);
            }
            return;
        }

        // Keys 5, 17 and 20 confirm, 12 and 13 move the cursor within the side, and 18 returns to
        // the command menu.
        if (type == 0)
        {
            switch (x)
            {
                case 5:
                case 17:
                case 20:
                    confirmTarget();
                    return;
                case 12:
                    if (mode == MODE_TARGET_MOVE)
                    {
                        moveCursorPrevious(true);
                        return;
                    }
                    moveCursorPrevious(false);
                    return;
                case 13:
                    if (mode == MODE_TARGET_MOVE)
                    {
                        moveCursorNext(true);
                        return;
                    }
                    moveCursorNext(false);
                    return;
                case 18:
                    setMode(MODE_MENU);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles input in the skill and magic lists, with the same key codes as the target view.
     */
    private static void handleActionInput(int type, int x, int y)
    {
        if (type == 2)
        {
            // The touch area is 70 px wide and 16 px per row for skillCount rows, aligned with
            // drawActionList.
            if (!hitRect(sharedRect(halfWidth - 35 + 48, 134, 70, 16 * skillCount), x, y))
            {
                if (hitRect(sharedRect(battlePanel.x + battlePanel.width - 40, battlePanel.y + battlePanel.height - 20, 40, 20), x, y))
                {
                    handleActionInput(0, 18, 0);
                }
                return;
            }

            // Example: a touch at y 160 gives row 1. In magic mode, a row with no stock ignores
            // the touch.
            if (mode == MODE_MAGIC)
            {
                int row = (y - 134) / 16;
                if (row == 0 || partyCounts[row] > 0)
                {
                    skillIndex = row;
                    confirmAction();
                }
            }
            else
            {
                // Touched skill rows confirm at once.
                skillIndex = (y - 134) / 16;
                confirmAction();
            }
        }
        else if (type == 0)
        {
            switch (x)
            {
                case 5:
                case 17:
                case 20:
                    confirmAction();
                    return;
                // Moving up wraps from row 0 to the last row.
                case 12:
                {
                    int row = skillIndex;
                    if (--row < 0)
                    {
                        row = skillCount - 1;
                    }

                    // magic without stock is skipped
                    if (mode == MODE_MAGIC)
                    {
                        // Rows without stock pass the step on by calling this again from that row.
                        // Row 0 is always accepted, so the calls end within two steps.
                        if (row != 0 && partyCounts[row] <= 0)
                        {
                            skillIndex = row;
                            handleActionInput(0, 12, 0);
                            return;
                        }
                        skillIndex = row;
                        return;
                    }
                    skillIndex = row;
                    return;
                }
                // Moving down wraps to row 0 past the last row, and skips magic rows without stock
                // the same way.
                case 13:
                {
                    int row = (skillIndex + 1) % skillCount;
                    if (mode == MODE_MAGIC)
                    {
                        if (row != 0 && partyCounts[row] <= 0)
                        {
                            skillIndex = row;
                            handleActionInput(0, 13, 0);
                            return;
                        }
                        skillIndex = row;
                        return;
                    }
                    skillIndex = row;
                    return;
                }
                // Back to the command menu.
                case 18:
                    setMode(MODE_MENU);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Entry point for all input. Auto-mode toggles are checked before the waiting check, so they
     * work even while a request is pending; everything else is dropped while waiting.
     */
    protected static final void handleInput(int device, int type, int x, int y)
    {
        // The shared menu sees every input outside the result screens.
        if (mode != MODE_RESULT && mode != MODE_WAIT_INPUT && mode != MODE_SUMMARY)
        {
            GameMenu2.handleMouseClick(type, x, y);
        }

        switch (mode)
        {
            case MODE_MENU:
            case MODE_SKILL:
            case MODE_TARGET_ITEM:
            case MODE_WAITING:
            case MODE_EVENTS:
                // type 3 on the left half of the 22 px chat strip, or type 1 with code 1, toggles
                // auto mode.
                if (type == 3)
                {
                    if (hitRect(sharedRect(battlePanel.x, chatStrip.top, battlePanel.width / 2, 22), x, y))
                    {
                        toggleAutoMode();
                        return;
                    }
                    break;
                }

                if (type == 1 && x == 1)
                {
                    toggleAutoMode();
                    return;
                }
                break;
            default:
                break;
        }

        // While a request is pending only the toggle above is handled.
        if (waiting)
        {
            return;
        }

        switch (mode)
        {
            case MODE_MENU:
                if (type == 2)
                {
                    // The menu touch area is 70 px wide and 112 px high, seven 16 px rows starting
                    // at y 104.
                    if (!hitRect(sharedRect(halfWidth - 35, 104, 70, 112), x, y))
                    {
                        // touching an enemy while the first command is selected attacks it
                        if (menuIndex == 0)
                        {
                            // With Move selected, touching a left-side unit opens the target view
                            // already on that unit. If several hit boxes overlap, the last one in
                            // slot order wins.
                            int picked = -1;
                            for (int i = 0; i < 4; i++)
                            {
                                BattleUnit unit;
                                FrameSet frames;
                                if ((unit = getBattleUnit(i)) != null && (frames = GameDrawer.getFrameSet(unit.spriteId)) != null
                                        && hitRect(sharedRect(unit.screenX + frames.left, unit.screenY + frames.top,
                                                frames.right - frames.left, frames.bottom - frames.top), x, y)
                                        && isUnitActive(i))
                                {
                                    leftPanelSlide = 40;
                                    cursorUnit = 0;
                                    picked = i;
                                }
                            }

                            // setMode resets the cursor, so the touched slot is set after it.
                            if (picked >= 0)
                            {
                                setMode(MODE_TARGET_MOVE);
                                cursorUnit = picked;
                            }
                        }
                        break;
                    }

                    // Example: a touch at y 121 gives row (121 - 105) / 16 = 1, Skill. A disabled
                    // row does nothing; an enabled one is selected and confirmed at once.
                    int row = (y - 1 - 104) / 16;
                    if (!hasUnitFlag(selectedUnit, row))
                    {
                        return;
                    }
                    menuIndex = row;
                }
                else
                {
                    // Only key input (type 0) goes further. 5, 17 and 20 confirm, 12 and 13 move,
                    // and other keys are ignored.
                    if (type != 0)
                    {
                        return;
                    }

                    switch (x)
                    {
                        case 5:
                        case 17:
                        case 20:
                            break;
                        case 12:
                            selectPrevMenu();
                            return;
                        case 13:
                            selectNextMenu();
                            return;
                        default:
                            return;
                    }
                }
                // Reached from a touched enabled row or a confirm key.
                confirmCommand();
                return;
            case MODE_TARGET_MOVE:
            case MODE_TARGET_ITEM:
                handleTargetInput(type, x, y);
                return;
            case MODE_SKILL:
            case MODE_MAGIC:
                handleActionInput(type, x, y);
                return;
            // Any key (type 1) leaves the battle with request 310 and game state 7. Keys 15 and 18
            // also send request 5600 when the player's level is above 10.
            case MODE_WAIT_INPUT:
                if (type == 1)
                {
                    switch (x)
                    {
                        case 15:
                        case 18:
                            if (player.actor.level > 10)
                            {
                                sendSimpleRequest(5600, false);
                            }
                            break;
                        default:
                            break;
                    }
                    // Sent for every key, after the optional 5600 request.
                    sendSimpleRequest(310, false);
                    setGameState(7);
                    return;
                }

                // Any touch leaves the same way. A touch on the bottom-right 90 by 36 button,
                // drawn only above level 10, also sends 5600.
                if (type == 3)
                {
                    if (hitRect(sharedRect(screenWidth - 90, screenHeight - 36, 90, 36), x, y) && player.actor.level > 10)
                    {
                        sendSimpleRequest(5600, false);
                    }
                    sendSimpleRequest(310, false);
                    setGameState(7);
                }
                break;
            default:
                break;
        }
    }

}
