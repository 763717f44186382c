package unnamed;

import javax.microedition.lcdui.Graphics;

import billing.Billing;

/**
 * The purchase offer, drawn and keyed through the screen that opened it. Mode 0 offers the full
 * game, mode 3 more uses of item type. Buy asks the billing service; only a paid answer is
 * recorded in "pchs" (the full game in record 2, item uses in record 5) and closes the offer.
 * Back returns to the parent: a game resumes its round, the menu shows its list again.
 */
public final class GameScreen extends Screen {

    /** True while an offer is open. */
    public static boolean showOverlay;

    private Screen parent;
    private int mode;
    private int type;
    private String answer = "";

    public GameScreen(Screen parent, int mode, int type) {
        this.parent = parent;
        this.mode = mode;
        this.type = type;
    }

    final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        if (mode == 0) {
            g.drawString("Mua b\u1ea3n \u0111\u1ea7y \u0111\u1ee7 \u0111\u1ec3 ch\u01a1i ti\u1ebfp?", 120, 140, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString("Mua th\u00eam l\u01b0\u1ee3t: " + Messages.entries[type][0], 120, 140, Graphics.TOP | Graphics.HCENTER);
        }
        g.setColor(0xff0000);
        g.drawString(answer, 120, 170, Graphics.TOP | Graphics.HCENTER);
        Draw.drawText(g, "Mua", 0, 320, Graphics.BOTTOM | Graphics.LEFT, 0x0099FF, 0xffffff);
        Draw.drawText(g, "Tr\u1edf v\u1ec1", 240, 320, Graphics.BOTTOM | Graphics.RIGHT, 0x0099FF, 0xffffff);
    }

    final boolean handleKey(int key) {
        switch (key) {
            case -6:
            case -5:
                if (!Billing.purchase(mode, type)) {
                    answer = "Thanh to\u00e1n kh\u00f4ng th\u00e0nh c\u00f4ng!";
                    break;
                }
                Game.seedPurchases();
                if (mode == 0) {
                    RecordStore.writeCounter("pchs", 2, 1);
                } else {
                    byte[] uses = RecordStore.readRecord("pchs", 5);
                    uses[type == 10 ? 1 : 0]++;
                    RecordStore.writeBytes("pchs", 5, uses);
                }
                close();
                break;
            case -7:
                close();
                break;
        }
        return true;
    }

    private void close() {
        showOverlay = false;
        if (parent instanceof GameScreen2) {
            ((GameScreen2) parent).setScreen(2);
        } else {
            parent.state = 1;
        }
    }

    /** The parent hands taps on as soft keys only. */
    final boolean handlePointer(int x, int y) {
        return true;
    }

    /** Nothing moves on the offer. */
    final void update() {
    }

    /** The offer loads no images. */
    final void load() {
    }

    /** The offer holds no images. */
    final void unload() {
    }
}
