package pattern.filter;

import lib.text.pattern.spec.FilterSpec;

/**
 * Decides whether a text matches a filter rule.
 */
public interface MatchFilter {
  /**
   * With wholeFile set, a match of a prefix of the text is enough.
   */
  boolean matches(CharSequence string, FilterSpec.FilterRule rule, boolean wholeFile);
}
