/*
 * Tests RegexFilter matching modes and the PatternCache eviction order.
 */
package pattern.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import lib.text.pattern.spec.FilterSpec;

import org.junit.Test;

public class RegexFilterTest {

    private static boolean matches(String text, String pattern, boolean wholeFile) {
        return RegexFilter.create().matches(text, new FilterSpec.FilterRule(pattern), wholeFile);
    }

    @Test
    public void matchesFromTheStart() {
        // With false the whole text must match. With true a match starting at the text's start
        // suffices, but a match later in the text does not, and an empty pattern does not match
        // "abc".
        assertTrue(matches("abc123", "[a-z]+\\d+", false));
        assertTrue(matches("abc123", "[a-z]+\\d+", true));
        assertFalse(matches("abc123", "[a-z]+", false));
        assertTrue(matches("abc123", "[a-z]+", true));
        assertFalse(matches("123abc", "[a-z]+", true));
        assertFalse(matches("abc", "", true));
    }

    @Test
    public void cacheDropsLeastRecentlyUsed() {
        // Capacity 2: rereading "a" makes "b" least recent, so adding "c" evicts "b". Asking for
        // "b" again then gives a new Pattern instance.
        PatternCache cache = new PatternCache(2);
        Pattern a = cache.get("a");
        Pattern b = cache.get("b");
        assertSame(a, cache.get("a"));
        cache.get("c");
        assertSame(a, cache.get("a"));
        assertNotSame(b, cache.get("b"));
    }
}
