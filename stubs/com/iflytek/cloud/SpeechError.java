// Stand-in for the iFlytek cloud speech SDK: the error a session ends with. This stand-in reports none.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
