/*
 * Checks two company screens through their buttons. Bel reveals its info card after a short delay,
 * and its site button opens a view intent. SellarenActivity's buttons start a dial intent, a
 * chooser wrapping a mail intent, and a view intent for the site. Started activities are only
 * recorded by Robolectric, so each test reads the next started intent from the activity's shadow.
 */
package ir.sellaren.calendar.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ir.sellaren.calendar.ayandehsazfund.R;

/** Company info (Bel) and the contact screen: dial, e-mail and site. */
@RunWith(RobolectricTestRunner.class)
public class CompanyScreensTest {

    @Test
    public void companyInfoShowsItsCardAndOpensTheSite() {
        Bel bel = Robolectric.buildActivity(Bel.class).setup().visible().get();
        // The card is revealed by delayed work; idling 1300 ms of clock runs it, so the visibility
        // checks see the final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(View.VISIBLE, bel.findViewById(R.id.info_cardview).getVisibility());
        assertEquals(View.VISIBLE, bel.findViewById(R.id.group).getVisibility());
        bel.findViewById(R.id.site_button).performClick();
        // The site button starts an intent whose data is the site address.
        assertEquals("http://www.sample-company.example", shadowOf(bel).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactDialsMailsAndOpensTheSite() {
        SellarenActivity contact = Robolectric.buildActivity(SellarenActivity.class).setup().visible().get();
        contact.findViewById(R.id.phone_number_1).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09000000011", dial.getDataString());

        contact.findViewById(R.id.bel_email).performClick();
        // The mail button starts a chooser whose EXTRA_INTENT holds the mail intent, so the
        // address is read from that inner intent.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@sample-company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        contact.findViewById(R.id.website_bel).performClick();
        assertEquals("https://www.calendar-site.example", shadowOf(contact).getNextStartedActivity().getDataString());
    }
}
