// Stand-in for the Hyphenate chat SDK (not served): the error a chat client call throws.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
