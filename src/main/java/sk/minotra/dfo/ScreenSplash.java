/*
 * Drives the start-up sequence as a small state machine. The first update loads the initial
 * resources and builds the language menu. The player then picks a language, answers the sound
 * prompt, and sees the logo and title, each of which advances on a key or after 3000 ms.
 * advanceState makes every change after the language menu and loads what the next state needs.
 * After the title it frees the splash images and installs a new ScreenMenu as the current screen.
 */
package sk.minotra.dfo;

import app.debug.Log;
import app.graphics.Graphics;
import app.input.KeyEvent;
import app.input.Loader;
import javax.microedition.lcdui.Canvas;

public final class ScreenSplash
  implements Screen, MenuListener
{
  /**
   * After the title the state becomes 0, which no case in render or keyPressed matches, so the
   * screen then draws and handles nothing.
   */
  private static final int STATE_LANGUAGE_SELECTION = 2;
  private static final int STATE_SOUND_MESSAGE = 3;
  private static final int STATE_LOGO = 4;
  private static final int STATE_MODE_TITLE = 5;
  private static final int STATE_INITIAL_RESOURCES = 1;
  /**
   * Milliseconds the logo and the title each stay up before advancing on their own.
   */
  private static final int TIME_TO_AUTOADVANCE_TITLE = 3000;
  private MyApplication application = MyApplication.getInstance();
  private int state;
  /**
   * Milliseconds left in the logo or title state; reset on every advance but counted down only in
   * states above STATE_SOUND_MESSAGE.
   */
  private int timer;
  /**
   * Shared Menu instance, filled with the language items on the first update; outside the sound
   * prompt, touches are passed to it.
   */
  private Menu menu;

  /**
   * Loading is left to the first update, which sees STATE_INITIAL_RESOURCES.
   */
  public ScreenSplash()
  {
      state = STATE_INITIAL_RESOURCES;
  }

  /**
   * {@inheritDoc}
   */
  public final void update(long elapsedTime)
  {
      // The compound assignment narrows the long elapsed time into the int timer; the timer is
      // 3000 on entering the logo and title because advanceState resets it.
      if ((this.state > STATE_SOUND_MESSAGE) && (this.timer > 0))
      {
          this.timer -= elapsedTime;
          if (this.timer <= 0)
          {
              this.advanceState();
          }
      }
      application.flush();

      // Runs once; loadInitialResources must come before anything reads the screen sizes,
      // including the menu painted in the next state.
      if (this.state == STATE_INITIAL_RESOURCES)
      {
          application.flush();
          GameResources.loadInitialResources();
          this.menu = Menu.getInstance();
          this.menu.setListener(this);
          // Items are added in this order, and the chosen language value comes back through
          // activateMenuItem; loadSplashResources and loadMenuResources test values 1 and 4 for
          // their localized images.
          this.menu.addItem(
          		"ENGLISH",
                  true);
          this.menu.addItem(
          		"FRANÇAIS",
                  false);
          this.menu.addItem(
        		  "DEUTSCH",
                  true);
          
          this.menu.addItem(
                  "ITALIANO",
                  false);
          
          this.menu.addItem(
        		  "ESPAÑOL",
                  true);
          this.menu.addItem(
        		  "PORTUGUÊS",
                  false);
          
          

          this.state = STATE_LANGUAGE_SELECTION;
          application.flush();
      }
  }

  /**
   * {@inheritDoc}
   */
  public final void render(Graphics g)
  {
      // Nothing is drawn in STATE_INITIAL_RESOURCES or once the state is 0.
      switch (this.state)
      {
          case STATE_LANGUAGE_SELECTION:
              this.paintModeLanguageSelection(g);
              break;
          case STATE_SOUND_MESSAGE:
              this.paintModeSoundMessage(g);
              break;
          case STATE_LOGO:
              this.paintModeLogo(g);
              break;
          case STATE_MODE_TITLE:
              this.paintModeTitle(g);
              break;
          default:
              break;
      }
  }

  public final void keyPressed(KeyEvent keyEvent)
  {
      switch (this.state)
      {
          case STATE_LANGUAGE_SELECTION:
              this.handleKeyModeLanguageSelection(keyEvent);
              break;
          case STATE_SOUND_MESSAGE:
              this.handleKeyModeSoundMessage(keyEvent);
              break;
          case STATE_LOGO:
          case STATE_MODE_TITLE:
              this.handleKeyModeLogoTitle(keyEvent);
              break;
          default:
              break;
      }
  }

  private void handleKeyModeLogoTitle(KeyEvent keyEvent)
  {     
      // The FIRE game action, key 5 and key 'd' all skip the logo or title early.
      if ((keyEvent.gameAction == Canvas.FIRE)
              || (keyEvent.keyCode == Canvas.KEY_NUM5)
              || (keyEvent.keyCode == 'd'))
      {
          this.advanceState();
      }
  }

  /**
   * {@inheritDoc}
   */
  public final void onShow()
  {
  }

  /**
   * In the sound prompt a left-bar tap turns sound on and a right-bar tap turns it off, then the
   * state advances. Any other tap goes to the menu: a left-bar tap fires the selected item, others
   * go to handleTouch.
   */
  public final void pointerPressed(int x, int y)
  {
      if (this.state == STATE_SOUND_MESSAGE)
      {
          if (GameResources.isLeftButtonArea(x, y))
          {
              Profile.soundOn = true;
              this.advanceState();
              return;
          }
          if (GameResources.isRightButtonArea(x, y))
          {
              Profile.soundOn = false;
              this.advanceState();
              return;
          }
      }
      if (GameResources.isLeftButtonArea(x, y))
      {
          this.menu.fireSelected();
      }
      else
      {
          this.menu.handleTouch(x, y);
      }
  }

  /**
   * @param language
   */
  public final void activateMenuItem(int language)
  {
      // Only the language menu stores the value; in any other state the call just advances.
      if (this.state == STATE_LANGUAGE_SELECTION)
      {
          LocaleStrings.language = language;
      }
      this.advanceState();
  }

  private void paintModeLanguageSelection(Graphics g)
  {
      g.setColor(0);
      g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
      this.menu.paint(g);
  }

  private void handleKeyModeLanguageSelection(KeyEvent keyEvent)
  {
      this.menu.handleKey(keyEvent);
  }

  private void paintModeSoundMessage(Graphics g)
  {
      g.setColor(0);
      g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
      GameResources.drawMessage(g);
      // Labels 2 and 3 sit over the left and right bar areas that pointerPressed maps to sound on
      // and off.
      GameResources.drawLeftBarText(g, LocaleStrings.getButtonLabel(2));
      GameResources.drawRightBarText(g, LocaleStrings.getButtonLabel(3));
  }

  private void handleKeyModeSoundMessage(KeyEvent keyEvent)
  {
      // Loader.OK turns sound on, while CANCEL, FIRE and key 5 all turn it off, so FIRE here means
      // no sound.
      if (keyEvent.keyCode == Loader.OK)
      {
          Profile.soundOn = true;
          this.advanceState();
      }
      else if ((keyEvent.keyCode == Loader.CANCEL)
              || (keyEvent.gameAction == Canvas.FIRE)
              || (keyEvent.keyCode == Canvas.KEY_NUM5))
      {

          Profile.soundOn = false;
          this.advanceState();
      }
  }

  private void paintModeLogo(Graphics g)
  {
      g.setColor(0);
      g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
      // Centres the logo on both axes; the image exists because leaving the language menu loaded
      // it.
      GameResources.logoImage.draw(g, (GameResources.screenWidth - GameResources.logoImage.getWidth()) / 2, (GameResources.screenHeight - GameResources.logoImage.getHeight()) / 2);
  }

  private void paintModeTitle(Graphics g)
  {
      g.setColor(0x4AF9FA);
      g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
      // titleImage1 is drawn at the top-left and the optional titleImage2 flush with the bottom
      // edge.
      GameResources.titleImage1.draw(g, 0, 0);
      Log.trace(100, "ScreenSplash.paintModeTitle", "Resources.pImgTitle2 = " + GameResources.titleImage2);
      if (GameResources.titleImage2 != null)
      {
          GameResources.titleImage2.draw( g, 0, GameResources.screenHeight - GameResources.titleImage2.getHeight());
      }
      // The demo prompt bar is one and a half font heights tall with the text centred in it; e.g.
      // a font height of 16 gives a 24-pixel bar with the text 4 pixels below its top.
      if (Config.demoVersion)
      {
          String promptText = LocaleStrings.getButtonLabel(8);
          int textHeight = LocaleStrings.fontHeight();
          int textWidth = LocaleStrings.stringWidth(promptText);
          int boxHeight = textHeight / 2 * 3;
          g.setColor(0x012555);
          g.fillRect(0, GameResources.screenHeight - boxHeight, GameResources.screenWidth, boxHeight);
          LocaleStrings.drawString(g, (GameResources.screenWidth - textWidth) / 2, GameResources.screenHeight - boxHeight + (boxHeight - textHeight) / 2, promptText);
      }
  }

  /**
   * The timer is reset before switching, so the logo and the title each get the full 3000 ms.
   */
  private void advanceState()
  {
      this.timer = TIME_TO_AUTOADVANCE_TITLE;
      switch (this.state)
      {
          case STATE_LANGUAGE_SELECTION:
              // The splash images load only now because the title image depends on the language
              // just chosen; the sound prompt text is wrapped here before it is first drawn.
              GameResources.loadSplashResources();
              GameResources.setMessage(LocaleStrings.getButtonLabel(6));
              this.state = STATE_SOUND_MESSAGE;
              break;
          case STATE_SOUND_MESSAGE:
              this.state = STATE_LOGO;
              break;
          case STATE_LOGO:
              this.state = STATE_MODE_TITLE;
              break;
          case STATE_MODE_TITLE:
              // Splash images are dropped before the menu screen is built so their memory can be
              // reclaimed.
              GameResources.releaseSplashResources();
              MyApplication.currentScreen = MyApplication.menuScreen = new ScreenMenu();
              MyApplication.intro = null;
              System.gc();
              this.state = 0;
              break;
          default:
              break;
      }
  }
}
