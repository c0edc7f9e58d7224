/*
 * Runnable that puts the clean result on ScanActivity's screen through StatusTask.show and offers
 * an install button for the scanned file.
 */
package eu.ralvilix.tasks;

import eu.ralvilix.activities.ScanActivity;

import eu.ralvilix.R;

import java.io.File;

//
// Show that the scanned file is safe
//
public class CleanResultTask implements Runnable
{
    private final ScanActivity activity;
    private final File apkFile;

    public CleanResultTask(ScanActivity activity, File apkFile)
    {
        this.activity = activity;
        this.apkFile = apkFile;
    }

    @Override
    public void run()
    {
        // Unlike StatusTask, the install click here goes to onInstallClicked rather than
        // onInstallConfirmed; a null apkFile hides the button.
        StatusTask.show(activity, activity.getString(R.string.clean), R.string.messageClean, apkFile,
                v -> ScanActivity.onInstallClicked(activity, apkFile, v));
    }
}
