/*
 * Robolectric test that starts the app from its launcher intent and follows each activity that
 * finishes itself to the activity it started. It then prints the final screen's view tree, with
 * ids, texts and check states, to standard output. It makes no assertions.
 */
package eu.ralvilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//
// The start: opens the app from its launch intent and prints the screen (mvn -B test -Dtest=LaunchApp)
//
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
    @Test
    public void launch() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each activity is built through setup, which runs create, start and resume. For example,
        // MainActivity finishing before acceptance leads on to AgreementActivity.
        while(intent != null){
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // An activity that stays open ends the loop. The loop also ends when a finishing
            // activity started nothing, because getNextStartedActivity then returns null.
            intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent)
    {
        // Views without an id print no #name; other ids are shown as their resource entry names.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView)view).getText() + "\"" : "";
        String checked = view instanceof CompoundButton ? " checked=" + ((CompoundButton)view).isChecked() : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + checked);
        // Children are printed recursively, indented two spaces deeper at each level.
        if(view instanceof ViewGroup)
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
                print(((ViewGroup)view).getChildAt(i), indent + "  ");
    }
}
