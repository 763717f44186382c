/*
 * Splash screen that, in state 0, paints the whole 240x320 display white with the logo centred. A
 * key press sets the inherited timer to 20, and update moves to a new MenuScreen once the timer is
 * above 20. Other states draw and do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen
{
    /**
     * Set by load; stays null if loading fails, and paint then shows only white.
     */
    private Image logo;

    public final void paint(Graphics g)
    {
        switch(super.state)
        {
        default:
            break;

        case 0:
            {
                g.setColor(0xffffff);
                // Full-screen fill; the logo centres on (120, 160), the middle of it.
                g.fillRect(0, 0, 240, 320);
                if(logo != null)
                    g.drawImage(logo, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0);
                String strs2[] = {
                    "\u4E2D\u56FD\u79FB\u52A8Mobile Market", "H\343y \u0111\u1EC3 dien tho\u1EA1i b\u1EA1n th\372 v\u1ECB h\u01A1n", "C\u1EA3m \u01A1n b\u1EA1n \u0111\343 h\u1ED7 tr\u1EE3 c\u1EE7a b\u1EA1n!", ""
                };
            }
            break;
        }
    }

    final boolean handleKey(int code)
    {
        switch(super.state)
        {
        default:
            break;

        case 0:
            // Sets the timer just short of update's threshold, ending the splash sooner.
            timer = 20;
            break;
        }
        return true;
    }

    public final void update()
    {
        switch(super.state)
        {
        default:
            break;

        case 0:
            if(timer > 20)
            {
                // A new menu is built and installed on each update call while the timer is above
                // 20.
                MenuScreen menu = new MenuScreen(true);
                GameCanvas.current.setScreen(menu);
            }
            break;
        }
    }

    public final void load()
    {
        try
        {
            logo = Draw.loadImage("/logo.png");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void unload()
    {
    }

    final boolean handlePointer(int x, int y)
    {
        // Pointer input is ignored but still reported as handled.
        return true;
    }

    public SplashScreen()
    {
    }
}
