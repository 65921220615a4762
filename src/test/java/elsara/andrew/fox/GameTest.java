/*
 * Checks Game on its own. start places a given number of foxes and, for each cell, counts the
 * foxes on its row, its column and its two diagonals. click with the helper flag opens lines only
 * in type 3, and long_click toggles a mark. onLines is the test's own model of those lines, and
 * fox finds the first fox in row order.
 */
package elsara.andrew.fox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game's own rules, called the way MainActivity calls them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * True when (i, j) shares with (x, y) the row, the column, the diagonal where i - j is
     * constant or the one where i + j is constant; the cell itself always passes.
     */
    private static boolean onLines(int x, int y, int i, int j) {
        return i == x || j == y || i - j == x - y || i + j == x + y;
    }

    /**
     * Returns the first fox in row order and fails if start placed none.
     */
    private static int[] fox(Game game, int n) {
        for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) if (game.getFox(i, j) == 1) return new int[] {i, j};
        throw new AssertionError("no fox");
    }

    @Test
    public void startPlacesTheFoxesAndCountsThemOnEachCellsLines() {
        Game game = new Game();
        // A 7 by 7 board with 9 foxes, type 1.
        game.start(7, 7, 9, 1);
        int foxes = 0;
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 7; y++) {
                foxes += game.getFox(x, y);
                int count = 0;
                // The expected count includes the cell's own fox, since onLines holds for the cell
                // itself.
                for (int i = 0; i < 7; i++) for (int j = 0; j < 7; j++) if (onLines(x, y, i, j)) count += game.getFox(i, j);
                assertEquals("count at " + x + "," + y, count, game.getKolFox(x, y));
                assertFalse(game.getClicked(x, y));
            }
        }
        assertEquals(9, foxes);
        // a full board: the centre sees its row, column and both diagonals, the corner one diagonal
        game.start(5, 5, 25, 2);
        // With every cell a fox, the centre sees 5 + 5 + 5 + 5 cells less 3 repeats of itself,
        // which is 17; the corner's anti-diagonal is only itself, so 5 + 5 + 5 + 1 - 3 gives 13.
        assertEquals(17, game.getKolFox(2, 2));
        assertEquals(13, game.getKolFox(0, 0));
    }

    /** In type 3 with the helper, a clicked cell whose lines hold no unfound fox opens them all, each reported once. */
    @Test
    public void helperOpensTheLinesOfACellWithNoUnfoundFox() {
        Game game = new Game();
        // Type 3 with a single fox.
        game.start(5, 5, 1, 3);
        int[] f = fox(game, 5);
        int cx = -1, cy = -1, nx = -1, ny = -1;
        // After the scan, (cx, cy) is the last cell in row order that lies off the fox's lines,
        // and (nx, ny) is the last empty cell on them.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (!onLines(f[0], f[1], i, j)) { cx = i; cy = j; }
                else if (game.getFox(i, j) == 0) { nx = i; ny = j; }
            }
        }
        // a cell that sees the fox opens nothing while the fox is hidden
        game.click(nx, ny, true);
        for (int i = 0; i < 5; i++) for (int j = 0; j < 5; j++) assertFalse(game.getOpen1(i, j));

        // The off-line cell sees no hidden fox, so all its lines open except the cell itself and
        // the already clicked (nx, ny).
        game.click(cx, cy, true);
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                boolean opens = onLines(cx, cy, i, j) && !(i == cx && j == cy) && !(i == nx && j == ny);
                assertEquals(i + "," + j, opens, game.getOpen1(i, j));
                // A second read must be false, so getOpen1 reports each opened cell only once.
                assertFalse("reported twice", game.getOpen1(i, j));
            }
        }
        assertTrue(game.getClicked(cx, cy));

        // once the fox is found, the earlier cell that saw it opens its lines too
        game.click(f[0], f[1], true);
        // Finding the fox lets (nx, ny) open its lines, except cells already reported through (cx,
        // cy), the fox and (nx, ny) itself.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                boolean opens = onLines(nx, ny, i, j) && !onLines(cx, cy, i, j) && !(i == f[0] && j == f[1])
                        && !(i == nx && j == ny);
                assertEquals(i + "," + j, opens, game.getOpen1(i, j));
            }
        }
    }

    @Test
    public void withoutTheHelperOrOutsideType3NothingOpens() {
        for (int type = 1; type <= 3; type++) {
            Game game = new Game();
            game.start(5, 5, 1, type);
            int[] f = fox(game, 5);
            // The helper flag is true for types 1 and 2 and false for type 3, so neither condition
            // alone opens anything: the fox is clicked first, then every cell off its lines.
            game.click(f[0], f[1], type != 3);
            for (int i = 0; i < 5; i++) for (int j = 0; j < 5; j++) if (!onLines(f[0], f[1], i, j)) game.click(i, j, type != 3);
            for (int i = 0; i < 5; i++) for (int j = 0; j < 5; j++) assertFalse(game.getOpen1(i, j));
        }
    }

    @Test
    public void longClickTogglesTheMark() {
        Game game = new Game();
        game.start(5, 5, 3, 2);
        // long_click marks only the given cell, and a second call clears the mark.
        game.long_click(1, 2);
        assertTrue(game.getLongClicked(1, 2));
        assertFalse(game.getLongClicked(2, 1));
        game.long_click(1, 2);
        assertFalse(game.getLongClicked(1, 2));
    }
}
