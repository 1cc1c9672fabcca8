/*
 * Target type that Gson fills from each postMessage string; its fields must keep the JSON key
 * names functionName, functionParams and callBackFunction.
 */
package com.aldemex.smart.vvmeeting.js;

public class JsModel {
    /**
     * 方法名
     */
    public String functionName;
    /**
     * 形参
     */
    public JsParamModel functionParams;
    /**
     * 回调函数
     */
    public String callBackFunction;

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * Null when the request omits functionParams; ReflectUtil passes this value on unchanged.
     */
    public JsParamModel getFunctionParams() {
        return functionParams;
    }

    public void setFunctionParams(JsParamModel functionParams) {
        this.functionParams = functionParams;
    }

    public String getCallBackFunction() {
        return callBackFunction;
    }

    public void setCallBackFunction(String callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

}
