package com.norbezo.cocosandroid.presenter.myInterface;

/**
 * Receives the outcome of an HttpClient request on the main thread. requestCode is the code the
 * caller passed with the request.
 */
public interface DataCallBack {
    /** The request succeeded; data is the reply's data as text. */
    void dataBack(Object data, int requestCode);

    /** The server refused the request; msg is its message. */
    void failBack(Object msg, int requestCode);

    /** Called after every request, whatever its outcome. */
    void finishBack();

    /** The request did not reach the server or its reply could not be read. */
    void errorBack(String errorMsg);

    /** The server says the rider is no longer logged in. */
    void exitLogin();
}
