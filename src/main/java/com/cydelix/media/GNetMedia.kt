/*
 * A picture picked or received in the meeting (hand-up reason, team message): its local or remote path and file name;
 * compressPath is the picker's compressed copy, url the file server's address once uploaded, text the words sent with it.
 */
package com.cydelix.media

class GNetMedia(var path: String, var name: String) {
    var compressPath: String? = null
    var url: String? = null
    var text: String? = null
}
