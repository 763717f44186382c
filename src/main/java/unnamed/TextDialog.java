package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A title and a text, each wrapped to the 240 px screen; any key returns to the menu.
 */
public final class TextDialog extends Screen {

    private Vector lines = new Vector();

    public TextDialog(String title, String text) {
        wrap(title);
        lines.addElement("");
        wrap(text);
    }

    /**
     * Breaks at spaces and newlines, so each line fits 232 px.
     */
    private void wrap(String s) {
        String line = "";
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i < s.length() && s.charAt(i) != ' ' && s.charAt(i) != '\n')
                continue;
            String word = s.substring(start, i);
            String longer = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && Fonts.defaultFont.stringWidth(longer) > 232) {
                lines.addElement(line);
                longer = word;
            }
            line = longer;
            if (i < s.length() && s.charAt(i) == '\n') {
                lines.addElement(line);
                line = "";
            }
            start = i + 1;
        }
        lines.addElement(line);
    }

    final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), 4, 4 + i * Fonts.lineHeight, Graphics.TOP | Graphics.LEFT);
        }
        Draw.drawText(g, "Tr\u1edf v\u1ec1", 240, 320, Graphics.BOTTOM | Graphics.RIGHT, 0x0099FF, 0xffffff);
    }

    final boolean handleKey(int key) {
        GameCanvas.current.setScreen(new MenuScreen(false));
        return true;
    }

    final boolean handlePointer(int x, int y) {
        return true;
    }

    /** Nothing moves on the text. */
    final void update() {
    }

    /** The text needs no images. */
    final void load() {
    }

    /** The text holds no images. */
    final void unload() {
    }
}
