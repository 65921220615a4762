/*
 * Checks MainActivity's screens as a user reaches them through Driver: the menu, rules, statistics
 * and settings panels, the board each game type opens with, taps and long presses, marking mode,
 * the stopwatch, sharing and rating, and the back key. Tests seed massivSettings or massivStat
 * before building a Driver, because the activity reads them on start. Results come from view
 * backgrounds and texts, from the stored preferences, and from the shadows of the sound pool and
 * the vibrator. The pool is read from a private field by reflection, and the vibrator comes from
 * the system service.
 */
package elsara.andrew.fox;

import static elsara.andrew.fox.Driver.background;
import static elsara.andrew.fox.Driver.dialog;
import static elsara.andrew.fox.Driver.idle;
import static elsara.andrew.fox.Driver.prefs;
import static elsara.andrew.fox.Driver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/** The main screen's jobs, through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the activity's private msoundPool by reflection so that the shadow can tell whether a
     * resource was played.
     */
    private static ShadowSoundPool sounds(Driver app) throws Exception {
        Field f = MainActivity.class.getDeclaredField("msoundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(app.activity));
    }

    private static ShadowVibrator vibrator(Driver app) {
        return shadowOf((Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /**
     * The resource id of an ImageView's image; Driver.background reads the background instead.
     */
    private static int image(Driver app, int id) {
        return shadowOf(((ImageView) app.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheMenuWithSavedSettingsSoundsAndStopwatch() throws Exception {
        // fox_w 7 and sound off are read at start: the rules click plays no sound, and the board
        // has 7 rows.
        prefs("massivSettings").edit().putInt("fox_w", 7).putBoolean("myZvuk", false).commit();
        Driver app = new Driver();
        assertTrue(app.shown(R.id.llmenu));
        assertFalse(app.shown(R.id.llmain));
        // The stopwatch reads 00:00 before any game.
        assertEquals("00:00", app.text(R.id.tvTime));
        app.click(R.id.btnRules0);
        assertFalse("sound is off", sounds(app).wasResourcePlayed(R.raw.click));
        app.play(R.id.tvGame1);
        assertEquals(7, app.size());

        // With the settings cleared, a second activity falls back to sound on.
        prefs("massivSettings").edit().clear().commit();
        Driver loud = new Driver();
        loud.click(R.id.btnRules0);
        assertTrue(sounds(loud).wasResourcePlayed(R.raw.click));
    }

    @Test
    public void rulesFromTheMenuHideTheGameLinesAndHomeClosesThem() {
        Driver app = new Driver();
        // From the menu, the rules hide the type-specific lines tvR11 and tvR19, and the button
        // shows btnrules2 until btnHome0 closes the panel.
        app.click(R.id.btnRules0);
        assertTrue(app.shown(R.id.llrules));
        assertEquals(View.GONE, app.view(R.id.tvR11).getVisibility());
        assertEquals(View.GONE, app.view(R.id.tvR19).getVisibility());
        assertEquals(R.drawable.btnrules2, image(app, R.id.btnRules0));
        app.click(R.id.btnHome0);
        assertFalse(app.shown(R.id.llrules));
        assertEquals(R.drawable.btnrules, image(app, R.id.btnRules0));
        assertEquals(R.drawable.btnexit2, image(app, R.id.btnHome0));
    }

    @Test
    public void statisticsShowTheSavedBestsAndADashForNone() {
        // Keys join a prefix, the type and a number; the views use s, t or a for types 1, 2 and 3
        // with the same number, so sb15 shows in sb5, sb26 in tb6 and sb310 in ab10.
        prefs("massivStat").edit().putInt("sb15", 700).putString("sh15", "4").putString("sf15", "00:20")
                .putInt("sb26", 0).putInt("sb310", 512).putInt("skol1", 3).putInt("skol3", 1).commit();
        Driver app = new Driver();
        app.click(R.id.btnStat0);
        assertTrue(app.shown(R.id.llstat0));
        assertEquals("700", app.text(R.id.sb5));
        assertEquals("4", app.text(R.id.sh5));
        assertEquals("00:20", app.text(R.id.sf5));
        // A stored best of 0 is shown as a dash.
        assertEquals("-", app.text(R.id.tb6));
        assertEquals("512", app.text(R.id.ab10));
        assertEquals("3", app.text(R.id.tvskol1));
        assertEquals("1", app.text(R.id.tvskol3));
        // Opening the rules hides the statistics panel.
        app.click(R.id.btnRules0);
        assertFalse(app.shown(R.id.llstat0));
    }

    @Test
    public void game1OpensAllFoxesButOneAndSomeEmptyCells() {
        Driver app = new Driver();
        // Clicking directly leaves the type 1 rules, titled t04, showing over the board; the test
        // closes them after the board has had 10 s to open.
        app.click(R.id.tvGame1);
        assertTrue(app.shown(R.id.llmain));
        assertFalse(app.shown(R.id.llmenu));
        Dialog rules = dialog();
        assertTrue(rules.isShowing());
        assertEquals(app.activity.getString(R.string.t04), Driver.text(rules, R.id.tvTitle));
        idle(10);
        tap(rules, R.id.tv1);
        // The default board is 5 by 5.
        assertEquals(5, app.size());
        int foxes = 0, hidden = 0, open = 0;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // Each fox shows either btnfox, still hidden, or fox, already found; each open
                // empty cell shows sell1 with its line count in the colour 0xFF3E2723.
                int pic = background(app.cell(i, j));
                if (app.game().getFox(i, j) == 1) {
                    foxes++;
                    if (pic == R.drawable.btnfox) hidden++;
                    else assertEquals(R.drawable.fox, pic);
                } else if (pic == R.drawable.sell1) {
                    open++;
                    assertEquals(String.valueOf(app.game().getKolFox(i, j)), app.cell(i, j).getText().toString());
                    assertEquals(0xFF3E2723, app.cell(i, j).getCurrentTextColor());
                }
            }
        }
        // Exactly one fox stays hidden and the label reads found over total; shown foxes plus open
        // empty cells make 25 / 2 + 5 = 17, so with 4 foxes, 3 are shown and 14 empty cells are
        // open.
        assertEquals(1, hidden);
        assertEquals((foxes - 1) + "/" + foxes, app.text(R.id.tvFoxs));
        assertEquals(25 / 2 + 5, foxes - 1 + open);
    }

    @Test
    public void game2OpensMoreEmptyCellsForManyFoxesAndNoFox() {
        // A 10 by 10 board.
        prefs("massivSettings").edit().putInt("fox_w", 10).commit();
        Driver app = new Driver();
        app.play(R.id.tvGame2);
        int foxes = 0, open = 0;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                foxes += app.game().getFox(i, j);
                if (background(app.cell(i, j)) == R.drawable.sell1) open++;
                // Type 2 shows no fox: every fox cell keeps btnfox, and the label starts at 0.
                assertTrue(app.game().getFox(i, j) == 0 || background(app.cell(i, j)) == R.drawable.btnfox);
            }
        }
        assertEquals("0/" + foxes, app.text(R.id.tvFoxs));
        // Open empty cells number half the board, plus its side, plus one for each fox past 7: 8
        // foxes give 50 + 10 + 1 = 61.
        assertEquals(100 / 2 + 10 + Math.max(0, foxes - 7), open);
    }

    /** Finds all foxes but the last, then taps a cell that does not see that fox; returns its row and column. */
    private static int[] tapACellWithNoHiddenFoxOnItsLines(Driver app) {
        // last is the final fox in row order; every other fox is tapped, and then the first empty
        // cell off last's lines.
        int[] last = null;
        for (int i = 0; i < 5; i++) for (int j = 0; j < 5; j++) if (app.game().getFox(i, j) == 1) last = new int[] {i, j};
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (app.game().getFox(i, j) == 1 && (i != last[0] || j != last[1])) app.cell(i, j).performClick();
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                boolean seesIt = i == last[0] || j == last[1] || i - j == last[0] - last[1] || i + j == last[0] + last[1];
                if (!seesIt && app.game().getFox(i, j) == 0) {
                    app.cell(i, j).performClick();
                    // The last fox must still be closed after that tap.
                    assertEquals(R.drawable.sell3, background(app.cell(last[0], last[1])));
                    return new int[] {i, j};
                }
            }
        }
        // Fails when no empty cell lies off the last fox's lines.
        throw new AssertionError("no such cell");
    }

    @Test
    public void game3ClosesAllCellsAndTheHelperOpensLinesWithNoHiddenFox() {
        Driver app = new Driver();
        app.play(R.id.tvGame3);
        // Type 3 starts with every cell closed as sell3.
        for (int i = 0; i < 5; i++) for (int j = 0; j < 5; j++) assertEquals(R.drawable.sell3, background(app.cell(i, j)));
        int[] c = tapACellWithNoHiddenFoxOnItsLines(app);
        // With the helper on by default, each unclicked cell in the tapped cell's row and column
        // shows sell2; the diagonals are not checked here.
        for (int k = 0; k < 5; k++) {
            if (!app.game().getClicked(c[0], k)) assertEquals(R.drawable.sell2, background(app.cell(c[0], k)));
            if (!app.game().getClicked(k, c[1])) assertEquals(R.drawable.sell2, background(app.cell(k, c[1])));
        }
    }

    @Test
    public void game3WithoutTheHelperOpensNothingButTheTappedCell() {
        // helper false is read at start.
        prefs("massivSettings").edit().putBoolean("helper", false).commit();
        Driver app = new Driver();
        app.play(R.id.tvGame3);
        tapACellWithNoHiddenFoxOnItsLines(app);
        int closed = 0;
        // Only the cells the test tapped leave sell3, so the closed cells equal 25 less the click
        // count.
        for (int i = 0; i < 5; i++) for (int j = 0; j < 5; j++) if (background(app.cell(i, j)) == R.drawable.sell3) closed++;
        assertEquals(25 - Integer.parseInt(app.text(R.id.tvClicks)), closed);
    }

    @Test
    public void tapAndLongPressOpenACellCountTheClickAndLongPressVibrates() {
        Driver app = new Driver();
        app.play(R.id.tvGame2);
        TextView empty = null, fox = null;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // fox is the first fox in row order, and empty is the last unclicked empty cell.
                if (app.game().getFox(i, j) == 1 && fox == null) fox = app.cell(i, j);
                if (app.game().getFox(i, j) == 0 && !app.game().getClicked(i, j)) empty = app.cell(i, j);
            }
        }
        // A long press on a fox reveals it, counts it as found and vibrates for 120 ms.
        fox.performLongClick();
        assertEquals(R.drawable.fox, background(fox));
        assertTrue(app.text(R.id.tvFoxs).startsWith("1/"));
        assertEquals(120, vibrator(app).getMilliseconds());
        // A tap opens the empty cell with its count and brings clicks to 2, so the long press also
        // counted as a click.
        empty.performClick();
        assertEquals(R.drawable.sell1, background(empty));
        assertFalse(empty.getText().toString().isEmpty());
        assertEquals("2", app.text(R.id.tvClicks));
        // A tap on a cell that is already open adds no click.
        empty.performClick();
        assertEquals("an open cell counts once", "2", app.text(R.id.tvClicks));
    }

    @Test
    public void markingModeMarksClosedCellsAndIsRestoredOnResume() {
        Driver app = new Driver();
        app.play(R.id.tvGame2);
        // ivClicks switches to marking mode, shown as mode1.
        app.click(R.id.ivClicks);
        assertEquals(R.drawable.mode1, background(app.view(R.id.ivClicks)));
        TextView cell = null;
        // cell is the last unclicked cell in row order.
        for (int i = 0; i < 5; i++) for (int j = 0; j < 5; j++) if (!app.game().getClicked(i, j)) cell = app.cell(i, j);
        // In marking mode a tap marks a closed cell as sell2 and a second tap unmarks it back to
        // sell3; neither counts as a click.
        cell.performClick();
        assertEquals(R.drawable.sell2, background(cell));
        cell.performClick();
        assertEquals(R.drawable.sell3, background(cell));
        assertEquals("0", app.text(R.id.tvClicks));

        // A new activity starts already in marking mode, so the mode outlives the activity; a
        // click toggles it back to mode0.
        Driver again = new Driver();
        assertEquals(R.drawable.mode1, background(again.view(R.id.ivClicks)));
        again.click(R.id.ivClicks);
        assertEquals(R.drawable.mode0, background(again.view(R.id.ivClicks)));
    }

    @Test
    public void rulesInAGameShowThatTypeAndPauseTheStopwatch() {
        Driver app = new Driver();
        app.play(R.id.tvGame2);
        idle(3);
        // Inside a game, the rules show that type's title t05, text t30 and the line t31, with
        // tvR19 visible.
        app.click(R.id.btnRules);
        assertTrue(app.shown(R.id.llrules));
        assertEquals(app.activity.getString(R.string.t05), app.text(R.id.tvR11));
        assertEquals(app.activity.getString(R.string.t30), app.text(R.id.tvR12));
        assertEquals(app.activity.getString(R.string.t31), app.text(R.id.tvR19));
        assertTrue(app.shown(R.id.tvR19));
        idle(1); // the label shows the count of the tick before
        // The time stays fixed for 5 s while the rules are open, and moves again within 5 s after
        // Home closes them.
        String time = app.text(R.id.tvTime);
        idle(5);
        assertEquals(time, app.text(R.id.tvTime));
        app.click(R.id.btnHome);
        assertFalse(app.shown(R.id.llrules));
        idle(5);
        assertFalse(time.equals(app.text(R.id.tvTime)));
    }

    @Test
    public void settingsToggleAndSaveAndANewSizeAsksForANewGame() {
        Driver app = new Driver();
        app.play(R.id.tvGame2);
        app.click(R.id.btnSettings);
        assertTrue(app.shown(R.id.llsettings));
        SeekBar size = app.view(R.id.seekBar1);
        // The label adds 5 to the progress: 0 gives the default size 5, the maximum gives 10, and
        // 3 gives 8 by 8.
        assertEquals(0, size.getProgress());
        assertEquals(5, size.getMax());
        size.setProgress(3);
        assertEquals("Board size: 8 * 8", app.text(R.id.seektv1));
        // Clicking the three rows turns off the helper, sound and vibration; each is stored as
        // false once Home closes the settings.
        app.click(R.id.llP);
        app.click(R.id.llP2);
        app.click(R.id.llP3);
        assertEquals(R.drawable.flagoff, background(app.view(R.id.ivFlag)));
        assertEquals(R.drawable.flagoff, background(app.view(R.id.ivFlag3)));
        Dialog before = dialog();
        app.click(R.id.btnHome);
        assertFalse(app.shown(R.id.llsettings));
        assertEquals(8, prefs("massivSettings").getInt("fox_w", 0));
        assertFalse(prefs("massivSettings").getBoolean("helper", true));
        assertFalse(prefs("massivSettings").getBoolean("myZvuk", true));
        assertFalse(prefs("massivSettings").getBoolean("myVibrator", true));
        // Home saves the new size and asks the new-game question t43 even though this game was
        // never touched; accepting builds an 8 by 8 board.
        assertTrue(dialog() != before);
        assertEquals(app.activity.getString(R.string.t43), Driver.text(dialog(), R.id.tvMessage1));
        tap(dialog(), R.id.tv1);
        idle(10);
        assertEquals(8, app.size());

        // with vibration off, a long press does not vibrate
        ShadowVibrator.reset();
        TextView closed = null;
        for (int i = 0; i < 8; i++) for (int j = 0; j < 8; j++) if (!app.game().getClicked(i, j)) closed = app.cell(i, j);
        // ShadowVibrator.reset has cleared earlier vibration, so 0 ms shows the long press counted
        // a click without vibrating.
        closed.performLongClick();
        assertEquals("1", app.text(R.id.tvClicks));
        assertEquals(0, vibrator(app).getMilliseconds());
    }

    @Test
    public void rateOpensTheMarketOrNothingAndShareOffersTheStoreLink() {
        Driver app = new Driver();
        // t09 starts a chooser that wraps a share intent whose text carries the store details id.
        app.tapText(R.string.t09);
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.example.foxgame"));

        // t08 opens the market details URI; once checkActivities(true) makes an unresolvable start
        // fail, the same tap starts nothing and the failure does not reach the test.
        app.tapText(R.string.t08);
        assertEquals("market://details?id=com.example.foxgame",
                shadowOf(app.activity).getNextStartedActivity().getDataString());
        shadowOf(app.activity.getApplication()).checkActivities(true);
        app.tapText(R.string.t08);
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheAppFromTheMenuOnly() {
        Driver app = new Driver();
        app.play(R.id.tvGame1);
        // Back during a game leaves the activity running; back from the menu finishes it.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(app.activity.isFinishing());
        app.click(R.id.btnHome);
        assertTrue(app.shown(R.id.llmenu));
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void stopwatchCountsWhileAGameRunsAndPausesWithTheActivity() {
        Driver app = new Driver();
        // No time is counted on the menu.
        idle(3);
        assertEquals("not before a game", "00:00", app.text(R.id.tvTime));
        app.play(R.id.tvGame1);
        // 4 s of play show 00:03, because the label lags one tick; the 5 s paused add nothing, so
        // 3 more seconds make 00:06.
        idle(4);
        assertEquals("00:03", app.text(R.id.tvTime));
        app.controller.pause();
        idle(5);
        app.controller.resume();
        idle(3);
        assertEquals("00:06", app.text(R.id.tvTime));
    }
}
