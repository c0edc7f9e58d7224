/*
 * Runnable that writes a scan result onto ScanActivity's screen. It hides the progress bar, sets
 * the title and message, and shows the install button only when a file is given. CleanResultTask
 * reuses the static show method and passes its own click handler.
 */
package eu.ralvilix.tasks;

import android.view.View;
import android.widget.TextView;

import eu.ralvilix.activities.ScanActivity;

import eu.ralvilix.R;

import java.io.File;

//
// Show a status of the scan, with an install button when there is a file
//
public class StatusTask implements Runnable
{
    private final ScanActivity activity;
    private final int title;
    private final int message;
    private final File apkFile;

    public StatusTask(ScanActivity activity, int title, int message, File apkFile)
    {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.apkFile = apkFile;
    }

    @Override
    public void run()
    {
        // The title resource is resolved to text here because show takes a CharSequence. That lets
        // callers pass plain text such as a threat name, while the message stays a resource id.
        show(activity, activity.getString(title), message, apkFile,
                v -> ScanActivity.onInstallConfirmed(activity, apkFile, v));
    }

    static void show(ScanActivity activity, CharSequence title, int message,
            File apkFile, View.OnClickListener onInstall)
    {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        ((TextView)activity.findViewById(R.id.textViewTitle)).setText(title);
        ((TextView)activity.findViewById(R.id.textViewMessage)).setText(message);
        View install = activity.findViewById(R.id.buttonInstall);
        // The listener is attached even when the button is hidden.
        install.setVisibility(apkFile == null ? View.GONE : View.VISIBLE);
        install.setOnClickListener(onInstall);
    }
}
