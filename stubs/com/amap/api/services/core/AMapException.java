// Stand-in for the AMap search SDK (not served): its exception, carrying a message.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
