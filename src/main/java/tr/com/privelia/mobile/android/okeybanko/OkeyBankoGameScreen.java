/*
 * Runs the board screen of an Okey game in which the human plays against three computer players.
 * The screen creates a Game that plays rounds and calls back into the public setters here to show
 * the hand, the discards, the scores and the remaining tile count. One touch listener serves the
 * grid, the bank, the discard slots and the finish overlay, and it tells them apart by hit
 * rectangles measured on the first touch. Drag state lives in status, lastSelected,
 * tileBankSelected and lastSelectedOutOfGrid, and every drop reads it. Dropping a hand tile on the
 * bank tries to finish the hand, which opens a result overlay and updates stored counters,
 * achievements and leaderboards. The Game is serialized to a private file on pause and on back,
 * and Google Play Games supplies the leaderboards and achievements.
 */
package tr.com.privelia.mobile.android.okeybanko;

import static tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper.LOGW;
import static tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper.generateMailBody;
import static tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper.isNetworkAvailable;
import static tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper.showRedToast;
import static tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants.CLEAR_PIECE;
import static tr.com.privelia.mobile.android.okeybanko.view.ViewUtility.getSelectedPosition;
import static tr.com.privelia.mobile.android.okeybanko.view.ViewUtility.getSelectedPositionOffset;
import static tr.com.privelia.mobile.android.okeybanko.view.ViewUtility.getSelectedView;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;
import com.squareup.picasso.Picasso;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tr.com.privelia.mobile.android.okeybanko.accelerometer.AccelerometerListener;
import tr.com.privelia.mobile.android.okeybanko.accelerometer.AccelerometerManager;
import tr.com.privelia.mobile.android.okeybanko.adapter.ImageAdapter;
import tr.com.privelia.mobile.android.okeybanko.adapter.PenaltyAdapter;
import tr.com.privelia.mobile.android.okeybanko.adapter.TopScoresAdapter;
import tr.com.privelia.mobile.android.okeybanko.engine.Board;
import tr.com.privelia.mobile.android.okeybanko.engine.DecisionMaker;
import tr.com.privelia.mobile.android.okeybanko.engine.Game;
import tr.com.privelia.mobile.android.okeybanko.engine.HumanPlayer;
import tr.com.privelia.mobile.android.okeybanko.engine.Player;
import tr.com.privelia.mobile.android.okeybanko.engine.Tile;
import tr.com.privelia.mobile.android.okeybanko.engine.Utility;
import tr.com.privelia.mobile.android.okeybanko.helper.AnalyticsHelper;
import tr.com.privelia.mobile.android.okeybanko.model.AnalyticsEvents;
import tr.com.privelia.mobile.android.okeybanko.model.PreferencesModel;
import tr.com.privelia.mobile.android.okeybanko.model.ScoreItem;
import tr.com.privelia.mobile.android.okeybanko.model.ScoreItemGameServices;
import tr.com.privelia.mobile.android.okeybanko.sound.SoundManager;
import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;
import tr.com.privelia.mobile.android.okeybanko.util.TipDialog;
import tr.com.privelia.mobile.android.okeybanko.view.TileView;
import tr.com.privelia.mobile.android.okeybanko.view.VerticalTextView;

/**
 * Acts as the touch listener for every board view and receives shake events through onShake.
 */
public class OkeyBankoGameScreen extends BaseActivity implements OnTouchListener, AccelerometerListener {

  public final static int TILE_IN_ROW_COUNT = 14;
  /**
   * Private file that saveGameState writes the serialized Game to; finish(true) overwrites it with
   * the text CLEAR.
   */
  private static final String FILENAME = "OKEY_SAVE";
  /**
   * Drag states for status; status starts at 0, which matches neither value, so no drop is handled
   * before the first drag begins.
   */
  private static final int START_DRAGGING = 1;
  private static final int STOP_DRAGGING = 2;
  /**
   * Set in onCreate and returned by getContext; the exit dialog uses it to get the analytics
   * instance.
   */
  private static Context CONTEXT;
  /**
   * Result of DecisionMaker.isHandFinished for the last finish attempt; zero means the hand could
   * not be finished. finishScreen replaces it with a non-zero bonus.
   */
  public int score;
  /**
   * Set when the finish overlay opens so that closeGameFinishView calls game.finishRound once per
   * finished hand, however often the overlay is dismissed.
   */
  public boolean finishedScreenFlag = false;
  /**
   * Restored from the "LEVEL" bundle entry in onCreate, written back in onSaveInstanceState, and
   * lowered by one on each won hand but never below zero.
   */
  public int adaptiveLevel = 0;
  public SoundManager soundManager;
  public TextView txtUserName;
  public VerticalTextView txtOp1Name;
  public TextView txtOp2Name;
  public VerticalTextView txtOp3Name;
  public Button tileStackView;
  public TileView tileOp1Discarded;
  public TileView tileOp2Discarded;
  public TileView tileOp3Discarded;
  public PreferencesModel usePrefs;
  public ImageView userIndicator;
  public ImageView op1Indicator;
  public ImageView op2Indicator;
  public ImageView op3Indicator;
  public TextView textViewHumanHandPenalty;
  public PenaltyAdapter penaltyAdapter;
  public List<ScoreItem> scoreItemList;
  private TextView txtUserScore;
  public TileView tileUserDiscarded;
  /**
   * Cleared while a restart is pending and set again just before the new Game plays its first
   * round.
   */
  public boolean uiUpdateAllowed = true;
  /**
   * Counts increment results in incrementMilitaryRank; it starts at 1, so the achievement image is
   * reloaded on the 5th, 10th, 15th result and so on.
   */
  public int imageDownloadCount = 1;
  /**
   * Records on ACTION_DOWN whether the dragged grid tile was shown as an inverted joker, so that
   * the ACTION_UP drop can keep that look in the new cell.
   */
  private boolean isJokerInverted;
  private int status;
  /**
   * Set through setDiscardAllowed. While false the human must still draw, so a drop on the discard
   * slot only shakes the bank and the left discard as a hint, and a bank drag may start. Once it
   * is true, dropping a hand tile on the bank is a finish attempt.
   */
  private boolean discardAllowed = false;
  /**
   * Set by finish(true) so that the onPause save that follows does not overwrite the CLEAR marker;
   * restartGame resets it.
   */
  private boolean autoSaveDisabled = false;
  private VerticalTextView txtOp1Score;
  private TextView txtOp2Score;
  private VerticalTextView txtOp3Score;
  private TextView remainingTileCount;
  private GridView gridView;
  /**
   * Tile view being dragged: a grid cell, or tileOp3Discarded when the previous player's discard
   * is taken. The drop handlers copy its Tile into the target cell.
   */
  private TileView lastSelected;
  private TileView tileFaceUp;
  /**
   * True while the drag began outside the grid (bank or left discard). It decides which grid
   * branch handles the drop: the screen-offset rectangle with raw coordinates, or the local
   * rectangle with view coordinates.
   */
  private boolean lastSelectedOutOfGrid;
  /**
   * All six rectangles are filled once by calculateHitRects on the first touch. Only
   * gridViewHitRect is tested with view-local coordinates; the others are tested with raw screen
   * coordinates.
   */
  private Rect tileBankHitRect = new Rect();
  private Rect lastDiscardedTileHitRect = new Rect();
  private Rect opsLastDiscardedTileHitRect = new Rect();
  private Rect gridViewHitRect = new Rect();
  /**
   * Copy of gridViewHitRect shifted by the grid's on-screen position. It serves drops that come
   * from a drag started on another view, whose events carry that view's local coordinates.
   */
  private Rect gridViewHitRectOffSet = new Rect();
  private Rect faceUpHitRect = new Rect();
  /**
   * Floating image that follows the finger during a drag. A new one is added to gamescreen_layout
   * for each drag; it starts fully transparent and is shown on the first ACTION_MOVE.
   */
  private ImageView dragView;
  public ImageAdapter iadp;
  private Game game;
  private Player player;
  private boolean firstRun = true;
  /**
   * True while a drag began on the tile bank. The drop handlers then draw a new tile from the bank
   * instead of moving lastSelected.
   */
  private boolean tileBankSelected;
  private Typeface faceRegular;
  private Typeface faceBold;
  private CheckBox checkBoxSound;
  private FrameLayout gamefinished_layout;
  private RelativeLayout gamescreen_layout;
  private ProgressDialog proDialog;
  private ListView listViewTopScores;
  private TextView textViewHandCount;
  private ImageView imageViewActiveAchievement;
  /**
   * Decides whether a dotted separator row goes between the top three leaderboard entries and the
   * player-centred entries. loadCurrentUserScoreOfLeaderBoardForAllTime sets it to true, and the
   * leaderboard callbacks clear it.
   */
  private boolean scoreListDotState;
  /**
   * Player's all-time total as last read from the leaderboard; loadScoreOfLeaderBoard adds the new
   * hand score to it before submitting.
   */
  private long pointsOfUser;
  private ListView listViewHandPenalties;
  private SharedPreferences sharedPreferencesDefault;
  private GestureDetector gestureDetector;
  /**
   * Grid position of the cell dimmed during a drag, or -1 when none is dimmed.
   */
  private int positionLastSelected = -1;
  private RelativeLayout relativeLayoutDifference;
  private TextView textViewDiffHeader;
  private TextView textViewDiffContent;
  private ImageView imageViewCloseDiff;
  private boolean isFirstOpen;
  /**
   * Stays null until an interstitial finishes loading, and is set back to null when a load fails,
   * so showAd then shows nothing.
   */
  public InterstitialAd mInterstitialAd;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only the adaptive level survives a recreation through the bundle; the board itself is
    // rebuilt by a new Game below.
    if (savedInstanceState != null) {
      adaptiveLevel = savedInstanceState.getInt("LEVEL", 0);
    }

