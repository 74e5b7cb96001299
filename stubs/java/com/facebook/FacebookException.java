// Stand-in for the Facebook Android SDK, which is not served: no Facebook service is reached;
// the error type of FacebookCallback.onError (never raised by the stand-in).
package com.facebook;

public class FacebookException extends RuntimeException {
}
