/*
 * Runs one level of the lane defence game as a state machine held in the inherited state field.
 * The constructor sets the static level, and load must run before painting: it fetches the images,
 * then enters the intro scroll, which hands over to play. During play, paint draws the field,
 * update checks each frame for a won or lost round, and handleKey moves between choosing, placing
 * and shovel states. setScreen is the one place state changes. It starts or refreshes the round
 * and the plant bar as a side effect, so the shared Game object keeps in step with the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * State values seen here: 0 loading text, 1 intro scroll, 2 playing, 3 choosing a plant, 4 placing
 * it, 5 level won, 6 level lost, 7 last level done, 9 overlay, 10 quit confirmation, 11 shovel
 * mode.
 */
public final class GameScreen2 extends Screen {
    private Image leftBg;
    private Image rightBg;
    private Image panel;
    private Image panelSun;
    private Image numSmall;
    private Image successText;
    private Image plant14Image;
    private Image progressBg;
    private Image progressBar;
    private Image progressHead;
    private Image spade;
    private Image plant11Image;
    private Game game;
    private Zombie[] zombies;
    private Plant previewPlant;
    private GameScreen overlay;
    /**
     * Direction of the intro scroll: 1 moves the camera right, -1 moves it back left.
     */
    private int scrollSpeed = 1;
    /**
     * Width of the right background, measured on the first intro frame; 0 means not yet measured,
     * and load resets it.
     */
    private int bgWidth = 0;
    /**
     * Best round count for level 99, read from record 3 of "pchs" in load.
     */
    private byte bestWave = 0;
    /**
     * Static, so the kill threshold for the overlay carries over to every later instance of this
     * screen.
     */
    private static int overlayCount = 0;
    /**
     * X positions of the six intro zombies, chosen once and reused each intro frame so they do not
     * jump.
     */
    private int[] zombieX;
    /**
     * Static and cleared once the overlay fires, so the kill-triggered overlay appears at most
     * once while the class stays loaded.
     */
    private static boolean introPending = true;

    /**
     * Sets only the static level and clears the unlock flags; images and the Game instance arrive
     * later in load.
     */
    public GameScreen2(int level) {
        Game.level = level;
        Game.unlockFlags = null;
    }

