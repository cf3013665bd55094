/*
 * Window with a bottom soft-key bar holding left, right and centre items. It paints the bar
 * gradient and turns key presses or taps on those items into actions. An action is not run at
 * once: scheduleAction stores it with a two-tick delay, unbindOwner counts the delay down, and
 * onAction fires when it reaches zero. Meanwhile paintFocused draws the pending item one pixel
 * lower-right so it looks pressed. If the last child is a SoftKeyWindow with no bar, this window's
 * bar shows that child's items; with no centre item on a default-size window, a shared HH:mm clock
 * takes the centre slot.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Graphics;

public class SoftKeyWindow extends UiComponent {

    private UiComponent leftItem;
    private UiComponent rightItem;
    private UiComponent centerItem;
    /**
     * Static and shared by every window, so the clock text and the minute of its last update are
     * kept once for the whole program.
     */
    private static TextBlock clockLabel = new TextBlock();
    public static final int okWidth = MainCanvas.smallFont.stringWidth("\u786e\u5b9a");
    public static final int barDefaultHeight = MainCanvas.smallFont.getHeight() + 6 + 4;
    public int contentPadding = 1;  // Content padding
    protected int itemWidth = okWidth;
    protected int barHeight = barDefaultHeight;
    /**
     * Six colours: the two single-pixel top lines, then the start and end colours of the upper and
     * lower gradient halves.
     */
    public static final int[] bevelColors = new int[]{0x2B4D, 0x2B4D, 0x2B4D, 0x03375E, 0x03375E, 0x2B4D};
    private int[] barColors = bevelColors;
    /**
     * The content rectangle inside the margins and above the bar, recomputed by setSize.
     */
    public int contentX, contentY, contentWidth, contentHeight;
    public int marginX = 3, marginY = 3;
    public boolean allowBackKey = true;
    public boolean titleVisible;
    private UiComponent overlay;
    private Object pendingAction;
    private UiComponent pendingSource;
    /**
     * Ticks left before pendingAction fires; 0 means nothing is pending.
     */
    private int pendingDelay;

    /**
     * Disposes each soft-key item before the base dispose.
     */
    public void dispose() {
        overlay = null;
        barColors = null;
        if (centerItem != null) {
            centerItem.dispose();
            centerItem = null;
        }
        if (leftItem != null) {
            leftItem.dispose();
            leftItem = null;
        }
        if (rightItem != null) {
            rightItem.dispose();
            rightItem = null;
        }

        super.dispose();

        System.out.println("Window\u91ca\u653e\uff01");
    }

    public SoftKeyWindow() {
        clockLabel.textColor = 0x5D99CC;

        // Running setSize here fills the content rectangle from the inherited width and height.
        setSize(width, height);
    }

    public void setSize(int w, int h) {
        super.setSize(w, h);
        contentX = marginX;
        contentY = 0 + marginY;
        contentWidth = super.getWidth2() - (marginX << 1);
        // With height 320, marginY 3 and barHeight 22, the content area is 320 - 3 - 3 - 22 = 292
        // pixels high.
        contentHeight = super.getHeight2() - contentY - marginY - barHeight;
    }

    public final void setMargins(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
        // Reapplies the current size so the content rectangle picks up the new margins.
        this.setSize(width, height);
    }

    public final int getBarHeight() {
        return barHeight;
    }

    public final void setBarColors(int[] colors) {
        barColors = colors;
    }

    public final void setItemSize(int itemWidth, int barHeight) {
        this.barHeight = barHeight;
        this.itemWidth = itemWidth;
        // Reapplies the current buttons, so setting a bar height of 0 while any item exists is
        // turned back into the default sizes by setButtons.
        setButtons(leftItem, rightItem);
    }

    public void setButtons(UiComponent left, UiComponent right) {
        leftItem = left;
        rightItem = right;
        // A bar hidden with height 0 returns at default size as soon as any item is set, and the
        // content rectangle shrinks to make room for it.
        if (barHeight == 0 && (left != null || right != null)) {
            barHeight = barDefaultHeight;
            itemWidth = okWidth;
            setSize(width, height);
        }

        applyDefaultColor(left);
        applyDefaultColor(right);
    }

    private static void applyDefaultColor(UiComponent item) {
        if (item != null && item instanceof TextBlock) {
            TextBlock textItem = (TextBlock) item;
            // Only labels whose colour is 0 get the default, so an explicit colour is kept and
            // black counts as unset.
            if (textItem.textColor == 0) {
                textItem.textColor = 0x7AC1FE;  // Default text color
            }
        }
    }

    public final void removeCenter(UiComponent item) {
        centerItem = null;
        applyDefaultColor((UiComponent) null);
    }

    public void paintFocused(Graphics g) {
        if (barHeight > 0) {
            final int w = getWidth2(), h = getHeight2();
            UiComponent left = leftItem, right = rightItem, center = centerItem, overlayChild = getLastSubComponent();
            SoftKeyWindow overlayParent = this;
            // While any child is open, this window's own left and right items are hidden; only a
            // child SoftKeyWindow without its own bar lends its items, and that child's
            // pendingAction then decides which item looks pressed.
            if (overlayChild != null) {
                left = right = null;
                if (overlayChild instanceof SoftKeyWindow) {
                    final SoftKeyWindow overlayWindow = (SoftKeyWindow) overlayChild;
                    if (overlayWindow != null && overlayWindow.barHeight <= 0) {
                        overlayParent = overlayWindow;
                        left = overlayWindow.leftItem;
                        right = overlayWindow.rightItem;
                        center = overlayWindow.centerItem;
                    }
                }
            }

            // The clock is shown only on a window of default height with the default bar height
            // and bar colours set, and only when no centre item is present.
            if (center == null && height == defaultHeight && barHeight == barDefaultHeight && barColors != null) {
                final long currentTime = System.currentTimeMillis();
                final long currentMinutes = currentTime / 60000L;

                // Packed slot 0 holds the minute of the last update, so the calendar is read at
                // most once a minute; a stored 100 and a current 101 trigger a refresh.
                if (currentMinutes - clockLabel.getPacked(0) >= 1L) {
                    final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                    final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    final int minute = calendar.get(Calendar.MINUTE);
                    // Both parts are zero-padded, so 9:05 becomes "09:05".
                    final String text = "" + (hour < 10 ? ("0" + hour) : ("" + hour)) + ":" + (minute < 10 ? ("0" + minute) : ("" + minute));
                    clockLabel.setText(text);
                    clockLabel.setPacked(0, currentMinutes);

                    System.out.println("update time " + text);
                }

                center = clockLabel;
            }

            final int barY = height - barHeight, barGradHeight = barHeight;
            final int barW = width;

            // Draw bar colors
            if (barColors != null) {
                // Two one-pixel lines and then two gradient halves; with barHeight 22 each half is
                // 11 rows, starting at barY + 2 and at barY + 12.
                g.setColor(barColors[0]);
                g.drawLine(0, barY, 0 + barW, barY);
                g.setColor(barColors[1]);
                g.drawLine(0, barY + 1, barW + 0, barY + 1);

                // Draw gradient for bar
                GfxUtil.fillGradient(g, 0, barY + 2, barW,
                        barGradHeight / 2, barColors[2], barColors[3], true);
                GfxUtil.fillGradient(g, 0, barY + barGradHeight / 2 + 1, barW,
                        barGradHeight / 2, barColors[4], barColors[5], true);
            }

            // Draw left item
            if (left != null) {
                // The pending item is drawn one pixel right and down while its delayed action
                // waits.
                final int pressedOffset = (overlayParent.pendingAction == left ? 1 : 0);
                // Centres the item in the bar vertically: with a 22-pixel bar and a 12-pixel item,
                // (22 - 12 + 1) / 2 = 5 pixels stay below it.
                final int btnY = ((barGradHeight - left.getHeight2() + 1) / 2),
                        btnX = ((itemWidth - left.getWidth2()) / 2);
                int btnW, btnH;

                // The x position is the padding plus the centring offset inside itemWidth, clamped
                // to 0 when a wide item makes it negative.
                btnW = 0 + contentPadding + btnX + pressedOffset;
                btnH = (h - btnY - left.getHeight2());
                if (btnW < 0) {
                    btnW = 0;
                }

                left.setPosition(btnW, btnH + pressedOffset);
                left.paint(g);
            }

            // Draw right item
            if (right != null) {
                final int pressedOffset = overlayParent.pendingAction == right ? 1 : 0;
                final int btnH = (barGradHeight - right.getHeight2() + 1) / 2,
                        btnX2 = (itemWidth - right.getWidth2()) / 2;
                int rightBtnX, rightBtnY;

                // The right item is centred in an itemWidth slot at the right edge but pulled back
                // so it never extends past the window width.
                if ((rightBtnX = w - 0 - contentPadding - itemWidth + btnX2 + pressedOffset) + right.getWidth2()
                        > width) {
                    rightBtnX = width - right.getWidth2();
                }

                rightBtnY = (h - btnH - right.getHeight2());
                right.setPosition(rightBtnX, rightBtnY + pressedOffset);
                right.paint(g);
            }

            // Draw center item
            if (center != null) {
                final int pressedOffsetCenter = overlayParent.pendingAction == center ? 1 : 0;
                final int btnH_center = (barGradHeight - center.getHeight2() + 1) / 2;
                // The centre item is centred on the full width, and its pressed offset moves it on
                // both axes.
                final int centerX = (width - center.getWidth2()) / 2,
                        centerY = (h - btnH_center - center.getHeight2());
                center.setPosition(centerX + pressedOffsetCenter, centerY + pressedOffsetCenter);
                center.paint(g);
            }
        }

        // Children are painted after the bar.
        super.paintFocused(g);
    }

    public boolean handleEvent(Point3 event) {
        if (super.handleEvent(event)) {
            return true;
        } else {
            int key = event.x;
            int type = event.y;
            // The right soft key goes to the right item; the key is consumed even when that item
            // is disabled.
            if (MainCanvas.resourceLoader.isKeySetTwo(key)) {
                if (rightItem != null) {
                    if (rightItem.enabled) {
                        scheduleAction(rightItem, this);
                    }

                    return true;
                }
            } else {
                // A type 8 event with any key but 53 goes to the centre item first; with key 53,
                // or with no centre item, it can still reach the left item through allowBackKey.
                if (key != 53 && type == 8 && centerItem != null) {
                    if (centerItem.enabled) {
                        scheduleAction(centerItem, this);
                    }

                    return true;
                }

                // && binds tighter than ||, so this reads: a key from set one, or the back key
                // allowed and type 8.
                if ((MainCanvas.resourceLoader.isKeySetOne(key) || allowBackKey && type == 8) && leftItem != null) {
                    if (leftItem.enabled) {
                        scheduleAction(leftItem, this);
                    }

                    return true;
                }
            }

            return false;
        }
    }

    public boolean handlePointerPressed(int x, int y) {
        System.out.println("*********** Window pointerPressed **********");
        int x2 = x;
        int y2 = y;

        UiComponent lastChild = getLastSubComponent();
        SoftKeyWindow target = null;
        // With no child open, taps are tested against this window's own items in its local
        // coordinates.
        if (lastChild == null && barHeight > 0) {
            target = this;
        }

        // A barless window with items adds its position to the tap, because a parent's bar paints
        // those items in the parent's coordinates.
        if (barHeight <= 0 && target == null && (leftItem != null || rightItem != null || centerItem != null)) {
            target = this;
            x2 = posX + x;
            y2 = posY + y;
        }

        if (target != null) {
            UiComponent left = target.leftItem,
                    right = target.rightItem,
                    center = target.centerItem;
            // Each item is hit-tested with a 2x2 box around the tap point; right is checked before
            // left and centre, so it wins where they overlap.
            if (right != null && right.overlaps(x2 - 1, y2 - 1, 2, 2)) {
                if (right.enabled) {
                    target.scheduleAction(right, this);
                }

                return true;
            }

            if (left != null && left.overlaps(x2 - 1, y2 - 1, 2, 2)) {
                if (left.enabled) {
                    target.scheduleAction(left, this);
                }

                return true;
            }

            if (center != null && center.overlaps(x2 - 1, y2 - 1, 2, 2)) {
                if (center.enabled) {
                    target.scheduleAction(center, this);
                }

                return true;
            }
        }
        return super.handlePointerPressed(x, y);
    }

    /**
     * A new action replaces any pending one and restarts the two-tick delay.
     */
    private void scheduleAction(Object item, UiComponent source) {
        pendingAction = item;
        pendingSource = source;
        pendingDelay = 2;  // Delay 2 frames for button press animation
    }

    /**
     * Acts as a per-tick hook: each call counts the delay down, and the second call after
     * scheduleAction runs onAction and clears the pending fields.
     */
    public void unbindOwner() {
        super.unbindOwner();

        // Handle delayed action execution (for button press animation)
        if (pendingDelay > 0) {
            --pendingDelay;
            if (pendingDelay == 0) {
                onAction(pendingAction, pendingSource);
                pendingAction = null;
                pendingSource = null;
            }
        }
    }

    public final int nextEnabledIndex() {
        int idx = super.nextEnabledIndex();
        // After the base class moves the selection, the focus state is pushed down again so the
        // newly selected child shows as focused.
        refreshFocus();
        return idx;
    }

    public final int prevEnabledIndex() {
        int idx = super.prevEnabledIndex();
        refreshFocus();
        return idx;
    }

    /**
     * Re-applies this window's focus state down the selected-child path.
     */
    private void refreshFocus() {
        setFocusedChain(isFocused());
    }

    /**
     * Always returns null, so this window reports no focused child.
     */
    public final UiComponent getFocusedChild2() {
        return null;
    }

    public boolean onAction(Object action, UiComponent source) {
        if (super.onAction(action, source)) {
            return true;
        } else {
            final boolean isBack = action != null && (action == null || action == null);
            System.out.println("Window itemAction:" + action + "\tat:" + source + "\tInvoked by:" + this
                    + "\tisBackCMD:" + isBack + ",backUI=" + null);
            // Actions the base class did not handle are logged and return false.
            return false;
        }
    }

    public boolean handleData(int cmd, byte[] data) {
        System.out.println("execute at:" + this + "|CMD:" + cmd + "\tmsgListener:" + null + "\tbackUI:" + null);
        // Handles no data commands; it logs and always returns false.
        return false;
    }
}
