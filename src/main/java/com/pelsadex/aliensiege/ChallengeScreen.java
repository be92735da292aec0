/*
 * Runs the pre-game menu: the player picks a world and then a difficulty, and locked choices lead
 * to purchase screens. The caller feeds touches to onTouch, calls tick with elapsed time, and
 * calls draw each frame. Touches are ignored until tick has run the cooldown down to zero.
 * menuState selects the screen (0 world picker, 1 difficulty picker, 2 world purchase, 3
 * difficulty purchase, 4 bundle offer), and both onTouch and draw switch on it. draw writes
 * levelPrefix, musicName and the two colour arrays for the shown world, which the caller reads
 * once onTouch returns 1. init or restoreState must run before saveState so the colour arrays
 * exist.
 */
package com.pelsadex.aliensiege;

import android.content.Context;
import android.os.Bundle;

public class ChallengeScreen
{
    /**
     * cooldown blocks input while positive; tick lowers it and onTouch sets it to 800 or 1000
     * after an accepted tap. previousState holds the screen to return to when the bundle offer
     * (state 4) is left.
     */
    private int cooldown, menuState, previousState;
    /**
     * Index of the shown world, kept in 0..3 by wrapping in onTouch; 0 is always playable and 1 to
     * 3 are gated by purchase flags.
     */
    private int currentIndex;
    /**
     * Read for its unlock flags to decide what is locked, and used to start purchases by product
     * id string.
     */
    public PurchaseManager purchases;
    /**
     * Each assignment in init, draw and restoreState makes a new array, so a caller holding an
     * earlier reference keeps the old values.
     */
    public float[] levelColor, levelAccent;
    public String levelPrefix;
    public String musicName;
    /**
     * Chosen difficulty, kept in 0..2 by wrapping; 0 is always playable, 1 needs mediumDifficulty
     * and 2 needs hardDifficulty. init does not reset it, so it carries over between openings of
     * the menu.
     */
    public int difficulty;

    /**
     * Font sheets used only by drawText: letters come from textMapSprite, digits and '%' from
     * numericalTextSprite.
     */
    private Sprite numericalTextSprite, textMapSprite;

    /**
     * Loads every sprite from the app's raw resources, looking each one up by name through
     * getIdentifier. Keeps the given PurchaseManager for unlock checks and purchase launches.
     */
    public ChallengeScreen(Context context, ShaderProgram root, PurchaseManager pm)
    {
        purchases = pm;
        boreasLevelSprite = new Sprite(1024, 512, root, context, context.getResources().getIdentifier("boreas_level", "raw", context.getPackageName()), 1);
        erisLevelSprite = new Sprite(1024, 512, root, context, context.getResources().getIdentifier("eris_level", "raw", context.getPackageName()), 1);
        amunLevelSprite = new Sprite(1024, 512, root, context, context.getResources().getIdentifier("amun_level", "raw", context.getPackageName()), 1);
        heliosLevelSprite = new Sprite(1024, 512, root, context, context.getResources().getIdentifier("helios_level", "raw", context.getPackageName()), 1);
        menuArrowsSprite = new Sprite(256, 128, root, context, context.getResources().getIdentifier("menuarrows", "raw", context.getPackageName()), 1);
        gameSetupSprite = new Sprite(1024, 512, root, context, context.getResources().getIdentifier("gamesetup", "raw", context.getPackageName()), 1);
        pausedSprite = new Sprite(1024, 512, root, context, context.getResources().getIdentifier("paused", "raw", context.getPackageName()), 1);
        purchaseScreenSprite = new Sprite(1024, 512, root, context, context.getResources().getIdentifier("purchasescreen", "raw", context.getPackageName()), 1);
        numericalTextSprite = new Sprite(32, 32, root, context, context.getResources().getIdentifier("numericaltext", "raw", context.getPackageName()), 26);
        textMapSprite = new Sprite(32, 32, root, context, context.getResources().getIdentifier("textmap", "raw", context.getPackageName()), 26);
    }

