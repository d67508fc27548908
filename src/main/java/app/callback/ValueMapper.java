/*
 * Function that maps one Source value to a Result value.
 */
package app.callback;

public interface ValueMapper<Source, Result> {
	Result mapping(Source value);
}
