/*
 * Keeps a fixed pool of sixteen effect slots, where a slot whose type is 0 counts as free. A
 * caller builds an effect with createEffect, may attach an anchor with setSource, and places it
 * with addEffect. updateEffects is then called once per layer to draw each active effect, step its
 * frame and count down its loops. An effect is released when finishEffect finds it finished, or by
 * itself if autoRelease is set.
 */
package unnamed;

public final class EffectPool extends GameMain {

    private static Effect[] slots;

    static {
        Effect[] effects = new Effect[16];
        for (int i = 0; i < 16; i++) {
            effects[i] = new Effect();
        }
        slots = effects;
    }

    private static void releaseSlot(int i) {
        if (i >= 0 && i < slots.length) {
            releaseEffect(slots[i]);
        }
    }

    protected static final void clearAllEffects() {
        releaseEffects(slots);
    }

    /**
     * Returns a detached effect that is not in the pool until addEffect places it. The interval is
     * the part count for this type and animation, so one loop plays each part once.
     */
    protected static final Effect createEffect(int id, int type, int animation, int style, int x, int y) {
        Effect e = new Effect();
        e.id = id;
        e.animation = animation;
        e.style = style;
        e.x = x;
        e.y = y;
        e.type = type;
        e.loops = 0;
        e.autoRelease = false;
        e.anchorMode = 0;
        e.frame = 0;
        e.interval = getInterval(type, animation);
        e.finished = false;
        e.paused = false;
        e.layer = 0;
        return e;
    }

    protected static final void setInterval(Effect e, int interval) {
        e.interval = interval;
    }

    protected static final void setSource(Effect e, Actor a, BattleUnit o, int mode) {
        e.anchorMode = mode;
        e.actor = a;
        e.offset = o;
    }

    /**
     * When an active effect already has this id, free slots are passed over and the first slot
     * with that id, active or not, is overwritten. When nothing matches and no slot is free, the
     * effect is dropped without notice.
     */
    protected static final void addEffect(Effect e, int loops, boolean autoRelease) {
        boolean running = findEffect(e.id) != null;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = new Effect();
            }
            // a free slot or one holding the same effect id is taken over
            if (slots[i].type == 0 && !running) {
                slots[i] = e;
                slots[i].loops = loops;
                slots[i].autoRelease = autoRelease;
                return;
            } else if (slots[i].id == e.id) {
                slots[i] = e;
                slots[i].loops = loops;
                slots[i].autoRelease = autoRelease;
                return;
            }
        }
    }

    protected static final Effect findEffect(int id) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].type != 0 && slots[i].id == id) {
                return slots[i];
            }
        }
        return null;
    }

    /**
     * Returns true only when the first active effect with this id has finished, and releases its
     * slot. It returns false for an effect still playing or an id that is not active.
     */
    protected static final boolean finishEffect(int id) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].type != 0 && slots[i].id == id) {
                if (slots[i].finished) {
                    releaseSlot(i);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    protected static final void updateEffects(int layer) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].type != 0 && slots[i].layer == layer) {
                int x = slots[i].x;
                int y = slots[i].y;
                // anchor mode: 1 = converted position, 2 = follows an actor, 3 = fixed offset
                if (slots[i].anchorMode == 1) {
                    x = toScreenX(x);
                    y = toScreenY(y);
                } else if (slots[i].anchorMode == 2) {
                    x = toScreenX(slots[i].actor.x);
                    y = toScreenY(slots[i].actor.y);
                } else if (slots[i].anchorMode == 3) {
                    x = slots[i].offset.screenX;
                    y = slots[i].offset.screenY;
                }
                drawEffect(slots[i].type, slots[i].animation, slots[i].frame, slots[i].style, x, y, false);
                // Frames run from 0 to interval - 1, and each wrap counts one loop down. With
                // loops 2 and interval 3, the first three updates leave loops at 1 and the next
                // three reach 0 and set finished. Loops passed as 0 finish after a single cycle,
                // and negative loops never finish.
                slots[i].frame++;
                if (slots[i].frame >= slots[i].interval) {
                    slots[i].frame = 0;
                    if (slots[i].loops > 0) {
                        slots[i].loops--;
                    }
                    if (slots[i].loops == 0) {
                        slots[i].finished = true;
                        if (slots[i].autoRelease) {
                            releaseSlot(i);
                        }
                    }
                }
                // This id is released as soon as the shared waiting flag is false, so it lasts
                // only while waiting is set, for instance until showActivationOffer clears it.
                if (slots[i] != null && slots[i].id == 9900011 && !waiting) {
                    releaseSlot(i);
                }
            }
        }
    }

    // the pool's names for existing functions (one-line hand-ons)
    private static void releaseEffect(Effect e) { dispose(e); }
    private static void releaseEffects(Effect[] effects) { disposeAll(effects); }
    private static int getInterval(int id, int action) { return GameDrawer.getPartCount(id, action); }
    private static void drawEffect(int id, int action, int frame, int mirror, int x, int y, boolean bright) { GameDrawer.drawFrameWithFlag(id, action, frame, mirror, x, y, bright); }
}
