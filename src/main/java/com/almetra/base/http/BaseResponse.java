/*
 * Models the server's JSON envelope: a status with an error number and message, plus a typed data
 * payload; success means the error number equals ERROR_OK.
 */
package com.almetra.base.http;

import com.almetra.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class BaseResponse<T> implements Serializable {

    public static final int ERROR_OK = 0;

    private Status status;
    private T data;

    /**
     * A missing status counts as failure; getErrorCode then gives -1 and getErrorMsg an empty
     * string.
     */
    public boolean isSuccess() {
        return status == null ? false : status.error == ERROR_OK;
    }

    public String getErrorMsg() {
        return status == null ? "" : status.message;
    }

    public int getErrorCode() {
        return status == null ? -1 : status.error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public class Status implements Serializable{

        public int error;
        public String message;

    }
}
