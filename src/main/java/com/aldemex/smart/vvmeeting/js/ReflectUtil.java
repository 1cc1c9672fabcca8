/*
 * Invokes a method by name on the caller with a (JsParamModel, String) signature; reflection
 * failures propagate to the caller as exceptions.
 */
package com.aldemex.smart.vvmeeting.js;

import java.lang.reflect.InvocationTargetException;

/**
 * description：反射工具类<br>
 */
public class ReflectUtil {

    /**
     * getDeclaredMethod sees only methods declared on the caller's own class, and an unknown name
     * throws NoSuchMethodException. In every branch the arguments equal data and callBackFunction
     * as given, so a missing value arrives as null.
     */
    public static void execute(Object caller, String methodName,  JsParamModel data, String callBackFunction) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        Class clz = caller.getClass();
        //执行无参有回调的方法
        if (data == null && callBackFunction != null) {
            clz.getDeclaredMethod(methodName, JsParamModel.class, String.class).invoke(caller, null, callBackFunction);
        }
        //执行有参数无回调的方法
        else if (data != null && callBackFunction == null) {
            clz.getDeclaredMethod(methodName, JsParamModel.class, String.class).invoke(caller, data, null);
        } else {
            //执行有参数有回调的方法
            clz.getDeclaredMethod(methodName,  JsParamModel.class, String.class).invoke(caller, data, callBackFunction);
        }
    }

}
