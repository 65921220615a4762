package elsara.andrew.fox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts MainActivity as the launcher does and drives it through its views. */
final class Driver {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    Driver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
    }

    /** Taps the view that shows this word, as a user finds a button without a picture. */
    void tapText(int stringId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    int size() {
        return ((TableLayout) view(R.id.tableLayout)).getChildCount();
    }

    TextView cell(int i, int j) {
        return (TextView) ((TableRow) ((TableLayout) view(R.id.tableLayout)).getChildAt(i)).getChildAt(j);
    }

    /** The picture a cell or button shows, by its drawable's resource id. */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Where the foxes are: the answer a test plays towards, read from the game in play. */
    Game game() {
        try {
            Field f = MainActivity.class.getDeclaredField("game");
            f.setAccessible(true);
            return (Game) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts a game from the menu button, lets the board open and closes the rules dialog if one shows. */
    void play(int menuButton) {
        Dialog before = dialog();
        click(menuButton);
        idle(10);
        if (dialog() != before && dialog().isShowing()) tap(dialog(), R.id.tv1);
    }

    /** Taps every fox that is still closed, in row order. */
    void tapFoxes() {
        for (int i = 0; i < size(); i++) {
            for (int j = 0; j < size(); j++) {
                if (game().getFox(i, j) == 1 && !game().getClicked(i, j)) cell(i, j).performClick();
            }
        }
    }
}
