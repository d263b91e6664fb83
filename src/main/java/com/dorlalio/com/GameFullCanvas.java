/*
 * Runs a three-player board game on a 50-square loop and draws it on a 120x160 canvas. changePlay
 * rotates the turn, handling bankruptcy, jail and sleep counters and saving at the start of each
 * round; start then launches a worker thread whose run loop walks the mover one square every 300
 * ms through moveOneStep, and affectOnMapLand resolves the landing square into a chance draw,
 * airport hop, card, jail, park, purchase or rent. Requests that need a dialog go out through
 * KMRichMan rq methods, and turns resume through timer tasks scheduled by delayChangePlay. All
 * game state lives in static arrays shared by every method, indexed by player 0..2.
 */
package com.dorlalio.com;

import com.hellomoto.fullscreen.FullCn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameFullCanvas extends FullCn implements Runnable
{
    private KMRichMan                richMan           = null; //游戏的类
    private Image                    mapImage          = null; //地图图片
    /**
     * Worker that animates a move; run keeps looping only while this field still refers to the
     * running thread, so setting it to null ends the walk.
     */
    private volatile Thread          thread            = null;
    private static int               selectNumber      = 0;                                                                                              //选择到的数字
    private static int[]             playerPos         = null;                                                                                           //玩家的位置               0/玩家;1/电脑主机;2/电脑副机.从0~49
    public static int[]              GV_Money          = null;                                                                                           //玩家的钱
    private static int               stepsToWalk       = 0;                                                                                              //本次需要走的步数
    /**
     * Each row has five slots; 16 marks an empty slot and removeCard keeps filled slots packed at
     * the front, so slot 0 being 16 means the player holds no cards.
     */
    private static int[][]           cardNumber        = null;                                                                                           //拥有卡牌
    private static int[]             jail              = null;                                                                                           //被关押状态 0:否;1,2,...:是,指定数天
    private static int[]             sleep             = null;                                                                                           //睡眠剩余回合数
    /**
     * Ownership is coded by decimal place: 1..4 belong to player 0, 10..40 to player 1, 100..400
     * to player 2, the digit being the house level; 0 is unowned and -1 or -2 are card markers.
     */
    private static int[]             mapLand           = null;                                                                                           //地图上土地情况
    private static int               dayTime           = 0;                                                                                              //游戏的天数
    private static int               gameStatus        = 0;                                                                                              //游戏状态,0=游戏中,2=玩家获胜,3=玩家输掉游戏
    private static int[]             roleId            = null;                                                                                           //玩家选到的角色
    private static int               popup             = 0;                                                                                              //提示框状态:1~4=+US$200,10=公园,20=监狱,30=睡眠
    public static int                GV_WhoMove        = 0;                                                                                              //现在走的人
    /**
     * Set once the current player has asked for the dice, so keyPressed ignores further keys;
     * changePlay clears it when the turn returns to player 0.
     */
    private boolean                  diceRequested     = false;
    private Random                   rand              = null;
    /**
     * Shared timer for every delayed turn change; tasks run on its own thread, not on the walking
     * thread.
     */
    private static Timer             timer             = null;
    private static Vector            houseImages       = null;

    /**
     * Builds the per-character house tiles, resets all counters and loads the map; setCharIndex
     * must still be called to fill roleId before paint can pick tiles.
     */
    public GameFullCanvas(KMRichMan kmrichman)
    {
        richMan = kmrichman;
        playerPos = new int[3];
        GV_Money = new int[3];
        roleId = new int[3];
        cardNumber = new int[3][5];
        mapLand = new int[56];
        jail = new int[3];
        sleep = new int[3];
        timer = new Timer();
        houseImages = new Vector(); //图片装载器
        Image image = null;
        try
        {
            image = Image.createImage("/res/image/house.png");
        }
        catch (Exception e)
        {}
        for (int i = 0; i < 3; i++) // 3    为人物的数量
        {
            for (int j = 0; j < 4; j++) // 4    为房屋的等级数量
            {
                Image gameImage = Image.createImage(16, 16);
                Graphics g = gameImage.getGraphics();
                // Drawing the whole sheet shifted by (-16j, -16i) copies only the tile at column
                // j, row i into the 16x16 image. Vector index i*4+j is what paint reads back as
                // roleId*4+level-1.
                g.drawImage(image, -j * 16, -i * 16, Graphics.TOP | Graphics.LEFT);
                houseImages.addElement(gameImage);
            }
        }
        initializeGameValues();
        loadMAP();
        rand = new Random();
    }

    /**
     * Reloads the map image; several methods drop mapImage to null before a dialog and paint calls
     * this again on demand.
     */
    void loadMAP()
    {
        try
        {
            mapImage = Image.createImage("/res/image/map.png");
        }
        catch (Exception e)
        {}
    }

    void setCharIndex(int role)
    {
        roleId[0] = role;
        assignOtherCharacters(role);
    }

    /**
     * randomInt(2) returns 0, 1 or 2, and each loop redraws until the value differs from the roles
     * already taken, so the three roleId entries end up a permutation of 0..2. Example: human
     * picks 1, so j ends at 0 or 2 and k at the remaining one.
     */
    private void assignOtherCharacters(int i)
    {
        int j = randomInt(2);
        int k = randomInt(2);
        for (; j == i; j = randomInt(2))
            ;
        roleId[1] = j;
        for (; k == i || k == j; k = randomInt(2))
            ;
        roleId[2] = k;
    }

    /**
     * Schedules a TimerTaskComp on the shared timer after i milliseconds; this one-argument form
     * is used whenever a turn simply ends.
     */
    public void delayChangePlay(int i)
    {
        timer.schedule(new TimerTaskComp(this), i);
    }

    /**
     * Same as the one-argument form but passes j to the task; changePlay uses it with 1 to begin a
     * computer player's turn.
     */
    public void delayChangePlay(int i, int j)
    {
        timer.schedule(new TimerTaskComp(this, j), i);
    }

    /**
     * Passes the turn to the next player and decides what that turn does. flag true comes from
     * loadData and sets GV_WhoMove to 2 so the increment wraps to player 0; otherwise the last
     * move is repainted and shown for 600 ms first.
     */
    public void changePlay(boolean flag)
    {
        selectNumber = 0;
        popup = 0;
        if (flag)
        {
            GV_WhoMove = 2;
        }
        else
        {
            repaint();
            serviceRepaints();
            try
            {
                Thread.sleep(600);
            }
            catch (Exception exception)
            {}
        }
        GV_WhoMove++;
        GV_WhoMove %= 3;
        // Wrapping back to player 0 marks a new day: the map image is released, the game is saved,
        // then the day counter grows, so a saved dayTime is one less than the day being started.
        if (GV_WhoMove == 0) // 开始新的一天
        {
            mapImage = null;
            //保存游戏数据
            saveData();
            dayTime++;
        }
        // A player already below zero is skipped by moving one more seat ahead.
        if (GV_Money[GV_WhoMove] < 0)
        {
            GV_WhoMove++;
            GV_WhoMove %= 3;
        }
        // Losing is checked before winning: player 0 bankrupt ends the game as a loss, both
        // computers bankrupt ends it as a win.
        if (GV_Money[0] < 0)
        {
            endGame(0);
            return;
        }
        if (GV_Money[1] < 0 && GV_Money[2] < 0)
        {
            endGame(1);
            return;
        }

        repaint();
        serviceRepaints();
        //监狱
        if (jail[GV_WhoMove] > 0)
            if (removeCard(GV_WhoMove, 5)) //有5号作弊卡, 出狱
            {
                // Card 5 is consumed to clear the jail counter at once, and the turn is still
                // passed on after a second.
                jail[GV_WhoMove] = 0;
                delayChangePlay(1000);
            }
            else
            {
                // The jail popup is shown, the next turn is scheduled, and one day of the sentence
                // is used up, so a counter of 3 costs three turns.
                popup = 20;
                repaint();
                serviceRepaints();
                delayChangePlay(1000); //延迟1秒
                jail[GV_WhoMove]--;
            }
        //睡眠
        else if (sleep[GV_WhoMove] > 0)
        {
            // A sleeping player shows the sleep popup and loses this turn, one count at a time, in
            // the same way as jail.
            popup = 30;
            repaint();
            serviceRepaints();
            delayChangePlay(1000);
            sleep[GV_WhoMove]--;
        }
        else if (GV_WhoMove != 0)
        {
            // Computer players get their turn started from a timer task one second later.
            delayChangePlay(1000, 1);
        }
        else
        {
            // Player 0's turn: clearing diceRequested lets keyPressed accept input again.
            diceRequested = false;
        }
    }

    public void start(int i)
    {
        // The thread is only started when no walk is already running.
        stepsToWalk = i;
        if (thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Walks one square every 300 ms until the step counter reaches stepsToWalk, then ends the
     * loop and resolves the landing square.
     */
    public void run()
    {
        Thread thread1 = Thread.currentThread();
        int i = 0;
        while (thread1 == thread)
        {
            try
            {
                Thread.sleep(300);
                // stepsToWalk can grow during the walk through affectOnPassedLand, which lengthens
                // the walk. Example: a roll of 3 from square 3 passes 4, 5 (stepsToWalk becomes 4),
                // 6 and stops on 7.
                if (i == stepsToWalk)
                {
                    // Clearing the field before affectOnMapLand makes the loop test fail on the
                    // next pass, so the landing is resolved exactly once.
                    thread = null;
                    affectOnMapLand();
                    continue;
                }
                i++;
                moveOneStep(i);
                repaint();
                serviceRepaints();
            }
            catch (Exception exception)
            {}
        }
    }

    private void moveOneStep(int i)
    {
        // Square 50 does not exist; reaching it wraps the player to square 0.
        playerPos[GV_WhoMove]++;
        affectOnPassedLand();
        if (playerPos[GV_WhoMove] == 50)
        {
            // 经过起点奖励200, 第一步除外
            if (i != 1)
            {
                // The bonus is skipped when i is 1, meaning the walk started on square 49, so only
                // passing over square 49 pays. popup 1 starts the four-frame "+US$200" popup
                // counted down in paint.
                popup = 1;
                GV_Money[GV_WhoMove] += 200;
            }
            playerPos[GV_WhoMove] = 0;
        }
        repaint();
        serviceRepaints();
    }

    /**
     * Squares 5, 10, 14, 15, 27, 36, 41 and 48 are passed without using a step: each adds one to
     * stepsToWalk.
     */
    private void affectOnPassedLand()
    {
        switch (playerPos[GV_WhoMove])
        {
            case 5:
            case 14:
            case 15:
            case 27:
            case 36:
            case 41:
            case 48:
            case 10:
                stepsToWalk++;
                break;
        }
    }

    /**
     * Resolves the square the walk stopped on; every branch ends either with a dialog request
     * through richMan or with a scheduled turn change.
     */
    private void affectOnMapLand()
    {
        switch (playerPos[GV_WhoMove])
        {
            case 2:
            case 20:
            case 42:
                drawChance();
                return;
            case 6:
            case 37:
                airportEvent();
                return;
            case 11:
            case 25:
            case 32:
                giveCard(10);
                return;
            case 16:
                goToJail();
                return;
            case 28:
            case 45:
                // Squares 28 and 45 only show the park popup (popup 10) before passing the turn.
                popup = 10;
                repaint();
                serviceRepaints();
                delayChangePlay(1000);
                return;
            case 49:
                delayChangePlay(1000);
                return;
            default:
                // Any other square is ordinary land and goes to the buy, upgrade or rent logic.
                switchMapLand();
                return;
        }
    }

    private void switchMapLand()
    {
        // Unowned or card-marked squares (0 or negative) can be bought when the mover has at least
        // the land price and a nonzero balance; otherwise the turn just passes.
        if (mapLand[playerPos[GV_WhoMove]] <= 0)
        {
            if (GV_Money[GV_WhoMove] >= landPrice(playerPos[GV_WhoMove]) && GV_Money[GV_WhoMove] != 0) //可购买土地买
            {
                offerBuyLand();
            }
            else
            {
                delayChangePlay(1000);
            }
        }
        else if (canUseLand())
        {
            if (GV_Money[GV_WhoMove] >= landPrice(playerPos[GV_WhoMove]))
            {
                // i becomes 1, 10 or 100 for player 0, 1 or 2, the unit for this player's place in
                // mapLand, so 4*i is that player's top level.
                int i = 1;
                for (int j = 0; j < GV_WhoMove; j++)
                {
                    i *= 10;
                }

                if (mapLand[playerPos[GV_WhoMove]] == 4 * i)
                {

                    // 已到最高等级
                }
                else
                {
                    offerBuyLand();
                    return;
                }
            }
            // Reached when the mover owns the square but cannot afford an upgrade or it is already
            // at level 4.
            delayChangePlay(1000); // 不能再购买
        }
        else
            // 需要付租金
            if (jail[ownerIndex()] > 0 || sleep[ownerIndex()] > 0)
        {
            // No rent is charged while the square's owner is in jail or asleep.
            delayChangePlay(1000);
        }
        else
        {
            payRent(ownerIndex(), calcRent(playerPos[GV_WhoMove]));
        }
    }

    /**
     * Draws either the board view, the win screen (gameStatus 2) or the lose screen (gameStatus
     * 3), then the popup that the popup field selects.
     */
    protected void paint(Graphics g)
    {
        if (gameStatus == 0)
        {
            g.setColor(0, 163, 0);
            g.fillRect(0, 0, 120, 160);
            if (mapImage == null)
                loadMAP();
            // The map is offset so that the current player's square lands at (40, 56), the fixed
            // screen spot where that player's token is drawn; everything else is drawn relative to
            // the same offset.
            g.drawImage(mapImage, 40 - mapOffsetX(playerPos[GV_WhoMove]), 56 - mapOffsetY(playerPos[GV_WhoMove]), Graphics.TOP | Graphics.LEFT);
            Image img = null;
            for (int i = 0; i < 50; i++)
            {
                if (mapLand[i] == 0)
                    continue;
                // Both marker values -1 and -2 are drawn with the h3.png image.
                if (mapLand[i] == -1)
                {
                    try
                    {
                        g.drawImage(Image.createImage("/res/image/h3.png"), 40 - mapOffsetX(playerPos[GV_WhoMove]) + squareOffsetX(i), 56 - mapOffsetY(playerPos[GV_WhoMove])
                                + squareOffsetY(i), Graphics.TOP | Graphics.LEFT);
                    }
                    catch (Exception e)
                    {}
                }
                else if (mapLand[i] == -2)
                {
                    {
                        try
                        {
                            g.drawImage(Image.createImage("/res/image/h3.png"), 40 - mapOffsetX(playerPos[GV_WhoMove]) + squareOffsetX(i), 56 - mapOffsetY(playerPos[GV_WhoMove])
                                    + squareOffsetY(i), Graphics.TOP | Graphics.LEFT); //作弊卡标记的图片
                        }
                        catch (Exception ex)
                        {}
                    }
                }
                else if (mapLand[i] < 10) //玩家的土地
                {
                    // Player 0 owns values 1..9: the digit is the level, picking tile
                    // roleId[0]*4+level-1. Example: mapLand 3 with roleId[0]=2 picks tile 10.
                    g.drawImage((Image) houseImages.elementAt(roleId[0] * 4 + mapLand[i] - 1), 40 - mapOffsetX(playerPos[GV_WhoMove]) + squareOffsetX(i), 56
                            - mapOffsetY(playerPos[GV_WhoMove]) + squareOffsetY(i), Graphics.TOP | Graphics.LEFT);
                }
                else if (mapLand[i] < 100)
                {
                    // Values 10..99 belong to player 1; dividing by 10 yields the level, so 30
                    // picks roleId[1]*4+2.
                    g.drawImage((Image) houseImages.elementAt(roleId[1] * 4 + mapLand[i] / 10 - 1), 40 - mapOffsetX(playerPos[GV_WhoMove]) + squareOffsetX(i), 56
                            - mapOffsetY(playerPos[GV_WhoMove]) + squareOffsetY(i), Graphics.TOP | Graphics.LEFT);
                }
                else
                    g.drawImage((Image) houseImages.elementAt(roleId[2] * 4 + mapLand[i] / 100 - 1), 40 - mapOffsetX(playerPos[GV_WhoMove]) + squareOffsetX(i), 56
                            - mapOffsetY(playerPos[GV_WhoMove]) + squareOffsetY(i), Graphics.TOP | Graphics.LEFT);
            }
            try
            {
                // Tokens of other players still in the game are drawn at their own squares; the
                // current player is drawn later at the fixed centre.
                for (int j = 0; j < 3; j++)
                {
                    if (j == GV_WhoMove || GV_Money[j] < 0)
                        continue;
                    g.drawImage(Image.createImage("/res/image/h" + roleId[j] + ".png"), 40 - mapOffsetX(playerPos[GV_WhoMove]) + mapOffsetX(playerPos[j]), 56
                            - mapOffsetY(playerPos[GV_WhoMove]) + mapOffsetY(playerPos[j]), Graphics.TOP | Graphics.LEFT);
                }

            }
            catch (Exception e)
            {}
            Image img1 = null;
            try
            {
                // The side panel is the top 32x110 of gamepanel.png, copied into an image of that
                // size so the rest of the sheet is cut off.
                img = Image.createImage("/res/image/gamepanel.png");
                img1 = Image.createImage(32, 110);
                img1.getGraphics().drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(img1, 88, 0, Graphics.TOP | Graphics.LEFT);
            }
            catch (Exception e)
            {}
            try
            {
                if (roleId[GV_WhoMove] != 0)
                {
                    img1 = Image.createImage(32, 14);
                    // For role 1 or 2 a 14-pixel strip is taken from y 128+14*(role-1) of the
                    // panel sheet and laid over the panel header; role 0 keeps the header already
                    // drawn.
                    img1.getGraphics().drawImage(img, 0, -128 - 14 * (roleId[GV_WhoMove] - 1), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(img1, 88, 4, Graphics.TOP | Graphics.LEFT);
                }
            }
            catch (Exception e)
            {}
            try
            {
                img = Image.createImage("/res/image/h" + roleId[GV_WhoMove] + ".png");
                g.drawImage(img, 96, 24, Graphics.TOP | Graphics.LEFT);
                // A bankrupt current player still gets a portrait in the panel but no token on the
                // board.
                if (GV_Money[GV_WhoMove] >= 0)
                    g.drawImage(img, 40, 56, Graphics.TOP | Graphics.LEFT);
            }
            catch (Exception exception)
            {
            	 exception.printStackTrace();
            }
            g.setColor(255, 42, 0); //红色方框
            // The red box marks menu item selectNumber, stacked 15 pixels apart from y 50.
            g.drawRect(94, 50 + selectNumber * 15, 19, 15); //画方框
            g.setColor(0, 0, 0); //黑色的线
            g.drawLine(87, 0, 87, 110);
            g.drawLine(87, 110, 119, 110);
        }
        else if (gameStatus != 1)
            if (gameStatus == 2) // 显示游戏赢的画面
            {
                // The map image is released on the end screens because the board is no longer
                // drawn.
                mapImage = null;
                Image image = null;
                try
                {
                    image = Image.createImage("/res/image/start00.png");
                    g.drawImage(image, 0, -16, Graphics.TOP | Graphics.LEFT);
                    image = Image.createImage("/res/image/ff01.png");
                    g.drawImage(image, 3, 20, Graphics.TOP | Graphics.LEFT);
                    image = Image.createImage("/res/image/ff02.png");
                    g.drawImage(image, 92, 5, Graphics.TOP | Graphics.LEFT);
                    image = Image.createImage("/res/image/ff03.png");
                    g.drawImage(image, 72, 68, Graphics.TOP | Graphics.LEFT);
                    image = Image.createImage("/res/image/win.png");
                    g.drawImage(image, 34, 38, Graphics.TOP | Graphics.LEFT);
                }
                catch (Exception e)
                {}
            }
        if (gameStatus == 3) // 显示游戏输的画面
        {
            mapImage = null;
            Image image1 = null;
            try
            {
                image1 = Image.createImage("/res/image/start00.png");
                g.drawImage(image1, 0, -16, Graphics.TOP | Graphics.LEFT);
                g.drawImage(image1, 0, 87, Graphics.TOP | Graphics.LEFT);
                g.setColor(0, 0, 0);
                g.fillRect(0, 103, 120, 57);
                image1 = Image.createImage("/res/image/lost.png");
                g.drawImage(image1, 28, 38, Graphics.TOP | Graphics.LEFT);
            }
            catch (Exception e)
            {}
        }
        // Values 1..4 show "+US$200" and advance one per paint, so the popup lasts four paints: 1
        // becomes 2, and 4 becomes 0.
        if (popup == 30)
            drawPopup(g, "睡眠");
        else if (popup == 20)
            drawPopup(g, "监狱");
        else if (popup == 10)
            drawPopup(g, "公园");
        else if (popup > 0)
        {
            drawPopup(g, "+US$200");
            popup = popup != 4 ? ++popup : 0;
        }
    }

    private void drawPopup(Graphics g, String text)
    {
        //  提示框
        g.setColor(0, 0, 0); //黑色的框
        g.fillRect(8, 29, 80, 30);
        g.setColor(255, 255, 255); //白色的框
        g.fillRect(10, 31, 76, 26);

        g.setColor(255, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString(text, 48, 49, Graphics.BASELINE | Graphics.HCENTER);
    }

    /**
     * Input only reaches the menu on player 0's turn before the dice are requested; any key after
     * the game has ended quits.
     */
    public void keyPressed(int i)
    {
        if (gameStatus > 1)
            KMRichMan.quitApp();
        if (GV_WhoMove != 0 || diceRequested)
            return;
        int j = getGameAction(i);
        // Raw key codes -7 and -21 are handled like the FIRE game action; UP and DOWN move the
        // selection.
        if (i == -7 || i == -21)
            j = FIRE;
        switch (j)
        {
            case FIRE:
                switch (selectNumber)
                {
                    case 0:
                        mapImage = null;
                        richMan.rqDiceCanvas();
                        diceRequested = true;
                        break;
                    case 1:
                        // Slot 0 being 16 means the hand is empty, because cards are kept packed
                        // at the front.
                        if (cardNumber[GV_WhoMove][0] == 16)
                        {
                            richMan.rqNoCard();
                            break;
                        }
                        mapImage = null;
                        richMan.rqUseCard(cardNumber[GV_WhoMove]);
                        break;
                    case 2:
                        // Land counts are passed per owner as level 1, levels 2 and 3 together,
                        // and level 4, found by exact value matching in numberOfMapLand.
                        richMan.rqGameStatus(GV_Money[0], GV_Money[1], GV_Money[2], numberOfMapLand(1), numberOfMapLand(10), numberOfMapLand(100),
                                numberOfMapLand(2) + numberOfMapLand(3), numberOfMapLand(20) + numberOfMapLand(30), numberOfMapLand(200) + numberOfMapLand(300),
                                numberOfMapLand(4), numberOfMapLand(40), numberOfMapLand(400), roleId);
                        break;
                    case 3:
                        KMRichMan.quitApp();
                        break;
                    case 4:
                        repaint();
                        serviceRepaints();
                        break;
                }
                break;
            case UP:
                // The selection wraps within items 0..3.
                selectNumber--;
                if (selectNumber == -1)
                    selectNumber = 3;
                repaint();
                serviceRepaints();
                break;
            case DOWN:
                selectNumber++;
                if (selectNumber == 4)
                    selectNumber = 0;
                repaint();
                serviceRepaints();
                break;
        }
    }

    private void drawChance()
    {
        String s = "";
        // randomInt(9) returns 0..9, so all ten cases below can occur.
        int i = randomInt(9);
        switch (i)
        {
            case 0:
                // Adds two days of jail and moves the player onto square 16 without the walk.
                jail[GV_WhoMove] += 2;
                playerPos[GV_WhoMove] = 16;
                s = "监狱(连续停留)2天";
                break;
            case 1:
                GV_Money[GV_WhoMove] += 300;
                s = "抽奖赢得 +US$300";
                break;
            case 2:
                // The message shows the new balance, money*110/100; with 3500 the balance becomes
                // 3850.
                s = "获得财富的 10%\n +US$" + GV_Money[GV_WhoMove] * 110 / 100;
                GV_Money[GV_WhoMove] = GV_Money[GV_WhoMove] * 110 / 100;
                break;
            case 3:
                // Refunds 10 percent: 3500 becomes 3850, and the new balance is what the message
                // shows.
                s = "退税 10%\n +US$" + GV_Money[GV_WhoMove] * 110 / 100;
                GV_Money[GV_WhoMove] = GV_Money[GV_WhoMove] * 110 / 100;
                break;
            case 4:
                // The message shows the 5 percent taken, balance/20, while the balance becomes
                // balance*95/100: 3500 shows 175 and leaves 3325.
                s = "收入税 5%\n -US$" + GV_Money[GV_WhoMove] / 20;
                GV_Money[GV_WhoMove] = GV_Money[GV_WhoMove] * 95 / 100;
                break;
            case 5:
                // Charges one twentieth of the mover's property value.
                s = "财产税 5%\n -US$" + propertyValue() / 20;
                GV_Money[GV_WhoMove] -= propertyValue() / 20;
                break;
            case 6:
                modifyRandomRegion(15);
                s = "地震";
                break;
            case 7:
                modifyRandomRegion(25);
                s = "龙卷风";
                break;
            case 8:
                fireEvent();
                s = "火警";
                break;
            case 9:
                GV_Money[GV_WhoMove] += 200;
                s = "地产投资获利\n+US$200";
                break;
        }
        mapImage = null;
        // The three disaster outcomes report through rqNews inside their own methods, so no chance
        // dialog is raised for them.
        if (i != 6 && i != 7 && i != 8)
            richMan.rqChance(s);
    }

    private void goToJail()
    {
        // Three turns of jail, spent by changePlay one per turn.
        jail[GV_WhoMove] += 3;
        richMan.rqJail();
    }

    private void airportEvent()
    {
        richMan.rqNews("飞到下一个机场.", null, true, "机场");
    }

    /**
     * Pauses a second, swaps the player between the two airport squares 6 and 37, then schedules
     * the next turn.
     */
    public void Flight()
    {
        try
        {
            Thread.sleep(1000);
        }
        catch (Exception exception)
        {}
        switch (playerPos[GV_WhoMove])
        {
            case 6:
                playerPos[GV_WhoMove] = 37;
                break;
            case 37:
                playerPos[GV_WhoMove] = 6;
                break;
        }
        delayChangePlay(1000);
    }

    void useCard(int i)
    {
        // The card is removed from the mover's hand before its effect is applied.
        removeCard(GV_WhoMove, i);
        switch (i)
        {
            case 0: // 偷取其他玩家的作弊卡
                // A stolen card goes through giveCard, so it fills the first empty slot or
                // replaces the oldest card.
                int j = stealCard();
                if (j != -1)
                    giveCard(j);
                else
                    richMan.rqCardInfo("没有作弊卡可偷.");
                break;
            case 1: // 其他玩家的钱减半并归自己
                // Each other player's balance is halved with integer division and the kept halves
                // are summed for the mover. Example: 1000 and 601 become 500 and 300, and the
                // mover gains 800.
                int k = 0;
                for (int i1 = 0; i1 < 3; i1++)
                    if (i1 != GV_WhoMove)
                    {
                        GV_Money[i1] /= 2;
                        k += GV_Money[i1];
                    }
                GV_Money[GV_WhoMove] += k;
                richMan.rqCardInfo("获得 +US$" + k);
                break;
            case 2: // 夺取当前的土地
                // canUseLand is true for empty or marked squares and the mover's own land, so this
                // card only works on a square owned by someone else.
                if (canUseLand())
                {
                    richMan.rqCardInfo("你不能在这用这张作弊卡.");
                    break;
                }
                claimLand();
                break;
            case 3: // 随机一名其他玩家停留三轮
                int l;
                // randomInt(2) gives 0..2, redrawn until it is not the mover; the target is put to
                // sleep for three more turns and released from jail.
                for (l = randomInt(2); l == GV_WhoMove; l = randomInt(2))
                    ;
                sleep[l] += 3;
                jail[l] = 0;
                richMan.rqCardInfo("玩家不能移动三轮.");
                break;
            case 5: // 怪兽袭击
                modifyRandomRegion(5);
                break;
            case 6: // 天使祝福
                modifyRandomRegion(11);
                break;
            case 7: // 骰钱
                richMan.rqDiceMoney(GV_Money, GV_WhoMove);
                break;
            case 8: // 在空地上放置标记 -1
                // A marker can only go on an empty square that is not one of the special squares
                // listed in canUseOnSquare.
                if (canUseOnSquare(playerPos[GV_WhoMove]))
                {
                    mapLand[playerPos[GV_WhoMove]] = -1;
                    delayChangePlay(1000);
                    break;
                }
                richMan.rqCardInfo("你不能在这使用.");
                break;
            case 9: // 在空地上放置标记 -2
                if (canUseOnSquare(playerPos[GV_WhoMove]))
                    mapLand[playerPos[GV_WhoMove]] = -2;
                else
                {
                    richMan.rqCardInfo("你不能在这使用.");
                    break;
                }
                delayChangePlay(1000);
                break;
        }
    }

    private boolean canUseOnSquare(int i)
    {
        // Excludes the chance, airport, card, jail, park and start squares resolved in
        // affectOnMapLand, and requires mapLand 0 so an owned square or existing marker is never
        // overwritten.
        return i != 2 && i != 6 && i != 11 && i != 16 && i != 20 && i != 25 && i != 28 && i != 32 && i != 37 && i != 42 && i != 45 && i != 49 && mapLand[i] == 0;
    }

    private void claimLand()
    {
        // Dividing by 10 while above 9 leaves just the level digit, dropping the previous owner's
        // place.
        for (; mapLand[playerPos[GV_WhoMove]] > 9; mapLand[playerPos[GV_WhoMove]] /= 10)
            ;
        // Fall-through multiplies by 10 for player 1 and by 100 for player 2; player 0 keeps the
        // digit. Example: player 2 claims 30 and gets 300.
        switch (GV_WhoMove)
        {
            case 2:
                mapLand[playerPos[GV_WhoMove]] *= 10;
            case 1:
                mapLand[playerPos[GV_WhoMove]] *= 10;
                break;
        }
        richMan.rqCardInfo("这块地现在是你的了.");
    }

    /**
     * Removes one copy of card j from player i and returns whether it was held, keeping filled
     * slots packed at the front.
     */
    private boolean removeCard(int i, int j)
    {
        boolean flag = false;
        for (int k = 0; k < cardNumber[0].length; k++)
            if (cardNumber[i][k] == j)
                flag = true;

        if (flag)
        {
            int l;
            for (l = 0; l < 5; l++)
                if (cardNumber[i][l] == j)
                {
                    // The first match becomes empty and l is set to 5 to end the search after one
                    // removal.
                    cardNumber[i][l] = 16;
                    l = 5;
                }

            // One left-to-right pass moves the single hole to the end. Example: [3,5,7,16,16]
            // after removing 5 is [3,16,7,16,16], then [3,7,16,16,16].
            for (l = 0; l < 4; l++)
                if (cardNumber[i][l] == 16)
                {
                    cardNumber[i][l] = cardNumber[i][l + 1];
                    cardNumber[i][l + 1] = 16;
                }

            return true;
        }
        else
        {
            return false;
        }
    }

    private int stealCard()
    {
        // Returns -1 when both other players have an empty slot 0, meaning neither holds any card.
        if (GV_WhoMove == 0 && cardNumber[1][0] == 16 && cardNumber[2][0] == 16 || GV_WhoMove == 1 && cardNumber[0][0] == 16 && cardNumber[2][0] == 16 || GV_WhoMove == 2 && cardNumber[0][0] == 16
                && cardNumber[1][0] == 16)
            return -1;
        int i = 16;
        int j = 0;
        // Picks a random other player and a random slot 0..4 until it hits a card, then removes
        // one copy of that card id from the victim.
        while (i == 16)
        {
            j = randomExcept(2, GV_WhoMove);
            i = cardNumber[j][randomInt(4)];
        }
        removeCard(j, i);
        return i;
    }

    private void giveCard(int i)
    {
        mapImage = null;
        // 10 requests a random card id 0..9.
        if (i == 10)
            i = randomInt(9);
        for (int j = 0; j < 5; j++)
            if (cardNumber[GV_WhoMove][j] == 16)
            {
                cardNumber[GV_WhoMove][j] = i;
                richMan.rqGetCard(i);
                return;
            }

        // A full hand drops its oldest card to make room.
        replaceOldestCard(i);
    }

    private void replaceOldestCard(int i)
    {
        // Shifts slots 1..4 down by one, discarding slot 0, then puts the new card in slot 4.
        for (int j = 0; j < 4; j++)
            cardNumber[GV_WhoMove][j] = cardNumber[GV_WhoMove][j + 1];

        cardNumber[GV_WhoMove][4] = i;
        richMan.rqGetCard(i);
    }

    private int randomInt(int i)
    {
        // Returns a value from 0 to i inclusive: nextInt can be negative, so the remainder lies in
        // -i..i and adding i+1 before a second modulo brings it into range. Example i=2: -2
        // becomes (-2+3)%3 = 1.
        return ((rand.nextInt() % (i + 1)) + (i + 1)) % (i + 1);
    }

    private int randomExcept(int i, int j)
    {
        int k;
        // Redraws until the value differs from j, giving a value in 0..i other than j.
        for (k = randomInt(i); k == j; k = randomInt(i))
            ;
        return k;
    }

    private void fireEvent()
    {
        // Fire: picks two different buildable squares in the same region as placeInSameRegion
        // defines it, redrawing the second until both rules hold.
        int i = randomSquare();
        int j;
        for (j = randomSquare(); placeInSameRegion(i) != placeInSameRegion(j) || j == i; j = randomSquare())
            ;
        // altMapLand covers both ends inclusive, so each call hits the chosen square and the one
        // after it.
        altMapLand(i, i + 1);
        altMapLand(j, j + 1);
        repaint();
        serviceRepaints();
        int squares[] = { i, j };
        richMan.rqNews("这些区域被火灾摧毁了:", squares, GV_WhoMove != 0, "火警");
    }

    // 将区域内的房屋降回一级
    private void altMapLand(int i, int j)
    {
        // Every owned entry is set by range to 1, 10 or 100, keeping the owner implied by its
        // size and dropping the level to 1; card markers stay.
        for (int l = i; l < j + 1; l++)
            if (mapLand[l] > 0)
                mapLand[l] = mapLand[l] < 10 ? 1 : mapLand[l] < 100 ? 10 : 100;

    }

    private int randomSquare()
    {
        // randomInt(47) gives 0..47 and special squares are rejected by drawing again, so the
        // result is always an ordinary square.
        int i = randomInt(47);
        if (i == 2 || i == 5 || i == 6 || i == 10 || i == 11 || i == 14 || i == 15 || i == 16 || i == 20 || i == 25 || i == 27 || i == 28 || i == 32 || i == 36 || i == 37
                || i == 41 || i == 42 || i == 45)
            return randomSquare();
        else
            return i;
    }

    private int placeInSameRegion(int i) //分成10个区域
    {
        // Splits the board by thresholds into regions 0..9: squares 0-1, 2-4, 5-9, 10-13, 14-19,
        // 20-24, 25-31, 32-35, 36-40 and 41 up. Example: 22 falls in region 5.
        return i >= 2 ? i >= 5 ? i >= 10 ? i >= 14 ? i >= 20 ? i >= 25 ? i >= 32 ? i >= 36 ? i >= 41 ? 9 : 8 : 7 : 6 : 5 : 4 : 3 : 2 : 1 : 0;
    }

    private void modifyRandomRegion(int i)
    {
        int squares[] = null;
        // randomExcept(8, 6) chooses 0..8 except 6, so the group 26..31 branch is not reached from
        // here.
        int j = randomExcept(8, 6);
        switch (j)
        {
            case 0:
                modifyMapLand(0, 1, i);
                squares = new int[] { 0, 1 };
                break;
            case 1:
                modifyMapLand(3, 4, i);
                squares = new int[] { 3, 4 };
                break;
            case 2:
                modifyMapLand(7, 9, i);
                squares = new int[] { 7, 8, 9 };
                break;
            case 3:
                modifyMapLand(12, 13, i);
                squares = new int[] { 12, 13 };
                break;
            case 4:
                modifyMapLand(17, 19, i);
                squares = new int[] { 17, 18, 19 };
                break;
            case 5:
                modifyMapLand(21, 24, i);
                squares = new int[] { 21, 22, 23, 24 };
                break;
            case 6:
                modifyMapLand(26, 31, i);
                mapLand[27] = 0;
                mapLand[28] = 0;
                squares = new int[] { 26, 29, 30, 31 };
                break;
            case 7:
                modifyMapLand(33, 35, i);
                squares = new int[] { 33, 34, 35 };
                break;
            case 8:
                modifyMapLand(38, 47, i);
                squares = new int[] { 38, 39, 40, 43, 44, 46, 47 };
                break;
        }
        // i picks the event: 11 blessing, 5 monster, 15 earthquake, 25 tornado; the affected
        // squares are reported with a flag that is true when a computer player is moving.
        if (i == 11)
            richMan.rqNews("这些地区被天使祝福:", squares, GV_WhoMove != 0, "新闻");
        else if (i == 5)
            richMan.rqNews("这些地区被怪兽袭击:", squares, GV_WhoMove != 0, "新闻");
        else if (i == 15)
            richMan.rqNews("这些地区被地震摧毁:", squares, GV_WhoMove != 0, "地震");
        else if (i == 25)
            richMan.rqNews("这些地区被龙卷风毁坏:", squares, GV_WhoMove != 0, "龙卷风");
        repaint();
        serviceRepaints();
    }

    /**
     * Applies event k to squares i..j inclusive.
     */
    private void modifyMapLand(int i, int j, int k)
    {
        switch (k)
        {
            // Blessing raises every level by one: 1..9 gain 1, 10..99 gain 10 and 100 or more gain
            // 100; empty squares stay 0.
            case 11:
                for (int l = i; l < j + 1; l++)
                {
                    if (mapLand[l] >= 100)
                        mapLand[l] += 100;
                    else if (mapLand[l] >= 10)
                        mapLand[l] += 10;
                    else if (mapLand[l] > 0)
                        mapLand[l]++;
                    // A level that reached 5, 50 or 500 is pulled back to 4, 40 or 400, keeping 4
                    // as the top level.
                    mapLand[l] = mapLand[l] == 5 ? 4 : mapLand[l] == 50 ? 40 : mapLand[l] == 500 ? 400 : mapLand[l];
                }
                break;
            case 5:
                altMapLand(i, j);
                break;
            case 15:
                // Earthquake sets the squares to 0, removing ownership as well as houses.
                for (int i1 = i; i1 < j + 1; i1++)
                    mapLand[i1] = 0;

                break;
            case 25:
                altMapLand(i, j);
                break;
        }
    }

    /**
     * Sums the value of the mover's holdings: level 1 counts the land price, level 2 price*40/100,
     * level 3 price*120/100, level 4 price*10. Example: a price-100 square at level 3 counts 120.
     */
    private int propertyValue()
    {
        int i = 0;
        // j is 1, 10 or 100, the mover's unit in mapLand, so exact matches against 1j..4j select
        // only the mover's squares.
        int j = 1;
        for (int k = 0; k < GV_WhoMove; k++)
            j *= 10;

        for (int l = 0; l < mapLand.length; l++)
            if (mapLand[l] == 1 * j)
                i += landPrice(l);
            else if (mapLand[l] == 2 * j)
                i += landPrice(l) * 8 * 5 / 100;
            else if (mapLand[l] == 3 * j)
                i += landPrice(l) * 8 * 15 / 100;
            else if (mapLand[l] == 4 * j)
                i += landPrice(l) * 8 * 125 / 100;

        return i;
    }

    private boolean canUseLand()
    {
        // true when the square is empty or marked, or when its owner, read from the size of the
        // value, is the mover.
        if (mapLand[playerPos[GV_WhoMove]] <= 0)
            return true;
        return GV_WhoMove == (mapLand[playerPos[GV_WhoMove]] < 10 ? 0 : mapLand[playerPos[GV_WhoMove]] < 100 ? 1 : 2);
    }

    private void offerBuyLand()
    {
        // Divides by 10 up to twice while 10 or above to get the level digit passed to the dialog.
        // Example: 300 becomes 3.
        int j = mapLand[playerPos[GV_WhoMove]];
        for (int k = 0; k < 2; k++)
            if (j >= 10)
                j /= 10;

        mapImage = null;
        richMan.rqBuyLand(playerPos[GV_WhoMove], landPrice(playerPos[GV_WhoMove]), GV_WhoMove != 0, j);
    }

    /**
     * Moves j from the mover to player i; a mover left below zero loses every square in its own
     * range, which become unowned.
     */
    private void payRent(int i, int j)
    {
        GV_Money[GV_WhoMove] -= j;
        GV_Money[i] += j;
        if (GV_Money[GV_WhoMove] < 0)
            switch (GV_WhoMove)
            {
                case 0:
                    for (int k = 0; k < mapLand.length; k++)
                        if (mapLand[k] < 10 && mapLand[k] > 0)
                            mapLand[k] = 0;

                    break;
                case 1:
                    for (int l = 0; l < mapLand.length; l++)
                        if (mapLand[l] >= 10 && mapLand[l] < 100)
                            mapLand[l] = 0;

                    break;
                case 2:
                    for (int i1 = 0; i1 < mapLand.length; i1++)
                        if (mapLand[i1] >= 100)
                            mapLand[i1] = 0;

                    break;
            }
        richMan.rqPayFee(j, GV_WhoMove != 0);
    }

    private int ownerIndex()
    {
        // Owner from the size of the entry: below 10 is player 0, 10..99 player 1, 100 and up
        // player 2.
        if (mapLand[playerPos[GV_WhoMove]] < 10)
            return 0;
        return mapLand[playerPos[GV_WhoMove]] >= 100 ? 2 : 1;
    }

    private int landPrice(int i)
    {
        // Purchase price of each square; special squares and anything outside the table cost 0.
        switch (i)
        {
            case 0:
                return 82;

            case 1:
            case 13:
                return 80;

            case 3:
            case 8:
                return 100;

            case 4:
            case 7:
            case 9:
            case 31:
            case 38:
            case 44:
                return 120;

            case 12:
            case 29:
            case 34:
                return 90;

            case 17:
            case 23:
            case 24:
            case 30:
            case 46:
            case 47:
                return 110;

            case 18:
                return 130;

            case 19:
                return 95;

            case 21:
            case 43:
                return 150;

            case 22:
            case 40:
                return 140;

            case 26:
                return 105;

            case 33:
            case 35:
                return 85;

            case 39:
                return 125;

            case 2:
            case 5:
            case 6:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 20:
            case 25:
            case 27:
            case 28:
            case 32:
            case 36:
            case 37:
            case 41:
            case 42:
            case 45:
            case 48:
            case 49:
            default:
                return 0;
        }
    }

    /**
     * Rent for square i. Neighbouring squares with the same owner are collected left and right;
     * with none, baseRent of the square alone is charged, otherwise rentFor of each square in the
     * run is summed.
     */
    private int calcRent(int i)
    {
        int j = 0;
        int k = i;
        // l is the owner's unit, so l..4l is the value range of squares belonging to that owner.
        int l = mapLand[i] < 10 ? 1 : mapLand[i] < 100 ? 10 : 100;
        do
        {
            if (k == 0)
                break;
            // Stops at the first neighbour that is empty or outside the owner's range; square 0
            // ends the leftward scan.
            if (mapLand[k - 1] == 0 || mapLand[k - 1] < l || mapLand[k - 1] > l * 4)
                break;
            j += rentFor(mapLand[k - 1], k - 1);
        }
        while (--k != 0);
        k = i;
        while (mapLand[k + 1] != 0 && mapLand[k + 1] >= l && mapLand[k + 1] <= l * 4)
        {
            j += rentFor(mapLand[k + 1], k + 1);
            // The rightward scan stops after square 49, the last board square.
            if (++k == 49)
                break;
        }
        // Example: player 0 owns squares 3 (price 100) and 4 (price 120) at level 1 and square 5
        // is empty; landing on 4 gives 100 from the left, nothing from the right, then 120 for
        // square 4, so rent is 220.
        if (j == 0)
        {
            j = baseRent(i);
        }
        else
        {
            j += rentFor(mapLand[i], i);
        }
        return j;
    }

    private int rentFor(int i, int j)
    {
        // Level-1 squares count their land price inside a run; any other value counts a flat 500.
        switch (i)
        {
            default:
                return 500;

            case 1:
            case 10:
            case 100:
                j = landPrice(j);
                break;
        }
        return j;
    }

    private int baseRent(int i)
    {
        // Rent for a lone square as a multiple of its price: level 1 pays 4/5, level 2 twice,
        // level 3 14/5, level 4 four times. Example for price 100: 80, 200, 280, 400.
        switch (mapLand[i])
        {
            default:
                return 0;

            case 1:
            case 10:
            case 100:
                return landPrice(i) * 4 / 5;

            case 2:
            case 20:
            case 200:
                return landPrice(i) * 2;

            case 3:
            case 30:
            case 300:
                return landPrice(i) * 14 / 5;

            case 4:
            case 40:
            case 400:
                return landPrice(i) * 4;
        }
    }

    private int numberOfMapLand(int i)
    {
        int j = 0;
        // Counts squares holding exactly value i, so 2 counts player 0's level-2 squares only.
        for (int k = 0; k < mapLand.length; k++)
            if (mapLand[k] == i)
                j++;

        return j;
    }

    /**
     * X pixel of square i's token spot on the map image; paint subtracts it from 40 to put the
     * current square at the centre. Example: square 10 gives 80, so the map is drawn at x -40.
     */
    private int mapOffsetX(int i)
    {
        if (i > 44 || i < 3)
        {
            return 16;
        }
        else
        {
            return i >= 7 ? i >= 12 ? i >= 16 ? i >= 21 ? i >= 25 ? i >= 33 ? i >= 45 ? 0 : 208 - 16 * (i - 33) : 224 : 160 + 16 * (i - 21) : 144 : 96 + 16 * (i - 12) : 80 : 32 + 16
                    * (i - 3);
        }
    }

    private int mapOffsetY(int i)
    {
        // Y pixel of square i's token spot, used with 56 the same way; square 10 gives 112-16*3 =
        // 64.
        return i < 3 ? 96 + 16 * i : i < 7 ? 128 : i < 11 ? 112 - 16 * (i - 7) : i < 16 ? 48 : i < 20 ? 64 + 16 * (i - 16) : i < 26 ? 128 : i < 32 ? 112 - 16 * (i - 26) : i < 46 ? 16
                : i < 50 ? 32 + 16 * (i - 46) : 0;
    }

    private int squareOffsetX(int i)
    {
        // X pixel of the house drawn for square i, relative to the map image; it follows its own
        // path from the token offsets.
        return i < 2 ? 0 : i < 5 ? 32 + 16 * (i - 3) : i < 10 ? 64 : i < 14 ? 96 + 16 * (i - 12) : i < 20 ? 128 : i < 25 ? 160 + 16 * (i - 21) : i < 32 ? 240
                : i < 45 ? 208 - 16 * (i - 33) : i < 48 ? 0 : -200;
    }

    private int squareOffsetY(int i)
    {
        // Y pixel of the house drawn for square i, paired with squareOffsetX.
        return i < 2 ? 96 + 16 * i : i < 5 ? 144 : i < 10 ? 112 - 16 * (i - 7) : i < 14 ? 64 : i < 20 ? 80 + 16 * (i - 17) : i < 25 ? 144 : i < 32 ? 112 - 16 * (i - 26)
                : i < 45 ? 0 : i < 48 ? 32 + 16 * (i - 46) : 0;
    }

    public void initializeGameValues()
    {
        for (int i = 0; i < 3; i++)
        {
            // Everyone starts on square 49, so the first step wraps to 0 without the start bonus.
            playerPos[i] = 49;
            // mapLand and roleId are not touched here; they keep whatever they held before.
            GV_Money[i] = 3500;
            jail[i] = 0;
            sleep[i] = 0;
        }
        selectNumber = 0;
        for (int j = 0; j < 3; j++)
        {
            for (int k = 0; k < 5; k++)
            {
                // 16 is the empty-slot value tested throughout the card code.
                cardNumber[j][k] = 16;
            }
        }

        gameStatus = 0;
        dayTime = 0;
        GV_WhoMove = 0;
        diceRequested = false;
    }

    private void endGame(int i)
    {
        // 1 is a win: the win screen is drawn and the chosen role and day count are sent to
        // updateHighScore; any other value shows the loss screen.
        switch (i)
        {
            case 1:
                gameStatus = 2;
                repaint();
                serviceRepaints();
                richMan.updateHighScore(roleId[0], dayTime);
                break;
            default:
                gameStatus = 3;
                repaint();
                serviceRepaints();
                break;
        }
    }

    public void saveData()
    {
        try
        {
            // Only one record is kept: it is added while the store does not hold exactly one
            // record and overwritten as record 1 afterwards. Failures are silently ignored.
            RecordStore recordStore = RecordStore.openRecordStore("RichMan", true);
            byte data[] = putInData();
            if (recordStore.getNumRecords() != 1)
                recordStore.addRecord(data, 0, data.length);
            else
                recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
        }
        catch (Exception exception)
        {}
    }

    public boolean loadData()
    {
        try
        {
            // With createIfNecessary false, a missing store throws and the method returns false.
            RecordStore recordStore = RecordStore.openRecordStore("RichMan", false);
            if (recordStore == null)
                return false;
            readInData(recordStore.getRecord(1));
            recordStore.closeRecordStore();
        }
        catch (Exception e)
        {
            return false;
        }
        // Resumes play from the saved state with player 0 to move.
        changePlay(true);
        return true;
    }

    public byte[] putInData()
    {
        byte data[] = null;
        try
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            // Layout: position, money, role and jail for each player, then 15 card slots, then all
            // 56 mapLand entries, then dayTime, 84 ints in all. Sleep counters are not saved.
            // readInData must read in the same order.
            for (int i = 0; i < 3; i++)
            {
                dataoutputstream.writeInt(playerPos[i]);
                dataoutputstream.writeInt(GV_Money[i]);
                dataoutputstream.writeInt(roleId[i]);
                dataoutputstream.writeInt(jail[i]);
            }

            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 5; k++)
                    dataoutputstream.writeInt(cardNumber[j][k]);

            for (int l = 0; l < mapLand.length; l++)
                dataoutputstream.writeInt(mapLand[l]);

            dataoutputstream.writeInt(dayTime);
            data = bytearrayoutputstream.toByteArray();
            bytearrayoutputstream.close();
            dataoutputstream.close();
        }
        catch (Exception exception)
        {}
        return data;
    }

    public void readInData(byte data[])
    {
        try
        {
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            // Reads the fields in exactly the order putInData wrote them; a short array stops
            // partway and leaves the rest as they were.
            for (int i = 0; i < 3; i++)
            {
                playerPos[i] = datainputstream.readInt();
                GV_Money[i] = datainputstream.readInt();
                roleId[i] = datainputstream.readInt();
                jail[i] = datainputstream.readInt();
            }

            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 5; k++)
                    cardNumber[j][k] = datainputstream.readInt();

            for (int l = 0; l < mapLand.length; l++)
                mapLand[l] = datainputstream.readInt();

            dayTime = datainputstream.readInt();
            bytearrayinputstream.close();
            datainputstream.close();
        }
        catch (Exception exception)
        {}
    }

    /**
     * Charges the mover and raises the square one level. From empty or a -2 marker the full price
     * is paid; upgrades from level 1, 2 and 3 cost 2/5, 14/25 and 4/5 of the price. Example for
     * price 100: 100, 40, 56, 80.
     */
    public void buyLand()
    {
        switch (mapLand[playerPos[GV_WhoMove]])
        {
            case 1:
            case 10:
            case 100:
                GV_Money[GV_WhoMove] -= landPrice(playerPos[GV_WhoMove]) * 2 / 5;
                break;

            case 2:
            case 20:
            case 200:
                GV_Money[GV_WhoMove] -= landPrice(playerPos[GV_WhoMove]) * 14 / 25;
                break;

            case 3:
            case 30:
            case 300:
                GV_Money[GV_WhoMove] -= landPrice(playerPos[GV_WhoMove]) * 4 / 5;
                break;

            case -2:
            case 0:
                GV_Money[GV_WhoMove] -= landPrice(playerPos[GV_WhoMove]);
                break;
        }

        // A -2 marker is turned back into an empty square; otherwise the mover's unit, 1, 10 or
        // 100, is added, so an empty square becomes level 1 for that player.
        if (mapLand[playerPos[GV_WhoMove]] == -2)
            mapLand[playerPos[GV_WhoMove]] = 0;
        else
            mapLand[playerPos[GV_WhoMove]] += GV_WhoMove != 0 ? GV_WhoMove != 1 ? 100 : 10 : 1;
        // Keeps the level capped at 4 for each owner.
        mapLand[playerPos[GV_WhoMove]] = mapLand[playerPos[GV_WhoMove]] == 5 ? 4 : mapLand[playerPos[GV_WhoMove]] == 50 ? 40 : mapLand[playerPos[GV_WhoMove]] == 500 ? 400 : mapLand[playerPos[GV_WhoMove]];
    }

    void turnPC()
    {
        int i = -1;
        // With a card in slot 0, chooseCardPC looks for one that can be played on this square.
        if (cardNumber[GV_WhoMove][0] != 16)
        {
            i = chooseCardPC();
        }
        if (cardNumber[GV_WhoMove][0] != 16 && i != -1)
        {
            // Highlights the card menu item for a second before asking richMan to play the chosen
            // slot.
            selectNumber = 1;
            repaint();
            serviceRepaints();
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception interruptedexception)
            {}
            mapImage = null;
            richMan.rqUseCardPC(cardNumber[GV_WhoMove], i);
        }
        else
        {
            mapImage = null;
            richMan.rqDiceCanvas();
            diceRequested = true;
        }
    }

    // 电脑选择第一张可用的作弊卡, 没有则返回 -1
    private int chooseCardPC()
    {
        // Filled slots are packed at the front, so counting them gives the range to search.
        int count = 0;
        for (int i = 0; i < 5; i++)
            if (cardNumber[GV_WhoMove][i] != 16)
                count++;

        // Cards 0, 1, 3, 5, 6 and 7 are played at once; card 2 only when the square is owned by
        // another player; cards 8 and 9 only where canUseOnSquare lets useCard place them.
        for (int j = 0; j < count; j++)
            switch (cardNumber[GV_WhoMove][j])
            {
                case 0:
                case 1:
                case 3:
                case 5:
                case 6:
                case 7:
                    return j;
                case 2:
                    if (!canUseLand())
                        return j;
                    break;

                case 8:
                case 9:
                    if (canUseOnSquare(playerPos[GV_WhoMove]))
                        return j;
                    break;
            }

        return -1;
    }
}
