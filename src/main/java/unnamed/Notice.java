/*
 * Shows a timed overlay made of a bottom text banner and a centred image, both sharing one
 * countdown. show and showMessage set the text and its lifetime, and loadImage sets an image with
 * a fixed 2000 ms life. draw paints whatever is set and takes 100 ms off the countdown on every
 * call. When the countdown runs out, draw clears both the text and the image.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Notice
{
    private String text = null;
    Image image = null;
    /**
     * Milliseconds left, shared by the text and the image.
     */
    int timeLeft;
    private int scrollOffset;

    private Font fnt = Fonts.defaultFont;

    public final void show( String text, int howLong ) {
        // A new text ends the image too, which must not outlast its 2000 ms with the text's time.
        this.image = null;
        this.text = text;
        this.timeLeft = howLong;
        this.scrollOffset = 0;        
    }

    public final void showMessage( String text ) {
        // 20000 ms lasts 200 draw calls at 100 ms each.
        this.show( text, 20000 );
    }

    public final void loadImage( String name, int howLong ) {
        try {
            this.image = Draw.loadImage( name );
        } catch ( Exception e ) { }
        // This replaces any remaining time, so a text already showing ends together with the
        // image.
        this.timeLeft = 2000;
    }

    public final void draw( Graphics g ) {
        if ( this.text != null ) {
            // The banner is one row plus 10 pixels tall and ends 20 pixels above the bottom: with
            // a 30-pixel row, h = 40 and y0 = 320-40-20 = 260.
            int h = Lanes.rowHeight + 10;
            int y0 = 320 - h - 20;
            Draw.drawPanel( g, 0, y0, 240, h, 50 );
            g.setColor( 0xff0000 );

            g.setFont( this.fnt );
            // Centres the font's height within the banner.
            int y2 = y0 + ( h - this.fnt.getHeight() ) / 2;
            int w = fnt.stringWidth( this.text );
            if ( w <= 240 ) {
                Draw.drawText( g, this.text, 120, y2, Graphics.HCENTER | Graphics.TOP, 0xffffff, 0xff0000 );
            }
            else {
                // text wider than the screen scrolls to the left
                Draw.drawText( g, this.text, 240 - this.scrollOffset, y2, Graphics.HCENTER | Graphics.TOP, 0xffffff, 0xff0000 );
                // The text's centre starts at the right edge and moves 3 pixels left per draw. For
                // w = 300 it restarts once the offset passes 300+120 = 420.
                this.scrollOffset += 3;
                if ( this.scrollOffset > w + 240 / 2 )
                    this.scrollOffset = 0;
            }
        }

        if ( this.image != null ) {
            g.drawImage( this.image, 240 / 2, 320/ 2, Graphics.VCENTER | Graphics.HCENTER );
        }

        // The countdown also runs when nothing is shown, and it is clamped at 0.
        this.timeLeft -= 100;
        if ( this.timeLeft <= 0 ) {
            this.timeLeft = 0;
            this.text = null;
            this.image = null;
        }
    }


}