    setContentView(R.layout.okeybanko_game_screen);

    // The static context must be set before anything calls getContext.
    CONTEXT = this;

    // Taps go to SingleTapUp, which flips jokers between their normal and inverted look.
    gestureDetector = new GestureDetector(this, new SingleTapUp());

    // The launching intent must carry this extra, because initializeViews reads player names from
    // it right away.
    usePrefs = (PreferencesModel) getIntent().getSerializableExtra("prefsList");

    faceRegular = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/myriad_pro_regular.otf");
    faceBold = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/myriad_pro_bold.otf");

    // Views must be found before initDifferenceView, which may register touch listeners on them at
    // once.
    initializeViews(usePrefs);

    initDifferenceView();

    // Preloads an interstitial so one may be ready when the first finish overlay opens.
    loadFullScreenAd();

    if (usePrefs.isSleepMode()) {
      getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    tileStackView.setBackgroundResource(CLEAR_PIECE);

    soundManager = new SoundManager(this, usePrefs.isSoundEnabled());

    // The Game calls back into this activity's public setters during playRound, so soundManager
    // and the views must exist first.
    game = new Game(this, getApiClient());
    game.playRound();

    // player is looked up only after playRound, and it always holds the human's Player object.
    player = game.getPlayers().get(game.getHumanPlayerTurn());

    AnalyticsHelper.Companion.reportEvent(AnalyticsEvents.START_GAME, AnalyticsHelper.Companion.getInstance(this));
  }

