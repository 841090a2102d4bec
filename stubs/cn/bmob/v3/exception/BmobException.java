// Stand-in for the Bmob SDK: the error a call answers with (see README).
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
