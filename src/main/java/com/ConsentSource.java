/*
 * Contract with two boolean queries, isInitialized and isEnabled, that implementers answer.
 */
package com;

public interface ConsentSource {

    boolean isInitialized();

    boolean isEnabled();
}
