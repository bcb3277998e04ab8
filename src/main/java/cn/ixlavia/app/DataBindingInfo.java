/*
 * Declares an empty public class with no fields or methods.
 */
package cn.ixlavia.app;

public class DataBindingInfo {
}
