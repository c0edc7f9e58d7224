/*
 * Receives a file opened into the app and checks it on a background thread. The content is copied
 * into a timestamped file in app storage. If it parses as an APK, its package name, first
 * signature, pattern matches from one archive entry and part of the locale tag are posted as JSON
 * to a remote service. A numeric status in the reply picks CleanResultTask, StatusTask or
 * MalwareResultTask, each run on the UI thread. Install clicks stream the saved file into a
 * PackageInstaller session. The commit result comes back to this activity through onNewIntent,
 * which starts the confirmation screen only if it resolves to an expected component.
 */
package eu.ralvilix.activities;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.common.util.Utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import eu.ralvilix.tasks.CleanResultTask;
import eu.ralvilix.tasks.StatusTask;
import eu.ralvilix.tasks.MalwareResultTask;
import eu.ralvilix.text.TextDecoder;

import eu.ralvilix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

//
// Base scan activity
//
public class ScanActivity extends AppCompatActivity
{
    /**
     * Posts a StatusTask to the UI thread, so the background scan thread can call it; apkFile is
     * null when there is no file to offer for install.
     */
    public static void showStatus
      (ScanActivity activity,
       int title,
       int message,
       File apkFile){
        activity.runOnUiThread
        (new StatusTask
            (activity,
             title,
             message,
             apkFile));
    }

 // Click handlers that install the scanned file
    public static void onInstallClicked(ScanActivity activity, File f, View v)
    {
        // All three handlers ignore the view and pass the file to installPackage; being static,
        // they receive the activity explicitly.
        activity.installPackage(f);
    }

    public static void onInstallConfirmed(ScanActivity activity, File f, View v)
    {
        activity.installPackage(f);
    }

    public static void onInstallAccepted(ScanActivity activity, File f, View v)
    {
        activity.installPackage(f);
    }

    /**
     * Runs a StatusTask on the UI thread on this instance, always with no file attached.
     */
    private void showError
      (int title,
       int message,
       File apkFile){
        this.runOnUiThread(new StatusTask(ScanActivity.this,title,message,null));
    }

