package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The one font every screen draws with.
 */
public final class Fonts {
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int lineHeight = defaultFont.getHeight();
}
