/*
 * Stream helpers of the beauty module.
 */
package com.cydelix.beauty.util

import java.io.InputStream
import java.io.OutputStream

object IOUtil {
    /** Copies the whole input to the output; neither is closed. */
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
