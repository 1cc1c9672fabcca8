/*
 * Holds the outcome of one HTTP call: body text, status code and error message. These are filled
 * through a Builder whose build() returns a view over the builder's fields.
 */
package com.pelvador.httpclient.core;

public interface VHNetResponse {


    String getResult();

    int getResponseCode();

    boolean isOk();

    String getErrorMessage();

    class Builder {
        public String result;
        public int code;
        public String errorMsg;

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public Builder setResponseCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setErrorMessage(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }


        public VHNetResponse build() {
            return new VHNetResponse() {
                @Override
                public String getResult() {
                    return result;
                }

                @Override
                public int getResponseCode() {
                    return code;
                }

                @Override
                public boolean isOk() {
                    // Only exactly 200 counts as success, so 201, 204 and every other code return
                    // false. A code that was never set stays 0 and also returns false.
                    return code == 200;
                }

                @Override
                public String getErrorMessage() {
                    return errorMsg;
                }
            };
        }

    }
}
