/*
 * Each call to build returns a new loader that shares the one REST interface, and teardown has
 * nothing to release.
 */
package com.peltatro.app.image_fetchers

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.welnolix.RestInterface
import java.nio.ByteBuffer

class MyImageLoaderFactory(private val api: RestInterface): ModelLoaderFactory<String, ByteBuffer> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, ByteBuffer> {
        return MyImageLoader(api)
    }

    override fun teardown() {}
}
