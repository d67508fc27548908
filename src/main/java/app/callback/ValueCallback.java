/*
 * Callback that receives one value of type Source and returns nothing.
 */
package app.callback;

public interface ValueCallback<Source> {
	void callback(Source value);
}
