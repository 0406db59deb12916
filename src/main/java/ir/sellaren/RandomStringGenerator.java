/*
 * Builds random strings of a fixed length, drawing each character independently from a symbol set.
 * By default the set holds 62 letters and digits and the source is SecureRandom.
 */
package ir.sellaren;

import android.os.Build;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class RandomStringGenerator {
    public static final String LOWER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase(Locale.ROOT);
    public static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + LOWER_CASE + "0123456789";

    private final char[] symbols;

    private final char[] buffer;

    private final Random random;

    public RandomStringGenerator(int length) {
        this(length, new SecureRandom());
    }

    public RandomStringGenerator(int length, Random random) {
        this(length, random, ALPHANUMERIC);
    }

    public RandomStringGenerator(int length, Random random, String symbols) {
        // A set of fewer than two symbols would make every output identical, so such sets are
        // rejected.
        if (length < 1) {
            throw new IllegalArgumentException();
        }
        if (symbols.length() < 2) {
            throw new IllegalArgumentException();
        }
        // Objects.requireNonNull exists only from API 19 (KitKat), hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Objects.requireNonNull(random);
        }
        this.random = random;
        this.symbols = symbols.toCharArray();
        this.buffer = new char[length];
    }

    public String generate(){
        // The same buffer is refilled on each call, so one instance should not be used from
        // several threads at once.
        for (int idx = 0; idx < buffer.length; ++idx)
            buffer[idx] = symbols[random.nextInt(symbols.length)];
        return new String(buffer);
    }
}