    // Letters come from the text map, digits and '%' from the numerical sheet; anything else just advances.
    private void drawText(String text, int x, int y, float[] modelMatrix, int fontSize, float[] color, boolean centered)
    {
        // Each glyph advances half the font size: 16 * fontSize / 32. At fontSize 48, scale is 1.5
        // and each character moves x by 24.
        float scale = (float)fontSize / 32.0f;
        if(centered)
            x -= (16.0f * scale * text.length()) / 2.0f;
        // Lowercasing lets upper- and lower-case letters share the same 26 frames.
        text = text.toLowerCase();
        for(int i = 0; i < text.length(); i++)
        {
            // Codes 97 to 122 are 'a' to 'z'; anything outside that range goes to the switch
            // below.
            if((byte)text.charAt(i) > 96 &&
                    (byte)text.charAt(i) < 123)
            {
                // The frame index is the letter's offset from 'a', so 'a' draws frame 0 and 'n'
                // draws frame 13.
                textMapSprite.drawTinted(x, y, modelMatrix, (byte)text.charAt(i) - 97, fontSize, fontSize, color);
                x += 16.0f * scale;
            }
            else
            {
                // Digits use the frame equal to their value, and '%' uses frame 10 of the same
                // sheet.
                switch(text.charAt(i))
                {
                    case '0':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 0, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '1':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 1, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '2':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 2, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '3':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 3, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '4':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 4, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '5':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 5, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '6':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 6, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '7':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 7, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '8':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 8, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '9':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 9, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    case '%':
                        numericalTextSprite.drawTinted(x, y, modelMatrix, 10, fontSize, fontSize, color);
                        x += 16.0f * scale;
                        break;
                    // Spaces and unsupported characters draw nothing but still take one advance,
                    // so centring counts them in the width.
                    default:
                        x += 16.0f * scale;
                        break;
                }
            }
        }
    }

    /**
     * Full-screen backgrounds, world previews and arrow art drawn by draw.
     */
    private Sprite boreasLevelSprite, erisLevelSprite, amunLevelSprite, heliosLevelSprite;
    private Sprite menuArrowsSprite, gameSetupSprite, pausedSprite, purchaseScreenSprite;

    // Switches to the bundle offer only while nothing has been bought yet.
    private void showPurchasePrompt()
    {
        // The offer appears only when all five purchase flags are false; once anything is owned,
        // the single-item screen set by the caller stays.
        if(!purchases.boreasUnlocked && !purchases.amunUnlocked && !purchases.hekUnlocked && !purchases.mediumDifficulty && !purchases.hardDifficulty)
        {
            // Callers set menuState to 2 or 3 just before this call, so previousState records
            // which single-item purchase screen to fall back to.
            previousState = menuState;
            menuState = 4;
        }
    }

