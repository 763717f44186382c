/*
 * The seed selection bar along the middle of the screen. It keeps one preview `Plant` per
 * selectable type, a selected index, a scroll window over the cards and a per-card last-use frame.
 * `draw` lays out the panel, the visible cards, the cooldown overlays, the scroll arrows and a
 * blinking focus box. Moving the selection keeps it inside the visible window and shows the info
 * text for that type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlantBar {

	private static Image panelImage;
	public static Image cardImage;
	private static Image arrowImage;
	
	private int frameCounter;
	
	// Những loại cây có thể chọn
	private int[] plantTypes;

	public int selectedIndex;
	/**
	 * Each entry holds the `Game.frameCount` value at that card's last use.
	 */
	public int[] cooldownTimers;
	public Plant[] plants;
	
	private int scrollOffset= 0;
	private int visibleCount = 0;
	private Game game = Game.getInstance();
	
	
	public PlantBar(int[] plantTypes) {
		
		try
		{
			// The images are static and reloaded on every construction. A load failure is only
			// printed.
			panelImage = Draw.loadImage("/g_panel.png");
			cardImage  = Draw.loadImage("/g_card.png");
			arrowImage = Draw.loadImage("/arrow.png");
					
		} catch (Exception error) 
		{
			error.printStackTrace();
		}
		
		this.plantTypes = plantTypes;
		this.cooldownTimers = new int [plantTypes.length];
		
		plants  = new Plant[this.plantTypes.length];
		for(int i =0; i< plants.length; ++i) {
			Point p = new  Point(0, 0);
			plants[i] = new Plant(p, this.plantTypes[i]);
			// Starting at -1000 puts the last use far in the past. The overlay is absent once
			// `frameCount + 1000` reaches `rechargeTime*10`.
			cooldownTimers[i] = -1000;
		}
	}
	
	public final Plant  getSelectedPlant() {
		return plants[selectedIndex];
	}
	
	public final int getSelectedType() {
		return plantTypes[selectedIndex];
	}

	
	public final void draw(Graphics g) {
		frameCounter++;
		
		int tw = panelImage.getWidth();
		// The panel sheet holds three slices side by side: left cap, repeatable middle and right
		// cap.
		int panelW = tw/3;
		int panelH = panelImage.getHeight();
		int x1 = 10;
		// Middle slices are tiled from x 10 while they end before 230. The caps drawn next cover
		// both ends.
		while(x1 + panelW < 230) {
			Draw.drawRegion(g, x1, 160, panelImage, panelW, 0, panelW, panelH, Graphics.VCENTER | Graphics.LEFT);
			x1 +=panelW;
		}
		
		Draw.drawRegion(g, 10, 160, panelImage, 0, 0, panelW, panelH, Graphics.VCENTER | Graphics.LEFT);
		Draw.drawRegion(g, 230, 160, panelImage, panelW*2, 0, panelW, panelH, Graphics.VCENTER | Graphics.RIGHT);
		
		int cardW = cardImage.getWidth();
		int cardH = cardImage.getHeight();
		
		// `selectPrevious` and `selectNext` also read this value, so their scrolling depends on
		// `draw` having run at least once. With a card width of 40, five cards fit.
		visibleCount = 200 / cardW;
		
		int x2 = 20;
		int i = scrollOffset;
		// `i` is declared outside the loop so that after it ends it holds the first card not
		// drawn, which decides whether the forward arrow appears.
		for(i = scrollOffset; i < plantTypes.length && i < scrollOffset + visibleCount; i++)
		{
			//DRAW CARD
			g.drawImage(cardImage, x2, 160, Graphics.VCENTER | Graphics.LEFT);
			
			//DRAW PLANT
			int centerX = x2 + cardW / 2;
			int centerY = 160;
			plants[i].drawAt(g, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
			
			//DRAW COOLDOWN BAR
			if(!game.hasUnlock(14)) {
				int y = 160 - cardH/2;
				// Cooldown lasts rechargeTime*10 ticks and the overlay shrinks linearly; e.g.
				// rechargeTime 50 at 125 ticks elapsed leaves three quarters of the card covered.
				int fromLastUsed = Game.frameCount - cooldownTimers[i];
				if(fromLastUsed < plants[i].rechargeTime * 10) {
					int height =cardH  - (cardH * fromLastUsed  / (plants[i].rechargeTime*10));
					Draw.drawPanel(g, x2, y, cardW, height, 98);
					g.setColor(0x6B3112);
					g.drawRect(x2 + 2, y + 2, cardW -5, height - 4);
				}
			}
			
			x2 += cardW;
		}
		
		
		// DRAW ARROW FORWARD 
		if(i < plantTypes.length) {
			int arrowW = arrowImage.getWidth();
			int arrowH = arrowImage.getHeight();
			g.drawRegion(arrowImage, 0, 0, arrowW, arrowH, Sprite.TRANS_MIRROR, 220, 160 - arrowH / 2, Graphics.TOP | Graphics.LEFT);
		}
		
		// DRAW ARROW BACKWARD
		if(scrollOffset > 0 ) {
			g.drawImage(arrowImage, 20, 160, Graphics.RIGHT|Graphics.VCENTER);
		}
		
		//DRAW FOCUS
		int  outlineX = 20 + cardW * (selectedIndex - scrollOffset);
		int outlineY =160 - cardH / 2;
		int		outlineW = cardW - 1;
		int		outlineH = cardH - 1;
		// Render even blink
		if ((frameCounter / 4) % 2 == 0) {
			g.setColor(0xff0000);
		} 
		else {
			g.setColor(0xff);
		}
		g.drawRect(outlineX, outlineY, outlineW, outlineH);
		g.drawRect(outlineX + 1, outlineY + 1, outlineW - 2, outlineH - 2);
	}
	
	public final void showInfo()
	{
		String info;
		// Bytes 0 and 1 of this record hold the remaining uses shown for types 12 and 10
		// respectively.
		byte[] shovelData = RecordStore.readRecord("pchs", 5);
		if (plantTypes[selectedIndex] == 12) {
			info = "Còn lại "+shovelData[0]+" lần sử dụng" + Messages.entries[plantTypes[selectedIndex]][0]+Messages.entries[plantTypes[selectedIndex]][1];
		}
		else if (plantTypes[selectedIndex] == 10) {
			info = "Còn lại "+shovelData[1]+" lần sử dụng"+ Messages.entries[plantTypes[selectedIndex]][0]+Messages.entries[plantTypes[selectedIndex]][1];
		}
		else
		{
			// Each `Messages` row is indexed by plant type, and its first two strings are joined.
			info = Messages.entries[plantTypes[selectedIndex]][0]+Messages.entries[plantTypes[selectedIndex]][1];
		}
		
		Game.getInstance().notice.show(info, 100000);
	}
	
	public final void selectPrevious() {
		
		// Adding the length before taking the modulo wraps index 0 to the last card instead of
		// producing a negative index.
		selectedIndex = (selectedIndex - 1 + plantTypes.length) % plantTypes.length;
		
		// Scrolls just far enough to keep the selection visible. For example, with `visibleCount`
		// 5 and `scrollOffset` 0, wrapping from 0 to index 7 sets `scrollOffset` to 3.
		if(selectedIndex - scrollOffset >= visibleCount) {
			scrollOffset = selectedIndex - visibleCount + 1;
		} else if(selectedIndex < scrollOffset) {
			scrollOffset = selectedIndex;
		}
		
		showInfo();
	}
	
	public final void selectNext() {

		// Wraps from the last card back to 0. The check below then pulls `scrollOffset` back to 0.
		selectedIndex = (selectedIndex + 1) % plantTypes.length;
		
		if(selectedIndex - scrollOffset >= visibleCount) {
			scrollOffset = selectedIndex - visibleCount + 1;
		} else if(selectedIndex < scrollOffset) {
			scrollOffset = selectedIndex;
		}
		showInfo();
	}
}
