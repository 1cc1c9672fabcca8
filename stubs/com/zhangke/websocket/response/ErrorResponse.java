// Stand-in for com.zhangke.websocket (not served): a failure of the connection, a send or the handling of
// received data (error code, description, cause and the data concerned).
package com.zhangke.websocket.response;

public class ErrorResponse {

    private int errorCode;
    private String description;
    private Throwable cause;
    private Response<?> responseData;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    public Response<?> getResponseData() {
        return responseData;
    }

    public void setResponseData(Response<?> responseData) {
        this.responseData = responseData;
    }
}
