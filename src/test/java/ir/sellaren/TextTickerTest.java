/*
 * Checks TextTicker's rotation: start shows the first slogan padded with spaces to 64 characters
 * and attaches a 50-second animation. When that animation ends, the ticker shows the next slogan
 * and replaces the animation field with a new one, wrapping back to the first after the last. The
 * animations are driven by hand through getTransformation with chosen clock values.
 */
package ir.sellaren;

import static org.junit.Assert.assertEquals;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextTickerTest {

    @Test
    public void showsEachSloganPaddedForFiftySecondsThenTheNextInTurn() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextTicker ticker = new TextTicker(view, new String[]{"first", "second"}, new TextWidthMeasurer(view.getContext(), android.graphics.Typeface.DEFAULT, 14));
        ticker.start();
        // The slogan is padded with spaces to 64 characters; trimming gives back the bare text.
        assertEquals(64, view.getText().length());
        assertEquals("first", view.getText().toString().trim());

        Animation first = ticker.animation;
        assertEquals(50000, first.getDuration());
        first.initialize(100, 20, 300, 40);
        Transformation t = new Transformation();
        // The first getTransformation call fixes the start at 1000 ms, so the 50000 ms animation
        // ends at 51000. At 50999 the text stays, and at 51000 the end handler switches it.
        first.getTransformation(1000, t);
        first.getTransformation(50999, t);
        assertEquals("first", view.getText().toString().trim());
        first.getTransformation(51000, t);
        assertEquals("second", view.getText().toString().trim());

        // Each slogan gets a fresh animation, so the field is read again.
        Animation second = ticker.animation;
        second.initialize(100, 20, 300, 40);
        // Started at 60000, this animation ends at 110000, and after the second of two slogans the
        // ticker wraps back to the first.
        second.getTransformation(60000, t);
        second.getTransformation(110000, t);
        assertEquals("first", view.getText().toString().trim());
    }
}