    /**
     * Handles taps on the purchase screens (states 2, 3 and 4) with two hit boxes in 1024-unit
     * space: left is cancel or "No Thanks", right is purchase. Taps outside both boxes change
     * nothing.
     */
    private int handleTap(float x, float y)
    {
        // The left box spans x 50..350 and y 300..512, under the text drawn at x 256, y 380.
        if(x > (50) && x < (350) && y > (300) && y < (512))
        {
            // Leaving the offer goes back to the item screen saved in previousState. Cancelling
            // from state 2 or 3 goes all the way back to the world picker.
            if (menuState == 4) {
                menuState = previousState;
                cooldown = 800;
            } else {
                menuState = 0;
                cooldown = 800;
            }
        }
        else if(x > (700) && x < (1024) && y > (300) && y < (512))
        {
            // The right box spans x 700..1024 and y 300..512, under the "Purchase" text drawn at x
            // 768.
            switch (menuState) {
                // Worlds 1 to 3 map to their own product ids. Index 0 has no case because world 0
                // never leads to state 2.
                case 2:
                    switch (currentIndex) {
                        case 1:
                            purchases.launchPurchase("boreas_world");
                            menuState = 0;
                            cooldown = 800;
                            break;
                        case 2:
                            purchases.launchPurchase("amun_world");
                            menuState = 0;
                            cooldown = 800;
                            break;
                        case 3:
                            purchases.launchPurchase("hek_world");
                            menuState = 0;
                            cooldown = 800;
                            break;
                    }
                    break;
                // Only difficulties 1 and 2 can be bought. After launching the purchase the menu
                // returns to the difficulty picker, not the world picker.
                case 3:
                    switch (difficulty) {
                        case 1:
                            purchases.launchPurchase("medium_difficulty");
                            menuState = 1;
                            cooldown = 800;
                            break;
                        case 2:
                            purchases.launchPurchase("hard_difficulty");
                            menuState = 1;
                            cooldown = 800;
                            break;
                    }
                    break;
                // Accepting the offer launches the "eris_world" product and returns to the world
                // picker.
                case 4:
                    purchases.launchPurchase("eris_world");
                    menuState = 0;
                    cooldown = 800;
                    break;
            }
        }
        // Purchase screens never start a game, so this result is always 0.
        return 0;
    }

    /**
     * Returns 1 only when the start box is tapped in the difficulty picker and the chosen
     * difficulty is free or owned; every other touch returns 0 and may only change menu state.
     */
    public int onTouch(Layout layout, float x, float y)
    {
        int rv = 0;
        // A touch while the cooldown is still positive is dropped and returns 0.
        if(cooldown <= 0)
        {
            // Converts the touch into the same 1024-unit space the hit boxes use. For example,
            // with layout.width 2048 and origin 0, a touch at x 1024 becomes 512.
            float w = 1024.0f;
            x -= layout.x;
            y -= layout.y;
            x /= layout.width;
            // y is divided by the width too, so both axes use the same units. On a layout twice as
            // wide as tall, y runs 0..512, which matches the 512 bound of the hit boxes.
            y /= layout.width;
            x *= w;
            y *= w;
            // The three purchase screens share the cancel and purchase boxes handled by handleTap.
            if(menuState == 2 || menuState == 3 || menuState == 4)
            {
                rv = handleTap(x, y);
            }
            else
            {
                // The left arrow strip is x 0..256 at any height.
                if(x > 0 &&
                        x < 256)
                {
                    // Steps back one choice with wrap-around: world 0 goes to 3, and difficulty 0
                    // goes to 2.
                    switch (menuState) {
                        case 0:
                            currentIndex--;
                            if (currentIndex < 0)
                                currentIndex = 3;
                            break;
                        case 1:
                            difficulty--;
                            if (difficulty < 0)
                                difficulty = 2;
                    }
                    // Set even in states where nothing changed, so any tap in the strip locks
                    // input for 1000.
                    cooldown = 1000;
                }
                // The right arrow strip is x 768..1024 and steps forward: world 3 wraps to 0, and
                // difficulty 2 wraps to 0.
                if (x > 768 &&
                        x < 1024) {
                    switch (menuState) {
                        case 0:
                            currentIndex++;
                            if (currentIndex > 3) {
                                currentIndex = 0;
                            }
                            break;
                        case 1:
                            difficulty++;
                            if (difficulty > 2)
                                difficulty = 0;
                    }
                    cooldown = 1000;
                }
                // The start box spans x 300..724 and y 350..512, between the arrow strips, so one
                // tap cannot hit both.
                if (x > 300 &&
                        x < (300 + 424) &&
                        y > 350 &&
                        y < 512) {
                    switch (menuState) {
                        case 0:
                            switch (currentIndex) {
                                // World 0 needs no purchase and goes straight to difficulty
                                // selection.
                                case 0:
                                    menuState = 1;
                                    cooldown = 800;
                                    break;
                                case 1:
                                    // A locked world opens its purchase screen (state 2).
                                    // showPurchasePrompt may then replace it with the bundle
                                    // offer, leaving state 2 in previousState.
                                    if (!purchases.boreasUnlocked) {
                                        menuState = 2;
                                        showPurchasePrompt();
                                        cooldown = 800;
                                    } else {
                                        menuState = 1;
                                        cooldown = 800;
                                    }
                                    break;
                                case 2:
                                    if (!purchases.amunUnlocked) {
                                        menuState = 2;
                                        showPurchasePrompt();
                                        cooldown = 800;
                                    } else {
                                        menuState = 1;
                                        cooldown = 800;
                                    }
                                    break;
                                case 3:
                                    if (!purchases.hekUnlocked) {
                                        menuState = 2;
                                        showPurchasePrompt();
                                        cooldown = 800;
                                    } else {
                                        menuState = 1;
                                        cooldown = 800;
                                    }
                                    break;
                            }
                            break;
                        case 1:
                            switch (difficulty) {
                                case 0:
                                    // Returning 1 tells the caller to start the game; menuState
                                    // stays 1.
                                    rv = 1;
                                    break;
                                case 1:
                                    // A locked difficulty opens state 3 (or the offer) instead of
                                    // starting.
                                    if (!purchases.mediumDifficulty) {
                                        menuState = 3;
                                        showPurchasePrompt();
                                        cooldown = 800;
                                    } else
                                        rv = 1;
                                    break;
                                case 2:
                                    if (!purchases.hardDifficulty) {
                                        menuState = 3;
                                        showPurchasePrompt();
                                        cooldown = 800;
                                    } else
                                        rv = 1;
                                    break;
                            }
                            break;
                    }
                }
            }
        }
        return rv;
    }

