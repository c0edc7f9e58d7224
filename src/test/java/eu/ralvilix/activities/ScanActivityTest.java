/*
 * Robolectric tests of ScanActivity's result screens. A file opened by intent ends in an error
 * state, and each result task sets the title, the message and the install button's visibility.
 * Clicking install creates a package-installer session whose answer is addressed to ScanActivity.
 * Delivering a success status back to the activity makes it finish.
 */
package eu.ralvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import eu.ralvilix.R;
import eu.ralvilix.tasks.CleanResultTask;
import eu.ralvilix.tasks.MalwareResultTask;
import eu.ralvilix.tasks.StatusTask;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest
{
    /**
     * Creates a fresh temp file holding only the two bytes P and K, enough for the tasks and the
     * installer session used here.
     */
    private static File apk() throws Exception
    {
        File f = File.createTempFile("scan", ".apk");
        Files.write(f.toPath(), new byte[]{'P', 'K'});
        return f;
    }

    private static String text(ScanActivity a, int id)
    {
        return ((TextView)a.findViewById(id)).getText().toString();
    }

    private static ActivityController<ScanActivity> opened()
    {
        // A view intent with no data gives an open activity whose views the result tasks can fill
        // directly.
        return Robolectric.buildActivity(ScanActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
    }

    @Test
    public void scanOfOpenedFileShowsItsStatus() throws Exception
    {
     // "" is the action that the code compares with; the hidden file name then fails the copy
        Intent intent = new Intent("", Uri.fromFile(apk()));
        // Opening must set the window background to the overlay_dark_60 colour; this is checked
        // before the scan result arrives.
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        assertEquals(a.getColor(R.color.overlay_dark_60),
                ((ColorDrawable)a.getWindow().getDecorView().getBackground()).getColor());
        // The result arrives asynchronously. The loop polls up to 500 times, sleeping 10 ms and
        // draining the main looper each time, so it waits about 5 seconds at most for a title.
        for(int i = 0; i < 500 && text(a, R.id.textViewTitle).isEmpty(); i++){
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed copy must show the error title and generic message, with both the progress bar
        // and the install button gone.
        assertEquals(a.getString(R.string.error), text(a, R.id.textViewTitle));
        assertEquals(a.getString(R.string.somethingWentWrong), text(a, R.id.textViewMessage));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.buttonInstall).getVisibility());
    }

    @Test
    public void resultScreensShowTextsAndInstallOnlyWithFile() throws Exception
    {
        ScanActivity a = opened().get();
        File f = apk();
        View install = a.findViewById(R.id.buttonInstall);

        // Passing a file makes the install button visible; passing null, as the next task does,
        // hides the same button again.
        new StatusTask(a, R.string.insecure, R.string.messageUserAppUnknown2, f).run();
        assertEquals(a.getString(R.string.insecure), text(a, R.id.textViewTitle));
        assertEquals(a.getString(R.string.messageUserAppUnknown2), text(a, R.id.textViewMessage));
        assertEquals(View.VISIBLE, install.getVisibility());

        new StatusTask(a, R.string.noInternet, R.string.checkYourConnection, null).run();
        assertEquals(View.GONE, install.getVisibility());

        new CleanResultTask(a, f).run();
        assertEquals(a.getString(R.string.clean), text(a, R.id.textViewTitle));
        assertEquals(a.getString(R.string.messageClean), text(a, R.id.textViewMessage));
        assertEquals(View.VISIBLE, install.getVisibility());

        // MalwareResultTask uses the given threat name as the title text as it stands, not as a
        // string resource.
        new MalwareResultTask(a, "Trojan.X", R.string.messageMalware2, f).run();
        assertEquals("Trojan.X", text(a, R.id.textViewTitle));
        assertEquals(a.getString(R.string.messageMalware2), text(a, R.id.textViewMessage));
        assertEquals(View.VISIBLE, install.getVisibility());
    }

    /**
     * Shows the clean result for a new temp file, clicks install, and returns the intent that the
     * click started.
     */
    private static Intent installAnswer(ScanActivity a) throws Exception
    {
        new CleanResultTask(a, apk()).run();
        a.findViewById(R.id.buttonInstall).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void installCommitsSessionAnsweringScanActivity() throws Exception
    {
        Intent answer = installAnswer(opened().get());
        assertEquals(ScanActivity.class.getName(), answer.getComponent().getClassName());
        // Exactly one installer session must exist after the click.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void installerAnswerFinishes() throws Exception
    {
        ActivityController<ScanActivity> controller = opened();
        Intent answer = installAnswer(controller.get());
        // Simulates the installer's reply by adding a success status and delivering it as a new
        // intent; ScanActivity must then finish.
        answer.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
        controller.newIntent(answer);
        assertTrue(controller.get().isFinishing());
    }
}
