/*
 * Scrolls strings across a TextView one at a time and cycles through them. Each string is padded
 * to 64 characters, measured, and shown, then animated from its measured width in pixels to the
 * left of its position to one view width to the right. When an animation ends, the listener moves
 * to the next string, builds a fresh animation, attaches itself to it and starts it. The caller
 * must call start once to begin.
 */
package ir.sellaren;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class TextTicker {

    Animation animation;

    String[] texts = null;
    int index = 0;
    /**
     * In milliseconds. It is read only when an animation is built.
     */
    int duration = 50000;
    android.widget.TextView textView;

    TextWidthMeasurer widthMeasurer;

    public TextTicker(android.widget.TextView textView, String[] texts, TextWidthMeasurer widthMeasurer) {

        this.texts = texts;
        this.widthMeasurer = widthMeasurer;
        this.textView = textView;

        int rate = 0;
        // With no texts, rate stays 0 and the view's text is left as it is.
        if (this.texts.length > 0) {

            index = 0;
            if (this.texts[index].length() < 64) {

                // Pads in place, which changes the caller's array: a 60-character string gets 4
                // spaces and ends at length 64.
                for (int i = this.texts[index].length(); i < 64; i++) {

                    this.texts[index] = this.texts[index] + " ";
                }

            }

            this.widthMeasurer.measure(this.texts[index]);
            rate = this.widthMeasurer.getWidth();

            this.textView.setText(this.texts[index]);

        }


        animation = new TranslateAnimation(
                Animation.ABSOLUTE, -rate,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.RESTART);


        setupAnimationListener();
    }


    public void setupAnimationListener() {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation ended) {

                if (texts.length > 0) {

                    // Wraps around: with 3 texts, index 2 moves to 0.
                    index = index + 1 < texts.length ? index + 1 : 0;
                    if (texts[index].length() < 64) {

                        for (int i = texts[index].length(); i < 64; i++) {

                            texts[index] = texts[index] + " ";
                        }

                    }

                    widthMeasurer.measure(texts[index]);
                    int rate = widthMeasurer.getWidth();

                    textView.setText(texts[index]);

                    // Each text needs a new animation because its width, and so its start offset,
                    // differs. The listener must be attached to the new animation again.
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, -rate,
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(duration);
                    animation.setFillAfter(true);
                    animation.setRepeatMode(Animation.RESTART);

                    setupAnimationListener();

                    start();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setDuration(int duration) {
        // Takes effect from the next text onward, because the constructor has already built the
        // first animation.
        this.duration = duration;
    }

    public void start() {

        textView.setSelected(true);
        textView.startAnimation(animation);
    }

}
