package pattern.filter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Compiled patterns keyed by their source text, at most capacity of them; the least recently used
 * one is dropped first.
 */
final class PatternCache {
  private final Map<String, Pattern> patterns;

  PatternCache(final int capacity) {
    // The true flag keeps the map in access order, so the eldest entry is the least recently used
    // one.
    this.patterns = new LinkedHashMap<String, Pattern>(16, 0.75f, true) {
      @Override
      protected boolean removeEldestEntry(final Map.Entry<String, Pattern> eldest) {
        // Checked after each insert. With capacity 2, a third pattern evicts the oldest, so the
        // size stays 2.
        return size() > capacity;
      }
    };
  }

  Pattern get(final String source) {
    // A source that fails to compile throws PatternSyntaxException and is not cached. The map has
    // no locking, so one cache must not be shared across threads.
    return this.patterns.computeIfAbsent(source, Pattern::compile);
  }
}
