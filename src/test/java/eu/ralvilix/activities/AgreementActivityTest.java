/*
 * Robolectric tests of the first-run agreement. MainActivity redirects to AgreementActivity until
 * acceptance is stored. AgreementActivity enables Continue only when all three checkboxes are
 * ticked; on click it stores acceptance and returns to MainActivity.
 */
package eu.ralvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest
{
    /**
     * Pops the oldest intent the app started and not yet consumed, or null; each call consumes
     * one.
     */
    private static Intent nextStarted()
    {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launchShowsAgreementUntilAccepted()
    {
        // Fresh preferences hold no flag, so MainActivity must finish at once and start the
        // agreement screen.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(AgreementActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Writes the acceptance flag under the same file and key names that MainActivity reads. A
        // second launch must then stay open and start nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                .edit().putBoolean("", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void continueNeedsAllThreeAndRecordsAcceptance()
    {
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertFalse(a.continueButton.isEnabled());
        a.eulaCheckBox.setChecked(true);
        a.privacyPolicyCheckBox.setChecked(true);
        // Two of the three boxes are not enough; unchecking any one box afterwards disables the
        // button again.
        assertFalse(a.continueButton.isEnabled());
        a.tosCheckBox.setChecked(true);
        assertTrue(a.continueButton.isEnabled());
        a.privacyPolicyCheckBox.setChecked(false);
        assertFalse(a.continueButton.isEnabled());
        a.privacyPolicyCheckBox.setChecked(true);

        // One click must store the flag, start MainActivity and finish the agreement screen.
        a.continueButton.performClick();
        assertTrue(a.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
