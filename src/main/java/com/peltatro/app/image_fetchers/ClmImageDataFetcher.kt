/*
 * Loads image bytes for Glide through the REST interface. loadData starts a coroutine on the IO
 * dispatcher, builds a full URL from the path and reports the bytes or the error to the callback.
 * cancel and cleanup both cancel the shared scope, so later launches on it do not run.
 */
package com.peltatro.app.image_fetchers

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.peltatro.app.BuildConfig
import com.welnolix.RestInterface
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ClmImageDataFetcher(
    private val api: RestInterface,
    val path: String
): DataFetcher<ByteBuffer> {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    override fun cancel() {
        scope.cancel()
    }

    override fun cleanup() {
        scope.cancel()
    }

    override fun getDataClass(): Class<ByteBuffer> = ByteBuffer::class.java

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {

        scope.launch(Dispatchers.IO) {

            try {
                // Paths without a media folder are product images
                val prefix = "media/catalog/product/"
                // A path containing "media" anywhere is used as is; "a/b.jpg" becomes
                // "media/catalog/product/a/b.jpg".
                val image = if (path.contains("media")) path else prefix + path
                val response = api.getImage("${BuildConfig.IMAGE_BASE_URL}$image")

                // use closes the response after it is read into memory; a null response throws and
                // is reported as a failure.
                callback.onDataReady(ByteBuffer.wrap(response!!.use { it.byteStream().readBytes() }))

            } catch (e: Exception) {
                callback.onLoadFailed(Exception(e))
            }

        }

    }

    override fun getDataSource(): DataSource = DataSource.REMOTE
}
