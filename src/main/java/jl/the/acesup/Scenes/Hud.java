/*
 * Builds the game's on-screen overlay: a libGDX Stage with quit, statistics, help and reset icons,
 * plus one dialog at a time that spins and grows into view. An icon tap stores a state in
 * go.currentState and calls showDialog, which dispatches to one of four builders. Each builder
 * replaces tableDialog and raises dialogActive, and while it is raised the icons ignore taps.
 * Dialog buttons lower it and return to play or raise quitGame or resetGame for the public
 * getters. draw must run every frame because it steps the open and close animation and removes a
 * dialog once it has shrunk away.
 */
package jl.the.acesup.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import jl.the.acesup.R;
import jl.the.acesup.Util.GameObjects;

import static jl.the.acesup.Util.Constants.ATLAS_ITEMS;
import static jl.the.acesup.Util.Constants.FONT_ACESUP;
import static jl.the.acesup.Util.Constants.FONT_ACESUP_JP;
import static jl.the.acesup.Util.Constants.FONT_ACESUP_RU;
import static jl.the.acesup.Util.Constants.SOUND_CLICK;
import static jl.the.acesup.Util.Constants.SOUND_VOLUME;
import static jl.the.acesup.Util.Constants.STATE_CLOSE;
import static jl.the.acesup.Util.Constants.STATE_HELP;
import static jl.the.acesup.Util.Constants.STATE_PLAY;
import static jl.the.acesup.Util.Constants.STATE_RESET;
import static jl.the.acesup.Util.Constants.STATE_STATISTICS;

/**
 * Owns its Stage, the dialog font, the help background pixmap and its texture; dispose releases
 * these and detaches the stage from go.inputProcessors.
 */
public final class Hud implements Disposable {
  private final GameObjects go;
  private final Stage stage;
  /**
   * The dialog currently open or still closing, or null once draw has finished closing it; each
   * builder overwrites it.
   */
  private Table tableDialog;
  /**
   * Shared by every dialog label: builders change its font scale and colour in place, so each
   * builder sets the scale first instead of relying on what the previous dialog left.
   */
  private final Label.LabelStyle ls;
  private final Image resetImg;
  private final Image arrowImg;
  /**
   * A single-slot table at the bottom right whose one child is swapped between resetImg and
   * arrowImg.
   */
  private Table resetArrowSide;
  private final Image heartsImg;
  private final Image spadesImg;
  private final Pixmap bgPixmap;
  private final TextureRegionDrawable backgroudHelp;
  /**
   * True from the end of a builder until a dialog button is released; while true, draw runs the
   * opening animation and the icons take touches without acting on them.
   */
  private boolean dialogActive;
  /**
   * Set by hideResetButton and cleared by the arrow tap; while true, draw turns the arrow 10
   * degrees per frame.
   */
  private boolean arrowRotate;
  /**
   * Raised only by the quit dialog's yes button and lowered each time the quit dialog opens.
   */
  private boolean quitGame;
  /**
   * Raised by the reset dialog's yes button or by the arrow tap; lowered when a reset dialog opens
   * or by resetGameDone.
   */
  private boolean resetGame;
  /**
   * Stats, quit and reset dialogs use this size at position (159.19998, 632.75), which centres
   * them at (540, 960): 159.19998 + 761.6 / 2 ≈ 540 and 632.75 + 654.5 / 2 = 960.
   */
  private final float dialogSizeX = 761.60004f;
  private final float dialogSizeY = 654.5f;
  /**
   * The help dialog sits at (108, 192), and 108 + 864 / 2 = 540, 192 + 1536 / 2 = 960, so it
   * shares the centre of the smaller dialogs.
   */
  private final float helpSizeX = 864f;
  private final float helpSizeY = 1536f;

