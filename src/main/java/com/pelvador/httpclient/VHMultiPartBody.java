package com.pelvador.httpclient;

/**
 * The body of a multipart file post (IVHNetWork.postFile).
 */
public class VHMultiPartBody {
}
