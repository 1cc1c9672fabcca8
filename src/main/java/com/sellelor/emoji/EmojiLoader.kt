/*
 * Loads emoji packages from registered package loaders on an AsyncTask and splits each package
 * into fixed-size pages for a paged panel. Loaders must be registered before a load starts. Each
 * load first clears the earlier results through reset on the thread that calls execute, then fills
 * packages, pages and lookup maps in the background, then hands the finished loader to an optional
 * callback. The getters return copies of the lists, and the lookup methods map a package id to its
 * first page, page count, position or view type.
 */
package com.sellelor.emoji

import android.os.AsyncTask
import android.util.Log

import com.sellelor.emoji.loader.IEmojiPackageLoader
import com.sellelor.emoji.model.EmojiPackage
import com.sellelor.emoji.model.EmojiPage

import java.util.concurrent.ExecutionException

class EmojiLoader {
    /**
     * Registration order sets both the page order and each package's view type.
     */
    private val emojiPackageLoaders = ArrayList<IEmojiPackageLoader>()
    private val emojiPackages = ArrayList<EmojiPackage>()
    private val emojiPages = ArrayList<EmojiPage>()

    private var loadTask: LoadTask? = null
    /**
     * Maps a package id to the index of its first page in emojiPages.
     */
    private val packageIndexMap = LinkedHashMap<String, Int>()
    /**
     * Maps a package id to its loader's position plus one, so 0 can mean an unknown id.
     */
    private val viewTypeMap = LinkedHashMap<String, Int>()

    fun register(emojiPackageLoader: IEmojiPackageLoader): EmojiLoader {
        emojiPackageLoaders.add(emojiPackageLoader)
        return this@EmojiLoader
    }

    @Synchronized
    private fun reset() {
        Log.i("EmojiLoader", "reset: ")
        emojiPackages.clear()
        emojiPages.clear()
        packageIndexMap.clear()
    }

    /**
     * Blocks the calling thread until the background work ends, because get waits for
     * doInBackground. The callback is null here, so nothing is notified.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun load() {
        initTask(null)
        loadTask?.execute()?.get()
    }

    fun loadAsync(callback: LoadCallBack? = null) {
        initTask(callback)
        loadTask?.execute()
    }

    /**
     * Cancels any running task with interruption before replacing it, since a task instance can
     * only be executed once.
     */
    private fun initTask(callback: LoadCallBack?) {
        loadTask?.cancel(true)
        loadTask = LoadTask(this, callback)
    }

    @Synchronized
    private fun onLoadInBackground() {
        Log.i("EmojiLoader", "onLoadInBackground: ")
        emojiPackageLoaders.forEachIndexed { index, loader ->
            // A cancelled task interrupts this thread; skip the remaining packages.
            if (Thread.currentThread().isInterrupted) return@forEachIndexed
            viewTypeMap[loader.packageId] = index + 1
            val ep = loader.emojiPackage()
            // The page count so far is where this package's first page will land.
            packageIndexMap[ep.id] = emojiPages.size
            val page = loader.generatePageInfo()
            // Emojis per page; one cell is reserved for the delete key when shown
            val size = page.row * page.column - if (page.showDel) 1 else 0
            val emojis = ep.emojis
            // Example: with 3 rows, 7 columns and the delete key shown, size is 20; 45 emojis give
            // left 5 and count 3, so the pages hold 0–19, 20–39 and 40–44. A package with no
            // emojis gets no pages.
            val left = emojis.size % size
            val count = emojis.size / size + if (left > 0) 1 else 0
            for (i in 0 until count) {
                emojiPages.add(page.copy().apply {
                    // Every page but the last is full, and the last takes whatever remains. Each
                    // page is a copy of the loader's template page holding a subList view of the
                    // package's emoji list.
                    this.emojis = if (i < count - 1) {
                        emojis.subList(i * size, (i + 1) * size)
                    } else {
                        emojis.subList(i * size, emojis.size)
                    }
                })
            }
            emojiPackages.add(ep)
        }
    }

    fun getPackageLoader(packageId: String): IEmojiPackageLoader? {
        return emojiPackageLoaders.find { it.packageId == packageId }
    }

    fun getPackageLoaders(): List<IEmojiPackageLoader> {
        return emojiPackageLoaders.toList()
    }

    fun getEmojiPackages(): List<EmojiPackage> {
        return emojiPackages.toList()
    }

    fun getEmojiPages(): List<EmojiPage> {
        return emojiPages.toList()
    }

    fun getPackageLoaderIndex(packageId: String): Int {
        // Relies on EmojiPackage equality against a package built from the id and an empty list,
        // and returns -1 when nothing matches.
        return emojiPackages.indexOf(EmojiPackage(packageId, mutableListOf()))
    }

    fun getPackagePageSize(packageId: String): Int {
        return emojiPages.count { it.id == packageId }
    }

    fun getEmojiPage(position: Int): EmojiPage {
        return emojiPages[position]
    }

    fun getEmojiPackageFirstPageIndex(packageId: String): Int {
        // Unknown ids fall back to page 0.
        return packageIndexMap[packageId] ?: 0
    }

    fun getEmojiViewType(packageId: String): Int {
        return viewTypeMap[packageId] ?: 0
    }

    interface LoadCallBack {
        fun onComplete(loader: EmojiLoader)
    }

    /**
     * onPreExecute runs before the background step, so reset always happens before a new load
     * fills the lists.
     */
    class LoadTask(private val loader: EmojiLoader, private val callback: LoadCallBack? = null) : AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            loader.reset()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            loader.onLoadInBackground()
            return null
        }

        override fun onPostExecute(result: Void?) {
            callback?.onComplete(loader)
        }
    }

}
