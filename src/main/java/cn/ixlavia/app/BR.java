package cn.ixlavia.app;

/**
 * A generated class to help access fields from layout variable expressions.
 */
public class BR {
  /**
   * Id 0 stands for all variables; InnerBrLookup maps it back to "_all".
   */
  public static final int _all = 0;
}
