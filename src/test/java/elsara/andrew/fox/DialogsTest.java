/*
 * Drives MainActivity through Driver to check its dialogs: the confirmations for clearing
 * statistics, starting a new game and leaving a game; the rules dialog for each type with its
 * don't-show flag; the result dialog with its score and stored bests; and the review request after
 * enough games. Each test seeds SharedPreferences before building a Driver, because the activity
 * reads them on start. It then acts through Driver.play, click and tap and reads the preferences
 * back. Dialog buttons are found by id: tv1 accepts or starts, and tv2 declines.
 */
package elsara.andrew.fox;

import static elsara.andrew.fox.Driver.dialog;
import static elsara.andrew.fox.Driver.idle;
import static elsara.andrew.fox.Driver.prefs;
import static elsara.andrew.fox.Driver.tap;
import static elsara.andrew.fox.Driver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The confirmations, the rules dialogs and the game's result. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Marks the rules of all three game types as not to be shown, so no rules dialog opens and
     * dialog() stays null until a confirmation appears; newGameAsksOnlyOnceTheGameIsTouched relies
     * on that null.
     */
    private static void noRules() {
        prefs("massivSettings").edit().putBoolean("noRules1", true).putBoolean("noRules2", true)
                .putBoolean("noRules3", true).commit();
    }

    /** Taps a closed cell with no fox: a miss. */
    private static void miss(Driver app) {
        // Scans in row order, taps the first cell that holds no fox and is not yet clicked, then
        // stops; if every such cell is already clicked it does nothing and the click count stays
        // as it was.
        for (int i = 0; i < app.size(); i++) {
            for (int j = 0; j < app.size(); j++) {
                if (app.game().getFox(i, j) == 0 && !app.game().getClicked(i, j)) {
                    app.cell(i, j).performClick();
                    return;
                }
            }
        }
    }

    /**
     * Reads the total from the fox label, the number after the slash: a label of 3/4 gives 4;
     * without a slash indexOf gives -1 and the whole text is parsed.
     */
    private static int foxes(Driver app) {
        String shown = app.text(R.id.tvFoxs);
        return Integer.parseInt(shown.substring(shown.indexOf('/') + 1));
    }

    @Test
    public void clearStatisticsAsksAndClearsOnlyOnYes() {
        // Seeds a stored best, its companion string and a game count, so clearing has something to
        // remove.
        prefs("massivStat").edit().putInt("sb15", 700).putString("sh15", "4").putInt("skol2", 4).commit();
        Driver app = new Driver();
        app.click(R.id.btnStat0);
        app.click(R.id.btnClean);
        // The confirmation shows t47 as its message and t48 on tv1; tv2 is the other button.
        assertEquals(app.activity.getString(R.string.t47), text(dialog(), R.id.tvMessage1));
        assertEquals(app.activity.getString(R.string.t48), text(dialog(), R.id.tv1));
        // Declining must leave both the stored value and the statistics view untouched.
        tap(dialog(), R.id.tv2);
        assertEquals(700, prefs("massivStat").getInt("sb15", 0));
        assertEquals("700", app.text(R.id.sb5));

        app.click(R.id.btnClean);
        // Accepting dismisses the dialog and resets every statistic: the int key drops to 0, a
        // string key never set, such as sf310, now holds a dash, and the views show a dash or 0.
        tap(dialog(), R.id.tv1);
        assertFalse(dialog().isShowing());
        assertEquals(0, prefs("massivStat").getInt("sb15", -1));
        assertEquals("-", prefs("massivStat").getString("sf310", ""));
        assertEquals("-", app.text(R.id.sb5));
        assertEquals("-", app.text(R.id.sh5));
        assertEquals("0", app.text(R.id.tvskol2));
    }

    @Test
    public void game1ScoresClicksAndTimeAndKeepsTheBest() {
        Driver app = new Driver();
        app.play(R.id.tvGame1);
        // Waiting 20 s before the find sets the time in the result; Driver.play has already waited
        // through the board's opening.
        idle(20);
        // In type 1 only one fox is left hidden, so tapping every closed fox takes a single click.
        app.tapFoxes();
        Dialog over = dialog();
        assertEquals(app.activity.getString(R.string.t37), text(over, R.id.tvMessage0));
        assertEquals("Clicks: 1", text(over, R.id.tvMessage1));
        assertEquals("Time: 00:20", text(over, R.id.tvMessage2));
        // one click scores 1000; 20 s cost (20 - (12 - 5)) * 5
        assertEquals("935", text(over, R.id.tvMessage3));
        // The best goes under sb15 with its click and time companions, skol1 counts finished games
        // of type 1, and the achievement counters record the fox found and the game played.
        SharedPreferences stat = prefs("massivStat"), ach = prefs("massivAch");
        assertEquals(935, stat.getInt("sb15", 0));
        assertEquals("1", stat.getString("sh15", ""));
        assertEquals("00:20", stat.getString("sf15", ""));
        assertEquals(1, stat.getInt("skol1", 0));
        assertEquals(1, ach.getInt("kolfox", 0));
        int games = ach.getInt("kolgame1", 0);
        assertTrue(games > 0);
        // kolgame1super reaches 1 after this one-click game scoring 935.
        assertEquals(1, ach.getInt("kolgame1super", 0));

        // a new game from the result; a miss scores lower and keeps the older best
        tap(over, R.id.tv1);
        // tv1 on the result dialog closes it and starts another game of type 1.
        assertFalse(over.isShowing());
        idle(10);
        // The new game shows its rules dialog again, closed after the board has had 10 s to open.
        tap(dialog(), R.id.tv1);
        // One miss before the find makes two clicks, so the score falls below 935 and the stored
        // best stays.
        miss(app);
        app.tapFoxes();
        // A fresh result dialog is built for each game instead of the first being reused.
        assertNotSame(over, dialog());
        assertEquals("Clicks: 2", text(dialog(), R.id.tvMessage1));
        assertTrue(Integer.parseInt(text(dialog(), R.id.tvMessage3)) < 935);
        assertEquals(935, stat.getInt("sb15", 0));
        assertEquals(2, stat.getInt("skol1", 0));
        // kolgame1 grows by one game, while kolgame1super stays at 1 after a two-click game.
        assertEquals(games + 1, ach.getInt("kolgame1", 0));
        assertEquals(1, ach.getInt("kolgame1super", 0));

        // tv2 closes the result without a new game; the statistics then show the kept best and two
        // games.
        tap(dialog(), R.id.tv2);
        app.click(R.id.btnHome);
        app.click(R.id.btnStat0);
        assertEquals("935", app.text(R.id.sb5));
        assertEquals("2", app.text(R.id.tvskol1));
    }

    @Test
    public void games2And3ScoreAFindWithoutAMissAt1000() {
        Driver app = new Driver();
        for (int type = 2; type <= 3; type++) {
            // One activity plays type 2 and then type 3, returning to the menu in between.
            app.play(type == 2 ? R.id.tvGame2 : R.id.tvGame3);
            // The total is read before any tap, because the label's first number changes as foxes
            // are found.
            int foxes = foxes(app);
            app.tapFoxes();
            Dialog over = dialog();
            assertEquals(app.activity.getString(R.string.t42), text(over, R.id.tvMessage0));
            // Types 2 and 3 leave every fox hidden, so tapping them all gives one click per fox
            // and no miss.
            assertEquals("Clicks: " + foxes, text(over, R.id.tvMessage1));
            // No time passes in type 2, so its line reads 00:00; type 3 shows the fox count on
            // that line instead.
            assertEquals(type == 2 ? "Time: 00:00" : "Foxes: " + foxes, text(over, R.id.tvMessage2));
            assertEquals("1000", text(over, R.id.tvMessage3));
            // Keys join sb, sh or skol with the type and, for the first two, a trailing 5; the sh
            // value holds found and total as n / n.
            assertEquals(1000, prefs("massivStat").getInt("sb" + type + "5", 0));
            assertEquals(foxes + " / " + foxes, prefs("massivStat").getString("sh" + type + "5", ""));
            assertEquals(1, prefs("massivStat").getInt("skol" + type, 0));
            assertTrue(prefs("massivAch").getInt("kolgame" + type, 0) > 0);
            tap(over, R.id.tv2);
            app.click(R.id.btnHome);
        }
        // Only the type 2 counter is checked for the one-find-per-fox achievement.
        assertEquals(1, prefs("massivAch").getInt("kolgame2super", 0));
        app.click(R.id.btnStat0);
        // The bests of type 2 and type 3 appear in the tb and ab columns of the statistics.
        assertEquals("1000", app.text(R.id.tb5));
        assertEquals("1000", app.text(R.id.ab5));
        assertEquals("1", app.text(R.id.tvskol3));
    }

    @Test
    public void newGameAsksOnlyOnceTheGameIsTouched() {
        // With rules suppressed, any dialog that appears is the new-game question.
        noRules();
        Driver app = new Driver();
        app.play(R.id.tvGame2);
        Game first = app.game();
        app.click(R.id.btnNewGame);
        // An untouched game restarts without asking: no dialog exists, and a new Game object
        // replaces the first.
        assertEquals("no question", null, dialog());
        assertNotSame(first, app.game());
        // Lets the replacement board open before it is touched.
        idle(10);

        Game touched = app.game();
        // A single miss is enough to count the game as touched.
        miss(app);
        app.click(R.id.btnNewGame);
        // The question shows t43 with t44 on tv1.
        assertEquals(app.activity.getString(R.string.t43), text(dialog(), R.id.tvMessage1));
        assertEquals(app.activity.getString(R.string.t44), text(dialog(), R.id.tv1));
        // Declining keeps the same Game and its click count of 1; accepting then replaces it and
        // resets the count to 0.
        tap(dialog(), R.id.tv2);
        assertSame(touched, app.game());
        assertEquals("1", app.text(R.id.tvClicks));
        app.click(R.id.btnNewGame);
        tap(dialog(), R.id.tv1);
        assertNotSame(touched, app.game());
        assertEquals("0", app.text(R.id.tvClicks));
    }

    @Test
    public void homeAsksBeforeLeavingATouchedGame() {
        // Rules are suppressed, so the first dialog to appear is the leave question.
        noRules();
        Driver app = new Driver();
        app.play(R.id.tvGame1);
        miss(app);
        app.click(R.id.btnHome);
        // Leaving a touched game shows t45 with t46 on tv1; declining keeps the board, and
        // accepting shows the menu and hides the board.
        assertEquals(app.activity.getString(R.string.t45), text(dialog(), R.id.tvMessage1));
        assertEquals(app.activity.getString(R.string.t46), text(dialog(), R.id.tv1));
        tap(dialog(), R.id.tv2);
        assertTrue(app.shown(R.id.llmain));
        app.click(R.id.btnHome);
        tap(dialog(), R.id.tv1);
        assertTrue(app.shown(R.id.llmenu));
        assertFalse(app.shown(R.id.llmain));

        // Keeps the latest dialog so that any later one can be told apart by identity.
        Dialog asked = dialog();
        app.play(R.id.tvGame3);
        app.click(R.id.btnHome);
        // Home from an untouched type 3 game opens no dialog and goes straight to the menu.
        assertSame("an untouched game is left at once", asked, dialog());
        assertTrue(app.shown(R.id.llmenu));
    }

    @Test
    public void dontShowAgainIsSavedAndObeyed() {
        Driver app = new Driver();
        // Clicks the menu button directly, not through Driver.play, so the rules dialog stays open
        // for the test.
        app.click(R.id.tvGame2);
        Dialog rules = dialog();
        assertEquals(app.activity.getString(R.string.t05), text(rules, R.id.tvTitle));
        assertEquals(app.activity.getString(R.string.t30), text(rules, R.id.tvMessage1));
        // Both the label and the icon toggle the flag: the label turns it on, the icon turns it
        // off and then on again, so it ends ticked.
        tap(rules, R.id.tvFlag);
        assertEquals(R.drawable.flagon, Driver.background(rules.findViewById(R.id.ivFlag)));
        tap(rules, R.id.ivFlag);
        assertEquals(R.drawable.flagoff, Driver.background(rules.findViewById(R.id.ivFlag)));
        tap(rules, R.id.ivFlag);
        // Waits as Driver.play does before closing the rules.
        idle(10);
        // Closing with the flag ticked stores noRules2 as true; noRules1 reads false despite a
        // true default, so it is stored as false rather than left absent.
        tap(rules, R.id.tv1);
        assertTrue(prefs("massivSettings").getBoolean("noRules2", false));
        assertFalse(prefs("massivSettings").getBoolean("noRules1", true));

        // Going back to type 2 shows no new dialog, while type 1 still shows its own rules, titled
        // t04.
        app.click(R.id.btnHome);
        app.click(R.id.tvGame2);
        assertSame(rules, dialog());
        app.click(R.id.btnHome);
        app.click(R.id.tvGame1);
        assertEquals(app.activity.getString(R.string.t04), text(dialog(), R.id.tvTitle));
    }

    /**
     * Clears the log first so that only this round counts, plays a type 1 game, leaves it at once
     * and returns each message logged under the PlayCore tag on its own line; the idle second lets
     * queued work run.
     */
    private static String reviewLog(Driver app) {
        ShadowLog.clear();
        app.play(R.id.tvGame1);
        app.click(R.id.btnHome);
        idle(1);
        String said = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) said += item.msg + "\n";
        return said;
    }

    @Test
    public void afterMoreThanTenGamesHomeAsksTheReviewLibrary() {
        noRules();
        // Six games of type 1 and four of type 3 make ten, and leaving an unfinished game adds
        // none, so no review is requested.
        prefs("massivStat").edit().putInt("skol1", 6).putInt("skol3", 4).commit();
        Driver app = new Driver();
        assertEquals("ten games ask nothing", "", reviewLog(app));

        // One more game makes eleven, so Home now calls the review library, which logs the request
        // and that the store app is missing; needRate stays unwritten.
        prefs("massivStat").edit().putInt("skol2", 1).commit();
        String said = reviewLog(app);
        assertTrue(said, said.contains("requestInAppReview (elsara.andrew.fox)"));
        assertTrue(said, said.contains("Play Store app is either not installed"));
        assertFalse(prefs("needRate").contains("needRate"));

        // A stored needRate of -1 stops any further request.
        prefs("needRate").edit().putInt("needRate", -1).commit();
        assertEquals("after a review, never again", "", reviewLog(app));
    }
}
