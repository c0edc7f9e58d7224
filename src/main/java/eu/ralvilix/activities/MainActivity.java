/*
 * Launch screen that sends the user to AgreementActivity until a stored acceptance flag in shared
 * preferences reads true, and otherwise shows the main layout.
 */
package eu.ralvilix.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.util.Utils;

import eu.ralvilix.R;

//
// Launcher: the documents first, then the hint to open an APK file
//
public class MainActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the flag is missing or false, the agreement screen is started and this activity
        // finishes; the early return skips setContentView, so no main layout is inflated.
        if(!getSharedPreferences(Utils.decodeName(""),MODE_PRIVATE)
                .getBoolean(Utils.decodeText(""),false)){
            startActivity(new Intent(this,AgreementActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
    }
}
