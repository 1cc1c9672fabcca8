package pelvador.com.vss2;

/**
 * The answer of one room request: its data, or the error code and message.
 */
public abstract class CallBack<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(int errCode, String errMsg);
}
