// Part of the start program: under Robolectric, LiveApplication starts as the manifest names it, then the
// launcher activity that the manifest declares opens; each shown view's text is printed.
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    @Test
    public void launch() throws Exception {
        // RuntimeEnvironment holds the application that Robolectric built from the manifest's
        // application class.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The package manager answers the activity with the MAIN and LAUNCHER filter; its class is
        // loaded by name so it can be built with that intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume and makes the window visible, so the
        // layout is inflated before printing.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("launcher screen: " + screen.getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint instead; other TextViews, buttons included, print
            // their text even when it is empty.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "(hint: " + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + shown);
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // indent is passed on unchanged, so the output is a flat list rather than a nested
                // tree.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