  public Hud(final GameObjects gameObjects) {

    go = gameObjects;

    // The stage draws through go.stretchPort and is added to go.inputProcessors so its actors
    // receive touches.
    stage = new Stage(go.stretchPort);
    go.inputProcessors.addInputProcessor(stage);

    // Japan and Russia get their own font files and every other country the default one; whichever
    // font is made here is the one dispose frees.
    if (go.locale.getCountry().equals("JP")) {
      ls = new Label.LabelStyle(new BitmapFont(Gdx.files.internal(FONT_ACESUP_JP)), new Color(Color.WHITE));
    } else if (go.locale.getCountry().equals("RU")) {
      ls = new Label.LabelStyle(new BitmapFont(Gdx.files.internal(FONT_ACESUP_RU)), new Color(Color.WHITE));
    } else {
      ls = new Label.LabelStyle(new BitmapFont(Gdx.files.internal(FONT_ACESUP)), new Color(Color.WHITE));
    }

    heartsImg = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("hearts"));
    spadesImg = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("spades"));

    // A 1x1 forest-green pixmap becomes a texture that the help dialog stretches over its whole
    // background.
    bgPixmap = new Pixmap(1, 1, Pixmap.Format.RGB565);
    bgPixmap.setColor(Color.FOREST);
    bgPixmap.setBlending(Pixmap.Blending.None);
    bgPixmap.fill();

    backgroudHelp = new TextureRegionDrawable(new TextureRegion(new Texture(bgPixmap)));

    final Image statsImg = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("stats_up"));
    statsImg.setSize(95f, 82f);
    statsImg.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          statsImg.setColor(Color.LIGHT_GRAY);
          go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        }
        // Returning true marks the touch handled and makes scene2d send this listener the matching
        // touchUp; it does so even while a dialog is open, when the icon does nothing.
        return true;
      }

      @Override
      public void  touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          statsImg.setColor(Color.WHITE);
          // The state is stored before showDialog because showDialog chooses the dialog from it.
          go.currentState = STATE_STATISTICS;
          showDialog();
        }
      }
    });

    final Image helpImg = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("help_up"));
    helpImg.setSize(92f, 99f);
    helpImg.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          helpImg.setColor(Color.LIGHT_GRAY);
          go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        }
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          helpImg.setColor(Color.WHITE);
          helpImg.setColor(255f, 255f, 255f, 1f);
          go.currentState = STATE_HELP;
          showDialog();
        }
      }
    });

    resetImg = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("reset"));
    resetImg.setSize(102f, 93f);
    resetImg.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          resetImg.setColor(Color.LIGHT_GRAY);
          go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        }
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          resetImg.setColor(Color.WHITE);
          resetImg.setColor(255f, 255f, 255f, 1f);
          go.currentState = STATE_RESET;
          showDialog();
        }
      }
    });

    arrowImg = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("arrow_next"));
    arrowImg.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          arrowImg.setColor(Color.LIGHT_GRAY);
          go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        }
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // This does not put the reset image back; showResetButton does that.
        if (!dialogActive) {
          arrowImg.setColor(Color.WHITE);
          resetArrowSide.setBackground((Drawable) null);
          resetArrowSide.removeActor(arrowImg);
          // Unlike the reset icon, the arrow requests a reset at once, with no confirmation
          // dialog, and stops its own spin.
          resetGame = true;
          arrowRotate = false;
          go.currentState = STATE_PLAY;
        }
      }
    });

    final Image quitImg = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("exit"));
    quitImg.setSize(86f, 93f);
    quitImg.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          quitImg.setColor(Color.LIGHT_GRAY);
          go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        }
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!dialogActive) {
          quitImg.setColor(Color.WHITE);
          quitImg.setColor(255f, 255f, 255f, 1f);
          go.currentState = STATE_CLOSE;
          showDialog();
        }
      }

    });

    // The empty middle cell with expandX takes all spare width, pushing the two side tables to the
    // screen edges.
    Table table = new Table();
    table.top();
    table.setFillParent(true);

    Table leftSide = new Table();
    leftSide.add(quitImg).size(quitImg.getWidth(), quitImg.getHeight()).pad(50f, 50f, 0f, 0f);

    Table rightSide = new Table();
    rightSide.add(resetImg).size(resetImg.getWidth(), resetImg.getHeight()).pad(50f, 0f, 0f, 40f);

    table.left().top().add(leftSide);
    table.center().top().add().expandX().fill();
    table.right().top().add(rightSide);
    table.pack();

    stage.addActor(table);

    // A scene2d actor has a single parent, so adding quitImg and resetImg to the bottom tables
    // below takes them out of the top table's cells.
    Table table2 = new Table();
    table2.bottom();
    table2.setFillParent(true);

    Table leftSide2 = new Table();
    leftSide2.add(quitImg).size(quitImg.getWidth(), quitImg.getHeight()).pad(0f, 5f, 10f, 0f);
    leftSide2.add(statsImg).size(statsImg.getWidth(), statsImg.getHeight()).pad(0f, 35f, 10f, 0f);

    Table rightSide2 = new Table();
    rightSide2.add(helpImg).size(helpImg.getWidth(), helpImg.getHeight()).pad(0f, 0f, 10f, 30f);

    resetArrowSide = new Table();
    resetArrowSide.add(resetImg).size(resetImg.getWidth(), resetImg.getHeight()).pad(0f, 0f, 10f, 5f);
    // resetArrowSide sits inside rightSide2 so the reset/arrow swap stays at the bottom right,
    // next to help.
    rightSide2.add(resetArrowSide);

    table2.left().bottom().add(leftSide2);
    table2.center().bottom().add().expandX().fill();
    table2.right().bottom().add(rightSide2);
    table2.pack();

    stage.addActor(table2);
  }

  /**
   * Puts the arrow in the reset icon's slot and starts its spin; clearChildren first empties the
   * slot so only one of the two is ever shown there.
   */
  public void hideResetButton() {
    resetArrowSide.clearChildren();
    resetArrowSide.add(arrowImg).size(arrowImg.getWidth(), arrowImg.getHeight()).pad(0f, 0f, 10f, 10f);
    arrowRotate = true;
  }

  /**
   * Restores the reset icon with its own right padding of 5, where the arrow used 10.
   */
  public void showResetButton() {
    resetArrowSide.clearChildren();
    resetArrowSide.add(resetImg).size(resetImg.getWidth(), resetImg.getHeight()).pad(0f, 0f, 10f, 5f);
  }

  public void showDialog() {
    // A dialog that is still closing leaves the stage before the next one takes its place.
    if (tableDialog != null) {
      tableDialog.remove();
    }
    // Only these four states build a dialog; any other state builds none and leaves dialogActive
    // as it was.
    switch (go.currentState) {

      case STATE_CLOSE:
        showQuitDialog();
        break;
      case STATE_STATISTICS:
        showStatDialog();
        break;
      case STATE_HELP:
        showHelpDialog();
        break;
      case STATE_RESET:
        showResetDialog();
        break;
    }
  }

  private void showHelpDialog() {

    // Help text uses a fixed 1.2 scale and gold colour; it is not fitted to a width like the other
    // dialogs' text.
    ls.font.getData().setScale(1.2f);
    ls.fontColor.set(Color.GOLD);

    final Label label = new Label(go.resources.getString(R.string.infoText_Help), ls);
    label.setWrap(true);
    label.setAlignment(Align.left);
    // Wrapping needs a set width, so the label takes the help dialog's size.
    label.setSize(helpSizeX, helpSizeY);
    label.layout();

    tableDialog = new Table();
    tableDialog.setWidth(helpSizeX);
    tableDialog.setHeight(helpSizeY);
    tableDialog.setPosition(108f, 192f);

    final Image imgButtonYes = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("yes"));
    imgButtonYes.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonYes.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonYes.setColor(Color.WHITE);
        dialogActive = false;
        go.currentState = STATE_PLAY;
      }
    });

    Table table1 = new Table();
    // With wrapping on, getPrefHeight is the height of the text wrapped at the width set above, so
    // the label can be taller than the dialog and the scroll pane scrolls it.
    table1.add(label).size(label.getWidth(), label.getPrefHeight());

    ScrollPane scrollPane = new ScrollPane(table1);
    // Horizontal scrolling is disabled and vertical scrolling left on.
    scrollPane.setScrollingDisabled(true, false);

    Table table2 = new Table();
    table2.add(imgButtonYes).size(imgButtonYes.getWidth(), imgButtonYes.getHeight()).pad(0f, 0f, 0f, 0f);

    Table table = new Table();
    table.add(scrollPane);
    table.row();
    table.add(table2);

    // The cell is 20 larger than the help size in each direction, and pack below resizes
    // tableDialog to its preferred size, so the help dialog ends up about 884 by 1556.
    tableDialog.add(table).size(helpSizeX + 20, helpSizeY + 20);
    tableDialog.setVisible(false);
    // Transform must be on for a Group's rotation and scale to affect how its children are drawn.
    // Origin Align.center makes the dialog spin and grow about its middle.
    tableDialog.setTransform(true);
    tableDialog.setRotation(180f);
    // The origin is taken from the size at the time of this call, 864 by 1536, before pack
    // enlarges the table.
    tableDialog.setOrigin(Align.center);
    // Every dialog starts turned 180 degrees at scale 0; draw takes 10 degrees and adds 0.1 scale
    // per frame, so it is full size after about 10 frames and upright after 18.
    tableDialog.setScale(0f);
    tableDialog.setVisible(true);
    dialogActive = true;
    tableDialog.setBackground(backgroudHelp);
    tableDialog.pack();
    stage.addActor(tableDialog);
  }

  private void showStatDialog() {

    // Starts from 0.9 because the shared font may still carry another dialog's scale.
    ls.font.getData().setScale(0.9f);
    ls.fontColor.set(255f, 255f, 255f, 1f);
    ls.fontColor.set(Color.WHITE);

    Label label = new Label(go.resources.getString(R.string.dialog_Stat_1)
            + go.settingsManager.getNumberOfWinnings()
            + "\n" + go.resources.getString(R.string.dialog_Stat_2) + go.settingsManager.getHighScore()
            + "\n" + go.resources.getString(R.string.dialog_Stat_3) + go.settingsManager.getNumberPlayedGames(), ls);
    // The label is rebuilt in 0.1 font-scale steps, because a new Label takes its size from the
    // text when built: first grown until it is at least 533.12 wide (0.7 of the 761.6 dialog
    // width), then shrunk until it is no wider. If width follows scale, a label 450 wide at 0.9 is
    // about 550 at 1.1, where growth stops; one step back to 1.0 gives about 500 and the fit ends.
    while (label.getWidth() < 533.12f) {
      ls.font.getData().scale(0.1f);
      label = new Label(go.resources.getString(R.string.dialog_Stat_1)
              + go.settingsManager.getNumberOfWinnings()
              + "\n" + go.resources.getString(R.string.dialog_Stat_2) + go.settingsManager.getHighScore()
              + "\n" + go.resources.getString(R.string.dialog_Stat_3) + go.settingsManager.getNumberPlayedGames(), ls);
    }
    while (label.getWidth() > 533.12f) {
      ls.font.getData().scale(-0.1f);
      label = new Label(go.resources.getString(R.string.dialog_Stat_1)
              + go.settingsManager.getNumberOfWinnings()
              + "\n" + go.resources.getString(R.string.dialog_Stat_2) + go.settingsManager.getHighScore()
              + "\n" + go.resources.getString(R.string.dialog_Stat_3) + go.settingsManager.getNumberPlayedGames(), ls);
    }

    label.setAlignment(Align.center);

    tableDialog = new Table();
    tableDialog.setWidth(dialogSizeX);
    tableDialog.setHeight(dialogSizeY);
    tableDialog.setPosition(159.19998f, 632.75f);
    // Stats use the spades image as background; quit and reset use hearts.
    tableDialog.setBackground(spadesImg.getDrawable());

    final Image imgButtonYes = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("yes"));
    imgButtonYes.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonYes.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonYes.setColor(Color.WHITE);
        dialogActive = false;
        go.currentState = STATE_PLAY;
      }
    });

    Table table1 = new Table();
    // The label cell is fixed at the fitted size, with 80 of padding above it.
    table1.add(label).size(label.getWidth(), label.getHeight()).pad(80f, 0f, 0f, 0f);

    Table table2 = new Table();
    table2.add(imgButtonYes).size(imgButtonYes.getWidth(), imgButtonYes.getHeight()).pad(0f, 0f, 20f, 0);

    tableDialog.add(table1).expand();
    tableDialog.row();
    tableDialog.add(table2).expand();
    tableDialog.setVisible(false);
    tableDialog.setTransform(true);
    tableDialog.setRotation(180f);
    tableDialog.setOrigin(Align.center);
    tableDialog.setScale(0f);
    tableDialog.setVisible(true);
    dialogActive = true;
    stage.addActor(tableDialog);
  }

  private void showQuitDialog() {

    // The same grow-then-shrink fit as the statistics dialog follows, starting here from scale 1.
    ls.font.getData().setScale(1f);
    ls.fontColor.set(255f, 255f, 255f, 1f);
    ls.fontColor.set(Color.WHITE);

    Label label = new Label(go.resources.getString(R.string.dialog_Quit), ls);

    while (label.getWidth() < 533.12f) {
      ls.font.getData().scale(0.1f);
      label = new Label(go.resources.getString(R.string.dialog_Quit), ls);
    }
    while (label.getWidth() > 533.12f) {
      ls.font.getData().scale(-0.1f);
      label = new Label(go.resources.getString(R.string.dialog_Quit), ls);
    }

    tableDialog = new Table();
    tableDialog.setWidth(dialogSizeX);
    tableDialog.setHeight(dialogSizeY);
    tableDialog.setPosition(159.19998f, 632.75f);
    tableDialog.setBackground(heartsImg.getDrawable());

    final Image imgButtonYes = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("yes"));
    imgButtonYes.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonYes.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonYes.setColor(Color.WHITE);
        // Yes only raises quitGame and leaves currentState at STATE_CLOSE. The caller decides what
        // quitting does.
        dialogActive = false;
        quitGame = true;
      }
    });
    
    final Image imgButtonNo = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("no"));
    imgButtonNo.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonNo.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonNo.setColor(Color.WHITE);
        // No only closes the dialog; quitGame stays false, as it was set when the dialog opened.
        dialogActive = false;
        go.currentState = STATE_PLAY;
      }
    });

    Table table1 = new Table();
    table1.add(label).size(label.getWidth(), label.getHeight()).pad(70f, 0f, 0f, 0f);

    Table table2 = new Table();
    table2.add(imgButtonYes).size(imgButtonYes.getWidth(), imgButtonYes.getHeight()).pad(0f, 0f, 70f, 110f);
    table2.add(imgButtonNo).size(imgButtonNo.getWidth(), imgButtonNo.getHeight()).pad(0f, 0f, 70f, 0f);

    tableDialog.add(table1).expand();
    tableDialog.row();
    tableDialog.add(table2).expand();
    tableDialog.setVisible(false);
    tableDialog.setTransform(true);
    tableDialog.setRotation(180f);
    tableDialog.setOrigin(Align.center);
    tableDialog.setScale(0f);
    tableDialog.setVisible(true);
    dialogActive = true;
    // Lowered on every opening, so isQuitingGame reads false until this dialog's yes is released.
    quitGame = false;
    stage.addActor(tableDialog);
  }

  private void showResetDialog() {

    ls.font.getData().setScale(1f);
    ls.fontColor.set(255f, 255f, 255f, 1f);
    ls.fontColor.set(Color.WHITE);

    Label label = new Label(go.resources.getString(R.string.dialog_Reset), ls);

    while (label.getWidth() < 533.12f) {
      ls.font.getData().scale(0.1f);
      label = new Label(go.resources.getString(R.string.dialog_Reset), ls);
    }
    while (label.getWidth() > 533.12f) {
      ls.font.getData().scale(-0.1f);
      label = new Label(go.resources.getString(R.string.dialog_Reset), ls);
    }

    tableDialog = new Table();
    tableDialog.setWidth(dialogSizeX);
    tableDialog.setHeight(dialogSizeY);
    tableDialog.setPosition(159.19998f, 632.75f);
    tableDialog.setBackground(heartsImg.getDrawable());

    final Image imgButtonYes = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("yes"));
    imgButtonYes.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonYes.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonYes.setColor(Color.WHITE);
        dialogActive = false;
        // Yes requests a reset through resetGame, which isResettingGame reports, and returns the
        // state to play.
        resetGame = true;
        go.currentState = STATE_PLAY;
      }
    });

    final Image imgButtonNo = new Image(go.assets.getAtlas(ATLAS_ITEMS).findRegion("no"));
    imgButtonNo.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonNo.setColor(Color.LIGHT_GRAY);
        go.assets.getSound(SOUND_CLICK).play(SOUND_VOLUME);
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        imgButtonNo.setColor(Color.WHITE);
        dialogActive = false;
        go.currentState = STATE_PLAY;
      }
    });

    Table table1 = new Table();
    table1.add(label).size(label.getWidth(), label.getHeight()).pad(70f, 0f, 0f, 0f);

    Table table2 = new Table();
    table2.add(imgButtonYes).size(imgButtonYes.getWidth(), imgButtonYes.getHeight()).pad(0f, 0f, 70f, 110f);
    table2.add(imgButtonNo).size(imgButtonNo.getWidth(), imgButtonNo.getHeight()).pad(0f, 0f, 70f, 0f);

    tableDialog.add(table1).expand();
    tableDialog.row();
    tableDialog.add(table2).expand();
    tableDialog.setVisible(false);
    tableDialog.setTransform(true);
    tableDialog.setRotation(180f);
    tableDialog.setOrigin(Align.center);
    tableDialog.setScale(0f);
    tableDialog.setVisible(true);
    dialogActive = true;
    // Lowered on opening, so a pending reset, such as one raised by the arrow tap, is dropped
    // unless yes is released.
    resetGame = false;
    stage.addActor(tableDialog);
  }

  public boolean isDialogActive() {
    return dialogActive;
  }

  public boolean isQuitingGame() {
    return quitGame;
  }

  public boolean isResettingGame() {
    return resetGame;
  }

  /**
   * After a confirmed reset resetGame stays true until this call or until the reset dialog opens
   * again.
   */
  public void resetGameDone() {
    resetGame = false;
  }

  public void draw(float dt) {

    // While open, each frame turns the dialog 10 degrees back toward 0 and adds 0.1 to its scale
    // until it reaches 0 degrees and scale 1.
    if (dialogActive) {
      if (tableDialog.getRotation() > 0f) {
        tableDialog.rotateBy(-10f);
      }
      if (tableDialog.getScaleX() < 1f) {
        tableDialog.setScale(tableDialog.getScaleX() + 0.1f);
      }

      // stage.act runs only while a dialog is open or closing, so actor updates on the stage only
      // advance during those frames.
      stage.act(dt);

    } else if (tableDialog != null) {
      if (tableDialog.getRotation() < 180f) {
        tableDialog.rotateBy(10f);
      }

      if (tableDialog.getScaleX() > 0f) {
        tableDialog.setScale(tableDialog.getScaleX() - 0.1f);

      } else {
        tableDialog.setVisible(false);
        tableDialog.clear();
        // Identity comparison (true) removes exactly this table from the stage's actors.
        stage.getActors().removeValue(tableDialog, true);
        tableDialog = null;
      }

      stage.act(dt);
    }

    if (arrowRotate) {
      // Origin Align.center is set each frame so the arrow spins about its centre.
      arrowImg.setOrigin(Align.center);
      arrowImg.rotateBy(-10f);
    }
    // The stage is drawn on every call, with or without a dialog.
    stage.draw();
  }

    @Override
    public void dispose() {
        // The stage leaves the input processors before it is disposed so it receives no more
        // touches.
        go.inputProcessors.removeInputProcessor(stage);
        stage.dispose();
        bgPixmap.dispose();
        // Only the label font made in the constructor is freed here; atlas regions and sounds come
        // from go.assets and are not released by this class.
        ls.font.dispose();
        // Frees the texture built from bgPixmap for the help background; the pixmap itself was
        // freed just above.
        backgroudHelp.getRegion().getTexture().dispose();
    }
}