    final void paint(Graphics graphics) {
        // Opens the overlay once zombie kills pass the stored count, unless already in state 9 or
        // Checker reports that unlock. The round is stopped first, and the switch below paints the
        // overlay in the same call.
        if (Zombie.killCount > overlayCount
                && state != 9
                && introPending
                && !Checker.isUnlocked(0, 2, 0)) {
            overlayCount++;
            game.stopRound();
            GameScreen.showOverlay = true;
            overlay = new GameScreen(this, 0, 0);
            introPending = false;
            setScreen(9);
        }
        switch (state) {
            case 0:
                // màn đen
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 240, 320);
                graphics.setColor(0xFFFFFF);
                graphics.drawString("Anh em \u0111\u01a1\u0323i ti\u0301 ..hi\u0300..hi\u0300...", 120, 160, Graphics.TOP | Graphics.HCENTER);
                break;
            case 1:
                // cuộn cảnh giới thiệu
                if (bgWidth == 0) {
                    // Measured here rather than in load, so it is fixed before the turn-around
                    // test below uses it.
                    bgWidth = rightBg.getWidth();
                }
                Lanes lanes = game.lanes;
                lanes.draw(graphics, false, 1);

                if (leftBg != null) {
                    graphics.drawImage(leftBg, -Game.cameraX, 0, Graphics.TOP | Graphics.LEFT);
                }
                if (rightBg != null) {
                    // The right background is anchored at scrollLimit, so it only slides into view
                    // as the camera passes that point.
                    graphics.drawImage(rightBg, lanes.scrollLimit - Game.cameraX, 320, Graphics.BOTTOM | Graphics.LEFT);

                    int min = lanes.scrollLimit - Game.cameraX;
                    int max = min + rightBg.getWidth();
                    // Gathers the distinct zombie types from column 1 of the wave table, skipping
                    // 99; slots hold -1 until filled. For example, types 1, 1, 2, 99, 2 give {1,
                    // 2} and count 2.
                    byte[] types = new byte[WaveSpawner.waves.length];
                    for (int i = 0; i < types.length; i++) {
                        types[i] = (byte) -1;
                    }
                    int count = 0;
                    // unique types
                    for (int i = 0; i < WaveSpawner.waves.length; i++) {
                        int t = WaveSpawner.waves[i][1];
                        if (!Draw.contains(types, t) && t != 99) {
                            types[count++] = (byte) t;
                        }
                    }

                    if (zombies == null) {
                        zombies = new Zombie[6];
                        zombieX = new int[6];
                        for (int i = 0; i < 6; i++) {
                            Point p = new Point(0, 0);
                            // nextInt can be negative, so the index is taken through Math.abs
                            // below. count must be at least 1, otherwise the modulo throws
                            // ArithmeticException.
                            int idx = game.random.nextInt() % count;
                            if (count == 1) {
                                zombies[i] = new Zombie(p, types[0]);
                            } else {
                                zombies[i] = new Zombie(p, types[Math.abs(idx)]);
                            }
                            // Gives an offset in the range 0 to (max - min - 1) after Math.abs,
                            // then shifts it by min. For example, min 100 and a width of 160 give
                            // x from 100 to 259.
                            zombieX[i] = game.random.nextInt() % (max - min);
                            zombieX[i] = Math.abs(zombieX[i]);
                            zombieX[i] += min;
                        }
                    }

                    for (int i = 0; i < 6; i++) {
                        zombies[i].drawAt(graphics,
                            zombieX[i] - Game.cameraX,
                            i * 53,
                            Graphics.TOP | Graphics.RIGHT);
                    }
                }

                // Moves the camera 5 px per frame in the current direction.
                lanes.setScroll(Game.cameraX + 5 * scrollSpeed, Game.cameraY, false);

                // Tính toán scrollSpeed
                if (Game.cameraX + 240 >= lanes.scrollLimit + bgWidth) {
                    scrollSpeed = -1;
                    leftBg = null;
                }
                // The direction check keeps the first frame at cameraX 0 from ending the intro at
                // once.
                if (Game.cameraX <= 0 && scrollSpeed == -1) {
                    // kết thúc prologue
                    setScreen(2);
                    rightBg = null;
                    zombies = null;
                    game.spawner.start();
                    if (Game.level == 0) game.tutorial.showStep(1);
                }
                break;

            case 2:
                // đang chơi
                game.lanes.draw(graphics, true, 1);
                game.board.draw(graphics);
                paintPanel(graphics);

                if (game.shovelActive) {
                    game.drawShovel(graphics);
                }

                // While sun is waiting, the centre label offers to collect it; with unlock 11 it
                // is collected every frame without a key press.
                if (game.sunCount > 0) {
                    drawSoftKeys(graphics, "", "L\u1ea5y \u00e1nh m\u1eb7t tr\u1eddi", "Tho\u00e1t");
                    if (Game.getInstance().hasUnlock(11)) {
                        game.collectSun();
                    }
                } else {
                    drawSoftKeys(graphics, "", "Tr\u1ed3ng \u01a1\u0309 \u0111\u00e2y", "Tho\u00e1t");
                }

                game.notice.draw(graphics);

                if (Game.level != 99) {
                    // progress bar
                    int w = progressBg.getWidth();
                    // Fills the track between 7 px margins in proportion to waves passed. For
                    // example, a 100 px background at wave 5 of 10 gives 86 * 5 / 10 = 43 px.
                    int progW = (w - 7 - 7) * game.spawner.waveIndex / WaveSpawner.waves.length;
                    int barX = 240 - w;
                    graphics.drawImage(progressBg, barX, 3, Graphics.TOP | Graphics.LEFT);
                    // The bar grows leftward from the right inner edge. In the example, barX is
                    // 140 and startX is 140 + 100 - 7 - 43 = 190.
                    int startX = barX + w - 7 - progW;
                    // The clip trims the last tiled segment to progW; it is restored to the full
                    // screen before the head is drawn.
                    graphics.setClip(startX, 10, progW, progressBar.getHeight());
                    int segW = progressBar.getWidth();
                    for (int x = startX; x < startX + progW; x += segW) {
                        graphics.drawImage(progressBar, x, 10, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.setClip(0, 0, 240, 320);
                    // The head is centred on the bar's left end, so it moves left as waves pass.
                    graphics.drawImage(progressHead, startX, 10, Graphics.VCENTER | Graphics.HCENTER);
                }

                graphics.setColor(0x000000);
                // Shown one-based, so level 0 reads as 1.
                String lvlText = "[ C\u00e2\u0301p \u0111\u00f4\u0323 " + (Game.level + 1) + "]";
                int h = progressHead.getHeight();
                // Each label is drawn in black 1 px down and right, then in red, to give a shadow.
                // Level 99 shows the best and current round counts instead of the level.
                if (99 == Game.level) {
                    graphics.setColor(0x000000);
                    graphics.drawString("[cao nh\u00e2\u0301t " + bestWave + " vo\u0300ng]", 241, 1, Graphics.TOP | Graphics.RIGHT);
                    graphics.setColor(0xff0000);
                    graphics.drawString("[cao nh\u00e2\u0301t " + bestWave + " vo\u0300ng]", 240, 0, Graphics.TOP | Graphics.RIGHT);
                    graphics.setColor(0x000000);
                    graphics.drawString("[ C\u00e2\u0301p \u0111\u00f4\u0323 " + Game.roundCount + " vo\u0300ng]", 241, 16, Graphics.TOP | Graphics.RIGHT);
                    graphics.setColor(0xff0000);
                    graphics.drawString("[ C\u00e2\u0301p \u0111\u00f4\u0323 " + Game.roundCount + " vo\u0300ng]", 240, 15, Graphics.TOP | Graphics.RIGHT);
                } else {
                    graphics.drawString(lvlText, 241, h + 1, Graphics.TOP | Graphics.RIGHT);
                    graphics.setColor(0xff0000);
                    graphics.drawString(lvlText, 240, h, Graphics.TOP | Graphics.RIGHT);
                }
                // This frame counter is the clock that plant cooldowns are measured against.
                Game.frameCount++;
                break;

            case 3:
                // chọn cây
                lanes = game.lanes;
                lanes.draw(graphics, false, 1);
                game.board.draw(graphics);
                paintPanel(graphics);
                Game.plantBar.draw(graphics);
                drawSoftKeys(graphics, "Ch\u1ecdn", "", "Tr\u1edd v\u1ec1");
                game.notice.draw(graphics);
                break;

            case 4:
                // đặt cây
                lanes = game.lanes;
                lanes.draw(graphics, true, 1);
                game.board.draw(graphics);
                int cx = Lanes.cursorX;
                int cy = Lanes.cursorY;
                Plant selPlant = Game.plantBar.getSelectedPlant();
                // The selected plant follows the cursor in screen coordinates; the camera offset
                // is added only when it is planted.
                selPlant.drawAt(graphics, cx, cy, Graphics.VCENTER | Graphics.HCENTER);
                drawSoftKeys(graphics, "Tr\u1ed3ng \u01a1\u0309 \u0111\u00e2y", "", "Hu\u0309y");
                game.notice.draw(graphics);
                break;

            case 5:
                // hoàn thành màn
                game.lanes.draw(graphics, false);
                game.board.draw(graphics);
                graphics.drawImage(successText, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                drawSoftKeys(graphics, "C\u00e2\u0301p \u0111\u00f4\u0323 ti\u1ebfp theo ", "", "Tr\u1edd v\u1ec1");
                // hiển thị plant cho màn tiếp theo
                if (Game.level <= 5 && previewPlant == null) {
                    Point p = new Point(0, 0);
                    previewPlant = new Plant(p, Game.level + 1);
                }
                if (Game.level != 99 && Game.level <= 5) {
                    graphics.drawImage(PlantBar.cardImage,
                        120, 213,
                        Graphics.TOP | Graphics.HCENTER);
                    previewPlant.drawAt(graphics, 120, 213,
                        Graphics.TOP | Graphics.HCENTER);
                }
                game.notice.draw(graphics);
                break;

            case 6:
                // chơi lại màn
                game.lanes.draw(graphics, false);
                game.board.draw(graphics);
                game.notice.draw(graphics);
                drawSoftKeys(graphics, "Ch\u01a1i l\u1ea1i", "", "Tr\u1edd v\u1ec1");
                break;

            case 7:
                // kết thúc trò chơi
                game.lanes.draw(graphics, false);
                game.board.draw(graphics);
                drawSoftKeys(graphics, "", "", "Tr\u1edd v\u1ec1");
                game.notice.draw(graphics);
                break;

            case 8:
                lanes = game.lanes;
                lanes.draw(graphics, false, 1);
                game.board.draw(graphics);
                paintPanel(graphics);
                ((PlantBar) null).draw(graphics);
                drawSoftKeys(graphics, "Ch\u1ecdn", "", "Tr\u1edd v\u1ec1");
                game.notice.draw(graphics);
                break;

            case 9:
                // overlay
                overlay.paint(graphics);
                break;

            case 10:
                // xác nhận kết thúc
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 240, 320);
                graphics.setColor(0xFFFFFF);
                graphics.drawString("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ng\u1eebng ch\u01a1i?", 120, 160, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("C\u00f3", 0, 320, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString("Kh\u00f4ng", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
                break;

            case 11:
                // xẻng đang hoạt động
                game.lanes.draw(graphics, false, 2);
                game.board.draw(graphics);
                drawSoftKeys(graphics, "", "H\u1ee7y b\u1ecf", "Hu\u0309y");
                game.notice.draw(graphics);
                break;
        }
    }

    /**
     * Draws the sun panel at the top left, the sun count, the spade to its right, and the images
     * that unlocks 11 and 14 enable.
     */
    private void paintPanel(Graphics g) {
        int panelW = panel.getWidth();
        int panelH = panel.getHeight();
        g.drawImage(panel, 0, 0, Graphics.TOP | Graphics.LEFT);
        // ánh mặt trời
        g.drawImage(panelSun, panelW / 2, 4, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xEAE6A8);
        String sunStr = "" + game.sun;
        // num_small is taken as a strip of ten equal digit cells. For example, an 80 px strip
        // gives 8 px digits, so "150" is 24 px wide and sits at x 18 in a 60 px panel.
        int sunDigitW = numSmall.getWidth() / 10;
        int sunTextW = sunStr.length() * sunDigitW;
        int textX = (panelW - sunTextW) / 2;
        int textY = panelH - numSmall.getHeight() - 4;
        Draw.drawNumber(g, numSmall, sunStr, textX, textY);
        // cái xẻng
        int spadeW = spade.getWidth();
        g.drawImage(spade, panelW, 0, Graphics.TOP | Graphics.LEFT);

        // phần khoá; nếu không tải được ảnh thì bỏ qua việc vẽ
        drawPlant11:
        if (Game.getInstance().hasUnlock(11)) {
            int plantX = panelW + spadeW;
            int plantY = 0;
            if (plant11Image == null) {
                try {
                    plant11Image = Draw.loadImage("/plant_11.png");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break drawPlant11;
                }
            }
            g.drawImage(plant11Image, plantX, plantY, Graphics.TOP | Graphics.LEFT);
        }
        if (Game.getInstance().hasUnlock(14)) {
            // Draws the plant 14 image at two bottom-centre spots, x 60 and x 180.
            paintPlant14(g, 60, 320);
            paintPlant14(g, 180, 320);
        }
    }

    /**
     * Loads the image on first use and keeps it. On failure it returns without drawing and tries
     * again on the next call.
     */
    private void paintPlant14(Graphics g, int x, int y) {
        if (plant14Image == null) {
            try {
                plant14Image = Draw.loadImage("/plant_14.png");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        g.drawImage(plant14Image, x, 320, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Handles keys by state: -1 to -4 move the cursor, -5 is the centre action, and -6 and -7
     * match the left and right soft-key labels. It always returns true.
     */
    final boolean handleKey(int key) {
        int state = this.state;
        switch (state) {
            case 2:
                switch (key) {
                    case -7:
                        // The round is stopped before leaving state 2; returning through
                        // setScreen(2) starts it again.
                        game.stopRound();
                        setScreen(10);
                        break;
                    case -5:
                        if (game.sunCount > 0) {
                            game.collectSun();
                        } else if (game.spawner.started) {
                            game.stopRound();
                            setScreen(3);
                        }
                        break;
                    case -4:
                        game.lanes.moveRight();
                        break;
                    case -3:
                        game.lanes.moveLeft();
                        break;
                    case -2:
                        game.lanes.moveDown();
                        break;
                    case -1:
                        game.lanes.moveUp();
                        break;
                    // 57 is the key code of the 9 key in MIDP Canvas; it enters shovel mode and
                    // pauses the round.
                    case 57:
                        setScreen(11);
                        game.stopRound();
                        break;
                }
                break;
            case 3:
                switch (key) {
                    case -7:
                        game.notice.showMessage(null);
                        setScreen(2);
                        break;
                    case -6:
                    case -5:
                        // kiểm tra thời gian hồi của cây đang chọn
                        PlantBar bar = Game.plantBar;
                        // Cooldown left is the recharge time minus elapsed frames / 10. For
                        // example, recharge time 50 and 300 frames since the last planting give
                        // 50 - 30 = 20, which blocks selection. Unlock 14 removes the wait.
                        int cool = bar.cooldownTimers[bar.selectedIndex];
                        int elapsed = Game.frameCount - cool;
                        int base = bar.plants[bar.selectedIndex].rechargeTime;
                        int delta = base - elapsed / 10;
                        if (game.hasUnlock(14)) delta = 0;

                        // Record 5 of "pchs" holds paid-item counts: byte 1 for shovels and byte 0
                        // for the 1000-sun bonus. Types 10 and 12 spend these and skip the
                        // cooldown and price checks.
                        byte[] unlock = RecordStore.readRecord("pchs", 5);
                        if (Game.plantBar.getSelectedType() == 10) {
                            // shovel count
                            if (unlock[1] > 0) {
                                game.shovelActive = true;
                                unlock[1]--;
                                RecordStore.writeBytes("pchs", 5, unlock);
                                setScreen(2);
                            } else {
                                // With no charges left, the overlay opens in mode 3 for the
                                // selected type instead.
                                overlay = new GameScreen(this, 3, Game.plantBar.getSelectedType());
                                Game.mode = 1;
                                setScreen(9);
                            }
                        } else if (Game.plantBar.getSelectedType() == 12) {
                            if (unlock[0] > 0) {
                                game.sun += 1000;
                                unlock[0]--;
                                RecordStore.writeBytes("pchs", 5, unlock);
                                setScreen(2);
                            } else {
                                overlay = new GameScreen(this, 3, Game.plantBar.getSelectedType());
                                Game.mode = 1;
                                setScreen(9);
                            }
                        } else if (delta > 0) {
                            game.notice.show("C\u00e1c c\u00e2y c\u0169ng c\u1ea7n " + delta + " l\u1edbn cho  \u0111\u1ee3t 2", 5000);
                        } else if (game.canAfford(Game.plantBar.getSelectedPlant())) {
                            game.notice.showMessage("Ch\u1ecdn v\u1ecb tr\u00ed tr\u1ed3ng!");
                            setScreen(4);
                        } else {
                            game.notice.show("Thi\u1ebfu \u00e1nh m\u1eb7t tr\u1eddi !", 5000);
                        }
                        break;
                    case -4:
                        Game.plantBar.selectNext();
                        break;
                    case -3:
                        Game.plantBar.selectPrevious();
                        break;
                }
                break;
            case 4:
                switch (key) {
                    case -7:
                        setScreen(2);
                        break;
                    case -6:
                    case -5:
                        // Cursor position plus camera gives the field position that plant centres
                        // are compared with.
                        Point pos = new Point(Lanes.cursorX + Game.cameraX, Lanes.cursorY + Game.cameraY);

                        Plant test = findPlantAt(pos);
                        if (null != test) {
                            game.notice.showMessage("N\u01a1i n\u00e0y \u0111\u00e3 c\u00f3 c\u00e2y, ha\u0303y ch\u1ecdn \u0111\u1ea5t kh\u00e1c");
                        } else {
                            game.notice.showMessage(null);
                            Plant plant = new Plant(pos, Game.plantBar.getSelectedPlant().plantType);
                            game.plants.add(plant);
                            game.sun -= plant.price;
                            PlantBar pb = Game.plantBar;
                            // Stamps the slot with the current frame, which state 3 reads to
                            // compute the remaining cooldown.
                            pb.cooldownTimers[pb.selectedIndex] = Game.frameCount;
                            setScreen(2);
                            // chuyển bước hướng dẫn tiếp theo
                            if (game.tutorial.state == 1) game.tutorial.showStep(2);
                            else if (game.tutorial.state == 5) game.tutorial.showStep(6);
                        }
                        break;
                    case -4:
                        game.lanes.moveRight();
                        break;
                    case -3:
                        game.lanes.moveLeft();
                        break;
                    case -2:
                        game.lanes.moveDown();
                        break;
                    case -1:
                        game.lanes.moveUp();
                        break;
                }
                break;
            case 5:
                if (key == -6) {
                    // State 0 goes first so that the repaint inside load shows the black loading
                    // text while images load.
                    setScreen(0);
                    // The next level number is taken before unload and set again afterward,
                    // before load reads it.
                    int newLevel = Game.level + 1;
                    unload();
                    Game.level = newLevel;
                    Game.unlockFlags = null;
                    load();
                } else if (key == -7) {
                    MenuScreen menuScreen = new MenuScreen(false);
                    GameCanvas.current.setScreen(menuScreen);
                }
                break;
            case 6:
                if (key == -6) {
                    setScreen(0);
                    // A retry keeps the level but resets the round count, so level 99 starts again
                    // from zero rounds.
                    Game.roundCount = 0;
                    int level = Game.level;
                    unload();
                    Game.level = level;
                    Game.unlockFlags = null;
                    load();
                } else if (key == -7) {
                    MenuScreen menuScreen = new MenuScreen(false);
                    GameCanvas.current.setScreen(menuScreen);
                }
                break;
            case 7:
                if (key == -7) {
                    MenuScreen menuScreen = new MenuScreen(false);
                    GameCanvas.current.setScreen(menuScreen);
                }
                break;
            case 8:
                switch (key) {
                    case -7:
                        game.notice.showMessage(null);
                        setScreen(2);
                        break;
                    case -6:
                    case -5:
                        overlay = new GameScreen(this, 3, ((PlantBar) null).getSelectedType());
                        setScreen(9);
                        break;
                    case -4:
                        ((PlantBar) null).selectNext();
                        break;
                    case -3:
                        ((PlantBar) null).selectPrevious();
                        break;
                }
                break;
            case 9:
                // In state 9 every key goes to the overlay, which is left to switch this screen's
                // state back.
                overlay.handleKey(key);
                break;
            case 10:
                // kết thúc trò chơi xác nhận
                if (key == -6) {
                    Game.roundCount = 0;
                    Game.unlockFlags = null;
                    MenuScreen menuScreen = new MenuScreen(false);
                    GameCanvas.current.setScreen(menuScreen);
                } else {
                    setScreen(2);
                }
                break;
            case 11:
                switch (key) {
                    case -7:
                        setScreen(2);
                        break;
                    case -6:
                    case -5:
                        // Xẻng
                        Point pos = new Point(Lanes.cursorX + Game.cameraX, Lanes.cursorY + Game.cameraY);
                        Plant test = findPlantAt(pos);
                        if (null != test) {
                            game.notice.showMessage("Chu\u1ea9n b\u1ecb \u0111\u1ec3 h\u1ee7y b\u1ecf!");
                            // The shovel stays active after a removal, so several plants can be
                            // dug up before -7 leaves.
                            game.plants.remove(test);
                        } else {
                            game.notice.showMessage("Kh\u00f4ng c\u00f3 c\u00e2y \u1edf \u0111\u1ea5t n\u00e0y!");
                        }
                        break;
                    case -4:
                        game.lanes.moveRight();
                        break;
                    case -3:
                        game.lanes.moveLeft();
                        break;
                    case -2:
                        game.lanes.moveDown();
                        break;
                    case -1:
                        game.lanes.moveUp();
                        break;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns the first plant whose centre exactly equals the given field point, or null.
     * Positions one pixel apart do not match.
     */
    private Plant findPlantAt(Point pos) {
        for (int i = 0; i < game.plants.count; i++) {
            Plant plant = (Plant) game.plants.getItem(i);
            int px = plant.getX() + plant.getWidth2() / 2;
            int py = plant.getY() + plant.getHeight2() / 2;
            if (px == pos.x && py == pos.y) {
                return plant;
            }
        }
        return null;
    }

    /**
     * Consumes every pointer event without acting on it.
     */
    final boolean handlePointer(int x, int y) {
        return true;
    }

    /**
     * Only state 2 is checked, once per frame: first for all waves spent with no zombies left,
     * then for game over.
     */
    final void update() {
        switch (state) {
            case 2:
                if (game.spawner.waveIndex >= WaveSpawner.waves.length && game.zombies.count == 0) {
                    game.stopRound();
                    // Levels 9 and up, other than 99, end the game in state 7. Level 99 is
                    // endless: each cleared set adds a round, saves the best to record 3, rewinds
                    // the spawner and restarts.
                    if (Game.level >= 9) {
                        if (Game.level != 99) {
                            game.notice.show("B\u1ea1n \u0111\u00e3 b\u1ecb b\u1ecdn zombie \u0103n th\u1ecbt !", 1000000);
                            setScreen(7);
                        } else {
                            if (++Game.roundCount > RecordStore.readByte("pchs", 3)) {
                                RecordStore.writeCounter("pchs", 3, Game.roundCount);
                            }
                            game.spawner.waveIndex = 0;
                            game.spawner.tick = 0;
                            setScreen(2);
                        }
                    } else {
                        // Records the next level number in record 1 of "pvz" before showing the
                        // win screen.
                        RecordStore.writeCounter("pvz", 1, (byte) (Game.level + 1));
                        // The message is shown only when the messages table has an entry for this
                        // level index.
                        if (Messages.messages.length > Game.level) {
                            game.notice.show(Messages.messages[Game.level], 1000000);
                        }
                        setScreen(5);
                    }
                }
                if (game.gameOver) {
                    game.stopRound();
                    if (Game.level == 99) {
                        game.notice.show("B\u1ea1n \u0111ang l\u00e0m " + Game.roundCount + " Wave", 100000);
                    }
                    setScreen(6);
                }
                break;
        }
    }

    /**
     * All state changes go through here. State 2 restarts the round and clears the notice, and
     * state 3 creates the plant bar when it is missing. The new state is stored only after these
     * side effects.
     */
    public final void setScreen(int newState) {
        switch (newState) {
            case 2:
                game.startRound();
                game.notice.showMessage(null);
                break;
            case 3:
                if (Game.plantBar == null) Game.createPlantBar();
                Game.plantBar.showInfo();
                break;
        }
        super.state = newState;
    }

    final void load() {
        // Forces a paint before the blocking image loads, so the current state's screen appears
        // while they run.
        GameCanvas.current.repaint();
        GameCanvas.current.serviceRepaints();
        try {
            // background animation
            scrollSpeed = 1;
            bgWidth = 0;
            game = Game.getInstance();

            leftBg = Draw.loadImage("/g_bg_left.png");
            rightBg = Draw.loadImage("/g_bg_right.png");
            panel = Draw.loadImage("/g_panel.png");
            panelSun = Draw.loadImage("/g_panel_sun.png");
            spade = Draw.loadImage("/spade.png");
            numSmall = Draw.loadImage("/num_small.png");
            successText = Draw.loadImage("/txt_success.png");
            Draw.loadImage("/txt_fail.png");
            progressBg = Draw.loadImage("/g_progress_bg.png");
            progressBar = Draw.loadImage("/g_progress_bar.png");
            progressHead = Draw.loadImage("/g_progress_head.png");
            // Only level 99 keeps a best round count to show.
            if (99 == Game.level) {
                bestWave = RecordStore.readByte("pchs", 3);
            }
            previewPlant = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setScreen(1);
    }

    /**
     * Drops the images and plant bar and calls Game.reset. Callers save Game.level first and set
     * it again before calling load.
     */
    final void unload() {
        progressHead = null;
        progressBar = null;
        progressBg = null;
        successText = null;
        numSmall = null;
        panelSun = null;
        panel = null;
        rightBg = null;
        leftBg = null;
        Game.unlockFlags = null;
        Game.plantBar = null;
        Game.reset();
    }

    /**
     * Draws three bottom labels for a 240 x 320 screen, left, centre and right, in the same two
     * colours. An empty string is passed where a key has no label.
     */
    private static void drawSoftKeys(Graphics g, String left, String center, String right) {
        Draw.drawText(g, left, 0, 320, Graphics.BOTTOM | Graphics.LEFT, 0x0099FF, 0xffffff);
        Draw.drawText(g, center, 240 / 2, 320, Graphics.BOTTOM | Graphics.HCENTER, 0x0099FF, 0xffffff);
        Draw.drawText(g, right, 240, 320, Graphics.BOTTOM | Graphics.RIGHT, 0x0099FF, 0xffffff);
    }
}
