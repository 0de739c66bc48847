/*
 * Builds and runs the menu scene on a libGDX Stage. It has a main page of four stacked buttons and
 * a card-selection page of deck, table and floor samples, and it switches between them by clearing
 * and refilling one root Table. The constructor fetches images and fitted labels through the
 * shared GameObjects and marks the saved choices in gold. It then wires all listeners in init and
 * shows the main page. Touch handlers save choices through the settings manager and ask the asset
 * manager to load the matching asset. The owner reports loading through setLoadingProgress, which
 * unlocks the play button, calls draw each frame and calls dispose when finished.
 */
package jl.the.acesup.Scenes;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import java.util.Random;

import jl.the.acesup.R;
import jl.the.acesup.Util.GameObjects;

import static jl.the.acesup.Util.Constants.ATLAS_MAIN_ITEMS;
import static jl.the.acesup.Util.Constants.DECK_1;
import static jl.the.acesup.Util.Constants.DECK_2;
import static jl.the.acesup.Util.Constants.DECK_3;
import static jl.the.acesup.Util.Constants.DECK_4;
import static jl.the.acesup.Util.Constants.DECK_5;
import static jl.the.acesup.Util.Constants.DECK_6;
import static jl.the.acesup.Util.Constants.FLOOR_1;
import static jl.the.acesup.Util.Constants.FLOOR_2;
import static jl.the.acesup.Util.Constants.FLOOR_3;
import static jl.the.acesup.Util.Constants.FLOOR_4;
import static jl.the.acesup.Util.Constants.FONT_ACESUP;
import static jl.the.acesup.Util.Constants.FONT_ACESUP_JP;
import static jl.the.acesup.Util.Constants.FONT_ACESUP_RU;
import static jl.the.acesup.Util.Constants.SOUND_CLICK;
import static jl.the.acesup.Util.Constants.SOUND_VOLUME;
import static jl.the.acesup.Util.Constants.TABLE_1;
import static jl.the.acesup.Util.Constants.TABLE_2;
import static jl.the.acesup.Util.Constants.TABLE_3;
import static jl.the.acesup.Util.Constants.TABLE_4;

public final class Menu implements Disposable
{
  /**
   * Shared game services used here: the viewport, input processors, assets, settings, locale,
   * Android resources and context, and the game object that switches screens.
   */
  private final GameObjects go;
  /**
   * Built on go.fitPort and added to the input processors in the constructor so it receives
   * touches; dispose removes it again before disposing it.
   */
  private final Stage stage;
  /**
   * Guards only the play button. While false, pressing it gives no tint, no sound and no screen
   * change. It starts from the asset manager's finished state and is set to true by
   * setLoadingProgress once progress reaches 1.
   */
  private boolean doneLoadingAssets;
  private final Table table;
  /**
   * Fixed button size in stage units. It is used for every button cell and as the base of the
   * label-fit rule, which allows at most 80% of the width.
   */
  private final float buttonHeight;
  private final float buttonWidth;
  /**
   * Each button is a Stack holding a tinted image with a centred label drawn over it. Listeners
   * sit on the stack, so touches on either child bubble up to them.
   */
  private final Stack stackPlayButton;
  private final Stack stackSelectionButton;
  private final Stack stackMoreButton;
  private final Stack stackQuitButton;
  private final Stack stackMenuButton;
  private final Image playButtonImg;
  private final Image cardSelectionButtonImg;
  private final Image moreButtonImg;
  private final Image quitButtonImg;
  private final Image menuButtonImg;
  /**
   * Not final because the fit loops in the constructor replace a label with a new one each time
   * the font is shrunk.
   */
  private Label playLabel;
  private Label selectionLable;
  private Label moreLable;
  private Label quitLable;
  private Label menuLabel;
  /**
   * Sample images for the six deck choices. The saved or last chosen deck is tinted gold and the
   * others white.
   */
  private final Image deck1Img;
  private final Image deck2Img;
  private final Image deck3Img;
  private final Image deck4Img;
  private final Image deck5Img;
  private final Image deck6Img;
  /**
   * Sample images for the four table choices, tinted the same way as the deck samples.
   */
  private final Image table1Img;
  private final Image table2Img;
  private final Image table3Img;
  private final Image table4Img;
  /**
   * Sample images for the four floor choices, tinted the same way as the deck samples.
   */
  private final Image floor1Img;
  private final Image floor2Img;
  private final Image floor3Img;
  private final Image floor4Img;


