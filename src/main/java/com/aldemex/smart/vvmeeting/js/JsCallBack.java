package com.aldemex.smart.vvmeeting.js;

/**
 * JsBridge调用回调接口
 */
public interface JsCallBack {
    //                       callSetTitle({
//    //                                callBackFunction:'callSetTitle',
//    //                                functionName:'callSetTitle',
//    //                                functionParams:{
//    //                                    content:'title'
//    //                                }
//    //                              })
    void callSetTitle(JsParamModel data, String callBackFunction);

    //                    callPushPage({
    //                        callBackFunction:'callPushPage',
    //                        functionName:'callPushPage',
    //                        functionParams:{
    //                            url:'https://cdn.cnbj0.fds.api.mi-img.com/cnbuwei%2Findexano%2Fimage%2F6423_proc_201712152024455289.jpg'
    //                        }
    //                    })
    void callPushPage(JsParamModel data, String callBackFunction);

    //                    callShare({
    //                            callBackFunction:'callShare',
    //                                functionName:'callShare',
    //                                functionParams:{
    //                                    title:'title',
    //                                    desc：'desc',
    //                                    url:'https://www.baidu.com/',
    //                                    iconUrl:'http://imgsrc.baidu.com/imgad/pic/item/72f082025aafa40f5277162eae64034f78f0193b.jpg',
    //                                    imageBase64:'base64'
    //                                }
    //                                })
    void callShare(JsParamModel data, String callBackFunction);

    //                    callUserInfo({
    //                            callBackFunction:'callUserInfo',
    //                                functionName:'callUserInfo'
    //                                })
    void callUserInfo(JsParamModel data, String callBackFunction);
}
