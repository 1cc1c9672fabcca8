/*
 * Unchecked exception with an optional detail message and no other state.
 */
package com.cydelix.client.tangsdkwapper;

public class TangNotInConfException extends RuntimeException {


    public TangNotInConfException() {

    }

    public TangNotInConfException(String detailMessage) {
        super(detailMessage);
    }
}
