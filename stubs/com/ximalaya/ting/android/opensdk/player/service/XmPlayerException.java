package com.ximalaya.ting.android.opensdk.player.service;

/**
 * Stand-in for the Ximalaya open SDK's player error (not served): a track that could not be
 * loaded or played, as XmPlayerManager reports it to its listeners.
 */
public class XmPlayerException extends Exception {

    public XmPlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