  /**
   * Needs the main-items atlas already loaded in go.assets, since every image region is fetched
   * from it here. Other assets may still be loading; doneLoadingAssets tracks that case.
   */
  public Menu(final GameObjects go)
  {
    this.go = go;

    this.stage = new Stage(go.fitPort);
    go.inputProcessors.addInputProcessor(stage);

    this.doneLoadingAssets = go.assets.isFinishedLoading();

    Label.LabelStyle style;
    // Chooses the font file by locale country: JP and RU each get their own file, and every other
    // country gets the default. This one style object, and so one font, is shared by all five
    // labels.
    if(go.locale.getCountry().equals("JP")) style = new Label.LabelStyle(new BitmapFont(Gdx.files.internal(FONT_ACESUP_JP)), Color.WHITE);
    else if(go.locale.getCountry().equals("RU")) style = new Label.LabelStyle(new BitmapFont(Gdx.files.internal(FONT_ACESUP_RU)), Color.WHITE);
    else style = new Label.LabelStyle(new BitmapFont(Gdx.files.internal(FONT_ACESUP)), Color.WHITE);
    // The scale starts at 2, and the fit loops below can only lower it.
    style.font.getData().setScale(2f);

    this.table = new Table();
    table.center();
    table.setFillParent(true);

    this.buttonHeight = 192f;
    this.buttonWidth = 830.7693f;

    this.stackPlayButton = new Stack();
    this.stackSelectionButton = new Stack();
    this.stackMoreButton = new Stack();
    this.stackQuitButton = new Stack();
    this.stackMenuButton = new Stack();

    this.playButtonImg = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("button"));
    this.cardSelectionButtonImg = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("button"));
    this.moreButtonImg = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("button"));
    this.quitButtonImg = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("button"));
    this.menuButtonImg = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("button"));
    this.playButtonImg.setColor(Color.SKY);
    this.cardSelectionButtonImg.setColor(Color.SKY);
    this.moreButtonImg.setColor(Color.SKY);
    this.quitButtonImg.setColor(Color.SKY);
    this.menuButtonImg.setColor(Color.SKY);

    // Shrink the shared font until each label fits within 80% of the button width
    this.playLabel = new Label(go.resources.getString(R.string.menu_play), style);
    // The limit is 830.7693 * 0.8, about 664.6 units. The five labels share one font, so each 0.1
    // step also shrinks the text of labels already built, and every later loop starts from the
    // scale the earlier loops left. For example, if the play text measures 690 at scale 2, the
    // font drops to 1.9, the text measures about 655 and fits, and the next label starts at 1.9.
    while(playLabel.getWidth() > buttonWidth * .8f)
    {
      style.font.getData().scale(-0.1f);
      // A fresh Label is built on each step because a Label takes its width from its text when it
      // is constructed, so the old one would keep the width it measured at the larger scale.
      playLabel = new Label(go.resources.getString(R.string.menu_play), style);
    }
    playLabel.setAlignment(Align.center);

    this.selectionLable = new Label(go.resources.getString(R.string.menu_cardSelection), style);
    while(selectionLable.getWidth() > buttonWidth * .8f)
    {
      style.font.getData().scale(-0.1f);
      selectionLable = new Label(go.resources.getString(R.string.menu_cardSelection), style);
    }
    selectionLable.setAlignment(Align.center);

    this.moreLable = new Label(go.resources.getString(R.string.menu_more), style);
    while(moreLable.getWidth() > buttonWidth * .8f)
    {
      style.font.getData().scale(-0.1f);
      moreLable = new Label(go.resources.getString(R.string.menu_more), style);
    }
    moreLable.setAlignment(Align.center);

    this.quitLable = new Label(go.resources.getString(R.string.menu_quit), style);
    while(quitLable.getWidth() > buttonWidth * .8f)
    {
      style.font.getData().scale(-0.1f);
      quitLable = new Label(go.resources.getString(R.string.menu_quit), style);
    }
    quitLable.setAlignment(Align.center);

    this.menuLabel = new Label(go.resources.getString(R.string.menu_back_main), style);
    while(menuLabel.getWidth() > buttonWidth * .8f)
    {
      style.font.getData().scale(-0.1f);
      menuLabel = new Label(go.resources.getString(R.string.menu_back_main), style);
    }
    menuLabel.setAlignment(Align.center);

    this.deck1Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("deck1_samp"));
    this.deck2Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("deck2_samp"));
    this.deck3Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("deck3_samp"));
    this.deck4Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("deck4_samp"));
    this.deck5Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("deck5_samp"));
    this.deck6Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("deck6_samp"));

    // Tints the saved deck gold. A value matching no case falls to default and leaves all six
    // samples white, the default actor colour. The table and floor switches below follow the same
    // rule.
    switch(go.settingsManager.getDeckSelection())
    {
      case DECK_1: deck1Img.setColor(Color.GOLD); break;
      case DECK_2: deck2Img.setColor(Color.GOLD); break;
      case DECK_3: deck3Img.setColor(Color.GOLD); break;
      case DECK_4: deck4Img.setColor(Color.GOLD); break;
      case DECK_5: deck5Img.setColor(Color.GOLD); break;
      case DECK_6: deck6Img.setColor(Color.GOLD); break;
      default: break;
    }

    this.table1Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("table1_samp"));
    this.table2Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("table2_samp"));
    this.table3Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("table3_samp"));
    this.table4Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("table4_samp"));

    switch(go.settingsManager.getTableSelection())
    {
      case TABLE_1: table1Img.setColor(Color.GOLD); break;
      case TABLE_2: table2Img.setColor(Color.GOLD); break;
      case TABLE_3: table3Img.setColor(Color.GOLD); break;
      case TABLE_4: table4Img.setColor(Color.GOLD); break;
      default: break;
    }

    this.floor1Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("floor1_samp"));
    this.floor2Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("floor2_samp"));
    this.floor3Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("floor3_samp"));
    this.floor4Img = new Image(go.assets.getAtlas(ATLAS_MAIN_ITEMS).findRegion("floor4_samp"));

    switch(go.settingsManager.getFloorSelection())
    {
      case FLOOR_1: floor1Img.setColor(Color.GOLD); break;
      case FLOOR_2: floor2Img.setColor(Color.GOLD); break;
      case FLOOR_3: floor3Img.setColor(Color.GOLD); break;
      case FLOOR_4: floor4Img.setColor(Color.GOLD); break;
      default: break;
    }

    // init must run before showMain so the stacks already hold their image and label when the main
    // page is laid out.
    init();
    showMain();
  }


  /**
   * Fills each button stack and attaches one listener per button and per sample. It runs once,
   * from the constructor; another call would add a second copy of every child and listener.
   */
  private void init()
  {
    stackPlayButton.add(playButtonImg);
    stackPlayButton.add(playLabel);
    // touchDown returns true so scene2d sends the matching touchUp to this listener. The tint
    // turns light grey on press and back to sky blue on release.
    stackPlayButton.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        // Until loading is done the press is ignored, and the label shows the loading text set by
        // setLoadingProgress.
        if(doneLoadingAssets)
        {
          playButtonImg.setColor(Color.LIGHT_GRAY);
          go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        }
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        if(doneLoadingAssets)
        {
          playButtonImg.setColor(Color.SKY);
          // The tint is restored before leaving, so the button looks normal if this menu is shown
          // again.
          go.game.gotoGameScreen();
        }
      }
    });

    stackSelectionButton.add(cardSelectionButtonImg);
    stackSelectionButton.add(selectionLable);
    stackSelectionButton.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        cardSelectionButtonImg.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        cardSelectionButtonImg.setColor(Color.SKY);
        // Replaces the root table's content with the selection page. The back button there calls
        // showMain.
        showCardSelection();
      }
    });

    stackMoreButton.add(moreButtonImg);
    stackMoreButton.add(moreLable);
    stackMoreButton.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        moreButtonImg.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        moreButtonImg.setColor(Color.SKY);
        // Opens a store page through goToGooglePlay.
        goToGooglePlay();
      }
    });

    stackQuitButton.add(quitButtonImg);
    stackQuitButton.add(quitLable);
    stackQuitButton.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        quitButtonImg.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        quitButtonImg.setColor(Color.SKY);
        // Ends the app through quitGame.
        quitGame();
      }
    });

    // All thirteen sample listeners below share one pattern: press tints the sample light grey and
    // plays the click, and release sets the final tints, saves the choice and reloads the asset.
    deck1Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        deck1Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      // On release deck 1 becomes the only gold deck sample, replacing its grey press tint. The
      // choice is saved before loadDeckAsset is called, and the same order holds in every deck
      // listener.
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        deck1Img.setColor(Color.GOLD);
        deck2Img.setColor(Color.WHITE);
        deck3Img.setColor(Color.WHITE);
        deck4Img.setColor(Color.WHITE);
        deck5Img.setColor(Color.WHITE);
        deck6Img.setColor(Color.WHITE);
        go.settingsManager.setDeckSelection(DECK_1);
        go.assets.loadDeckAsset();
      }
    });

    deck2Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        deck2Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        deck1Img.setColor(Color.WHITE);
        deck2Img.setColor(Color.GOLD);
        deck3Img.setColor(Color.WHITE);
        deck4Img.setColor(Color.WHITE);
        deck5Img.setColor(Color.WHITE);
        deck6Img.setColor(Color.WHITE);
        go.settingsManager.setDeckSelection(DECK_2);
        go.assets.loadDeckAsset();
      }
    });

    deck3Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        deck3Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        deck1Img.setColor(Color.WHITE);
        deck2Img.setColor(Color.WHITE);
        deck3Img.setColor(Color.GOLD);
        deck4Img.setColor(Color.WHITE);
        deck5Img.setColor(Color.WHITE);
        deck6Img.setColor(Color.WHITE);
        go.settingsManager.setDeckSelection(DECK_3);
        go.assets.loadDeckAsset();
      }
    });

    deck4Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        deck4Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        deck1Img.setColor(Color.WHITE);
        deck2Img.setColor(Color.WHITE);
        deck3Img.setColor(Color.WHITE);
        deck4Img.setColor(Color.GOLD);
        deck5Img.setColor(Color.WHITE);
        deck6Img.setColor(Color.WHITE);
        go.settingsManager.setDeckSelection(DECK_4);
        go.assets.loadDeckAsset();
      }
    });

    deck5Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        deck5Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        deck1Img.setColor(Color.WHITE);
        deck2Img.setColor(Color.WHITE);
        deck3Img.setColor(Color.WHITE);
        deck4Img.setColor(Color.WHITE);
        deck5Img.setColor(Color.GOLD);
        deck6Img.setColor(Color.WHITE);
        go.settingsManager.setDeckSelection(DECK_5);
        go.assets.loadDeckAsset();
      }
    });

    deck6Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        deck6Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        deck1Img.setColor(Color.WHITE);
        deck2Img.setColor(Color.WHITE);
        deck3Img.setColor(Color.WHITE);
        deck4Img.setColor(Color.WHITE);
        deck5Img.setColor(Color.WHITE);
        deck6Img.setColor(Color.GOLD);
        go.settingsManager.setDeckSelection(DECK_6);
        go.assets.loadDeckAsset();
      }
    });

    // On release table 1 becomes the only gold table sample. The choice is saved before
    // loadTableAsset runs.
    table1Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        table1Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        table1Img.setColor(Color.GOLD);
        table2Img.setColor(Color.WHITE);
        table3Img.setColor(Color.WHITE);
        table4Img.setColor(Color.WHITE);
        go.settingsManager.setTableSelection(TABLE_1);
        go.assets.loadTableAsset();
      }
    });

    table2Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        table2Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        table1Img.setColor(Color.WHITE);
        table2Img.setColor(Color.GOLD);
        table3Img.setColor(Color.WHITE);
        table4Img.setColor(Color.WHITE);
        go.settingsManager.setTableSelection(TABLE_2);
        go.assets.loadTableAsset();
      }
    });

    table3Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        table3Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        table1Img.setColor(Color.WHITE);
        table2Img.setColor(Color.WHITE);
        table3Img.setColor(Color.GOLD);
        table4Img.setColor(Color.WHITE);
        go.settingsManager.setTableSelection(TABLE_3);
        go.assets.loadTableAsset();
      }
    });

    table4Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        table4Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        table1Img.setColor(Color.WHITE);
        table2Img.setColor(Color.WHITE);
        table3Img.setColor(Color.WHITE);
        table4Img.setColor(Color.GOLD);
        go.settingsManager.setTableSelection(TABLE_4);
        go.assets.loadTableAsset();
      }
    });

    // On release floor 1 becomes the only gold floor sample. The choice is saved before
    // loadFloorAsset runs.
    floor1Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        floor1Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        floor1Img.setColor(Color.GOLD);
        floor2Img.setColor(Color.WHITE);
        floor3Img.setColor(Color.WHITE);
        floor4Img.setColor(Color.WHITE);
        go.settingsManager.setFloorSelection(FLOOR_1);
        go.assets.loadFloorAsset();
      }
    });

    floor2Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        floor2Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        floor1Img.setColor(Color.WHITE);
        floor2Img.setColor(Color.GOLD);
        floor3Img.setColor(Color.WHITE);
        floor4Img.setColor(Color.WHITE);
        go.settingsManager.setFloorSelection(FLOOR_2);
        go.assets.loadFloorAsset();
      }
    });

    floor3Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        floor3Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        floor1Img.setColor(Color.WHITE);
        floor2Img.setColor(Color.WHITE);
        floor3Img.setColor(Color.GOLD);
        floor4Img.setColor(Color.WHITE);
        go.settingsManager.setFloorSelection(FLOOR_3);
        go.assets.loadFloorAsset();
      }
    });

    floor4Img.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        floor4Img.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        floor1Img.setColor(Color.WHITE);
        floor2Img.setColor(Color.WHITE);
        floor3Img.setColor(Color.WHITE);
        floor4Img.setColor(Color.GOLD);
        go.settingsManager.setFloorSelection(FLOOR_4);
        go.assets.loadFloorAsset();
      }
    });

    stackMenuButton.add(menuButtonImg);
    stackMenuButton.add(menuLabel);
    // The back button on the selection page returns to the main page when released.
    stackMenuButton.addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        menuButtonImg.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        menuButtonImg.setColor(Color.SKY);
        showMain();
      }
    });
  }


  /**
   * Clears the root table, then adds the buttons one per row from top to bottom: quit, more, card
   * selection, play. The first row has 40 units of padding above it and each later row 190.
   * Finally it puts the table back on the stage as its only actor.
   */
  private void showMain()
  {
    table.clear();
    table.add(stackQuitButton).size(buttonWidth, buttonHeight).padTop(40);
    table.row();
    table.add(stackMoreButton).size(buttonWidth, buttonHeight).padTop(190);
    table.row();
    table.add(stackSelectionButton).size(buttonWidth, buttonHeight).padTop(190);
    table.row();
    table.add(stackPlayButton).size(buttonWidth, buttonHeight).padTop(190);
    table.pack();
    // stage.clear removes the table along with any other actor, so re-adding it leaves exactly one
    // root actor whichever page was shown before.
    stage.clear();
    stage.addActor(table);
  }


  /**
   * Lays out three expanded rows in the root table: the decks in a two-by-three grid, then a row
   * of four tables above a row of four floors, then the back button. The sub-tables are new on
   * each call, and adding the shared images to them takes the images out of any earlier
   * sub-tables.
   */
  private void showCardSelection()
  {
    table.clear();

    Table subTable = new Table();
    // The pad arguments are top, left, bottom, right. The first deck row gets 200 units above it,
    // the second 20, and the right gap narrows to 15 on each row's last sample.
    subTable.add(deck1Img).pad(200,0,0,30);
    subTable.add(deck2Img).pad(200,0,0,30);
    subTable.add(deck3Img).pad(200,0,0,15);
    subTable.row();
    subTable.add(deck4Img).pad(20,0,0,30);
    subTable.add(deck5Img).pad(20,0,0,30);
    subTable.add(deck6Img).pad(20,0,0,15);
    subTable.pack();

    Table subTable1 = new Table();
    subTable1.add(table1Img).pad(30,0,0,20);
    subTable1.add(table2Img).pad(30,0,0,20);
    subTable1.add(table3Img).pad(30,0,0,20);
    subTable1.add(table4Img).pad(30,0,0,15);
    subTable1.row();
    subTable1.add(floor1Img).pad(20,0,0,20);
    subTable1.add(floor2Img).pad(20,0,0,20);
    subTable1.add(floor3Img).pad(20,0,0,20);
    subTable1.add(floor4Img).pad(20,0,0,15);
    subTable1.pack();

    Table subTable2 = new Table();
    // Keeps the back button at the same size as the main-page buttons, with 50 units above it and
    // 150 below.
    subTable2.add(stackMenuButton).size(buttonWidth, buttonHeight).pad(50,0,150,0);
    subTable2.pack();

    // expand spreads the three blocks over the root table, which fills the stage because of
    // setFillParent.
    table.add(subTable).expand();
    table.row();
    table.add(subTable1).expand();
    table.row();
    table.add(subTable2).expand();
    table.pack();
    stage.clear();
    stage.addActor(table);
  }


  private void quitGame()
  {
    // Asks the libGDX application to exit.
    Gdx.app.exit();
  }


  // Opens the store page of a randomly picked other game, falling back to the web page when no market app handles it
  private void goToGooglePlay()
  {
    String[] gamePackageNames = new String[]{"jl.the.crazyeights", "jl.the.ninjarun"};
    // Picks one of the two package ids at random with a new Random. The chosen id is used in both
    // the market address and the web address.
    String marketUrl,appId = gamePackageNames[new Random().nextInt(gamePackageNames.length)];
    try
    {
      marketUrl = "market://details?id=" + appId;
      Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrl));
      // resolveActivity returns null when no installed app handles the market address, and the web
      // address is used instead.
      if(marketIntent.resolveActivity(go.context.getPackageManager()) == null) marketUrl = "http://play.google.com/store/apps/details?id=" + appId;
    }
    catch (Exception e)
    {
      // Any exception while building or resolving the market intent also falls back to the web
      // address.
      marketUrl = "http://play.google.com/store/apps/details?id=" + appId;
    }
    Intent resultIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrl));
    // startActivity is outside the try, so a failure here goes to the calling touchUp listener.
    go.context.startActivity(resultIntent);
  }


  /**
   * While progress is below 1, the play button shows the loading text. At 1 or above it shows the
   * play text again and doneLoadingAssets becomes true. For example, 0.5 leaves the button locked
   * with the loading text, and 1.0 unlocks it; nothing here sets the flag back to false. The
   * loading text is not put through the width fit that the play text was.
   */
  public final void setLoadingProgress(float progress)
  {
    if(progress < 1f) playLabel.setText(go.resources.getString(R.string.menu_loading));
    else
    {
      playLabel.setText(go.resources.getString(R.string.menu_play));
      this.doneLoadingAssets = true;
    }
  }


  /**
   * Only draws the stage. It does not call stage.act, so actor actions are not advanced here.
   */
  public final void draw()
  {
    stage.draw();
  }


  /**
   * clear drops the listeners and actions of the listed actors, and also the children of the
   * groups. The stage leaves the input processors before it is disposed, so no touch reaches a
   * disposed stage. The font is disposed last through the play label's style; it is the one font
   * shared by all five labels, so it is freed once.
   */
  public final void dispose()
  {
    playLabel.clear();
    moreLable.clear();
    quitLable.clear();
    playButtonImg.clear();
    moreButtonImg.clear();
    quitButtonImg.clear();
    stackPlayButton.clear();
    stackMoreButton.clear();
    stackQuitButton.clear();
    table.clear();
    go.inputProcessors.removeInputProcessor(stage);
    stage.dispose();
    playLabel.getStyle().font.dispose();
  }
}
