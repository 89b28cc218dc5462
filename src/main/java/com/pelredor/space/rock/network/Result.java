package com.pelredor.space.rock.network;

/**
 * The envelope of the demo server's answers: code 200 carries data, any other code a message.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
