/*
 * Turns each String model into a load keyed by that string, so cached results are stored per path,
 * with a fetcher that downloads it.
 */
package com.peltatro.app.image_fetchers

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.welnolix.RestInterface
import java.nio.ByteBuffer

class MyImageLoader(
    private val api: RestInterface
): ModelLoader<String, ByteBuffer> {

    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer> {
        return ModelLoader.LoadData(ObjectKey(model), ClmImageDataFetcher(api, model))
    }

    /**
     * Accepts every string, including ones that are not paths.
     */
    override fun handles(model: String): Boolean = true

}
