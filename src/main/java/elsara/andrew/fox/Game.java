/*
 * Keeps the state of one board in a single shared instance: start sizes the grid, scatters foxes
 * at random and counts, for each cell, the foxes on its row, its column and both of its diagonals.
 * click and long_click record player actions in parallel grids, and the getters read those grids
 * by row x and column y. Every array is created in start, so start must be called before any
 * getter or click. In game type 3 with the helper on, click also opens every line of a cell whose
 * count is fully revealed, and getOpen1 reports each newly opened cell once.
 */
package elsara.andrew.fox;

import android.content.Context;
import android.util.Log;

public class Game {

    private static Game instance;


    /**
     * 1 marks a fox; every other cell stays 0.
     */
    private int[][] massiv_fox;
    /**
     * Set to 1 only when a fox cell is clicked, so it holds the foxes found so far.
     */
    private int[][] massiv_fox_open;
    private int[][] massiv_int;
    private boolean[][] massiv_clic, massiv_long_clic;
    /**
     * massiv_open holds cells that should be shown, and massiv_open1 holds cells already reported;
     * getOpen1 returns the difference.
     */
    private boolean[][] massiv_open, massiv_open1;
    private Context context;
    public int fox_kol_max = 5;
    public int fox_h = 5;
    public int fox_w = 5;
    public boolean helper = true;
    private int type_game = 0;



    //Создаём экземпляр класса Game при первом обращении к нему
    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }


    public void createNewFox(Context context) {
        Log.e("GameEngine", "createGrid is working");
        this.context = context;
    }


    private void generatorFoxs() {
        int randomX;
        int randomY;
        int count = 0;
        Log.e("MyApp", "Game - generator");


        massiv_fox = new int[fox_h][fox_w];
        massiv_fox_open = new int[fox_h][fox_w];
        massiv_int = new int[fox_h][fox_w];
        massiv_clic = new boolean[fox_h][fox_w];
        massiv_long_clic = new boolean[fox_h][fox_w];
        massiv_open = new boolean[fox_h][fox_w];
        massiv_open1 = new boolean[fox_h][fox_w];





            // Picks that land on an existing fox are skipped, so the loop ends only after
            // fox_kol_max distinct cells hold a fox; it therefore needs fox_kol_max no larger than
            // fox_h * fox_w.
            while (count < fox_kol_max) {

                randomX = (int) (Math.random() * fox_h);
                randomY = (int) (Math.random() * fox_w);

                if (massiv_fox[randomX][randomY] != 1) {
                    massiv_fox[randomX][randomY] = 1;
                    count++;
                }

            }

        for (int rxx=0; rxx < fox_h; rxx++) {
            for (int ryy=0; ryy < fox_w; ryy++) {
                count= 0;
                for (int x=0; x < fox_h; x++) {
                    for (int y = 0; y < fox_w; y++) {
                        // Matches the same row, the same column, the diagonal x - y == rxx - ryy
                        // and the anti-diagonal x + y == rxx + ryy. The cell itself is counted
                        // once. For example, on a 5x5 grid with one fox at (0,0), cell (2,2) gets
                        // 1 and cell (1,2) gets 0.
                        if (x==rxx || y == ryy || rxx == x - ryy + y || rxx == x + ryy - y) {
                            count+= massiv_fox[x][y];
                        }
                    }
                }
                massiv_int[rxx][ryy] = count;
            }
        }




    }




// СТАРТ ИГРЫ СБРОС МАССИВА

    public void start (int H, int W, int M, int type_game){
        Log.e("MyApp", "Game - start");
        fox_h = H;
        fox_w = W;
        fox_kol_max = M;
        this.type_game = type_game;
        generatorFoxs();
    }


//ВОЗВРАЩАЕМ СОСТОЯНИЕ МАССИВОВ



    public int getFox(int x, int y) {
        return massiv_fox[x][y];
    }

    public int getKolFox(int x, int y) {
        return massiv_int[x][y];
    }

    public boolean getClicked(int x, int y) {
        return massiv_clic[x][y];
    }

    public boolean getLongClicked(int x, int y) {
        return massiv_long_clic[x][y];
    }

 // обрабатываем нажатие клетки


    public void click(int x, int y, boolean helper) {
        int count;
        this.helper = helper;
        massiv_clic[x][y] = true;
        massiv_open[x][y] = true;
        // Marking the clicked cell here means getOpen1 never reports it; only cells opened by the
        // helper below are reported.
        massiv_open1[x][y] = true;
        if (massiv_fox[x][y] == 1) {
            massiv_fox_open[x][y] = 1;
        }

        // Every clicked cell without a fox is rescanned, not just (x,y), so a newly found fox can
        // complete an earlier count.
        if (helper && type_game == 3) {
            for (int rxx=0; rxx < fox_h; rxx++) {
                for (int ryy=0; ryy < fox_w; ryy++) {
                    if ((massiv_clic[rxx][ryy]) && (massiv_fox_open[rxx][ryy] == 0)) {
                        count = 0;
                        for (int i = 0; i < fox_h; i++) {
                            for (int j = 0; j < fox_w; j++) {
                                if (i == rxx || j == ryy || rxx == i - ryy + j || rxx == i + ryy - j) {
                                    count = count + massiv_fox_open[i][j];
                                }
                            }
                        }

                        // All foxes on this cell's lines have been found, so every cell on those
                        // lines is opened for getOpen1 to report.
                        if (count == massiv_int[rxx][ryy]) {
                            for (int i = 0; i < fox_h; i++) {
                                for (int j = 0; j < fox_w; j++) {
                                    if (i == rxx || j == ryy || rxx == i - ryy + j || rxx == i + ryy - j) {
                                        massiv_open[i][j] = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles the flag mark without touching the clicked or open state.
     */
    public void long_click(int x, int y){
        if (massiv_long_clic[x][y]){
            massiv_long_clic[x][y] = false;
        } else {
            massiv_long_clic[x][y] = true;
        }
    }

    public boolean getOpen1(int x, int y) {
        // Returns true once for each cell that has been opened but not yet reported, and marks it
        // reported, so a second call on the same cell returns false.
        if ((!massiv_open1[x][y]) && (massiv_open[x][y])) {
            massiv_open1[x][y] = true;     // открыть клетку  если она отсутствует в массиве
            return true;
        } else {
            return false;
        }
    }
}
