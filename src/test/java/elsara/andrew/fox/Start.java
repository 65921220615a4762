package elsara.andrew.fox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric the way Android's launcher does (create, start, resume,
 * visible) and prints what the user then sees. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = new Driver().activity;
        StringBuilder out = new StringBuilder("Fox started.\n");
        for (int id : new int[] {R.id.llmenu, R.id.llmain, R.id.llrules, R.id.llstat0, R.id.llsettings}) {
            out.append(activity.getResources().getResourceEntryName(id)).append(": ")
                    .append(activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden").append('\n');
        }
        out.append("Main menu:");
        words(activity.findViewById(R.id.llmenu), out);
        System.out.println(out);
    }

    private static void words(View view, StringBuilder out) {
        if (view instanceof TextView) out.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) words(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
