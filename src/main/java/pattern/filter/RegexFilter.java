/*
 * Regex-based MatchFilter that takes the pattern text from a filter rule, gets a compiled Pattern
 * from a PatternCache built with 100 and held by the instance, and tests the input starting from
 * its first character.
 */
package pattern.filter;

import lib.text.pattern.spec.FilterSpec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simplistic regular expression filter.
 */
public final class RegexFilter implements MatchFilter {
  private final PatternCache cache = new PatternCache(100);

  private RegexFilter() {}

//-------------------------------------------------------------------------------------------------
// Public API.
//-------------------------------------------------------------------------------------------------

  public static MatchFilter create() {
    return new RegexFilter();
  }

//-------------------------------------------------------------------------------------------------

  private static boolean matchesPattern(
      final CharSequence string,
      final Pattern pattern,
      final boolean wholeFile) {
    final Matcher matcher = pattern.matcher(string);

    // A match must start at the first character. A full-length match always succeeds, while a
    // match that covers only a prefix succeeds only when wholeFile is true. Example: pattern ab
    // against abc returns wholeFile, and against xab returns false.
    if (!matcher.lookingAt()) {
      return false;
    }
    if (matcher.matches()) {
      return true;
    }
    return wholeFile;
  }

//-------------------------------------------------------------------------------------------------
// MatchFilter implementation.
//-------------------------------------------------------------------------------------------------

  @Override
  public boolean matches(
      final CharSequence string,
      final FilterSpec.FilterRule rule,
      final boolean wholeFile) {

    final String pattern = rule.getPattern();

    // An empty pattern never matches, and no cache lookup is made for it.
    if (pattern.length() == 0) { return false; }

    return matchesPattern(string, this.cache.get(pattern), wholeFile);
  }
}