    /**
     * Returns 1 only on the world picker, meaning the caller should leave this screen. Any other
     * state steps back one level and returns 0.
     */
    public int goBack()
    {
        switch(menuState)
        {
            case 0:
                return 1;
            case 1:
                menuState = 0;
                return 0;
            case 2:
                menuState = 0;
                return 0;
            case 3:
                menuState = 1;
                return 0;
            // Leaving the offer restores the single-item screen it replaced.
            case 4:
                menuState = previousState;
                break;
        }
        return 0;
    }

    /**
     * Resets navigation to world 0 and sets outputs to the values draw uses for world 0.
     * difficulty and previousState keep whatever they held.
     */
    public void init()
    {
        // Starting with a full cooldown ignores touches until tick has counted 1000 down.
        cooldown = 1000;
        currentIndex = 0;
        menuState = 0;
        levelColor = new float[] {1.0f, 1.0f, 0.0f};
        levelAccent = new float[] {1.0f, 0.0f, 0.0f};
        levelPrefix = "eris_";
        musicName = "level1";
    }

    /**
     * The clamp keeps cooldown at 0 rather than negative. For example, 800 with ticks of 16
     * reaches 0 after 50 calls.
     */
    public void tick(int time)
    {
        cooldown -= time;
        if(cooldown < 0)
            cooldown = 0;
    }

    /**
     * Writes navigation state and the chosen level outputs under fixed keys that restoreState
     * reads back. cooldown is not saved. levelAccent and levelColor must be non-null, so init,
     * restoreState or a state-0 draw must have run first.
     */
    public void saveState(Bundle bundle)
    {
        bundle.putInt("setupcurrentindex", currentIndex);
        bundle.putInt("setupdifficulty", difficulty);
        bundle.putFloat("setupecolorr", levelAccent[0]);
        bundle.putFloat("setupecolorg", levelAccent[1]);
        bundle.putFloat("setupecolorb", levelAccent[2]);
        bundle.putFloat("setuppcolorr", levelColor[0]);
        bundle.putFloat("setuppcolorg", levelColor[1]);
        bundle.putFloat("setuppcolorb", levelColor[2]);
        bundle.putInt("setupmenuindex", menuState);
        bundle.putInt("setupprevoption", previousState);
        bundle.putString("setupselectedlevel", levelPrefix);
        bundle.putString("setupselectedmusic", musicName);
    }

