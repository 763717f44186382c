/*
 * Main menu driven by the inherited state field. State 0 shows a wait message, 1 draws the menu
 * over a splash image, 2 asks for confirmation before quitting, and 3 passes paint and key input
 * to an embedded GameScreen. Keys move a selection that wraps around the label list. Taps are
 * hit-tested against the item centres recorded during the last menu paint and then act as the
 * select key. activate either installs a new screen on the shared canvas or changes state in
 * place.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Screen {
    private Image splashImage;
    private Image menuImage;
    /**
     * Static, so the highlighted item is kept across MenuScreen instances.
     */
    private static int selectedIndex;
    /**
     * Centre of each drawn item, rewritten on every state-1 paint and read by handlePointer.
     */
    private int[][] itemPositions = new int[6][2];
    private GameScreen game;

    private String[] menuLabels =  {
            /* to play game */ "Chơi nhanh",
            "Giới thiệu",
            "X\u00f3a l\u01b0u tr\u01b0\u0303",
            "Survial",
            "Thoát",
    };


    /**
     * Outside intro mode the inherited tick counter starts at 1000.
     */
    public MenuScreen( boolean introMode ) {
        if ( !introMode )
            timer = 1000;
    }

    final void paint( Graphics g ) {
        try {
                
        switch ( state ) {
        case 0:
            g.setColor( 0 );
            g.fillRect( 0, 0, 240, 320 );
            g.setColor( 0xffffff );
            g.drawString( "Anh em vui lo\u0300ng ch\u1edd ...", 240 / 2, 320 / 2, Graphics.HCENTER | Graphics.TOP );
            return;
        case 1:
            g.setColor( 0x48b8d2 );
            g.fillRect( 0, 0, 240, 320 );

            g.drawImage( splashImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER );

            int y = 100;
            g.setFont( Fonts.defaultFont );
            for ( int i = 0; i < menuLabels.length; i++ ) {
                // Items are centred 10 pixels from the right edge: with a 100-pixel-wide image, x1
                // = 240-10-50 = 180. y is each item's top, and each later item sits one image
                // height plus 5 pixels lower.
                int x1 = 240-10 - menuImage.getWidth() / 2;
                int y1 = y + menuImage.getHeight() / 2;
                g.drawImage( menuImage, x1, y1, Graphics.HCENTER | Graphics.VCENTER );

                // luu vi tri vẽ
                itemPositions[i][0] = x1;
                itemPositions[i][1] = y1;

                // Placing the text top half a line above the centre centres the label vertically
                // on its image.
                int y2 = y1 - Fonts.lineHeight / 2;
                // shadow
                g.setColor( 0 );
                // The shadow is drawn first, offset one pixel down and right, so the coloured
                // label lands on top of it.
                g.drawString( menuLabels[i], x1+1, y2+1, Graphics.HCENTER | Graphics.TOP );
                // text
                if ( selectedIndex == i ) g.setColor( 0xff0000 ); //highlight
                else g.setColor( 0x6cd425 );
                g.drawString( menuLabels[i], x1, y2, Graphics.HCENTER | Graphics.TOP );

                y += menuImage.getHeight() + 5;
            }
            break;
        case 2:
            g.setColor( 0 );
            g.fillRect( 0, 0, 240, 320 );
            g.setColor( 0xffffff );
            g.drawString( "B\u1ea1n \u0111ang chu\u00e2\u0309n bi\u0323 tho\u00e1t kho\u0309i game ?", 120, 160, Graphics.TOP | Graphics.HCENTER );
            // These labels sit over the soft keys: in handleKey, -6 confirms and -7 cancels.
            g.drawString( "Có", 0, 320, Graphics.BOTTOM | Graphics.LEFT );
            g.drawString( "Không", 240, 320, Graphics.BOTTOM | Graphics.RIGHT );
            return;
        case 3:
            game.paint( g );
            break;
        }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    final boolean handleKey( int key ) {
        switch ( state ) {
        // In state 3 every key goes to the embedded game, and menu navigation is skipped.
        case 3:
            game.handleKey( key );
            return true;
        }
        
        switch ( key ) {
        case -1:
            // Adding the length before the modulo keeps the index non-negative: with five labels,
            // (0+5-1)%5 = 4 wraps from the first item to the last.
            selectedIndex = ( selectedIndex + menuLabels.length - 1 ) % menuLabels.length;
            break;

        case -2:
            selectedIndex = ( selectedIndex + 1 ) % menuLabels.length;
            break;

        case -5: //press
            // -5 activates in every state except 3, including during the quit prompt, and acts on
            // the static selection.
            activate();
            break;

        case -6: // confirm exit
            // The soft keys only act while the quit prompt of state 2 is up.
            if ( state == 2 )
                GameCanvas.current.midlet.notifyDestroyed();
            break;
        case -7: // cancel exit
            if ( state == 2 )
                state = 1;
            break;
        }
        return true;
    }

    public final void activate() {
        // Cases that return early leave obj null, and only the cases that break reach setScreen.
        Screen obj = null;
        switch ( selectedIndex ) {
        case 0://plays game
            obj = new GameScreen2( Game.loadProgress() );
            break;
        case 1://introduction
            obj = new TextDialog( "Cha\u0300o m\u01b0\u0300ng ba\u0323n \u0111\u00ea\u0301n v\u01a1\u0301i GAMEPORTAL.EXAMPLE \n\nTi\u00eau di\u00ea\u0323t Zombies phi\u00ean ba\u0309n \u0111\u01b0\u01a1\u0323c vi\u00ea\u0323t ho\u0301a b\u01a1\u0309i dichgia01 va\u0300 crack by modder02.\n\nLi\u00ean h\u00ea\u0323: modder02\nmail: lienhe@mail.example", "" );
            break;
        case 2://clear save
            // Progress is reset before the confirmation dialog is built.
            Game.resetProgress();
            obj = new TextDialog( "X\u00f3a mo\u0323i ti\u00ea\u0301n \u0111\u00f4\u0323", "Ca\u0301c ti\u00ea\u0301n \u0111\u00f4\u0323 \u0111\u00e3 \u0111\u01b0\u01a1\u0323c x\u00f3a !" );
            break;
        case 3: // survival
            // If Checker does not report this as unlocked, a GameScreen is embedded in this menu
            // through state 3 instead of replacing it. Otherwise survival starts as a GameScreen2
            // created with 99.
            if ( !Checker.isUnlocked( 0, 2, 0 ) ) {
                game = new GameScreen( this, 0, 0 );
                state = 3;
                return;
            }
            else {
                obj = new GameScreen2( 99 );
            }
            break;
        case 4:
            // This only raises the prompt, and notifyDestroyed waits for the -6 key.
            state = 2;
            return;
        default:
            return;
        }
        GameCanvas.current.setScreen( obj );
    }

    final boolean handlePointer( int x, int y ) {
        int w = this.menuImage.getWidth();
        int h = this.menuImage.getHeight();
        for ( int i = 0; i < menuLabels.length; i++ ) {
            // Each hit box is the menu image's size centred on the recorded position. The first
            // hit selects that item and goes through the -5 path of handleKey, which in state 3
            // reaches the game instead. A miss also returns true.
            if ( Draw.contains( x, y, this.itemPositions[i][0] - w / 2, this.itemPositions[i][1] - h / 2, w, h ) ) {
                this.selectedIndex = i;
                this.handleKey( -5 );
                return true;
            }
        }
        return true;
    }

    final void update() {

    }

    final void load() {
        
        // serviceRepaints blocks until the pending paint has finished, so the current state is on
        // display before the images are read.
        GameCanvas.current.repaint();
        GameCanvas.current.serviceRepaints();


        try {
            splashImage = Draw.loadImage( "/spl_bg.png" );
            menuImage = Draw.loadImage( "/spl_menubg.png" );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        state = 1;
    }

    final void unload() {
        // Dropping the references lets the images be collected after the canvas moves to another
        // screen.
        menuImage = null;
        splashImage = null;
    }
}
