package com.britevio.ppp.interfaces;

/** Reports the end of a request: a status code, the caller's tag and the payload. */
public interface SimpleCallback<A, B, C> {
    void simpleCallBack(A status, B tag, C object);
}