 // Install an APK file as package
    private void installPackage(File apkFile)
    {
        try
        {

         // Start installing
            PackageInstaller pi = getPackageManager().getPackageInstaller();
            // MODE_FULL_INSTALL asks for a complete package rather than inheriting splits from an
            // installed version.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams
                (PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            int sessionId = pi.createSession(params);
            PackageInstaller.Session session = pi.openSession(sessionId);
            // Offset 0 and length -1 tell the session that the total size is unknown, so the
            // stream is written until the source ends.
            try
              (OutputStream out = session.openWrite(Utils.decodeName(""), 0, -1);
               InputStream in = new FileInputStream(apkFile))
            {
                // The copy runs in 16 KiB chunks; a 40000-byte APK takes reads of 16384, 16384 and
                // 7232 bytes.
                byte[] buffer = new byte[16384];
                int n;
                while((n = in.read(buffer)) != -1)
                    out.write(buffer,0,n);
            }
            catch(Exception e){
                showError
                  (R.string.error,
                   R.string.somethingWentWrong,
                   null);
                FirebaseCrashlytics.getInstance().recordException(e);
                // Abandoning discards the half-written session, and the return skips the commit
                // below.
                session.abandon();
                return;
            }

         // Finish installation here
            Intent intent = new Intent(this,ScanActivity.class);
            intent.setAction(Utils.decodeName(""));
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,0);
            session.commit(pendingIntent.getIntentSender());
        }
        catch(Exception e){
            showError
              (R.string.error,
               R.string.somethingWentWrong,
               null);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

 // Closing activity
    @Override
    public void finish()
    {
        // Zero for both animations closes the activity with no transition; the call has to follow
        // super.finish() to take effect.
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onCreate
      (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

     // Applying overlay color
        Utils.applyColor(this,R.color.overlay_dark_60);

     // Processing the incoming intent in background
        new Thread()
        {

            // All file and network I/O runs here, off the main thread; each UI update goes through
            // runOnUiThread or showStatus.
            public void run()
            {
                try
                {
                    Intent intent = getIntent();
                    if (intent.getAction().equals
                      (TextDecoder
                        .decode("")))
                    {
                        // Without data there is nothing to scan, so the thread ends and the screen
                        // stays as laid out.
                        if(intent.getData() == null)
                            return;
                        // The whole shared content is read into memory before anything is written
                        // to disk.
                        InputStream in = getContentResolver().openInputStream(intent.getData());
                        ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
                        byte[] chunk = new byte[16384];
                        int count;
                        try
                        {
                            while((count = in.read(chunk)) != -1)
                                readBuffer.write(chunk,0,count);
                        }
                        finally
                        {
                            in.close();
                        }
                        byte[] buffer = readBuffer.toByteArray();
                        // The format string from Utils takes the files directory and the current
                        // time in milliseconds, so successive scans get distinct names unless two
                        // start in the same millisecond.
                        String fName = String.format
                          (Utils.decodeText(""),
                           getFilesDir().getCanonicalPath(),
                           System.currentTimeMillis());
                        File f = new File(fName);
                        FileOutputStream out = new FileOutputStream(f);
                        out.write(buffer);
                        out.close();
                        // With flags 0 the archive is only parsed; a null result means the file
                        // cannot be read as an APK, and the scan stops with an invalid-file
                        // status.
                        PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo
                          (f.getCanonicalPath(),
                           0);
                        if (archiveInfo
                          == null){
                            showStatus
                              (ScanActivity.this,
                               R.string.failed,
                               R.string.invalidFile,
                               null);
                            return;
                        }

                     // Sending request to API
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        // Only the modern TLS spec is allowed, so cleartext and older TLS
                        // connections are refused.
                        clientBuilder.connectionSpecs
                          (Collections
                            .singletonList
                              (ConnectionSpec.MODERN_TLS));
                        // Each phase of the request is given up to 60 seconds.
                        clientBuilder.connectTimeout
                          (60,
                           TimeUnit.SECONDS);
                        clientBuilder.readTimeout
                          (60,
                           TimeUnit.SECONDS);
                        clientBuilder.writeTimeout
                          (60,
                           TimeUnit.SECONDS);
                        OkHttpClient client = clientBuilder.build();
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url
                          (Utils
                            .decodeText(""));
                        JSONObject jsonData = new JSONObject();
                        jsonData.put
                          (TextDecoder
                            .decode(""),
                           archiveInfo
                           .packageName);
                        // The archive is parsed a second time with GET_SIGNATURES. Only the first
                        // signature is sent, as the hex string from toCharsString. If this parse
                        // fails, an empty string is put under a key instead.
                        PackageInfo pi = getPackageManager()
                            .getPackageArchiveInfo
                              (f.getCanonicalPath(),
                               PackageManager.GET_SIGNATURES);
                        if (pi != null)
                            jsonData.put
                                (Utils.decodeText(""),
                                 pi.signatures[0].toCharsString());
                        else
                            jsonData.put
                              (TextDecoder
                                .decode(""),
                               "");
                        // A ZipEntry built from a name is enough for getInputStream to look up
                        // that entry, which is then read fully into memory.
                        ZipFile zip = new ZipFile(f);
                        ZipEntry ze = new ZipEntry
                          (Utils.decodeText(""));
                        InputStream ifs = zip.getInputStream(ze);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] bytes = new byte[16384];
                        int n;
                        while(true){
                            n = ifs.read(bytes);
                            if(n == -1)
                                break;
                            bos.write(bytes,0,n);
                        }
                        ifs.close();
                        zip.close();
                        bos.close();
                        bytes = bos.toByteArray();
                        // Bytes up to and including space (32), and from 127 up, are dropped;
                        // signed bytes of 128 and above are negative, so they are dropped too. For
                        // example, 'a', 0x00, 'b' become "ab", so text stored with gaps between
                        // its characters can match as one run.
                        bos = new ByteArrayOutputStream();
                     // Keep only printable ASCII characters
                        for(byte b : bytes)
                           if(b > ' ' && b < 127)
                            bos.write(b);
                        bos.close();
                        // Every match is added to the JSON array in the order found, and
                        // duplicates are kept.
                        Pattern urlPattern = Pattern.compile
                          (TextDecoder
                           .decode(""));
                        Matcher match = urlPattern.matcher(bos.toString());
                        JSONArray jsonArray = new JSONArray();
                        while(match.find())
                            jsonArray.put(match.group());
                        jsonData.put
                          (Utils.decodeText(""),
                           jsonArray);
                        // After splitting the default locale's language tag with a separator from
                        // Utils, the second piece is taken.
                        jsonData.put
                          (TextDecoder
                           .decode(""),
                           Locale
                           .getDefault()
                           .toLanguageTag()
                           .split(Utils.decodeText(""))[1]);
                        // The JSON text is sent as the request body, with a media type from
                        // TextDecoder.
                        RequestBody requestBody = RequestBody.create
                          (jsonData.toString(),
                           MediaType.get
                           (TextDecoder
                            .decode("")));
                        requestBuilder.post(requestBody);
                        // FirebasePerfOkHttpClient.execute runs the call synchronously on this
                        // thread while recording it for Firebase Performance Monitoring; the whole
                        // body is read as a string and parsed as a JSON object.
                        String responseText = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build())).body().string();
                        JSONObject response = new JSONObject(responseText);
                        // Each branch reads an integer from the reply and compares it with 0, 1, 2
                        // or 3; only a 0 leads to the clean result.
                        if(response.getInt
                          (TextDecoder
                           .decode(""))
                           == 0){
                            runOnUiThread
                            (new CleanResultTask
                              (ScanActivity.this,
                               f));
                        }
                        else if(response.getInt
                          (Utils.decodeText(""))
                          == 1) {
                            // Passing f lets the status screen offer to install the file anyway.
                            showStatus
                              (ScanActivity.this,
                               R.string.insecure,
                               R.string.messageUserAppDeceptive2,
                               f);
                        }
                        else if(response.getInt
                          (TextDecoder
                           .decode(""))
                          == 2){
                            showStatus
                              (ScanActivity.this,
                               R.string.insecure,
                               R.string.messageUserAppUnknown2,
                               f);
                        }
                        else if (response.getInt
                          (Utils.decodeText(""))
                          == 3) {
                            // For status 3, a string from the reply is passed on to the malware
                            // screen along with the file.
                            runOnUiThread(new MalwareResultTask
                                (ScanActivity.this,
                                 response.getString
                                   (TextDecoder
                                    .decode("")),
                                 R.string.messageMalware2,
                                 f));
                        }
                    }
                    else if(intent
                              .getAction()
                              .equals
                                (Utils.decodeText(""))){
                        // For the other accepted action, a toast is shown on the UI thread and the
                        // activity closes without scanning.
                        runOnUiThread(() -> Toast.makeText
                          (ScanActivity.this,
                           TextDecoder
                            .decode(""),
                           Toast.LENGTH_LONG)
                          .show());
                        finish();
                    }
                }
                catch
                  (UnknownHostException|
                    ConnectException e){
                    // Unknown hosts and refused connections map to a no-internet status. Any other
                    // failure, timeouts included, falls through to the generic error below.
                    showStatus
                      (ScanActivity.this,
                       R.string.noInternet,
                       R.string.checkYourConnection,
                       null);
                }
                catch(Exception e){
                    showStatus
                      (ScanActivity.this,
                       R.string.error,
                       R.string.somethingWentWrong,
                       null);
                    // Only the generic branch reports the exception to Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }.start();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        // Only the installer-result action is handled; any other new intent just closes the
        // activity.
        if(Utils
           .decodeName("")
           .equals(intent.getAction())){
            int status = extras.getInt
              (Utils
               .decodeName(""));
            // STATUS_PENDING_USER_ACTION means the system needs the user to confirm, and the
            // confirmation Intent is carried in the extras.
            if(status == PackageInstaller.STATUS_PENDING_USER_ACTION)
            {
                Intent intent2 = (Intent)extras.get
                  (Utils.decodeName(""));
                // The confirmation is started only if its resolved package and class match the
                // names from Utils; any other target is not launched.
                ComponentName component = intent2.resolveActivity
                  (getPackageManager());
                if (component.getPackageName()
                    .equals
                      (Utils.decodeName(""))
                  && component.getClassName()
                    .equals
                      (Utils.decodeName("")))
                    startActivity(intent2);
            }
        }
        // Every new intent ends here, whatever the install status was, so the scan screen closes
        // once the confirmation has been passed on.
        finish();
    }

}
