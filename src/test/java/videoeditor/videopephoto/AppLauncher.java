/*
 * Builds StartActivity under Robolectric, waits for AppData to fill, lays out the content view at
 * a fixed size and prints the texts shown in four regions. print casts whatever it gets to a View,
 * and collect walks that tree depth first and gathers the text of every TextView in it.
 */
package videoeditor.videopephoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppData;

import videoeditor.videopephoto.activitiy.StartActivity;

/**
 * Starts the app as the launcher would and prints what the start screen shows. Run by the
 * README's start command, with the app-list server of stubs/server/ running; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Polls every 100 ms, for at most about 10 seconds, until both AppData lists hold entries.
        // After that it carries on even if they are still empty.
        for (int i = 0; i < 100 && (AppData.appNames.isEmpty() || AppData.gridNames.isEmpty()); i++) {
            Thread.sleep(100);
        }
        // The extra pause and the looper idle let callbacks posted after the data arrived run
        // before any view is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(android.R.id.content);
        // A fixed 1080 by 4000 measure and layout pass gives adapter-backed views room to create
        // their rows, which collect then finds as children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        print("Home list", activity.findViewById(R.id.hvApplist));
        print("App grid", activity.findViewById(R.id.gvAppAdList));
        // getParent returns a ViewParent, not a View, which is why print takes an Object and casts
        // it.
        print("Home buttons", activity.findViewById(R.id.startLayout).getParent());
        print("Footer", activity.findViewById(R.id.txtPrivacy));
    }

    private static void print(String title, Object view) {
        StringBuilder texts = new StringBuilder();
        collect((View) view, texts);
        System.out.println(title + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Buttons extend TextView, so their labels are gathered here too; a TextView has no
        // children to visit.
        if (view instanceof TextView) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
