/*
 * Gates entry to the main screen behind three consent checkboxes. Every checkbox change recomputes
 * whether the continue button is enabled. Tapping the button stores a true flag in private shared
 * preferences, opens MainActivity and closes this screen. The three text views get link movement
 * so links inside them respond to taps.
 */
package eu.ralvilix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.util.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.ralvilix.ui.ClickHandler;

import eu.ralvilix.R;

//
// Show documents to user
//
public class AgreementActivity extends AppCompatActivity
{
    /**
     * Kept as fields so updateContinueEnabled can read all three states from any listener; they
     * are assigned in onCreate and are null before it runs.
     */
    public CheckBox eulaCheckBox;
    public CheckBox privacyPolicyCheckBox;
    public CheckBox tosCheckBox;
    public FloatingActionButton continueButton;

 // Checking for continueButton availability
    private void updateContinueEnabled()
    {
        // The button is enabled only when all three boxes are checked, so two of three leaves it
        // disabled; this runs only on changes, so the layout sets the starting state.
        continueButton.setEnabled(eulaCheckBox.isChecked()
                && privacyPolicyCheckBox.isChecked() && tosCheckBox.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        eulaCheckBox = findViewById(R.id.checkBoxEula);
        privacyPolicyCheckBox = findViewById(R.id.checkBoxPrivacyPolicy);
        tosCheckBox = findViewById(R.id.checkBoxTOS);
        continueButton = findViewById(R.id.fabContinue);
        TextView eulaText = findViewById(R.id.textViewEula);
        TextView privacyPolicyText = findViewById(R.id.textViewPrivacyPolicy);
        TextView tosText = findViewById(R.id.textViewTOS);

     // Adding event listeners
        eulaCheckBox.setOnCheckedChangeListener((buttonView, isChecked)
                -> updateContinueEnabled());
        privacyPolicyCheckBox.setOnCheckedChangeListener((buttonView, isChecked)
                -> updateContinueEnabled());
        tosCheckBox.setOnCheckedChangeListener((buttonView, isChecked)
                -> updateContinueEnabled());
        continueButton.setOnClickListener(new ClickHandler(){
            @Override
            public void handleClick(){
                // apply() saves asynchronously, and the save is queued before the next screen
                // starts; the preferences file name and key come from Utils.
                getSharedPreferences
                    (Utils.decodeName(""),
                     MODE_PRIVATE).edit()
                     .putBoolean(Utils.decodeText(""),true).apply();
                startActivity(new Intent(AgreementActivity.this,MainActivity.class));
                // finish removes this screen from the back stack, so pressing back in MainActivity
                // does not return here.
                finish();
            }
        });

     // Text view settings
        eulaText.setMovementMethod(LinkMovementMethod.getInstance());
        // Without LinkMovementMethod, links in these texts would be drawn but would not respond to
        // taps.
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        tosText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