  @Override
  protected void onDestroy() {
    // Only stops the accelerometer when it is listening, so a device without the sensor skips the
    // call.
    if (AccelerometerManager.isSupported() && AccelerometerManager.isListening()) {
      AccelerometerManager.stopListening();
    }

    soundManager.close();

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // Saving happens first so the game on disk matches the board before the activity leaves the
    // foreground.
    saveGameState();

    if (AccelerometerManager.isSupported() && AccelerometerManager.isListening()) {
      AccelerometerManager.stopListening();
    }

    // Same hiding sequence as on ACTION_UP, so a drag cut short by a pause does not leave a
    // floating tile image.
    if (dragView != null) {
      dragView.setAlpha(255); // restore opacity
      dragView.setImageBitmap(null);
      dragView.setAlpha(0); // make DragView transparent
    }
    super.onPause();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.game_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {

    // Contact-us opens a mail chooser, and new-game restarts with a progress dialog; every item
    // reports the event as handled.
    final int itemId = item.getItemId();
    if (itemId == R.id.contact_us) {
      try {
        final Intent feedbackMailIntent = getFeedbackMailIntent();
        startActivity(feedbackMailIntent);
      } catch (final ActivityNotFoundException e) {
        showRedToast(getApplicationContext(), getResources().getString(R.string.mail_client_error));
      }
    } else if (itemId == R.id.new_game) {
      restartGameShowProgress();
    }

    return true;
  }

  /**
   * Refreshes the leaderboard list, blocks UI updates, and waits on a background thread so that a
   * computer turn in progress can settle before the board is rebuilt.
   */
  public void restartGameShowProgress() {
    loadCurrentUserScoreOfLeaderBoardForAllTime();

    uiUpdateAllowed = false;
    proDialog = ProgressDialog.show(this, getResString(R.string.wait), getResString(R.string.game_restarting), true,
        false);

    new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          // The wait is three discard delays divided by the current turn, or one full delay when
          // the turn is 0. For example, a delay of 1000 ms on turn 2 gives 1500 ms, and on turn 0
          // gives 1000 ms.
          Thread.sleep((game.discardSleepDuration * 3) / (game.getTurn() != 0 ? game.getTurn() : 3));
        } catch (final InterruptedException e) {
          e.printStackTrace();
        }
        proDialog.dismiss();
        // restartGame touches views, so it is posted to the main thread through a view instead of
        // running on this worker thread.
        txtOp1Name.post(new Runnable() {

          @Override
          public void run() {
            restartGame();
          }
        });

      }
    }).start();

  }

  /**
   * Starting over breaks the winning streak, turns autosave back on, closes a result overlay
   * without finishing its hand, and empties the discard and face-up views before a fresh Game is
   * built.
   */
  public void restartGame() {
    cleanConsequtiveWinCount();
    autoSaveDisabled = false;
    finishedScreenFlag = false;
    closeGameFinishView();
    clearAll();
    game = new Game(OkeyBankoGameScreen.this, getApiClient());
    // Updates are allowed again before playRound, so the deal of the new round reaches the screen.
    uiUpdateAllowed = true;
    game.playRound();
    // player must be fetched again because the old reference belongs to the discarded Game.
    player = game.getPlayers().get(game.getHumanPlayerTurn());
  }

  /**
   * Sets the streak counter that checkGameFinished reads to zero; commit writes it synchronously.
   */
  public void cleanConsequtiveWinCount() {
    final SharedPreferences sp = getSharedPreferences("HS_SHARED_PREF", MODE_PRIVATE);
    final SharedPreferences.Editor editor = sp.edit();

    editor.putInt("HS_CONS_FINISH_CNT", 0);
    editor.commit();
  }

  /**
   * Handles touches for every registered view in one place. The finish overlay is closed first,
   * then the event is matched against the hit rectangles in a fixed order: own discard slot, left
   * discard, bank, face-up tile, grid reached from outside, and grid. Any Throwable thrown in the
   * handling opens an error dialog, and both of its buttons end the activity.
   */
  @Override
  public boolean onTouch(final View view, final MotionEvent event) {

    // While the finish overlay is up, any touch closes it and nothing else happens for that event.
    if (gamefinished_layout.getVisibility() == LinearLayout.VISIBLE) {
      closeGameFinishView();
      return true;
    }

    // Run this functionality only in the first execution
    if (firstRun) {
      calculateHitRects();
      firstRun = false;
    }

    // Every event passes through the tap detector first; when it reports the event as handled, the
    // drag logic is skipped.
    if (gestureDetector.onTouchEvent(event)) {
      return true;
    }

    try {
      // x and y are relative to the view that received the event and are only meaningful for
      // touches that began on the grid; raw coordinates are screen based.
      final int x = (int) event.getX();
      final int y = (int) event.getY();
      final int rawX = (int) event.getRawX();
      final int rawY = (int) event.getRawY();

      // Releasing the finger always hides the drag image, whichever target the drop then hits.
      if (event.getAction() == MotionEvent.ACTION_UP) {

        if (dragView != null) {
          dragView.setAlpha(255); // restore opacity
          dragView.setImageBitmap(null);
          dragView.setAlpha(0); // make DragView transparent
        }
      }

      if (event.getAction() == MotionEvent.ACTION_MOVE) {

        if (status == START_DRAGGING) {
          if (dragView != null) {
            dragView.setAlpha(255); // restore opacity
            // The drag image is moved through its padding, so it is drawn 15 px left of and 55 px
            // above the finger; for a touch at (300, 900) it is drawn from (285, 845).
            dragView.setPadding(rawX - 15, rawY - 55, 0, 0);
            dragView.invalidate();

            // The source cell is dimmed to alpha 75 while its tile is being dragged.
            if (positionLastSelected != -1) {
              if (getSelectedView(gridView, positionLastSelected) != null) {
                getSelectedView(gridView, positionLastSelected).setAlpha(75);
              }
            }

          }
        }

      } else {

        // Every event that is not a move, including DOWN and UP, restores the dimmed cell before
        // the drop handling below.
        if (positionLastSelected != -1) {
          if (getSelectedView(gridView, positionLastSelected) != null) {
            getSelectedView(gridView, positionLastSelected).setAlpha(255);
            positionLastSelected = -1;
          }
        }

        // Drop on the human's own discard slot. It is honoured only on turn 0, during a drag and
        // on release; without discardAllowed the bank and left discard shake as a hint to draw
        // first.
        if (lastDiscardedTileHitRect.contains(rawX, rawY) && status == START_DRAGGING) {

          if (event.getAction() == MotionEvent.ACTION_UP) {

            if (game.getTurn() == 0) {
              status = STOP_DRAGGING;
              if (!discardAllowed) {
                showRedToast(getApplicationContext(), getResources().getString(R.string.draw_tile));
                YoYo.with(Techniques.Shake).playOn(tileStackView);
                YoYo.with(Techniques.Shake).playOn(tileOp3Discarded);
              }

              // Only a grid tile can be discarded; a tile taken from the left discard or the bank
              // would be lastSelectedOutOfGrid or tileBankSelected.
              if (lastSelected != null && !lastSelectedOutOfGrid && !tileBankSelected && discardAllowed) {
                discardTile(tileUserDiscarded);
                listViewTopScores.setVisibility(View.GONE);
              }
            }

          }
          // Check if the event was executed on the opponent's last discarded tile
        } else if (opsLastDiscardedTileHitRect.contains(rawX, rawY)) {

          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            status = START_DRAGGING;
            deselectLastSelected();
            lastSelected = tileOp3Discarded;
            lastSelectedOutOfGrid = true;
            lastSelected.setDrawingCacheEnabled(true);
            // previous is true so that the cached image of this view is rebuilt, because its tile
            // changes from turn to turn.
            addDragView(lastSelected, 0, true);
          } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // restore opacity
            tileOp3Discarded.setAlpha(255);
          }
        } else if (tileBankHitRect.contains(rawX, rawY) && game.getTurn() == 0) {

          if (event.getAction() == MotionEvent.ACTION_DOWN && !discardAllowed) {
            status = START_DRAGGING;
            deselectLastSelected();
            lastSelectedOutOfGrid = true;
            tileBankSelected = true;
            final TileView tile = new TileView(OkeyBankoGameScreen.this);
            tile.setDrawingCacheEnabled(true);
            // The bank's tile stays hidden until it is dropped, so the drag image is the generic
            // piece image rather than a snapshot.
            addDragViewRes(0);
          }

          // Releasing a grid tile over the bank after drawing counts as a finish attempt, and the
          // dropped tile is the finishing tile. A release with no bank drag while a draw is still
          // required brings the draw hint instead.
          if (event.getAction() == MotionEvent.ACTION_UP) {
            status = STOP_DRAGGING;
            if (!discardAllowed && !tileBankSelected) {
              showRedToast(getApplicationContext(), getResources().getString(R.string.draw_tile));
              YoYo.with(Techniques.Shake).playOn(tileStackView);
              YoYo.with(Techniques.Shake).playOn(tileOp3Discarded);
            }

            tileBankSelected = false;
            if (lastSelected != null && !lastSelectedOutOfGrid && discardAllowed) {
              checkGameFinished();
            }
            lastSelected = null;
          }
        } else if (faceUpHitRect.contains(rawX, rawY)) {

          if (event.getAction() == MotionEvent.ACTION_UP) {

            // The face-up tile check needs the human's turn, the player's faceUpEnabled flag, the
            // game's face-up option and a tile being dragged.
            if ((game.getTurn() == 0) && ((HumanPlayer) player).faceUpEnabled && game.isUseFaceUpTilePointInGame()) {
              // in case of java.lang.NullPointerException: null
              if (lastSelected != null) {
                game.checkFaceupTile(lastSelected.getTile());
              }
            }

          }

        } else if (gridViewHitRectOffSet.contains(rawX, rawY) && lastSelectedOutOfGrid) {

          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            positionLastSelected = getSelectedPositionOffset(gridView, rawX, rawY);
            final TileView tView = getSelectedView(gridView, positionLastSelected);
            if (tView != null) {
              if (!tView.getTile().isTransparent()) {
                status = START_DRAGGING;
                lastSelected = tView;
                lastSelectedOutOfGrid = false;
                tileBankSelected = false;
                lastSelected.setDrawingCacheEnabled(true);
                addDragView(lastSelected, 0, false);
              } else {
                lastSelected = null;
              }
            } else {
              lastSelected = null;
            }
          }

          // Only an empty (transparent) cell accepts a drop. A bank tile is drawn into it; the
          // previous player's discard is copied in, added to the hand list (addTile true), and
          // then taken from that player.
          if (event.getAction() == MotionEvent.ACTION_UP) {

            if (game.getTurn() == 0) {
              status = STOP_DRAGGING;

              positionLastSelected = getSelectedPositionOffset(gridView, rawX, rawY);

              final TileView tView = getSelectedView(gridView, positionLastSelected);
              if (tView != null) {
                if (tView.getTile().isTransparent()) {
                  if (tileBankSelected) {
                    grabTileFromTileBank(positionLastSelected, tView);
                  } else if (lastSelected != null) {
                    addTileViewToGridView(positionLastSelected, tView, true);
                    drawTileFromPreviousPlayer();

                  }
                } else {
                  lastSelected = null;
                }
              }
            }
          }
          // Check if the event is executed on the grid view and not out of it
        } else if (gridViewHitRect.contains(x, y) && !lastSelectedOutOfGrid) {

          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            positionLastSelected = getSelectedPosition(gridView, x, y);
            final TileView tView = getSelectedView(gridView, positionLastSelected);
            if (tView != null) {
              final Tile tile = tView.getTile();
              // Empty cells cannot be picked up; pressing one clears lastSelected, so a later
              // release drops nothing.
              if (!tile.isTransparent()) {
                if (tile.isInverted()) {
                  isJokerInverted = true;
                } else {
                  isJokerInverted = false;
                }

                status = START_DRAGGING;
                lastSelected = tView;
                lastSelectedOutOfGrid = false;
                tileBankSelected = false;
                lastSelected.setDrawingCacheEnabled(true);
                addDragView(lastSelected, 0, false);
              } else {
                lastSelected = null;
              }
            } else {
              lastSelected = null;
            }
          }

          // The tile is already in the hand, so addTile is false and only its cell changes. An
          // inverted joker keeps its hidden face through the separate copy method.
          if (event.getAction() == MotionEvent.ACTION_UP) {
            status = STOP_DRAGGING;

            positionLastSelected = getSelectedPosition(gridView, x, y);

            final TileView tView = getSelectedView(gridView, positionLastSelected);
            if (tView != null) {
              if (tView.getTile().isTransparent()) {
                if (tileBankSelected) {
                  grabTileFromTileBank(positionLastSelected, tView);
                } else if (lastSelected != null) {
                  if (isJokerInverted) {
                    addTileViewToGridViewWithInverted(positionLastSelected, tView, false);
                    isJokerInverted = false;
                  } else {
                    addTileViewToGridView(positionLastSelected, tView, false);
                  }
                }
              }
            } else {
              lastSelected = null;
            }

          }
        }
      }
    } catch (final Throwable e) {
      Log.e("OBSS_OKEYBANKO", e.getMessage(), e);
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(getResString(R.string.error_dialog_message)).setCancelable(false)
          .setTitle(getResString(R.string.error_dialog_title))
          .setPositiveButton(getResString(R.string.error_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
              final Intent feedbackMailIntent = getFeedbackMailIntent();
              // The mail body comes from getFeedbackMailIntent, and the trace is added after it.
              final Bundle extras = feedbackMailIntent.getExtras();
              feedbackMailIntent.putExtra(Intent.EXTRA_TEXT,
                  extras.get(Intent.EXTRA_TEXT) + "\nException:\n" + Log.getStackTraceString(e));
              startActivity(feedbackMailIntent);
              finish();
            }
          }).setNegativeButton(getResString(R.string.error_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
              finish();
            }
          });
      builder.create().show();
    }
    return true;
  }

  /**
   * Drag image for a bank draw. transparency 0 keeps it hidden until the first move sets full
   * opacity.
   */
  private void addDragViewRes(final int transparency) {
    dragView = new ImageView(getApplicationContext());
    dragView.setImageResource(CLEAR_PIECE);
    dragView.setAlpha(transparency);
    ((RelativeLayout) findViewById(R.id.gamescreen_layout)).addView(dragView);
  }

  /**
   * Asks the player for a new tile from the bank, shows it in the drop cell and stores it in the
   * adapter list at that position. Then allowDiscardTile lets the player discard, which ends the
   * draw step.
   */
  private void grabTileFromTileBank(final int position, final TileView tView) {
    final Tile tile = player.drawTileFromBank();
    tView.setTile(tile);
    lastSelected = null;
    iadp.getTiles().set(position, tile);
    iadp.notifyDataSetChanged();
    tileBankSelected = false;
    player.allowDiscardTile();
    soundManager.playSound(R.raw.addtogrid);
  }

  /**
   * Moves the dragged tile into an empty cell. A fresh Tile with the same colour and value fills
   * the target, and the original Tile is made transparent, so its cell now shows as empty. The
   * copy carries only colour and value.
   */
  private void addTileViewToGridView(final int position, final TileView tView, final boolean addTile) {

    // Get the current selected tile's reference
    final Tile tileRef = lastSelected.getTile();

    // Create a new tile from scratch which is an exact replication of the selected last
    final Tile tile = new Tile(tileRef.getColour(), tileRef.getValue());

    tileRef.setSelected(false);
    tileRef.setTransparent(true);
    tView.setTile(tile);
    lastSelected.setAlpha(255);
    lastSelected.setTile(tileRef);
    iadp.getTiles().set(position, tile);

    iadp.notifyDataSetChanged();

    // True only when the tile comes from the previous player's discard, because a tile moved
    // inside the grid is already counted in the hand.
    if (addTile) {
      player.addTile2List(tile);
    }

    soundManager.playSound(R.raw.addtogrid);
  }

  /**
   * Same as addTileViewToGridView, but the copy is marked inverted and drawn with the plain piece
   * image, the look SingleTapUp gives an inverted joker.
   */
  private void addTileViewToGridViewWithInverted(final int position, final TileView tView, final boolean addTile) {

    // Get the current selected tile's reference
    final Tile tileRef = lastSelected.getTile();

    // Create a new tile from scratch which is an exact replication of the selected last
    final Tile tile = new Tile(tileRef.getColour(), tileRef.getValue());

    tile.setInverted(true);
    tile.setImage(CLEAR_PIECE);
    tView.setImageResource(CLEAR_PIECE);

    tileRef.setSelected(false);
    tileRef.setTransparent(true);
    tView.setTile(tile);
    lastSelected.setAlpha(255);
    lastSelected.setTile(tileRef);
    iadp.getTiles().set(position, tile);

    iadp.notifyDataSetChanged();

    if (addTile) {
      player.addTile2List(tile);
    }

    soundManager.playSound(R.raw.addtogrid);

    LOGW(game, Thread.currentThread().getStackTrace()[2].getLineNumber());
  }

  /**
   * Undoes the selection look of the previous drag source before a new drag starts.
   */
  private void deselectLastSelected() {
    if (lastSelected != null) {
      lastSelected.setAlpha(255);
      lastSelected.getTile().setSelected(false);
    }
    tileBankSelected = false;
  }

  /**
   * Builds the floating drag image from the view's drawing cache. If the cache cannot be built or
   * copied, the generic piece image is used instead, so a drag always has an image.
   */
  private void addDragView(final TileView view, final int transparency, final boolean previous) {
    dragView = new ImageView(getApplicationContext());

    // Turning the cache off and on drops the old bitmap, so the snapshot matches the tile shown
    // now.
    if (previous) {
      view.setDrawingCacheEnabled(false);
      view.setDrawingCacheEnabled(true);
    }

    try {
      if (view.getDrawingCache() == null) {
        view.buildDrawingCache();
      }
    } catch (final Exception ex) {
      // ignored
    }

    try {
      dragView.setImageBitmap(Bitmap.createBitmap(view.getDrawingCache()));
    } catch (final Exception ex) {
      dragView.setImageResource(CLEAR_PIECE);
    }

    dragView.setAlpha(transparency);

    ((RelativeLayout) findViewById(R.id.gamescreen_layout)).addView(dragView);
  }

  /**
   * Shows a copy of the dragged tile in the user's discard slot, destroys the original and removes
   * it from the hand list. The hand is updated before notifyDiscardTile passes the turn on, and
   * the penalty text is then recomputed for the smaller hand.
   */
  private void discardTile(final TileView tView) {

    // Get the current selected tile's reference
    final Tile tileRef = lastSelected.getTile();

    // Create a new tile from scratch which is an exact replication of the selected last
    final Tile tile = new Tile(tileRef.getColour(), tileRef.getValue());

    tView.setTile(tile);
    tileRef.destroyTile();

    // A tile drawn this turn is the hand's own object, now destroyed: put an equal copy in its
    // place, since notifyDiscardTile takes one such tile out (removing it here too lost a twin).
    LOGW(game, Thread.currentThread().getStackTrace()[2].getLineNumber());
    if (player.getTileList().remove(tileRef)) {
      player.getTileList().add(new Tile(tile.getColour(), tile.getValue()));
    }

    iadp.notifyDataSetChanged();
    lastSelected = null;
    notifyDiscardTile(tile);
    game.setFirstRound(false);
    soundManager.playSound(R.raw.discard);
    setInstantPenaltyText();
  }

  /**
   * Finds the board views, fills the four name labels from the preferences (user, then opponents 1
   * to 3), links the sound checkbox and binds the per-hand penalty list.
   */
  private void initializeViews(final PreferencesModel usePrefs) {

    txtUserName = (TextView) findViewById(R.id.txtUserName);
    txtOp1Name = (VerticalTextView) findViewById(R.id.txtOp1Name);
    txtOp2Name = (TextView) findViewById(R.id.txtOp2Name);
    txtOp3Name = (VerticalTextView) findViewById(R.id.txtOp3Name);

    // Name labels are null-checked, but setFonts later uses all four without a check.
    if (txtUserName != null) {
      txtUserName.setText(usePrefs.getPlayer1Name());
    }
    if (txtOp1Name != null) {
      txtOp1Name.setText(usePrefs.getPlayer2Name());
    }
    if (txtOp2Name != null) {
      txtOp2Name.setText(usePrefs.getPlayer3Name());
    }
    if (txtOp3Name != null) {
      txtOp3Name.setText(usePrefs.getPlayer4Name());
    }

    txtUserScore = (TextView) findViewById(R.id.txtUserScore);
    txtOp1Score = (VerticalTextView) findViewById(R.id.txtOp1Score);
    txtOp2Score = (TextView) findViewById(R.id.txtOp2Score);
    txtOp3Score = (VerticalTextView) findViewById(R.id.txtOp3Score);
    remainingTileCount = (TextView) findViewById(R.id.txtRemainingTileCount);
    tileFaceUp = (TileView) findViewById(R.id.tileFaceUp);

    tileUserDiscarded = (TileView) findViewById(R.id.tileUserDiscarded);
    tileUserDiscarded.setEnabled(false);

    tileOp1Discarded = (TileView) findViewById(R.id.tileOp1Discarded);
    tileOp2Discarded = (TileView) findViewById(R.id.tileOp2Discarded);
    tileOp3Discarded = (TileView) findViewById(R.id.tileOp3Discarded);

    tileOp1Discarded.setEnabled(false);
    tileOp2Discarded.setEnabled(false);
    tileOp3Discarded.setEnabled(false);
    tileStackView = (Button) findViewById(R.id.tileStack);
    tileStackView.setEnabled(false);
    gridView = (GridView) findViewById(R.id.gridview);

    userIndicator = (ImageView) findViewById(R.id.indicatorUser);
    op1Indicator = (ImageView) findViewById(R.id.indicator1);
    op2Indicator = (ImageView) findViewById(R.id.indicator2);
    op3Indicator = (ImageView) findViewById(R.id.indicator3);

    checkBoxSound = (CheckBox) findViewById(R.id.checkBoxSound);
    checkBoxSound.setChecked(usePrefs.isSoundEnabled());

    sharedPreferencesDefault = PreferenceManager.getDefaultSharedPreferences(OkeyBankoGameScreen.this);
    sharedPreferencesDefault.getBoolean("SoundEffects", true);
    // Toggling sound stores the choice under "SoundEffects" in the default preferences and
    // replaces soundManager, closing the old one, so the new setting takes effect at once.
    checkBoxSound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        usePrefs.setSoundEnabled(isChecked);
        final SharedPreferences.Editor editor = sharedPreferencesDefault.edit();
        editor.putBoolean("SoundEffects", isChecked);
        editor.commit();
        soundManager.close();
        soundManager = new SoundManager(OkeyBankoGameScreen.this, usePrefs.isSoundEnabled());
      }
    });

    gamefinished_layout = (FrameLayout) findViewById(R.id.gamefinished_layout);
    gamescreen_layout = (RelativeLayout) findViewById(R.id.gamescreen_layout);
    listViewTopScores = (ListView) findViewById(R.id.listViewTopScores);
    textViewHandCount = (TextView) findViewById(R.id.textViewHandCount);
    imageViewActiveAchievement = (ImageView) findViewById(R.id.imageViewActiveAchievement);
    textViewHumanHandPenalty = (TextView) findViewById(R.id.textViewHumanHandPenalty);

    listViewHandPenalties = (ListView) findViewById(R.id.listViewHandPenalties);
    // scoreItemList is owned here. addScoreToPenaltyList appends to it, and closing the finish
    // overlay empties it.
    scoreItemList = new ArrayList<ScoreItem>();
    penaltyAdapter = new PenaltyAdapter(OkeyBankoGameScreen.this, scoreItemList, PenaltyAdapter.TYPE_NORMAL);
    listViewHandPenalties.setAdapter(penaltyAdapter);

    addHeaderViewToScoreList();

    setFonts();
  }

  /**
   * On the very first open an intro panel is shown, and board touches are registered only after it
   * closes. On later opens the tip may be shown and touches are registered at once.
   */
  private void initDifferenceView() {

    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    isFirstOpen = sp.getBoolean("firstOpen", true);

    if (isFirstOpen) {
      relativeLayoutDifference = (RelativeLayout) findViewById(R.id.relativeLayoutDifference);
      imageViewCloseDiff = (ImageView) findViewById(R.id.imageViewCloseDiff);
      textViewDiffHeader = (TextView) findViewById(R.id.textViewDiffHeader);
      textViewDiffContent = (TextView) findViewById(R.id.textViewDiffContent);

      textViewDiffHeader.setTypeface(faceBold);
      textViewDiffContent.setTypeface(faceBold);

      imageViewCloseDiff.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          closeDiffScreen();
        }
      });

      // The flag is cleared before the panel is shown, so the panel appears only once even if the
      // app is closed while it is visible.
      final SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean("firstOpen", false);
      editor.commit();

      openDiffScreen();
    } else {
      showTip();
      registerOnTouchListeners();
    }
  }

  /**
   * Slides the intro panel in. After the slide ends, the close button gets its own slide-out
   * handler, which hides the panel and registers the touch listeners just as closeDiffScreen does.
   */
  private void openDiffScreen() {
    YoYo.with(Techniques.SlideInUp).withListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(final Animator animation) {
        relativeLayoutDifference.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(final Animator animation) {
      }

      @Override
      public void onAnimationEnd(final Animator animation) {

        imageViewCloseDiff.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(final Animator animation) {
              }

              @Override
              public void onAnimationRepeat(final Animator animation) {
              }

              @Override
              public void onAnimationEnd(final Animator animation) {
                relativeLayoutDifference.setVisibility(View.GONE);
                isFirstOpen = false;
                registerOnTouchListeners();
              }

              @Override
              public void onAnimationCancel(final Animator animation) {

              }
            }).playOn(relativeLayoutDifference);
          }
        });

      }

      @Override
      public void onAnimationCancel(final Animator animation) {
      }
    }).playOn(relativeLayoutDifference);
  }

  /**
   * Touch listeners are registered only when the slide-out ends, so the board ignores touches
   * while the panel is visible.
   */
  private void closeDiffScreen() {
    YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(final Animator animation) {
      }

      @Override
      public void onAnimationRepeat(final Animator animation) {

      }

      @Override
      public void onAnimationEnd(final Animator animation) {
        relativeLayoutDifference.setVisibility(View.GONE);
        isFirstOpen = false;
        registerOnTouchListeners();
      }

      @Override
      public void onAnimationCancel(final Animator animation) {

      }
    }).playOn(relativeLayoutDifference);
  }

  private void setFonts() {

    txtOp1Name.setTypeface(faceBold);
    txtOp1Score.setTypeface(faceRegular);

    txtOp2Name.setTypeface(faceBold);
    txtOp2Score.setTypeface(faceRegular);

    txtOp3Name.setTypeface(faceBold);
    txtOp3Score.setTypeface(faceRegular);

    txtUserName.setTypeface(faceBold);
    txtUserScore.setTypeface(faceRegular);

    remainingTileCount.setTypeface(faceRegular);

    textViewHandCount.setTypeface(faceBold);
    textViewHumanHandPenalty.setTypeface(faceBold);
  }

  /**
   * All views share this activity as listener; onTouch tells them apart by hit rectangles, not by
   * its view argument.
   */
  private void registerOnTouchListeners() {
    gridView.setOnTouchListener(OkeyBankoGameScreen.this);
    tileOp3Discarded.setOnTouchListener(OkeyBankoGameScreen.this);
    tileUserDiscarded.setOnTouchListener(OkeyBankoGameScreen.this);
    tileStackView.setOnTouchListener(OkeyBankoGameScreen.this);
    gamefinished_layout.setOnTouchListener(OkeyBankoGameScreen.this);
  }

  /**
   * Measures the drop targets. The discard slot rectangle is enlarged by 20 px on the left, 10 on
   * the right, 15 above and 40 below, and the bank rectangle by 15 above and 40 below, so near
   * misses still count. For example, a slot at (100,200,160,280) becomes (80,185,170,320).
   */
  private void calculateHitRects() {
    tileUserDiscarded.getHitRect(lastDiscardedTileHitRect);
    lastDiscardedTileHitRect.bottom += 40;
    lastDiscardedTileHitRect.top -= 15;
    lastDiscardedTileHitRect.left -= 20;
    lastDiscardedTileHitRect.right += 10;

    tileOp3Discarded.getHitRect(opsLastDiscardedTileHitRect);

    tileStackView.getHitRect(tileBankHitRect);
    tileBankHitRect.bottom += 40;
    tileBankHitRect.top -= 15;
    gridView.getHitRect(gridViewHitRect);
    tileFaceUp.getHitRect(faceUpHitRect);

    // getHitRect is relative to the parent, so the copy is shifted by the grid's screen position.
    // A rectangle (0,400,720,560) with the grid at screen (0,450) becomes (0,850,720,1010).
    gridViewHitRectOffSet = new Rect(gridViewHitRect.left, gridViewHitRect.top, gridViewHitRect.right,
        gridViewHitRect.bottom);
    final int[] xy = new int[2];
    gridView.getLocationOnScreen(xy);
    gridViewHitRectOffSet.offset(xy[0], xy[1]);
  }

  /**
   * Any failure is rethrown unchecked, so a caller inside onTouch reaches its error dialog.
   */
  public void clearTile(final ImageView view) {

    try {
      view.setImageBitmap(null);
    } catch (final Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Sets the scores on the screen for the user and the three computer players
   *
   * @param scores An integer array that contains scores of players in the order user, opponent 1, 2 and 3
   */
  public void setBankoScores(final int[] scores) {
    // The array must have at least four entries.
    txtUserScore.setText(Integer.toString(scores[0]));
    txtOp1Score.setText(Integer.toString(scores[1]));
    txtOp2Score.setText(Integer.toString(scores[2]));
    txtOp3Score.setText(Integer.toString(scores[3]));
  }

  public void setHandCountText(final int handCount) {
    // For hand 3 the label text gets "3/5" appended.
    textViewHandCount.setText(getString(R.string.gameStateLabel) + handCount + "/5");
  }

  /**
   * Shows the penalty the game computes for the human's current hand: red when negative, white for
   * zero or more.
   */
  public void setInstantPenaltyText() {
    final int penalty = game.detectHumanInstantPenalty();

    textViewHumanHandPenalty.setText(String.valueOf(penalty));

    if (penalty < 0) {
      textViewHumanHandPenalty.setTextColor(getResources().getColor(R.color.redDark));
    } else {
      textViewHumanHandPenalty.setTextColor(getResources().getColor(R.color.white));
    }

    textViewHumanHandPenalty.setVisibility(View.VISIBLE);
  }

  public void setFaceUpTile(final Tile tile) {
    tileFaceUp.setImageResource(tile.getImage());
  }

  /**
   * Empties the face-up and all four discard views and the remaining count, and forgets the
   * current drag source; used before a new Game is created.
   */
  public void clearAll() {
    try {

      clearTile(tileFaceUp);
      clearTile(tileOp1Discarded);
      clearTile(tileOp2Discarded);
      clearTile(tileOp3Discarded);
      clearTile(tileUserDiscarded);
      remainingTileCount.setText("");
      lastSelected = null;
    } catch (final Throwable e) {
      throw new RuntimeException(e);
    }
  }

  public void setRemainingTileCount(final int count) {
    // The count appears both in its label and on the bank button.
    remainingTileCount.setText(Integer.toString(count));
    tileStackView.setText(Integer.toString(count));
  }

  /**
   * Pads the given list in place with transparent tiles up to 28 cells, the size the drop and
   * finish logic read. A 14-tile hand gets 14 blanks, and a list already 28 long is left as it is.
   * A new adapter replaces iadp each time.
   */
  public void setUserBoard(List<Tile> tileList) {

    while (tileList.size() < 28) {
      final Tile t = new Tile();
      t.setTransparent(true);
      tileList.add(t);

    }
    iadp = new ImageAdapter(getApplicationContext(), tileList);

    gridView.setAdapter(iadp);

    gridView.startLayoutAnimation();
  }

  public void setTileOp1Discarded(final Tile tile) {
    tileOp1Discarded.setTile(tile);
  }

  public void setTileOp2Discarded(final Tile tile) {
    tileOp2Discarded.setTile(tile);
  }

  public void setTileOp3Discarded(final Tile tile) {
    tileOp3Discarded.setTile(tile);
  }

  public void setUserDiscarded(final Tile tile) {
    tileUserDiscarded.setTile(tile);
  }

  /**
   * Records the discard on the human player and hands the turn to the next player.
   */
  public void notifyDiscardTile(final Tile tile) {
    player.discardedTile(tile, false);
    game.nextTurn();
  }

  /**
   * After the human takes the left discard, shows the tile now on top of that pile or clears the
   * view when there is none. Then allowDiscardTile ends the draw step.
   */
  public void drawTileFromPreviousPlayer() {
    try {
      // addTileViewToGridView already put the copy in the hand list, so only the pile is popped.
      game.drawTileFromPreviousPlayer();

      if (player.previousPlayerDiscardedTile() == null) {
        clearTile(tileOp3Discarded);
      } else {
        tileOp3Discarded.setTile(player.previousPlayerDiscardedTile());

      }
      player.allowDiscardTile();
    } catch (final Throwable e) {
      throw new RuntimeException(e);
    }
  }

  public void setDiscardAllowed(final boolean discardAllowed) {
    this.discardAllowed = discardAllowed;
  }

  public boolean isDiscardAllowed() {
    return discardAllowed;
  }

  public void manageDrawingTileFromPrevious(final boolean flag) {
    tileOp3Discarded.setEnabled(flag);
  }

  public void manageDrawingTileFromBank(final boolean flag) {
    tileStackView.setEnabled(flag);
  }

  /**
   * Tries to finish the hand with the tile just dropped on the bank. It walks the 28 grid cells in
   * order and collects the visible tiles and the lengths of their runs, then asks DecisionMaker
   * for a score. A non-zero score counts as a win: streak and achievements update, computers take
   * penalties, the leaderboard is fed and the result overlay opens.
   */
  public void checkGameFinished() {
    final List<Integer> tilesList = new ArrayList<Integer>();
    int count = 0;
    // The finishing tile is hidden during the walk so it is not counted as part of a run; it is
    // shown again right after.
    lastSelected.getTile().setTransparent(true);
    final List<Tile> list = new ArrayList<Tile>();
    // Walk through the grid in order, collecting visible tiles and the lengths of the groups they form
    for (int i = 0; i < iadp.getTiles().size(); i++) {
      // Since there are 2 rows in the grid, if there is an open tile on the first row
      // Save that and presume that this row has just ended.
      if (count != 0 && i == (iadp.getTiles().size() / 2)) {
        tilesList.add(count);
        count = 0;
      }
      if (!iadp.getTiles().get(i).isTransparent()) {
        count++;
        list.add(iadp.getTiles().get(i));

      } else if (iadp.getTiles().get(i).isTransparent() && count != 0) {
        tilesList.add(count);
        count = 0;
      }
      // A run that reaches the last cell is closed here, because no empty cell follows it.
      if (count != 0 && i == iadp.getTiles().size() - 1) {
        tilesList.add(count);
        count = 0;
      }
    }
    lastSelected.getTile().setTransparent(false);
    score = DecisionMaker.isHandFinished(getApiClient(), this, list, tilesList,
        game.getJoker(), lastSelected.getTile(), usePrefs.isColor(), true);
    if (score != 0) {
      final SharedPreferences sp = getSharedPreferences("HS_SHARED_PREF", MODE_PRIVATE);
      // The stored streak grows by one per won hand. The three-in-a-row achievement fires only
      // when the new value is exactly 3, and restartGame sets the streak back to zero.
      int consWinCount = sp.getInt("HS_CONS_FINISH_CNT", 0) + 1;

      if (consWinCount == 3) {
        unlockAchievements(getResources().getString(R.string.achievement_win_3_hands_in_a_row));
      }

      SharedPreferences.Editor editor = sp.edit();

      editor.putInt("HS_CONS_FINISH_CNT", consWinCount);
      editor.commit();

      // The arranged copy for the result overlay is made before scores and round state change.
      final List<Tile> tempClonedListForFinishViewGridView =
          Utility.cloneList(Board.requlerTileList(list, tilesList, game.getJoker()));

      // Achievement calculations.
      boolean isAchievementJokerGranted = sp.getBoolean("HS_CONS_JOKER", false);
      boolean isAchievementHandWinnerGranted = sp.getBoolean("HS_CONS_HAND_WINNER", false);

      if (isAchievementHandWinnerGranted == false) {
        unlockAchievements(getResources().getString(R.string.achievement_hand_winner));
        editor.putBoolean("HS_CONS_HAND_WINNER", true);
        editor.commit();
      }

      // The joker achievement needs the finishing tile itself to equal the round's joker.
      if (lastSelected.getTile().equals(this.game.getJoker()) && !isAchievementJokerGranted) {
        unlockAchievements(getResources().getString(R.string.achievement_joker));

        editor.putBoolean("HS_CONS_JOKER", true);
        editor.commit();
      }

      // This algorithm will decrease level by one when win a hand
      if (adaptiveLevel > 0) {
        adaptiveLevel--;
      }

      // The finish bonus is added to the human's score, and the value it returns is what goes to
      // the leaderboard. Computers then take the penalty and the score labels refresh.
      final int scoreSendToLeaderBoard = game.addFinishBonus(game.getPlayers().get(game.getHumanPlayerTurn()), score);

      game.addPenaltyToComputerPlayers(score);

      game.setBankoScores();

      loadScoreOfLeaderBoard(scoreSendToLeaderBoard);

      // finishBonus 0 keeps the score just computed by isHandFinished.
      finishScreen(tempClonedListForFinishViewGridView, 0);
    } else {
      showRedToast(getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish));
    }
  }

  /**
   * A non-zero finishBonus overrides score; called with 0 after a human finish, so score stays as
   * computed.
   */
  public void finishScreen(final List<Tile> tilesList, final int finishBonus) {
    if (finishBonus != 0) {
      score = finishBonus;
    }
    finishedScreenFlag = true;
    openGameFinishView(tilesList);
  }

  /**
   * Shows the result overlay in place of the board, with the arranged final hand in its own grid.
   * That grid uses the shared touch listener, so touching it closes the overlay. When signed in,
   * the next military rank achievement is advanced.
   */
  private void openGameFinishView(final List<Tile> finalTileList) {

    openAdIfLoaded();

    gamefinished_layout.setVisibility(LinearLayout.VISIBLE);
    gamescreen_layout.setVisibility(LinearLayout.GONE);
    final GridView finishedBoard = (GridView) findViewById(R.id.gridviewfinished);
    finishedBoard.setOnTouchListener(OkeyBankoGameScreen.this);

    if ((getApiClient() != null) && getApiClient().isConnected()) {
      Games.Achievements.load(getApiClient(), false).setResultCallback(new AchievementLoad(PROCESS_TYPE.INCREMENT));
    }

    finishedBoard.setAdapter(new ImageAdapter(getApplicationContext(), finalTileList));

    loadCurrentUserScoreOfLeaderBoardForAllTime();

  }

  /**
   * Empties the penalty list and restores the board. finishRound runs only if a hand was finished
   * since the last close.
   */
  private void closeGameFinishView() {
    scoreItemList.clear();
    penaltyAdapter.notifyDataSetChanged();
    gamescreen_layout.setVisibility(LinearLayout.VISIBLE);
    gamefinished_layout.setVisibility(LinearLayout.GONE);

    if (finishedScreenFlag) {
      game.finishRound();
      finishedScreenFlag = false;
    }
  }

  /**
   * Maps the score's sign to the row type: -5 gives -1, 0 gives 0 and 12 gives 1. The row is
   * labelled with the human player's name.
   */
  public void addScoreToPenaltyList(int score) {
    int type = 0;
    if (score < 0) {
      type = -1;
    } else if (score == 0) {
      type = 0;
    } else {
      type = 1;
    }
    ScoreItem item = new ScoreItem(player.getName(), score, type);
    scoreItemList.add(item);
    penaltyAdapter.notifyDataSetChanged();
  }

  /**
   * Shows the loaded ad if there is one, then always starts loading the next.
   */
  public void showAd() {
    if (mInterstitialAd != null) {
      mInterstitialAd.show(this);
    }
    loadFullScreenAd();
  }

  public void loadFullScreenAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
        adRequest, new InterstitialAdLoadCallback() {

      @Override
      public void onAdFailedToLoad(final LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        mInterstitialAd = null;
      }

      @Override
      public void onAdLoaded(final InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        mInterstitialAd = interstitialAd;
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
          }
        });
      }
    });
  }

  /**
   * The counter is a shared static in OkeyBankoConstants. An ad is tried only when the counter is
   * a multiple of four before it is incremented, so one in four consecutive finish overlays.
   */
  private void openAdIfLoaded() {

    Log.i("OBSS_OKEYBANKO", "openAdIfLoaded");

    if (OkeyBankoConstants.fullScreenAdCounter % 4 == 0) {
      Log.i("OBSS_OKEYBANKO", "fullScreenAdCounter mod X true");
      showAd();
    }

    OkeyBankoConstants.fullScreenAdCounter++;
  }

  /**
   * Builds a send intent addressed from string resources. The body holds the app version, the
   * human hand and the joker, and failures while reading the hand or joker are swallowed so the
   * mail can still be built.
   */
  public Intent getFeedbackMailIntent() {
    final Intent feedbackMailIntent = new Intent(Intent.ACTION_SEND);

    feedbackMailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResString(R.string.mail_to)});
    feedbackMailIntent.putExtra(Intent.EXTRA_SUBJECT, getResString(R.string.mail_subject));

    final StringBuilder mailBodyBuilder = new StringBuilder();

    mailBodyBuilder.append(getResString(R.string.mail_body));
    String version = "";
    try {
      version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (final PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    mailBodyBuilder.append(generateMailBody(version));
    try {
      mailBodyBuilder.append("\nHP => " + player.getTileList().toString());
      mailBodyBuilder.append("\nJ => " + game.getJoker().toString());
    } catch (final Exception e) {
    }

    feedbackMailIntent.putExtra(Intent.EXTRA_TEXT, mailBodyBuilder.toString());

    feedbackMailIntent.setType("message/rfc822");
    return feedbackMailIntent;
  }

  private String getResString(final int id) {
    return getResources().getString(id);
  }

  /**
   * Back saves the game and then continues to default handling, which reaches onBackPressed. The
   * volume keys change the game's own sound volume and are consumed.
   */
  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      saveGameState();
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      soundManager.increaseVolume();
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      soundManager.decreaseVolume();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * On a shake, rearranges a copy of the human hand with Board.shakeYourBody, swapping jokers
   * before and after. The grid is rebuilt only if every visible tile survived: 14 visible tiles
   * before need 14 after. Otherwise, or on any exception, the hand stays as it is.
   */
  @Override
  public void onShake() {

    final List<Tile> cloneList = new ArrayList<Tile>();

    try {
      // Clone player's list
      cloneList.addAll(Utility.cloneList(game.getPlayers().get(game.getHumanPlayerTurn()).getTileList()));
      final int originalSize = cloneList.size();

      List<Tile> handStrip = Utility.getVisibleTileList(cloneList);
      Utility.replaceJoker(handStrip, game.getJoker());
      List<Tile> derenler = Board.shakeYourBody(handStrip, game.getJoker());
      Utility.replaceJoker(derenler, game.getJoker());

      // Only update the board when the rearranged hand keeps all visible tiles
      if (originalSize == Utility.getVisibleTileList(derenler).size()) {
        setUserBoard(derenler);
      }
    } catch (Exception e) {
    }

  }

  public static Context getContext() {
    return CONTEXT;
  }

  /**
   * Stores the grid's current cell list on the player so the layout is saved with the Game, then
   * serializes the Game to the private file. Nothing is written while autosave is disabled, and
   * failures are ignored.
   */
  public void saveGameState() {
    if (!autoSaveDisabled) {
      try {
        player.uiBindedTileList = iadp.getTiles();
        final FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
        final ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(game);
        oos.close();
        fos.close();
      } catch (final Exception ex) {
      }
    }
  }

  /**
   * With neverRepeat, replaces the save file with the CLEAR marker and disables autosave, so the
   * onPause that follows finish() does not write the game back.
   */
  public void finish(final boolean neverRepeat) {
    if (neverRepeat) {
      try {
        final FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
        fos.write("CLEAR".getBytes());
        fos.close();
        autoSaveDisabled = true;
      } catch (final Exception ex) {
      }
    }
    finish();
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    // The adaptive level is the only game value carried through the instance bundle.
    outState.putInt("LEVEL", adaptiveLevel);
    // Workaround for an OS specific bug.
    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    super.onSaveInstanceState(outState);
  }

  /**
   * The tip is skipped when the display language equals the turkishLanguage string, and is offered
   * only while TIP_TURN is below 3. With no recorded show time it appears at once. Otherwise both
   * dates are cut to midnight and it appears only on a later calendar day: shown at 10:00 one day,
   * it returns the next day but not that evening.
   */
  private void showTip() {
    try {
      if (!getString(R.string.turkishLanguage).equals(Locale.getDefault().getDisplayLanguage())) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        final int tipTurn = sp.getInt("TIP_TURN", 1);
        if (tipTurn < 3) {
          final long lastTime = sp.getLong("TSHOWTIME", 0);
          if (lastTime != 0) {
            final Calendar nowTime = Calendar.getInstance();

            final Calendar yesterday = Calendar.getInstance();
            yesterday.setTimeInMillis(lastTime);
            yesterday.set(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
            yesterday.set(Calendar.HOUR_OF_DAY, 0);
            yesterday.set(Calendar.MINUTE, 0);
            yesterday.set(Calendar.SECOND, 0);
            yesterday.set(Calendar.MILLISECOND, 0);

            nowTime.set(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DATE));
            nowTime.set(Calendar.HOUR_OF_DAY, 0);
            nowTime.set(Calendar.MINUTE, 0);
            nowTime.set(Calendar.SECOND, 0);
            nowTime.set(Calendar.MILLISECOND, 0);

            if (nowTime.after(yesterday)) {
              final TipDialog tipDialog = new TipDialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
              tipDialog.show();
            }
          } else {
            final TipDialog tipDialog = new TipDialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
            tipDialog.show();
          }
        }
      }
    } catch (final Exception ignored) {
    }
  }

  /**
   * While the result overlay is up, back only closes it. Otherwise an exit dialog asks first;
   * confirming runs default back handling and reports leaving early.
   */
  @Override
  public void onBackPressed() {
    if (gamefinished_layout.getVisibility() == LinearLayout.VISIBLE) {
      closeGameFinishView();
    } else {
      final Dialog dialog = new Dialog(this);

      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      dialog.setContentView(R.layout.dialog_exit);

      Button yesButton = (Button) dialog.findViewById(R.id.exit_positive);
      yesButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          dialog.dismiss();
          // The isFinishing check stops a second tap on yes while closing from running the back
          // handling and analytics again.
          if (!isFinishing()) {
            OkeyBankoGameScreen.super.onBackPressed();
            AnalyticsHelper.Companion.reportEvent(AnalyticsEvents.LEFT_BEFORE_FINISH_GAME,
                AnalyticsHelper.Companion.getInstance(OkeyBankoGameScreen.getContext()));
          }

        }
      });
      Button noButton = (Button) dialog.findViewById(R.id.exit_negative);
      noButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          dialog.dismiss();
        }
      });

      dialog.show();
    }
  }

  /**
   * Once signed in, the user label shows the Play Games first name, and the leaderboard list and
   * the current rank image load in the background.
   */
  @Override
  public void onConnected(Bundle connectionHint) {
    super.onConnected(connectionHint);

    if ((getApiClient() != null) && getApiClient().isConnected()) {
      String userName = getUserName();
      if (userName != null) {
        txtUserName.setText(userName);
      }
      // background calls
      loadCurrentUserScoreOfLeaderBoardForAllTime();
      Games.Achievements.load(getApiClient(), false).setResultCallback(new AchievementLoad(PROCESS_TYPE.LOAD_IMAGE));
    }
  }

  /**
   * Returns the display name up to its first space, so "First Last" gives "First", or the whole
   * name when it has no space; returns null with no current player.
   */
  public String getUserName() {
    if (Games.Players.getCurrentPlayer(getApiClient()) != null) {
      int xPos = Games.Players.getCurrentPlayer(getApiClient()).getDisplayName().indexOf(" ");
      if ((xPos == -1)
          || (Games.Players.getCurrentPlayer(getApiClient()).getDisplayName().length() < (xPos))) {
        return Games.Players.getCurrentPlayer(getApiClient()).getDisplayName();
      } else {
        return Games.Players.getCurrentPlayer(getApiClient()).getDisplayName().substring(0,
            xPos);
      }
    } else {
      return null;
    }
  }

  /**
   * The header row is added as not selectable so taps on it are ignored.
   */
  private void addHeaderViewToScoreList() {

    TextView headerTextView =
        (TextView) getLayoutInflater().inflate(R.layout.score_list_header, listViewTopScores, false);
    headerTextView.setTypeface(faceBold);
    listViewTopScores.addHeaderView(headerTextView, null, false);
  }

  /**
   * Loads the top three all-time scores, then three scores around the player, and merges them: top
   * entries, an optional dots row, then the centred entries ranked below 3. A player at rank 10
   * gives 1,2,3,…,9,10,11; at rank 5, rank 4 joins the top three, so no dots appear. The list
   * shows only when non-empty.
   */
  private void loadTop5Scores() {

    final ArrayList<ScoreItemGameServices> arrayListScoresAll = new ArrayList<ScoreItemGameServices>();
    final ArrayList<ScoreItemGameServices> arrayListScoresCenter = new ArrayList<ScoreItemGameServices>();
    try {
      if (isSignedIn()) {
        Games.Leaderboards
            .loadTopScores(getApiClient(), getString(R.string.leaderboard_top_point_winners),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 3)
            .setResultCallback(new ResultCallback<LoadScoresResult>() {
              @Override
              public void onResult(LoadScoresResult loadScoresResult) {

                LeaderboardScoreBuffer scores = loadScoresResult.getScores();
                for (LeaderboardScore e : scores) {
                  Log.i("OBSS_OKEYBANKO", "TS - Name: " + e.getScoreHolderDisplayName() + " Score: " + e.getRank());

                  ScoreItemGameServices scoreItem = new ScoreItemGameServices();
                  scoreItem.setRank(e.getRank());
                  scoreItem.setName(e.getScoreHolderDisplayName());
                  scoreItem.setScore(e.getRawScore());
                  scoreItem.setDotState(false);

                  arrayListScoresAll.add(scoreItem);
                }

                // Fewer than three top scores means there is no gap to mark.
                if (loadScoresResult.getScores().getCount() < 3) {
                  scoreListDotState = false;
                }
                scores.close();

                if (isSignedIn()) {

                  Games.Leaderboards
                      .loadPlayerCenteredScores(getApiClient(), getString(R.string.leaderboard_top_point_winners),
                          LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 3, true)
                      .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                        @Override
                        public void onResult(LoadScoresResult loadScoresResult) {

                          LeaderboardScoreBuffer scores = loadScoresResult.getScores();
                          for (LeaderboardScore e : scores) {
                            Log.i("OBSS_OKEYBANKO",
                                "PCS - Name: " + e.getScoreHolderDisplayName() + " Score: " + e.getRank());

                            // Ranks 1 to 3 are already in the top list, so they are skipped to
                            // avoid duplicates.
                            if (e.getRank() != 1 && e.getRank() != 2 && e.getRank() != 3) {

                              if (e.getRank() == 4) {
                                scoreListDotState = false;
                              }

                              ScoreItemGameServices scoreItem = new ScoreItemGameServices();
                              scoreItem.setRank(e.getRank());
                              scoreItem.setName(e.getScoreHolderDisplayName());
                              scoreItem.setScore(e.getRawScore());
                              scoreItem.setDotState(false);

                              arrayListScoresCenter.add(scoreItem);
                            }
                          }
                          scores.close();

                          if (scoreListDotState) {
                            ScoreItemGameServices scoreItem = new ScoreItemGameServices();
                            scoreItem.setDotState(true);
                            arrayListScoresAll.add(scoreItem);
                          }

                          if (arrayListScoresCenter.size() > 0) {
                            arrayListScoresAll.addAll(arrayListScoresCenter);
                          }

                          if (arrayListScoresAll.size() > 0) {
                            final TopScoresAdapter adapter =
                                new TopScoresAdapter(OkeyBankoGameScreen.this, arrayListScoresAll);
                            listViewTopScores.setAdapter(adapter);
                            listViewTopScores.setVisibility(View.VISIBLE);
                          }
                        }
                      });
                }
              }
            });
      } else {
        listViewTopScores.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      Log.e("OBSS_OKEYBANKO", "loadTop5Scores Exception: " + e.toString());
      listViewTopScores.setVisibility(View.GONE);
    }
  }

  /**
   * Resets the dots flag, then asynchronously reads the player's own all-time rank. Rank 1 or 2, a
   * missing score or a failed status clears the flag, and then the merged list is loaded. When
   * disconnected nothing loads and the list keeps its previous content.
   */
  private void loadCurrentUserScoreOfLeaderBoardForAllTime() {

    scoreListDotState = true;

    Log.i("OBSS_OKEYBANKO", "loadCurrentUserScoreOfLeaderBoardForAllTime");

    try {
      if ((getApiClient() != null) && getApiClient().isConnected()) {
        Games.Leaderboards
            .loadCurrentPlayerLeaderboardScore(getApiClient(), getString(R.string.leaderboard_top_point_winners),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
            .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
              @Override
              public void onResult(LoadPlayerScoreResult loadPlayerScoreResult) {
                Log.i("OBSS_OKEYBANKO", "loadCurrentUserScoreOfLeaderBoardForAllTime - onResult");
                if (isScoreNotNull(loadPlayerScoreResult)) {
                  if (isScoreResultValid(loadPlayerScoreResult)) {
                    Log.i("OBSS_OKEYBANKO", "loadCurrentUserScoreOfLeaderBoardForAllTime - onResult: score is valid");
                    long userRank = loadPlayerScoreResult.getScore().getRank();
                    Log.i("OBSS_OKEYBANKO", "loadCurrentUserScoreOfLeaderBoardForAllTime: getRank is " + userRank);

                    if (userRank == 1 || userRank == 2) {
                      scoreListDotState = false;
                    }
                  } else {
                    scoreListDotState = false;
                  }
                } else {
                  scoreListDotState = false;
                }
                loadTop5Scores();
              }
            });
      }
    } catch (Exception e) {
      Log.e("OBSS_OKEYBANKO", "loadCurrentUserScoreOfLeaderBoardForToday Exception: " + e.toString());
    }
  }

  /**
   * Keeps the leaderboard cumulative: it reads the stored total and submits total plus hand score,
   * so 1200 plus 150 submits 1350. With no stored score and a network, the hand score alone is
   * submitted. A score of zero or less, a failed status, or a sign-out before the reply submits
   * nothing.
   */
  public void loadScoreOfLeaderBoard(final int scoreSendToLeaderBoard) {

    Log.i("OBSS_OKEYBANKO", "loadScoreOfLeaderBoard");

    try {
      if ((getApiClient() != null) && getApiClient().isConnected()) {
        if (scoreSendToLeaderBoard > 0) {
          Games.Leaderboards
              .loadCurrentPlayerLeaderboardScore(getApiClient(), getString(R.string.leaderboard_top_point_winners),
                  LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
              .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(LoadPlayerScoreResult loadPlayerScoreResult) {
                  Log.i("OBSS_OKEYBANKO", "loadCurrentPlayerLeaderboardScore - onResult");
                  if (isSignedIn()) {
                    if (isScoreNotNull(loadPlayerScoreResult)) {
                      Log.i("OBSS_OKEYBANKO", "loadCurrentPlayerLeaderboardScore - onResult: score is not null");
                      if (isScoreResultValid(loadPlayerScoreResult)) {
                        Log.i("OBSS_OKEYBANKO", "loadCurrentPlayerLeaderboardScore - onResult: score is valid");
                        pointsOfUser = loadPlayerScoreResult.getScore().getRawScore();
                        Log.i("OBSS_OKEYBANKO", "loadCurrentPlayerLeaderboardScore: score is " + pointsOfUser);
                        Games.Leaderboards
                            .submitScoreImmediate(getApiClient(), getString(R.string.leaderboard_top_point_winners),
                                pointsOfUser + scoreSendToLeaderBoard);
                      }
                      else {
                        Log.i("OBSS_OKEYBANKO", "loadCurrentPlayerLeaderboardScore - onResult: score is not valid");
                      }
                    } else {
                      Log.i("OBSS_OKEYBANKO", "loadCurrentPlayerLeaderboardScore - onResult: score is null");
                      if (isNetworkAvailable(OkeyBankoGameScreen.this)) {
                        Games.Leaderboards.submitScoreImmediate(getApiClient(),
                            getString(R.string.leaderboard_top_point_winners), scoreSendToLeaderBoard);
                      } else {
                        Log.i("OBSS_OKEYBANKO",
                            "loadCurrentPlayerLeaderboardScore - onResult: score is null & no internet connection");
                      }
                    }
                  }
                }
              });
        }
      }
    } catch (Exception e) {
      Log.e("OBSS_OKEYBANKO", "loadScoreOfLeaderBoard Exception: " + e.toString());
    }
  }

  /**
   * Submits the given value directly to the high-score board, with no summing; values of zero or
   * less are ignored.
   */
  public void loadScoreOfLeaderBoardEndGame(final int scoreSendToLeaderBoard) {

    Log.i("OBSS_OKEYBANKO", "loadScoreOfLeaderBoardEndGame");

    if ((getApiClient() != null) && getApiClient().isConnected()) {
      if (scoreSendToLeaderBoard > 0) {
        Games.Leaderboards.submitScoreImmediate(getApiClient(), getString(R.string.leaderboard_high_scores),
            scoreSendToLeaderBoard);
      }
    }
  }

  private boolean isScoreNotNull(final Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
    return loadPlayerScoreResult != null && loadPlayerScoreResult.getScore() != null;
  }

  /**
   * Called only after isScoreNotNull, so the result object is known to exist.
   */
  private boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
    return loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK;
  }

  /**
   * Chooses what AchievementLoad does with the loaded list: advance a rank or show the current
   * rank's image.
   */
  public enum PROCESS_TYPE {
    INCREMENT,
    LOAD_IMAGE
  }

  /**
   * Unlock requests are silently skipped when not connected, and errors are only logged.
   */
  public void unlockAchievements(final String achievementId) {

    try {
      if ((getApiClient() != null) && getApiClient().isConnected()) {
        Games.Achievements.unlock(getApiClient(), achievementId);
      } else {
        Log.i("OBSS_OKEYBANKO", "getApiClient() return null or not connected");
      }
    } catch (Exception e) {
      Log.e("OBSS_OKEYBANKO", "unlockAchievements Exception: " + e.toString());
    }
  }

  /**
   * Advances the given achievement by one step. On every fifth reply counted by
   * imageDownloadCount, with status 0 or 3003, the achievement list is reloaded so the rank image
   * can change.
   */
  public void incrementMilitaryRank(final String achievementId) {

    try {
      if (isSignedIn()) {
        Log.i("OBSS_OKEYBANKO", "Achievement is icremenented. ID is " + achievementId);
        Games.Achievements.incrementImmediate(this.getApiClient(), achievementId, 1)
            .setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
              @Override
              public void onResult(Achievements.UpdateAchievementResult updateAchievementResult) {
                Log.i("OBSS_OKEYBANKO", "Status Code: " + updateAchievementResult.getStatus().getStatusCode());
                // Reload the active achievement image every fifth increment
                if (imageDownloadCount % 5 == 0) {
                  if (updateAchievementResult.getStatus().getStatusCode() == 3003 ||
                      updateAchievementResult.getStatus().getStatusCode() == 0) {
                    try {
                      Games.Achievements.load(getApiClient(), false)
                          .setResultCallback(new AchievementLoad(PROCESS_TYPE.LOAD_IMAGE));
                    } catch (SecurityException e) {
                      e.printStackTrace();
                    }
                  }
                }
                imageDownloadCount += 1;
              }
            });
      }
    } catch (Exception e) {
      Log.e("OBSS_OKEYBANKO", "incrementMilitaryRank Exception: " + e.toString());
    }
  }

  /**
   * Result callback for an achievement list load; processType fixes which handler runs.
   */
  class AchievementLoad implements ResultCallback<Achievements.LoadAchievementsResult> {

    public PROCESS_TYPE processType;

    public AchievementLoad(final PROCESS_TYPE processType) {
      this.processType = processType;
    }

    @Override
    public void onResult(LoadAchievementsResult result) {

      Log.i("OBSS_OKEYBANKO", "AchievementLoad - onResult");

      if (processType.equals(PROCESS_TYPE.INCREMENT)) {
        sendActiveIncrementValue(result);
      } else if (processType.equals(PROCESS_TYPE.LOAD_IMAGE)) {
        setAchievementImage(result);
      }

    }

    /**
     * Walks the achievements in the order the service returns them and advances the first
     * incremental military rank that is still locked. It then stops, so one finished hand advances
     * one rank at most.
     */
    public void sendActiveIncrementValue(LoadAchievementsResult result) {
      AchievementBuffer achievementBuffer = result.getAchievements();
      for (Achievement achievement : achievementBuffer) {
        if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
          Log.i("OBSS_OKEYBANKO", "AchievementLoad - TYPE_INCREMENTAL");

          // Check whether the achievement is one of the military ranks
          boolean isAchievementName = false;
          if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_private)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_private_first_class)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_corporal)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_staff_sergeant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_first_class)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_master_sergeant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_first_sergeant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_major)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_command_sergeant_major)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_major_of_the_army)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_second_lieutenant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_first_lieutenant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_captain)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_major)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_lieutenant_colonel)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_colonel)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_brigadier_general_)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_major_general)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_lieutenant_general)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_general)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_general_of_the_army))) {

            isAchievementName = true;
          }

          if (isAchievementName) {
            if (achievement.getState() != Achievement.STATE_UNLOCKED) {
              Log.i("OBSS_OKEYBANKO", "AchievementLoad - STATE_UNLOCKED");
              incrementMilitaryRank(achievement.getAchievementId());
              achievementBuffer.close();
              break;
            }
          }
        }
      }
    }

    /**
     * Shows the image of the first unlocked incremental military rank in the service's order; the
     * order of the checks in the condition does not change which one is found. Picasso loads the
     * image into the active achievement view.
     */
    public void setAchievementImage(LoadAchievementsResult result) {
      AchievementBuffer achievementBuffer = result.getAchievements();
      for (Achievement achievement : achievementBuffer) {
        if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
          Log.i("OBSS_OKEYBANKO", "AchievementLoad - TYPE_INCREMENTAL");

          // Check whether the achievement is one of the military ranks, highest rank first
          boolean isAchievementName = false;
          if (achievement.getAchievementId()
              .equalsIgnoreCase(getResources().getString(R.string.achievement_general_of_the_army)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_general)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_lieutenant_general)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_major_general)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_brigadier_general_)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_colonel)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_lieutenant_colonel)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_major)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_captain)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_first_lieutenant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_second_lieutenant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_major_of_the_army)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_command_sergeant_major)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_major)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_first_sergeant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_master_sergeant)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_first_class)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_staff_sergeant)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_corporal)) ||
              achievement.getAchievementId()
                  .equalsIgnoreCase(getResources().getString(R.string.achievement_private_first_class)) ||
              achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_private))) {

            isAchievementName = true;
          }

          if (isAchievementName) {
            if (achievement.getState() == Achievement.STATE_UNLOCKED) {
              Log.i("OBSS_OKEYBANKO", "AchievementLoad - STATE_UNLOCKED");
              Picasso.get().load(achievement.getUnlockedImageUri()).into(imageViewActiveAchievement);
              achievementBuffer.close();
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Toggles a grid tile between its joker face and the inverted look. A tile marked inverted gets
   * the joker's image back, and a tile showing the joker's image becomes the plain piece marked
   * inverted. The match is by image resource, so any tile drawn with that image flips. Local
   * coordinates only make sense for taps on the grid.
   */
  private class SingleTapUp extends SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {

      Log.i("OBSS_OKEYBANKO", "onSingleTapUp");

      final int x = (int) ev.getX();
      final int y = (int) ev.getY();
      ev.getRawX();
      ev.getRawY();

      // Taps during a drag from outside the grid are ignored.
      if (gridViewHitRect.contains(x, y) && !lastSelectedOutOfGrid) {
        final int positionLastSelected = getSelectedPosition(gridView, x, y);
        if (getSelectedView(gridView, positionLastSelected) != null) {
          if (!getSelectedView(gridView, positionLastSelected).getTile().isTransparent()) {
            if (getSelectedView(gridView, positionLastSelected).getTile().isInverted()) {

              getSelectedView(gridView, positionLastSelected).setImageResource(game.getJoker().getImage());
              getSelectedView(gridView, positionLastSelected).getTile().setImage(game.getJoker().getImage());
              getSelectedView(gridView, positionLastSelected).getTile().setInverted(false);
            } else if (game.getJoker().getImage() == getSelectedView(gridView, positionLastSelected).getTile().getImage()) {
              getSelectedView(gridView, positionLastSelected).setImageResource(CLEAR_PIECE);
              getSelectedView(gridView, positionLastSelected).getTile().setImage(CLEAR_PIECE);
              getSelectedView(gridView, positionLastSelected).getTile().setInverted(true);
            }

            // The adapter is refreshed so the cell redraws from the changed Tile.
            iadp.notifyDataSetChanged();
          } else {
            lastSelected = null;
          }
        } else {
          lastSelected = null;
        }
      }
      // Returns the default result, so onTouch still runs its drag handling for the same event.
      return super.onSingleTapUp(ev);
    }
  }
}
