/*
 * Runs a single-screen grid game in which the player opens cells to find a set number of foxes,
 * with a menu layer, a game layer and three game modes kept in type_game. A mode button calls
 * startNewGame, which builds the board through Game.start and buildGameBoard and then plays a
 * reveal animation in openBoard. Cell taps go through ListenerFox and LongListenerFox into the
 * shared Game object, and the last fox found triggers gameOver, which scores the round and writes
 * statistics. A looping Handler tick counts seconds only while the running flag is true, so every
 * dialog and panel pauses or resumes play by setting that flag. Settings, the tap mode,
 * statistics, achievement counters and the review prompt are each stored in their own
 * SharedPreferences file.
 */
package elsara.andrew.fox;

import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    private SoundPool msoundPool;
    private int zvukClick;
    private int zvukClickGame;
    private int zvukClickLong;
    private int zvukOpenWindow;
    /**
     * handler2 drives the random reveal used by modes 1 and 2, and handler3 drives the
     * cell-by-cell sweep used by mode 3; openBoard clears both before posting.
     */
    private Handler handler2 = new Handler();
    private Handler handler3 = new Handler();
    private ImageView btnHome0, btnRules0, btnStat0;
    private ImageView btnNewGame, btnHome, btnSettings, btnRules;
    private LinearLayout llstat0, llmenu, llmain, llsettings, llrules, llP, llP2, llP3;
    private ImageView ivClicks, ivFlag, ivFlag2, ivFlag3;
    /**
     * Game mode chosen on the menu: 1, 2 or 3, with 0 before any mode is picked. It selects the
     * reveal style, the rules text, the score formula and the statistics keys.
     */
    private int type_game = 0;
    private TextView tvTime, tvFoxs, tvClicks;
    private TextView seektv1;
    private TextView tvR11, tvR12, tvR19;
    private TextView sb5, sh5, sf5;
    private TextView sb6, sh6, sf6;
    private TextView sb7, sh7, sf7;
    private TextView sb8, sh8, sf8;
    private TextView sb9, sh9, sf9;
    private TextView sb10, sh10, sf10;
    private TextView tb5, th5, tf5;
    private TextView tb6, th6, tf6;
    private TextView tb7, th7, tf7;
    private TextView tb8, th8, tf8;
    private TextView tb9, th9, tf9;
    private TextView tb10, th10, tf10;
    private TextView ab5, ah5, af5;
    private TextView ab6, ah6, af6;
    private TextView ab7, ah7, af7;
    private TextView ab8, ah8, af8;
    private TextView ab9, ah9, af9;
    private TextView ab10, ah10, af10;
    private TextView tvskol1, tvskol2, tvskol3;
    private TableLayout tableLayout;
    private Game game;
    private int fox_kol_open = 0; // kol open fox
    private int fox_kol_clic = 0; // kol clicks
    private int fox_kol_metka = 0; // kol metka
    /**
     * fox_h and fox_w are the size of the board now on screen and are always set equal by
     * startNewGame. fox_w0 is the size picked in settings, which takes effect only at the next new
     * game; a mismatch between the two means a size change is pending.
     */
    private int fox_h = 5, fox_w = 5, fox_w0 = 0;
    /**
     * Number of foxes hidden in the current game, drawn in startNewGame. The game ends when
     * fox_kol_open reaches it.
     */
    private int fox_kol_maxG = 3;
    /**
     * kol_open_start counts cells opened by the start-up reveal; kol_start3x and kol_start3y are
     * the sweep position for mode 3.
     */
    private int kol_open_start, kol_start3x, kol_start3y;
    private Boolean gameOver = false;
    /**
     * wasRunning keeps the running value across onPause so that onResume can restart the timer
     * only if it was counting.
     */
    private boolean wasRunning, running; // для запуска секундомера

    private int seconds = 0;
    /**
     * clicks true means a tap opens a cell and false means a tap marks it. showMiniRules is true
     * while a rules or new-game dialog is up, so the end of the reveal animation does not start
     * the timer under it.
     */
    private Boolean clicks = true, noRules1 = false, noRules2 = false, noRules3 = false, showMiniRules = false;
    /**
     * helper0 and the other values ending in 0 are snapshots taken when the settings panel opens;
     * clearUI compares against them to decide whether anything must be saved.
     */
    private Boolean helper = true, helper0 = true;
    private boolean myZvuk = true, myZvuk0 = true, myVibrator = true, myVibrator0 = true;
    private SeekBar seekBar1;
    private SharedPreferences sPref;
    /**
     * Each sound helper plays at full left and right volume, priority 2, no loop and normal rate,
     * and is silent when sound is off in settings.
     */
    void zvukClick(){ if (myZvuk) msoundPool.play(zvukClick, 1, 1, 2, 0, 1); }
    void zvukClickGame(){ if (myZvuk) msoundPool.play(zvukClickGame, 1, 1, 2, 0, 1); }
    void zvukClickLong(){ if (myZvuk) msoundPool.play(zvukClickLong, 1, 1, 2, 0, 1); }
    void zvukOpenWindow(){ if (myZvuk) msoundPool.play(zvukOpenWindow, 1, 1, 2, 0, 1); }
    /**
     * Short 120 ms buzz for a long press. The one-shot effect is used from API 26; older devices
     * get the millisecond overload. Skipped entirely when vibration is off.
     */
    void vibrate(){
        if (myVibrator) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(120, VibrationEffect.DEFAULT_AMPLITUDE));
            } else v.vibrate(120);
        }
    }
    /**
     * Double pulse played when a board finishes its reveal: wait 0, buzz 80, pause 50, buzz 80 ms,
     * with -1 meaning no repeat. Pre-26 devices get a single 300 ms buzz.
     */
    void vibrateStart(){
        if (myVibrator) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createWaveform(new long[]{0,80,50,80}, -1));
            } else v.vibrate(300);
        }
    }

    /**
     * Each value is read only when its key exists, so on first run the field initialisers stay in
     * force. The stored size goes into fox_w, and onCreate then copies it into fox_w0.
     */
    void loadSettings() {
        sPref = getSharedPreferences("massivSettings", MODE_PRIVATE);
        if (sPref.contains("helper")) {
            helper = sPref.getBoolean("helper",true);
        }
        if (sPref.contains("myZvuk")) {
            myZvuk = sPref.getBoolean("myZvuk",true);
        }
        if (sPref.contains("myVibrator")) {
            myVibrator = sPref.getBoolean("myVibrator",true);
        }
        if (sPref.contains("noRules1")) {
            noRules1 = sPref.getBoolean("noRules1",false);
        }
        if (sPref.contains("noRules2")) {
            noRules2 = sPref.getBoolean("noRules2",false);
        }
        if (sPref.contains("noRules3")) {
            noRules3 = sPref.getBoolean("noRules3",false);
        }
        if (sPref.contains("fox_w")) {
            fox_w = sPref.getInt("fox_w",5);
        }
    }
    /**
     * Writes every setting at once. The size written is fox_w0, the value picked in settings, so a
     * size chosen but not yet played still survives a restart.
     */
    void saveSettings() {
        sPref = getSharedPreferences("massivSettings", MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("helper", helper);
        ed.putBoolean("myZvuk", myZvuk);
        ed.putBoolean("myVibrator", myVibrator);
        ed.putBoolean("noRules1", noRules1);
        ed.putBoolean("noRules2", noRules2);
        ed.putBoolean("noRules3", noRules3);
        ed.putInt("fox_w", fox_w0);
        ed.apply();
    }

    /**
     * Rebuilds the board as fox_h rows of fox_w square TextView cells, with text size and cell
     * side taken from dimension resources for the current width.
     */
    private void buildGameBoard() {
        //set borders the size of the cells
        Resources res = getResources();
        float sizeText;
        int sizeBord;
        // Widths 5 to 9 each have their own dimensions; any other width, which in practice is 10,
        // uses the size-10 resources.
        if (fox_w == 5) {
            sizeText = res.getDimension(R.dimen.sizeTxt5);
            sizeBord = (int)res.getDimension(R.dimen.sizeBtn5);
        }
        else if (fox_w == 6) {
            sizeText = res.getDimension(R.dimen.sizeTxt6);
            sizeBord = (int)res.getDimension(R.dimen.sizeBtn6);
        }
        else if (fox_w == 7) {
            sizeText = res.getDimension(R.dimen.sizeTxt7);
            sizeBord = (int)res.getDimension(R.dimen.sizeBtn7);
        }
        else if (fox_w == 8) {
            sizeText = res.getDimension(R.dimen.sizeTxt8);
            sizeBord = (int)res.getDimension(R.dimen.sizeBtn8);
        }
        else if (fox_w == 9) {
            sizeText = res.getDimension(R.dimen.sizeTxt9);
            sizeBord = (int)res.getDimension(R.dimen.sizeBtn9);
        }
        else {
            sizeText = res.getDimension(R.dimen.sizeTxt10);
            sizeBord = (int)res.getDimension(R.dimen.sizeBtn10);
        }
        // Old rows are removed first so a board of a different size does not keep leftover cells
        // from the previous game.
        tableLayout.removeAllViews();
        TextView[][] lb = new TextView[fox_h][fox_w];
        for (int i = 0; i < fox_h; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setTag(i);
            for (int j = 0; j < fox_w; j++ ) {
                TextView btn = new TextView (this);
                lb[i][j] = btn;
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
                btn.setGravity(
                        Gravity.CENTER_HORIZONTAL |
                                Gravity.CENTER_VERTICAL);
                btn.setTextColor(getResources().getColor(R.color.colorText2));
                btn.setBackgroundResource(R.drawable.btnfox);
                // Each cell's listeners carry its own row i and column j, so the handlers never
                // need to look up where a tapped view sits in the table.
                btn.setOnClickListener(new ListenerFox(i, j));
                btn.setOnLongClickListener(new LongListenerFox(i, j));
                tableRow.addView(btn, new TableRow.LayoutParams(sizeBord, sizeBord));

            }
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }
    /**
     * Walks the whole grid after a click and paints every cell that the game reports through
     * getOpen1 with the sell2 background, so cells the game changed besides the tapped one are
     * shown too.
     */
    private void updateUI() {
        for (int i = 0; i < fox_h; i++) {
            for (int j = 0; j < fox_w; j++ ) {
                if (game.getOpen1(i,j)) {
                    TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
                    TextView btn = (TextView) tableRow.getChildAt(j);
                    btn.setBackgroundResource(R.drawable.sell2);
                }
            }
        }

    }
    /**
     * Handles a normal tap on a cell. In mark mode it toggles a mark; in open mode it opens an
     * unopened cell, shows either a fox or the number from getKolFox, and passes the click to the
     * game.
     */
    public class ListenerFox implements View.OnClickListener {
        private int x, y;
        ListenerFox(int x, int y) {this.x = x; this.y = y;}
        @Override
        public void onClick(View v) {
            // Mark mode: cells the game already reports as clicked are ignored. Every toggle
            // counts toward fox_kol_metka, which later tells whether a game has been touched.
            if (!clicks) {
                if (game.getClicked(x, y)) return;
                zvukClickGame();
                TextView btn = (TextView) v;
                fox_kol_metka++;
                // The background is chosen from the mark state before long_click toggles it, so an
                // unmarked cell turns sell2 and a marked one turns sell3.
                if (!game.getLongClicked(x,y)) btn.setBackgroundResource(R.drawable.sell2);
                else btn.setBackgroundResource(R.drawable.sell3);
                game.long_click(x, y);
            }
            else if (!game.getClicked(x, y)) {
                zvukClickGame();
                TextView btn = (TextView) v;
                // After the game is over, unopened cells can still be opened, but the click
                // counter shown and used for scoring stops changing.
                if (!gameOver) {
                    fox_kol_clic++;
                    tvClicks.setText(Integer.toString(fox_kol_clic));
                }
                // getFox returning 1 marks a fox cell: it gets the fox picture and raises the
                // found count, shown as found/total, for example 2/5.
                if (game.getFox(x, y) == 1) {
                    btn.setBackgroundResource(R.drawable.fox);
                    fox_kol_open++;
                    tvFoxs.setText(Integer.toString(fox_kol_open) + "/" + fox_kol_maxG);
                }
                else {
                    btn.setBackgroundResource(R.drawable.sell1);
                    btn.setText(Integer.toString(game.getKolFox(x, y)));
                }
                // The cell is drawn first and then reported to the game, and updateUI runs
                // afterwards so it sees the game state that includes this click.
                game.click(x, y, helper);
                updateUI();
                // Finding the last fox ends the round; gameOver itself guards against running
                // twice.
                if (fox_kol_open == fox_kol_maxG) gameOver();
            }
        }
    }
    /**
     * Long press on a cell, doing the same work as ListenerFox but with a vibration and the
     * long-press sound.
     */
    public class LongListenerFox implements View.OnLongClickListener {
        private int x, y;
        LongListenerFox(int x, int y) {this.x = x; this.y = y;}
        @Override
        public boolean onLongClick(View v) {
            if (!clicks) {
                if (game.getClicked(x, y)) return true;
                vibrate();
                zvukClickLong();
                TextView btn = (TextView) v;
                fox_kol_metka++;
                if (!game.getLongClicked(x,y)) btn.setBackgroundResource(R.drawable.sell2);
                else btn.setBackgroundResource(R.drawable.sell3);
                game.long_click(x, y);
            }
            else if (!game.getClicked(x, y)) {
                vibrate();
                zvukClickLong();
                TextView btn = (TextView) v;
                if (!gameOver) {
                    fox_kol_clic++;
                    tvClicks.setText(Integer.toString(fox_kol_clic));
                }
                if (game.getFox(x, y) == 1) {
                    btn.setBackgroundResource(R.drawable.fox);
                    fox_kol_open++;
                    tvFoxs.setText(Integer.toString(fox_kol_open) + "/" + fox_kol_maxG);
                }
                else {
                    btn.setBackgroundResource(R.drawable.sell1);
                    btn.setText(Integer.toString(game.getKolFox(x, y)));
                }
                game.click(x, y, helper);
                updateUI();
                if (fox_kol_open == fox_kol_maxG) gameOver();
            }

            // Returning true consumes the long press, so the tap listener does not also fire for
            // the same touch.
            return true;
        }
    }
    /**
     * Resets the menu screen: all three menu icons go back to their normal images and the rules
     * and statistics panels are hidden, so that the caller can then highlight one button and show
     * one panel.
     */
    void clearUI0() {
        btnHome0.setImageResource(R.drawable.btnexit);
        btnRules0.setImageResource(R.drawable.btnrules);
        btnStat0.setImageResource(R.drawable.btnstat);
        if (llrules.getVisibility() == View.VISIBLE) {
            llrules.setVisibility(View.INVISIBLE);
            btnRules0.setImageResource(R.drawable.btnrules);
        }
        if (llstat0.getVisibility() == View.VISIBLE) {
            llstat0.setVisibility(View.INVISIBLE);
            btnStat0.setImageResource(R.drawable.btnstat);
        }
    }
    /**
     * Resets the game screen panels. Settings are saved only when the size, helper, sound or
     * vibration differs from the snapshot taken when settings were opened, so closing an unchanged
     * panel writes nothing.
     */
    void clearUI() {
        if (fox_w != fox_w0 || helper != helper0 || myZvuk != myZvuk0 || myVibrator != myVibrator0) {
            saveSettings();
            Log.d("MyApp", "saveSettings");
        }
        btnHome.setImageResource(R.drawable.btnexit);
        btnRules.setImageResource(R.drawable.btnrules);
        btnSettings.setImageResource(R.drawable.btnsettings);
        if (llrules.getVisibility() == View.VISIBLE) {
            llrules.setVisibility(View.INVISIBLE);
            btnRules.setImageResource(R.drawable.btnrules);
        }
        if (llsettings.getVisibility() == View.VISIBLE) {
            llsettings.setVisibility(View.INVISIBLE);
            btnSettings.setImageResource(R.drawable.btnsettings);
        }
    }
    public void onClickHome0(View view) {
        zvukClick();
        clearUI0();
        btnHome0.setImageResource(R.drawable.btnexit2);
    }
    /**
     * Rules opened from the menu hide the three mode-specific text views, because no mode has been
     * chosen there; onClickRules fills and shows them during a game.
     */
    public void onClickRules0(View view) {
        zvukClick();
        clearUI0();
        tvR11.setVisibility(View.GONE);
        tvR12.setVisibility(View.GONE);
        tvR19.setVisibility(View.GONE);
        btnRules0.setImageResource(R.drawable.btnrules2);
        llrules.setVisibility(View.VISIBLE);
    }
    /**
     * Copies saved results into the statistics table. Keys are the prefix sb, sh or sf plus mode
     * and size, so mode 2 at size 7 reads sb27, and size 10 gives sb210; the three column groups
     * s, t and a belong to modes 1, 2 and 3.
     */
    void updateStat() {
        sPref = getSharedPreferences("massivStat", MODE_PRIVATE);
        if (sPref.contains("sb15")) {
            int saved = sPref.getInt("sb15", 0);
            // A stored best score of 0, as written by clearing statistics, is shown as a dash
            // rather than 0.
            if (saved == 0) sb5.setText("-");
            else sb5.setText(saved + "");
        }
        if (sPref.contains("sb16")) {
            int saved = sPref.getInt("sb16", 0);
            if (saved == 0) sb6.setText("-");
            else sb6.setText(saved + "");
        }
        if (sPref.contains("sb17")) {
            int saved = sPref.getInt("sb17", 0);
            if (saved == 0) sb7.setText("-");
            else sb7.setText(saved + "");
        }
        if (sPref.contains("sb18")) {
            int saved = sPref.getInt("sb18", 0);
            if (saved == 0) sb8.setText("-");
            else sb8.setText(saved + "");
        }
        if (sPref.contains("sb19")) {
            int saved = sPref.getInt("sb19", 0);
            if (saved == 0) sb9.setText("-");
            else sb9.setText(saved + "");
        }
        if (sPref.contains("sb110")) {
            int saved = sPref.getInt("sb110", 0);
            if (saved == 0) sb10.setText("-");
            else sb10.setText(saved + "");
        }
        // The sh and sf keys hold the detail and time strings saved with each best score, shown as
        // stored.
        if (sPref.contains("sh15")) sh5.setText(sPref.getString("sh15", ""));
        if (sPref.contains("sh16")) sh6.setText(sPref.getString("sh16", ""));
        if (sPref.contains("sh17")) sh7.setText(sPref.getString("sh17", ""));
        if (sPref.contains("sh18")) sh8.setText(sPref.getString("sh18", ""));
        if (sPref.contains("sh19")) sh9.setText(sPref.getString("sh19", ""));
        if (sPref.contains("sh110")) sh10.setText(sPref.getString("sh110", ""));
        if (sPref.contains("sf15")) sf5.setText(sPref.getString("sf15", ""));
        if (sPref.contains("sf16")) sf6.setText(sPref.getString("sf16", ""));
        if (sPref.contains("sf17")) sf7.setText(sPref.getString("sf17", ""));
        if (sPref.contains("sf18")) sf8.setText(sPref.getString("sf18", ""));
        if (sPref.contains("sf19")) sf9.setText(sPref.getString("sf19", ""));
        if (sPref.contains("sf110")) sf10.setText(sPref.getString("sf110", ""));

        if (sPref.contains("sb25")) {
            int saved = sPref.getInt("sb25", 0);
            if (saved == 0) tb5.setText("-");
            else tb5.setText(saved + "");
        }
        if (sPref.contains("sb26")) {
            int saved = sPref.getInt("sb26", 0);
            if (saved == 0) tb6.setText("-");
            else tb6.setText(saved + "");
        }
        if (sPref.contains("sb27")) {
            int saved = sPref.getInt("sb27", 0);
            if (saved == 0) tb7.setText("-");
            else tb7.setText(saved + "");
        }
        if (sPref.contains("sb28")) {
            int saved = sPref.getInt("sb28", 0);
            if (saved == 0) tb8.setText("-");
            else tb8.setText(saved + "");
        }
        if (sPref.contains("sb29")) {
            int saved = sPref.getInt("sb29", 0);
            if (saved == 0) tb9.setText("-");
            else tb9.setText(saved + "");
        }
        if (sPref.contains("sb210")) {
            int saved = sPref.getInt("sb210", 0);
            if (saved == 0) tb10.setText("-");
            else tb10.setText(saved + "");
        }
        if (sPref.contains("sh25")) th5.setText(sPref.getString("sh25", ""));
        if (sPref.contains("sh26")) th6.setText(sPref.getString("sh26", ""));
        if (sPref.contains("sh27")) th7.setText(sPref.getString("sh27", ""));
        if (sPref.contains("sh28")) th8.setText(sPref.getString("sh28", ""));
        if (sPref.contains("sh29")) th9.setText(sPref.getString("sh29", ""));
        if (sPref.contains("sh210")) th10.setText(sPref.getString("sh210", ""));
        if (sPref.contains("sf25")) tf5.setText(sPref.getString("sf25", ""));
        if (sPref.contains("sf26")) tf6.setText(sPref.getString("sf26", ""));
        if (sPref.contains("sf27")) tf7.setText(sPref.getString("sf27", ""));
        if (sPref.contains("sf28")) tf8.setText(sPref.getString("sf28", ""));
        if (sPref.contains("sf29")) tf9.setText(sPref.getString("sf29", ""));
        if (sPref.contains("sf210")) tf10.setText(sPref.getString("sf210", ""));

        if (sPref.contains("sb35")) {
            int saved = sPref.getInt("sb35", 0);
            if (saved == 0) ab5.setText("-");
            else ab5.setText(saved + "");
        }
        if (sPref.contains("sb36")) {
            int saved = sPref.getInt("sb36", 0);
            if (saved == 0) ab6.setText("-");
            else ab6.setText(saved + "");
        }
        if (sPref.contains("sb37")) {
            int saved = sPref.getInt("sb37", 0);
            if (saved == 0) ab7.setText("-");
            else ab7.setText(saved + "");
        }
        if (sPref.contains("sb38")) {
            int saved = sPref.getInt("sb38", 0);
            if (saved == 0) ab8.setText("-");
            else ab8.setText(saved + "");
        }
        if (sPref.contains("sb39")) {
            int saved = sPref.getInt("sb39", 0);
            if (saved == 0) ab9.setText("-");
            else ab9.setText(saved + "");
        }
        if (sPref.contains("sb310")) {
            int saved = sPref.getInt("sb310", 0);
            if (saved == 0) ab10.setText("-");
            else ab10.setText(saved + "");
        }
        if (sPref.contains("sh35")) ah5.setText(sPref.getString("sh35", ""));
        if (sPref.contains("sh36")) ah6.setText(sPref.getString("sh36", ""));
        if (sPref.contains("sh37")) ah7.setText(sPref.getString("sh37", ""));
        if (sPref.contains("sh38")) ah8.setText(sPref.getString("sh38", ""));
        if (sPref.contains("sh39")) ah9.setText(sPref.getString("sh39", ""));
        if (sPref.contains("sh310")) ah10.setText(sPref.getString("sh310", ""));
        if (sPref.contains("sf35")) af5.setText(sPref.getString("sf35", ""));
        if (sPref.contains("sf36")) af6.setText(sPref.getString("sf36", ""));
        if (sPref.contains("sf37")) af7.setText(sPref.getString("sf37", ""));
        if (sPref.contains("sf38")) af8.setText(sPref.getString("sf38", ""));
        if (sPref.contains("sf39")) af9.setText(sPref.getString("sf39", ""));
        if (sPref.contains("sf310")) af10.setText(sPref.getString("sf310", ""));

        // skol1 to skol3 are the number of finished games per mode, shown as plain numbers.
        if (sPref.contains("skol1")) {
            tvskol1.setText(String.valueOf(sPref.getInt("skol1", 0)));
        }
        if (sPref.contains("skol2")) {
            tvskol2.setText(String.valueOf(sPref.getInt("skol2", 0)));
        }
        if (sPref.contains("skol3")) {
            tvskol3.setText(String.valueOf(sPref.getInt("skol3", 0)));
        }
    }
    public void onClickStat0(View view) {
        zvukClick();
        clearUI0();
        updateStat();
        btnStat0.setImageResource(R.drawable.btnstat2);
        llstat0.setVisibility(View.VISIBLE);
    }
    /**
     * Asks for confirmation before wiping statistics. The dialog cannot be cancelled by touching
     * outside it, and its window background is made fully transparent so only the layout shows.
     */
    public void onClickCleanStat(View view) {
        zvukClick();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                        SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message2kn);
        dialog.getWindow().getDecorView().getBackground().setAlpha(0);
        TextView tvMessage1 = dialog.findViewById(R.id.tvMessage1);
        tvMessage1.setText(R.string.t47);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        tv1.setText(R.string.t48);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zvukClick();
                sPref = getSharedPreferences("massivStat", MODE_PRIVATE);
                SharedPreferences.Editor ed = sPref.edit();
                // Modes 1 to 3 times sizes 5 to 10 gives 18 entries per prefix; each best score
                // becomes 0 and each detail and time becomes a dash, and the per-mode game counts
                // go to 0. The achievement file is not touched here.
                for (int i = 1; i < 4; i++) {
                    for (int j = 5; j < 11; j++) {
                        ed.putInt("sb" + i + j, 0);
                        ed.putString("sh" + i + j, "-");
                        ed.putString("sf" + i + j, "-");
                    }
                    ed.putInt("skol" + i, 0);
                }
                ed.apply();
                dialog.dismiss();
                updateStat();
            }
        });
        TextView tv2 = dialog.findViewById(R.id.tv2);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zvukClick();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * When a panel is open, this closes it and resumes the timer of a game in progress. A changed
     * size instead asks to start a new game. With no game in progress it returns to the menu and may
     * ask for a review. Otherwise it pauses and asks before leaving.
     */
    public void onClickHome(View view) {
        zvukClick();
        // Closing the rules panel resumes the timer only if the game is still in progress.
        if (llrules.getVisibility() == View.VISIBLE) {
            clearUI();
            Log.d("MyApp", "running в onClickHome 1");
            running = !gameOver;
            btnHome.setImageResource(R.drawable.btnexit2);
        }
        else if (llsettings.getVisibility() == View.VISIBLE) {
            clearUI();
            btnHome.setImageResource(R.drawable.btnexit2);
            // A new size was picked, so the player is asked to start a new game at that size
            // instead of resuming the current one.
            if (fox_w != fox_w0)  {
                dialogNewGame();
            }
            else if(!gameOver) {
                Log.d("MyApp", "running в onClickHome 3");
                running = true;
            }
        }
        else if (gameOver || (fox_kol_clic == 0 && fox_kol_metka == 0)) {
            llmenu.setVisibility(View.VISIBLE);
            llmain.setVisibility(View.INVISIBLE);
            showDialogRate();
        }
        else {
            // Mid-game exit: the timer stops while the confirmation is up. The home button is
            // disabled while the dialog is built, and is enabled again right after it is shown.
            running = false;
            btnHome.setClickable(false);
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                            SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.message2kn);
            dialog.getWindow().getDecorView().getBackground().setAlpha(0);

            TextView tvMessage1 = dialog.findViewById(R.id.tvMessage1);
            tvMessage1.setText(R.string.t45);
            TextView tv1 = dialog.findViewById(R.id.tv1);
            tv1.setText(R.string.t46);
            tv1.setOnClickListener(v -> {
                zvukClick();
                // Marking the game as over means a later home or new-game press will not ask again
                // about leaving this board.
                gameOver = true;
                dialog.dismiss();
                llmenu.setVisibility(View.VISIBLE);
                llmain.setVisibility(View.INVISIBLE);
                btnHome.setClickable(true);
            });
            TextView tv2 = dialog.findViewById(R.id.tv2);
            tv2.setOnClickListener(v -> {
                zvukClick();
                Log.d("MyApp", "running в onClickHome 4");
                running = true;
                dialog.dismiss();
            });
            dialog.show();
            btnHome.setClickable(true);
        }
    }
    /**
     * Pauses the timer and fills the rules panel with the three texts for the current mode; for
     * type_game 0 the texts keep whatever they last held.
     */
    public void onClickRules(View view) {
        zvukClick();
        running = false;
        clearUI();
        if (type_game == 1) {
            tvR11.setText(R.string.t04);
            tvR12.setText(R.string.t27);
            tvR19.setText(R.string.t29);
        }
        else if (type_game == 2) {
            tvR11.setText(R.string.t05);
            tvR12.setText(R.string.t30);
            tvR19.setText(R.string.t31);
        }
        else if (type_game == 3) {
            tvR11.setText(R.string.t06a);
            tvR12.setText(R.string.t32);
            tvR19.setText(R.string.t33);
        }
        tvR11.setVisibility(View.VISIBLE);
        tvR12.setVisibility(View.VISIBLE);
        tvR19.setVisibility(View.VISIBLE);
        btnRules.setImageResource(R.drawable.btnrules2);
        llrules.setVisibility(View.VISIBLE);
    }
    /**
     * Opens the settings panel with the timer paused and fresh listeners bound to the size slider
     * and the three toggle rows.
     */
    public void onClickSettings(View view) {
        zvukClick();
        running = false;
        clearUI();
        btnSettings.setImageResource(R.drawable.btnsettings2);
        llsettings.setVisibility(View.VISIBLE);
        // Snapshots of the current values, compared by clearUI when the panel closes.
        helper0 = helper;
        myZvuk0 = myZvuk;
        myVibrator0 = myVibrator;
        seektv1.setText(getString(R.string.t11) + " " + fox_w0 + " * " + fox_w0);
        // The slider's progress is the size minus 5, so a stored size of 8 puts it at 3.
        seekBar1.setProgress(fox_w0 - 5);
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {}
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                zvukClick();
                // Moving the slider changes only fox_w0, for example progress 2 gives a 7 * 7
                // board; the board on screen keeps fox_w until the next new game.
                fox_w0 = progress + 5;
                seektv1.setText(getString(R.string.t11) + " " + fox_w0 + " * " + fox_w0);
            }
        });

        if (helper) {
            ivFlag.setBackgroundResource(R.drawable.flagon);
        }
        else {
            ivFlag.setBackgroundResource(R.drawable.flagoff);
        }
        if (myZvuk) {
            ivFlag2.setBackgroundResource(R.drawable.flagon);
        }
        else {
            ivFlag2.setBackgroundResource(R.drawable.flagoff);
        }
        if (myVibrator) {
            ivFlag3.setBackgroundResource(R.drawable.flagon);
        }
        else {
            ivFlag3.setBackgroundResource(R.drawable.flagoff);
        }

        // Each row flips its setting and icon at once; the change is saved later by clearUI.
        llP.setOnClickListener(v -> {
            zvukClick();
            if (!helper) {
                helper = true;
                ivFlag.setBackgroundResource(R.drawable.flagon);
            }
            else {
                helper = false;
                ivFlag.setBackgroundResource(R.drawable.flagoff);
            }
        });
        llP2.setOnClickListener(v -> {
            zvukClick();
            if (!myZvuk) {
                myZvuk = true;
                ivFlag2.setBackgroundResource(R.drawable.flagon);
            }
            else {
                myZvuk = false;
                ivFlag2.setBackgroundResource(R.drawable.flagoff);
            }
        });
        llP3.setOnClickListener(v -> {
            zvukClick();
            if (!myVibrator) {
                myVibrator = true;
                ivFlag3.setBackgroundResource(R.drawable.flagon);
            }
            else {
                myVibrator = false;
                ivFlag3.setBackgroundResource(R.drawable.flagoff);
            }
        });
    }
    /**
     * Opens the store page through a market URI; on a device with nothing to handle that URI the
     * exception is caught and the tap does nothing more.
     */
    public void onClickRate(View view) {
        zvukClick();
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse("market://details?id=com.example.foxgame"));
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e) {
        }
    }
    /**
     * Shares a store link as plain text through the system chooser.
     */
    public void onClickShare(View view) {
        zvukClick();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.example.foxgame";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AndroidSolved");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    /**
     * Each mode button switches from the menu layer to the game layer, records the mode and starts
     * a fresh board; only the mode number differs between the three.
     */
    public void onClickGame1(View view) {
        zvukClick();
        llmenu.setVisibility(View.INVISIBLE);
        llmain.setVisibility(View.VISIBLE);
        type_game = 1;
        startNewGame();
    }
    public void onClickGame2(View view) {
        zvukClick();
        llmenu.setVisibility(View.INVISIBLE);
        llmain.setVisibility(View.VISIBLE);
        type_game = 2;
        startNewGame();
    }
    public void onClickGame3(View view) {
        zvukClick();
        llmenu.setVisibility(View.INVISIBLE);
        llmain.setVisibility(View.VISIBLE);
        type_game = 3;
        startNewGame();
    }
    /**
     * A fresh or finished game restarts at once; a game in progress is paused and the player is
     * asked first.
     */
    public void onClickNewGame(View view) {
        zvukClick();
        clearUI();
        if (gameOver || (fox_kol_clic == 0 && fox_kol_metka == 0)) {
            startNewGame();
        }
        else {
            btnNewGame.setImageResource(R.drawable.btnrestart2);
            running = false;
            dialogNewGame();
        }
    }
    /**
     * Confirmation for dropping the current game. It sets showMiniRules so that a reveal finishing
     * behind it does not start the timer.
     */
    void dialogNewGame() {
        showMiniRules = true;
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                        SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message2kn);
        dialog.getWindow().getDecorView().getBackground().setAlpha(0);
        TextView tvMessage1 = dialog.findViewById(R.id.tvMessage1);
        tvMessage1.setText(R.string.t43);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        tv1.setText(R.string.t44);
        // Confirming clears showMiniRules before startNewGame, which may set it again if that
        // mode's rules dialog is to be shown.
        tv1.setOnClickListener(view -> {
            zvukClick();
            dialog.dismiss();
            showMiniRules = false;
            startNewGame();
        });
        TextView tv2 = dialog.findViewById(R.id.tv2);
        // Declining restores the restart and home buttons and resumes the timer only if the round
        // was still being played.
        tv2.setOnClickListener(view -> {
            zvukClick();
            dialog.dismiss();
            btnNewGame.setClickable(true);
            btnNewGame.setImageResource(R.drawable.btnrestart);
            btnHome.setImageResource(R.drawable.btnexit2);
            showMiniRules = false;
            if (!gameOver) {
                Log.d("MyApp", "running в dialogNewGame");
                running = true;
            }
        });
        dialog.show();
    }
    /**
     * Switches between open mode and mark mode and stores the choice at once in its own
     * preferences file, which onResume reads back.
     */
    public void onClicks(View view) {
        zvukClick();
        if (clicks) {
            ivClicks.setBackgroundResource(R.drawable.mode1);
            clicks = false;
        }
        else {
            ivClicks.setBackgroundResource(R.drawable.mode0);
            clicks = true;
        }
        sPref = getSharedPreferences("clicks",MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("clicks", clicks);
        ed.apply();
    }
    /**
     * Sets up a new round: timer stopped and shown as 00:00, size taken from settings, fox count
     * drawn, counters reset, board built and the reveal started. The mode's rules dialog follows
     * unless the player has turned it off.
     */
    public void startNewGame() {
        running = false;
        tvTime.setText("00:00");
        int rnd;
        // Both dimensions take the size chosen in settings, so the board is always square.
        fox_h =  fox_w = fox_w0;
        // rnd is 0 to 4, so the fox count runs from width minus 2 to width plus 2: a 5 * 5 board
        // hides 3 to 7 foxes and a 10 * 10 board 8 to 12.
        rnd = (int) (Math.random() * 5);
        fox_kol_maxG = fox_w - 2 + rnd;

        gameOver = false;
        game = new Game();
        buildGameBoard();
        fox_kol_open = 0;
        fox_kol_clic = 0;
        fox_kol_metka = 0;
        tvFoxs.setText(Integer.toString(fox_kol_open) + "/" + fox_kol_maxG);
        tvClicks.setText(Integer.toString(fox_kol_clic));
        // The board views must exist before openBoard, which paints them, and the counters must be
        // zero before it, since mode 1 counts its pre-opened foxes into fox_kol_open.
        game.start(fox_h, fox_w, fox_kol_maxG, type_game);
        // The restart button stays disabled until the reveal animation finishes and openBoard
        // enables it again.
        btnNewGame.setClickable(false);
        btnNewGame.setImageResource(R.drawable.btnrestart2);
        btnHome.setImageResource(R.drawable.btnexit);
        openBoard();

        // Seconds reset after openBoard has been started, while running is still false, so nothing
        // is counted before play begins.
        seconds=0;
        if (type_game == 1) {
            // Each mode has the same dialog with its own title, two rule texts and its own noRules
            // flag; the three branches differ only in those resources and that flag.
            if (!noRules1) {
                showMiniRules = true;
                Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                                SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.message_rules1);
                dialog.getWindow().getDecorView().getBackground().setAlpha(0);

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                tvTitle.setText(R.string.t04);
                TextView tvMessage1 = dialog.findViewById(R.id.tvMessage1);
                tvMessage1.setText(R.string.t27);
                TextView tvMessage2 = dialog.findViewById(R.id.tvMessage2);
                tvMessage2.setText(R.string.t29);
                ImageView ivFlag = dialog.findViewById(R.id.ivFlag);
                // The flag always starts off here, because the dialog is only shown while this
                // mode's noRules value is false.
                ivFlag.setBackgroundResource(R.drawable.flagoff);
                ivFlag.setOnClickListener(view -> {
                    zvukClick();
                    if (!noRules1) {
                        noRules1 = true;
                        ivFlag.setBackgroundResource(R.drawable.flagon);
                    } else {
                        noRules1 = false;
                        ivFlag.setBackgroundResource(R.drawable.flagoff);
                    }
                });
                TextView tvFlag = dialog.findViewById(R.id.tvFlag);
                tvFlag.setOnClickListener(view -> {
                    zvukClick();
                    if (!noRules1) {
                        noRules1 = true;
                        ivFlag.setBackgroundResource(R.drawable.flagon);
                    } else {
                        noRules1 = false;
                        ivFlag.setBackgroundResource(R.drawable.flagoff);
                    }
                });
                TextView tv1 = dialog.findViewById(R.id.tv1);
                // Closing the rules starts the timer. The setting is saved only when the player
                // ticked the flag, and saveSettings then also writes the other settings as they
                // stand.
                tv1.setOnClickListener(view -> {
                    zvukClick();
                    dialog.dismiss();
                    if (noRules1) saveSettings();
                    showMiniRules = false;
                    Log.d("MyApp", "running в startNewGame 1");
                    running = true;
                });

                // The dialog window is widened to the full screen width by copying its attributes
                // and replacing only the width.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);

                dialog.show();
            }
        }
        else if (type_game == 2) {
            if (!noRules2) {
                showMiniRules = true;
                Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                                SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.message_rules1);
                dialog.getWindow().getDecorView().getBackground().setAlpha(0);

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                tvTitle.setText(R.string.t05);
                TextView tvMessage1 = dialog.findViewById(R.id.tvMessage1);
                tvMessage1.setText(R.string.t30);
                TextView tvMessage2 = dialog.findViewById(R.id.tvMessage2);
                tvMessage2.setText(R.string.t31);
                ImageView ivFlag = dialog.findViewById(R.id.ivFlag);
                ivFlag.setBackgroundResource(R.drawable.flagoff);
                ivFlag.setOnClickListener(view -> {
                    zvukClick();
                    if (!noRules2) {
                        noRules2 = true;
                        ivFlag.setBackgroundResource(R.drawable.flagon);
                    } else {
                        noRules2 = false;
                        ivFlag.setBackgroundResource(R.drawable.flagoff);
                    }
                });
                TextView tvFlag = dialog.findViewById(R.id.tvFlag);
                tvFlag.setOnClickListener(view -> {
                    zvukClick();
                    if (!noRules2) {
                        noRules2 = true;
                        ivFlag.setBackgroundResource(R.drawable.flagon);
                    } else {
                        noRules2 = false;
                        ivFlag.setBackgroundResource(R.drawable.flagoff);
                    }
                });
                TextView tv1 = dialog.findViewById(R.id.tv1);
                tv1.setOnClickListener(view -> {
                    zvukClick();
                    dialog.dismiss();
                    if (noRules2) saveSettings();
                    showMiniRules = false;
                    Log.d("MyApp", "running в startNewGame 2");
                    running = true;
                });

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);

                dialog.show();
            }
        }
        else if (type_game == 3) {
            if (!noRules3) {
                showMiniRules = true;
                Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                                SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.message_rules1);
                dialog.getWindow().getDecorView().getBackground().setAlpha(0);

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                tvTitle.setText(R.string.t06a);
                TextView tvMessage1 = dialog.findViewById(R.id.tvMessage1);
                tvMessage1.setText(R.string.t32);
                TextView tvMessage2 = dialog.findViewById(R.id.tvMessage2);
                tvMessage2.setText(R.string.t33);
                ImageView ivFlag = dialog.findViewById(R.id.ivFlag);
                ivFlag.setBackgroundResource(R.drawable.flagoff);
                ivFlag.setOnClickListener(view -> {
                    zvukClick();
                    if (!noRules3) {
                        noRules3 = true;
                        ivFlag.setBackgroundResource(R.drawable.flagon);
                    } else {
                        noRules3 = false;
                        ivFlag.setBackgroundResource(R.drawable.flagoff);
                    }
                });
                TextView tvFlag = dialog.findViewById(R.id.tvFlag);
                tvFlag.setOnClickListener(view -> {
                    zvukClick();
                    if (!noRules3) {
                        noRules3 = true;
                        ivFlag.setBackgroundResource(R.drawable.flagon);
                    } else {
                        noRules3 = false;
                        ivFlag.setBackgroundResource(R.drawable.flagoff);
                    }
                });
                TextView tv1 = dialog.findViewById(R.id.tv1);
                tv1.setOnClickListener(view -> {
                    zvukClick();
                    dialog.dismiss();
                    if (noRules3) saveSettings();
                    showMiniRules = false;
                    Log.d("MyApp", "running в startNewGame 3");
                    running = true;
                });
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);

                dialog.show();
            }
        }
    }
    /**
     * Plays the opening animation for a new board and enables play when it ends. Mode 3 sweeps
     * every cell in turn; modes 1 and 2 open random cells until a target count is reached.
     */
    void openBoard() {
        // A reveal still running for an earlier game is dropped, so it cannot paint this board.
        handler2.removeCallbacksAndMessages(null);
        handler3.removeCallbacksAndMessages(null);
        // Mode 3 first paints every cell sell2, then recolours them to sell3 one at a time, 15 ms
        // apart.
        if (type_game == 3) {
            for (int i = 0; i < fox_h; i++) {
                for (int j = 0; j < fox_w; j++) {
                    TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
                    TextView btn = (TextView) tableRow.getChildAt(j);
                    btn.setBackgroundResource(R.drawable.sell2);
                }
            }
            // The sweep walks along a row using kol_start3x and moves to the next row using
            // kol_start3y; a 5 * 5 board takes 25 steps, about 375 ms.
            kol_start3x = 0;
            kol_start3y = 0;
            handler3.postDelayed(  new Runnable() {
                @Override public void run() {
                    TableRow tableRow = (TableRow) tableLayout.getChildAt(kol_start3y);
                    TextView btn = (TextView) tableRow.getChildAt(kol_start3x);
                    btn.setBackgroundResource(R.drawable.sell3);
                    kol_start3x++;
                    // Once the column index reaches the side length it wraps to 0 and the row
                    // index moves on.
                    if (kol_start3x == fox_h) {
                        kol_start3x = 0;
                        kol_start3y++;
                    }
                    // The loop stops when the row index passes the last row, which ends the sweep
                    // after the last cell.
                    if (kol_start3x < fox_h && kol_start3y < fox_w) {
                        handler3.postDelayed( this,15 );
                    }
                    else {
                        // The end of the reveal closes any panels, re-enables restart, gives the
                        // start vibration and starts the timer unless a dialog still holds it.
                        clearUI();
                        btnNewGame.setClickable(true);
                        btnNewGame.setImageResource(R.drawable.btnrestart);
                        btnHome.setImageResource(R.drawable.btnexit2);
                        vibrateStart();
                        // If a rules or new-game dialog is open, the timer is left for that
                        // dialog's button to start.
                        if (!showMiniRules) {
                            Log.d("MyApp", "running в openBoard()");
                            running = true;
                        }
                    }

                }
            }, 0);
        }
        else {
            // The current game is captured, so a runnable still queued refers to the game it was
            // posted for.
            Game g = game;
            kol_open_start = 0;
            if (type_game == 1) {
                // Mode 1 opens foxes at random until all but one are found; with 5 foxes, 4 are
                // shown and kol_open_start starts at 4. Random picks that land on other cells are
                // simply tried again.
                while (fox_kol_open < fox_kol_maxG - 1) {
                    int x = (int) (Math.random() * fox_w);
                    int y = (int) (Math.random() * fox_h);
                    //open not opened fox cell
                    if (!g.getClicked(x, y) && g.getFox(x, y) == 1)
                    {
                        TableRow tableRow = (TableRow) tableLayout.getChildAt(x);
                        TextView btn = (TextView) tableRow.getChildAt(y);
                        btn.setBackgroundResource(R.drawable.fox);
                        fox_kol_open++;
                        kol_open_start++;
                        g.click(x, y, helper);
                    }
                }
                tvFoxs.setText(Integer.toString(fox_kol_open) + "/" + fox_kol_maxG);
            }

            // Each 15 ms tick tries one random cell and opens it only if it is unopened and holds
            // no fox, showing its number; a miss just waits for the next tick.
            handler2.postDelayed(  new Runnable() {
                @Override public void run() {
                    int x = (int) (Math.random() * fox_w);
                    int y = (int) (Math.random() * fox_h);
                    //open not opened empty cell
                    if (!g.getClicked(x, y) && g.getFox(x, y) != 1)
                    {
                        TableRow tableRow = (TableRow) tableLayout.getChildAt(x);
                        TextView btn = (TextView) tableRow.getChildAt(y);
                        btn.setBackgroundResource(R.drawable.sell1);
                        btn.setText(Integer.toString(g.getKolFox(x, y)));
                        kol_open_start++;
                        g.click(x, y, helper);
                    }
                    // Mode 2 opens extra cells when there are more than 7 foxes: 11 foxes give 4
                    // more, and fewer than 7 give none.
                    int kol_bonus = 0;
                    if (type_game == 2) {
                        kol_bonus = fox_kol_maxG - 7;
                        if (kol_bonus < 0) kol_bonus = 0;
                    }
                    // Target count of opened cells is half the board plus one side plus the bonus.
                    // A 5 * 5 board gives 25 / 2 = 12, plus 5, so 17; in mode 1 the pre-opened
                    // foxes count toward it.
                    if (kol_open_start < fox_h * fox_w / 2 + fox_h + kol_bonus) {
                        handler2.postDelayed( this,15 );
                    }
                    else {
                        clearUI();
                        btnNewGame.setClickable(true);
                        btnNewGame.setImageResource(R.drawable.btnrestart);
                        btnHome.setImageResource(R.drawable.btnexit2);
                        vibrateStart();
                        if (!showMiniRules) {
                            Log.d("MyApp", "running в openBoard()");
                            running = true;
                        }
                    }

                }
            }, 0);
        }
    }
    /**
     * Runs once per round when the last fox is found: stops the timer, shows the result dialog
     * with clicks, time or fox count and a score from 0 to 1000, then updates the best result,
     * game counts and achievement counters.
     */
    private void gameOver() {
        // Guarded by gameOver so that further clicks after the last fox cannot show a second
        // dialog or count the round twice.
        if (!gameOver) {
            zvukOpenWindow();
            gameOver = true;
            running = false;
            Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                            SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // Unlike the other dialogs this one is left cancelable, so it can be closed without
            // using either button.
            dialog.setContentView(R.layout.message_gameover);
            dialog.getWindow().getDecorView().getBackground().setAlpha(0);
            TextView tvMessage0 = dialog.findViewById(R.id.tvMessage0);
            TextView tvMessage1 = dialog.findViewById(R.id.tvMessage1);
            TextView tvMessage2 = dialog.findViewById(R.id.tvMessage2);
            TextView tvMessage3 = dialog.findViewById(R.id.tvMessage3);
            tvMessage1.setText(getString(R.string.t34) + fox_kol_clic);
            // Hours are dropped: 3725 seconds leaves 125, shown as 02:05.
            int minutes = (seconds % 3600) / 60;
            int secs = seconds % 60;
            String timeString = String.format(Locale.getDefault(),
                    "%02d:%02d", minutes, secs);
            // Modes 1 and 2 report the elapsed time; mode 3 reports the fox count instead.
            if (type_game == 1 || type_game == 2) {
                tvMessage2.setText(getString(R.string.t35) + " " + timeString);
            } else {
                tvMessage2.setText(getString(R.string.t36) + " " + fox_kol_maxG);
            }
            int delta = 0;
            int score = 0;
            int res_delta = 0;
            // The board area and half of it, used as cell totals by all three formulas; for a 5 *
            // 5 board they are 25 and 12.
            int fox_kol_max = fox_h * fox_h;
            int fox_kol_maxEmpty = fox_h * fox_h / 2;
            // Large boards with many foxes earn extra allowed seconds: 10 * 10 with 12 foxes gives
            // (12 + 10 - 12) * 5 = 50, while 5 * 5 with 5 foxes gives a negative value, clamped to
            // 0.
            int bonus = (fox_kol_maxG + fox_h - 12) * 5;
            if (bonus < 0) bonus = 0;
            Log.d("MyApp", "plus = " + bonus);
            if (type_game == 1) {
                tvMessage0.setText(R.string.t37);
                // Mode 1 time penalty: seconds beyond the bonus and the expected reveal time,
                // times 5. On 5 * 5 with no bonus, 20 seconds gives (20 - 0 - 7) * 5 = 65.
                delta = (seconds - bonus - (fox_kol_maxEmpty - fox_h)) * 5;
                Log.d("MyApp", "delta = " + delta);
                // Each click after the first costs 1000 divided by the cells left unknown; on 5 *
                // 5 with 5 foxes that is 1000 / 8 = 125, so 3 clicks score 750, which with the 65
                // penalty above gives 685.
                score = 1000 - ((1000/(fox_kol_max-fox_kol_maxEmpty - fox_kol_maxG)) * (fox_kol_clic - 1));
            }
            else if (type_game == 2) {
                tvMessage0.setText(R.string.t42);
                // Mode 2 penalty is half the seconds beyond twice the bonus and half the board: 5
                // * 5, 30 seconds, no bonus gives (30 - 12) / 2 = 9.
                delta = (seconds - bonus *2 - fox_kol_maxEmpty)/2;
                Log.d("MyApp", "delta = " + delta);
                // Every click beyond the fox count costs the same step as in mode 1: 7 clicks for
                // 5 foxes gives 1000 - 125 * 2 = 750, final 741.
                score = 1000 - ((1000/(fox_kol_max - fox_kol_maxEmpty - fox_kol_maxG)) *
                        (fox_kol_clic - fox_kol_maxG));
            }
            else {
                tvMessage0.setText(R.string.t42);
                // Mode 3 allows more time without the helper: on 5 * 5 the allowance is 12 seconds
                // with it and 50 without. The score step is 1000 / (25 - 5 - 5) = 66, so 15 clicks
                // with 5 foxes give 1000 - 66 * 5 = 670.
                if (helper) delta = seconds - fox_kol_max/2;
                else delta = seconds - fox_kol_max*2;
                score = 1000 - ((1000/(fox_kol_max - fox_kol_maxG - fox_h)) *
                        (fox_kol_clic - fox_kol_maxG - fox_h));
            }
            // Negative penalties become 0, and the final result is held between 0 and 1000.
            if (delta < 0) delta = 0;
            res_delta = score - delta;
            if (res_delta < 0) res_delta = 0;
            if (res_delta > 1000) res_delta = 1000;
            // Opening every cell of the board scores 0 whatever the formula gave.
            if (fox_kol_clic == fox_h * fox_h) res_delta = 0;


            tvMessage3.setText(Integer.toString(res_delta));

            TextView tv1 = dialog.findViewById(R.id.tv1);
            // Play again starts the next round before closing this dialog.
            tv1.setOnClickListener(view1 -> {
                zvukClick();
                startNewGame();
                dialog.dismiss();
            });
            TextView tv2 = dialog.findViewById(R.id.tv2);
            tv2.setOnClickListener(view2 -> {
                zvukClick();
                dialog.dismiss();
            });

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();


            // Results are filed under mode and size, for example sb15 for mode 1 on 5 * 5, the
            // same keys updateStat reads and the clearing dialog resets.
            sPref = getSharedPreferences("massivStat",MODE_PRIVATE);
            //save statystika
            String filedname = "sb" + type_game + fox_w;
            SharedPreferences.Editor ed = sPref.edit();
            int saved = sPref.getInt(filedname, 0);
            // Only a strictly higher score replaces the best, and it brings its detail and time
            // with it: the click count in mode 1, foxes / clicks in the other modes.
            if (saved < res_delta) {
                ed.putInt(filedname, res_delta);
                filedname = "sh" + type_game + fox_w;
                if (type_game == 1) ed.putString(filedname, fox_kol_clic + "");
                else ed.putString(filedname, fox_kol_maxG + " / " + fox_kol_clic);
                filedname = "sf" + type_game + fox_w;
                ed.putString(filedname, timeString);
            }
            // The per-mode finished-game count is raised for every round, whatever the score.
            filedname = "skol" + type_game;
            saved = sPref.getInt(filedname, 0);
            ed.putInt(filedname, saved +1);
            ed.apply();
            // A separate achievements file keeps running totals: mode 1 adds one fox per round and
            // the other modes add the whole fox count.
            SharedPreferences sPref2 = getSharedPreferences("massivAch",MODE_PRIVATE);
            ed = sPref2.edit();
            saved = sPref2.getInt("kolfox", 0);
            if (type_game == 1) {
                ed.putInt("kolfox", saved +1);
            }
            else {
                ed.putInt("kolfox", saved + fox_kol_maxG);
            }
            if (type_game == 1) {
                saved = sPref2.getInt("kolgame1", 0);
                // A zero or absent game counter is seeded from the skol count in the statistics
                // file, which already holds this game.
                if (saved == 0) saved = sPref.getInt("skol1", 0) - 1;
                ed.putInt("kolgame1", saved + 1);
                // A mode 1 round finished with a single click is also counted under kolgame1super.
                if (fox_kol_clic == 1) {
                    saved = sPref2.getInt("kolgame1super", 0);
                    ed.putInt("kolgame1super", saved + 1);
                }
            }
            else if (type_game == 2) {
                saved = sPref2.getInt("kolgame2", 0);
                if (saved == 0) saved = sPref.getInt("skol2", 0) - 1;
                ed.putInt("kolgame2", saved + 1);
                // In mode 2 a round finished with no click wasted, one click per fox, is counted
                // under kolgame2super.
                if (fox_kol_clic == fox_kol_maxG) {
                    saved = sPref2.getInt("kolgame2super", 0);
                    ed.putInt("kolgame2super", saved + 1);
                }
            }
            else if (type_game == 3) {
                saved = sPref2.getInt("kolgame3", 0);
                if (saved == 0) saved = sPref.getInt("skol3", 0) - 1;
                ed.putInt("kolgame3", saved + 1);
            }
            ed.apply();
        }
    }

    /**
     * The timer state is kept before stopping it, so leaving the app does not count seconds.
     */
    @Override
    protected void onPause() {
        Log.d("MyApp", "onPause");
        super.onPause();
        wasRunning = running;
        running = false;
    }
    /**
     * Resumes counting only if it was counting before the pause, then reloads the tap mode and
     * shows its icon, so the stored mode wins over the field's default.
     */
    @Override
    protected void onResume() {
        Log.d("MyApp", "onResume");
        super.onResume();
        if (wasRunning) {
            Log.d("MyApp", "running в onResume");
            running = true;
        }
        sPref = getSharedPreferences("clicks",MODE_PRIVATE);
        if (sPref.contains("clicks")) {
            clicks = sPref.getBoolean("clicks",true);
        }
        if (clicks) {
            ivClicks.setBackgroundResource(R.drawable.mode0);
        }
        else {
            ivClicks.setBackgroundResource(R.drawable.mode1);
        }
    }
    /**
     * The sound pool is released here; the timer loop stops re-posting once isDestroyed returns
     * true.
     */
    @Override
    protected void onDestroy() {
        msoundPool.release();
        super.onDestroy();
    }
    /**
     * Immersive flags can be cleared when the window loses focus, so they are set again each time
     * focus comes back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("MyApp", "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar(); // Устанавливаем флаги при возвращении в приложение
        }
    }
    /**
     * Binds the views, loads settings, sets up back handling, sounds and the one-second timer
     * loop, and starts on the menu layer with the game layer hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive mode is requested before the layout is set and again from
        // onWindowFocusChanged.
        hideNavigationBar();
        setContentView(R.layout.activity_main);
        btnHome0 = findViewById(R.id.btnHome0);
        btnRules0 = findViewById(R.id.btnRules0);
        btnStat0 = findViewById(R.id.btnStat0);
        llstat0 = findViewById(R.id.llstat0);
        llmenu = findViewById(R.id.llmenu);
        llmenu.setVisibility(View.VISIBLE);
        llmain = findViewById(R.id.llmain);
        llmain.setVisibility(View.INVISIBLE);

        llrules = findViewById(R.id.llrules);
        llsettings = findViewById(R.id.llsettings);

        btnHome = findViewById(R.id.btnHome);
        btnSettings = findViewById(R.id.btnSettings);
        btnRules = findViewById(R.id.btnRules);
        btnNewGame = findViewById(R.id.btnNewGame);

        ivClicks = findViewById(R.id.ivClicks);
        tvFoxs = findViewById(R.id.tvFoxs);
        tvTime = findViewById(R.id.tvTime);
        tvClicks = findViewById(R.id.tvClicks);
        tableLayout = findViewById(R.id.tableLayout);

        // Settings must load before fox_w0 is set, so the stored size becomes the size used by the
        // first new game.
        loadSettings();
        fox_w0 = fox_w;

        // While enabled, this callback takes over the back key: on the menu it closes the
        // activity, and anywhere else back does nothing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (llmain.getVisibility() != View.VISIBLE && llmenu.getVisibility() == View.VISIBLE) {
                    zvukClick();
                    finish();
                }
            }
        };
        MainActivity.this.getOnBackPressedDispatcher().addCallback(MainActivity.this, callback);

        //sound settings start
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Up to three sounds can play at once; a fourth would stop the lowest-priority stream
        // playing.
        msoundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(3)
                .build();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Sound ids are kept for the play helpers; loading is asynchronous, so a sound played
        // right after start-up may not be ready yet.
        zvukClick = msoundPool.load(this, R.raw.click, 2);
        zvukClickGame = msoundPool.load(this, R.raw.clickgame, 2);
        zvukClickLong = msoundPool.load(this, R.raw.clicklong, 2);
        zvukOpenWindow = msoundPool.load(this, R.raw.openwindow, 2);
        //sound settings stop

        final Handler handler = new Handler();
        // Posted once here and re-posted by itself, so a single loop shared by every game drives
        // the timer label.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Minutes and seconds are read before the increment, so the label shows the value
                // from the previous tick. The loop re-posts itself every 1000 ms for the life of
                // the activity, and only counts while running is true.
                int minutes = (seconds%3600)/60;
                int secs = seconds%60;
                if (running) {
                    seconds++;
                }
                String timeString = String.format(Locale.getDefault(),"%02d:%02d", minutes, secs);
                tvTime.setText(timeString);
                if (!isDestroyed()) handler.postDelayed(this, 1000);
            }
        });

        // Statistics rows: sb, sh and sf are mode 1 columns, tb, th and tf mode 2, and ab, ah and
        // af mode 3, each numbered by board size.
        tvR11 = findViewById(R.id.tvR11);
        tvR12 = findViewById(R.id.tvR12);
        tvR19 = findViewById(R.id.tvR19);
        sb5 = findViewById(R.id.sb5);
        sh5 = findViewById(R.id.sh5);
        sf5 = findViewById(R.id.sf5);
        sb6 = findViewById(R.id.sb6);
        sh6 = findViewById(R.id.sh6);
        sf6 = findViewById(R.id.sf6);
        sb7 = findViewById(R.id.sb7);
        sh7 = findViewById(R.id.sh7);
        sf7 = findViewById(R.id.sf7);
        sb8 = findViewById(R.id.sb8);
        sh8 = findViewById(R.id.sh8);
        sf8 = findViewById(R.id.sf8);
        sb9 = findViewById(R.id.sb9);
        sh9 = findViewById(R.id.sh9);
        sf9 = findViewById(R.id.sf9);
        sb10 = findViewById(R.id.sb10);
        sh10 = findViewById(R.id.sh10);
        sf10 = findViewById(R.id.sf10);

        tb5 = findViewById(R.id.tb5);
        th5 = findViewById(R.id.th5);
        tf5 = findViewById(R.id.tf5);
        tb6 = findViewById(R.id.tb6);
        th6 = findViewById(R.id.th6);
        tf6 = findViewById(R.id.tf6);
        tb7 = findViewById(R.id.tb7);
        th7 = findViewById(R.id.th7);
        tf7 = findViewById(R.id.tf7);
        tb8 = findViewById(R.id.tb8);
        th8 = findViewById(R.id.th8);
        tf8 = findViewById(R.id.tf8);
        tb9 = findViewById(R.id.tb9);
        th9 = findViewById(R.id.th9);
        tf9 = findViewById(R.id.tf9);
        tb10 = findViewById(R.id.tb10);
        th10 = findViewById(R.id.th10);
        tf10 = findViewById(R.id.tf10);

        ab5 = findViewById(R.id.ab5);
        ah5 = findViewById(R.id.ah5);
        af5 = findViewById(R.id.af5);
        ab6 = findViewById(R.id.ab6);
        ah6 = findViewById(R.id.ah6);
        af6 = findViewById(R.id.af6);
        ab7 = findViewById(R.id.ab7);
        ah7 = findViewById(R.id.ah7);
        af7 = findViewById(R.id.af7);
        ab8 = findViewById(R.id.ab8);
        ah8 = findViewById(R.id.ah8);
        af8 = findViewById(R.id.af8);
        ab9 = findViewById(R.id.ab9);
        ah9 = findViewById(R.id.ah9);
        af9 = findViewById(R.id.af9);
        ab10 = findViewById(R.id.ab10);
        ah10 = findViewById(R.id.ah10);
        af10 = findViewById(R.id.af10);

        tvskol1 = findViewById(R.id.tvskol1);
        tvskol2 = findViewById(R.id.tvskol2);
        tvskol3 = findViewById(R.id.tvskol3);

        seektv1 = findViewById(R.id.seektv1);
        seekBar1 = findViewById(R.id.seekBar1);

        ivFlag = findViewById(R.id.ivFlag);
        ivFlag2 = findViewById(R.id.ivFlag2);
        ivFlag3 = findViewById(R.id.ivFlag3);
        llP = findViewById(R.id.llP);
        llP2 = findViewById(R.id.llP2);
        llP3 = findViewById(R.id.llP3);

    }

    /**
     * Requests an in-app review after more than 10 finished games across all modes, for example 4
     * + 4 + 3 = 11, unless one has already run.
     */
    void showDialogRate() {
        int kol_skol;
        sPref = getSharedPreferences("needRate", MODE_PRIVATE);
        // A stored needRate of -1 means the review flow has already run; a missing key or any
        // other value allows another attempt.
        if (!sPref.contains("needRate") || sPref.getInt("needRate", 0) != -1) {
            sPref = getSharedPreferences("massivStat", MODE_PRIVATE);
            kol_skol = 0;
            if (sPref.contains("skol1")) {
                kol_skol = sPref.getInt("skol1", 0);
            }
            if (sPref.contains("skol2")) {
                kol_skol += sPref.getInt("skol2", 0);
            }
            if (sPref.contains("skol3")) {
                kol_skol += sPref.getInt("skol3", 0);
            }
            // The review is only requested when the request task succeeds; on failure nothing is
            // stored, so the next visit to the menu tries again.
            if (kol_skol > 10) {
                ReviewManager manager = ReviewManagerFactory.create(this);
                manager.requestReviewFlow().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        manager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(task2 -> {
                            // once the review flow has run, don't ask again
                            sPref = getSharedPreferences("needRate", MODE_PRIVATE);
                            SharedPreferences.Editor ed = sPref.edit();
                            ed.putInt("needRate", -1);
                            ed.apply();
                        });
                    }
                });
            }
        }
    }

    /**
     * Hides the navigation bar with sticky immersive mode, so a swipe shows it only for a moment
     * before it hides again.
     */
    private void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // Hide Navigation Bar
    }
}
