/*
 * Host hooks for web page, browser, window and resize requests, plus close and a product id.
 */
package com.cydelix.sdk;

public interface WebviewInterface {
    void openWebPage(String title);
    void openBrowser(String title);
    void openWindow(String title);
    void resize(String title);
    void onClose();
    int getProductId();
}