    /**
     * Missing keys read back as 0 for ints and floats and null for strings, which would land on
     * world 0, the world picker and a null levelPrefix. cooldown keeps its current value.
     */
    public void restoreState(Bundle bundle)
    {
        currentIndex = bundle.getInt("setupcurrentindex");
        difficulty = bundle.getInt("setupdifficulty");
        // New arrays are made before filling, so arrays handed out earlier are not overwritten.
        levelAccent = new float[] {0, 0, 0};
        levelColor = new float[] {0, 0, 0};
        levelAccent[0] = bundle.getFloat("setupecolorr");
        levelAccent[1] = bundle.getFloat("setupecolorg");
        levelAccent[2] = bundle.getFloat("setupecolorb");
        levelColor[0] = bundle.getFloat("setuppcolorr");
        levelColor[1] = bundle.getFloat("setuppcolorg");
        levelColor[2] = bundle.getFloat("setuppcolorb");
        menuState = bundle.getInt("setupmenuindex");
        previousState = bundle.getInt("setupprevoption");
        levelPrefix = bundle.getString("setupselectedlevel");
        musicName = bundle.getString("setupselectedmusic");
    }

    /**
     * Renders the current menu state in 1024-by-512 layout units scaled to pixels. In state 0 it
     * also writes levelPrefix, musicName, levelColor and levelAccent for the shown world, so those
     * outputs track currentIndex only after a state-0 draw.
     */
    public void draw(float[] modelMatrix, Layout layout)
    {
        float[] red = {1, 0, 0},
                yellow = {1, 1, 0},
                green = {0, 1, 0};

        // Maps the 1024-unit layout to pixels. With layout.width 2048, scale is 2 and the 512-wide
        // preview draws 1024 pixels wide.
        float scale = (1.0f / 1024.0f) * layout.width;

        switch(menuState)
        {
            case 0:
                // The background is drawn at layout.width by layout.height pixels, covering the
                // whole layout.
                gameSetupSprite.drawFrame(layout.x, layout.y, modelMatrix, 0, layout.width, layout.height);
                // Each world draws its 512x256 preview at layout (256,100) and sets its outputs.
                // Locked worlds get an overlay plus "Optional Extra" and "Purchase Now" instead of
                // "Next".
                switch(currentIndex)
                {
                    case 0:
                        // With scale 2, the preview sits at layout.x + 512, layout.y + 200 and is
                        // 1024 by 512 pixels.
                        erisLevelSprite.drawFrame(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int) (512 * scale), (int) (256 * scale));
                        levelPrefix = "eris_";
                        musicName = "level1";
                        levelColor = new float[]{1.0f, 1.0f, 0.0f};
                        levelAccent = new float[]{1.0f, 0.0f, 0.0f};
                        drawText("Next", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        break;
                    case 1:
                        boreasLevelSprite.drawFrame(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale));
                        levelPrefix = "boreas_";
                        musicName = "level2";
                        levelColor = new float[]{0.0f, 1.0f, 0.0f};
                        levelAccent = new float[]{0.0f, 0.0f, 1.0f};
                        if(!purchases.boreasUnlocked)
                        {
                            pausedSprite.drawRotated(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale), 0.0, 0.8f);
                            drawText("Optional Extra", layout.x + (int)(512 * scale), layout.y + (int)(200 * scale), modelMatrix, (int)(48 * scale), green, true);
                            drawText("Purchase Now", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        } else
                            drawText("Next", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        break;
                    case 2:
                        amunLevelSprite.drawFrame(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale));
                        levelPrefix = "amun_";
                        musicName = "level3";
                        levelColor = new float[]{1.0f, 1.0f, 0.0f};
                        levelAccent = new float[]{1.0f, 0.0f, 0.0f};
                        if(!purchases.amunUnlocked)
                        {
                            pausedSprite.drawRotated(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale), 0.0, 0.8f);
                            drawText("Optional Extra", layout.x + (int)(512 * scale), layout.y + (int)(200 * scale), modelMatrix, (int)(48 * scale), green, true);
                            drawText("Purchase Now", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        } else
                            drawText("Next", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        break;
                    case 3:
                        heliosLevelSprite.drawFrame(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale));
                        levelPrefix = "helios_";
                        musicName = "level4";
                        levelColor = new float[]{0.0f, 1.0f, 1.0f};
                        levelAccent = new float[]{1.0f, 0.0f, 0.0f};
                        if(!purchases.hekUnlocked)
                        {
                            pausedSprite.drawRotated(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale), 0.0, 0.8f);
                            drawText("Optional Extra", layout.x + (int)(512 * scale), layout.y + (int)(200 * scale), modelMatrix, (int)(48 * scale), green, true);
                            drawText("Purchase Now", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        } else
                            drawText("Next", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        break;
                }
                // The left arrow is the same frame rotated 180 degrees at (225,320); the right
                // arrow is unrotated at (799,205).
                menuArrowsSprite.drawRotated(layout.x + (int)(225 * scale), layout.y + (int)(320 * scale), modelMatrix, 0, (int)(205 * scale), (int)(103 * scale), 180.0, 1.0f);
                menuArrowsSprite.drawRotated(layout.x + (int)(799 * scale), layout.y + (int)(205 * scale), modelMatrix, 0, (int)(205 * scale), (int)(103 * scale), 0.0, 1.0f);
                break;
            // Reuses the setup background. The difficulty name is drawn at y 200 and the start or
            // purchase label at y 380, inside the start box's 350..512 band.
            case 1:
                gameSetupSprite.drawFrame(layout.x, layout.y, modelMatrix, 0, layout.width, layout.height);
                switch(difficulty)
                {
                    case 0:
                        drawText("Easy", layout.x + (int)(512 * scale), layout.y + (int)(200 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        drawText("Start Game", layout.x + (int)(512* scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        break;
                    case 1:
                        // Locked difficulties draw the overlay with 0.25f rather than the 0.8f
                        // used on worlds, and show "Purchase Now" in place of "Start Game".
                        if(!purchases.mediumDifficulty)
                        {
                            pausedSprite.drawRotated(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale), 0.0, 0.25f);
                            drawText("Medium", layout.x + (int)(512 * scale), layout.y + (int)(200 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                            drawText("Purchase Now", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        } else
                        {
                            drawText("Medium", layout.x + (int)(512 * scale), layout.y + (int)(200 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                            drawText("Start Game", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        }
                        break;
                    case 2:
                        if(!purchases.hardDifficulty) {
                            pausedSprite.drawRotated(layout.x + (int)(256 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale), 0.0, 0.25f);
                            drawText("Hard", layout.x + (int)(512 * scale), layout.y + (int)(200 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                            drawText("Purchase Now", layout.x + (int) (512 * scale), layout.y + (int) (380 * scale), modelMatrix, (int) (48 * scale), green, true);
                        } else
                        {
                            drawText("Hard", layout.x + (int)(512 * scale), layout.y + (int)(200 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                            drawText("Start Game", layout.x + (int)(512 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        }
                        break;
                }
                menuArrowsSprite.drawRotated(layout.x + (int)(225 * scale), layout.y + (int)(320 * scale), modelMatrix, 0, (int)(205 * scale), (int)(103 * scale), 180.0, 1.0f);
                menuArrowsSprite.drawRotated(layout.x + (int)(799 * scale), layout.y + (int)(205 * scale), modelMatrix, 0, (int)(205 * scale), (int)(103 * scale), 0.0, 1.0f);
                break;
            // The world purchase screen places the preview on the left at x 50 and text centred at
            // x 768. "Purchase" and "Cancel" sit over handleTap's right and left boxes. With index
            // 0 only the background is drawn.
            case 2:
                purchaseScreenSprite.drawFrame(layout.x, layout.y, modelMatrix, 0, layout.width, layout.height);
                switch(currentIndex)
                {
                    case 1:
                        boreasLevelSprite.drawFrame(layout.x + (int)(50 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale));
                        drawText("Boreas", layout.x + (int)(768 * scale), layout.y + (int)(100 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        drawText("New world graphics", layout.x + (int)(768 * scale), layout.y + (int)(180 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("New Soundtrack", layout.x + (int)(768 * scale), layout.y + (int)(260 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("Purchase", layout.x + (int)(768 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        drawText("Cancel", layout.x + (int)(256 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        break;
                    case 2:
                        amunLevelSprite.drawFrame(layout.x + (int)(50 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale));
                        drawText("Amun", layout.x + (int)(768 * scale), layout.y + (int)(100 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        drawText("New world graphics", layout.x + (int)(768 * scale), layout.y + (int)(180 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("New Soundtrack", layout.x + (int)(768 * scale), layout.y + (int)(260 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("Purchase", layout.x + (int)(768 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        drawText("Cancel", layout.x + (int)(256 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        break;
                    case 3:
                        heliosLevelSprite.drawFrame(layout.x + (int)(50 * scale), layout.y + (int)(100 * scale), modelMatrix, 0, (int)(512 * scale), (int)(256 * scale));
                        drawText("Helios", layout.x + (int)(768 * scale), layout.y + (int)(100 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        drawText("New world graphics", layout.x + (int)(768 * scale), layout.y + (int)(180 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("New Soundtrack", layout.x + (int)(768 * scale), layout.y + (int)(260 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("Purchase", layout.x + (int)(768 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        drawText("Cancel", layout.x + (int)(256 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        break;
                }
                break;
            // The difficulty purchase screen has text only, centred at x 512, with the same
            // purchase and cancel labels. Difficulty 0 draws just the background.
            case 3:
                purchaseScreenSprite.drawFrame(layout.x, layout.y, modelMatrix, 0, layout.width, layout.height);
                switch(difficulty)
                {
                    case 1:
                        drawText("Medium Difficulty", layout.x + (int)(512 * scale), layout.y + (int)(100 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        drawText("Faster gameplay", layout.x + (int)(512 * scale), layout.y + (int)(180 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("For average gamers", layout.x + (int)(512 * scale), layout.y + (int)(260 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("Purchase", layout.x + (int)(768 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        drawText("Cancel", layout.x + (int)(256 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        break;
                    case 2:
                        drawText("Hard Difficulty", layout.x + (int)(512 * scale), layout.y + (int)(100 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                        drawText("High speed gameplay", layout.x + (int)(512 * scale), layout.y + (int)(180 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("For experienced gamers", layout.x + (int)(512 * scale), layout.y + (int)(260 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                        drawText("Purchase", layout.x + (int)(768 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        drawText("Cancel", layout.x + (int)(256 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                        break;
                }
                break;
            // The bundle offer draws four lines of description and the same two button positions,
            // with "No Thanks" over the cancel box.
            case 4:
                purchaseScreenSprite.drawFrame(layout.x, layout.y, modelMatrix, 0, layout.width, layout.height);
                drawText("Special Offer", layout.x + (int)(512 * scale), layout.y + (int)(120 * scale), modelMatrix, (int)(48 * scale), yellow, true);
                drawText("All five packs for the price of four", layout.x + (int)(512 * scale), layout.y + (int)(180 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                drawText("Three new worlds and soundtracks", layout.x + (int)(512 * scale), layout.y + (int)(240 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                drawText("Medium and Hard game modes", layout.x + (int)(512 * scale), layout.y + (int)(300 * scale), modelMatrix, (int)(32 * scale), yellow, true);
                drawText("Purchase", layout.x + (int)(768 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                drawText("No Thanks", layout.x + (int)(256 * scale), layout.y + (int)(380 * scale), modelMatrix, (int)(48 * scale), green, true);
                break;
        }
    }
}
