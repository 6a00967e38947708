package lib.text.pattern.spec;

/**
 * Filter specification types.
 */
public final class FilterSpec {
  /**
   * This class only groups nested types, so it is never instantiated.
   */
  private FilterSpec() {}

  /**
   * One rule of a filter: a regular expression in source form.
   */
  public static final class FilterRule {
    private final String pattern;

    public FilterRule(final String pattern) {
      this.pattern = pattern;
    }

    public String getPattern() {
      return this.pattern;
    }
  }
}
