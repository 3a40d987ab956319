/*
 * Declares a callback that receives a string and a map as its result.
 */
package app.callbacks2;

import java.util.HashMap;

public interface ResultCallback {
    void onResult(String str, HashMap hashMap);
}
